/*
 * Edits the wireless settings of the current device: address, mask, gateway, region, security
 * mode, SSID and password, plus a read-only signal strength. Read fetches eight device parameters
 * in one request and hands them to the widgets in order. Write sends seven of them back and leaves
 * out the signal value. The Read and Write buttons run these on background threads, locking the
 * main window's GUI and driving the status bar's progress and messages. A Write while the button
 * bar is still at its starting spot also animates a red note about WPA key calculation into view.
 */
package telrelin.panels;

import CyroLor.GAnimation;

import telrelin.DAEDevice;
import telrelin.GColonType;
import telrelin.GStatusBar;
import telrelin.GValidator;
import telrelin.MainWindow;
import telrelin.Tabs;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class WiFiSettings extends JPanel {

    private JTextField wIPAddressTextField;
    private JTextField wNMaskAddressTextField;
    private JTextField wGwAddressTextField;
    private JComboBox regionComboBox;
    private JComboBox securityModeComboBox;
    private JTextField ssidTextField;
    private JPasswordField passwordTextField;
    private JLabel signalLabel;
    public Tabs parent;
    public JButton readBtn, writeBtn;
    /**
     * Holds this panel for the anonymous thread classes, where this refers to the thread. It is
     * set when the button listeners are built.
     */
    private WiFiSettings me;
    /**
     * bar holds the Read and Write buttons. infoBar is the note panel, placed at the same spot
     * with zero width.
     */
    private JPanel bar, infoBar;

    public WiFiSettings(Tabs parent) {

        setLayout(null);

        this.parent = parent;

        // Widgets must exist before createConnections attaches listeners to them.
        createWidgets();
        createConnections();

        parent.parent.stylize(this);

    }

    public void Read() throws IOException, DAEDevice.InvalidDAEDevice {
        
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();
        
        parent.parent.forbidGui();
        s.setMessage("Reading...", GStatusBar.MessageType.INFO);
        GColonType params = new GColonType();
        // One request fetches all eight codes. The gets below consume the answers in this same
        // order, so reordering either side shifts values into the wrong widgets.
        params.add(cd.getParams("WIP", "WNM", "WDG", "WRG", "WOD", "WSI", "WEP", "WHS"));
        
        params.get(wIPAddressTextField);
        params.get(wNMaskAddressTextField);
        params.get(wGwAddressTextField);
        params.get(regionComboBox);
        
        // The device counts security modes from 1 and the combo box counts from 0. A device value
        // of 3 selects index 2, WPA/TKIP (Personal), and Write adds the 1 back.
        securityModeComboBox.setSelectedIndex(params.getInt() -1);
        params.get(ssidTextField);
        params.get(passwordTextField);
        params.get(signalLabel);
        
        // Done is shown only when MainWindow.isDebug is false. If any read above throws, the
        // unForbidGui below is skipped, and the button handler re-enables the GUI instead.
        if (!MainWindow.isDebug)
            s.setMessage("Done!", GStatusBar.MessageType.SUC);
        parent.parent.unForbidGui();
        
    }
    
    public void Write() throws IOException, ArrayIndexOutOfBoundsException, 
            DAEDevice.InvalidDAEDevice {
        
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();
        
        parent.parent.forbidGui();
        
        s.setMessage("Sending command...", GStatusBar.MessageType.INFO);
        
        GColonType params = new GColonType();
        GColonType values = new GColonType();
        
        // params and values are paired by position, so the seven codes and seven values must keep
        // the same order. WHS, the signal strength, is read but not sent.
        params.add("WIP", "WNM", "WDG", "WRG", "WOD", "WSI", "WEP");
        values.add(wIPAddressTextField);
        values.add(wNMaskAddressTextField);
        values.add(wGwAddressTextField);
        values.add(regionComboBox);
        // Selected index 0, WEP 64, is sent as 1.
        values.add(securityModeComboBox.getSelectedIndex() + 1);
        values.add(ssidTextField);
        values.add(passwordTextField);
        
        cd.setParams(params, values);
        
        parent.parent.unForbidGui();
        if (!MainWindow.isDebug)
            s.setMessage("Done!", GStatusBar.MessageType.SUC);
        
    }
    
    private ActionListener onReadBtnClicked() {

        // Assigned while getButtonsBar builds the listeners during construction, before any click
        // can use me.
        me = this;

        return new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Started on the event thread before the worker starts. The worker stops it once
                // Read ends or fails.
                parent.parent.getStatusBar().startReceiveProgress();

                new Thread() {

                    @Override
                    public void run() {
                        
                        try {
                            parent.parent.forbidGui();
                            me.Read();
                        } catch (IOException | NullPointerException | NumberFormatException ex) {
                            me.parent.parent.getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            parent.parent.getStatusBar().setMessage("One or more fields contains empty data!"
                                    + " Request refused!", GStatusBar.MessageType.ERR);
                        }
                        
                        // Re-enables the GUI even when Read threw before reaching its own
                        // unForbidGui.
                        parent.parent.unForbidGui();
                        parent.parent.getStatusBar().stopReceiveProgress();
                    }
                }.start();

            }
        };
    }

    private ActionListener onWriteBtnClicked() {

        me = this;

        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // A separate thread, so the animation runs alongside the write.
                new Thread() {
                    @Override
                    public void run() {
                        // Acts only while bar is still at the y of 250 set in createWidgets,
                        // animating bar's y and infoBar's width so the note comes into view.
                        if (bar.getY() == 250) {
                            GAnimation.animateByY(bar, 100, 300);
                            GAnimation.animateByWidth(infoBar, 500, 300);
                        }
                    }
                }.start();

                parent.parent.getStatusBar().startSendProgress();

                new Thread() {
                    @Override
                    public void run() {
                        
                        try {
                            parent.parent.forbidGui();
                            me.Write();
                        } catch (IOException | ArrayIndexOutOfBoundsException | NullPointerException ex) {
                            me.parent.parent.getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }
                        
                        parent.parent.unForbidGui();
                        parent.parent.getStatusBar().stopSendProgress();
                    }
                }.start();
                
            }
        };
    }

    public JPanel getButtonsBar() {

        // Null layout: Read sits at x 0 and Write at x 160, each 150 pixels wide.
        JPanel p = new JPanel(null);

        p.add(readBtn = new JButton("Read"));
        p.add(writeBtn = new JButton("Write"));

        readBtn.setBounds(0, 0, 150, 25);
        readBtn.addActionListener(onReadBtnClicked());

        writeBtn.setBounds(160, 0, 150, 25);
        writeBtn.addActionListener(onWriteBtnClicked());

        parent.parent.stylize(readBtn);
        parent.parent.stylize(writeBtn);
        // Also styles the combo boxes, which createWidgets creates before calling this method. If
        // this ran earlier, these fields would still be null.
        parent.parent.stylize(regionComboBox);
        parent.parent.stylize(securityModeComboBox);
        parent.parent.stylize(p);

        return p;

    }

    private void createWidgets() {

        // Wln IP Address
        add(new JLabel("Wln IP Address")).setBounds(10, 10, 200, 20);
        // add returns the component it was given, so setBounds chains onto it. Labels go at x 10
        // and inputs at x 210, in rows 30 pixels apart.
        add(wIPAddressTextField = new JTextField()).setBounds(210, 10, 200, 20);

        // Wln Network Mask
        add(new JLabel("Wln Network Mask")).setBounds(10, 40, 200, 20);
        add(wNMaskAddressTextField = new JTextField()).setBounds(210, 40, 200, 20);

        // Wln Default Gateway
        add(new JLabel("Wln Default Gateway")).setBounds(10, 70, 200, 20);
        add(wGwAddressTextField = new JTextField()).setBounds(210, 70, 200, 20);

        // Region
        add(new JLabel("Region")).setBounds(10, 100, 200, 20);
        add(regionComboBox = new JComboBox() {
            {
                addItem("FCC (chn 1-11)");
                addItem("EU (chn: 1-13)");
                addItem("JAPAN (chn: 1-14)");
                addItem("Other (chn: 1-14)");
            }
        }).setBounds(210, 100, 200, 20);

        // Security Mode
        add(new JLabel("Security Mode")).setBounds(10, 130, 200, 20);
        add(securityModeComboBox = new JComboBox() {
            {
                addItem("WEP 64");
                addItem("WEP 128");
                addItem("WPA/TKIP (Personal)");
                addItem("WPA2/AES (Personal)");
            }
        }).setBounds(210, 130, 200, 20);

        // SSID
        add(new JLabel("SSID")).setBounds(10, 160, 200, 20);
        add(ssidTextField = new JTextField()).setBounds(210, 160, 200, 20);

        // Password (ASCII)
        add(new JLabel("Password (ASCII)")).setBounds(10, 190, 200, 20);
        add(passwordTextField = new JPasswordField()).setBounds(210, 190, 200, 20);

        // Signal strength
        add(new JLabel("Singal Strength")).setBounds(10, 220, 200, 20);
        add(signalLabel = new JLabel("")).setBounds(210, 220, 200, 20);

        // Buttons
        add(bar = getButtonsBar());
        bar.setBounds(10, 250, 500, 30);
        
        add(infoBar = getInfoBar());
        // infoBar shares bar's position but starts with width 0, so none of it shows at first.
        infoBar.setBounds(10, 250, 0, 100);

    }

    private void createConnections() {
        // validator is set by a field initializer, so it already exists when the constructor
        // reaches createConnections.
        wIPAddressTextField.addKeyListener(validator);
        wNMaskAddressTextField.addKeyListener(validator);
        wGwAddressTextField.addKeyListener(validator);
        ssidTextField.addKeyListener(validator);
        passwordTextField.addKeyListener(validator);
    }

    /**
     * One listener is shared by five fields, so txtBefore holds the text of whichever field last
     * got a typed key. The JTextField casts also cover passwordTextField, because JPasswordField
     * extends JTextField.
     */
    private KeyListener validator = new KeyListener() {
        String txtBefore = "";

        @Override
        public void keyTyped(KeyEvent e) {
            txtBefore = ((JTextField) e.getSource()).getText();
        }

        @Override
        public void keyPressed(KeyEvent e) {
        }

        @Override
        public void keyReleased(KeyEvent e) {
            JTextField tf = (JTextField) e.getSource();

            // The three address fields go to GValidator.validateIp along with the earlier text.
            // SSID and password are checked against a pattern that matches any character other
            // than a letter, digit, underscore or dot, and 15 is passed with it.
            if (tf == wIPAddressTextField || tf == wNMaskAddressTextField || tf == wGwAddressTextField) {
                GValidator.validateIp(tf, txtBefore);
            }
            else if (tf == ssidTextField || tf == passwordTextField) {
                GValidator.validate(tf, "[^a-zA-Z0-9\\_\\.]", 15);
            }
            
        }
    };
    
    private JPanel getInfoBar() {
        
        JPanel p = new JPanel();
        
        p.setLayout(null);
        
        p.add(new JLabel() {
            {
                // In HTML text the newlines count as plain spaces and only <br> breaks lines. Top
                // alignment keeps the text at the top of the 500 by 100 label.
                setText("<html>Note also that when the controller security mode is changed to WPA or \n"
                        + "WPA2, <br>it needs about 2 minutes to calculate the preshared key. <br><br>During this \n"
                        + "calculation, it is stuck.");
                setBounds(0,0,500,100);
                setVerticalAlignment(SwingConstants.TOP);
                setForeground(Color.red);
            }
        });

        
        
        parent.parent.stylize(p);
        
        
        return p;
    }
}
