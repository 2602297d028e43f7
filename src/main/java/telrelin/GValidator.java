/*
 * Input filters for Swing text fields: each computes the allowed text, either by stripping
 * characters or by falling back to the previous text, and writes it back only when it differs from
 * what the field holds.
 */
package telrelin;

import javax.swing.JTextField;

/**
 * All methods in this class are validators to validate JTextField;
 */
public class GValidator {

    public static final String IPADDRESS_PATTERN =
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$";

    public static void validate(JTextField tf, String regexp, Integer maxLength) {
        String txt = tf.getText();
        // Truncation happens before removal, so "ab12c" with max 4 and pattern "[^0-9]" becomes
        // "ab12" and then "12".
        txt = txt.substring(0, Math.min(txt.length(), maxLength));
        txt = txt.replaceAll(regexp, "");
        // setText is skipped when nothing changed, so an unchanged field fires no document events.
        if (!tf.getText().equals(txt)) {
            tf.setText(txt);
        }
    }

    /**
     * Remove all matches of regexp from text field
     */
    public static void validate(JTextField tf, String regexp) {
        String txt = tf.getText();
        txt = txt.replaceAll(regexp, "");
        if (!tf.getText().equals(txt)) {
            tf.setText(txt);
        }
    }

    public static void validateIp(JTextField tf, String textBefore) {
        try {
            String txt = new IP(tf.getText()).toString();
            if (!tf.getText().equals(txt)) {
                tf.setText(txt);
            }
        } catch (IP.IPNoValidAddressException | IP.IPOutOfRangeException ex) {
            // Invalid or out-of-range octets restore textBefore, but text with fewer than four
            // parts, such as "10.1", makes IP throw ArrayIndexOutOfBoundsException, which leaves
            // the field as typed.
            tf.setText(textBefore);
        } catch (ArrayIndexOutOfBoundsException ex) {
        }
    }

    /**
     * Validate if int value is in range else undo action
     */
    public static void validate(JTextField tf, Integer min, Integer max, String textBefore) {
        String txt = tf.getText();
        try {
            // Empty or non-numeric text and values outside the inclusive bounds both restore
            // textBefore.
            Integer value = Integer.parseInt(txt);
            if (value < min || value > max) {
                txt = textBefore;
            }
        } catch (NumberFormatException ex) {
            txt = textBefore;
        }
        if (!tf.getText().equals(txt)) {
            tf.setText(txt);
        }
    }
}
