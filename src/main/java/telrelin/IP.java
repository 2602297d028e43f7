/*
 * Holds an IPv4 address as four octets, each checked to lie in 0–255. Values reach the fields
 * through the chained setters first to fourth, either directly or by parsing a dotted string in the
 * constructor. The string setters turn unparseable text into IPNoValidAddressException, and the
 * int setters turn out-of-range values into IPOutOfRangeException. getIP and toString print the
 * octets in dotted decimal form.
 */
package telrelin;

public class IP {

    private int firstByte;
    private int secondByte;
    private int thirdByte;
    private int fourthByte;

    /**
     * Non-static inner class, so each instance belongs to the IP object that throws it.
     */
    public class IPOutOfRangeException extends Exception {

        public IPOutOfRangeException() {
            super("IP is out of range!");
        }
    }

    public class IPNoValidAddressException extends Exception {

        public IPNoValidAddressException() {
            super("IP address is not valid!!");
        }
    }

    public IP(String address) throws IP.IPOutOfRangeException, IP.IPNoValidAddressException {
        if (address == null) {
            // A null address is rejected before the try, so it surfaces as NullPointerException
            // rather than IPOutOfRangeException.
            throw new NullPointerException();
        }

        try {
            String[] parts = address.split("\\.");
            first(parts[0]).second(parts[1]).
                    third(parts[2]).fourth(parts[3]);
            // An empty part among the first four already fails in a string setter, so this check
            // catches empty parts further on, as in "1.2.3.4..5".
            if (address.contains("..")) {
                throw new IPNoValidAddressException();
            }
        } catch (NullPointerException | NumberFormatException ex) {
            throw new IPOutOfRangeException();
        }
    }

    public IP() {

    }

    public IP first(int i) throws IP.IPOutOfRangeException {
        // Bounds are inclusive; 256 or -1 throws IPOutOfRangeException.
        if (i >= 0 && i <= 255) {
            firstByte = i;
        } else {
            throw new IPOutOfRangeException();
        }
        // Returning this lets the setters be chained as in the constructor.
        return this;
    }

    public IP first(String i) throws IPOutOfRangeException, IPNoValidAddressException {
        try {
            // Text such as "" or "a" fails in stringToInteger and becomes
            // IPNoValidAddressException, while "300" parses and then fails the range check.
            return first(GConverter.stringToInteger(i));
        } catch (NumberFormatException ex) {
            throw new IPNoValidAddressException();
        }
    }

    public IP second(int i) throws IP.IPOutOfRangeException {
        if (i >= 0 && i <= 255) {
            secondByte = i;
        } else {
            throw new IPOutOfRangeException();
        }
        return this;
    }

    public IP second(String i) throws IPOutOfRangeException, IPNoValidAddressException {
        try {
            return second(GConverter.stringToInteger(i));
        } catch (NumberFormatException ex) {
            throw new IPNoValidAddressException();
        }
    }

    public IP third(int i) throws IP.IPOutOfRangeException {
        if (i >= 0 && i <= 255) {
            thirdByte = i;
        } else {
            throw new IPOutOfRangeException();
        }
        return this;
    }

    public IP third(String i) throws IPOutOfRangeException, IPNoValidAddressException {
        try {
            return third(GConverter.stringToInteger(i));
        } catch (NumberFormatException ex) {
            throw new IPNoValidAddressException();
        }
    }

    public IP fourth(int i) throws IP.IPOutOfRangeException {
        if (i >= 0 && i <= 255) {
            fourthByte = i;
        } else {
            throw new IPOutOfRangeException();
        }
        return this;
    }

    public IP fourth(String i) throws IPOutOfRangeException, IPNoValidAddressException {
        try {
            return fourth(GConverter.stringToInteger(i));
        } catch (NumberFormatException ex) {
            throw new IPNoValidAddressException();
        }

    }

    public String getIP() {
        return Integer.toString(firstByte) + "." + Integer.toString(secondByte) + "." + Integer.toString(thirdByte) + "." + Integer.toString(fourthByte);
    }

    public String first() {
        return GConverter.integerToString(firstByte);
    }

    public String second() {
        return GConverter.integerToString(secondByte);
    }

    public String third() {
        return GConverter.integerToString(thirdByte);
    }

    public String fourth() {
        return GConverter.integerToString(fourthByte);
    }

    @Override
    public String toString() {
        return getIP();
    }
}
