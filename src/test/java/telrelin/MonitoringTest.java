/*
 * Drives the Monitoring and control tab against a TestSupport.Device shared by the whole class.
 * Each test opens a new window in its own temporary home, connects it and keeps the tab in tab.
 * readOnce performs a single read and waits for "Done!". startMonitoring types the period and
 * queues the Start click, because dialogs follow that the test answers itself. The checks cover
 * how read values fill the port items and samples, switching an output, the monitoring loop and
 * the XML export.
 */
package telrelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import telrelin.panels.MonitoringAndControl;

/** The Monitoring control tab against the stand-in. */
class MonitoringTest {

    static TestSupport.Device device;

    @TempDir
    File home;

    MainWindow w;
    MonitoringAndControl tab;

    @BeforeAll
    static void startDevice() throws Exception {
        device = new TestSupport.Device();
    }

    @AfterAll
    static void stopDevice() {
        device.close();
    }

    @BeforeEach
    void start() {
        w = TestSupport.newWindow(home);
        device.connect(w);
        tab = w.tabs.monitoringAndControlTab;
    }

    @AfterEach
    void close() {
        w.dispose();
    }

    void readOnce() {
        TestSupport.clickAndWait(w, tab.readMonitoringAndControlBtn, "Done!");
    }

    void startMonitoring(String period) {
        // The first text field of the tab holds the monitoring period.
        TestSupport.find(tab, JTextField.class).get(0).setText(period);
        TestSupport.clickLater(tab.startMonitoringBtn);
    }

    @Test
    void readOnceFillsThePortItemsWithTheDevicesValues() throws Exception {
        // Only output 2 is switched on before the read, so output 3 must still show OFF.
        device.send("AS2", "1");
        readOnce();

        assertEquals("Out2", tab.portAItems.get(2).getDescrLabel().getText());
        assertEquals("ON", tab.portAItems.get(2).getStatusButton().getText());
        assertEquals("OFF", tab.portAItems.get(3).getStatusButton().getText());
        assertEquals("In1", tab.portBItems.get(1).getDescrLabel().getText());
        assertEquals("ON", tab.portBItems.get(1).getStatusLabel().getText());
        assertEquals("Analog4", tab.portCItems.get(4).getDescrLabel().getText());
        // Analog input 4 answers raw 450, which shows as 450 on the bar and as 2.20 [V] in the
        // label. Both forms are also stored as the first sample.
        assertEquals(450, tab.portCItems.get(4).getProgressBar().getValue());
        assertEquals("450 / 2.20[V]", tab.firstPage.items.get(4).statusLabel.getText());
        assertEquals(2.2, tab.portCItems.get(4).sampleValues.get(0));
        assertEquals(450.0, tab.portCItems.get(4).sampleRawValues.get(0));
    }

    @Test
    void portAButtonSwitchesTheOutputOnTheDevice() throws Exception {
        readOnce();
        // A switch reports "DONE!" in capitals, not the "Done!" a read shows.
        TestSupport.clickAndWait(w, tab.portAItems.get(10).getStatusButton(), "DONE!");
        TestSupport.onEdt(() -> { }); // the button shows the sent state on the event thread

        assertEquals("1", device.ask("ASA"));
        assertEquals("ON", tab.portAItems.get(10).getStatusButton().getText());
    }

    @Test
    void aQuickSecondClickSendsAndShowsTheSameState() throws Exception {
        readOnce();
        JButton b = tab.portAItems.get(9).getStatusButton();
        // Two clicks run back to back on the event thread. Each must send AS9=1, and after a pause
        // and an event-thread flush the button must still show ON.
        TestSupport.onEdt(() -> {
            b.doClick();
            b.doClick();
        });
        TestSupport.waitFor("two switches", () -> new ArrayList<>(device.output).stream().filter(l -> l.contains("AS9=1")).count() == 2);
        CyroLor_2.sleep(500);
        TestSupport.onEdt(() -> { });

        assertEquals("1", device.ask("AS9"));
        assertEquals("ON", b.getText());
    }

    @Test
    void monitoringGathersSamplesUntilStopped() throws Exception {
        startMonitoring("1");
        // Start first asks in a Warning dialog whether to clear the samples, and No keeps them.
        JDialog clear = TestSupport.dialog("Warning");
        TestSupport.onEdt(TestSupport.button(clear.getContentPane(), "No")::doClick);

        TestSupport.waitFor("two samples", () -> tab.portCItems.get(0).sampleTimes.size() >= 2);
        // While monitoring runs, the single Read and the device list are disabled. Stop must
        // enable them again and bring back the Start button.
        assertFalse(tab.readMonitoringAndControlBtn.isEnabled());
        assertFalse(w.deviceList.isEnabled());
        TestSupport.onEdt(tab.stopMonitoringBtn::doClick);

        TestSupport.waitFor("the monitoring thread to end", () -> !tab.monitoringThread.isAlive());
        assertTrue(tab.readMonitoringAndControlBtn.isEnabled());
        assertTrue(tab.startMonitoringBtn.isVisible());
        assertTrue(w.deviceList.isEnabled());
        // Each gathered sample must also reach the chart series.
        assertTrue(tab.portCItems.get(0).chartSeries.getItemCount() >= 2);
    }

    @Test
    void aPeriodThatIsNotAnIntegerIsRefused() {
        // 1.5 is not a whole number, so an error dialog appears and no monitoring thread is ever
        // created.
        startMonitoring("1.5");
        JDialog error = TestSupport.dialog("Error");
        TestSupport.onEdt(TestSupport.button(error.getContentPane(), "OK")::doClick);

        assertNull(tab.monitoringThread);
        assertTrue(tab.startMonitoringBtn.isVisible());
    }

    @Test
    void exportWritesTheSamplesAsXml() throws Exception {
        readOnce();
        readOnce();
        TestSupport.clickLater(TestSupport.button(tab, "Export"));
        DeviceListTest.answerFileChooser("Save", new File(home, "samples"));
        TestSupport.waitFor("export", () -> "Data exported!".equals(w.getStatusBar().getMessage()));

        // Two reads give two sample elements. The name "samples" was saved as samples.xml.
        Document log = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(home, "samples.xml"));
        assertEquals(2, log.getDocumentElement().getChildNodes().getLength());
        // Each sample holds eight analog entries, so item 7 is Analog7 in the first sample and
        // item 15 the same input in the second.
        assertEquals("Analog7", log.getElementsByTagName("Description").item(7).getTextContent());
        assertEquals("3.67", log.getElementsByTagName("Value").item(7).getTextContent());
        assertEquals("750.0", log.getElementsByTagName("Value2").item(15).getTextContent());
        assertEquals("[V]", log.getElementsByTagName("Dimension").item(0).getTextContent());
    }
}
