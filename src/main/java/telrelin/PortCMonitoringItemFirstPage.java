/*
 * Lays out eight PortCMonitoringItemFirstPageItem rows, indexed 0 to 7 and stacked 30 pixels
 * apart. It keeps them in items in the same order, so items.get(i) is row i.
 */
package telrelin;

import java.util.ArrayList;

import javax.swing.JPanel;

public class PortCMonitoringItemFirstPage extends JPanel {
    
    final public ArrayList<PortCMonitoringItemFirstPageItem> items;   
    public PortCMonitoringItemFirstPage(String Name) {
        setLayout(null);
        setName(Name);
        items=new ArrayList<PortCMonitoringItemFirstPageItem>();
        for (int i=0;i<8;i++){
            // A final copy of i is needed because the anonymous initializer block can't capture
            // the changing loop variable.
            final int it=i;
            PortCMonitoringItemFirstPageItem nItem;
            items.add(nItem = new PortCMonitoringItemFirstPageItem(i){{
                setBounds(0,it*30,700,20);
            }});
            add(nItem);
        }        
    }
    
}
