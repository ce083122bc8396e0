/*
 * Checks ScoreCalculator.score on fixed five-dice hands, with each expected value worked out from
 * the faces given.
 */
package yahtzee.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import yahtzee.model.Category;

class ScoreCalculatorTest {
	@Test
	void upperFacesAndSumsScoreTheRightDice() {
		assertEquals(10, ScoreCalculator.score(Category.FIVES, new int[] { 5, 2, 5, 1, 3 }));
		// Three of a kind scores the whole hand, 2+2+2+5+6 = 17, while the same hand has no fourth
		// 2 and so scores 0 as four of a kind.
		assertEquals(17, ScoreCalculator.score(Category.THREE_KIND, new int[] { 2, 2, 2, 5, 6 }));
		assertEquals(0, ScoreCalculator.score(Category.FOUR_KIND, new int[] { 2, 2, 2, 5, 6 }));
		assertEquals(13, ScoreCalculator.score(Category.FOUR_KIND, new int[] { 1, 3, 3, 3, 3 }));
		assertEquals(50, ScoreCalculator.score(Category.YAHTZEE, new int[] { 4, 4, 4, 4, 4 }));
		assertEquals(16, ScoreCalculator.score(Category.CHANCE, new int[] { 1, 2, 3, 4, 6 }));
	}

	@Test
	void fullHouseNeedsExactlyThreeAndTwo() {
		assertEquals(25, ScoreCalculator.score(Category.FULL_HOUSE, new int[] { 3, 2, 3, 2, 3 }));
		// Five of a kind, two pairs, and a triple with two singles all score 0 here; only three of
		// one face plus two of another makes 25.
		assertEquals(0, ScoreCalculator.score(Category.FULL_HOUSE, new int[] { 4, 4, 4, 4, 4 }));
		assertEquals(0, ScoreCalculator.score(Category.FULL_HOUSE, new int[] { 2, 2, 3, 3, 4 }));
		assertEquals(0, ScoreCalculator.score(Category.FULL_HOUSE, new int[] { 3, 1, 3, 2, 3 }));
	}

	@Test
	void straightsNeedFourOrFiveFacesInARow() {
		// 1-2-3-4 in any order makes only the small straight, 2 to 6 makes both, and 1-2-3 with
		// 5-6 has no run of four, so it makes neither.
		int[] small = { 6, 1, 3, 2, 4 };
		assertEquals(30, ScoreCalculator.score(Category.SMALL_STRAIGHT, small));
		assertEquals(0, ScoreCalculator.score(Category.LARGE_STRAIGHT, small));
		int[] large = { 5, 3, 6, 2, 4 };
		assertEquals(30, ScoreCalculator.score(Category.SMALL_STRAIGHT, large));
		assertEquals(40, ScoreCalculator.score(Category.LARGE_STRAIGHT, large));
		int[] gap = { 1, 2, 3, 5, 6 };
		assertEquals(0, ScoreCalculator.score(Category.SMALL_STRAIGHT, gap));
		assertEquals(0, ScoreCalculator.score(Category.LARGE_STRAIGHT, gap));
	}

	@Test
	void diceNotRolledYetScoreNothing() {
		for (Category c : Category.values()) {
			// All-zero dice score 0 in every category, and the category name labels any failure.
			assertEquals(0, ScoreCalculator.score(c, new int[5]), c.name());
		}
	}
}
