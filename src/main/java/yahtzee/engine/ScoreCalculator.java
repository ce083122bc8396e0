/*
 * Scores five dice for each Yahtzee category. score dispatches on the category and uses counting
 * helpers that index size-7 arrays directly by face value, so a die outside 0 to 6 makes them
 * throw ArrayIndexOutOfBoundsException. All methods are static and keep no state. The fixed point
 * values are public so other classes can compare scores against them.
 */
package yahtzee.engine;

import java.util.Arrays;

import yahtzee.model.Category;

public final class ScoreCalculator {
	public static final int FULL_HOUSE_POINTS = 25;
	public static final int SMALL_STRAIGHT_POINTS = 30;
	public static final int LARGE_STRAIGHT_POINTS = 40;
	public static final int YAHTZEE_POINTS = 50;

	private ScoreCalculator() {
	}

	public static int sum(int[] dice) {
		int total = 0;

		for (int d : dice) {
			total += d;
		}

		return total;
	}

	public static int countValue(int[] dice, int value) {
		int count = 0;

		for (int d : dice) {
			if (d == value) {
				count++;
			}
		}

		return count;
	}

	private static int[] countsByFace(int[] dice) {
		// Slot 0 counts zero-valued dice, but every caller loops over faces 1 to 6, so an unrolled
		// hand of zeros is counted and then ignored.
		int[] counts = new int[7];

		for (int d : dice) {
			counts[d]++;
		}

		return counts;
	}

	public static boolean isYahtzee(int[] dice) {
		return countsMax(dice) == 5;
	}

	private static int countsMax(int[] dice) {
		int[] counts = countsByFace(dice);
		int max = 0;

		for (int i = 1; i <= 6; i++) {
			max = Math.max(max, counts[i]);
		}

		return max;
	}

	public static boolean isFullHouseNatural(int[] dice) {
		int[] counts = countsByFace(dice);
		boolean hasThree = false;
		boolean hasTwo = false;

		// Needs exactly three of one face and exactly two of another, so [2,2,3,3,3] qualifies,
		// while five of a kind gives a count of 5 and fails.
		for (int i = 1; i <= 6; i++) {
			if (counts[i] == 3) {
				hasThree = true;
			} else if (counts[i] == 2) {
				hasTwo = true;
			}
		}

		return hasThree && hasTwo;
	}

	public static boolean isSmallStraightNatural(int[] dice) {
		boolean[] present = presentFaces(dice);

		// Duplicates do not break a run: [1,2,3,3,4] marks faces 1 to 4 present and passes the
		// first check.
		return hasRun(present, 1, 4) || hasRun(present, 2, 5) || hasRun(present, 3, 6);
	}

	public static boolean isLargeStraightNatural(int[] dice) {
		boolean[] present = presentFaces(dice);

		return hasRun(present, 1, 5) || hasRun(present, 2, 6);
	}

	private static boolean[] presentFaces(int[] dice) {
		boolean[] present = new boolean[7];

		for (int d : dice) {
			present[d] = true;
		}

		return present;
	}

	private static boolean hasRun(boolean[] present, int from, int to) {
		for (int v = from; v <= to; v++) {
			if (!present[v]) {
				return false;
			}
		}

		return true;
	}

	public static int score(Category category, int[] dice) {
		switch (category) {
		case ONES:
		case TWOS:
		case THREES:
		case FOURS:
		case FIVES:
		case SIXES:
			return countValue(dice, category.upperFaceValue()) * category.upperFaceValue();
		case THREE_KIND:
			// [5,5,5,2,1] has a top count of 3 and scores its sum, 16; five of a kind also passes,
			// since the test is at least 3.
			return countsMax(dice) >= 3 ? sum(dice) : 0;
		case FOUR_KIND:
			return countsMax(dice) >= 4 ? sum(dice) : 0;
		case FULL_HOUSE:
			return isFullHouseNatural(dice) ? FULL_HOUSE_POINTS : 0;
		case SMALL_STRAIGHT:
			return isSmallStraightNatural(dice) ? SMALL_STRAIGHT_POINTS : 0;
		case LARGE_STRAIGHT:
			return isLargeStraightNatural(dice) ? LARGE_STRAIGHT_POINTS : 0;
		case YAHTZEE:
			return isYahtzee(dice) ? YAHTZEE_POINTS : 0;
		case CHANCE:
			return sum(dice);
		default:
			throw new IllegalArgumentException("Catégorie inconnue : " + category);
		}
	}

	public static String describeDice(int[] dice) {
		// Sorting a clone leaves the caller's array, such as the engine's live dice, in rolled
		// order.
		int[] copy = dice.clone();
		Arrays.sort(copy);

		return Arrays.toString(copy);
	}
}
