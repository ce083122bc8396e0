/*
 * Holds one player's identity, their score sheet keyed by category, and a count of Yahtzee
 * bonuses. Every total is recomputed from the map on each call, so it reflects only the categories
 * scored so far.
 */
package yahtzee.model;

import java.util.EnumMap;
import java.util.Map;

public class Player {

    public static final int UPPER_BONUS_THRESHOLD = 63;
    public static final int UPPER_BONUS_POINTS = 35;
    public static final int YAHTZEE_BONUS_POINTS = 100;

    private final String name;
    private final PlayerColor color;
    private final boolean ai;
    /**
     * A missing key means the category is still open; setScore overwrites any earlier value, so
     * each category counts once at most.
     */
    private final Map<Category, Integer> scores = new EnumMap<>(Category.class);
    private int yahtzeeBonusCount;

    public Player(String name, PlayerColor color, boolean ai) {
        this.name = name;
        this.color = color;
        this.ai = ai;
    }

    public String getName() { return name; }
    public PlayerColor getColor() { return color; }
    public boolean isAi() { return ai; }

    public boolean hasScore(Category c) { return scores.containsKey(c); }
    public Integer getScore(Category c) { return scores.get(c); }

    public void setScore(Category c, int value) {
        scores.put(c, value);
    }

    public void addYahtzeeBonus() { yahtzeeBonusCount++; }
    public int getYahtzeeBonusCount() { return yahtzeeBonusCount; }
    public int getYahtzeeBonusPoints() { return yahtzeeBonusCount * YAHTZEE_BONUS_POINTS; }

    /**
     * True once all thirteen categories hold a key, whatever their values, zeros included.
     */
    public boolean isComplete() { return scores.size() == Category.values().length; }

    public int getUpperSectionTotal() {
        int total = 0;
        for (Category c : Category.values()) {
            // Open categories are skipped rather than counted as zero.
            if (c.isUpper() && scores.containsKey(c)) total += scores.get(c);
        }
        return total;
    }

    /**
     * The threshold is inclusive: upper scores summing to 63 earn 35, while 62 earns 0.
     */
    public int getUpperBonus() {
        return getUpperSectionTotal() >= UPPER_BONUS_THRESHOLD ? UPPER_BONUS_POINTS : 0;
    }

    public int getLowerSectionTotal() {
        int total = 0;
        for (Category c : Category.values()) {
            if (!c.isUpper() && scores.containsKey(c)) total += scores.get(c);
        }
        return total;
    }

    public int getGrandTotal() {
        // Example: upper 70, lower 150 and two Yahtzee bonuses give 70 + 35 + 150 + 200 = 455.
        return getUpperSectionTotal() + getUpperBonus() + getLowerSectionTotal() + getYahtzeeBonusPoints();
    }
}
