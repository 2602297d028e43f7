/*
 * Modal dialog that asks for a device name and then adds, renames or deletes a device in the
 * parent window's list, according to option 0, 1 or 2. The action button stays disabled until the
 * name field holds text, and Enter in the field triggers the same action as a click. Renaming also
 * sends the name to the device on a background thread.
 */
package telrelin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DeviceDialog extends JDialog {

    public MainWindow parent;
    private final JTextField nameTf;
    private final JButton doBtn;
    private Integer option;

    public DeviceDialog(MainWindow parent, int option) {
        setLayout(null);
        setSize(450, 120);
        this.parent = parent;
        this.option = option;

        add(new JLabel("Name: ") {{
            setBounds(10, 10, 200, 20);
        }
        });
        add(nameTf = new JTextField() {{
            setBounds(210, 10, 200, 20);
            addKeyListener(DeviceDialog.this.onNameChange());
        }
        });

        // Any option other than 0, 1 or 2 leaves the button without text, and a click then only
        // closes the dialog.
        add(doBtn = new JButton() {{
            switch (option) {
                case 0:
                    setText("Add");
                    break;
                case 1:
                    setText("Edit");
                    break;
                case 2:
                    setText("Delete");
                    break;
            }

            setBounds(150, 50, 100, 20);
            addActionListener(DeviceDialog.this.doItClicked());
            setEnabled(false);
        }
        });
        
        // Edit starts with the current device's name in the field so it can be changed in place.
        if(option == 1) {
            nameTf.setText(parent.getCurrentDevice().getName());
        }

        setModal(true);
        setLocationRelativeTo(parent);
        parent.stylize(doBtn);
        parent.stylize(this);
        setTitle(doBtn.getText() + " controller");
        
        // This call comes last because a visible modal dialog blocks the constructor until it is
        // disposed, so any later code would run only after the dialog closes.
        setVisible(true);
        
    }
    
    private ActionListener doItClicked() {
        DeviceDialog me = this;
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (me.option == 0) {
                    //Add
                    me.parent.allDevices.add(new DAEDevice(me.parent) {{
                        setName(me.nameTf.getText());
                        setIp("192.168.0.2");
                        setPort(80);
                        setPassword("admin");
                    }
                    });
                } else if (me.option == 1) {
                    //Edit
                    new Thread() {
                        @Override
                        public void run() {
                            // The local name changes before the send, so it stays changed even if
                            // the device cannot be reached.
                            me.parent.getCurrentDevice().setName(nameTf.getText());
                            me.parent.getStatusBar().startSendProgress();
                            try {
                                me.parent.getCurrentDevice().setParams(new GColonType("MNA"), new GColonType(nameTf.getText()));
                            } catch (IOException | ArrayIndexOutOfBoundsException ex) {
                            } catch (DAEDevice.InvalidDAEDevice ex) {
                                parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                            }
                            // Reached after a success or after one of the caught exceptions, so
                            // the progress indicator is stopped in both cases.
                            me.parent.getStatusBar().stopSendProgress();
                        }
                    }.start();
                } else if (me.option == 2) {
                    //Delete, keeping at least one device in the list
                    if (me.parent.allDevices.size() > 1)
                        me.parent.allDevices.remove(me.parent.getCurrentDevice());
                }
                me.dispose();
                me.setVisible(false);
            }
        };
    }

    private KeyListener onNameChange() {
        return new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                JTextField tf = (JTextField) e.getSource();
                if (tf.getText().length() <= 0) {
                    doBtn.setEnabled(false);
                } else {
                    doBtn.setEnabled(true);
                }
                // The action listener does not read its event, so null can be passed.
                if(e.getKeyCode() == KeyEvent.VK_ENTER && doBtn.isEnabled())
                    DeviceDialog.this.doItClicked().actionPerformed(null);
            }
        };
    }
}
