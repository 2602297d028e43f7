/*
 * Small Swing helpers: look-and-feel setup, standard error and default borders, icon loading from
 * the class path, and a sleep that ignores interruption.
 */
package telrelin;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;

/**
 * All methods in this class are gui/swing helpers.
 */
public class CyroLor_2 {

	public static void removeSwingUglyStyle() {
		try {
			// Failures are swallowed, leaving the current look and feel in place.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {

		}
	}

	public static Border getErrorBorder() {
		return BorderFactory.createLineBorder(Color.RED, 1);
	}

	public static Border getDefaultBorder() {
		return new JTextField().getBorder();
	}

	public static Icon getIcon(String relativePath) {
		// A path without a leading slash is resolved relative to this class's package.
		return new ImageIcon(CyroLor_2.class.getResource(relativePath));
	}

	public static void sleep(int ms) {
		try {
			// An interruption ends the sleep early and is ignored, so callers cannot tell it
			// happened.
			Thread.sleep(ms);
		} catch (InterruptedException ex) {
		}
	}

}
