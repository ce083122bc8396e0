package yahtzee.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import yahtzee.model.Category;
import yahtzee.model.Player;
import yahtzee.model.PlayerColor;

class YahtzeeAiPlayerTest {
	@Test
	void holdsFollowTheFirstMatchingPlan() {
		// Full house: keep everything.
		assertArrayEquals(new boolean[] { true, true, true, true, true },
				YahtzeeAiPlayer.decideHolds(new int[] { 2, 5, 2, 5, 5 }));
		// Three of a kind: keep those faces only.
		assertArrayEquals(new boolean[] { false, true, false, true, true },
				YahtzeeAiPlayer.decideHolds(new int[] { 1, 4, 6, 4, 4 }));
		// A run of three or more: one die per face of the run.
		assertArrayEquals(new boolean[] { true, true, false, true, false },
				YahtzeeAiPlayer.decideHolds(new int[] { 2, 3, 3, 4, 6 }));
		// Otherwise the high dice.
		assertArrayEquals(new boolean[] { false, true, false, true, true },
				YahtzeeAiPlayer.decideHolds(new int[] { 1, 4, 1, 6, 5 }));
	}

	@Test
	void choosesTheBestScoreElseSacrificesInPriorityOrder() {
		Player p = new Player("Ordi", PlayerColor.BLEU, true);
		YahtzeeEngine engine = new YahtzeeEngine(List.of(p), 1L);

		// Full scores most; once it is filled, Brelan and Chance tie at 22 and the earlier wins.
		engine.debugSetDice(new int[] { 6, 6, 6, 2, 2 });
		assertEquals(Category.FULL_HOUSE, YahtzeeAiPlayer.chooseCategory(engine));
		p.setScore(Category.FULL_HOUSE, 25);
		assertEquals(Category.THREE_KIND, YahtzeeAiPlayer.chooseCategory(engine));

		// Left open: Quatre, Cinq, Carré and Grande suite, all worth 0; Carré is sacrificed first.
		for (Category c : new Category[] { Category.ONES, Category.TWOS, Category.THREES, Category.SIXES,
				Category.THREE_KIND, Category.SMALL_STRAIGHT, Category.YAHTZEE, Category.CHANCE }) {
			p.setScore(c, 0);
		}
		assertEquals(Category.FOUR_KIND, YahtzeeAiPlayer.chooseCategory(engine));
	}
}
