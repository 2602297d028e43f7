/*
 * Stand-in for the networked I/O controller device, which this machine lacks. It is not the
 * device: it keeps the device's values in memory and answers the device's HTTP protocol on
 * 127.0.0.1 only, so that the program's own code can run against it.
 *
 *   GET /command.html?P=<password>&K1=?&K2=value&...
 *   -> <!DOCTYPE html><html><body>K1=v1;K2=value;</body></html>
 *
 * One KEY=value; is answered per requested key, in request order. KEY=? answers the stored value,
 * KEY=value stores the value, percent-decoded, and answers it back. A wrong password is refused
 * with 401. YRT=1 reboots (the stored settings survive it, as on the device) and YDF=1 loads the
 * default settings: every value goes back to its starting value.
 *
 * Run: java stubs/DeviceStandIn.java [port] [password]   (defaults: 8080 admin; port 0 picks a
 * free one). It prints "listening on 127.0.0.1:<port>" once it is ready.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceStandIn {

    private static final String HEX = "0123456789ABCDEF";

    private final String password;
    private final Map<String, String> values = new LinkedHashMap<>();

    DeviceStandIn(String password) {
        this.password = password;
        loadDefaults();
    }

    /** Starting values: every key that some panel's Read asks for, in a form that panel parses. */
    private void loadDefaults() {
        values.clear();
        for (int i = 0; i < 16; i++) {
            char h = HEX.charAt(i);
            values.put("AS" + h, "0");
            values.put("AM" + h, "0");
            values.put("AN" + h, "1");
            values.put("AF" + h, "1");
            values.put("AD" + h, "0");
            values.put("AT" + h, "0");
            values.put("A1" + h, "10");
            values.put("A2" + h, "20");
            values.put("AC" + h, "Out" + h);
        }
        for (int i = 0; i < 8; i++) {
            values.put("BM" + i, "0");
            values.put("BP" + i, String.valueOf(i));
            values.put("BR" + i, "0");
            values.put("BC" + i, "In" + i);
            values.put("BV" + i, String.valueOf(i % 2));
            values.put("CF" + i, "1");
            values.put("CL" + i, "100");
            values.put("CH" + i, "900");
            values.put("CO" + i, "10");
            values.put("CG" + i, "10");
            values.put("CI" + i, "0");
            values.put("CA" + i, "5");
            values.put("CS" + i, "V");
            values.put("CM" + i, "0");
            values.put("CP" + i, String.valueOf(i));
            values.put("CR" + i, "0");
            values.put("CC" + i, "Analog" + i);
            values.put("CV" + i, String.valueOf(100 * i + 50));
            values.put("CD" + i, String.format(java.util.Locale.ROOT, "%.2f[V]", (100 * i + 50) * 5.0 / 1023));
        }
        values.put("MNA", "IO Controller");
        values.put("RTC", "24.12.2026/12:00:00");
        values.put("RZO", "+2");
        values.put("RLS", "24.12.2026/11:00:00");
        values.put("SAD", "01");
        values.put("SBR", "9600");
        values.put("SPT", "1");
        values.put("STT", "8");
        values.put("SCL", "0");
        values.put("SDM", "0");
        values.put("S16", "0");
        values.put("WIP", "10.0.0.50");
        values.put("WNM", "255.255.255.0");
        values.put("WDG", "10.0.0.1");
        values.put("WRG", "1");
        values.put("WOD", "4");
        values.put("WSI", "Workshop");
        values.put("WEP", "secret123");
        values.put("WHS", "70%");
    }

    /** Answers one request target; null means a wrong password. */
    synchronized String answer(String query) {
        StringBuilder body = new StringBuilder();
        boolean authorized = false;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.equals("P")) {
                authorized = value.equals(password);
                continue;
            }
            if (!authorized) {
                return null;
            }
            if (value.equals("?")) {
                value = values.getOrDefault(key, "");
            } else if (key.equals("YRT")) {
                System.out.println("rebooting");
            } else if (key.equals("YDF")) {
                loadDefaults();
                System.out.println("default settings loaded");
            } else {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
                values.put(key, value);
            }
            body.append(key).append('=').append(value).append(';');
        }
        return authorized ? body.toString() : null;
    }

    private void serve(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            String line;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                // headers are not needed
            }
            if (requestLine == null) {
                return;
            }
            System.out.println(requestLine);
            // The program sends the password as typed, spaces included, so the target runs from
            // the first space up to the protocol at the end.
            int start = requestLine.indexOf(' ') + 1;
            int end = requestLine.lastIndexOf(" HTTP/");
            String target = end > start ? requestLine.substring(start, end) : "";
            int q = target.indexOf('?');
            String status;
            String body;
            if (!(q < 0 ? target : target.substring(0, q)).equals("/command.html")) {
                status = "404 Not Found";
                body = "Not found";
            } else {
                String answer = answer(q < 0 ? "" : target.substring(q + 1));
                status = answer == null ? "401 Unauthorized" : "200 OK";
                body = answer == null ? "Wrong password" : "<!DOCTYPE html><html><body>" + answer + "</body></html>";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (IOException ex) {
            System.out.println("connection failed: " + ex.getMessage());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        DeviceStandIn device = new DeviceStandIn(args.length > 1 ? args[1] : "admin");
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> device.serve(socket)).start();
            }
        }
    }
}
