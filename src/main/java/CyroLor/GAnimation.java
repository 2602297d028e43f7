package CyroLor;

import telrelin.CyroLor_2;

import java.awt.Component;
import java.awt.Rectangle;

public class GAnimation {

    public static void animate(Component c, Rectangle from, Rectangle to, int speed) {

    }

    public static void animateByX(Component c, int x, int speed) {
        int lTime = speed / x; //refresh time
        int X = c.getBounds().getBounds().x + x;
        while (c.getBounds().x != X) {
            int newX = c.getBounds().getBounds().x + 1;
            c.setBounds(newX, c.getBounds().y, c.getBounds().width,  c.getBounds().height);
            CyroLor_2.sleep(lTime);
        }
    }

    public static void animateByY(Component c, int y, int speed) {
        int lTime = speed / y; //refresh time
        int Y = c.getBounds().getBounds().y + y;
        while (c.getBounds().y != Y) {
            int newY = c.getBounds().getBounds().y + 1;
            c.setBounds(c.getBounds().x, newY, c.getBounds().width,  c.getBounds().height);
            CyroLor_2.sleep(lTime);
        }
    }

    public static void animateByWidth(Component c, int w, int speed) {
        int lTime = speed / w; //refresh time
        int W = c.getBounds().getBounds().width + w;
        while (c.getBounds().width != W) {
            int newW = c.getBounds().getBounds().width + 1;
            c.setBounds(c.getBounds().x, c.getBounds().y, newW,  c.getBounds().height);
            CyroLor_2.sleep(lTime);
        }
    }

}
