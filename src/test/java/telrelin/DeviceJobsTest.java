/*
 * Drives each job that talks to the device through the GUI, as a user would. A TestSupport.Device
 * is started once for the class, and each test gets a fresh MainWindow in a new temporary home
 * that connect points at it. A test clicks a button with clickAndWait, which returns once the
 * expected status message appears. It then checks the device with ask, or primes it with send
 * before a read. Because the device is shared, whatever one test leaves on it is what later tests
 * read.
 */
package telrelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs that talk to the device, run against the stand-in. */
class DeviceJobsTest {

    /**
     * Static, so one device serves all tests. It is opened in startDevice and closed in
     * stopDevice.
     */
    static TestSupport.Device device;

    /**
     * JUnit supplies a new empty folder for each test, and start hands it to newWindow.
     */
    @TempDir
    File home;

    MainWindow w;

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
    }

    @AfterEach
    void close() {
        w.dispose();
    }

    @Test
    void connectTakesTheNameFromTheDevice() throws Exception {
        // The device reports the name before Connect is pressed. The status message and the first
        // list entry must then both carry it.
        device.send("MNA", "Greenhouse");
        TestSupport.clickAndWait(w, w.tabs.settingsTab.connectBtn,
                "Connection successful! Device \"Greenhouse\" is ready for use!");
        assertEquals("Greenhouse", w.deviceList.getModel().getElementAt(0).toString());
    }

    @Test
    void connectWithAWrongPasswordFails() {
        // With a bad password the connection fails and the controller keeps its default name,
        // "Controller 1". The expected message is spelled exactly as the code writes it.
        w.getCurrentDevice().setPassword("wrong");
        TestSupport.clickAndWait(w, w.tabs.settingsTab.connectBtn, "Connection failded!");
        assertEquals("Controller 1", w.getCurrentDevice().getName());
    }

    @Test
    void renameSendsTheNameToTheDevice() throws Exception {
        // clickLater is used because Rename opens a modal dialog that would block a direct click.
        // The dialog is then answered from this thread.
        TestSupport.clickLater(TestSupport.button(w.getContentPane(), "Rename"));
        DeviceListTest.answerDeviceDialog("Cold & dry store", "Edit");
        // The write happens on a worker thread, so this polls the device. An exception from ask
        // counts as not yet written.
        TestSupport.waitFor("MNA on the device", () -> {
            try {
                return "Cold & dry store".equals(device.ask("MNA"));
            } catch (Exception ex) {
                return false;
            }
        });
    }

    @Test
    void rebootAndLoadDefaultsReachTheDevice() throws Exception {
        TestSupport.clickAndWait(w, TestSupport.button(w.getContentPane(), "Reboot"), "Done!");
        assertTrue(device.output.contains("rebooting"));

        // SBR is first set away from 9600, so reading 9600 afterwards proves the default load
        // changed it.
        device.send("SBR", "300");
        TestSupport.clickAndWait(w, TestSupport.button(w.getContentPane(), "Load default settings"), "Done!");
        assertEquals("9600", device.ask("SBR"));
    }

    @Test
    void portAWriteThenRead() throws Exception {
        TestSupport.clickAndWait(w, w.tabs.portATab.readPortABtn, "Done!");
        // Row 11 goes out under keys ending in B: AMB, ANB and ACB. Mode index 12 is sent as C.
        PortAItem row = w.tabs.portATab.portAItems.get(11);
        row.modeComboBox.setSelectedIndex(12);
        row.ONTextField.setText("42");
        row.descrTextField.setText("Pump11");
        TestSupport.clickAndWait(w, w.tabs.portATab.writePortABtn, "Done!");
        assertEquals("C", device.ask("AMB"));
        assertEquals("42", device.ask("ANB"));
        assertEquals("Pump11", device.ask("ACB"));

        // The widgets are blanked before the read, so the values checked afterwards can only come
        // from the device.
        row.modeComboBox.setSelectedIndex(0);
        row.ONTextField.setText("");
        row.descrTextField.setText("");
        TestSupport.clickAndWait(w, w.tabs.portATab.readPortABtn, "Done!");
        assertEquals(12, row.modeComboBox.getSelectedIndex());
        assertEquals("42", row.ONTextField.getText());
        assertEquals("Pump11", row.descrTextField.getText());
    }

    @Test
    void aModeOutsideTheListIsReportedAndFreesTheGui() throws Exception {
        // K is not among the listed modes. Both the tab's Read and the main window's Read on the
        // Port A tab must report "Connection lost!".
        device.send("AM3", "K");
        TestSupport.clickAndWait(w, w.tabs.portATab.readPortABtn, "Connection lost!");
        TestSupport.onEdt(() -> w.tabs.setSelectedComponent(w.tabs.portATab));
        TestSupport.clickAndWait(w, w.readBtn, "Connection lost!");
        // The Port A Read button must be enabled again after the failure, showing the GUI was
        // released.
        TestSupport.waitFor("the GUI freed", w.tabs.portATab.readPortABtn::isEnabled);
        device.send("YDF", "1");
    }

    @Test
    void writeWithAnEmptyFieldIsRefused() throws Exception {
        TestSupport.clickAndWait(w, w.tabs.portATab.readPortABtn, "Done!");
        // Row 15's t1 field is blanked after a full read, so only that one field is empty when
        // Write runs.
        w.tabs.portATab.portAItems.get(15).t1TextField.setText("");
        TestSupport.clickAndWait(w, w.tabs.portATab.writePortABtn,
                "One or more fields contains empty data! Request refused!");
    }

    @Test
    void portBWriteThenRead() throws Exception {
        TestSupport.clickAndWait(w, w.tabs.portBTab.readPortBBtn, "Done!");
        PortBItem row = w.tabs.portBTab.portBItems.get(6);
        // For row 6, mode index 2 goes out as 2. Port A index 11 goes out as B, and a ticked
        // remote box as 1.
        row.modeComboBox.setSelectedIndex(2);
        row.portAComboBox.setSelectedIndex(11);
        row.remoteCheckBox.setSelected(true);
        TestSupport.clickAndWait(w, w.tabs.portBTab.writePortBBtn, "Done!");
        assertEquals("2", device.ask("BM6"));
        assertEquals("B", device.ask("BP6"));
        assertEquals("1", device.ask("BR6"));

        row.modeComboBox.setSelectedIndex(0);
        row.portAComboBox.setSelectedIndex(0);
        row.remoteCheckBox.setSelected(false);
        TestSupport.clickAndWait(w, w.tabs.portBTab.readPortBBtn, "Done!");
        assertEquals(2, row.modeComboBox.getSelectedIndex());
        assertEquals(11, row.portAComboBox.getSelectedIndex());
        assertTrue(row.remoteCheckBox.isSelected());
    }

    @Test
    void portCWriteThenRead() throws Exception {
        TestSupport.clickAndWait(w, w.tabs.portCTab.readPortCBtn, "Done!");
        PortCItem row = w.tabs.portCTab.portCItems.get(5);
        row.minTextField.setText("-40");
        row.labelTextField.setText("degC");
        // Pin index 13 goes out as D under key CP5, the same letter scheme as the Port A rows.
        row.portAPinComboBox.setSelectedIndex(13);
        TestSupport.clickAndWait(w, w.tabs.portCTab.writePortCBtn, "Done!");
        assertEquals("-40", device.ask("CI5"));
        assertEquals("degC", device.ask("CS5"));
        assertEquals("D", device.ask("CP5"));

        row.minTextField.setText("");
        row.labelTextField.setText("");
        row.portAPinComboBox.setSelectedIndex(0);
        TestSupport.clickAndWait(w, w.tabs.portCTab.readPortCBtn, "Done!");
        assertEquals("-40", row.minTextField.getText());
        assertEquals("degC", row.labelTextField.getText());
        assertEquals(13, row.portAPinComboBox.getSelectedIndex());
    }

    @Test
    void adminWriteThenReadThroughTheMenu() throws Exception {
        // With the Admin tab selected, the main window's Write and Read act on the Admin panel.
        // Its only text field is the name.
        TestSupport.onEdt(() -> w.tabs.setSelectedComponent(w.tabs.adminTab));
        JTextField name = TestSupport.find(w.tabs.adminTab, JTextField.class).get(0);
        name.setText("North wing");
        TestSupport.clickAndWait(w, w.writeBtn, "Done!");
        assertEquals("North wing", device.ask("MNA"));

        device.send("MNA", "South wing");
        TestSupport.clickAndWait(w, w.readBtn, "Done!");
        assertEquals("South wing", name.getText());
    }

    @Test
    void clockWriteThenRead() throws Exception {
        List<JTextField> f = TestSupport.find(w.tabs.clockTab, JTextField.class);
        String[] time = {"05", "04", "03", "02", "01", "2027"};
        // The six fields hold, in order, second, minute, hour, day, month and year. The device
        // gets them as day.month.year/hour:minute:second.
        for (int i = 0; i < 6; i++) {
            f.get(i).setText(time[i]);
        }
        TestSupport.clickAndWait(w, w.tabs.clockTab.writeBtn, "Done!");
        assertEquals("02.01.2027/03:04:05", device.ask("RTC"));

        f.forEach(t -> t.setText(""));
        // An offset of -3 is shown split over two combo boxes, the sign in the first and the
        // number in the second. An empty offset reads as 0.
        device.send("RZO", "-3");
        TestSupport.clickAndWait(w, w.tabs.clockTab.readBtn, "Done!");
        for (int i = 0; i < 6; i++) {
            assertEquals(time[i], f.get(i).getText());
        }
        List<JComboBox> offset = TestSupport.find(w.tabs.clockTab, JComboBox.class);
        assertEquals("-", offset.get(0).getSelectedItem());
        assertEquals("3", offset.get(1).getSelectedItem());

        device.send("RZO", "");
        TestSupport.clickAndWait(w, w.tabs.clockTab.readBtn, "Done!");
        assertEquals("0", offset.get(1).getSelectedItem());
    }

    @Test
    void serialPortWriteThenRead() throws Exception {
        JTextField address = TestSupport.find(w.tabs.serialPortTab, JTextField.class).get(0);
        List<JComboBox> c = TestSupport.find(w.tabs.serialPortTab, JComboBox.class);
        address.setText("1F");
        // Index 3 of the second box goes out as 4, and index 0 of the third as 7. Read back, index
        // 3 of the second box is ODD.
        c.get(0).setSelectedItem("115200");
        c.get(1).setSelectedIndex(3);
        c.get(2).setSelectedIndex(0);
        TestSupport.clickAndWait(w, w.tabs.serialPortTab.writeBtn, "Done!");
        assertEquals("1F", device.ask("SAD"));
        assertEquals("115200", device.ask("SBR"));
        assertEquals("4", device.ask("SPT"));
        assertEquals("7", device.ask("STT"));

        address.setText("");
        c.forEach(b -> b.setSelectedIndex(1));
        TestSupport.clickAndWait(w, w.tabs.serialPortTab.readBtn, "Done!");
        assertEquals("1F", address.getText());
        assertEquals("115200", c.get(0).getSelectedItem());
        assertEquals("ODD", c.get(1).getSelectedItem());
        assertEquals(0, c.get(2).getSelectedIndex());
    }

    @Test
    void wiFiWriteThenRead() throws Exception {
        TestSupport.clickAndWait(w, w.tabs.wifiSettingsTab.readBtn, "Done!");
        List<JTextField> f = TestSupport.find(w.tabs.wifiSettingsTab, JTextField.class);
        List<JComboBox> c = TestSupport.find(w.tabs.wifiSettingsTab, JComboBox.class);
        // The fourth text field carries WSI. Indexes 2 and 1 of the two boxes both go out as 2.
        f.get(3).setText("Lab_Net");
        c.get(0).setSelectedIndex(2);
        c.get(1).setSelectedIndex(1);
        TestSupport.clickAndWait(w, w.tabs.wifiSettingsTab.writeBtn, "Done!");
        assertEquals("Lab_Net", device.ask("WSI"));
        assertEquals("2", device.ask("WRG"));
        assertEquals("2", device.ask("WOD"));

        f.get(3).setText("");
        c.forEach(b -> b.setSelectedIndex(0));
        TestSupport.clickAndWait(w, w.tabs.wifiSettingsTab.readBtn, "Done!");
        assertEquals("Lab_Net", f.get(3).getText());
        assertEquals(2, c.get(0).getSelectedIndex());
        assertEquals(1, c.get(1).getSelectedIndex());
        // The read must also put 70% in some label of the tab.
        assertTrue(TestSupport.find(w.tabs.wifiSettingsTab, JLabel.class).stream().anyMatch(l -> "70%".equals(l.getText())));
    }

    @Test
    void menuWriteOnTheWiFiTabSendsAndFreesTheGui() throws Exception {
        // The main window's Read and Write act on the selected tab, here WiFi. Afterwards the
        // tab's own Write button must be enabled again.
        TestSupport.onEdt(() -> w.tabs.setSelectedComponent(w.tabs.wifiSettingsTab));
        TestSupport.clickAndWait(w, w.readBtn, "Done!");
        TestSupport.find(w.tabs.wifiSettingsTab, JTextField.class).get(3).setText("Menu_Net");
        TestSupport.clickAndWait(w, w.writeBtn, "Done!");
        assertEquals("Menu_Net", device.ask("WSI"));
        assertTrue(w.tabs.wifiSettingsTab.writeBtn.isEnabled());
    }
}
