/*
 * Runs a Yahtzee game: it holds the players, the current player's five dice and hold flags, and
 * the rolls left, and moves turns along. A turn is a roll, then optional setHeld calls and further
 * rolls, then scoreCategory, which scores, logs and either passes to the next player or ends the
 * game. A die value of 0 means not yet rolled this turn; hasRolledThisTurn, setHeld and
 * scoreCategory depend on that. Messages pile up in pendingLog until drainLog hands them out.
 */
package yahtzee.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import yahtzee.model.Category;
import yahtzee.model.Player;

public class YahtzeeEngine {
	private static final int DICE_COUNT = 5;
	private static final int ROLLS_PER_TURN = 3;

	private final List<Player> players;
	private final Random random;
	private int currentPlayerIndex;
	private final int[] dice = new int[DICE_COUNT];
	private final boolean[] held = new boolean[DICE_COUNT];
	private int rollsRemaining;
	private boolean gameOver;
	private final List<String> pendingLog = new ArrayList<>();

	public YahtzeeEngine(List<Player> players, long seed) {
		// Copying the list keeps later changes to the caller's list out of turn order; the seed
		// makes every roll sequence repeatable. An empty list makes getCurrentPlayer throw here.
		this.players = new ArrayList<>(players);
		this.random = new Random(seed);
		startTurn();
		log(getCurrentPlayer().getName() + " commence la partie.");
	}

	private void startTurn() {
		for (int i = 0; i < DICE_COUNT; i++) {
			dice[i] = 0;
			held[i] = false;
		}

		rollsRemaining = ROLLS_PER_TURN;
	}

	public List<Player> getPlayers() {
		return Collections.unmodifiableList(players);
	}

	public Player getCurrentPlayer() {
		return players.get(currentPlayerIndex);
	}

	public int[] getDice() {
		// Clones stop callers from changing the engine's dice or holds.
		return dice.clone();
	}

	public boolean[] getHeld() {
		return held.clone();
	}

	public int getRollsRemaining() {
		return rollsRemaining;
	}

	public boolean hasRolledThisTurn() {
		for (int d : dice) {
			if (d != 0) {
				return true;
			}
		}

		return false;
	}

	public boolean isGameOver() {
		return gameOver;
	}

	public List<String> drainLog() {
		// Each message is returned once: the copy is handed out and the buffer emptied.
		List<String> copy = new ArrayList<>(pendingLog);
		pendingLog.clear();

		return copy;
	}

	public List<Category> getAvailableCategories() {
		List<Category> result = new ArrayList<>();
		Player p = getCurrentPlayer();

		for (Category c : Category.values()) {
			if (!p.hasScore(c)) {
				result.add(c);
			}
		}

		return result;
	}

	public int previewScore(Category c) {
		return computeScoreForCategory(c, dice, getCurrentPlayer());
	}

	private int computeScoreForCategory(Category c, int[] diceValues, Player player) {
		boolean rolledYahtzee = ScoreCalculator.isYahtzee(diceValues);
		// The joker needs five of a kind and a YAHTZEE box already holding 50; a Yahtzee scored as
		// 0 gives none. With that box at 50, [3,3,3,3,3] into FULL_HOUSE returns 25 instead of 0.
		boolean yahtzeeBonusEligible = rolledYahtzee && player.hasScore(Category.YAHTZEE)
				&& player.getScore(Category.YAHTZEE) == ScoreCalculator.YAHTZEE_POINTS;

		// An extra Yahtzee counts as a joker for the fixed-value categories.
		if (yahtzeeBonusEligible) {
			if (c == Category.FULL_HOUSE) {
				return ScoreCalculator.FULL_HOUSE_POINTS;
			} else if (c == Category.SMALL_STRAIGHT) {
				return ScoreCalculator.SMALL_STRAIGHT_POINTS;
			} else if (c == Category.LARGE_STRAIGHT) {
				return ScoreCalculator.LARGE_STRAIGHT_POINTS;
			}
		}

		return ScoreCalculator.score(c, diceValues);
	}

	public List<Player> getWinners() {
		int max = -1;

		for (Player p : players) {
			max = Math.max(max, p.getGrandTotal());
		}

		List<Player> winners = new ArrayList<>();

		for (Player p : players) {
			if (p.getGrandTotal() == max) {
				winners.add(p);
			}
		}

		return winners;
	}

	public void setHeld(int index, boolean value) {
		requireNotGameOver();

		if (!hasRolledThisTurn()) {
			throw new IllegalStateException("Impossible de garder un dé avant le premier lancer.");
		}

		// Holds last until startTurn clears them, so a held die stays fixed across the remaining
		// rolls of the turn.
		held[index] = value;
	}

	public void roll() {
		requireNotGameOver();

		if (rollsRemaining <= 0) {
			throw new IllegalStateException("Aucun lancer restant ce tour-ci.");
		}

		// Each unheld die gets nextInt(6) plus one, from 1 to 6, so a rolled die is never 0.
		for (int i = 0; i < DICE_COUNT; i++) {
			if (!held[i]) {
				dice[i] = 1 + random.nextInt(6);
			}
		}

		rollsRemaining--;
		log(getCurrentPlayer().getName() + " lance les dés : " + ScoreCalculator.describeDice(dice) + " ("
				+ rollsRemaining + " lancer(s) restant(s)).");
	}

	public void scoreCategory(Category c) {
		requireNotGameOver();

		Player player = getCurrentPlayer();

		if (player.hasScore(c)) {
			throw new IllegalStateException("Catégorie déjà remplie : " + c + ".");
		}

		if (!hasRolledThisTurn()) {
			throw new IllegalStateException("Il faut lancer les dés au moins une fois avant de choisir une catégorie.");
		}

		// Eligibility is checked before setScore, so the first score in the YAHTZEE box never
		// earns the bonus; the bonus is added on top of the chosen category's score.
		boolean rolledYahtzee = ScoreCalculator.isYahtzee(dice);
		boolean yahtzeeBonusEligible = rolledYahtzee && player.hasScore(Category.YAHTZEE)
				&& player.getScore(Category.YAHTZEE) == ScoreCalculator.YAHTZEE_POINTS;

		if (yahtzeeBonusEligible) {
			player.addYahtzeeBonus();
			log(player.getName() + " obtient un Yahtzee supplémentaire — bonus de " + Player.YAHTZEE_BONUS_POINTS + " points !");
		}

		int score = computeScoreForCategory(c, dice, player);
		player.setScore(c, score);
		log(player.getName() + " inscrit " + score + " point(s) en « " + c.getDisplayName() + " » ("
				+ ScoreCalculator.describeDice(dice) + ").");
		// After this call the dice and holds belong to the next player, or the game is over.
		advanceOrFinish();
	}

	private void advanceOrFinish() {
		boolean allComplete = true;

		for (Player p : players) {
			if (!p.isComplete()) {
				allComplete = false;
				break;
			}
		}

		if (allComplete) {
			gameOver = true;
			log("Partie terminée.");
		} else {
			// Wraps around the list: with three players, index 2 goes back to 0.
			currentPlayerIndex = (currentPlayerIndex + 1) % players.size();
			startTurn();
			log(getCurrentPlayer().getName() + " commence son tour.");
		}
	}

	private void requireNotGameOver() {
		if (gameOver) {
			throw new IllegalStateException("La partie est terminée.");
		}
	}

	private void log(String message) {
		pendingLog.add(message);
	}

	/**
	 * These package-level hooks set state directly with no checks; values needs at least five
	 * entries.
	 */
	void debugSetDice(int[] values) {
		for (int i = 0; i < DICE_COUNT; i++) {
			dice[i] = values[i];
		}
	}

	void debugSetRollsRemaining(int value) {
		rollsRemaining = value;
	}

	void debugSetCurrentPlayerIndex(int index) {
		currentPlayerIndex = index;
	}
}
