/*
 * Status bar panel showing a coloured message on the left and a text arrow animation on the right.
 * setMessage colours and pads the text, and getMessage strips that padding again. Each start
 * method launches a thread that cycles four arrow frames every 500 ms while the shared
 * progressRunning flag is true. Either stop method clears that flag, which ends whichever
 * animation is running, and blanks the arrow label.
 */
package telrelin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GStatusBar extends JPanel {

    /**
     * Left cell holding the message, always prefixed with eight spaces by setMessage.
     */
    private final JLabel label;
    private JLabel progress;
    /**
     * Read by the animation threads and cleared by the stop methods; the send and receive
     * animations share this one flag.
     */
    private volatile Boolean progressRunning = false;

    public static enum MessageType {

        SUC, WARN, ERR, INFO
    }

    public GStatusBar() {
        // A GridLayout with default arguments places both labels in one row with equal widths.
        setLayout(new GridLayout());
        setPreferredSize(new Dimension(1050, 20));
        add(label = new JLabel() {
            {
                setFont(new Font("default", Font.BOLD, 14));
            }
        });
        add(progress = new JLabel(">>>>") {
            {
                setHorizontalAlignment(JLabel.RIGHT);
                setFont(new Font("default", Font.BOLD, 14));
            }
        });
    }

    public String getMessage() {
        // Removes only the eight-space padding that setMessage puts in front of the message.
        return label.getText().replaceFirst("^        ", "");
    }

    public void setMessage(String msg, MessageType m) {
        // Each type has its own colour, so no message keeps the colour of the previous one.
        if (m == MessageType.SUC) {
            label.setForeground(new Color(47, 161, 11));
        } else if (m == MessageType.ERR) {
            label.setForeground(new Color(102, 0, 0));
        } else if (m == MessageType.WARN) {
            label.setForeground(new Color(204, 102, 0));
        } else if (m == MessageType.INFO) {
            label.setForeground(Color.BLACK);
        }
        label.setText("        " + msg);
    }

    public void startSendProgress() {
        new Thread() {

            @Override
            public void run() {
                progress.setText("");
                // The flag is set inside the new thread, not before start, so a stop call only
                // takes effect once the thread has begun.
                progressRunning = true;
                int i = 0;
                // A frame is shown and the loop sleeps 500 ms, so a cycle of four frames takes
                // about two seconds and the flag is checked once per frame.
                while (progressRunning) {
                    switch (i) {
                        case 0:
                            progress.setText(">                        ");
                            i++;
                            break;
                        case 1:
                            progress.setText(">>                      ");
                            i++;
                            break;
                        case 2:
                            progress.setText(">>>                    ");
                            i++;
                            break;
                        case 3:
                            progress.setText(">>>>                  ");
                            i = 0;
                            break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(GStatusBar.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }.start();

    }

    public void stopSendProgress() {
        // The 100 ms pause gives a just-started animation thread time to set the flag to true
        // before it is cleared here; a flag cleared first would be set again by that thread and
        // the animation would not stop.
        CyroLor_2.sleep(100);
        progressRunning = false;
        // The thread sees the cleared flag after its current sleep and exits without drawing
        // another frame.
        progress.setText("    ");
    }

    public void startReceiveProgress() {
        new Thread() {

            @Override
            public void run() {
                // Same loop as the send animation, with arrows pointing left and growing from the
                // right.
                progress.setText("");
                progressRunning = true;
                int i = 0;
                while (progressRunning) {
                    switch (i) {
                        case 0:
                            progress.setText("      <                  ");
                            i++;
                            break;
                        case 1:
                            progress.setText("    <<                  ");
                            i++;
                            break;
                        case 2:
                            progress.setText("  <<<                  ");
                            i++;
                            break;
                        case 3:
                            progress.setText("<<<<                  ");
                            i = 0;
                            break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(GStatusBar.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }.start();

    }

    public void stopReceiveProgress() {
        CyroLor_2.sleep(100);
        progressRunning = false;
        progress.setText("    ");
    }
}
