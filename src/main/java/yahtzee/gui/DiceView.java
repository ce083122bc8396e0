package yahtzee.gui;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Cinq dés interactifs : cliquer alterne l'état "conserver".
 *
 * <p>Le rendu visuel de chaque dé est assuré par {@link Die} ; ce panel
 * s'occupe du layout et de la propagation des clics utilisateur.</p>
 */
public class DiceView extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Taille préférée d'un dé. */
    private static final int DIE_SIZE = 64;

    /** Listener appelé au clic sur un dé (pour basculer le hold). */
    public interface DieClickListener {
        void onDieClicked(int index);
    }

    private final Die[] dice = new Die[5];
    private DieClickListener listener;
    private boolean interactionEnabled;

    public DiceView() {
        // One row of five equal cells with an 8-pixel horizontal gap; GridLayout stretches each
        // die to its cell.
        setLayout(new GridLayout(1, 5, 8, 0));
        setOpaque(false);
        for (int i = 0; i < 5; i++) {
            dice[i] = new Die(i);
            add(dice[i]);
        }
    }

    public void setDieClickListener(DieClickListener l) {
        this.listener = l;
    }

    public void setInteractionEnabled(boolean enabled) {
        this.interactionEnabled = enabled;
    }

    /**
     * Both arrays must hold at least five entries. Each entry is copied into its die, so later
     * changes to the arrays do not show until this is called again.
     */
    public void setDice(int[] values, boolean[] held) {
        for (int i = 0; i < 5; i++) {
            dice[i].value = values[i];
            dice[i].held = held[i];
            dice[i].repaint();
        }
    }

    /** Composant individuel d'un dé, dessiné entièrement via Java2D. */
    private class Die extends JPanel {

        private static final long serialVersionUID = 1L;

        private final int index;
        private int value;
        private boolean held;

        Die(int index) {
            this.index = index;
            setOpaque(false);
            setPreferredSize(new Dimension(DIE_SIZE, DIE_SIZE));
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A die at 0 has not been rolled yet and has no pips drawn, so clicks on it
                    // are dropped. Clicks also go nowhere while interaction is disabled or no
                    // listener is set.
                    if (interactionEnabled && listener != null && value != 0) {
                        listener.onDieClicked(index);
                    }
                }
            });
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Drawing on a copy keeps the antialiasing hint and stroke from leaking into the
            // Graphics shared with other components; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            // The face is a square on the shorter side, inset 3 pixels, so the border stroke
            // centred on its outline stays inside. For 64x64: size 58, corner arc 11.6.
            int size = Math.min(getWidth(), getHeight()) - 6;
            double arc = size * 0.20;
            RoundRectangle2D face = new RoundRectangle2D.Double(3, 3, size, size, arc, arc);

            // Face du dé
            g2.setColor(held ? Theme.DIE_FACE_HELD : Theme.DIE_FACE);
            g2.fill(face);

            // Bordure : couleur d'accent et trait plus épais si conservé
            g2.setColor(held ? Theme.ACCENT : Theme.DIE_BORDER);
            g2.setStroke(new BasicStroke(held ? 2.6f : 1.4f));
            g2.draw(face);

            // Any value outside 1 to 6, including 0 before the first roll, leaves a blank face.
            if (value >= 1 && value <= 6) {
                PipRenderer.paintPips(g2, value, 3, 3, size, size, Theme.DIE_PIP);
            }

            g2.dispose();
        }
    }
}
