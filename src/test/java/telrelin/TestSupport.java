package telrelin;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** Drives the program's own windows as a user would, and starts the device stand-in of stubs/. */
final class TestSupport {

    private TestSupport() {
    }

    /** Builds the main window as TelreLin.main does, on a home folder of the test's own. */
    static MainWindow newWindow(File home) {
        System.setProperty("user.home", home.getPath());
        return new MainWindow();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            CyroLor_2.sleep(50);
        }
    }

    static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    /** Clicks a button whose action opens a modal dialog, so the click must not be waited for. */
    static void clickLater(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Clicks and waits for the status bar message that ends the job and for the button to be free. */
    static void clickAndWait(MainWindow w, AbstractButton b, String message) {
        w.getStatusBar().setMessage("", GStatusBar.MessageType.INFO);
        onEdt(b::doClick);
        waitFor(message, () -> message.equals(w.getStatusBar().getMessage()) && b.isEnabled());
    }

    /** The components of a type below root, in the order they were added. */
    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }

    static JButton button(Container root, String text) {
        return find(root, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    static <T extends Window> T showing(Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor("a " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.add(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    static JDialog dialog(String title) {
        List<JDialog> found = new ArrayList<>();
        waitFor("dialog " + title, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    found.add((JDialog) w);
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The device stand-in of stubs/, started as its README says, on a free port. */
    static final class Device implements AutoCloseable {
        final Process process;
        final int port;
        final String password = "secret";
        final List<String> output = Collections.synchronizedList(new ArrayList<>());

        Device() throws Exception {
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/DeviceStandIn.java", "0", password)
                    .redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String first = out.readLine();
            port = Integer.parseInt(first.substring(first.lastIndexOf(':') + 1));
            Thread reader = new Thread(() -> out.lines().forEach(output::add));
            reader.setDaemon(true);
            reader.start();
        }

        /** Points the window's current device at this stand-in, as the Settings tab does. */
        void connect(MainWindow w) {
            w.getCurrentDevice().setIp("127.0.0.1");
            w.getCurrentDevice().setPort(port);
            w.getCurrentDevice().setPassword(password);
            onEdt(w.tabs.settingsTab::Read);
        }

        /** Sends KEY=value, or KEY=? for a null value, and gives the device's answer. */
        String send(String key, String value) throws Exception {
            GColonType answer = new GColonType();
            answer.add(new URL("http://127.0.0.1:" + port + "/command.html?P=" + password + "&" + key + "="
                    + (value == null ? "?" : value) + "&"));
            // One key gives one value; an empty value gives "".
            return String.join("", answer.getAll());
        }

        String ask(String key) throws Exception {
            return send(key, null);
        }

        @Override
        public void close() {
            process.destroy();
        }
    }
}
