/*
 * Edits the device's admin setting: its name, key MNA. Read fetches the name into the field; Write
 * sends what the field holds. The button listeners run these on worker threads, bracketed by the
 * main window's forbidGui/unForbidGui and the status bar's progress, and turn exceptions into
 * status messages.
 */
package telrelin.panels;

import telrelin.DAEDevice;
import telrelin.DAEDevice.InvalidDAEDevice;
import telrelin.GColonType;
import telrelin.GStatusBar;
import telrelin.GStatusBar.MessageType;
import telrelin.MainWindow;
import telrelin.Tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lays out a single row, the "Device name" label and its text field, with the Read/Write bar below
 * it, and styles itself through the main window. Reaching the window as parent.parent requires the
 * Tabs passed in to have that field set before construction.
 */
public class Admin extends JPanel {

	/**
	 * Read fills this field and Write sends its text. It is the first JTextField added to the
	 * panel, which is how the tests find it.
	 */
	private JTextField nameTextField;

	public JButton readBtn;
	public JButton writeBtn;

	/**
	 * Every call below goes through parent.parent, the main window. It supplies the current device
	 * and the status bar, and it provides forbidGui, unForbidGui and stylize.
	 */
	public Tabs parent;
	/**
	 * Each listener builder sets this field to this panel. Code inside the anonymous Thread
	 * reaches the panel through it, because there this refers to the thread.
	 */
	private Admin me;
	private JPanel buttonsBar;

	public Admin(Tabs parent) {
		this.setLayout(null);
		this.parent = parent;

		this.addWidgets();

		parent.parent.stylize(this);
	}

	/**
	 * Runs on the calling thread and blocks it for the whole network round trip. That is why the
	 * buttons call it from a worker thread.
	 */
	public void Read() throws IOException, InvalidDAEDevice {
		DAEDevice currentDevice = parent.parent.getCurrentDevice();
		GStatusBar statusBar = parent.parent.getStatusBar();
		parent.parent.forbidGui();
		statusBar.setMessage("Reading...", MessageType.INFO);
		GColonType params = new GColonType();
		// getParams answers with the device's values in the order the keys were asked. Only one
		// key is asked here, so the list holds just the name.
		params.add(currentDevice.getParams("MNA"));
		// Copies the next value, here the first and only one, into the text field.
		params.get(nameTextField);
		// In debug mode the status bar keeps whatever the request last wrote instead of showing
		// "Done!".
		if (!MainWindow.isDebug) {
			statusBar.setMessage("Done!", MessageType.SUC);
		}
		parent.parent.unForbidGui();
	}

	/**
	 * The onWriteBtnClicked listener reports ArrayIndexOutOfBoundsException as "One or more fields
	 * contains empty data!". The Write test with an empty field expects that refusal.
	 */
	public void Write() throws IOException, ArrayIndexOutOfBoundsException, InvalidDAEDevice {
		DAEDevice currentDevice = parent.parent.getCurrentDevice();
		GStatusBar statusBar = parent.parent.getStatusBar();
		parent.parent.forbidGui();
		statusBar.setMessage("Sending command...", MessageType.INFO);
		GColonType params = new GColonType();
		GColonType values = new GColonType();
		params.add("MNA");
		values.add(nameTextField);
		// The call empties both lists, as the request test in RulesTest shows, so they are built
		// anew on each call.
		currentDevice.setParams(params, values);

		parent.parent.unForbidGui();
		if (!MainWindow.isDebug) {
			statusBar.setMessage("Done!", MessageType.SUC);
		}
	}

	private ActionListener onReadBtnClicked() {
		me = this;
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The progress display starts on the event thread before the worker begins. The
				// worker stops it as its last step.
				parent.parent.getStatusBar().startReceiveProgress();
				new Thread() {
					@Override
					public void run() {
						try {
							parent.parent.forbidGui();
							me.Read();
						} catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException ex) {
							me.parent.parent.getStatusBar().setMessage("Connection lost!", MessageType.ERR);
						} catch (InvalidDAEDevice ex) {
							parent.parent.getStatusBar().setMessage("Device not valid!", MessageType.ERR);
						}
						// This line is reached after success and after either handled failure. An
						// exception of any other type ends run before it, leaving the GUI
						// forbidden and the progress running.
						parent.parent.unForbidGui();
						parent.parent.getStatusBar().stopReceiveProgress();
					}
				}.start();
			}
		};
	}

	private ActionListener onWriteBtnClicked() {
		me = this;
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				parent.parent.getStatusBar().startSendProgress();
				new Thread() {
					@Override
					public void run() {
						try {
							parent.parent.forbidGui();
							me.Write();
						} catch (IOException | NullPointerException ex) {
							me.parent.parent.getStatusBar().setMessage("Connection lost!", MessageType.ERR);
						} catch (InvalidDAEDevice ex) {
							parent.parent.getStatusBar().setMessage("Device not valid!", MessageType.ERR);
						} catch (ArrayIndexOutOfBoundsException ex) {
							parent.parent.getStatusBar().setMessage("One or more fields contains empty data! Request refused!", MessageType.ERR);
						}
						parent.parent.unForbidGui();
						parent.parent.getStatusBar().stopSendProgress();
					}
				}.start();
			}
		};
	}

	public JPanel getButtonsBar() {
		// Each call builds new buttons and overwrites readBtn and writeBtn. addWidgets calls it
		// once, so the fields always hold the buttons on screen.
		JPanel buttonsPanel = new JPanel(null);
		buttonsPanel.add(this.readBtn = new JButton("Read"));
		buttonsPanel.add(this.writeBtn = new JButton("Write"));
		this.readBtn.setBounds(0, 0, 150, 25);
		this.readBtn.addActionListener(this.onReadBtnClicked());
		// Write starts at x 160, which leaves a 10 px gap after Read's 150 px width.
		this.writeBtn.setBounds(160, 0, 150, 25);
		this.writeBtn.addActionListener(this.onWriteBtnClicked());
		this.parent.parent.stylize(this.readBtn);
		this.parent.parent.stylize(this.writeBtn);
		this.parent.parent.stylize(buttonsPanel);
		return buttonsPanel;
	}

	private void addWidgets() {
		this.add(new JLabel("Device name")).setBounds(10, 10, 200, 20);
		this.add(this.nameTextField = new JTextField()).setBounds(210, 10, 200, 20);
		this.add(this.buttonsBar = this.getButtonsBar());
		// The bar sits at y 40, below the name row that spans y 10 to 30. Its 500 px width leaves
		// room for both buttons, which end at x 310.
		this.buttonsBar.setBounds(10, 40, 500, 30);
	}
}
