/*
 * Edits the connection settings (IP address, port and password) of the device currently selected
 * in the main window, and tests the connection. Read copies the device's values into the fields.
 * Every key release in a field calls Write, which copies them back, so the device object follows
 * the form as the user types. The Connect button asks the device for its name on a background
 * thread and reports the result on the shared status bar.
 */
package telrelin.panels;

import telrelin.DAEDevice;
import telrelin.GColonType;
import telrelin.GStatusBar;
import telrelin.Tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class Settings extends JPanel {

    private final JLabel ipAddressLabel;
    private final JLabel portLabel;
    private final JLabel passwordLabel;

    private final JTextField ipAddressTextField;
    private final JTextField portTextField;
    private final JPasswordField passwordTextField;

    /**
     * Public field. Its text changes to Save & Connect after any edit and back to Connect when a
     * connection attempt starts.
     */
    public final JButton connectBtn;

    public Tabs parent;

    private final TipsAndTricks tipsAndTricksPanel;

    public Settings(Tabs parent) {

        // Null layout: each child is placed with setBounds, with labels at x 10 and fields at x
        // 130, in rows 30 pixels apart.
        setLayout(null);

        this.parent = parent;

        add(ipAddressLabel = new JLabel("IP address: "));
        ipAddressLabel.setBounds(10, 10, 100, 20);
        add(ipAddressTextField = new JTextField());
        ipAddressTextField.setBounds(130, 10, 260, 20);

        add(portLabel = new JLabel("Port: "));
        portLabel.setBounds(10, 40, 100, 20);
        add(portTextField = new JTextField());
        portTextField.setBounds(130, 40, 260, 20);

        add(passwordLabel = new JLabel("Password: "));
        passwordLabel.setBounds(10, 70, 100, 20);
        add(passwordTextField = new JPasswordField());
        passwordTextField.setBounds(130, 70, 260, 20);


        add(connectBtn = new JButton("Connect"));
        connectBtn.setBounds(10, 100, 380, 26);

        // TipsAndTricks reaches the styling object through parent.parent.parent, so parent must be
        // assigned before this line.
        add(tipsAndTricksPanel = new TipsAndTricks(this));
        tipsAndTricksPanel.setBounds(10, 160, 600, 400);


        connectBtn.addActionListener(onConnectBtnClicked());
        // The port field gets two listeners: onPortEdit checks the range, and
        // onDevicePropertyChange writes the form to the device.
        portTextField.addKeyListener(onPortEdit());
        ipAddressTextField.addKeyListener(onDevicePropertyChange());
        portTextField.addKeyListener(onDevicePropertyChange());
        passwordTextField.addKeyListener(onDevicePropertyChange());


        parent.parent.stylize(connectBtn);
        parent.parent.stylize(this);

    }

    public void Read()
    {
        DAEDevice cd = parent.parent.getCurrentDevice();
        
        ipAddressTextField.setText(cd.getIp());
        // The int port is turned into text with String.valueOf.
        portTextField.setText(String.valueOf(cd.getPort()));
        passwordTextField.setText(cd.getPassword());
    }

    public void Write()
    {
        DAEDevice cd = parent.parent.getCurrentDevice();
        
        // Fields are stored in order. A port that does not parse, such as an empty field, leaves
        // the new IP stored but skips the port and password, and the exception is swallowed
        // without any message.
        try {
            cd.setIp(ipAddressTextField.getText());
            cd.setPort(Integer.parseInt(portTextField.getText()));
            cd.setPassword(passwordTextField.getText());
        } catch (Exception ex) {
            return;
        }
    }
    
    private ActionListener onConnectBtnClicked() {
        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Keeps the device round trip off the Swing event thread.
                new Thread() {

                    @Override
                    public void run() {

                        DAEDevice cd = parent.parent.getCurrentDevice();
                        GStatusBar s = parent.parent.getStatusBar();
                        s.setMessage("Connecting...", GStatusBar.MessageType.INFO);
                        s.startSendProgress();
                        // Resets the label that onDevicePropertyChange set to Save & Connect.
                        connectBtn.setText("Connect");
                        try {
                            // The device's MNA parameter is taken as its name. The listed I/O and
                            // parsing failures show Connection failded, and an invalid device
                            // shows Device not valid.
                            GColonType msg = cd.getParam("MNA");
                            String devName = msg.get();
                            
                            cd.setName(devName);
                            s.setMessage("Connection successful! Device " + "\"" + devName + "\"" + " is ready for use!", GStatusBar.MessageType.SUC);
                        } catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException | NumberFormatException ex) {
                            s.setMessage("Connection failded!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }

                        // Reached after success or either caught failure, so the GUI refresh and
                        // the stop of the progress started above happen in each of those cases.
                        cd.updateGui();
                        parent.parent.getStatusBar().stopSendProgress();
                    }
                }.start();
            }
        };
    }

    private KeyListener onPortEdit() {
        return new KeyListener() {

            // Field text as it was when the key went down, used to undo an out-of-range edit.
            String txt = "";

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {
                txt = portTextField.getText();
            }

            @Override
            public void keyReleased(KeyEvent e) {

                try {

                    // Example: with 6553 in the field, typing 6 gives 65536, which is above 65535,
                    // so the field goes back to 6553. Text such as 80a, or an emptied field, fails
                    // to parse and clears the field.
                    Integer port = Integer.parseInt(portTextField.getText());

                    if (port < 1 || port > 65535) {
                        portTextField.setText(txt);
                        parent.parent.getCurrentDevice().setPort(port);
                    }
                } catch (NumberFormatException ex) {
                    portTextField.setText("");
                }

            }
        };
    }

    private KeyListener onDevicePropertyChange() {
        return new KeyListener() {

            String txt = "";

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {
                txt = portTextField.getText();
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // A key release in any of the three fields stores the whole form into the current
                // device through Write.
                connectBtn.setText("Save & Connect");
                Write();
            }
        };
    }

}
