/*
 * Picks holds and a scoring category for a computer-controlled turn. decideHolds looks only at the
 * dice and tries patterns in a fixed order, returning at the first that applies. chooseCategory
 * asks the engine for open categories and their preview scores, so it is meant to run after the
 * current player has rolled.
 */
package yahtzee.engine;

import java.util.Arrays;
import java.util.List;

import yahtzee.model.Category;

public final class YahtzeeAiPlayer {
	// Order in which categories are sacrificed when nothing scores.
	private static final Category[] ZERO_PRIORITY = { Category.ONES, Category.TWOS, Category.THREES, Category.FOUR_KIND,
			Category.THREE_KIND, Category.FULL_HOUSE, Category.FOURS, Category.FIVES, Category.SIXES,
			Category.SMALL_STRAIGHT, Category.CHANCE, Category.LARGE_STRAIGHT, Category.YAHTZEE };

	private YahtzeeAiPlayer() {
	}

	public static boolean[] decideHolds(int[] dice) {
		boolean[] hold = new boolean[5];

		if (ScoreCalculator.isFullHouseNatural(dice) || ScoreCalculator.isYahtzee(dice)) {
			Arrays.fill(hold, true);

			return hold;
		}

		int[] counts = new int[7];

		for (int d : dice) {
			counts[d]++;
		}

		int maxCount = 0;
		int maxFace = 0;

		for (int f = 1; f <= 6; f++) {
			if (counts[f] > maxCount) {
				maxCount = counts[f];
				maxFace = f;
			}
		}

		if (maxCount >= 3) {
			for (int i = 0; i < 5; i++) {
				if (dice[i] == maxFace) {
					hold[i] = true;
				}
			}

			return hold;
		}

		boolean[] present = new boolean[7];

		for (int d : dice) {
			present[d] = true;
		}

		int bestRunStart = -1;
		int bestRunLen = 0;

		// Scans from every start, so the longest run wins and ties go to the lowest start; for
		// [2,3,4,4,6] the run 2 to 4, of length 3, is chosen.
		for (int start = 1; start <= 6; start++) {
			int len = 0;

			while (start + len <= 6 && present[start + len]) {
				len++;
			}

			if (len > bestRunLen) {
				bestRunLen = len;
				bestRunStart = start;
			}
		}

		if (bestRunLen >= 3) {
			boolean[] usedValue = new boolean[7];

			for (int i = 0; i < 5; i++) {
				int v = dice[i];

				// usedValue keeps one die per face, so in that example only the first 4 is held
				// and the second is rerolled.
				if (v >= bestRunStart && v < bestRunStart + bestRunLen && !usedValue[v]) {
					hold[i] = true;
					usedValue[v] = true;
				}
			}

			return hold;
		}

		for (int i = 0; i < 5; i++) {
			if (dice[i] >= 4) {
				hold[i] = true;
			}
		}

		return hold;
	}

	public static Category chooseCategory(YahtzeeEngine engine) {
		List<Category> available = engine.getAvailableCategories();
		Category best = null;
		int bestScore = -1;

		for (Category c : available) {
			int s = engine.previewScore(c);

			// Strict comparison keeps the earliest category in the engine's order when scores tie.
			if (s > bestScore) {
				bestScore = s;
				best = c;
			}
		}

		if (bestScore > 0) {
			return best;
		}

		for (Category c : ZERO_PRIORITY) {
			if (available.contains(c)) {
				return c;
			}
		}

		// Reached only when no open category appears in ZERO_PRIORITY; returns null when nothing
		// is open.
		return available.isEmpty() ? null : available.get(0);
	}
}
