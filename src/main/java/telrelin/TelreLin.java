/*
 * Sets Swing defaults for tab colors and insets, replaces every font default with bold Arial and
 * then opens the main window. The font size is 11 on Linux and 12 elsewhere.
 */
package telrelin;

import java.awt.Font;
import java.awt.Insets;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class TelreLin {

    public static void main(String[] args) {
        UIManager.put("TabbedPane.unselectedBackground", MainWindow.lightColor);
        UIManager.put("TabbedPane.selected", new ColorUIResource(MainWindow.selectionColor));
        UIManager.put("TabbedPane.tabInsets", new Insets(0, 15, 0, 15));
        
        
        Font fx;

        if (System.getProperty("os.name").contains("Windows")) {
            fx = new FontUIResource("Arial", Font.BOLD, 12);
        } else if (System.getProperty("os.name").contains("Linux")) {
            fx = new FontUIResource("Arial", Font.BOLD, 11);
        } else fx = new FontUIResource("Arial", Font.BOLD, 12);


        // Each key whose value is a FontUIResource gets a new one built from fx, so all font
        // defaults share one face and size.
        for (Map.Entry<Object, Object> entry : UIManager.getDefaults().entrySet()) {
            Object key = entry.getKey();
            Object value = UIManager.get(key);
            if (value != null && value instanceof FontUIResource) {
                FontUIResource f = new FontUIResource(fx);
                UIManager.put (key, f);
            }
        }
        
        // Created after the defaults are set so that its components pick them up.
        new MainWindow();
    }

}
