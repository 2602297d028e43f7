/*
 * Modal "About this software" dialog: the program's icon above its name, which is the main
 * window's title, and an OK button that closes the dialog.
 */
package telrelin.dialogs;

import telrelin.CyroLor_2;
import telrelin.MainWindow;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AboutThisSoftwareDialog extends JDialog {

    private final JButton okBtn;

    public AboutThisSoftwareDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setLayout(null);
        setSize(300, 180);
        setResizable(false);
        setTitle("About this software");

        // The name shown is the title of the open main window.
        MainWindow window = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainWindow) {
                window = (MainWindow) f;
            }
        }

        add(new JLabel(CyroLor_2.getIcon("/resources/green-monitor-icon32.png"))).setBounds(0, 10, 300, 40);
        add(new JLabel(window == null ? "" : window.getTitle(), SwingConstants.CENTER) {
            {
                setFont(getFont().deriveFont(Font.BOLD, 14f));
            }
        }).setBounds(0, 60, 300, 20);
        add(okBtn = new JButton("OK")).setBounds(100, 100, 100, 25);
        okBtn.addActionListener(e -> dispose());

        if (window != null) {
            window.stylize(okBtn);
            window.stylize(this);
        }
        setLocationRelativeTo(window);
    }
}
