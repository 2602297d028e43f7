/*
 * Edits a device's real-time clock. Read fetches the device's time/date, hour offset and last-sync
 * text and fills the fields; Write sends the edited time and date back. The button listeners run
 * these on worker threads, bracketed by the main window's forbidGui/unForbidGui and the status
 * bar's progress, and turn exceptions into status messages. A shared key listener checks each
 * numeric field against its range while typing.
 */
package telrelin.panels;

import telrelin.DAEDevice;
import telrelin.DAEDevice.InvalidDAEDevice;
import telrelin.GColonType;
import telrelin.GStatusBar;
import telrelin.GStatusBar.MessageType;
import telrelin.GValidator;
import telrelin.MainWindow;
import telrelin.Tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Clock extends JPanel {

	private JLabel timeNowLabel;

	private JTextField secondTextField;
	private JTextField minuteTextField;
	private JTextField hourTextField;
	private JTextField dayTextField;
	private JTextField monthTextField;
	private JTextField yearTextField;
	private JComboBox plusMinusComboBox;
	private JComboBox offsetComboBox;

	public JButton readBtn;
	public JButton writeBtn;

	public Tabs parent;
	private Clock me;
	private JPanel buttonsBar;
	private JLabel lastSucNtpSync;
	public Clock(Tabs parent) {
		this.setLayout(null);
		this.parent = parent;

		this.addWidgets();
		this.createConnections();

		parent.parent.stylize(this);
	}

	/**
	 * Requests RTC, RZO and RLS in one call and takes the replies in that order: the time/date,
	 * the offset, and a third handed to the last-sync label. Exceptions go to the caller; a
	 * malformed reply makes the list lookups below throw.
	 */
	public void Read() throws IOException, InvalidDAEDevice {
		DAEDevice currentDevice = parent.parent.getCurrentDevice();
		GStatusBar statusBar = parent.parent.getStatusBar();
		parent.parent.forbidGui();
		statusBar.setMessage("Reading...", MessageType.INFO);
		GColonType params = new GColonType();
		params.add(currentDevice.getParams("RTC", "RZO","RLS"));
		String timeNow = params.get();
		String offset = params.get();
		params.get(lastSucNtpSync);
		this.timeNowLabel.setText(timeNow);
		// Splits date from time in the form Write sends, e.g. "01.02.2023/12:34:56" gives day 01,
		// month 02, year 2023, hour 12, minute 34, second 56; a missing part throws
		// ArrayIndexOutOfBoundsException from the fixed-size list.
		List<String> list = Arrays.asList(timeNow.split("/"));
		String timeOnly = list.get(1);
		String dateOnly = list.get(0);

		list = Arrays.asList(timeOnly.split(":"));
		hourTextField.setText(list.get(0));
		minuteTextField.setText(list.get(1));
		secondTextField.setText(list.get(2));

		// The dot is escaped because split takes a regular expression, where a bare dot matches
		// any character.
		list = Arrays.asList(dateOnly.split("\\."));
		dayTextField.setText(list.get(0));
		monthTextField.setText(list.get(1));
		yearTextField.setText(list.get(2));

		// A leading '+' selects index 0 ("+"); anything else, an empty offset too, selects "-". For
		// example "-3" selects "-" and then hours 3.
		if (offset.startsWith("+")) {
			plusMinusComboBox.setSelectedIndex(0);
		} else {
			plusMinusComboBox.setSelectedIndex(1);
		}
		// Strips the signs and parses the rest; a non-numeric remainder leaves hours at 0. A value
		// outside 0–15 is not in the list, so the non-editable combo keeps its previous selection.
		String offsetHrs = offset.replaceAll("\\+", "").replaceAll("\\-", "");
		int hours = 0;
		try{
			hours = Integer.parseInt(offsetHrs);
		}catch(NumberFormatException ex){
			
		}
		offsetComboBox.setSelectedItem(String.valueOf(hours));
		if (!MainWindow.isDebug) {
			statusBar.setMessage("Done!", MessageType.SUC);
		}
		parent.parent.unForbidGui();
	}

	/**
	 * Sends only the RTC key; the offset combos are not written. Date and time are joined as
	 * day.month.year/hour:minute:second, e.g. "01.02.2023/12:34:56", and the sent text and the
	 * reply are printed to standard error.
	 */
	public void Write() throws IOException, ArrayIndexOutOfBoundsException, InvalidDAEDevice {
		DAEDevice currentDevice = parent.parent.getCurrentDevice();
		GStatusBar statusBar = parent.parent.getStatusBar();
		parent.parent.forbidGui();
		statusBar.setMessage("Sending command...", MessageType.INFO);
		GColonType params = new GColonType();
		GColonType values = new GColonType();
		StringBuilder dateSend = new StringBuilder();

		dateSend.append(this.dayTextField.getText());
		dateSend.append(".");
		dateSend.append(this.monthTextField.getText());
		dateSend.append(".");
		dateSend.append(this.yearTextField.getText());
		dateSend.append("/");
		dateSend.append(this.hourTextField.getText());
		dateSend.append(":");
		dateSend.append(this.minuteTextField.getText());
		dateSend.append(":");
		dateSend.append(this.secondTextField.getText());
		params.add("RTC");
		values.add(dateSend);

		GColonType answer = currentDevice.setParams(params, values);
		System.err.println(dateSend + " " + answer.toString());
		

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
				// Progress starts on the event thread, while the device exchange runs on a new
				// thread so the window stays responsive.
				parent.parent.getStatusBar().startReceiveProgress();
				new Thread() {
					@Override
					public void run() {
						try {							
							parent.parent.forbidGui();
							me.Read();
						} catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException | NumberFormatException ex) {
							me.parent.parent.getStatusBar().setMessage("Connection lost!", MessageType.ERR);
						} catch (InvalidDAEDevice ex) {
							parent.parent.getStatusBar().setMessage("Device not valid!", MessageType.ERR);
						}
						// Runs after either catch, so the GUI is re-enabled and progress stopped
						// whenever one of the listed exceptions occurs.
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

	/**
	 * Creates fresh Read and Write buttons, stores them in the fields and wires them to the
	 * threaded listeners; calling it again would replace those fields.
	 */
	public JPanel getButtonsBar() {
		JPanel buttonsPanel = new JPanel(null);
		buttonsPanel.add(this.readBtn = new JButton("Read"));
		buttonsPanel.add(this.writeBtn = new JButton("Write"));
		this.readBtn.setBounds(0, 0, 150, 25);
		this.readBtn.addActionListener(this.onReadBtnClicked());
		this.writeBtn.setBounds(160, 0, 150, 25);
		this.writeBtn.addActionListener(this.onWriteBtnClicked());
		this.parent.parent.stylize(this.readBtn);
		this.parent.parent.stylize(this.writeBtn);
		this.parent.parent.stylize(buttonsPanel);
		return buttonsPanel;
	}

	private void addWidgets() {
		// Rows are 30 px apart from y=10, captions at x=10 and inputs at x=210; the buttons bar
		// sits below the last row at y=280.
		this.add(new JLabel("Time/Date")).setBounds(10, 10, 200, 20);
		this.add(this.timeNowLabel = new JLabel("00:00:00")).setBounds(210, 10, 200, 20);
		this.add(new JLabel("Second")).setBounds(10, 40, 100, 20);
		this.add(this.secondTextField = new JTextField(5)).setBounds(210, 40, 100, 20);
		this.add(new JLabel("Minute")).setBounds(10, 70, 100, 20);
		this.add(this.minuteTextField = new JTextField(5)).setBounds(210, 70, 100, 20);
		this.add(new JLabel("Hour")).setBounds(10, 100, 100, 20);
		this.add(this.hourTextField = new JTextField(5)).setBounds(210, 100, 100, 20);
		this.add(new JLabel("Day")).setBounds(10, 130, 100, 20);
		this.add(this.dayTextField = new JTextField(5)).setBounds(210, 130, 100, 20);
		this.add(new JLabel("Month")).setBounds(10, 160, 100, 20);
		this.add(this.monthTextField = new JTextField(5)).setBounds(210, 160, 100, 20);
		this.add(new JLabel("Year")).setBounds(10, 190, 100, 20);
		this.add(this.yearTextField = new JTextField(5)).setBounds(210, 190, 100, 20);
		this.add(new JLabel("Offset (hours)")).setBounds(10, 220, 100, 20);
		this.add(this.plusMinusComboBox = new JComboBox() {
			{
				this.addItem("+");
				this.addItem("-");
			}
		}).setBounds(210, 220, 50, 20);
		this.add(offsetComboBox  = new JComboBox(){
			{
				// Offers whole hours 0 to 15, stored as strings so Read can select them with
				// String.valueOf.
				for(int i = 0; i<=15;i++){
					this.addItem(String.valueOf(i));
				}
			}
		}).setBounds(270, 220, 50, 20);
		this.add(new JLabel("Last Succ. NTP Sync")).setBounds(10, 250, 190, 20);
		this.add(this.lastSucNtpSync = new JLabel()).setBounds(210, 250, 190, 20);
		this.add(this.buttonsBar = this.getButtonsBar());
		this.buttonsBar.setBounds(10, 280, 500, 30);
		this.parent.parent.stylize(this.offsetComboBox);
		this.parent.parent.stylize(this.plusMinusComboBox);
	}

	private void createConnections() {
		// Needs the fields made by addWidgets; validator is a field initializer, so it is already
		// set when the constructor reaches this call.
		secondTextField.addKeyListener(validator);
		minuteTextField.addKeyListener(validator);
		hourTextField.addKeyListener(validator);
		dayTextField.addKeyListener(validator);
		monthTextField.addKeyListener(validator);
		yearTextField.addKeyListener(validator);
	}

	/**
	 * keyTyped records the field's text before Swing inserts the typed character; keyReleased then
	 * passes the new text, its allowed range and that earlier text to GValidator.
	 */
	private KeyListener validator = new KeyListener() {
		String txtBefore;

		@Override
		public void keyTyped(KeyEvent e) {
			txtBefore = ((JTextField) e.getSource()).getText();
		}

		@Override
		public void keyPressed(KeyEvent e) {
		}

		@Override
		public void keyReleased(KeyEvent e) {
			JTextField textField = (JTextField) e.getSource();
			// Ranges: seconds and minutes 0–59, hours 0–23, day 1–31, month 1–12, year 2–2099.
			if (textField == secondTextField || textField == minuteTextField) {
				GValidator.validate(textField, 0, 59, txtBefore);
			} else if (textField == hourTextField) {
				GValidator.validate(textField, 0, 23, txtBefore);
			} else if (textField == dayTextField) {
				GValidator.validate(textField, 1, 31, txtBefore);
			} else if (textField == monthTextField) {
				GValidator.validate(textField, 1, 12, txtBefore);
			} else if (textField == yearTextField) {
				GValidator.validate(textField, 2, 2099, txtBefore);
			}
		}
	};
}
