/*
 * Defines the thirteen scoring categories, each with a display label and a flag marking the upper
 * section. The six upper categories map both ways to die faces 1 to 6 through two switches, so
 * adding or renaming one means updating both.
 */
package yahtzee.model;

/** Les 13 catégories de Yahtzee du jeu. */
public enum Category {
    ONES("As", true),
    TWOS("Deux", true),
    THREES("Trois", true),
    FOURS("Quatre", true),
    FIVES("Cinq", true),
    SIXES("Six", true),
    THREE_KIND("Brelan", false),
    FOUR_KIND("Carré", false),
    FULL_HOUSE("Full", false),
    SMALL_STRAIGHT("Petite suite", false),
    LARGE_STRAIGHT("Grande suite", false),
    YAHTZEE("Yahtzee", false),
    CHANCE("Chance", false);

    private final String displayName;
    /**
     * True for the six face categories only; Player sums scores on this flag to split the upper
     * and lower totals.
     */
    private final boolean upper;

    Category(String displayName, boolean upper) {
        this.displayName = displayName;
        this.upper = upper;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isUpper() {
        return upper;
    }

    /** Renvoie la valeur de face ciblée par une catégorie supérieure. */
    public int upperFaceValue() {
        return switch (this) {
            case ONES -> 1;
            case TWOS -> 2;
            case THREES -> 3;
            case FOURS -> 4;
            case FIVES -> 5;
            case SIXES -> 6;
            default -> throw new IllegalStateException(this + " n'est pas une catégorie de la section supérieure.");
        };
    }

    /**
     * Inverse of upperFaceValue: face 3 gives THREES, while any value outside 1 to 6, such as 0 or
     * 7, throws IllegalArgumentException.
     */
    public static Category upperCategoryForFace(int face) {
        return switch (face) {
            case 1 -> ONES;
            case 2 -> TWOS;
            case 3 -> THREES;
            case 4 -> FOURS;
            case 5 -> FIVES;
            case 6 -> SIXES;
            default -> throw new IllegalArgumentException("Valeur de face invalide : " + face);
        };
    }
}
