/*
 * Builds a panel with a header, eight editable port B rows and Read/Write buttons, and moves their
 * settings to and from the current device. Read requests 32 keys in one getParams call and hands
 * the values out in request order across the rows. Write sends four groups of eight keys, one
 * setParams call per group. Each button runs its work on a new thread, with the GUI forbidden
 * during the work and released afterwards.
 */
package telrelin.panels;

import telrelin.DAEDevice;
import telrelin.GColonType;
import telrelin.GConverter;
import telrelin.GStatusBar;
import telrelin.MainWindow;
import telrelin.PortBItem;
import telrelin.Tabs;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PortB extends JPanel {

    public PortB(Tabs parent) {
        this.parent = parent;

        setLayout(null);

        portBList = new JPanel();
        // A one-column grid with zero rows gives the header and each item one equal-height row.
        portBList.setLayout(new GridLayout(0,1));

        portBList.add(getTitleBar());
        // The cast works because add returns the component it was given. Item i sits at list index
        // i, which Read and Write pair with key suffix i, from 0 to 7.
        for (int i = 0; i < 8; i++) portBItems.add((PortBItem)(portBList.add(new PortBItem(this, i))));

        add(portBList);
        // Nine grid rows in 297 px gives each row 33 px.
        portBList.setBounds(0, 10, 800, 297);

        add(btns = getButtonsBar());

        // The y value 322 is 10 + 297 + 15, which puts the buttons 15 px below the list.
        btns.setBounds(10, 322, 800, 25);

        parent.parent.stylize(this);
    }

    public JPanel getTitleBar() {
        JPanel p = new JPanel(null);

        p.add(new JLabel("N") {{setBounds(10, 10, 20, 20);}});
        p.add(new JLabel("Mode") {{setBounds(135, 10, 100, 20);}});
        p.add(new JLabel("Port A Pin") {{setBounds(320, 10, 100, 20);}});
        p.add(new JLabel("Remote") {{setBounds(420, 10, 100, 20);}});
        p.add(new JLabel("Descr") {{setBounds(540, 10, 100, 20);}});

        p.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));

        parent.parent.stylize(p);

        return p;
    }

    public JPanel getButtonsBar() {
        JPanel p = new JPanel(null);

        p.add(readPortBBtn = new JButton("Read"));
        p.add(writePortBBtn = new JButton("Write"));

        // Read is at x 0 and Write at x 160, each 150 px wide, leaving a 10 px gap.
        readPortBBtn.setBounds(0, 0, 150, 25);
        readPortBBtn.addActionListener(onReadBtnClicked());

        writePortBBtn.setBounds(160, 0, 150, 25);
        writePortBBtn.addActionListener(onWriteBtnClicked());

        parent.parent.stylize(readPortBBtn);
        parent.parent.stylize(writePortBBtn);
        parent.parent.stylize(p);

        return p;
    }


    /**
     * The GUI stays forbidden if this throws partway; the listener's thread releases it.
     */
    public void Read() throws IOException, DAEDevice.InvalidDAEDevice {
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();

        parent.parent.forbidGui();
        s.setMessage("Reading...", GStatusBar.MessageType.INFO);

        GColonType params = new GColonType();

        // The 32 keys come in four groups of eight: BM, BP, BR and BC. The four loops below must
        // read them in the same order.
        params.add(cd.getParams(
                "BM0", "BM1", "BM2", "BM3", "BM4", "BM5", "BM6", "BM7",
                "BP0", "BP1", "BP2", "BP3", "BP4", "BP5", "BP6", "BP7",
                "BR0", "BR1", "BR2", "BR3", "BR4", "BR5", "BR6", "BR7",
                "BC0", "BC1", "BC2", "BC3", "BC4", "BC5", "BC6", "BC7"
        ));

        // values are consumed in the order they were requested above
        for (int i = 0; i < 8; i++) params.get(portBItems.get(i).modeComboBox);
        // The Port A pin value goes through GConverter.parseSpecialInt, and the result becomes the
        // combo box's selected index.
        for (int i = 0; i < 8; i++) portBItems.get(i).portAComboBox.setSelectedIndex(GConverter.parseSpecialInt(params.get()));
        for (int i = 0; i < 8; i++) params.get(portBItems.get(i).remoteCheckBox);
        for (int i = 0; i < 8; i++) params.get(portBItems.get(i).descrTextField);

        // Here the GUI is released before the Done message, and the message appears only when both
        // debug flags are off.
        parent.parent.unForbidGui();
        if (!MainWindow.isDebug && !MainWindow.isDebugUrls) s.setMessage("Done!", GStatusBar.MessageType.SUC);
    }
    /**
     * If a setParams call throws, the later groups are not sent.
     */
    public void Write() throws IOException, ArrayIndexOutOfBoundsException, DAEDevice.InvalidDAEDevice {
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();

        parent.parent.forbidGui();
        s.setMessage("Sending command...", GStatusBar.MessageType.INFO);

        GColonType params = new GColonType();
        GColonType values = new GColonType();

        params.add("BM0", "BM1", "BM2", "BM3", "BM4", "BM5", "BM6", "BM7");
        for (int i = 0; i < 8; i++) values.add(portBItems.get(i).modeComboBox);
        cd.setParams(params, values);

        params.add("BP0", "BP1", "BP2", "BP3", "BP4", "BP5", "BP6", "BP7");
        // This mirrors Read: the selected pin index goes through GConverter.parseSpecialInt before
        // sending.
        for (int i = 0; i < 8; i++) values.add(GConverter.parseSpecialInt(portBItems.get(i).portAComboBox.getSelectedIndex()));
        cd.setParams(params, values);

        params.add("BR0", "BR1", "BR2", "BR3", "BR4", "BR5", "BR6", "BR7");
        // The remote checkbox is sent as "1" when selected and "0" otherwise.
        for (int i = 0; i < 8; i++) values.add(portBItems.get(i).remoteCheckBox.isSelected() ? "1" : "0");
        cd.setParams(params, values);

        params.add("BC0", "BC1", "BC2", "BC3", "BC4", "BC5", "BC6", "BC7");
        for (int i = 0; i < 8; i++) values.add(portBItems.get(i).descrTextField);
        cd.setParams(params, values);

        parent.parent.unForbidGui();
        // Unlike Read, this shows Done regardless of the debug flags.
        s.setMessage("Done!", GStatusBar.MessageType.SUC);
    }

    private ActionListener onReadBtnClicked() {
        me = this;

        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                parent.parent.getStatusBar().startReceiveProgress();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The GUI is forbidden here before Read starts, and Read forbids it
                            // again on entry.
                            parent.parent.forbidGui();
                            me.Read();
                        } catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException | NumberFormatException ex) {
                            me.parent.parent.getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }
                        // This runs after success or either caught failure, so the GUI is unlocked
                        // and the receive indicator stops.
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
                parent.parent.getStatusBar().startSendProgress();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            parent.parent.forbidGui();
                            me.Write();
                        } catch (IOException | NullPointerException ex) {
                            me.parent.parent.getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            // An ArrayIndexOutOfBoundsException from Write is shown as empty data
                            // in a field.
                            parent.parent.getStatusBar().setMessage("One or more fields contains empty data! Request refused!", GStatusBar.MessageType.ERR);
                        }
                        // This runs after success or any of the three caught failures, so the GUI
                        // is unlocked and the send indicator stops.
                        parent.parent.unForbidGui();
                        parent.parent.getStatusBar().stopSendProgress();
                    }
                }.start();
            }
        };
    }

    /**
     * This list holds the eight rows in index order, matching the child order of portBList after
     * the header.
     */
    public ArrayList<PortBItem> portBItems = new ArrayList<>();
    private final JPanel portBList;

    public JButton readPortBBtn;
    public JButton writePortBBtn;

    public Tabs parent;

    /**
     * The me field is set by both listener factories so the nested Thread can call Read or Write
     * on this panel.
     */
    private PortB me;

    private final JPanel btns;

}
