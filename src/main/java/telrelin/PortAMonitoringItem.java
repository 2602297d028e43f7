/*
 * Shows one PortA output in the monitoring view as a label, an on/off indicator and a button that
 * toggles that output on the current device. A click takes the shown state on the event thread and
 * starts a background thread that sends the inverted state. Back on the event thread, the button
 * text then shows the sent state and the indicator the device's reply, while the main window's
 * status bar reports progress. Both the button text and the indicator hold state, and the two
 * updateStatus() methods set the indicator from one or the other.
 */
package telrelin;

import CyroLor.GOnOffWidget;

import telrelin.panels.MonitoringAndControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PortAMonitoringItem extends JPanel{

    private JLabel descrLabel;
    private JButton statusButton;
    public MonitoringAndControl parent;
    private final GOnOffWidget onOffStatus;

    private Integer id;
    /**
     * Maps id to one hex digit for the parameter name; for example, id 10 gives "ASA". For this
     * reason id must lie in 0..15.
     */
    static final String ids="0123456789ABCDEF";
    public PortAMonitoringItem(MonitoringAndControl par,Integer iterator){
        setLayout(null);
        
        parent=par;
        id=iterator;
        add(descrLabel=new JLabel("PortA."+id));
        descrLabel.setBounds(10, 10, 80, 20);
        add(onOffStatus=new GOnOffWidget());
        onOffStatus.setBounds(95,10,20,20);
        
        add(statusButton=new JButton("ON/OFF")); 
        statusButton.setBounds(120, 10, 100, 20);
        statusButton.addActionListener(onStatusClicked());
        
        parent.parent.parent.stylize(statusButton);
        parent.parent.parent.stylize(onOffStatus);        
        parent.parent.parent.stylize(this);
    }
    
    public JLabel getDescrLabel() {
        return descrLabel;
    }

    public void setDescrLabel(JLabel descrLabel) {
        this.descrLabel = descrLabel;
    }

    public JButton getStatusButton() {
        return statusButton;
    }

    public void setStatusButton(JButton statusButton) {
        this.statusButton = statusButton;
    }
    
   
    /**
     * Only the exact texts "ON" and "OFF" change the indicator. Anything else, such as the initial
     * "ON/OFF", leaves it as it is.
     */
    public void updateStatus(){
        String stat=getStatusButton().getText();
        if (stat.equals("ON"))
            onOffStatus.turnOn();
        else
        if (stat.equals("OFF"))
            onOffStatus.turnOff();
    }
    
    /**
     * Takes the device's reply: "1" turns the indicator on, "0" turns it off, and other values are
     * ignored.
     */
    public void updateStatus(String i){
        if (i.equalsIgnoreCase("1"))
            this.onOffStatus.turnOn();
        else 
        if (i.equalsIgnoreCase("0"))
             this.onOffStatus.turnOff();        
    }
    
    private ActionListener onStatusClicked(){
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The state is read here, on the event thread, so quick clicks send the state
                // that is shown.
                final String state = getStatusButton().getText();
                // Device I/O runs off the event thread, so the window stays responsive during the
                // exchange.
                new Thread(){
                    @Override
                    public void run(){
                        // send the new status (inverted current one)
                        final GStatusBar s = parent.parent.parent.getStatusBar();
                        s.startReceiveProgress();
                        s.setMessage("Sending command...", GStatusBar.MessageType.INFO);

                        final DAEDevice cd=parent.parent.parent.getCurrentDevice();
                         try {
                            // Sends "0" when the button read "ON" at the click and "1" otherwise,
                            // which is the opposite of the shown state.
                            final GColonType res=cd.setParams(new GColonType() {{add("AS"+ids.charAt(id));}}, new GColonType(){{add(state.equals("ON")?"0":"1");}});
                            final String reply=res.get();
                            // The button text is flipped only after setParams returns without
                            // throwing, so on failure it keeps the old state.
                            SwingUtilities.invokeLater(new Runnable(){
                                @Override
                                public void run(){
                                    getStatusButton().setText(state.equals("ON")?"OFF":"ON");
                                    updateStatus(reply);
                                }
                            });
                            s.setMessage("DONE!",GStatusBar.MessageType.SUC);
                        }catch (IOException | java.lang.ArrayIndexOutOfBoundsException ex){
                            s.setMessage("Error while reading!", GStatusBar.MessageType.ERR);
                        }catch (DAEDevice.InvalidDAEDevice ex){
                            parent.parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);                    
                        }  
                        s.stopReceiveProgress();
                    }
                }.start();                
            }
        };
    } 
}
