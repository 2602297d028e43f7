/*
 * Holds the application's nine panels as tabs and switches the main window's Read and Write
 * buttons to match the selected tab. Each panel receives this Tabs object and reaches the main
 * window through its parent field. Settings is the first tab, so both buttons start disabled.
 */
package telrelin;

import telrelin.panels.Admin;
import telrelin.panels.MonitoringAndControl;
import telrelin.panels.PortA;
import telrelin.panels.PortB;
import telrelin.panels.PortC;
import telrelin.panels.SerialPort;
import telrelin.panels.Settings;
import telrelin.panels.WiFiSettings;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Tabs extends JTabbedPane {

    public final Settings settingsTab;
    public MainWindow parent;
    public final MonitoringAndControl monitoringAndControlTab;
    public final PortA portATab;
    public final PortB portBTab;
    public final PortC portCTab;
    public final Admin adminTab;
    public final telrelin.panels.Clock clockTab;
    public final SerialPort serialPortTab;
    public final WiFiSettings wifiSettingsTab;

    public Tabs(MainWindow parent) {
        // Assigned before any panel is built, because panel constructors such as Clock's call
        // parent.parent.stylize.
        this.parent = parent;
        // Adding order is the display order, and the pane selects the first tab added.
        this.add("Settings", settingsTab = new Settings(this));
        this.add("Monitoring control", monitoringAndControlTab = new MonitoringAndControl(this));
        this.add("PortA", portATab = new PortA(this));
        this.add("PortB", portBTab = new PortB(this));
        this.add("PortC", portCTab = new PortC(this));
        this.add("Admin", adminTab = new Admin(this));
        this.add("Clock", clockTab = new telrelin.panels.Clock(this));
        this.add("Serial Port", serialPortTab = new SerialPort(this));
        this.add("Wi-Fi Settings", wifiSettingsTab = new WiFiSettings(this));
        parent.readBtn.setEnabled(false);
        parent.writeBtn.setEnabled(false);

        this.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                // Settings disables both buttons, Monitoring control allows only Read, and every
                // other tab allows both.
                if (Tabs.this.getSelectedComponent() == settingsTab) {
                    parent.readBtn.setEnabled(false);
                    parent.writeBtn.setEnabled(false);
                } else if (Tabs.this.getSelectedComponent() == monitoringAndControlTab) {
                    parent.readBtn.setEnabled(true);
                    parent.writeBtn.setEnabled(false);
                } else {
                    parent.readBtn.setEnabled(true);
                    parent.writeBtn.setEnabled(true);
                }
            }
        });
    }

}
