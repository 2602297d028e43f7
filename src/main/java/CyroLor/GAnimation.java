/*
 * Moves or resizes a Swing component one pixel at a time along a single axis and blocks the caller
 * until it reaches the target. Each animateBy method takes its target from the current bounds. It
 * then steps toward that target and calls CyroLor_2.sleep between steps with speed divided by the
 * distance, so speed is roughly the sum of all the pauses.
 */
package CyroLor;

import telrelin.CyroLor_2;

import java.awt.Component;
import java.awt.Rectangle;

public class GAnimation {

    public static void animate(Component c, Rectangle from, Rectangle to, int speed) {

    }

    public static void animateByX(Component c, int x, int speed) {
        // Integer division: speed 500 over x = 50 gives 10 per step, but speed 30 over x = 50
        // gives 0. Math.max(..., 1) avoids dividing by zero when x is 0, and in that case the loop
        // does not run at all.
        int lTime = speed / Math.max(Math.abs(x), 1); //refresh time; a negative x moves back
        int X = c.getBounds().getBounds().x + x;
        while (c.getBounds().x != X) {
            int newX = c.getBounds().getBounds().x + Integer.signum(x);
            c.setBounds(newX, c.getBounds().y, c.getBounds().width,  c.getBounds().height);
            CyroLor_2.sleep(lTime);
        }
    }

    public static void animateByY(Component c, int y, int speed) {
        int lTime = speed / Math.max(Math.abs(y), 1); //refresh time; a negative y moves back
        int Y = c.getBounds().getBounds().y + y;
        while (c.getBounds().y != Y) {
            int newY = c.getBounds().getBounds().y + Integer.signum(y);
            c.setBounds(c.getBounds().x, newY, c.getBounds().width,  c.getBounds().height);
            CyroLor_2.sleep(lTime);
        }
    }

    public static void animateByWidth(Component c, int w, int speed) {
        int lTime = speed / Math.max(Math.abs(w), 1); //refresh time; a negative w shrinks
        int W = c.getBounds().getBounds().width + w;
        while (c.getBounds().width != W) {
            int newW = c.getBounds().getBounds().width + Integer.signum(w);
            c.setBounds(c.getBounds().x, c.getBounds().y, newW,  c.getBounds().height);
            CyroLor_2.sleep(lTime);
        }
    }

}
