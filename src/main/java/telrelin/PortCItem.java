/*
 * Builds one fixed-position row for configuring a single PortC channel. The row holds a refresh
 * field, four bounded numeric fields (LT, HT, LH, HH), min and max fields, a 5-character label, a
 * mode list, a PortA pin choice, a remote flag and a description. One listener design enforces a
 * range or character set per field as the user types, picking the rule by event source. The public
 * controls are read and filled by the owning PortC panel, and styling goes through the MainWindow
 * reached via parent.parent.parent.
 */
package telrelin;

import telrelin.panels.PortC;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PortCItem extends JPanel {
        
    public PortC parent;

    private JLabel numberLabel;
    public JTextField refreshTextField;
    public JTextField LTTextField;
    public JTextField HTTextField;
    public JTextField LHTextField;
    public JTextField HHTextField;
    public JTextField minTextField;
    public JTextField maxTextField;
    public JTextField labelTextField;
    public JComboBox modeComboBox;
    public JComboBox portAPinComboBox;
    public JTextField descrTextField;
    public JCheckBox remoteCheckBox;
    
    public PortCItem(PortC par, Integer iterator) {
        initComponents();
        
        parent=par;
        numberLabel.setText(String.valueOf(iterator));
        
        // Adds items "0" to "15" in order, so the selected index equals the pin number.
        for (int i=0;i<16;i++)
            portAPinComboBox.addItem(String.valueOf(i));
        
        //validators
        refreshTextField.addKeyListener(validator());
        LTTextField.addKeyListener(validator());
        HTTextField.addKeyListener(validator());
        LHTextField.addKeyListener(validator());
        HHTextField.addKeyListener(validator());
        minTextField.addKeyListener(validator());
        maxTextField.addKeyListener(validator());
        labelTextField.addKeyListener(validator());
        descrTextField.addKeyListener(validator());        
            
        // This runs last because parent must already be set.
        stylize();
    }

    private void initComponents() {

        numberLabel = new JLabel();
        refreshTextField = new JTextField();
        LTTextField = new JTextField();
        HTTextField = new JTextField();
        LHTextField = new JTextField();
        HHTextField = new JTextField();
        minTextField = new JTextField();
        maxTextField = new JTextField();
        labelTextField = new JTextField();
        modeComboBox = new JComboBox();
        portAPinComboBox = new JComboBox();
        descrTextField = new JTextField();
        remoteCheckBox = new JCheckBox();

        setLayout(null);
        add(numberLabel);
        numberLabel.setBounds(10, 10, 20, 20);
        add(refreshTextField);
        refreshTextField.setBounds(60, 10, 50, 20);
        add(LTTextField);
        LTTextField.setBounds(120, 10, 50, 20);
        add(HTTextField);
        HTTextField.setBounds(180, 10, 50, 20);
        add(LHTextField);
        LHTextField.setBounds(240, 10, 50, 20);
        add(HHTextField);
        HHTextField.setBounds(300, 10, 50, 20);
        add(minTextField);
        minTextField.setBounds(360, 10, 50, 20);
        add(maxTextField);
        maxTextField.setBounds(420, 10, 50, 20);
        add(labelTextField);
        labelTextField.setBounds(480, 10, 50, 20);

        modeComboBox.setModel(new DefaultComboBoxModel(new String[] {"None", "Low", "High", "Low/High", "Acc"}));
        add(modeComboBox);
        modeComboBox.setBounds(540, 10, 80, 20);
        add(portAPinComboBox);
        portAPinComboBox.setBounds(630, 10, 50, 20);
        add(descrTextField);
        descrTextField.setBounds(720, 10, 90, 20);
        add(remoteCheckBox);
        remoteCheckBox.setBounds(690, 10, 20, 20);
    }
    
    private KeyListener validator(){
        return new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {}
            @Override
            public void keyPressed(KeyEvent e) {}
            @Override
            public void keyReleased(KeyEvent e) {
                // Each numeric branch follows the same pattern. Unparsable text is cleared and the
                // handler returns, and a parsed value outside the branch's range is replaced by
                // that branch's default.
                Integer x=null;
                if ((e.getSource()==refreshTextField)){
                    JTextField tf=(JTextField)e.getSource();
                    x=GConverter.textFieldToInteger(tf);
                    if (x==null){
                        tf.setText("");
                        return;
                    }
                    // Refresh accepts 1..99 and falls back to "1", so typing 0 or 100 both leave 1
                    // in the field.
                    if ((x<1)||(x>99))
                        tf.setText("1");
                }
                
                if ((e.getSource()==LTTextField)||(e.getSource()==HTTextField)){
                    JTextField tf=(JTextField)e.getSource();
                    x=GConverter.textFieldToInteger(tf);
                    if (x==null){
                        tf.setText("");
                        return;
                    }
                    // LT and HT accept 0..1024 inclusive; for example, 1025 resets to 0.
                    if ((x<0)||(x>1024))
                        tf.setText("0");
                }
                
                if ((e.getSource()==LHTextField)||(e.getSource()==HHTextField)){
                    JTextField tf=(JTextField)e.getSource();
                    x=GConverter.textFieldToInteger(tf);
                    if (x==null){
                        tf.setText("");
                        return;
                    }
                    // LH and HH accept the narrower range 0..512, so 600 resets to 0.
                    if ((x<0)||(x>512))
                        tf.setText("0");
                }
                
                if ((e.getSource()==minTextField)||(e.getSource()==maxTextField)){
                    JTextField tf=(JTextField)e.getSource();
                    x=GConverter.textFieldToInteger(tf);
                    if (x==null){
                        tf.setText("");
                        return;
                    }
                    // Min and max may be negative, within -9999..9999; for example, -12000 resets
                    // to 0.
                    if ((x<-9999)||(x>9999))
                        tf.setText("0");
                }
                
                if (e.getSource()==labelTextField){
                    JTextField tf=(JTextField)e.getSource();
                    String txt=tf.getText();
                    // The label is cut to 5 characters before non-alphanumerics are removed, so
                    // "a-b-c-d" keeps "a-b-c" and ends as "abc".
                    txt=txt.substring(0,Math.min(txt.length(),5));
                    txt=txt.replaceAll("[^a-zA-Z0-9]","");
                    if (!tf.getText().equals(txt))
                        tf.setText(txt);
                }
                
                if (e.getSource()==descrTextField){
                    JTextField tf=(JTextField)e.getSource();
                    String txt=tf.getText();
                    txt=txt.substring(0,Math.min(txt.length(),10));
                    // The description also allows underscore and dot. "temp_1.out" stays as it is,
                    // while "temp 1.outer" is cut to "temp 1.out" and becomes "temp1.out".
                    txt=txt.replaceAll("[^a-zA-Z0-9\\_\\.]","");
                    if (!tf.getText().equals(txt))
                        tf.setText(txt);
                }
            }
        };
    }
    private void stylize() {
        MainWindow p=parent.parent.parent;
        p.stylize(modeComboBox);
        p.stylize(portAPinComboBox);        
        p.stylize(remoteCheckBox);
        p.stylize(this);
    }
}
