/*
 * Lets the user read and write the device's serial line settings: address, baud rate, parity, data
 * bits, RTS behaviour, duplex mode and CRC16. Each setting is a text field or combo box tied to
 * one of seven device keys. Read requests all seven keys and fills the controls in key order.
 * Write collects the controls in the same order and sends them in a single setParams call. The
 * Read and Write buttons run these on background threads, and errors become status bar messages.
 */
package telrelin.panels;

import telrelin.DAEDevice;
import telrelin.GColonType;
import telrelin.GStatusBar;
import telrelin.Tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SerialPort extends JPanel{
    
    public Tabs parent;
    private final JTextField serialAddressTextField;
    private final JComboBox baudRateCombo;
    /**
     * These rates are exchanged with the device as the entry text in ComboText form, so each
     * string must be exactly what the device sends and accepts.
     */
    private final String baudRateList[] = { 
        "300",
        "600",
        "1200", 
        "2400", 
        "4800", 
        "9600", 
        "14400", 
        "19200", 
        "38400", 
        "56000", 
        "57600", 
        "115200", 
        "128000", 
        "256000" };
    private final JComboBox parityCombo;
    /**
     * The order matters because the device code is the index plus one: NONE is 1, EVEN 2, MARK 3,
     * ODD 4 and SPACE 5.
     */
    private final String[] parityList = {"NONE", "EVEN", "MARK", "ODD", "SPACE"};
    private final JComboBox dataBitsCombo;
    /**
     * Only the first character of the chosen entry is sent, so each entry must start with its
     * digit.
     */
    private final String dataBitsList[] = { "7 Data Bits", "8 Data Bits" };
    private final JComboBox controlLineRtsCombo;
    private final String[] controlLineRtsList = {"Low during send", "High during send"};
    private final JComboBox duplexCombo;
    private final String[] duplexList = {"Full duplex", "Half duplex"};
    private final JComboBox crc16Combo;
    private final String[] crcList = {"No", "Yes"};
    
    public JButton readBtn, writeBtn;
    
    public SerialPort(Tabs parent){
        super();
        setLayout(null);
        this.parent = parent;
        // Container.add returns the component it was given, which lets setBounds be chained on the
        // same line.
        this.add(new JLabel("Serial address (hex)")).setBounds(10, 10, 200, 20);
        this.add(serialAddressTextField = new JTextField()).setBounds(210, 10, 200, 20);
        this.add(new JLabel("Baud rate")).setBounds(10, 40, 200, 20);
        this.add(baudRateCombo = new JComboBox(baudRateList)).setBounds(210, 40, 200, 20);
        this.add(new JLabel("Parity")).setBounds(10, 70, 200, 20);
        this.add(parityCombo = new JComboBox(parityList)).setBounds(210, 70, 200, 20);
        this.add(new JLabel("Data bits")).setBounds(10, 100, 200, 20);
        this.add(dataBitsCombo = new JComboBox(dataBitsList)).setBounds(210, 100, 200, 20);
        this.add(new JLabel("Control line (RTS)")).setBounds(10, 130, 200, 20);
        this.add(controlLineRtsCombo = new JComboBox(controlLineRtsList)).setBounds(210, 130, 200, 20);
        this.add(new JLabel("Duplex mode")).setBounds(10, 160, 200, 20);
        this.add(duplexCombo = new JComboBox(duplexList)).setBounds(210, 160, 200, 20);
        this.add(new JLabel("CRC16")).setBounds(10, 190, 200, 20);
        this.add(crc16Combo = new JComboBox(crcList)).setBounds(210, 190, 200, 20);
        // getButtonsBar also styles the six combo boxes, so it must be called after they are
        // created above.
        this.add(bar = getButtonsBar());
        bar.setBounds(10, 220, 500, 30);
        parent.parent.stylize(this);
    }
    
    /**
     * Requests the seven keys in one call and reads them back in the same order as they are
     * requested.
     */
    public void Read() throws IOException, DAEDevice.InvalidDAEDevice{
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();
        parent.parent.forbidGui();
        s.setMessage("Reading...", GStatusBar.MessageType.INFO);
        GColonType
                params = new GColonType();
        params.add(cd.getParams("SAD", "SBR", "SPT", "STT", "SCL", "SDM", "S16"));
        params.get(serialAddressTextField);
        params.get(baudRateCombo, GColonType.ComboType.ComboText);
        // Turns the device code into an index: a code of 4 selects index 3, "ODD". A code of 0
        // gives -1, which clears the selection, and codes above 5 make JComboBox throw
        // IllegalArgumentException.
        parityCombo.setSelectedIndex(params.getInt() - 1);
        // Only an exact "7" selects 7 data bits. Any other reply selects 8.
        if(params.get().equals("7"))
            dataBitsCombo.setSelectedIndex(0);
        else
            dataBitsCombo.setSelectedIndex(1);
        params.get(controlLineRtsCombo);
        params.get(duplexCombo);
        params.get(crc16Combo);
        
        if(!parent.parent.isDebug)
            s.setMessage("Done!", GStatusBar.MessageType.SUC);
        parent.parent.unForbidGui();
    }
    
    public void Write() throws IOException, ArrayIndexOutOfBoundsException, DAEDevice.InvalidDAEDevice{
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();
        parent.parent.forbidGui();
        s.setMessage("Sending command...", GStatusBar.MessageType.INFO);
        GColonType
                p = new GColonType(), v = new GColonType();
        p.add("SAD", "SBR", "SPT", "STT", "SCL", "SDM", "S16");
        v.add(serialAddressTextField);
        v.add(baudRateCombo, GColonType.ComboType.ComboText);
        // Reverses the mapping in Read, so the index for "EVEN", 1, is sent as 2.
        v.add(parityCombo.getSelectedIndex() + 1);
        // "8 Data Bits" is sent as "8".
        v.add(dataBitsCombo.getSelectedItem().toString().substring(0, 1));
        v.add(controlLineRtsCombo);
        v.add(duplexCombo);
        v.add(crc16Combo);
        cd.setParams(p, v);
        parent.parent.unForbidGui();
        if(!parent.parent.isDebug)
            s.setMessage("Done!", GStatusBar.MessageType.SUC);
    }
    
    /**
     * Refers to this panel from inside the anonymous listener and thread classes; it is set when
     * each listener is built.
     */
    private SerialPort me;
    
    /**
     * Shows receive progress, runs Read off the event thread, then re-enables the GUI and stops
     * the indicator whatever the caught outcome.
     */
    private ActionListener onReadBtnClicked(){
        me = this;
        return new ActionListener(){
            public void actionPerformed(ActionEvent e){
                parent.parent.getStatusBar().startReceiveProgress();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            parent.parent.forbidGui();
                            me.Read();
                        } catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException | NumberFormatException ex){
                            me.parent.parent.getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        }
                        parent.parent.unForbidGui();
                        parent.parent.getStatusBar().stopReceiveProgress();
                    }
                }.start();
            }
        };
    }
    
    private ActionListener onWriteBtnClicked(){
        me = this;
        return new ActionListener(){
            public void actionPerformed(ActionEvent e){
                parent.parent.getStatusBar().startSendProgress();
                new Thread(){
                    @Override
                    public void run(){
                        try {
                            parent.parent.forbidGui();
                            me.Write();
                        } catch (IOException | NullPointerException ex){
                            me.parent.parent.getStatusBar().setMessage("Connection lost!", GStatusBar.MessageType.ERR);
                        } catch (DAEDevice.InvalidDAEDevice ex) {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                        } catch (ArrayIndexOutOfBoundsException ex){
                            parent.parent.getStatusBar().setMessage("One or more fields contains empty data! Request refused!", GStatusBar.MessageType.ERR);
                        }
                        parent.parent.unForbidGui();
                        parent.parent.getStatusBar().stopSendProgress();
                    }
                }.start();
            }
        };
    }

    /**
     * Declared final and assigned once in the constructor from getButtonsBar.
     */
    private final JPanel bar;
    
    public JPanel getButtonsBar(){
        JPanel p = new JPanel(null);
        p.add(readBtn = new JButton("Read"));
        p.add(writeBtn = new JButton("Write"));
        readBtn.setBounds(0, 0, 150, 25);
        readBtn.addActionListener(onReadBtnClicked());
        writeBtn.setBounds(160, 0, 150, 25);
        writeBtn.addActionListener(onWriteBtnClicked());
        parent.parent.stylize(readBtn);
        parent.parent.stylize(writeBtn);
        parent.parent.stylize(baudRateCombo);
        parent.parent.stylize(parityCombo);
        parent.parent.stylize(dataBitsCombo);
        parent.parent.stylize(controlLineRtsCombo);
        parent.parent.stylize(duplexCombo);
        parent.parent.stylize(crc16Combo);
        parent.parent.stylize(p);
        return p;
    }
    
}
