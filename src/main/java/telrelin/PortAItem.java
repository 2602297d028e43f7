/*
 * Builds one fixed-position row for configuring a single PortA output. The row holds a mode list,
 * ON, OFF and delay fields, a time-unit list, two further fields and a short description.
 * Key-release listeners clean the ON, OFF, delay and description fields as the user types. The
 * public fields are open for the owning PortA panel to read and fill. Styling goes through the
 * MainWindow reached via parent.parent.parent, so a row can only be built under a panel chain that
 * leads to that window.
 */
package telrelin;

import telrelin.panels.PortA;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PortAItem extends JPanel {

    public PortA parent;

    private JLabel numberLabel;
    public JCheckBox controlCheckBox;
    public JComboBox modeComboBox;
    public JTextField ONTextField;
    public JTextField OFFTextField;
    public JTextField delayTextField;
    public JComboBox resolutionComboBox;
    public JTextField t1TextField;
    public JTextField t2TextField;
    public JTextField descrTextField;
    /**
     * Creates new form PortAItem
     */
    public PortAItem(PortA par,Integer number) {
        // The components must exist before the label text and listeners below are set on them.
        initComponents();        
        setSize(637,44);
        
        // This is assigned before stylize(), which walks this chain.
        parent=par;
        numberLabel.setText(String.valueOf(number));
        
        //validators
        ONTextField.addKeyListener(validator());
        OFFTextField.addKeyListener(validator());
        delayTextField.addKeyListener(validator());
        descrTextField.addKeyListener(validator());
        
        // The control checkbox is still created, placed and styled, but it is hidden from view.
        controlCheckBox.setVisible(false);
        
        stylize();
    }
    
    /**
     * Each call returns a fresh listener, and every instance checks the event source itself, so
     * the same code serves every field it is attached to.
     */
    private KeyListener validator(){
        return new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {}
            @Override
            public void keyPressed(KeyEvent e) {}
            @Override
            public void keyReleased(KeyEvent e) {
                Integer x=null;
                // ON, OFF and delay must parse as an integer in 0..99. Unparsable text is cleared
                // and the handler stops, while out-of-range text becomes "0"; for example, typing
                // 150 resets the field to 0.
                if ((e.getSource()==ONTextField)||(e.getSource()==OFFTextField)||(e.getSource()==delayTextField)){
                    JTextField tf=(JTextField)e.getSource();
                    x=GConverter.textFieldToInteger(tf);
                    if (x==null){
                        tf.setText("");
                        return;
                    }
                    if ((x<0)||(x>99))
                        tf.setText("0");
                }
                if (e.getSource()==descrTextField){
                    String txt=descrTextField.getText();
                    // Truncation happens before filtering, so the result can be shorter than 10
                    // characters: "ab-cdefghijk" keeps "ab-cdefghi" and then becomes "abcdefghi".
                    txt=txt.substring(0,Math.min(txt.length(),10));                   
                    txt = txt.replaceAll("[^a-zA-Z0-9]", "");
                    // The field is rewritten only when something was removed, so valid text is not
                    // reset on every key.
                    if (!descrTextField.getText().equals(txt))
                        descrTextField.setText(txt);
                }
            }
        };
    }

    private void initComponents() {

        numberLabel = new JLabel();
        controlCheckBox = new JCheckBox();
        modeComboBox = new JComboBox();
        ONTextField = new JTextField();
        OFFTextField = new JTextField();
        delayTextField = new JTextField();
        resolutionComboBox = new JComboBox();
        t1TextField = new JTextField();
        t2TextField = new JTextField();
        descrTextField = new JTextField();

        // With a null layout, each child is placed by the absolute setBounds call after it, and
        // all of them sit on one 20-pixel line at y=10.
        setLayout(null);
        add(numberLabel);
        numberLabel.setBounds(10, 10, 20, 20);
        add(controlCheckBox);
        controlCheckBox.setBounds(60, 10, 20, 20);

        modeComboBox.setModel(new DefaultComboBoxModel(new String[] {"On/Off", "On/Off & DI", "On/Off & AI", "On/Off & schedule", "On/Off & remote", "Inverting", "Inverting & DI", "Inverting & AI", "Inverting & schedule", "Inverting & remote", "Pulses", "Pulses & DI", "Pulses & AI", "Pulses & schedule", "Pulses & remote", "Timer", "Timer & DI", "Timer & AI", "Timer & remote" }));
        add(modeComboBox);
        modeComboBox.setBounds(110, 10, 200, 20);
        add(ONTextField);
        ONTextField.setBounds(330, 10, 50, 20);
        add(OFFTextField);
        OFFTextField.setBounds(390, 10, 50, 20);
        add(delayTextField);
        delayTextField.setBounds(450, 10, 50, 20);

        resolutionComboBox.setModel(new DefaultComboBoxModel(new String[] {"sec", "min", "hrs" }));
        add(resolutionComboBox);
        resolutionComboBox.setBounds(510, 10, 60, 20);
        add(t1TextField);
        t1TextField.setBounds(580, 10, 60, 20);
        add(t2TextField);
        t2TextField.setBounds(650, 10, 60, 20);
        add(descrTextField);
        descrTextField.setBounds(720, 10, 80, 20);
    }
    
    private void stylize(){
        MainWindow p=parent.parent.parent;
        p.stylize(controlCheckBox);
        p.stylize(modeComboBox);
        p.stylize(resolutionComboBox);
        p.stylize(this);
    }
}
