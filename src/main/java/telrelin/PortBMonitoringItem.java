/*
 * Shows one PortB input in the monitoring view as a label, an on/off indicator and a status text
 * label, with no controls of its own.
 */
package telrelin;

import CyroLor.GOnOffWidget;

import telrelin.panels.MonitoringAndControl;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PortBMonitoringItem extends JPanel{
    
    private JLabel descrLabel;
    private JLabel statusLabel;
    public MonitoringAndControl parent;
    private final GOnOffWidget onOffStatus;

    public PortBMonitoringItem(MonitoringAndControl par,int i){
        setLayout(null);
        
        parent=par;
        add(descrLabel=new JLabel("PortB."+i));
        descrLabel.setBounds(10, 10, 80, 20);
        add(onOffStatus=new GOnOffWidget());
        onOffStatus.setBounds(135,10,20,20);
        
        add(statusLabel=new JLabel("ON/OFF")); 
        statusLabel.setBounds(160, 10, 50, 20);
        
        parent.parent.parent.stylize(onOffStatus);        
        parent.parent.parent.stylize(this);
    }
    
    public JLabel getDescrLabel() {
        return descrLabel;
    }

    public void setDescrLabel(JLabel descrLabel) {
        this.descrLabel = descrLabel;
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(JLabel statusLabel) {
        this.statusLabel = statusLabel;
    }
    
    
    /**
     * The indicator follows the status label only when the label reads exactly "ON" or "OFF".
     * Other text, including the initial "ON/OFF", leaves the indicator unchanged.
     */
    public void updateStatus(){
        String stat=getStatusLabel().getText();
        if (stat.equals("ON"))
            onOffStatus.turnOn();
        else
        if (stat.equals("OFF"))
            onOffStatus.turnOff();
    }
}
