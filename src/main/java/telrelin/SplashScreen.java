/*
 * Builds an undecorated, light-grey, black-bordered frame showing a logo above an animated
 * progress bar. The constructor first configures the frame in init, then adds the logo label and
 * the bar in addWidgets, both sized from the frame's own width and height.
 */
package telrelin;

import CyroLor.GCycledProgressBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class SplashScreen extends JFrame {

	SplashScreen me;

	public SplashScreen() throws HeadlessException {
		this.setLayout(null);
		this.init();
		this.addWidgets();
	}

	private void init() {
		me = this;
		// The size is set at once, because addWidgets sizes the logo and the bar from it before the
		// deferred task below places the window.
		this.setSize(354, 181);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Dimension windowDim = Toolkit.getDefaultToolkit().getScreenSize();
				try {
					// Centres a 354×181 window: on a 1920×1080 screen x = 960 − 177 = 783 and y =
					// 540 − 90 = 450.
					me.setBounds(windowDim.width / 2 - 177, windowDim.height / 2 - 90, 354, 181);
				} catch (NullPointerException ex) {

				}
			}
		});
		try {
			this.setIconImage(ImageIO.read(this.getClass().getResource("/resources/green-monitor-icon32.png")));
		} catch (IOException ex) {
		}
		this.setTitle("DAEnetIP3 Manager");
		// Leaves the frame non-displayable, which setUndecorated below requires; it throws if
		// called on a displayable frame.
		this.dispose();

		this.getContentPane().setBackground(new Color(234, 234, 234));
		((JComponent) this.getContentPane()).setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		this.setUndecorated(true);

	}

	private void addWidgets() {
		this.add(new JLabel(CyroLor_2.getIcon("/resources/denkovi_logo.jpg")) {
			{
				this.setBounds(0, 0, me.getWidth(), me.getHeight() - 50);
			}
		});

		this.add(new GCycledProgressBar() {
			{
				this.setColor(MainWindow.darkColor);
				this.setBounds(5, me.getHeight() - 50 - 5, me.getWidth() - 10, 45);
				this.setBackground(me.getContentPane().getBackground());
			}
		});

	}

}
