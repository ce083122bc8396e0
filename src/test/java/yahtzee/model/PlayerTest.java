/*
 * Checks Player's totals: 30 + 20 + 12 = 62 earns no upper bonus, and one more point reaches 63
 * and the 35 bonus; the lower section counts Yahtzee 50 and Chance 0, while the two extra-Yahtzee
 * bonuses of 100 each enter only the grand total.
 */
package yahtzee.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlayerTest {
    @Test
    void upperBonusStartsAtSixtyThreeAndEveryPartAddsToTheTotal() {
        Player p = new Player("A", PlayerColor.ROUGE, false);
        p.setScore(Category.SIXES, 30);
        p.setScore(Category.FIVES, 20);
        p.setScore(Category.FOURS, 12);
        assertEquals(62, p.getUpperSectionTotal());
        assertEquals(0, p.getUpperBonus());
        p.setScore(Category.ONES, 1);
        assertEquals(35, p.getUpperBonus());

        p.setScore(Category.YAHTZEE, 50);
        p.setScore(Category.CHANCE, 0);
        p.addYahtzeeBonus();
        p.addYahtzeeBonus();
        assertEquals(50, p.getLowerSectionTotal());
        assertEquals(63 + 35 + 50 + 200, p.getGrandTotal());
    }
}
