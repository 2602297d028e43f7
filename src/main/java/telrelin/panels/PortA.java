/*
 * Builds a panel with a header row, sixteen editable port A rows and Read/Write buttons, and moves
 * the rows' settings to and from the current device. Each button starts a background thread. Read
 * requests 144 keys with five getParams calls and hands the values out field by field, in request
 * order, across the sixteen rows. Write sends nine groups of sixteen keys, one setParams call per
 * group. Both call forbidGui while they run; after a caught error the thread releases the GUI.
 * Device, status bar and styling come from the Tabs parent's own parent.
 */
package telrelin.panels;

import telrelin.DAEDevice;
import telrelin.GColonType;
import telrelin.GConverter;
import telrelin.GStatusBar;
import telrelin.MainWindow;
import telrelin.PortAItem;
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

public class PortA extends JPanel {
    public PortA(Tabs parent) {
        // With a null layout, each child is placed only by its setBounds call; nothing is
        // positioned automatically.
        setLayout(null);

        this.parent = parent;

        // Zero rows with one column makes the grid add a row per component, so the header and the
        // sixteen items share the height equally.
        portAList = new JPanel(new GridLayout(0,1));

        portAList.add(getTitleBar());
        // Container.add returns the component it was given, so the cast yields the new item. Item
        // i is stored at list index i, and Read and Write pair index i with keys ending in hex
        // digit i; for example, row 10 goes with "ASA", "AMA" through "ACA".
        for (int i = 0; i < 16; i++) portAItems.add((PortAItem)portAList.add(new PortAItem(this, i)));

        add(portAList);
        // Seventeen grid rows in 511 px gives each row about 30 px.
        portAList.setBounds(0, 10, 800, 511);

        add(btns = getButtonsBar());
        // The y value 536 is 10 + 511 + 15, which puts the buttons 15 px below the bottom of the
        // list.
        btns.setBounds(10, 536, 800, 25);

        parent.parent.stylize(this);
    }


    public JPanel getTitleBar() {
        JPanel p = new JPanel(null);

        p.add(new JLabel("N") {{setBounds(10, 10, 20, 20);}});
        p.add(new JLabel("Mode") {{setBounds(185, 10, 100, 20);}});
        p.add(new JLabel("ON") {{setBounds(344, 10, 100, 20);}});
        p.add(new JLabel("OFF") {{setBounds(404, 10, 100, 20);}});
        p.add(new JLabel("Delay") {{setBounds(457, 10, 100, 20);}});
        p.add(new JLabel("Resolution") {{setBounds(510, 10, 100, 20);}});
        p.add(new JLabel("T1") {{setBounds(600, 10, 100, 20);}});
        p.add(new JLabel("T2") {{setBounds(670, 10, 100, 20);}});
        p.add(new JLabel("Descr") {{setBounds(740, 10, 100, 20);}});

        // A 1 px black line along the bottom edge only separates the header from the rows below.
        p.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK));

        parent.parent.stylize(p);

        return p;
    }

    public JPanel getButtonsBar() {
        JPanel p = new JPanel(null);

        p.add(readPortABtn = new JButton("Read"));
        p.add(writePortABtn = new JButton("Write"));

        // Read sits at x 0 and Write at x 160, each 150 px wide, which leaves a 10 px gap between
        // them.
        readPortABtn.setBounds(0, 0, 150, 25);
        readPortABtn.addActionListener(onReadBtnClicked());

        writePortABtn.setBounds(160, 0, 150, 25);
        writePortABtn.addActionListener(onWriteBtnClicked());

        parent.parent.stylize(readPortABtn);
        parent.parent.stylize(writePortABtn);
        parent.parent.stylize(p);

        return p;
    }


    /**
     * The listener runs this off the event thread. If a getParams call or a conversion throws, the
     * method exits before its own unForbidGui call, and the listener's thread releases the GUI
     * instead.
     */
    public void Read() throws IOException, DAEDevice.InvalidDAEDevice {
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();

        parent.parent.forbidGui();
        s.setMessage("Reading...", GStatusBar.MessageType.INFO);

        GColonType params = new GColonType();

        // Each group has sixteen keys, one per row, with suffixes 0 to F. The groups must stay in
        // the same order as the consuming loops below.
        params.add(
                cd.getParams(
                        "AS0", "AS1", "AS2", "AS3", "AS4", "AS5", "AS6", "AS7",
                        "AS8", "AS9", "ASA", "ASB", "ASC", "ASD", "ASE", "ASF",

                        "AM0", "AM1", "AM2", "AM3", "AM4", "AM5", "AM6", "AM7",
                        "AM8", "AM9", "AMA", "AMB", "AMC", "AMD", "AME", "AMF"
                )
        );

        params.add(
                cd.getParams(
                        "AN0", "AN1", "AN2", "AN3", "AN4", "AN5", "AN6", "AN7",
                        "AN8", "AN9", "ANA", "ANB", "ANC", "AND", "ANE", "ANF",

                        "AF0", "AF1", "AF2", "AF3", "AF4", "AF5", "AF6", "AF7",
                        "AF8", "AF9", "AFA", "AFB", "AFC", "AFD", "AFE", "AFF"
                )
        );

        params.add(
                cd.getParams(
                        "AD0", "AD1", "AD2", "AD3", "AD4", "AD5", "AD6", "AD7",
                        "AD8", "AD9", "ADA", "ADB", "ADC", "ADD", "ADE", "ADF",

                        "AT0", "AT1", "AT2", "AT3", "AT4", "AT5", "AT6", "AT7",
                        "AT8", "AT9", "ATA", "ATB", "ATC", "ATD", "ATE", "ATF"
                )
        );

        params.add(
                cd.getParams(
                        "A10", "A11", "A12", "A13", "A14", "A15", "A16", "A17",
                        "A18", "A19", "A1A", "A1B", "A1C", "A1D", "A1E", "A1F",

                        "A20", "A21", "A22", "A23", "A24", "A25", "A26", "A27",
                        "A28", "A29", "A2A", "A2B", "A2C", "A2D", "A2E", "A2F"
                )
        );

        // The fifth call asks only for the sixteen AC keys. That makes 32 × 4 + 16 = 144 values,
        // exactly what the nine loops of sixteen consume.
        params.add(
                cd.getParams(
                        "AC0", "AC1", "AC2", "AC3", "AC4", "AC5", "AC6", "AC7",
                        "AC8", "AC9", "ACA", "ACB", "ACC", "ACD", "ACE", "ACF"
                )
        );

        // values are consumed in the order they were requested above
        for (int i = 0; i < 16; i++) params.get(portAItems.get(i).controlCheckBox);
        // The mode value is not written into the combo box directly. It is passed through
        // GConverter.parseSpecialInt, and the result is used as the selected index.
        for (int i = 0; i < 16; i++) portAItems.get(i).modeComboBox.setSelectedIndex(GConverter.parseSpecialInt(params.get()));
        for (int i = 0; i < 16; i++) params.get(portAItems.get(i).ONTextField);
        for (int i = 0; i < 16; i++) params.get(portAItems.get(i).OFFTextField);
        for (int i = 0; i < 16; i++) params.get(portAItems.get(i).delayTextField);
        for (int i = 0; i < 16; i++) params.get(portAItems.get(i).resolutionComboBox);
        for (int i = 0; i < 16; i++) params.get(portAItems.get(i).t1TextField);
        for (int i = 0; i < 16; i++) params.get(portAItems.get(i).t2TextField);
        for (int i = 0; i < 16; i++) params.get(portAItems.get(i).descrTextField);

        // The Done message appears only when both debug flags are off.
        if (!MainWindow.isDebug && !MainWindow.isDebugUrls) s.setMessage("Done!", GStatusBar.MessageType.SUC);
        parent.parent.unForbidGui();
    }
    private ActionListener onReadBtnClicked() {
        // The me field stores this panel so that the anonymous Thread nested inside the listener
        // can call Read on it.
        me = this;

        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The receive progress indicator starts on the clicking thread, before the worker
                // thread exists.
                parent.parent.getStatusBar().startReceiveProgress();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            me.Read();
                        } catch (IOException | ArrayIndexOutOfBoundsException | NullPointerException | IllegalArgumentException ex) {
                            // Index, null, number-format and mode-index failures during Read are
                            // all reported as a lost connection.
                            me.parent.parent.getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }
                        // These calls run after success and after either caught exception. The
                        // progress indicator stops and the GUI is unlocked even when Read skipped
                        // its own unForbidGui.
                        parent.parent.getStatusBar().stopReceiveProgress();
                        parent.parent.unForbidGui();
                    }
                }.start();
            }
        };
    }

    /**
     * The groups are sent one at a time. If a setParams call throws, the later groups are not
     * sent, but the calls already made have already gone out.
     */
    public void Write() throws IOException, ArrayIndexOutOfBoundsException, DAEDevice.InvalidDAEDevice {
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();

        parent.parent.forbidGui();
        s.setMessage("Sending command...", GStatusBar.MessageType.INFO);

        GColonType params = new GColonType();
        GColonType values = new GColonType();

        params.add("AS0", "AS1", "AS2", "AS3", "AS4", "AS5", "AS6", "AS7", "AS8", "AS9", "ASA", "ASB", "ASC", "ASD", "ASE", "ASF");
        // A checkbox becomes "1" when selected and "0" otherwise.
        for (int i = 0; i < 16; i++) values.add(portAItems.get(i).controlCheckBox.isSelected() ? "1" : "0");
        cd.setParams(params, values);

        params.add("AM0", "AM1", "AM2", "AM3", "AM4", "AM5", "AM6", "AM7", "AM8", "AM9", "AMA", "AMB", "AMC", "AMD", "AME", "AMF");
        // This reverses Read: the combo box's selected index goes through
        // GConverter.parseSpecialInt before sending.
        for (int i = 0; i < 16; i++) values.add(GConverter.parseSpecialInt(portAItems.get(i).modeComboBox.getSelectedIndex()));
        cd.setParams(params, values);

        params.add("AN0", "AN1", "AN2", "AN3", "AN4", "AN5", "AN6", "AN7", "AN8", "AN9", "ANA", "ANB", "ANC", "AND", "ANE", "ANF");
        // The text field itself is passed to values.add. The listener reports an
        // ArrayIndexOutOfBoundsException from this path as an empty field.
        for (int i = 0; i < 16; i++) values.add(portAItems.get(i).ONTextField);
        cd.setParams(params, values);

        params.add("AF0", "AF1", "AF2", "AF3", "AF4", "AF5", "AF6", "AF7", "AF8", "AF9", "AFA", "AFB", "AFC", "AFD", "AFE", "AFF");
        for (int i = 0; i < 16; i++) values.add(portAItems.get(i).OFFTextField);
        cd.setParams(params, values);

        params.add("AD0", "AD1", "AD2", "AD3", "AD4", "AD5", "AD6", "AD7", "AD8", "AD9", "ADA", "ADB", "ADC", "ADD", "ADE", "ADF");
        for (int i = 0; i < 16; i++) values.add(portAItems.get(i).delayTextField);
        cd.setParams(params, values);

        params.add("AT0", "AT1", "AT2", "AT3", "AT4", "AT5", "AT6", "AT7", "AT8", "AT9", "ATA", "ATB", "ATC", "ATD", "ATE", "ATF");
        for (int i = 0; i < 16; i++) values.add(portAItems.get(i).resolutionComboBox);
        cd.setParams(params, values);

        params.add("A10", "A11", "A12", "A13", "A14", "A15", "A16", "A17", "A18", "A19", "A1A", "A1B", "A1C", "A1D", "A1E", "A1F");
        for (int i = 0; i < 16; i++) values.add(portAItems.get(i).t1TextField);
        cd.setParams(params, values);

        params.add("A20", "A21", "A22", "A23", "A24", "A25", "A26", "A27", "A28", "A29", "A2A", "A2B", "A2C", "A2D", "A2E", "A2F");
        for (int i = 0; i < 16; i++) values.add(portAItems.get(i).t2TextField);
        cd.setParams(params, values);

        params.add("AC0", "AC1", "AC2", "AC3", "AC4", "AC5", "AC6", "AC7", "AC8", "AC9", "ACA", "ACB", "ACC", "ACD", "ACE", "ACF");
        for (int i = 0; i < 16; i++) values.add(portAItems.get(i).descrTextField);
        cd.setParams(params, values);

        // Only isDebug is checked here, unlike Read, which also checks isDebugUrls.
        if (!MainWindow.isDebug) s.setMessage("Done!", GStatusBar.MessageType.SUC);
        parent.parent.unForbidGui();

    }
    private ActionListener onWriteBtnClicked() {
        me = this;

        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The send progress indicator starts before the worker thread runs Write.
                parent.parent.getStatusBar().startSendProgress();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            me.Write();
                        } catch (IOException | NullPointerException ex) {
                            me.parent.parent.getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            // An ArrayIndexOutOfBoundsException from Write is reported to the user
                            // as empty data in a field.
                            parent.parent.getStatusBar().setMessage("One or more fields contains empty data! Request refused!", GStatusBar.MessageType.ERR);
                        }
                        // These run after success and after any of the three caught cases, so the
                        // indicator stops and the GUI is released.
                        parent.parent.getStatusBar().stopSendProgress();
                        parent.parent.unForbidGui();
                    }
                }.start();
            }
        };
    }
    
    /**
     * This list holds the sixteen rows in index order, matching the child order of portAList after
     * the header.
     */
    public ArrayList<PortAItem> portAItems = new ArrayList<>();
    private final JPanel portAList;

    public JButton readPortABtn;
    public JButton writePortABtn;

    private final JPanel btns;

    private PortA me;

    /**
     * The parent's own parent supplies the current device, the status bar, stylize and the forbid
     * and unforbid calls.
     */
    public Tabs parent;

}
