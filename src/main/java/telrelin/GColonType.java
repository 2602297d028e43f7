/*
 * Stores a list of text values as one semicolon-separated string and reads them back in order
 * through a cursor. The add overloads append values taken from strings, numbers, Swing widgets or
 * an HTTP response. The matching get overloads read the next value and apply it to a widget. A ';'
 * inside a string value is escaped as &#58 on add and restored in getAll. read and write copy the
 * raw string to and from a file.
 */
package telrelin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class GColonType {
    private String data;
    /**
     * Cursor into getAll(). Each get advances it by one, and startFromZero or clear reset it to
     * zero.
     */
    private Integer iterator = 0;
    private String tString = "true";
    private String fString = "false";
    private ComboType comboType = ComboType.ComboID;
    
    public GColonType() {
        data = "";
    }
    
    public GColonType(String data) {
        this.data = data;
    }
    
    public void startFromZero() {
        iterator = 0;
    }
    
    public void add(String newData) {
        newData = newData.replace(";", "&#58");
        data += newData + ";";
    }
    
    public void add(StringBuilder newData) {
        add(newData.toString());
    }
    
    public void add(Integer newData) {
        data += String.valueOf(newData) + ";";
    }
    
    public void add(GColonType newData) {
        data += newData;
    }
    
    /**
     * Appends each string without escaping, so a ';' inside an element yields extra entries when
     * read back.
     */
    public void add(String... newData) {
        for(String s : newData)
            data += s + ";";
    }
    
    public void read(String fileName) throws FileNotFoundException, IOException {
        try (FileReader fr = new FileReader(fileName);
                BufferedReader br = new BufferedReader(fr)) {
            String line;
            data = "";
            // Lines are joined with no separator, so line breaks in the file are dropped.
            while ((line = br.readLine()) != null) {
                data += line;
            }
        }
    }
    
    public void write(String fileName) throws IOException {
        try (FileWriter fw = new FileWriter(fileName);
                BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(data);
        }
    }
    
    public List<String> getAll() {
        // split drops trailing empty strings, so "a;b;" gives [a, b], while empty data gives one
        // empty entry.
        List<String> list = Arrays.asList(data.split(";"));
        for (int i = 0; i < list.size(); i++) {
            list.set(i, list.get(i).replace("&#58", ";"));
        }
        return list;
    }
    
    public String get() {
        List<String> all = getAll();
        // The whole list is rebuilt on each call, and reading past the last entry throws an index
        // exception.
        return all.get(iterator++);
    }
    
    public Integer getInt() {
        List<String> all = getAll();
        return Integer.parseInt(all.get(iterator++));
    }
    
    @Override
    public String toString() {
        return data;
    }
    
    public void setData(String newData) throws DAEDevice.InvalidDAEDevice  {
        data = newData;
    }
    
    public void add(JTextField newData) {
        String newStrData = newData.getText();
        newStrData = newStrData.replace(";", "&#58");
        data += newStrData + ";";
    }
    
    public void get(JTextField tf) {
        tf.setText(get());
    }
    
    public void add(JButton newData) {
        String newStrData = newData.getText();
        newStrData = newStrData.replace(";", "&#58");
        data += newStrData + ";";
    }
    
    public void get(JButton btn) {
        btn.setText(get());
    }
    
    public void add(JLabel newData) {
        String newStrData = newData.getText();
        newStrData = newStrData.replace(";", "&#58");
        data += newStrData + ";";
    }
    
    public void get(JLabel lbl) {
        lbl.setText(get());
    }
    
    public void add(JCheckBox newData) {
        String newStrData = newData.isSelected() ? tString : fString;
        data += newStrData + ";";
    }
    
    public void get(JCheckBox cb) {
        String get = get();
        // Accepts "true", "1" or the configured true string; any other value unselects the box.
        cb.setSelected(get.equals("true") || get.equals("1") || get.equals(tString));
    }
    
    public static enum ComboType{
        ComboID, 
        ComboText
    }
            
    public void add(JComboBox newData) {
        // ComboID stores the selected index and ComboText stores the item text, so reading must
        // use the same mode as writing.
        if(comboType == ComboType.ComboID) {
            String newStrData = String.valueOf(newData.getSelectedIndex());
            data += newStrData + ";";
        } else add(newData.getSelectedItem().toString());
        
    }
    
    public void add(JComboBox newData, ComboType comboWriteType) {
        if(comboWriteType == ComboType.ComboID) {
            String newStrData = String.valueOf(newData.getSelectedIndex());
            data += newStrData + ";";
        } else add(newData.getSelectedItem().toString());
        
    }
    
    public void get(JComboBox cb) {
        if(comboType == ComboType.ComboID) {
            cb.setSelectedIndex(Integer.parseInt(get()));
        } else {
            String searchItem = get();
            // There is no break, so the last matching item wins, and with no match the selection
            // is left as it was.
            for (int i = 0; i < cb.getItemCount(); i++) {
                if(cb.getItemAt(i).toString().equals(searchItem))
                    cb.setSelectedIndex(i);
            }
        }
    }
    
    public void get(JComboBox cb, ComboType comboWriteType) {
        if(comboWriteType == ComboType.ComboID) {
            cb.setSelectedIndex(Integer.parseInt(get()));
        } else {
            cb.setSelectedItem(get());
        }
    }
    
    public void add(JProgressBar newData) {
        String newStrData = String.valueOf(newData.getValue());
        data += newStrData + ";";
    }
    
    public void get(JProgressBar cb) {
        cb.setValue(Integer.parseInt(get()));
    }
    
    public void add(URL newUrl) throws IOException {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(newUrl.openStream()))) {

            String inputLine;
            // Response lines are appended directly to any existing data, with no ';' escaping.
            while ((inputLine = in.readLine()) != null)
                data += inputLine;
        }
        
        data = data.replace("<!DOCTYPE html><html><body>", "");
        data = data.replace("</body></html>", "");
        // Removes every run of letters and digits followed by '=' across all data. For example,
        // A=1;B=0; becomes 1;0; once the page wrapper is stripped.
        data = data.replaceAll("[A-Za-z0-9]*=", "");
    }
    
    public void clear() {
        data = "";
        iterator = 0;
    }

    public void setBooleanTrueFalseAs(String t, String f) {
        tString = t;
        fString = f;
    }

    public void setComboBoxAs(ComboType c) {
        comboType = c;
    }
}
