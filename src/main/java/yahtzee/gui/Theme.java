/*
 * Gathers the GUI's shared look as static members: colour constants for backgrounds, dice, text,
 * accents and score-grid cells, plus methods that build fonts. The private constructor stops the
 * class being instantiated. Each font method returns a new Font on every call.
 */
package yahtzee.gui;

import java.awt.Color;
import java.awt.Font;

import yahtzee.model.PlayerColor;

/**
 * Shared visual palette used across the Yahtzee GUI.
 */
public final class Theme {

    private Theme() {
    }

    public static final Color BG_TOP = new Color(0x0E, 0x1E, 0x16);
    public static final Color PANEL_BG = new Color(0x12, 0x22, 0x1A);
    public static final Color PANEL_BG_LIGHT = new Color(0x1C, 0x2E, 0x24);
    public static final Color FELT = new Color(0x0B, 0x1A, 0x13);

    public static final Color DIE_FACE = new Color(0xF4, 0xEE, 0xE2);
    public static final Color DIE_FACE_HELD = new Color(0xE8, 0xD8, 0xA0);
    public static final Color DIE_PIP = new Color(0x1A, 0x1A, 0x1A);
    public static final Color DIE_BORDER = new Color(0x8A, 0x80, 0x68);

    public static final Color TEXT_LIGHT = new Color(0xEC, 0xF4, 0xEC);
    public static final Color TEXT_MUTED = new Color(0xA6, 0xBC, 0xAE);
    public static final Color TEXT_DARK = new Color(0x1A, 0x1A, 0x1A);

    public static final Color ACCENT = new Color(0xE0, 0xB0, 0x20);
    public static final Color DANGER = new Color(0xD8, 0x34, 0x2A);
    public static final Color SUCCESS = new Color(0x2E, 0x9E, 0x4C);
    public static final Color HIGHLIGHT = new Color(0x4C, 0xC3, 0xE0);

    /**
     * Same RGB value as PANEL_BG_LIGHT, and CELL_CLICKABLE matches SUCCESS, so changing one of a
     * pair does not change the other.
     */
    public static final Color CELL_FILLED = new Color(0x1C, 0x2E, 0x24);
    public static final Color CELL_OPEN = new Color(0x16, 0x26, 0x1E);
    public static final Color CELL_CLICKABLE = new Color(0x2E, 0x9E, 0x4C);

    /** Player colour to a Swing {@code Color}. */
    public static Color forPlayerColor(PlayerColor color) {
        // Color(int) reads only the low 24 bits as red, green and blue, so the result is always
        // opaque whatever the upper bits of getRgb hold.
        return new Color(color.getRgb());
    }

    public static Font titleFont() {
        // "SansSerif" and "Monospaced" are Java logical font names, mapped to an installed font on
        // each platform.
        return new Font("SansSerif", Font.BOLD, 26);
    }

    public static Font headingFont() {
        return new Font("SansSerif", Font.BOLD, 15);
    }

    public static Font bodyFont() {
        return new Font("SansSerif", Font.PLAIN, 13);
    }

    public static Font bodyBoldFont() {
        return new Font("SansSerif", Font.BOLD, 13);
    }

    public static Font smallFont() {
        return new Font("SansSerif", Font.PLAIN, 11);
    }

    public static Font logFont() {
        // A fixed-width font, so every character in the log takes the same width.
        return new Font("Monospaced", Font.PLAIN, 12);
    }
}
