/*
 * Builds one fixed-position row for configuring a single PortB input: a mode, the PortA pin it
 * refers to, a remote flag and a short description. Only the description gets a key listener. The
 * other public controls are read and filled by the owning PortB panel.
 */
package telrelin;

import telrelin.panels.PortB;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PortBItem extends JPanel {
        
    public PortB parent;

    private JLabel numberLabel;
    public JComboBox modeComboBox;
    public JComboBox portAComboBox;
    public JTextField descrTextField;
    public JCheckBox remoteCheckBox;
    
    public PortBItem(PortB par, Integer number) {
        initComponents();   
        parent=par;
        numberLabel.setText(String.valueOf(number));
        
        // Adds sixteen entries, "Pin 0" to "Pin 15", in order, so the selected index equals the
        // pin number.
        for (int i=0;i<16;i++)
            portAComboBox.addItem("Pin "+ String.valueOf(i));
        
        descrTextField.addKeyListener(validator());
        // This must follow the parent assignment, since stylize() reaches MainWindow through
        // parent.parent.parent.
        stylize();    
    }
    
    private void initComponents() {

        numberLabel = new JLabel();
        remoteCheckBox = new JCheckBox();
        modeComboBox = new JComboBox();
        portAComboBox = new JComboBox();
        descrTextField = new JTextField();

        setLayout(null);
        add(numberLabel);
        numberLabel.setBounds(10, 10, 20, 20);
        add(remoteCheckBox);
        remoteCheckBox.setBounds(430, 10, 20, 20);

        modeComboBox.setModel(new DefaultComboBoxModel(new String[] {"Simple reading", "Set output during rising edge", "Set output during falling edge"}));
        add(modeComboBox);
        modeComboBox.setBounds(60, 10, 190, 20);
        add(portAComboBox);
        portAComboBox.setBounds(290, 10, 120, 20);
        add(descrTextField);
        descrTextField.setBounds(470, 10, 200, 20);
    }

    private KeyListener validator(){
        return new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {}
            @Override
            public void keyPressed(KeyEvent e) {}
            @Override
            public void keyReleased(KeyEvent e) {
                // Keeps the first 10 characters, then drops everything except ASCII letters and
                // digits; for example, "door#1 open" is cut to "door#1 ope" and becomes
                // "door1ope". The field is rewritten only when the text changed.
                if (e.getSource()==descrTextField){
                    String txt=descrTextField.getText();                
                    txt=txt.substring(0,Math.min(txt.length(),10));                   
                    txt = txt.replaceAll("[^a-zA-Z0-9]", "");
                    if (!descrTextField.getText().equals(txt))
                        descrTextField.setText(txt);
                }
            }
        };
    }
    
    private void stylize() {
        MainWindow p=parent.parent.parent;
        p.stylize(modeComboBox);
        p.stylize(portAComboBox);        
        p.stylize(remoteCheckBox);
        p.stylize(this);
    }
    

}
