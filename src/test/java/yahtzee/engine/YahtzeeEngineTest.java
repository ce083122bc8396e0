/*
 * Drives YahtzeeEngine directly with two players and seed 7. debugSetDice puts chosen faces on the
 * dice, which lets scoreCategory run without a roll, and drainLog empties the message log so that
 * later checks see only the lines added since.
 */
package yahtzee.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import yahtzee.model.Category;
import yahtzee.model.Player;
import yahtzee.model.PlayerColor;

class YahtzeeEngineTest {
	private final Player a = new Player("Anne", PlayerColor.ROUGE, false);
	private final Player b = new Player("Bruno", PlayerColor.BLEU, true);
	/**
	 * JUnit builds a new instance for each test, so every test starts from fresh players and a
	 * fresh engine with Anne to play.
	 */
	private final YahtzeeEngine engine = new YahtzeeEngine(List.of(a, b), 7L);

	@Test
	void sameSeedPlaysTheSameRolls() {
		YahtzeeEngine other = new YahtzeeEngine(List.of(a, b), 7L);

		for (int i = 0; i < 3; i++) {
			engine.roll();
			other.roll();
			assertArrayEquals(engine.getDice(), other.getDice());
		}

		// Equal seeds give equal dice and equal log lines.
		assertEquals(engine.drainLog(), other.drainLog());
	}

	@Test
	void threeRollsPerTurnAndHeldDiceKeepTheirValue() {
		engine.roll();
		engine.setHeld(2, true);
		int kept = engine.getDice()[2];

		engine.roll();
		engine.roll();

		// The held die keeps its face through both later rolls; after three rolls none remain and
		// a fourth is refused.
		assertEquals(kept, engine.getDice()[2]);
		assertEquals(0, engine.getRollsRemaining());
		assertThrows(IllegalStateException.class, engine::roll);
	}

	@Test
	void holdingOrScoringBeforeTheFirstRollIsRefused() {
		// Before the first roll of a turn, holding and scoring both throw and leave the score
		// sheet and the turn as they were.
		assertThrows(IllegalStateException.class, () -> engine.setHeld(0, true));
		assertThrows(IllegalStateException.class, () -> engine.scoreCategory(Category.CHANCE));
		assertFalse(a.hasScore(Category.CHANCE));
		assertEquals(a, engine.getCurrentPlayer());
	}

	@Test
	void turnsPassInOrderAndAFilledCategoryIsRefusedWithNoChange() {
		// Two 1s give Ones 2 points, checked again after the refused attempt below.
		engine.debugSetDice(new int[] { 1, 1, 2, 3, 4 });
		engine.scoreCategory(Category.ONES);
		assertEquals(b, engine.getCurrentPlayer());
		assertEquals(3, engine.getRollsRemaining());
		assertFalse(engine.hasRolledThisTurn());

		engine.debugSetDice(new int[] { 6, 6, 6, 6, 6 });
		engine.scoreCategory(Category.SIXES);
		assertEquals(a, engine.getCurrentPlayer());
		// The log is emptied here so the last check sees only what the refused call adds, which
		// must be nothing.
		engine.drainLog();

		engine.debugSetDice(new int[] { 1, 1, 1, 1, 1 });
		IllegalStateException e = assertThrows(IllegalStateException.class, () -> engine.scoreCategory(Category.ONES));
		assertTrue(e.getMessage().startsWith("Catégorie déjà remplie"));
		assertEquals(2, a.getScore(Category.ONES));
		assertEquals(a, engine.getCurrentPlayer());
		assertEquals(List.of(), engine.drainLog());
	}

	@Test
	void gameEndsWhenEveryoneIsCompleteAndTiesShareTheWin() {
		// Every box except Chance is set directly on both players, so one score each ends the
		// game; both then score 6+6+6+6+5 = 29 in Chance.
		for (Category c : Category.values()) {
			if (c != Category.CHANCE) {
				a.setScore(c, 0);
				b.setScore(c, 0);
			}
		}

		engine.debugSetDice(new int[] { 6, 6, 6, 6, 5 });
		engine.scoreCategory(Category.CHANCE);
		assertFalse(engine.isGameOver());
		engine.debugSetDice(new int[] { 5, 6, 6, 6, 6 });
		engine.scoreCategory(Category.CHANCE);

		assertTrue(engine.isGameOver());
		List<String> log = engine.drainLog();
		assertEquals("Partie terminée.", log.get(log.size() - 1));
		assertThrows(IllegalStateException.class, engine::roll);
		// Equal totals make both players winners, in seat order; one extra point given to Bruno
		// through setScore leaves him the only winner, 30 against 29.
		assertEquals(List.of(a, b), engine.getWinners());

		b.setScore(Category.ONES, 1);
		assertEquals(List.of(b), engine.getWinners());
	}

	@Test
	void extraYahtzeeAfterFiftyAddsAHundredAndIsAJoker() {
		a.setScore(Category.YAHTZEE, 50);
		engine.debugSetDice(new int[] { 3, 3, 3, 3, 3 });

		// With Yahtzee already at 50, five 3s act as a joker: fixed boxes give their full value
		// and Four of a kind gives the dice sum, 15.
		assertEquals(25, engine.previewScore(Category.FULL_HOUSE));
		assertEquals(30, engine.previewScore(Category.SMALL_STRAIGHT));
		assertEquals(15, engine.previewScore(Category.FOUR_KIND));
		engine.scoreCategory(Category.LARGE_STRAIGHT);

		assertEquals(40, a.getScore(Category.LARGE_STRAIGHT));
		assertEquals(1, a.getYahtzeeBonusCount());
		// 50 from Yahtzee, 40 for the large straight scored by joker, and 100 for the extra
		// Yahtzee.
		assertEquals(50 + 40 + 100, a.getGrandTotal());
		assertTrue(engine.drainLog().stream().anyMatch(line -> line.contains("Yahtzee supplémentaire")));

		// A Yahtzee box scored 0 gives neither bonus nor joker.
		b.setScore(Category.YAHTZEE, 0);
		engine.debugSetDice(new int[] { 3, 3, 3, 3, 3 });
		engine.scoreCategory(Category.FULL_HOUSE);
		assertEquals(0, b.getScore(Category.FULL_HOUSE));
		assertEquals(0, b.getYahtzeeBonusCount());
	}
}
