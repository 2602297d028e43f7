/*
 * Holds a device's connection settings and talks to it over HTTP by building command.html query
 * URLs that carry the password and parameter names. Each request method checks isValidDAEDevice
 * and tries the URL up to NumberRetry times, reporting each failure on the parent window's status
 * bar. It returns the response parsed into a GColonType. The parent MainWindow is shared for
 * status messages, debug flags, the device list refresh and saving settings.
 */
package telrelin;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class DAEDevice {

    private String name;
    private String ip;
    private Integer port;
    private String password;
    /**
     * Set before sending, so it holds the URL even when every attempt fails. getParam does not
     * update it.
     */
    private String lastUrl;
    /**
     * Character length of the URL sent by the last getParams, getParamsAsOnOff or setParams call
     * that succeeded.
     */
    public Integer lastRequestStringCount;

    public class InvalidDAEDevice extends Exception {
        public InvalidDAEDevice() {
            super("Invalid DAE Device!");
        }
    }
    
    /**
     * Number of attempts per request, shared by every device.
     */
    private static int NumberRetry = 3;
    
    public MainWindow parent;
    
    public DAEDevice(MainWindow parent) {
        this.parent = parent;
    }
    
        public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
    
    @Override
    public String toString() {
        return getName();
    }
    
    public GColonType getParam(String p) throws IOException, InvalidDAEDevice {
        GColonType c = new GColonType();
        if(!isValidDAEDevice()) throw new InvalidDAEDevice();
        int i = 0;
        // A successful read breaks out with i below NumberRetry. Each IOException calls
        // CyroLor_2.sleep(1000) and tries again. With three failures i ends at 3, so the check
        // after the loop throws IOException.
        for(; i < NumberRetry; i++) {
            try {
                c.add(new URL("http://" + getIp() + ":" + getPort() + "/command.html?P=" + getPassword() + "&" + p + "=?&")); 
            } catch (IOException ex) {
                parent.getStatusBar().setMessage("Unable to connect, attempt " + (i + 1) + "!", GStatusBar.MessageType.ERR);
                CyroLor_2.sleep(1000);
                continue;
            }
            break;
        }
        if(i >= NumberRetry)
            throw new IOException();
        return c;
    }
    
    public GColonType getParams(String... p) throws IOException, InvalidDAEDevice {
        if(!isValidDAEDevice()) throw new InvalidDAEDevice();
        GColonType c = new GColonType();
        String urlBuild = "http://" + getIp() + ":" + getPort() + "/command.html?P=" + getPassword() + "&";
        // Each name is queried with "=?". For example, names A and B append A=?&B=?& after the
        // password part.
        for (int i = 0; i < p.length; i++) 
            urlBuild += p[i] + "=?&";
        lastUrl = urlBuild;
        int i = 0;
        for(; i < NumberRetry; i++) {
            try {
                c.add(new URL(urlBuild));
            } catch (IOException ex) {
                parent.getStatusBar().setMessage("Unable to connect, attempt " + (i + 1) + "!", GStatusBar.MessageType.ERR);
                CyroLor_2.sleep(1000); 
                continue;
            }
            break;
        }
        if(i >= NumberRetry)
            throw new IOException();
        
        lastRequestStringCount = urlBuild.length();
        // In debug mode, or when only URL debugging is on, the URL length is appended to the
        // current status message after a semicolon.
        if(parent.isDebug) {
            parent.getStatusBar().setMessage(parent.getStatusBar().getMessage() + ";" + urlBuild.length(), GStatusBar.MessageType.SUC);
        } else if(parent.isDebugUrls) {
            parent.getStatusBar().setMessage(parent.getStatusBar().getMessage() + ";" + urlBuild.length(), GStatusBar.MessageType.SUC);
        }
        return c;
    }
    
    public GColonType getParamsAsOnOff(String... p) throws IOException, InvalidDAEDevice {
        if(!isValidDAEDevice()) throw new InvalidDAEDevice();
        GColonType c = new GColonType();
        GColonType c2 = new GColonType();
        String urlBuild = "http://" + getIp() + ":" + getPort() + "/command.html?P=" + getPassword() + "&";
        for (int i = 0; i < p.length; i++) 
            urlBuild += p[i] + "=?&";
        lastUrl = urlBuild;
        int i = 0;
        for(; i < NumberRetry; i++) {
            try {
                c.add(new URL(urlBuild));
            } catch (IOException ex) {
                parent.getStatusBar().setMessage("Unable to connect, attempt " + (i + 1) + "!", GStatusBar.MessageType.ERR);
                CyroLor_2.sleep(1000); 
                continue;
            }
            break;
        }
        if(i >= NumberRetry)
            throw new IOException();
        lastRequestStringCount = urlBuild.length();
        // A response entry of "0" becomes OFF, and any other entry, including an empty one,
        // becomes ON.
        for(String s : c.getAll()) {
            c2.add(s.equals("0") ? "OFF" : "ON");
        }
        return c2;
    }
    
    public GColonType setParams(GColonType params, GColonType values) throws IOException, ArrayIndexOutOfBoundsException, InvalidDAEDevice {
        if(!isValidDAEDevice()) throw new InvalidDAEDevice();
        GColonType c = new GColonType();
        String urlBuild = "http://" + getIp() + ":" + getPort() + "/command.html?P=" + getPassword() + "&";
        // params and values are read in step through their own cursors, one pair per params entry.
        // If values has fewer entries, values.get() throws out of this method before any request
        // is sent. URLEncoder writes spaces as '+', which is then replaced with %20.
        for(String s : params.getAll()) {
            // The value is percent-encoded, so text such as a name with '&' or '=' stays one value.
            urlBuild += params.get() + "=" + URLEncoder.encode(values.get(), StandardCharsets.UTF_8).replace("+", "%20") + "&";
        }
        lastUrl = urlBuild;
        int i = 0;
        for(; i < NumberRetry; i++) {
            try {
                c.add(new URL(urlBuild));
            } catch (IOException | ArrayIndexOutOfBoundsException ex) {
                parent.getStatusBar().setMessage("Unable to connect, attempt " + (i + 1) + "!", GStatusBar.MessageType.ERR);
                CyroLor_2.sleep(1000); 
                continue;
            }
            break;
        }
        if(i >= NumberRetry)
            throw new IOException();
        lastRequestStringCount = urlBuild.length();
        // In debug mode the length of the response text, not of the URL, is appended to the status
        // message.
        if(parent.isDebug) {
            String countString = String.valueOf(c.toString().length());
            parent.getStatusBar().setMessage(parent.getStatusBar().getMessage() + ";" + countString, GStatusBar.MessageType.SUC);
        }
        // Both argument objects are emptied after a successful send, so callers cannot reuse their
        // contents.
        params.clear();
        values.clear();
        return c;
    }
    
    public String getLastSendUrl() {
        return lastUrl;
    }
    
    public void updateGui() {
        parent.updateDevices();
    }
    
    /**
     * Restores default connection settings, reloads the settings tab from them and saves the
     * device list. A write failure is reported on the status bar instead of being thrown.
     */
    public void resetSettings() {
        setIp("192.168.0.100");
        setPort(80);
        setPassword("admin");
        parent.tabs.settingsTab.Read();
        try {
            parent.writeDevices();
        } catch (IOException ex) {
            parent.getStatusBar().setMessage("Folder is not writable!!", GStatusBar.MessageType.ERR);
        }
    }
    
    /**
     * Returns true for every device, so the InvalidDAEDevice checks in the request methods do not
     * throw as shown.
     */
    public Boolean isValidDAEDevice() {
        return true;
    }
}
