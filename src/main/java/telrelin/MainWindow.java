/*
 * Builds the main Swing window of a manager for networked controllers: a device list with action
 * buttons on the left, a menu bar, a tabbed centre and a status bar at the bottom. The known
 * devices live in allDevices. They are loaded from a colon-type file under the user's home folder,
 * and every change goes through updateDevices, which refreshes the JList and writes that file
 * again. currentDevice is the device the tabs work on, and choosing it makes the settings tab read
 * from it. The Read and Write menu items call forbidGui and then run the selected tab's transfer
 * on a new thread, reporting errors on the status bar.
 */
package telrelin;

import telrelin.dialogs.AboutThisSoftwareDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

/**
 * The window is also passed to Tabs, DAEDevice and DeviceDialog, which reach back through its
 * public fields and getters.
 */
public class MainWindow extends JFrame {

    JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenu helpMenu;

    /**
     * Rows are filled from allDevices.toArray(), so a row index equals the device's index in
     * allDevices; the click handler relies on this.
     */
    public JList<Object> deviceList;
    private GStatusBar statusBar;

    /**
     * Kept in file order and saved by updateDevices; index 0 is the fallback current device at
     * startup and after a removal.
     */
    public ArrayList<DAEDevice> allDevices = new ArrayList<>();
    /**
     * updateDevices finds this device by reference identity to restore the list selection.
     */
    private DAEDevice currentDevice;

    public Tabs tabs;

    public static final Boolean isDebug = false, isDebugUrls = false;
    /**
     * Shared palette for the stylize methods: lightColor is used for button hover, list selection
     * and checkbox backgrounds, and darkColor for text and borders.
     */
    public static Color lightColor = new Color(207, 240, 214);
    public static Color selectionColor = new Color(128, 199, 142);
    public static Color darkColor = new Color(0, 85, 18);
    public static Color bgColor = new Color(255, 255, 255);
    /**
     * Built as the home folder, a fixed subfolder and devicesx.dat, joined with the platform
     * separator. Only readDevices and writeDevices use it.
     */
    final String appDataDevicesFile = System.getProperty("user.home")
            + File.separator
            + "Example Vendor" + File.separator + "devicesx.dat";

    // Controller add Panel
    private JButton addNewControllerBtn;
    /**
     * Lets the anonymous listeners refer to the window. The open and save field initializers read
     * it only inside actionPerformed, which runs after the constructor has set it.
     */
    private MainWindow me;

    /**
     * Menu items kept as public fields so other classes can reach them; their listeners are
     * attached in createMenus.
     */
    public JMenuItem readBtn;
    public JMenuItem writeBtn;
    private JButton removeControllerBtn;
    private JButton renameControllerBtn;
    private JButton rebootControllerBtn;
    private JButton loadDefaultSettingsBtn;
    private JMenuItem quitBtn;
    private JMenuItem aboutBtn;

    /**
     * The splash stays visible while the window is built and the devices are loaded, then hides
     * just before the frame is shown.
     */
    public MainWindow() throws HeadlessException {
        me = this;
        SplashScreen ss = new SplashScreen();
        ss.setVisible(true);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(200, 20, 1000, 700);
        setMinimumSize(new Dimension(1000, 700));
        setLayout(new BorderLayout());
        setTitle("DAEnetIP3 Manager");
        // If reading the image throws IOException, the window keeps the default icon.
        try {
            // Load the image
            setIconImage(ImageIO.read(getClass().getResource("/resources/green-monitor-icon32.png")));
        } catch (IOException e) {
        }

        // Order matters here: tabs must exist before setCurrentDevice calls tabs.settingsTab.Read,
        // and deviceList must exist before updateDevices fills it.
        createMenus();
        createLeftPanel();
        createStatusBar();
        createTabs();

        applyStyles();

        // initializeDevices handles a missing, malformed or empty device file itself by adding the
        // default controller.
        initializeDevices();

        // Also writes the device file, so a default controller created on a first run is saved
        // right away.
        updateDevices();

        // Needs at least one device in the list. When no device can be read from the file,
        // initializeDevices has added the default controller, which gives one.
        setCurrentDevice(allDevices.get(0));
        ss.setVisible(false);
        ss.dispose();

        setVisible(true);
    }

    /**
     * Each item is an anonymous subclass whose instance initializer sets the accelerator and
     * listener. The open, save and showAboutThisSoftware fields are already non-null here, because
     * field initializers run before the constructor body.
     */
    private void createMenus() {

        menuBar = new JMenuBar();

        menuBar.add(fileMenu = new JMenu("File"));
        menuBar.add(helpMenu = new JMenu("About"));

        // File Menu Button Creation
        fileMenu.add(new JMenuItem("Import devices") {
            {
                setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
                addActionListener(open);
            }
        });
        fileMenu.add(new JMenuItem("Export devices") {
            {
                setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
                addActionListener(save);
            }
        });
        // A black JSplitPane with no children serves as a separator line between menu groups.
        fileMenu.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT) {
            {
                setBackground(Color.BLACK);
            }
        });
        fileMenu.add(readBtn = new JMenuItem("Read") {
            {
                setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, java.awt.event.InputEvent.CTRL_MASK));
                // Read() and Write() each build a fresh listener; the listeners look up tabs only
                // when clicked.
                addActionListener(Read());
            }
        });
        fileMenu.add(writeBtn = new JMenuItem("Write") {
            {
                setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
                addActionListener(Write());
            }
        });
        fileMenu.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT) {
            {
                setBackground(Color.BLACK);
            }
        });
        fileMenu.add(quitBtn = new JMenuItem("Exit") {
            {
                setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
                addActionListener(Quit());
            }
        });

        // Help Menu Button Creation
        helpMenu.add(aboutBtn = new JMenuItem("About this software") {
            {
                // F2 with no modifier key opens the about dialog.
                setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
                addActionListener(showAboutThisSoftware);
            }
        });

        setJMenuBar(menuBar);
    }

    /**
     * The panel sits in the frame's WEST region, with the list in its centre and the buttons below
     * it.
     */
    private void createLeftPanel() {

        JPanel leftPanel = new JPanel();

        JPanel buttons = new JPanel();

        deviceList = new JList<>();
        deviceList.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        deviceList.addMouseListener(onDeviceClicked());

        // Zero rows and one column gives a single column with any number of rows, separated by 5
        // px vertical gaps.
        buttons.setLayout(new GridLayout(0, 1, 0, 5));
        buttons.add(addNewControllerBtn = new JButton("Add new controller"));
        buttons.add(removeControllerBtn = new JButton("Remove"));
        buttons.add(renameControllerBtn = new JButton("Rename"));
        buttons.add(rebootControllerBtn = new JButton("Reboot"));
        buttons.add(loadDefaultSettingsBtn = new JButton("Load default settings"));
        // An empty label adds a blank grid cell as spacing under the last button.
        buttons.add(new JLabel());

        leftPanel.setLayout(new BorderLayout(0, 5));
        leftPanel.add(deviceList, BorderLayout.CENTER);
        leftPanel.add(buttons, BorderLayout.SOUTH);

        add(leftPanel, BorderLayout.WEST);

        // The listeners are attached after the buttons are assigned to their fields, so each field
        // is non-null here.
        addNewControllerBtn.addActionListener(onAddNewControllerBtnClicked());
        removeControllerBtn.addActionListener(onRemoveControllerBtnClicked());
        renameControllerBtn.addActionListener(onRenameControllerBtnClicked());
        rebootControllerBtn.addActionListener(onRebootControllerBtnClicked());
        loadDefaultSettingsBtn.addActionListener(onLoadDefaultSettingsControllerBtnClicked());

        // The buttons get their own styling later, in applyStyles.
        stylize(leftPanel);
        stylize(buttons);
    }

    private void createTabs() {
        add(tabs = new Tabs(this), BorderLayout.CENTER);
    }

    /**
     * The anonymous subclass calls stopSendProgress during construction, so the progress display
     * starts idle before the first "Done." message.
     */
    private void createStatusBar() {
        add(statusBar = new GStatusBar() {
            {
                stopSendProgress();
            }
        }, BorderLayout.SOUTH);
        statusBar.setMessage("Done.", GStatusBar.MessageType.SUC);
    }

    /**
     * Any IOException from readDevices (for example, no saved file yet, or a count of no devices)
     * and any parse error of a malformed file lead to the default controller at a fixed address,
     * port 80, so the list is never empty.
     */
    public void initializeDevices() {
        try {
            readDevices();
        } catch (IOException | RuntimeException ex) {
            allDevices.add(new DAEDevice(this) {
                {
                    setName("Controller 1");
                    setIp("192.168.0.100");
                    setPort(80);
                    setPassword("admin");
                }
            });
        }
    }

    /**
     * The file format is a device count followed by four values per device: name, ip, port and
     * password. For example, a count of 2 means 1 + 2×4 = 9 values. The setter calls in each
     * initializer run in that same order, so each get() consumes the next value. A count below one
     * throws IOException, as a missing file does.
     */
    private void readDevices() throws IOException {

        GColonType devColonType = new GColonType();
        devColonType.read(appDataDevicesFile);
        Integer deviceCount = devColonType.getInt();
        if (deviceCount < 1) {
            throw new IOException();
        }

        for (int i = 0; i < deviceCount; i++) {
            allDevices.add(new DAEDevice(this) {
                {
                    setName(devColonType.get());
                    setIp(devColonType.get());
                    setPort(devColonType.getInt());
                    setPassword(devColonType.get());
                }
            });
        }

        // Shows the loaded devices and immediately rewrites the same file.
        updateDevices();
    }

    /**
     * Uses the same layout that readDevices and the import action parse: the count, then name, ip,
     * port and password for each device. Exported files therefore import unchanged.
     */
    public void writeDevices() throws IOException {

        GColonType devColonType = new GColonType();
        devColonType.add(allDevices.size());

        for (DAEDevice d : allDevices) {
            devColonType.add(d.getName());
            devColonType.add(d.getIp());
            devColonType.add(d.getPort());
            devColonType.add(d.getPassword());
        }

        new File(appDataDevicesFile).getParentFile().mkdirs();
        devColonType.write(appDataDevicesFile);
    }

    /**
     * setListData replaces the list contents and clears the selection, so the loop afterwards
     * reselects currentDevice by identity.
     */
    public void updateDevices() {
        Object[] devices = allDevices.toArray();
        deviceList.setListData(devices);

        for (int i = 0; i < allDevices.size(); i++) {
            if (currentDevice == allDevices.get(i)) {
                deviceList.setSelectedIndex(i);
            }
        }

        // A failed save is ignored, so the list refresh still takes effect when the file cannot be
        // written.
        try {
            writeDevices();
        } catch (IOException ex) {
        }
    }

    /**
     * setSelectedValue with true also scrolls the row into view. The settings tab then reads from
     * the new device.
     */
    private void setCurrentDevice(DAEDevice dev) {
        currentDevice = dev;
        deviceList.setSelectedValue(dev, true);
        tabs.settingsTab.Read();
    }

    /**
     * Used by the list click handler, where the user has already changed the selection, so only
     * the device and the settings tab are updated.
     */
    private void setCurrentDeviceWithoutUpdateGui(DAEDevice dev) {
        currentDevice = dev;
        tabs.settingsTab.Read();
    }

    public DAEDevice getCurrentDevice() {
        return currentDevice;
    }

    public GStatusBar getStatusBar() {
        return statusBar;
    }

    /**
     * Hovering switches the background to lightColor and leaving resets it to white. With the
     * content area unfilled and the button opaque, the plain background colour is what gets
     * painted.
     */
    public void stylize(JButton b) {
        b.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                b.setBackground(lightColor);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                b.setBackground(Color.WHITE);
            }
        });

        b.setBackground(Color.WHITE);
        b.setForeground(darkColor);
        b.setBorder(BorderFactory.createLineBorder(darkColor));
        b.setContentAreaFilled(false);
        b.setOpaque(true);
        b.setFocusPainted(false);
    }

    public void stylize(JPanel p) {
        p.setBackground(bgColor);
    }

    public void stylize(JLabel l) {
        l.setForeground(darkColor);
    }

    /**
     * Colours the frame's content pane rather than the frame itself.
     */
    public void stylize(MainWindow w) {
        w.getContentPane().setBackground(bgColor);
    }

    public void stylize(JScrollPane p) {
        p.getViewport().setBackground(Color.WHITE);
    }

    public void stylize(JDialog d) {
        d.getContentPane().setBackground(Color.WHITE);
    }

    public void stylize(JTabbedPane tp) {
        tp.setBackground(Color.WHITE);
    }

    /**
     * Of the two setSelectionBackground calls, the later one takes effect, so selected rows use
     * lightColor.
     */
    public void stylize(JList l) {
        l.setBackground(Color.WHITE);
        l.setSelectionBackground(new Color(252, 180, 240));
        l.setSelectionBackground(MainWindow.lightColor);
    }

    public void stylize(JCheckBox cb) {
        cb.setBackground(MainWindow.lightColor);
        cb.setForeground(MainWindow.darkColor);
        cb.setFocusPainted(false);
    }

    /**
     * setFocusable(false) keeps the combo box from taking keyboard focus when clicked.
     */
    public void stylize(JComboBox cb) {
        cb.setBackground(Color.WHITE);
        cb.setForeground(MainWindow.darkColor);
        cb.setFocusable(false);
    }

    /**
     * The DeviceDialog constructor is given mode 0; rename passes 1. updateDevices runs once that
     * constructor returns, refreshing the list and saving the file.
     */
    private ActionListener onAddNewControllerBtnClicked() {
        MainWindow me = this;
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new DeviceDialog(me, 0);
                updateDevices();
            }
        };
    }

    /**
     * Maps the clicked row back to a device through its index in allDevices, which matches the row
     * order set by updateDevices.
     */
    private MouseListener onDeviceClicked() {
        me = this;
        return new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                me.setCurrentDeviceWithoutUpdateGui(me.allDevices.get(deviceList.getSelectedIndex()));
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        };
    }

    /**
     * On the event thread, this starts the receive progress and disables the tab buttons and
     * device list. The tab matching the selected component, compared by identity, then reads on a
     * new thread so the network call does not block the UI. Whether the read succeeds, loses the
     * connection, gets a value the tab cannot show or hits an invalid device, the thread then
     * stops the progress and re-enables the controls. On a tab with no branch, it only does that
     * reset.
     */
    ActionListener Read() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getStatusBar().startReceiveProgress();

                forbidGui();

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (tabs.getSelectedComponent() == tabs.adminTab) {
                                tabs.adminTab.Read();
                            } else if (tabs.getSelectedComponent() == tabs.portATab) {
                                tabs.portATab.Read();
                            } else if (tabs.getSelectedComponent() == tabs.portBTab) {
                                tabs.portBTab.Read();
                            } else if (tabs.getSelectedComponent() == tabs.portCTab) {
                                tabs.portCTab.Read();
                            } else if (tabs.getSelectedComponent() == tabs.monitoringAndControlTab) {
                                tabs.monitoringAndControlTab.Read();
                            } else if (tabs.getSelectedComponent() == tabs.clockTab) {
                                tabs.clockTab.Read();
                            } else if (tabs.getSelectedComponent() == tabs.serialPortTab) {
                                tabs.serialPortTab.Read();
                            } else if (tabs.getSelectedComponent() == tabs.wifiSettingsTab) {
                                tabs.wifiSettingsTab.Read();
                            }
                        } catch (IOException | ArrayIndexOutOfBoundsException | IllegalArgumentException ex) {
                            getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }
                        getStatusBar().stopReceiveProgress();

                        unForbidGui();
                    }
                }.start();
            }
        };
    }

    /**
     * Works like Read with the send progress, on the tabs where Tabs enables the menu's Write:
     * admin, port A/B/C, clock, serial port and Wi-Fi; it too re-enables the controls at the end.
     */
    ActionListener Write() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                getStatusBar().startSendProgress();
                forbidGui();

                new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (tabs.getSelectedComponent() == tabs.adminTab) {
                                tabs.adminTab.Write();
                            } else if (tabs.getSelectedComponent() == tabs.portATab) {
                                tabs.portATab.Write();
                            } else if (tabs.getSelectedComponent() == tabs.portBTab) {
                                tabs.portBTab.Write();
                            } else if (tabs.getSelectedComponent() == tabs.portCTab) {
                                tabs.portCTab.Write();
                            } else if (tabs.getSelectedComponent() == tabs.clockTab) {
                                tabs.clockTab.Write();
                            } else if (tabs.getSelectedComponent() == tabs.serialPortTab) {
                                tabs.serialPortTab.Write();
                            } else if (tabs.getSelectedComponent() == tabs.wifiSettingsTab) {
                                tabs.wifiSettingsTab.Write();
                            }
                        } catch (IOException | ArrayIndexOutOfBoundsException ex) {
                            getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }

                        getStatusBar().stopSendProgress();

                        unForbidGui();
                    }
                }.start();
            }
        };
    }

    /**
     * At least one device must remain in the list. After a confirmed removal, the first remaining
     * device becomes current, the list and file are refreshed, and the settings tab's Read shows
     * that device.
     */
    private ActionListener onRemoveControllerBtnClicked() {
        me = this;
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (me.allDevices.size() > 1) {

                    int dialogButton = JOptionPane.YES_NO_OPTION;
                    // A null parent centres the confirmation on the screen; the text quotes the
                    // current device's name.
                    int result = JOptionPane.showConfirmDialog(null, "Would You Like to Remove \"" + me.getCurrentDevice().getName() + "\"?", "Warning", dialogButton);

                    if (result == JOptionPane.YES_OPTION) {
                        allDevices.remove(currentDevice);
                        currentDevice = allDevices.get(0);
                        deviceList.setSelectedValue(currentDevice, true);

                        updateDevices();

                        tabs.settingsTab.Read();

                        getStatusBar().setMessage("Removed!", GStatusBar.MessageType.SUC);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "You must have at least one device in the list!", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
    }

    /**
     * Same flow as add, but the DeviceDialog constructor is given mode 1.
     */
    private ActionListener onRenameControllerBtnClicked() {
        MainWindow me = this;
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new DeviceDialog(me, 1);
                updateDevices();
            }
        };
    }

    /**
     * Sends fixed parameter values to the current device through setParams on a new thread. An
     * IOException shows a lost connection, and an invalid device its own message.
     */
    private ActionListener onRebootControllerBtnClicked() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            getCurrentDevice().setParams(new GColonType("YRT;"), new GColonType("1;"));
                            getStatusBar().setMessage("Done!", GStatusBar.MessageType.SUC);
                        } catch (IOException ex) {
                            getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }
                    }
                }.start();
            }
        };
    }

    /**
     * Same pattern as reboot, with a different first GColonType value passed to setParams.
     */
    private ActionListener onLoadDefaultSettingsControllerBtnClicked() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread() {
                    @Override
                    public void run() {
                        try {

                            getCurrentDevice().setParams(new GColonType("YDF;"), new GColonType("1;"));
                            getStatusBar().setMessage("Done!", GStatusBar.MessageType.SUC);
                        } catch (IOException ex) {
                            getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }
                    }
                }.start();
            }
        };
    }

    /**
     * Hides and disposes the frame. EXIT_ON_CLOSE applies only when the user closes the window,
     * not to this menu item.
     */
    private ActionListener Quit() {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        };
    }

    /**
     * Opens the URL in the system browser. Any failure, such as a malformed URL or a desktop
     * without browse support, is caught and ignored.
     */
    public static void openWebpage(String urlString) {
        try {
            java.awt.Desktop.getDesktop().browse(new java.net.URL(urlString).toURI());
        } catch (Exception e) {
        }
    }

    /**
     * Modal with no parent, so setVisible blocks until the dialog is closed.
     */
    private ActionListener showAboutThisSoftware = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            new AboutThisSoftwareDialog(null, true).setVisible(true);
        }
    };

    /**
     * Imported devices are appended to the existing list rather than replacing it. A file that
     * cannot be read is not reported at once; the following getInt then decides the outcome.
     */
    private ActionListener open = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser fileChooser = new JFileChooser();

            if (fileChooser.showOpenDialog(me) == JFileChooser.APPROVE_OPTION) {

                GColonType importedDevices = new GColonType();

                try {
                    importedDevices.read(fileChooser.getSelectedFile().toPath().toString());

                } catch (IOException ex) {

                }

                // A count that fails to parse raises NumberFormatException, which is reported as
                // invalid data. For example, a valid count of 3 adds three devices and shows
                // "Imported 3 devices!".
                int countDevices = -1;

                try {
                    countDevices = importedDevices.getInt();
                    for (int i = 0; i < countDevices; i++) {
                        me.allDevices.add(new DAEDevice(me) {
                            {
                                setName(importedDevices.get());
                                setIp(importedDevices.get());
                                setPort(importedDevices.getInt());
                                setPassword(importedDevices.get());
                            }
                        });
                    }
                    // Refreshing also saves the merged list to the device file.
                    updateDevices();
                    getStatusBar().setMessage("Imported " + String.valueOf(countDevices) + " devices!", GStatusBar.MessageType.SUC);

                } catch (NumberFormatException ex) {
                    getStatusBar().setMessage("File doesn't contains valid data!", GStatusBar.MessageType.ERR);
                }
            }
        }
    };

    /**
     * Builds the same count-plus-four-fields layout as writeDevices, but writes it to a path
     * chosen by the user.
     */
    private ActionListener save = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            JFileChooser fileChooser = new JFileChooser();

            if (fileChooser.showSaveDialog(me) == JFileChooser.APPROVE_OPTION) {

                GColonType devColonType = new GColonType();
                devColonType.add(allDevices.size());

                for (DAEDevice d : allDevices) {
                    devColonType.add(d.getName());
                    devColonType.add(d.getIp());
                    devColonType.add(d.getPort());
                    devColonType.add(d.getPassword());
                }

                try {
                    // Any IOException is reported as an unwritable folder, whatever caused it.
                    devColonType.write(fileChooser.getSelectedFile().getPath());
                    getStatusBar().setMessage("Exported " + String.valueOf(allDevices.size()) + " devices!", GStatusBar.MessageType.SUC);

                } catch (IOException ex) {
                    getStatusBar().setMessage("Folder is not writable!!", GStatusBar.MessageType.ERR);
                }
            }
        }
    };

    /**
     * The panel's border must already be a TitledBorder, or the cast throws. The title is kept and
     * only its inner line border is recoloured.
     */
    public void stylizeTitledBorder(JPanel p) {
        TitledBorder t = (TitledBorder) p.getBorder();
        t.setBorder(BorderFactory.createLineBorder(darkColor));
    }

    /**
     * Replaces the tabbed pane's whole border with a dark line.
     */
    public void stylizeBorder(JTabbedPane p) {
        p.setBorder(BorderFactory.createLineBorder(darkColor));
    }

    /**
     * Runs after all components exist. stylize(this) picks the MainWindow overload and colours the
     * content pane.
     */
    private void applyStyles() {

        stylize(addNewControllerBtn);
        stylize(removeControllerBtn);
        stylize(renameControllerBtn);
        stylize(rebootControllerBtn);
        stylize(loadDefaultSettingsBtn);

        // GridLayout gives every cell the largest preferred size, so this makes all the buttons in
        // the column at least 150×30.
        addNewControllerBtn.setPreferredSize(new Dimension(150, 30));

        stylize(deviceList);
        stylize(statusBar);
        stylize(this);
    }

    /**
     * Disables every read, write, connect and monitoring button across the tabs, plus the device
     * list, so the device cannot change mid-transfer. unForbidGui enables the same set; a new
     * button must be added to both.
     */
    public void forbidGui() {
        tabs.settingsTab.connectBtn.setEnabled(false);
        tabs.monitoringAndControlTab.readMonitoringAndControlBtn.setEnabled(false);
        tabs.monitoringAndControlTab.startMonitoringBtn.setEnabled(false);
        tabs.portATab.readPortABtn.setEnabled(false);
        tabs.portATab.writePortABtn.setEnabled(false);
        tabs.portBTab.readPortBBtn.setEnabled(false);
        tabs.portBTab.writePortBBtn.setEnabled(false);
        tabs.portCTab.readPortCBtn.setEnabled(false);
        tabs.portCTab.writePortCBtn.setEnabled(false);
        tabs.adminTab.readBtn.setEnabled(false);
        tabs.adminTab.writeBtn.setEnabled(false);
        tabs.clockTab.readBtn.setEnabled(false);
        tabs.clockTab.writeBtn.setEnabled(false);
        tabs.serialPortTab.readBtn.setEnabled(false);
        tabs.serialPortTab.writeBtn.setEnabled(false);
        tabs.wifiSettingsTab.readBtn.setEnabled(false);
        tabs.wifiSettingsTab.writeBtn.setEnabled(false);
        deviceList.setEnabled(false);
    }

    /**
     * Mirror of forbidGui: enables the same buttons and the device list again.
     */
    public void unForbidGui() {

        tabs.settingsTab.connectBtn.setEnabled(true);
        tabs.monitoringAndControlTab.readMonitoringAndControlBtn.setEnabled(true);
        tabs.monitoringAndControlTab.startMonitoringBtn.setEnabled(true);
        tabs.portATab.readPortABtn.setEnabled(true);
        tabs.portATab.writePortABtn.setEnabled(true);
        tabs.portBTab.readPortBBtn.setEnabled(true);
        tabs.portBTab.writePortBBtn.setEnabled(true);
        tabs.portCTab.readPortCBtn.setEnabled(true);
        tabs.portCTab.writePortCBtn.setEnabled(true);
        tabs.adminTab.readBtn.setEnabled(true);
        tabs.adminTab.writeBtn.setEnabled(true);
        tabs.clockTab.readBtn.setEnabled(true);
        tabs.clockTab.writeBtn.setEnabled(true);
        tabs.serialPortTab.readBtn.setEnabled(true);
        tabs.serialPortTab.writeBtn.setEnabled(true);
        tabs.wifiSettingsTab.readBtn.setEnabled(true);
        tabs.wifiSettingsTab.writeBtn.setEnabled(true);

        deviceList.setEnabled(true);
    }
}
