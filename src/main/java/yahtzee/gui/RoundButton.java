package yahtzee.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Bouton aux coins arrondis, rempli de sa couleur de fond et dessiné
 * entièrement via Java2D, comme les dés de {@link DiceView}.
 */
public class RoundButton extends JButton {

    private static final long serialVersionUID = 1L;

    private final Color background;

    public RoundButton(String text, Color background) {
        super(text);
        this.background = background;
        setFont(Theme.bodyBoldFont());
        // The empty border only sets the padding; the look and feel paints nothing, since
        // paintComponent draws the whole button.
        setBorder(new EmptyBorder(10, 22, 10, 22));
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Same approach as the dice: a Graphics copy with antialiasing, disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // A disabled button is drawn faded, at 40% opacity, over whatever lies behind it.
        if (!isEnabled()) {
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
        }

        // Fond : plus sombre tant que le bouton est enfoncé
        g2.setColor(getModel().isPressed() ? background.darker() : background);
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight(), getHeight());

        // Texte centré dans la couleur de premier plan
        FontMetrics fm = g2.getFontMetrics(getFont());
        g2.setFont(getFont());
        g2.setColor(getForeground());
        g2.drawString(getText(), (getWidth() - fm.stringWidth(getText())) / 2,
                (getHeight() - fm.getHeight()) / 2 + fm.getAscent());
        g2.dispose();
    }
}
