/*
 * Checks start-up and the About dialog by driving the program's real windows. The first test
 * starts the program through TelreLin.main, then inspects the visible main window and the splash
 * screen; the second builds a window through TestSupport and opens About with F2. Each test stores
 * its window in the shared field, which close disposes.
 */
package telrelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import telrelin.dialogs.AboutThisSoftwareDialog;

class StartTest {

    /**
     * JUnit gives each test a new empty folder, used as the home folder.
     */
    @TempDir
    File home;

    MainWindow window;

    @AfterEach
    void close() {
        window.dispose();
    }

    @Test
    void startShowsTheMainWindowWithNineTabsTheDefaultControllerAndTheStatusBar() {
        // Set before main runs, so start-up works on this test's own home folder.
        System.setProperty("user.home", home.getPath());
        TelreLin.main(new String[0]);
        // main hands back no window, so it is looked up among all frames; the last showing
        // MainWindow wins.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainWindow && f.isShowing()) {
                window = (MainWindow) f;
            }
        }

        assertEquals(9, window.tabs.getTabCount());
        assertEquals("Settings", window.tabs.getTitleAt(0));
        assertEquals("Wi-Fi Settings", window.tabs.getTitleAt(8));
        assertEquals(1, window.deviceList.getModel().getSize());
        assertEquals("Controller 1", window.deviceList.getModel().getElementAt(0).toString());
        assertEquals("Done.", window.getStatusBar().getMessage());
        assertTrue(window.getStatusBar().isShowing());
        assertTrue(new File(window.appDataDevicesFile).isFile());
        for (Window w : Window.getWindows()) {
            // Once start-up is done, no splash may still be displayable.
            assertFalse(w instanceof SplashScreen && w.isDisplayable());
        }

        SplashScreen[] splash = new SplashScreen[1];
        // Built on the event thread; the one-element array carries the splash out of the lambda.
        TestSupport.onEdt(() -> splash[0] = new SplashScreen());
        assertEquals(354, splash[0].getContentPane().getComponent(0).getWidth());
        assertEquals(344, splash[0].getContentPane().getComponent(1).getWidth());
        splash[0].dispose();
    }

    @Test
    void f2OpensAboutAndOkClosesIt() {
        window = TestSupport.newWindow(home);
        JMenu about = window.menuBar.getMenu(1);
        JMenuItem f2 = null;
        for (int i = 0; i < about.getItemCount(); i++) {
            if (KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0).equals(about.getItem(i).getAccelerator())) {
                f2 = about.getItem(i);
            }
        }

        // The item opens a modal dialog, so a direct click would not return until the dialog
        // closed; it is queued instead.
        TestSupport.clickLater(f2);
        AboutThisSoftwareDialog dialog = TestSupport.showing(AboutThisSoftwareDialog.class);
        assertTrue(dialog.isModal());
        assertTrue(TestSupport.find(dialog.getContentPane(), JLabel.class).stream()
                .anyMatch(l -> window.getTitle().equals(l.getText())));

        // invokeAndWait returns only after the click has run, so the dialog is already hidden.
        TestSupport.onEdt(TestSupport.button(dialog.getContentPane(), "OK")::doClick);
        assertFalse(dialog.isShowing());
    }
}
