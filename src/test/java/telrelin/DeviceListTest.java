/*
 * Covers the controller list kept by MainWindow: adding, renaming, removing, deleting through the
 * dialog, saving to and loading from its file, export and import, and the Exit menu item. Each
 * start builds a window in the same temporary home and records it so close disposes them all. A
 * second start in one test therefore loads the file the first window wrote. The static helpers
 * answer modal dialogs from the test thread, and DeviceJobsTest reuses them.
 */
package telrelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeviceListTest {

    @TempDir
    File home;

    /**
     * Every window a test opens, so the AfterEach step can dispose each one.
     */
    final List<MainWindow> windows = new ArrayList<>();

    @AfterEach
    void close() {
        windows.forEach(MainWindow::dispose);
    }

    MainWindow start() {
        MainWindow w = TestSupport.newWindow(home);
        windows.add(w);
        return w;
    }

    /** Answers the open DeviceDialog: types the name, releases a key and presses its button. */
    static void answerDeviceDialog(String name, String button) {
        DeviceDialog dialog = TestSupport.showing(DeviceDialog.class);
        JTextField nameTf = TestSupport.find(dialog.getContentPane(), JTextField.class).get(0);
        TestSupport.onEdt(() -> {
            nameTf.setText(name);
            // setText fires no key event, so a KEY_RELEASED is sent by hand. The field's key
            // listeners see the new name before the button is pressed.
            nameTf.dispatchEvent(new KeyEvent(nameTf, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
            TestSupport.button(dialog.getContentPane(), button).doClick();
        });
    }

    static void addController(MainWindow w, String name) {
        // The dialog is modal, so the click is queued and the dialog is answered from this thread.
        TestSupport.clickLater(TestSupport.button(w.getContentPane(), "Add new controller"));
        answerDeviceDialog(name, "Add");
        TestSupport.waitFor("the new controller listed", () -> listed(w).contains(name));
    }

    static List<String> listed(MainWindow w) {
        List<String> names = new ArrayList<>();
        // Names are compared through toString of each model element, in list order.
        for (int i = 0; i < w.deviceList.getModel().getSize(); i++) {
            names.add(w.deviceList.getModel().getElementAt(i).toString());
        }
        return names;
    }

    static void answerFileChooser(String title, File file) {
        // Finds the open dialog by its title, then picks the first JFileChooser inside it.
        // approveSelection closes it as if the user confirmed.
        JDialog dialog = TestSupport.dialog(title);
        JFileChooser chooser = TestSupport.find(dialog.getContentPane(), JFileChooser.class).get(0);
        TestSupport.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    static JMenuItem menuItem(MainWindow w, String text) {
        // Searches only the first menu. get throws if no item has this exact text.
        return TestSupport.find(w.menuBar.getMenu(0).getPopupMenu(), JMenuItem.class).stream()
                .filter(i -> text.equals(i.getText())).findFirst().get();
    }

    @Test
    void addedControllerIsSavedAndReadByTheNextStart() throws Exception {
        MainWindow w = start();
        addController(w, "Lab bench");
        TestSupport.onEdt(() -> { }); // updateDevices lists it first, then writes the file
        assertTrue(Files.readString(new File(w.appDataDevicesFile).toPath()).contains("Lab bench"));

        // The second window reads the saved file, so both controllers are listed in the order they
        // were added.
        assertEquals(List.of("Controller 1", "Lab bench"), listed(start()));
    }

    @Test
    void renameChangesTheListedName() {
        MainWindow w = start();
        TestSupport.clickLater(TestSupport.button(w.getContentPane(), "Rename"));
        answerDeviceDialog("Pump house", "Edit");

        TestSupport.waitFor("the new name listed", () -> listed(w).equals(List.of("Pump house")));
    }

    @Test
    void removeDropsTheCurrentControllerButNeverTheLastOne() {
        MainWindow w = start();
        addController(w, "Spare");

        // Removing the current controller, "Controller 1", leaves "Spare", which becomes current
        // with address 192.168.0.2.
        TestSupport.clickLater(TestSupport.button(w.getContentPane(), "Remove"));
        JDialog confirm = TestSupport.dialog("Warning");
        TestSupport.onEdt(TestSupport.button(confirm.getContentPane(), "Yes")::doClick);
        TestSupport.waitFor("one controller left", () -> listed(w).equals(List.of("Spare")));
        assertEquals("Spare", w.getCurrentDevice().getName());
        assertEquals("192.168.0.2", w.getCurrentDevice().getIp());

        // With one controller left, Remove shows an error dialog, and the list stays unchanged
        // after OK.
        TestSupport.clickLater(TestSupport.button(w.getContentPane(), "Remove"));
        JDialog error = TestSupport.dialog("Error");
        assertTrue(TestSupport.find(error.getContentPane(), JLabel.class).stream()
                .anyMatch(l -> l.getText().contains("at least one device")));
        TestSupport.onEdt(TestSupport.button(error.getContentPane(), "OK")::doClick);
        assertEquals(List.of("Spare"), listed(w));
    }

    @Test
    void theDeleteDialogRemovesTheCurrentController() {
        MainWindow w = start();
        addController(w, "Spare");

        // Mode 2 opens the dialog with a Delete button. The dialog is created on the event thread
        // because it blocks while shown.
        SwingUtilities.invokeLater(() -> new DeviceDialog(w, 2));
        answerDeviceDialog("Controller 1", "Delete");
        assertEquals("Spare", w.allDevices.get(0).getName());
        assertEquals(1, w.allDevices.size());
    }

    @Test
    void aMalformedOrEmptyDeviceFileStartsWithTheDefaultController() throws Exception {
        File file = new File(start().appDataDevicesFile);
        // Both contents are rejected, and each new window falls back to the single default
        // controller.
        for (String content : List.of("two;", "0;")) {
            Files.writeString(file.toPath(), content);
            assertEquals(List.of("Controller 1"), listed(start()));
        }
    }

    @Test
    void exportWritesAFileThatImportReadsBack() {
        MainWindow w = start();
        w.getCurrentDevice().setIp("127.0.0.1");
        // The name contains a semicolon, so the export and import must keep separators inside a
        // value.
        addController(w, "Boiler; room");
        File exported = new File(home, "devices.dat");

        TestSupport.clickLater(menuItem(w, "Export devices"));
        answerFileChooser("Save", exported);
        TestSupport.waitFor("export", () -> "Exported 2 devices!".equals(w.getStatusBar().getMessage()));

        TestSupport.clickLater(menuItem(w, "Import devices"));
        answerFileChooser("Open", exported);
        TestSupport.waitFor("import", () -> "Imported 2 devices!".equals(w.getStatusBar().getMessage()));
        assertEquals(List.of("Controller 1", "Boiler; room", "Controller 1", "Boiler; room"), listed(w));
        assertEquals("127.0.0.1", w.allDevices.get(2).getIp());
        assertEquals(80, w.allDevices.get(3).getPort());
    }

    @Test
    void importOfAFileWithoutDevicesIsRefused() throws Exception {
        MainWindow w = start();
        File junk = new File(home, "junk.txt");
        Files.writeString(junk.toPath(), "not a device list");

        TestSupport.clickLater(menuItem(w, "Import devices"));
        answerFileChooser("Open", junk);
        // A file with no device data is refused, and the list keeps its single controller.
        TestSupport.waitFor("refusal", () -> "File doesn't contains valid data!".equals(w.getStatusBar().getMessage()));
        assertEquals(1, w.allDevices.size());
    }

    @Test
    void exitDisposesTheMainWindow() {
        MainWindow w = start();
        TestSupport.onEdt(menuItem(w, "Exit")::doClick);
        assertFalse(w.isDisplayable());
    }
}
