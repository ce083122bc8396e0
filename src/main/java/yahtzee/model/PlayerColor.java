/*
 * Lists four player colors, each carrying a hex color value as a 24-bit integer.
 */
package yahtzee.model;

/** Couleurs associées aux joueurs. */
public enum PlayerColor {
    ROUGE(0xD8342A),
    BLEU(0x1E6FD9),
    JAUNE(0xE0B020),
    VERT(0x2E9E4C);

    private final int rgb;

    PlayerColor(int rgb) { this.rgb = rgb; }

    public int getRgb() { return rgb; }
}
