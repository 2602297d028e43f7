/*
 * Builds the monitoring and control tab for a device: 16 port A items, 8 port B items and 8 port C
 * items shown as tabs next to a shared bar view, with buttons to read once, monitor repeatedly and
 * export. Read pulls all values from the current device in batches of named parameters and hands
 * them to the items in a fixed order. Read once runs Read on a new thread. Start monitoring runs
 * Read in a loop with retries and a user-set refresh interval until StopMonitoring clears the
 * monitoring flag. Export writes the sampleTimes, sampleValues and sampleRawValues lists kept by
 * each port C item to an XML file.
 */
package telrelin.panels;

import telrelin.DAEDevice;
import telrelin.GColonType;
import telrelin.GStatusBar;
import telrelin.MainWindow;
import telrelin.PortAMonitoringItem;
import telrelin.PortBMonitoringItem;
import telrelin.PortCMonitoringItem;
import telrelin.PortCMonitoringItemFirstPage;
import telrelin.PortCMonitoringItemFirstPageItem;
import telrelin.Tabs;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

@SuppressWarnings("element-type-mismatch")
public class MonitoringAndControl extends JPanel
{
    /**
     * Runnable that switches the buttons into monitoring mode and then calls Read about once a
     * second while enable is true. IOExceptions are ignored, so the next pass tries again. An
     * invalid device shows an error and goes through StopMonitoring.
     */
    public class Mon_Thread
        implements Runnable
    {
        public boolean enable;
        public boolean display;
        
        public Mon_Thread()
        {
            enable = false;
            display = false;
        }
        
        @Override public void run()
        {
            GStatusBar s = me.parent.parent.getStatusBar();
            s.startReceiveProgress();
            s.setMessage("Done!", GStatusBar.MessageType.INFO);
            me.readMonitoringAndControlBtn.setEnabled(false);
            me.startMonitoringBtn.setVisible(false);
            me.stopMonitoringBtn.setVisible(true);
            monitoring = true;
            
            // Only enable ends this loop, and it must be cleared from outside; monitoring is set
            // true above but is not checked here.
            while(enable)
            {
                try
                {
                    Read();
                }
                catch(IOException ex)
                {
                    
                }
                catch(DAEDevice.InvalidDAEDevice ex)
                {
                    parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                    StopMonitoring();
                }
                
                try
                {
                    Thread.sleep(1000);
                } 
                catch(InterruptedException ex) {}
            }
            s.setMessage("Done!", GStatusBar.MessageType.SUC);
        }
    }
    /**
     * Runnable whose loop wakes each second while enable is true and clears display once Display
     * has set it.
     */
    public class  Displ_Thread
        implements Runnable
    {
        public boolean enable;
        public boolean display;
        
        public Displ_Thread()
        {
            enable = false;
        }
        
        public void Display(boolean in)
        {
            display = in;
        }
        
        @Override public void run()
        {
            while(enable)
            {
                if(display)
                {
                    
                    display = false;
                }
                try
                {
                    Thread.sleep(1000);
                }
                catch(InterruptedException ex)
                {
                    
                }
            }
        }
    }
    
    /**
     * Filled by the constructor with 16 items at indexes 0 to 15; the 16-iteration loops in Read
     * depend on that count.
     */
    public ArrayList<PortAMonitoringItem> portAItems = new ArrayList();
    /**
     * Holds 8 items, matching the 8-iteration loops in Read.
     */
    public ArrayList<PortBMonitoringItem> portBItems = new ArrayList();
    /**
     * Item i sits at tab index i + 1 of portCMonitoringPanel because tab 0 is the bar view.
     */
    public ArrayList<PortCMonitoringItem> portCItems = new ArrayList();
    
    public Tabs parent;
    
    private final JPanel portAMonitoringPanel;
    private final JPanel portBMonitoringPanel;
    private final JTabbedPane portCMonitoringPanel;
    
    private final JPanel buttonsPanel;
    public final JButton readMonitoringAndControlBtn;
    /**
     * Set to this by each listener factory, which the constructor calls before any button can
     * fire; Read, StopMonitoring and the worker threads reach the panel through it.
     */
    private MonitoringAndControl me;
    public final JButton startMonitoringBtn;
    /**
     * Loop condition of the thread started by Start monitoring; StopMonitoring clears it, so that
     * loop ends no later than after its current sleep.
     */
    private Boolean monitoring;
    public final JButton stopMonitoringBtn;
    /**
     * Worker started by Start monitoring; it stays null until the first start, which is why calls
     * on it catch NullPointerException.
     */
    public Thread monitoringThread;
    /**
     * Worker for a single read, replaced on each Read once click.
     */
    public Thread readOnceThread;
    
    public static final int retry = 3;
    
    /**
     * Bar view shown as tab 0. Read writes each port C description, progress value and status into
     * both this page's items and portCItems, so it needs at least 8 items.
     */
    public final PortCMonitoringItemFirstPage firstPage;
    private final JButton exportBtn;
    private final JLabel refreshLabel;
    private final JTextField refreshTf;
    private final JLabel secLabel;
    
    public MonitoringAndControl(Tabs parent)
    {
        // With a null layout, every child is placed only by the fixed setBounds values below.
        setLayout(null);
        this.parent = parent;
        monitoring = false;
        
        add(portAMonitoringPanel = new JPanel());
        add(portBMonitoringPanel = new JPanel());
        add(portCMonitoringPanel = new JTabbedPane());
        add(buttonsPanel = new JPanel());
        
        // Two columns, so the 16 port A items fill 8 rows.
        portAMonitoringPanel.setLayout(new GridLayout(0, 2));
        portAMonitoringPanel.setBounds(10, 10, 520, 270);
        portAMonitoringPanel.setBorder(BorderFactory
                .createTitledBorder("Port A (Digital Outputs)"));
        
        portBMonitoringPanel.setLayout(new GridLayout(0, 1));
        portBMonitoringPanel.setBounds(530, 10, 290, 270);
        portBMonitoringPanel.setBorder(BorderFactory
                .createTitledBorder("Port B (Digital Inputs)"));
        
        portCMonitoringPanel.setBounds(10, 285, 810, 270);
        
        for(int i = 0; i <16; i++)
            portAItems.add((PortAMonitoringItem)portAMonitoringPanel.add(
                    new PortAMonitoringItem(this, i)));
        
        for(int i = 0; i < 8; i++)
            portBItems.add((PortBMonitoringItem)portBMonitoringPanel.add(
                    new PortBMonitoringItem(this, i)));
        
        // Added first so it takes tab index 0; the loop then adds items 1 to 8 as tabs 1 to 8
        // titled PortC.1 to PortC.8, and Read later retitles them.
        portCMonitoringPanel.add(firstPage = new PortCMonitoringItemFirstPage("Bar view"));
        for(int i = 1; i <= 8; i++)
            portCItems.add((PortCMonitoringItem)portCMonitoringPanel.add("PortC." + i,
                    new PortCMonitoringItem(this, i)));
        
        buttonsPanel.setLayout(null);
        buttonsPanel.setBounds(12, 560, 800, 25);
        buttonsPanel.add(readMonitoringAndControlBtn = new JButton("Read once"));
        buttonsPanel.add(startMonitoringBtn = new JButton("Start monitoring"));
        buttonsPanel.add(stopMonitoringBtn = new JButton("Stop monitoring"));
        buttonsPanel.add(exportBtn = new JButton("Export"));
        buttonsPanel.add(refreshLabel = new JLabel("Refresh"));
        buttonsPanel.add(secLabel = new JLabel("sec"));
        // Refresh interval in seconds, parsed only when monitoring starts.
        buttonsPanel.add(refreshTf = new JTextField("5"));
        readMonitoringAndControlBtn.setBounds(0, 0, 150, 25);
        startMonitoringBtn.setBounds(160, 0, 150, 25);
        // Same bounds as the start button; only one of the two is visible at a time, start while
        // idle and stop while monitoring.
        stopMonitoringBtn.setBounds(160, 0, 150, 25);
        exportBtn.setBounds(320, 0, 150, 25);
        refreshLabel.setBounds(520, 0, 150, 25);
        refreshTf.setBounds(580, 0, 50, 25);
        secLabel.setBounds(640, 0, 50, 25);
        stopMonitoringBtn.setVisible(false);
        
        // Each listener factory also assigns me, so me is set before the constructor returns.
        readMonitoringAndControlBtn
                .addActionListener(onReadMonitoringAndControlBtnClicked());
        startMonitoringBtn
                .addActionListener(onStartMonitoringBtnClicked());
        stopMonitoringBtn
                .addActionListener(onStopMonitoringBtnClicked());
        exportBtn
                .addActionListener(onExportBtnClicked());
        
        parent.parent.stylize(portAMonitoringPanel);
        parent.parent.stylize(portBMonitoringPanel);
        parent.parent.stylize(portCMonitoringPanel);
        parent.parent.stylize(this);
        parent.parent.stylize(readMonitoringAndControlBtn);
        parent.parent.stylize(startMonitoringBtn);
        parent.parent.stylize(stopMonitoringBtn);
        parent.parent.stylize(exportBtn);
        parent.parent.stylize(refreshLabel);
        parent.parent.stylize(secLabel);
        
        parent.parent.stylizeTitledBorder(portAMonitoringPanel);
        parent.parent.stylizeTitledBorder(portBMonitoringPanel);
        
        parent.parent.stylize(buttonsPanel);
        
        parent.parent.stylize(firstPage);
        for(PortCMonitoringItemFirstPageItem items: firstPage.items)
            parent.parent.stylize(items);
    }
    
    /**
     * Fetches every monitored value from the current device and fills all items. The first list
     * yields 32 descriptions (16 for A, 8 for B, 8 for C), the on/off list 24 states (16 for A, 8
     * for B), and the paired list a value and a second field for each port C channel. The loops
     * below consume params in exactly that order: 32 descriptions, 24 states, 8 values read with
     * getInt as progress, then 8 status strings. A null current device makes cd.getParams throw
     * NullPointerException to the caller.
     */
    public void Read() throws IOException, DAEDevice.InvalidDAEDevice
    {
        String[] cdValues, cvValues;
        DAEDevice cd = parent.parent.getCurrentDevice();
        GStatusBar s = me.parent.parent.getStatusBar();
        GColonType params = new GColonType();
        
        params.add(cd.getParams
        (
            "AC0", "AC1", "AC2", "AC3", "AC4", "AC5", "AC6", "AC7", 
            "AC8", "AC9", "ACA", "ACB", "ACC", "ACD", "ACE", "ACF", 
            "BC0", "BC1", "BC2", "BC3", "BC4", "BC5", "BC6", "BC7",
            "CC0", "CC1", "CC2", "CC3", "CC4", "CC5", "CC6", "CC7"
        ));
        
        params.add(cd.getParamsAsOnOff
        (
            "AS0", "AS1", "AS2", "AS3", "AS4", "AS5", "AS6", "AS7",
            "AS8", "AS9", "ASA", "ASB", "ASC", "ASD", "ASE", "ASF",
            "BV0", "BV1", "BV2", "BV3", "BV4", "BV5", "BV6", "BV7"
        ));
        
        cdValues = new String[8];
        cvValues = new String[8];
        
        // Names alternate CV and CD, so each pass of the next loop takes two values, the CV value
        // and then the CD value of the same channel.
        GColonType cvAndCd = cd.getParams
        (
            "CV0", "CD0", "CV1", "CD1", "CV2", "CD2", "CV3", "CD3",
            "CV4", "CD4", "CV5", "CD5", "CV6", "CD6", "CV7", "CD7"
        );
        
        // Only the CV values go into params here, so they follow the 24 on/off states and are
        // later read back with getInt as progress.
        for(int i = 0; i < 8; i++)
        {
            cvValues[i] = cvAndCd.get();
            cdValues[i] = cvAndCd.get();
            params.add(cvValues[i]);
        }
        
        // The 8 status strings are added after all 8 values; for example, CV "12" and CD "x" give
        // "12 / x".
        for(int i = 0; i < 8; i++)
            params.add(cvValues[i] + " / " + cdValues[i]);
        
        // These 16 reads, the next 8 and the 8 in the port C loop take the 32 entries of the first
        // getParams list in the order they were named.
        for(int i = 0; i < 16; i++)
            params.get(portAItems.get(i).getDescrLabel());
        
        for(int i = 0; i < 8; i++)
            params.get(portBItems.get(i).getDescrLabel());
        
        for(int i = 0; i < 8; i++)
        {
            String descr = params.get();
            
            // Offset by one because tab 0 is the bar view.
            portCMonitoringPanel.setTitleAt(i + 1, descr);
            
            portCItems.get(i).getDescrLabel()
                    .setText(descr);
            firstPage.items.get(i).descrLabel.setText(descr);
        }
                
        
        // The next 24 entries are the on/off states, and updateStatus is called on each item right
        // after its value is placed.
        for(int i = 0; i < 16; i++)
        {
            params.get(portAItems.get(i).getStatusButton());
            portAItems.get(i).updateStatus();
        }
        
        for(int i = 0; i < 8; i++)
        {
            params.get(portBItems.get(i).getStatusLabel());
            portBItems.get(i).updateStatus();
        }
        
        // Consumes the 8 CV values; the same integer goes to the item's bar and to the bar view.
        for(int i = 0; i < 8; i++)
        {
            Integer progress = params.getInt();
            portCItems.get(i).getProgressBar().setValue(progress);
            firstPage.items.get(i).progressBar.setValue(progress);
        }
        
        
        // The last 8 entries are the "value / second field" strings; updateChart runs only after
        // the label holds the new text.
        for(int i = 0; i < 8; i++)
        {
            String stat = params.get();
            
            firstPage.items.get(i).statusLabel.setText(stat);
            
            portCItems.get(i).getStatusLabel()
                    .setText(stat);
            
            portCItems.get(i).updateChart();
        }
        
        // The success message is suppressed in debug mode.
        if(!MainWindow.isDebug)
            s.setMessage("Done!", GStatusBar.MessageType.SUC);
        
        // Pauses 100 ms before returning, so each Read lasts at least that long; an interrupt only
        // ends the pause early.
        try
        {
            Thread.sleep(100);
        }
        catch(InterruptedException ex)
        {
            
        }
    }
    
    
    /**
     * Returns the panel to its idle state. It clears monitoring so the monitoring loop exits,
     * swaps the stop button for start, and re-enables Read once, Export, the parent tabs, the
     * device list and every port A status button before stopping monitoringThread. It is called
     * from the stop button, when a worker meets an invalid device, and by the monitoring thread
     * itself after five failed reads.
     */
    private void StopMonitoring()
    {
        me.monitoring = false;
        me.readMonitoringAndControlBtn.setEnabled(true);
        me.startMonitoringBtn.setVisible(true);
        me.stopMonitoringBtn.setVisible(false);
        me.exportBtn.setEnabled(true);

        parent.parent.getStatusBar().stopReceiveProgress();
        me.monitoring = false;
        
        parent.setEnabled(true);
        this.parent.parent.deviceList.setEnabled(true);
        
        for (PortAMonitoringItem item : portAItems)
            item.getStatusButton().setEnabled(true);
        
        // NullPointerException is caught for the case where monitoring was never started and
        // monitoringThread is still null.
        try
        {
            me.monitoringThread.stop();
        }
        catch(NullPointerException ex)
        {
            
        }
    }
    
    /**
     * Builds the Read once listener. Each click starts a new thread that disables the button, runs
     * Read once and re-enables the button after success or either catch. The listed read errors
     * are shown as a lost connection and also reset the monitoring controls and stop any running
     * monitoring thread. An invalid device goes through StopMonitoring.
     */
    private ActionListener onReadMonitoringAndControlBtnClicked()
    {
        me = this;
        
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                GStatusBar s = me.parent.parent.getStatusBar();
                s.startReceiveProgress();
                // A separate Thread keeps the device round trip off the Swing event thread.
                readOnceThread = new Thread()
                {
                    public void run()
                    {
                        try
                        {
                            s.setMessage("Reading...", GStatusBar.MessageType.INFO);
                            me.readMonitoringAndControlBtn.setEnabled(false);
                            me.Read();
                            s.stopReceiveProgress();
                        }
                        catch(IOException 
                                | NullPointerException 
                                | ArrayIndexOutOfBoundsException 
                                | NumberFormatException ex)
                        {
                            s.setMessage("Connection lost!", 
                                    GStatusBar.MessageType.ERR);
                            
                            me.readMonitoringAndControlBtn.setEnabled(true);
                            me.startMonitoringBtn.setVisible(true);
                            me.stopMonitoringBtn.setVisible(false);
                            
                            me.monitoring = false;
                            s.stopReceiveProgress();
                            
                            try
                            {
                                // Calling isAlive on a null monitoringThread throws
                                // NullPointerException, which the inner catch absorbs when
                                // monitoring was never started.
                                if(monitoringThread.isAlive())
                                    me.monitoringThread.stop();
                            }
                            catch(NullPointerException ex2)
                            {
                                
                            }
                        }
                        catch(DAEDevice.InvalidDAEDevice ex)
                        {
                            parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                            StopMonitoring();
                        }
                        // Runs after success and after either catch, re-enabling the button this
                        // thread disabled.
                        me.readMonitoringAndControlBtn.setEnabled(true);
                    }
                };
                
                readOnceThread.start();
            }
        };
    }
    
    /**
     * Builds the Start monitoring listener. It validates the refresh field, optionally clears the
     * port C charts, then starts monitoringThread, which locks the controls and repeats Read until
     * monitoring is cleared.
     */
    private ActionListener onStartMonitoringBtnClicked()
    {
        me = this;
        
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int refresh;
                
                try
                {
                    // Converts seconds to milliseconds, so the default "5" gives 5000; any text
                    // that is not an integer shows an error and leaves monitoring off.
                    refresh = Integer.parseInt(me.refreshTf.getText()) * 1000;
                }
                catch(Exception e2)
                {
                    JOptionPane.showMessageDialog(null, "Refresh time ("
                            + me.refreshTf.getText() + ") is not valid "
                            + "integer number!", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                int dialogButton = JOptionPane.showConfirmDialog(null,
                    "Would You Like to Clear Graph Data, First?",
                    "Warning", JOptionPane.YES_NO_OPTION);
                
                // Yes calls restoreChart on every port C item before the first read; No keeps the
                // existing chart data.
                if(dialogButton == JOptionPane.YES_OPTION)
                    for (PortCMonitoringItem portCMonitoringItem : portCItems)
                        portCMonitoringItem.restoreChart();
                
                GStatusBar s = me.parent.parent.getStatusBar();
                s.startReceiveProgress();
                
                me.monitoringThread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        int k;
                        
                        s.setMessage("Done!", GStatusBar.MessageType.INFO);
                        me.readMonitoringAndControlBtn.setEnabled(false);
                        me.startMonitoringBtn.setVisible(false);
                        me.stopMonitoringBtn.setVisible(true);
                        monitoring = true;
                        
                        // Disables the parent tabs, device list, Export and port A status buttons
                        // while the loop runs; StopMonitoring enables them again.
                        parent.setEnabled(false);
                        parent.parent.deviceList.setEnabled(false);
                        me.exportBtn.setEnabled(false);
                        for (PortAMonitoringItem item : portAItems)
                            item.getStatusButton().setEnabled(false);
                     
                        // Each pass is one read with retries followed by a sleep of refresh
                        // milliseconds.
                        while(me.monitoring)
                        {
                            // up to 5 read attempts, one second apart
                            for(k = 0; k < 5; k++)
                            {
                                try
                                {
                                    // A successful Read breaks out with k still below 5.
                                    me.Read();
                                    break;
                                }
                                catch(IOException 
                                        | NullPointerException 
                                        | ArrayIndexOutOfBoundsException 
                                        | NumberFormatException ex){}
                                catch(DAEDevice.InvalidDAEDevice ex)
                                {
                                    parent.parent.getStatusBar().setMessage("Device not valid!", GStatusBar.MessageType.ERR);
                                    StopMonitoring();
                                }
                                
                                try
                                {
                                    Thread.sleep(1000);
                                } 
                                catch(InterruptedException ex){}
                                
                            }
                            
                            // k exceeds 4 only when all five attempts failed and the loop ran out,
                            // for example k = 5 after failures at k = 0 to 4. StopMonitoring then
                            // clears monitoring so the outer loop ends.
                            if(k > 4)
                            {
                                s.setMessage("Error while reading!!", GStatusBar.MessageType.ERR);
                                StopMonitoring();
                            }
                            
                            try
                            {
                                // Waits the user interval, for example 5000 ms, between passes, on
                                // top of any one-second retry pauses.
                                Thread.sleep(refresh);
                            }
                            catch(InterruptedException ex)
                            {
                                
                            }
                        }
                    }
                };
                
                me.monitoringThread.start();
            }
        };
    }
    /**
     * Builds the stop button listener, which only hands off to StopMonitoring.
     */
    private ActionListener onStopMonitoringBtnClicked()
    {
        me = this;
        
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                StopMonitoring();
            }
        };
    }
    
    /**
     * Builds the Export listener. It writes one record per entry of the first port C item's
     * sampleTimes list, taking the time from sampleTimes. For each port C item it adds the
     * description, the matching sampleValues and sampleRawValues entries and the dimension cut from
     * the status text. The XML text is built before the save dialog opens.
     */
    private ActionListener onExportBtnClicked()
    {
        me = this;
        
        return new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e1)
            {
                GStatusBar s = me.parent.parent.getStatusBar();
                s.setMessage("Exporting...", GStatusBar.MessageType.INFO);
                File file = null;
                StringBuilder logBuilder = new StringBuilder();
                
                logBuilder.append("<?xml version=\"1.0\"?>");
                logBuilder.append("<log>");

                // Precondition: every port C item's sampleValues and sampleRawValues hold at least as
                // many entries as item 0's sampleTimes.
                int count = portCItems.get(0).sampleTimes.size();
                for(int i = 0; i < count; i++)
                {
                    logBuilder.append("<record_" + i + ">");
                    logBuilder.append("<time>");
                    logBuilder.append(portCItems.get(0).sampleTimes.get(i));
                    logBuilder.append("</time>");
                    for(int k = 0; k < portCItems.size(); k++)
                    {
                        // Elements are numbered from 0 here, so PortC.0 holds item 0 of
                        // portCItems.
                        logBuilder.append("<PortC." + k + ">");
                        
                        logBuilder.append("<Description>");
                        // Markup characters are escaped, so any description gives well-formed XML.
                        logBuilder.append(portCItems.get(k).getDescrLabel().getText()
                                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                        logBuilder.append("</Description>");
                        
                        logBuilder.append("<Value>");
                        logBuilder.append(portCItems.get(k).sampleValues.get(i));
                        logBuilder.append("</Value>");
                        
                        logBuilder.append("<Value2>");
                        logBuilder.append(portCItems.get(k).sampleRawValues.get(i));
                        logBuilder.append("</Value2>");
                        
                        logBuilder.append("<Dimension>");
                        // Takes the status text from its first '[' to the end, for example "12 /
                        // [x]" gives "[x]". The text must contain '[', since indexOf otherwise
                        // returns -1 and substring(-1) throws.
                        logBuilder.append(portCItems.get(k).getStatusLabel().getText().substring(
                                portCItems.get(k).getStatusLabel().getText().indexOf("[")));
                        logBuilder.append("</Dimension>");
                        
                        logBuilder.append("</PortC." + k + ">");
                    }
                    
                    logBuilder.append("</record_" + i + ">");
                }

                logBuilder.append("</log>");
                

                
                JFileChooser fileChooser = new JFileChooser();
                FileNameExtensionFilter filter = new FileNameExtensionFilter("XML Files", "xml");
                fileChooser.setFileFilter(filter);
                if(fileChooser.showSaveDialog(me) == 
                    JFileChooser.APPROVE_OPTION)
                {
                    File f = fileChooser.getSelectedFile();
                    String file_name = f.toString();
                    // Appends .xml when it is missing, so "log" becomes "log.xml" while "log.xml"
                    // stays as it is.
                    if(!file_name.endsWith(".xml"))
                        file_name += ".xml";
                    file = new File(file_name);
                }
                
                // If the dialog was cancelled, file is still null, FileWriter throws
                // NullPointerException, and the second catch reports that nothing was exported.
                try(BufferedWriter output = new BufferedWriter(new FileWriter(file)))
                {
                    output.write(logBuilder.toString());
                    s.setMessage("Data exported!", GStatusBar.MessageType.SUC);
                }
                catch(IOException e)
                {
                    s.setMessage("No data exported!", GStatusBar.MessageType.ERR);
                }
                catch(NullPointerException e2)
                {
                    s.setMessage("No data exported!", GStatusBar.MessageType.ERR);
                }
            }
        };
    }
}
