package CyroLor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Endless progress bar: a block of the chosen colour slides from left to right and starts again.
 */
public class GCycledProgressBar extends JPanel {

    private Color color = Color.BLACK;
    private int position = 0;
    private final Timer timer;

    public GCycledProgressBar() {
        // The timer only repaints while the bar is showing, so a hidden splash costs nothing. It
        // runs while the bar is displayable: once its window is disposed, it no longer keeps the
        // program from ending.
        timer = new Timer(30, e -> {
            if (isShowing()) {
                position = (position + 4) % Math.max(getWidth() + getWidth() / 4, 1);
                repaint();
            }
        });
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int block = getWidth() / 4;
        g.setColor(color);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.fillRect(position - block, 3, block, getHeight() - 6);
    }
}
