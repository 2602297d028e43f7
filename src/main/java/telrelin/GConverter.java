/*
 * Static helpers that convert between strings, numbers, booleans, chars and bytes, and that move
 * values between Swing text fields and code while checking them. The field methods share one
 * pattern: reset the border to the look of a fresh text field, check the value, and on failure
 * draw a red line border and then return null, throw NotMatchException or just leave the red mark.
 * The IP and MAC helpers format addresses for display. The two parseSpecialInt overloads map
 * between the symbols "0"–"9", "A"–"K" and the numbers 0–20.
 */
package telrelin;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * All methods in this class should convert, replace, set, get values between different types of variables.
 */
public class GConverter {

	/**
	 * @param bin binary number as string
	 * @return decimal number
	 */
	public static String binaryToDecimal(String bin) {
		// Parses bin in base 2 and prints it in base 10, e.g. "1010" gives "10"; a character other
		// than 0 or 1 throws NumberFormatException.
		return Integer.toString(Integer.parseInt(bin, 2));
	}

	/**
	 * @param bin binary number as string
	 * @return decimal number which is reversed as string
	 */
	public static String reversedBinaryToDecimal(String bin) {
		// Reverses the digits before parsing, so the first character is the lowest bit: "011"
		// becomes "110", which gives "6".
		return Integer.toString(Integer.parseInt(reverseString(bin), 2));
	}

	/**
	 * @param dec decimal number as string
	 * @return binary number which is reversed as string
	 */
	public static String reversedDecimalToBinary(String dec) {
		// Works the other way from reversedBinaryToDecimal: "6" gives binary "110", returned
		// reversed as "011". A negative number yields its 32-bit two's complement string,
		// reversed.
		return reverseString(Integer.toBinaryString(stringToInteger(dec)));
	}

	/**
	 * @param str string to reverse
	 * @return reversed string
	 */
	public static String reverseString(String str) {
		return new StringBuilder(str).reverse().toString();
	}

	/**
	 * A null argument throws NullPointerException on unboxing; false gives 0 and true gives 1.
	 */
	public static Integer booleanToInteger(Boolean boolResult) {
		if (boolResult == false) {
			return 0;
		} else {
			return 1;
		}
	}


	public static Boolean integerToBoolean(Integer intResult) {
		// Only values above zero count as true; zero and negatives give false.
		if (intResult > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static String integerToString(Integer result) {
		return String.valueOf(result);
	}

	public static Boolean charToBoolean(char c) {
		// 48 is the character code of '0', so only '0' maps to false and any other character, such
		// as 'a', maps to true.
		return (c != 48);
	}

	public static char booleanToChar(Boolean b) {
		return (b ? '1' : '0');
	}

	public static Integer charToInteger(char c) {
		// Character.getNumericValue returns -1 for characters with no numeric value and 10 to 35
		// for letters, e.g. 'B' gives 11.
		return Character.getNumericValue(c);
	}

	public static char integerToChar(int c) {
		// Casts the int to the UTF-16 char with that code, e.g. 65 gives 'A'; values above 65535
		// keep only their low 16 bits.
		return (char) c;
	}

	public static Integer stringToInteger(String result) {
		return Integer.parseInt(result);
	}

	public static Double stringToDouble(String result) {
		return Double.parseDouble(result);
	}

	public static Double roundDoubleToThreeDecimals(Double res) {
		// Scales by 1000, rounds to the nearest long and scales back, so three decimals remain:
		// 1.23456 becomes 1235 and then 1.235.
		return (double) Math.round(res * 1000) / 1000;
	}

	/**
	 * Convert text field to integer
	 *
	 * @return returns null if something goes wrong
	 */
	public static Integer textFieldToInteger(JTextField text) {
		try {
			// Resetting to a fresh field's default border clears a red mark left by an earlier
			// failed check.
			text.setBorder(new JTextField(null).getBorder());
			return stringToInteger(text.getText());
		} catch (NumberFormatException ex) {
			// Empty or non-numeric text returns null without marking the field red.
			return null;
		}
	}

	/**
	 * Convert text field to integer
	 *
	 * @throws telrelin.GConverter.NotMatchException if the value is not a number or out of range
	 */
	public static Integer textFieldToInteger(JTextField text, Integer validationMin, Integer validationMax) throws NotMatchException {
		try {
			text.setBorder(new JTextField(null).getBorder());
			int res = stringToInteger(text.getText());
			// Both bounds are inclusive; a number outside them goes through the same catch as
			// unparseable text, so both cases end in a red border and NotMatchException.
			if (res < validationMin || res > validationMax) {
				throw new NumberFormatException("Value must be between " + validationMin + " and " + validationMax + "!");
			}
			return res;
		} catch (NumberFormatException ex) {
			text.setBorder(BorderFactory.createLineBorder(Color.RED));
			throw new NotMatchException();
		}
	}

	/**
	 * Convert text field to integer
	 *
	 * @throws telrelin.GConverter.NotMatchException if the value is not a number or in neither range
	 */
	public static Integer textFieldToInteger(JTextField text, Integer validationMin, Integer validationMax, Integer validationMin2, Integer validationMax2) throws NotMatchException {
		try {
			text.setBorder(new JTextField(null).getBorder());
			int res = stringToInteger(text.getText());
			// The value passes if it lies in either inclusive range; with 1–10 and 20–30, 15 fails
			// both and is rejected while 25 passes.
			if ((res < validationMin || res > validationMax) && (res < validationMin2 || res > validationMax2)) {
				throw new NumberFormatException("Value must be between " + validationMin + " and " + validationMax + " or" + validationMin2 + " and " + validationMax2 + "!");
			}
			return res;
		} catch (NumberFormatException ex) {
			text.setBorder(BorderFactory.createLineBorder(Color.RED));
			throw new NotMatchException();
		}
	}

	public static void integerToTextField(Integer result, JTextField text) {
		text.setText(integerToString(result));
	}

	public static void integerToTextField(Integer result, JTextField text, Integer minValue, Integer maxValue) {
		// The text is written before the check, so an out-of-range value is still shown, only
		// marked with a red border; nothing is thrown to the caller.
		text.setText(integerToString(result));
		try {
			text.setBorder(new JTextField(null).getBorder());
			if (result < minValue || result > maxValue) {
				throw new NumberFormatException("Value must be between " + minValue + " and " + maxValue + " symbols!");
			}
		} catch (NumberFormatException ex) {
			text.setBorder(BorderFactory.createLineBorder(Color.RED));
		}
	}

	public static void stringToTextField(String result, JTextField text, Integer validationLengthMin, Integer validationLengthMax) {
		// Same approach for length: the text is always set, and only the border tells whether its
		// length lies within the inclusive bounds.
		text.setText(result);
		try {
			text.setBorder(new JTextField(null).getBorder());
			if ((result.length() < validationLengthMin || result.length() > validationLengthMax)) {
				throw new StringIndexOutOfBoundsException("Lenght must be between " + validationLengthMin + " and " + validationLengthMax + " symbols!");
			}
		} catch (StringIndexOutOfBoundsException ex) {
			text.setBorder(BorderFactory.createLineBorder(Color.RED));
		}
	}

	/**
	 * Checked exception with no message; callers learn only that a value was rejected, while the
	 * red border shows which field.
	 */
	public static class NotMatchException extends Exception {

	}

	public static String textFieldToString(JTextField text, String regexp) throws NotMatchException {
		String res = text.getText();
		// String.matches needs the whole text to match the pattern, not just a part of it.
		if (res.matches(regexp)) {
			text.setBorder(new JTextField(null).getBorder());
			return res;
		} else {
			text.setBorder(BorderFactory.createLineBorder(Color.RED));
			throw new NotMatchException();
		}
	}

	public static void stringToTextField(String result, JTextField text, String regexp) throws NotMatchException {
		// Unlike the length-checked overload, the text is written only when it matches; on failure
		// the field keeps its old text and turns red.
		if (result.matches(regexp)) {
			text.setBorder(new JTextField(null).getBorder());
			text.setText(result);
		} else {
			text.setBorder(BorderFactory.createLineBorder(Color.RED));
			throw new NotMatchException();
		}
	}

	public static String textFieldToString(JTextField text, Integer validationLengthMin, Integer validationLengthMax) {
		try {
			text.setBorder(new JTextField(null).getBorder());
			String res = text.getText();
			// Text shorter or longer than the inclusive bounds returns null after the field is
			// marked red.
			if ((res.length() < validationLengthMin || res.length() > validationLengthMax)) {
				throw new StringIndexOutOfBoundsException("Value must be between " + validationLengthMin + " and " + validationLengthMax + " symbols!");
			}
			return res;
		} catch (StringIndexOutOfBoundsException ex) {
			text.setBorder(BorderFactory.createLineBorder(Color.RED));
			return null;
		}

	}

	public static void ipToTextFields(IP result, JTextField text1, JTextField text2, JTextField text3, JTextField text4) {
		// All four borders are reset before the octets are written as plain decimal text.
		text1.setBorder(new JTextField(null).getBorder());
		text2.setBorder(new JTextField(null).getBorder());
		text3.setBorder(new JTextField(null).getBorder());
		text4.setBorder(new JTextField(null).getBorder());
		text1.setText(result.first());
		text2.setText(result.second());
		text3.setText(result.third());
		text4.setText(result.fourth());
	}

	/**
	 * Six zero bytes used as the address when none is given.
	 */
	private static final byte[] NULL_MAC = new byte[]{0x00,
		0x00, 0x00, 0x00, 0x00, 0x00};

	public static String getMacString(byte[] macAddress) {
		StringBuilder retval = new StringBuilder(17);
		if (macAddress == null) {
			// A null address therefore prints as "00:00:00:00:00:00".
			macAddress = NULL_MAC;
		}
		boolean isFirst = true;
		for (byte b : macAddress) {
			if (!isFirst) {
				retval.append(":");
			} else {
				isFirst = false;
			}
			// Masking with 0xff turns a negative byte into 0–255 before formatting, so bytes
			// {0x0A, (byte) 0xFF} give "0a:ff" rather than a sign-extended value.
			retval.append(String.format("%02x", b & 0xff));
		}

		return retval.toString();
	}

	/***
	 * Get text from JTextField as string
	 */
	public static String textFieldToString(JTextField text) {
		return text.getText();
	}

	public static String stringReplaceCharAt(String str, char ch, Integer index) {
		StringBuilder newWord = new StringBuilder(str);
		// An index outside 0 to length minus one makes setCharAt throw IndexOutOfBoundsException.
		newWord.setCharAt(index, ch);
		return newWord.toString();
	}

	/**
	 * Maps "0"–"9" to 0–9 and upper-case "A"–"K" to 10–20; any other string, including lower case,
	 * returns null, and a null string throws NullPointerException in the switch.
	 */
	public static Integer parseSpecialInt(String s) {
		Integer in = null;
		switch (s) {
			case "0":
				in = 0;
				break;
			case "1":
				in = 1;
				break;
			case "2":
				in = 2;
				break;
			case "3":
				in = 3;
				break;
			case "4":
				in = 4;
				break;
			case "5":
				in = 5;
				break;
			case "6":
				in = 6;
				break;
			case "7":
				in = 7;
				break;
			case "8":
				in = 8;
				break;
			case "9":
				in = 9;
				break;
			case "A":
				in = 10;
				break;
			case "B":
				in = 11;
				break;
			case "C":
				in = 12;
				break;
			case "D":
				in = 13;
				break;
			case "E":
				in = 14;
				break;
			case "F":
				in = 15;
				break;
			case "G":
				in = 16;
				break;
			case "H":
				in = 17;
				break;
			case "I":
				in = 18;
				break;
			case "J":
				in = 19;
				break;
			case "K":
				in = 20;
				break;
		}
		return in;
	}

	/**
	 * Reverse of the String overload: 0–20 give "0"–"9" and "A"–"K", other numbers return null,
	 * and a null Integer throws on unboxing in the switch.
	 */
	public static String parseSpecialInt(Integer s) {
		String in = null;
		switch (s) {
			case 0:
				in = "0";
				break;
			case 1:
				in = "1";
				break;
			case 2:
				in = "2";
				break;
			case 3:
				in = "3";
				break;
			case 4:
				in = "4";
				break;
			case 5:
				in = "5";
				break;
			case 6:
				in = "6";
				break;
			case 7:
				in = "7";
				break;
			case 8:
				in = "8";
				break;
			case 9:
				in = "9";
				break;
			case 10:
				in = "A";
				break;
			case 11:
				in = "B";
				break;
			case 12:
				in = "C";
				break;
			case 13:
				in = "D";
				break;
			case 14:
				in = "E";
				break;
			case 15:
				in = "F";
				break;
			case 16:
				in = "G";
				break;
			case 17:
				in = "H";
				break;
			case 18:
				in = "I";
				break;
			case 19:
				in = "J";
				break;
			case 20:
				in = "K";
				break;
		}
		return in;
	}
}
