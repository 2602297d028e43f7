/*
 * Unit checks of the helpers the jobs rely on. ColonType covers how GColonType parses a device
 * page, keeps values with separators through a file, and maps widgets to and from text. Device
 * checks the request URLs DAEDevice builds and its three connection attempts. A single window is
 * opened and connected for that nested class. The animation test and FieldChecks cover GAnimation
 * and the input checks in IP, GValidator and GConverter.
 */
package telrelin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import CyroLor.GAnimation;

/** The rules the jobs rest on: answer parsing, request building and retries, and the field checks. */
class RulesTest {

    /**
     * Each test gets its own empty folder for the files it writes.
     */
    @TempDir
    File dir;

    @Nested
    class ColonType {

        @Test
        void deviceAnswerLosesItsPageAndKeysAndKeepsTheRequestOrder() throws Exception {
            File page = new File(dir, "answer.html");
            // The markup and the key before each equals sign are dropped. The values keep the
            // order they had on the page.
            Files.writeString(page.toPath(), "<!DOCTYPE html><html><body>MNA=Boiler room;CD0=1.60[V];AS1=0;</body></html>");
            GColonType c = new GColonType();
            c.add(page.toURI().toURL());

            assertEquals(List.of("Boiler room", "1.60[V]", "0"), c.getAll());
            assertEquals("Boiler room", c.get());
            // Skips the second value, so getInt parses the third, 0.
            c.get();
            assertEquals(0, c.getInt());
        }

        @Test
        void separatorsInsideValuesSurviveAFileRoundTrip() throws Exception {
            GColonType c = new GColonType();
            c.add(2);
            c.add("a;b");
            c.add(new JTextField("x;y"));
            String file = new File(dir, "list.dat").getPath();
            c.write(file);

            GColonType back = new GColonType();
            back.read(file);
            assertEquals(2, back.getInt());
            assertEquals("a;b", back.get());
            assertEquals("x;y", back.get());
            // Only three values were written, so a fourth get throws. That is the exception the
            // panels report as empty data.
            assertThrows(ArrayIndexOutOfBoundsException.class, back::get);
        }

        @Test
        void widgetsAreReadAndWrittenInTheirForms() {
            JComboBox<String> combo = new JComboBox<>(new String[] {"300", "9600"});
            JCheckBox box = new JCheckBox();
            // Each get takes the next value. 1 selects combo index 1, then 9600 selects by item
            // text, and 1 ticks the box. Once yes and no are set as the booleans, yes ticks it as
            // well.
            GColonType c = new GColonType("1;9600;1;yes;");
            c.get(combo);
            assertEquals(1, combo.getSelectedIndex());
            combo.setSelectedIndex(0);
            c.get(combo, GColonType.ComboType.ComboText);
            assertEquals("9600", combo.getSelectedItem());
            c.get(box);
            assertTrue(box.isSelected());
            c.setBooleanTrueFalseAs("yes", "no");
            box.setSelected(false);
            c.get(box);
            assertTrue(box.isSelected());

            GColonType out = new GColonType();
            out.setBooleanTrueFalseAs("yes", "no");
            out.add(box);
            out.add(combo);
            out.add(combo, GColonType.ComboType.ComboText);
            // The box becomes yes, the combo's index becomes 1, and its text becomes 9600, each
            // ended by a semicolon.
            assertEquals("yes;1;9600;", out.toString());
        }
    }

    @Nested
    class Device {

        /**
         * Static and opened once in start, so all Device tests share one connected window.
         */
        static TestSupport.Device standIn;
        static MainWindow w;

        @BeforeAll
        static void start(@TempDir File home) throws Exception {
            standIn = new TestSupport.Device();
            w = TestSupport.newWindow(home);
            standIn.connect(w);
        }

        @AfterAll
        static void stop() {
            w.dispose();
            standIn.close();
        }

        @Test
        void requestsNameEveryKeyAndPairParamsWithValues() throws Exception {
            DAEDevice d = w.getCurrentDevice();
            String base = "http://127.0.0.1:" + standIn.port + "/command.html?P=" + standIn.password + "&";

            assertEquals(List.of("In0", "0"), d.getParams("BC0", "BM0").getAll());
            // Each key asked goes out as KEY=? followed by an ampersand, after the password.
            assertEquals(base + "BC0=?&BM0=?&", d.getLastSendUrl());

            GColonType params = new GColonType("SAD;SDM;");
            GColonType values = new GColonType("2A;1;");
            assertEquals(List.of("2A", "1"), d.setParams(params, values).getAll());
            assertEquals(base + "SAD=2A&SDM=1&", d.getLastSendUrl());
            // setParams empties both lists it is given, so callers must build new ones for each
            // request.
            assertEquals("", params.toString());
            assertEquals("", values.toString());

            assertEquals(List.of("OFF", "ON"), d.getParamsAsOnOff("BV0", "BV1").getAll());
        }

        @Test
        void aDeviceThatDoesNotAnswerIsTriedThreeTimes() throws Exception {
            DAEDevice d = new DAEDevice(w);
            d.setIp("127.0.0.1");
            // The socket is closed when the try ends. The port it held is then free, and nothing
            // answers there.
            try (ServerSocket closed = new ServerSocket(0)) {
                d.setPort(closed.getLocalPort());
            }
            d.setPassword(standIn.password);

            assertThrows(IOException.class, () -> d.getParams("MNA"));
            // After the third failed attempt, getParams throws, and the status bar shows the last
            // attempt number.
            assertEquals("Unable to connect, attempt 3!", w.getStatusBar().getMessage());
        }
    }

    @Test
    void animationsMoveBackShrinkAndTakeNoStep() {
        JPanel c = new JPanel();
        c.setBounds(50, 50, 100, 20);
        // The timeout makes an animation that never finishes fail the test instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            GAnimation.animateByX(c, -3, 30);
            GAnimation.animateByY(c, -2, 20);
            GAnimation.animateByWidth(c, -4, 40);
            GAnimation.animateByY(c, 0, 20);
        });
        // From (50, 50, 100, 20): x moves by -3 to 47, y by -2 to 48 and width by -4 to 96. The
        // step of 0 leaves y unchanged, and the height is never touched.
        assertEquals(new Rectangle(47, 48, 96, 20), c.getBounds());
    }

    @Nested
    class FieldChecks {

        @Test
        void ipAcceptsFourOctetsInRange() throws Exception {
            assertEquals("10.0.255.7", new IP("10.0.255.7").toString());
            assertThrows(IP.IPOutOfRangeException.class, () -> new IP("10.0.256.7"));
            assertThrows(IP.IPNoValidAddressException.class, () -> new IP("10.x.1.7"));
            assertThrows(IP.IPNoValidAddressException.class, () -> new IP("10.1.2.3..4"));
        }

        @Test
        void ipFieldFallsBackOnABadAddressAndWaitsOnAShortOne() {
            JTextField tf = new JTextField("10.0.0.300");
            // 300 is out of range, so the text is replaced by the fallback given.
            GValidator.validateIp(tf, "10.0.0.30");
            assertEquals("10.0.0.30", tf.getText());
            // The leading zero is dropped, so 010 becomes 10.
            tf.setText("010.0.0.1");
            GValidator.validateIp(tf, "");
            assertEquals("10.0.0.1", tf.getText());
            // An address with fewer than four parts is left as typed.
            tf.setText("10.0");
            GValidator.validateIp(tf, "");
            assertEquals("10.0", tf.getText());
        }

        @Test
        void validatorsKeepRangesAndCharacters() {
            JTextField tf = new JTextField("60");
            // 60 is above 59 and x is not a number, so both are replaced by 5.
            GValidator.validate(tf, 0, 59, "5");
            assertEquals("5", tf.getText());
            tf.setText("x");
            GValidator.validate(tf, 0, 59, "5");
            assertEquals("5", tf.getText());
            // Removing the space leaves 15 characters, and the limit of 15 cuts this to the 14 in
            // LabNet_1.longe.
            tf.setText("Lab Net_1.longer");
            GValidator.validate(tf, "[^a-zA-Z0-9\\_\\.]", 15);
            assertEquals("LabNet_1.longe", tf.getText());
        }

        @Test
        void converterMapsSymbolsAndChecksFields() throws Exception {
            assertEquals(20, GConverter.parseSpecialInt("K"));
            assertNull(GConverter.parseSpecialInt("a"));
            assertEquals("F", GConverter.parseSpecialInt(15));
            assertNull(GConverter.parseSpecialInt(21));
            assertNull(GConverter.textFieldToInteger(new JTextField("")));
            JTextField tf = new JTextField("120");
            // A value outside 0 to 99 throws and also gives the field the error border, which is
            // compared by its insets.
            assertThrows(GConverter.NotMatchException.class, () -> GConverter.textFieldToInteger(tf, 0, 99));
            assertEquals(CyroLor_2.getErrorBorder().getBorderInsets(tf), tf.getBorder().getBorderInsets(tf));
            // The same 120 is accepted when the call also passes 100 and 200.
            assertEquals(120, GConverter.textFieldToInteger(tf, 0, 99, 100, 200));
            assertFalse(GConverter.integerToBoolean(0));
        }
    }
}
