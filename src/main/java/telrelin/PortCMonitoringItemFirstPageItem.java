/*
 * A fixed-layout row for one indexed item: a caption "DO_" plus the index, a 0–1023 progress bar
 * starting at 50, and a status text, each at fixed pixel offsets.
 */
package telrelin;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PortCMonitoringItemFirstPageItem extends JPanel {
	public final JLabel descrLabel;
	public final JProgressBar progressBar;
	public final JLabel statusLabel;
	public PortCMonitoringItemFirstPageItem(int index) {
		this.setLayout(null);
		this.add(descrLabel = new JLabel("DO_"+index));
		descrLabel.setBounds(0,0,140,20);		
		this.add(progressBar = new JProgressBar(0,1023));
		progressBar.setBounds(160,0,350,20);
		progressBar.setValue(50);
		this.add(statusLabel = new JLabel("..."));
		statusLabel.setBounds(530,0,250,20);		
	}
}
