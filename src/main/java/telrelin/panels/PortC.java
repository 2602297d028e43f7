/*
 * Lets the user read and write configuration for eight Port C channels on the current device, each
 * shown as one row of editable fields. The constructor builds a header row, eight PortCItem rows
 * and a Read/Write button bar. Each button runs Read or Write on a new thread and turns the
 * exceptions they raise into status bar messages. Read fills every row from three requests of 32
 * device keys. Write sends the rows back one column at a time. In both, each key's digit suffix is
 * the row index.
 */
package telrelin.panels;

import telrelin.DAEDevice;
import telrelin.GColonType;
import telrelin.GConverter;
import telrelin.GStatusBar;
import telrelin.PortCItem;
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

public class PortC extends JPanel{
    
    /**
     * Holds exactly eight rows, indexed 0 to 7 to match the key suffix, so row 3 pairs with CF3,
     * CL3 and the rest. Read and Write use fixed indexes up to 7, so this list must keep eight
     * entries.
     */
    public ArrayList<PortCItem> portCItems = new ArrayList<>();
    public Tabs parent;
    private final JPanel portCList, btns;
    
    public JButton readPortCBtn, writePortCBtn;
    
    public PortC(Tabs parent){
        super();
        // With a null layout, each child shows only where setBounds places it.
        setLayout(null);
        this.parent = parent;
        portCList = new JPanel();
        // Uses one column and as many rows as are added, so the header and eight items split the
        // 297-pixel height into nine equal rows of 33 pixels each.
        portCList.setLayout(new GridLayout(0, 1));
        portCList.add(getTitleBar());
        for(int i = 0; i < 8; i++)
            portCItems.add((PortCItem) portCList.add(new PortCItem(this, i)));
        this.add(portCList);
        portCList.setBounds(10, 10, 820, 297);
        this.add(btns = getButtonsBar());
        btns.setBounds(10, 322, 800, 25);
        parent.parent.stylize(this);
    }
    
    /**
     * Builds the column header, using absolute x offsets to place each label over its field in the
     * rows below.
     */
    public JPanel getTitleBar(){
        JPanel p = new JPanel(null);
        p.add(new JLabel("N"){{
            setBounds(10, 10, 20, 20);
        }});
        p.add(new JLabel("Refresh"){{
            setBounds(62, 10, 100, 20);
        }});
        p.add(new JLabel("LT"){{
            setBounds(135, 10, 100, 20);
        }});
        p.add(new JLabel("HT"){{
            setBounds(200, 10, 100, 20);
        }});
        p.add(new JLabel("LH"){{
            setBounds(255, 10, 100, 20);
        }});
        p.add(new JLabel("HH"){{
            setBounds(315, 10, 100, 20);
        }});
        p.add(new JLabel("Min"){{
            setBounds(375, 10, 100, 20);
        }});
        p.add(new JLabel("Max"){{
            setBounds(430, 10, 100, 20);
        }});
        p.add(new JLabel("Label"){{
            setBounds(490, 10, 100, 20);
        }});
        p.add(new JLabel("Mode"){{
            setBounds(560, 10, 100, 20);
        }});
        p.add(new JLabel("PortAPin"){{
            setBounds(627, 10, 100, 20);
        }});
        p.add(new JLabel("Remote"){{
            setBounds(680, 10, 100, 20);
        }});
        p.add(new JLabel("Description"){{
            setBounds(730, 10, 100, 20);
        }});
        // A one-pixel black line on the bottom edge only separates the header from the first row.
        p.setBorder(BorderFactory.createMatteBorder(0,0,1,0, Color.BLACK));
        parent.parent.stylize(p);
        return p;
    }
    
    /**
     * Attaches the Read and Write listeners, so it must run from the constructor after parent is
     * set, because it calls parent.parent.
     */
    public JPanel getButtonsBar(){
        JPanel p = new JPanel(null);
        p.add(readPortCBtn = new JButton("Read"));
        p.add(writePortCBtn = new JButton("Write"));
        readPortCBtn.setBounds(0, 0, 150, 25);
        readPortCBtn.addActionListener(onReadBtnClicked());
        writePortCBtn.setBounds(160, 0, 150, 25);
        writePortCBtn.addActionListener(onWriteBtnClicked());
        
        parent.parent.stylize(readPortCBtn);
        parent.parent.stylize(writePortCBtn);
        parent.parent.stylize(p);
        
        return p;
    }
    
    /**
     * Refers to this panel from inside the anonymous listener and thread classes; it is set when
     * each listener is built.
     */
    private PortC me;
    
    /**
     * Starts the receive progress indicator on the event thread, then runs Read on a new thread so
     * device I/O does not hold up the Swing event thread.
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
                        // Runs after success and after either caught exception, re-enabling the
                        // GUI and stopping the progress indicator.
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
     * Requests 96 keys in three calls of 32, which is twelve columns of eight rows, and adds them
     * to one GColonType. The loops below then take the values in that same order.
     */
    public void Read() throws IOException, DAEDevice.InvalidDAEDevice{
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();
        parent.parent.forbidGui();
        s.setMessage("Reading...", GStatusBar.MessageType.INFO);
        GColonType
                params = new GColonType();
        params.add(cd.getParams("CF0", "CF1", "CF2", "CF3", "CF4", "CF5", "CF6", "CF7", "CL0", "CL1", "CL2", "CL3", "CL4", "CL5", "CL6",                                "CL7", "CH0", "CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CO0", "CO1", "CO2", "CO3", "CO4", "CO5", "CO6", "CO7"));
        params.add(cd.getParams("CG0", "CG1", "CG2", "CG3", "CG4", "CG5", "CG6", "CG7", "CI0", "CI1", "CI2", "CI3", "CI4", "CI5", "CI6", "CI7", "CA0", "CA1", "CA2", "CA3", "CA4", "CA5", "CA6", "CA7", "CS0", "CS1", "CS2", "CS3", "CS4", "CS5", "CS6", "CS7"));
        params.add(cd.getParams("CM0", "CM1", "CM2", "CM3", "CM4", "CM5", "CM6", "CM7", "CP0", "CP1", "CP2", "CP3", "CP4", "CP5", "CP6", "CP7", "CR0", "CR1", "CR2", "CR3", "CR4", "CR5", "CR6", "CR7", "CC0", "CC1", "CC2", "CC3", "CC4", "CC5", "CC6", "CC7"));
        // These twelve loops must follow the key order requested above: CF refresh, CL LT, CH HT,
        // CO LH, CG HH, CI min, CA max, CS label, CM mode, CP pin, CR remote, CC description. For
        // example, the third value taken, CF2, goes to row 2's refresh field.
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).refreshTextField);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).LTTextField);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).HTTextField);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).LHTextField);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).HHTextField);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).minTextField);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).maxTextField);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).labelTextField);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).modeComboBox);
        // The pin value is not placed in a field. GConverter.parseSpecialInt turns the raw value
        // into the combo box selection index.
        for(int i = 0; i < 8; i++) portCItems.get(i).portAPinComboBox.setSelectedIndex(GConverter.parseSpecialInt(params.get()));
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).remoteCheckBox);
        for(int i = 0; i < 8; i++) params.get(portCItems.get(i).descrTextField);
        
        parent.parent.unForbidGui();
        // The success message is shown only when neither debug flag is set. Write checks only
        // isDebug.
        if((!parent.parent.isDebug) && !parent.parent.isDebugUrls)
            s.setMessage("Done!", GStatusBar.MessageType.SUC);
    }
    
    /**
     * Sends twelve setParams calls, one per column. Each call pairs eight keys with the eight row
     * values, using the same key-to-field mapping as Read.
     */
    public void Write() throws IOException, ArrayIndexOutOfBoundsException, DAEDevice.InvalidDAEDevice{
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = parent.parent.getStatusBar();
        parent.parent.forbidGui();
        s.setMessage("Sending command...", GStatusBar.MessageType.INFO);
        GColonType
                p = new GColonType(), v = new GColonType();
        p.add("CF0", "CF1", "CF2", "CF3", "CF4", "CF5", "CF6", "CF7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).refreshTextField);
        cd.setParams(p, v);
        p.add("CL0", "CL1", "CL2", "CL3", "CL4", "CL5", "CL6", "CL7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).LTTextField);
        cd.setParams(p, v);
        p.add("CH0", "CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).HTTextField);
        cd.setParams(p, v);
        p.add("CO0", "CO1", "CO2", "CO3", "CO4", "CO5", "CO6", "CO7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).LHTextField);
        cd.setParams(p, v);
        p.add("CG0", "CG1", "CG2", "CG3", "CG4", "CG5", "CG6", "CG7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).HHTextField);
        cd.setParams(p, v);
        p.add("CI0", "CI1", "CI2", "CI3", "CI4", "CI5", "CI6", "CI7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).minTextField);
        cd.setParams(p, v);
        p.add("CA0", "CA1", "CA2", "CA3", "CA4", "CA5", "CA6", "CA7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).maxTextField);
        cd.setParams(p, v);
        p.add("CS0", "CS1", "CS2", "CS3", "CS4", "CS5", "CS6", "CS7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).labelTextField);
        cd.setParams(p, v);
        p.add("CM0", "CM1", "CM2", "CM3", "CM4", "CM5", "CM6", "CM7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).modeComboBox);
        cd.setParams(p, v);
        p.add("CP0", "CP1", "CP2", "CP3", "CP4", "CP5", "CP6", "CP7");
        // Passes the selected index through parseSpecialInt, the converter Read uses in the other
        // direction.
        for(int i = 0; i < 8; i++) v.add(GConverter.parseSpecialInt(portCItems.get(i).portAPinComboBox.getSelectedIndex()));
        cd.setParams(p, v);
        p.add("CR0", "CR1", "CR2", "CR3", "CR4", "CR5", "CR6", "CR7");
        // The remote checkbox is sent as "1" when checked and "0" otherwise.
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).remoteCheckBox.isSelected() ? "1" : "0");
        cd.setParams(p, v);
        p.add("CC0", "CC1", "CC2", "CC3", "CC4", "CC5", "CC6", "CC7");
        for(int i = 0; i < 8; i++) v.add(portCItems.get(i).descrTextField);
        cd.setParams(p, v);
        
        parent.parent.unForbidGui();
        if(!parent.parent.isDebug)
            s.setMessage("Done!", GStatusBar.MessageType.SUC);

    }
}
