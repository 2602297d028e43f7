/*
 * Paints a small round status light whose two colors show unknown, on or off. turnOn and turnOff
 * swap the color pair and request a repaint, and the light starts in the grey unknown pair.
 */
package CyroLor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class GOnOffWidget extends JPanel{

    Color[] unknown = {new Color(218, 218, 218), new Color(176, 176, 176)};
    Color[] on = {new Color(188, 229, 187), new Color(9, 163, 7)};
    Color[] off = {new Color(247, 208, 208), new Color(218, 23, 23)};
    private Color[] colorList = unknown;


    @Override
    public void paint(Graphics g) {
        super.paint(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g.setColor(colorList[0]);
        // The outer 19-pixel disc uses colorList[0]. The inner 11-pixel disc at offset 4 leaves a
        // 4-pixel ring on each side (4 + 11 + 4 = 19).
        g.fillOval(0, 0, 19, 19);

        g.setColor(colorList[1]);
        g.fillOval(4, 4, 11, 11);

    }

    public void turnOn() {
        colorList = on;
        repaint();
    }

    public void turnOff() {
        colorList = off;
        repaint();
    }
}
