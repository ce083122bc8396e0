package yahtzee.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/**
 * Helper qui dessine le bon motif de points (pips) sur la face d'un dé
 * en fonction d'une valeur comprise entre 1 et 6. Centralise la logique
 * de placement pour que {@link DiceView} reste léger.
 */
public final class PipRenderer {

    /**
     * Positions de points sur une grille 3x3 :
     * <pre>
     *   0  1  2
     *   3  4  5
     *   6  7  8
     * </pre>
     */
    private static final int[][] LAYOUTS = {
        {},                // 0
        {4},               // 1
        {0, 8},            // 2
        {0, 4, 8},         // 3
        {0, 2, 6, 8},      // 4
        {0, 2, 4, 6, 8},   // 5
        {0, 2, 3, 5, 6, 8} // 6
    };

    private PipRenderer() { }

    /**
     * Dessine la disposition en points pour la valeur indiquée à l'intérieur
     * du rectangle donné.
     */
    public static void paintPips(Graphics2D g2, int value, int x, int y, int w, int h, Color color) {
        // Values outside 0 to 6 draw nothing, and 0 has an empty layout.
        if (value < 0 || value >= LAYOUTS.length) return;
        g2.setColor(color);
        // The dot diameter is 17% of the shorter side; on a 58-pixel face that is about 9.9
        // pixels.
        double dotSize = Math.min(w, h) * 0.17;
        double cellW = w / 3.0;
        double cellH = h / 3.0;
        for (int pos : LAYOUTS[value]) {
            // Grid index to cell centre: position 5 gives row 1, col 2, so the centre is at x +
            // 2.5 cellW, y + 1.5 cellH.
            int row = pos / 3;
            int col = pos % 3;
            double cx = x + cellW * (col + 0.5);
            double cy = y + cellH * (row + 0.5);
            Ellipse2D dot = new Ellipse2D.Double(cx - dotSize / 2, cy - dotSize / 2, dotSize, dotSize);
            g2.fill(dot);
        }
    }
}
