/*
 * Builds a fixed panel of usage tips: an icon header followed by text labels, each placed with
 * absolute bounds on a null layout.
 */
package telrelin.panels;

import telrelin.CyroLor_2;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TipsAndTricks extends JPanel {

    private final JLabel titleLabel;
    

    public TipsAndTricks(Settings parent) {

        setLayout(null);
        

        add(titleLabel = new JLabel(CyroLor_2.getIcon("/resources/tips and tricks icon.png")));
        titleLabel.setBounds(0, 0, 226, 37);
        // One plain 12-point font is shared by all tip labels. The anonymous JLabel subclasses set
        // their bounds and font in instance initializers, so each label is made in a single
        // expression.
        Font f = new Font(null, Font.PLAIN, 12);
        add((new JLabel("* Use Ctrl + R everywhere to read settings of selected device!") {
            {
                setBounds(20, 44, 600, 37);
                setFont(f);
            }
        }));

        add((new JLabel("* Use Ctrl + W everywhere to write settings to the selected device!") {
            {
                setBounds(20, 64, 600, 37);
                setFont(f);
            }
        }));

        // Swing renders text that starts with <html> as HTML, so <br> breaks the line and <b>
        // bolds the button names.
        add((new JLabel("<html>* Copy settings from one device to another with ease! <br>Just press '<b>Read</b>' button from source device, "
                + "select the target device and press '<b>Write</b>'!") {
            {
                setBounds(20, 124, 600, 37);
                setFont(f);
            }
        }));

        add((new JLabel("<html>* In '<b>Monitoring mode</b>' you can read and change relay status in real-time!") {
            {
                setBounds(20, 184, 600, 37);
                setFont(f);
            }
        }));
        // This tip spans three lines, so it gets a height of 57 instead of 37.
        add((new JLabel("<html>* At the right of the status bar, is located an animated icon that indicates <br>"
                + "the current state of the application and makes it easy to monitor the process<br>of sending and / or receiving data from the selected device!!") {
                    {
                        setBounds(20, 244, 600, 57);
                        setFont(f);
                    }
                }));

        // Reaches stylize through the Settings panel, then its Tabs parent, then that object's
        // parent, so the Settings passed in must already have its parent set.
        parent.parent.parent.stylize(this);

    }
}
