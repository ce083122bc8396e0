/*
 * Rebuilds the score grid from scratch on every refresh: it empties the grid, sizes a GridLayout
 * to 18 rows and one column per player plus a label column, then adds cells row by row. The rows
 * are the header, the six upper categories, subtotal and bonus, the seven lower categories, the
 * Yahtzee bonus and the total. While the current human player has rolled, each of their unscored
 * categories shows the engine's preview score and forwards a click to the registered listener.
 * Callers must call refresh after each engine change, because the grid is not updated any other
 * way.
 */
package yahtzee.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import yahtzee.engine.YahtzeeEngine;
import yahtzee.model.Category;
import yahtzee.model.Player;

/**
 * Feuille de score construite avec {@link JLabel} stylés disposés dans
 * un {@link GridLayout} au lieu d'un {@code JTable}. Quand le joueur
 * humain courant a lancé les dés, ses cases vides deviennent cliquables
 * et s'éclaircissent au survol ; le clic appelle {@link CategoryChosenListener}.
 */
public class ScorecardPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Callback invoqué quand l'utilisateur courant choisit une catégorie. */
    public interface CategoryChosenListener {
        void onCategoryChosen(Category category);
    }

    private final JPanel grid = new JPanel();
    /**
     * Clicks on a preview cell are dropped while no listener is set.
     */
    private CategoryChosenListener listener;

    public ScorecardPanel() {
        setLayout(new BorderLayout());
        setOpaque(false);
        grid.setOpaque(false);
        JScrollPane scroll = new JScrollPane(grid);
        // The scroll pane, its viewport and the grid are all non-opaque, with no border, so the
        // background behind this panel shows through the scroll pane.
        scroll.setBorder(null);
        scroll.setOpaque(false);
        scroll.getViewport().setOpaque(false);
        add(scroll, BorderLayout.CENTER);
    }

    public void setCategoryChosenListener(CategoryChosenListener l) {
        this.listener = l;
    }

    /** Reconstruit la grille à partir de l'état courant du moteur. */
    public void refresh(YahtzeeEngine engine) {
        // Dropping every old cell also drops the mouse listeners of last turn's clickable cells,
        // so stale choices cannot be clicked.
        grid.removeAll();

        List<Player> players = engine.getPlayers();
        // The first column holds row labels; with three players this gives four columns.
        int cols = 1 + players.size();
        // 1 + 13 + 2 + 1 + 1 = 18. This must equal the number of rows actually added, because a
        // GridLayout with a nonzero row count derives its column count from the component count
        // divided by the rows.
        int rows = 1 /* en-tête */ + 13 /* catégories */ + 2 /* sous-total, bonus */ + 1 /* bonus Yahtzee */ + 1 /* total */;
        grid.setLayout(new GridLayout(rows, cols, 4, 2));

        // False during an AI turn, before the first roll and once the game is over, so every empty
        // cell then shows a dash.
        boolean canChoose = !engine.isGameOver()
                && engine.hasRolledThisTurn()
                && !engine.getCurrentPlayer().isAi();
        Player current = engine.getCurrentPlayer();

        // Ligne d'en-têtes
        grid.add(cornerLabel());
        for (Player p : players) {
            // Players are compared by identity to pick out the current player's column.
            grid.add(playerHeader(p, p == current));
        }

        // Section supérieure
        for (Category c : new Category[] {
                Category.ONES, Category.TWOS, Category.THREES,
                Category.FOURS, Category.FIVES, Category.SIXES }) {
            addCategoryRow(engine, players, current, canChoose, c);
        }
        addPlainRow("Sous-total", players, new ValueOf() {
            @Override public int value(Player p) { return p.getUpperSectionTotal(); }
        }, false);
        addPlainRow("Bonus (35 si ≥ 63)", players, new ValueOf() {
            @Override public int value(Player p) { return p.getUpperBonus(); }
        }, false);

        // Section inférieure
        for (Category c : new Category[] {
                Category.THREE_KIND, Category.FOUR_KIND, Category.FULL_HOUSE,
                Category.SMALL_STRAIGHT, Category.LARGE_STRAIGHT,
                Category.YAHTZEE, Category.CHANCE }) {
            addCategoryRow(engine, players, current, canChoose, c);
        }

        addPlainRow("Bonus Yahtzee (×100)", players, new ValueOf() {
            @Override public int value(Player p) { return p.getYahtzeeBonusPoints(); }
        }, false);
        addPlainRow("TOTAL", players, new ValueOf() {
            @Override public int value(Player p) { return p.getGrandTotal(); }
        }, true);

        grid.revalidate();
        grid.repaint();
        revalidate();
        repaint();
    }

    /** Une ligne de catégorie : une cellule par joueur, éventuellement cliquable. */
    private void addCategoryRow(YahtzeeEngine engine, List<Player> players, Player current,
                                boolean canChoose, final Category c) {
        grid.add(rowLabel(c.getDisplayName(), false));
        for (Player p : players) {
            // An existing score wins over the clickable state, so a category already used by the
            // current player is never offered again.
            if (p.hasScore(c)) {
                grid.add(scoreLabel(String.valueOf(p.getScore(c)), false, p == current));
            } else if (p == current && canChoose) {
                // The preview is computed once, when the grid is built, from the dice as they are
                // at that moment.
                final int preview = engine.previewScore(c);
                grid.add(clickableCell(preview, new Runnable() {
                    @Override public void run() {
                        // The category is captured in the closure, so each cell reports its own
                        // row even though all cells share one listener.
                        if (listener != null) listener.onCategoryChosen(c);
                    }
                }));
            } else {
                // A muted dash marks an empty category that cannot be chosen now, for any player.
                grid.add(scoreLabel("—", true, p == current));
            }
        }
    }

    private interface ValueOf {
        int value(Player p);
    }

    /** Une ligne de totaux non cliquable, avec une valeur par joueur. */
    private void addPlainRow(String label, List<Player> players, ValueOf fn, boolean bold) {
        grid.add(rowLabel(label, bold));
        for (Player p : players) {
            // Total rows pass false for the current-column flag, so they never take the current
            // player's lighter background.
            grid.add(scoreLabel(String.valueOf(fn.value(p)), false, false, bold));
        }
    }

    // Helpers de style
    private JLabel cornerLabel() {
        JLabel l = new JLabel(" ");
        l.setOpaque(true);
        l.setBackground(Theme.PANEL_BG);
        return l;
    }

    private JLabel playerHeader(Player p, boolean isCurrent) {
        JLabel l = new JLabel(p.getName() + (p.isAi() ? " (IA)" : ""), SwingConstants.CENTER);
        l.setOpaque(true);
        l.setBackground(isCurrent ? Theme.PANEL_BG_LIGHT : Theme.PANEL_BG);
        l.setForeground(Theme.forPlayerColor(p.getColor()));
        l.setFont(Theme.headingFont());
        l.setBorder(new EmptyBorder(6, 6, 6, 6));
        return l;
    }

    private JLabel rowLabel(String text, boolean bold) {
        JLabel l = new JLabel(text);
        l.setOpaque(true);
        l.setBackground(Theme.PANEL_BG);
        l.setForeground(bold ? Theme.ACCENT : Theme.TEXT_MUTED);
        l.setFont(bold ? Theme.bodyBoldFont() : Theme.bodyFont());
        l.setBorder(new EmptyBorder(4, 8, 4, 4));
        return l;
    }

    /**
     * Shortcut for the normal weight; only the TOTAL row uses bold.
     */
    private JLabel scoreLabel(String text, boolean muted, boolean isCurrentCol) {
        return scoreLabel(text, muted, isCurrentCol, false);
    }

    private JLabel scoreLabel(String text, boolean muted, boolean isCurrentCol, boolean bold) {
        JLabel l = new JLabel(text, SwingConstants.CENTER);
        l.setOpaque(true);
        l.setBackground(isCurrentCol ? Theme.PANEL_BG_LIGHT : Theme.CELL_FILLED);
        // Muted takes precedence over bold in the text colour.
        l.setForeground(muted ? Theme.TEXT_MUTED : (bold ? Theme.ACCENT : Theme.TEXT_LIGHT));
        l.setFont(bold ? Theme.bodyBoldFont() : Theme.bodyFont());
        return l;
    }

    private JLabel clickableCell(int previewValue, final Runnable onClick) {
        final JLabel l = new JLabel(String.valueOf(previewValue), SwingConstants.CENTER);
        l.setOpaque(true);
        l.setBackground(Theme.CELL_CLICKABLE);
        l.setForeground(Theme.TEXT_DARK);
        l.setFont(Theme.bodyBoldFont());
        l.setBorder(BorderFactory.createLineBorder(Theme.ACCENT, 1));
        l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        l.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) { onClick.run(); }
            // Hovering lightens the cell, and leaving restores the exact base colour rather than
            // reversing the calculation, so repeated hovers never drift.
            @Override public void mouseEntered(MouseEvent e) { l.setBackground(brighten(Theme.CELL_CLICKABLE)); }
            @Override public void mouseExited(MouseEvent e)  { l.setBackground(Theme.CELL_CLICKABLE); }
        });
        return l;
    }

    /**
     * Each channel is multiplied by 1.2, truncated and capped at 255. For example, a channel of
     * 100 becomes 120, while 230 would give 276 and is capped at 255. A channel of zero stays
     * zero, so pure black is unchanged.
     */
    private static Color brighten(Color c) {
        int r = Math.min(255, (int) (c.getRed() * 1.2));
        int g = Math.min(255, (int) (c.getGreen() * 1.2));
        int b = Math.min(255, (int) (c.getBlue() * 1.2));
        return new Color(r, g, b);
    }
}
