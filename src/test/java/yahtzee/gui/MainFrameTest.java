/*
 * Starts the application through MainFrame.main and plays it from the test thread, posting clicks
 * and reading components on the Swing event thread. The ordered tests build on each other: test 5
 * leaves a filled Chance cell in staleChanceCell for test 8, and the game started in test 9 is
 * played out in test 10. Actions that may open a modal dialog are posted with later; checks then
 * use onEdt, which runs after every event already queued, or poll when the result comes only after
 * some time, as with the computer's turn or a dialog opening.
 */
package yahtzee.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import yahtzee.engine.ScoreCalculator;
import yahtzee.engine.YahtzeeEngine;
import yahtzee.model.Category;
import yahtzee.model.Player;
import yahtzee.model.PlayerColor;

/**
 * Plays through the real window as a user would: one game with a human and a computer player,
 * then a new game with two humans played to the end. The tests run in order and share the window.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainFrameTest {

    private static MainFrame frame;
    private static JLabel staleChanceCell;

    @AfterAll
    static void closeWindow() throws Exception {
        onEdt(() -> { frame.dispose(); return null; });
    }

    @Test @Order(1)
    void startOpensTheWindowThenTheModalSetupDialog() throws Exception {
        MainFrame.main(new String[0]);
        // The frame is polled for because it may not be showing yet when main returns.
        frame = poll(() -> (MainFrame) Arrays.stream(Frame.getFrames())
                .filter(f -> f instanceof MainFrame && f.isShowing()).findFirst().orElse(null));
        // The setup dialog is found by type alone; being modal, it blocks input to the frame until
        // it closes.
        SetupDialog setup = showing(SetupDialog.class, null);
        assertEquals("Yahtzee", frame.getTitle());
        assertTrue(setup.isModal());
        assertTrue(onEdt(() -> find(frame, ScorecardPanel.class).getX() < find(frame, SidebarPanel.class).getX()));
    }

    @Test @Order(2)
    void setupBuildsOneColumnPerPlayerWithDefaultNamesAndColours() throws Exception {
        SetupDialog setup = showing(SetupDialog.class, null);
        // Choosing 3 players shows a third name field and going back to 2 hides it; the first name
        // is left blank to test its default.
        onEdt(() -> {
            List<JTextField> names = findAll(setup, JTextField.class);
            JComboBox<?> count = find(setup, JComboBox.class);
            count.setSelectedItem(3);
            assertTrue(names.get(2).isShowing());
            count.setSelectedItem(2);
            assertFalse(names.get(2).isShowing());
            names.get(0).setText("  ");
            names.get(1).setText("Ordi");
            return null;
        });
        later(button(setup, "Commencer la partie")::doClick);

        // engine() reads null until the game has started, so the players are polled for.
        List<Player> players = poll(() -> engine() == null ? null : engine().getPlayers());
        // The blank name became "Joueur 1", colours follow the default order, and with no checkbox
        // touched the second player is the computer, marked "(IA)" in the scorecard header.
        assertEquals(List.of("Joueur 1", "Ordi"), players.stream().map(Player::getName).toList());
        assertEquals(List.of(PlayerColor.ROUGE, PlayerColor.BLEU), players.stream().map(Player::getColor).toList());
        assertEquals(List.of(false, true), players.stream().map(Player::isAi).toList());
        assertTrue(onEdt(() -> label(find(frame, ScorecardPanel.class), "Ordi (IA)") != null));
    }

    @Test @Order(3)
    void rollShowsTheDiceAndTheRollsLeft() throws Exception {
        later(rollButton()::doClick);
        // This check runs on the event thread after the queued click, so the roll has already
        // happened.
        assertEquals(2, (int) onEdt(() -> engine().getRollsRemaining()));
        assertTrue(onEdt(() -> label(frame, "Lancers restants ce tour : 2/3") != null));
        assertTrue(onEdt(() -> Arrays.stream(engine().getDice()).allMatch(d -> d >= 1 && d <= 6)));
        assertTrue(journal().contains("Joueur 1 lance les dés : "));
    }

    @Test @Order(4)
    void clickedDieIsKeptOnTheNextRollAndTheThirdRollDisablesRolling() throws Exception {
        // The dice are DiceView's children in order, so child 0 is the first die; a click on it
        // holds it.
        Component firstDie = onEdt(() -> find(frame, DiceView.class).getComponent(0));
        click(firstDie);
        assertTrue(onEdt(() -> engine().getHeld()[0]));
        int kept = onEdt(() -> engine().getDice()[0]);

        later(rollButton()::doClick);
        later(rollButton()::doClick);

        assertEquals(kept, (int) onEdt(() -> engine().getDice()[0]));
        assertFalse(onEdt(() -> rollButton().isEnabled()));
    }

    @Test @Order(5)
    void clickingAGreenCellRecordsItsScoreAndPassesTheTurn() throws Exception {
        // After three rolls the Chance cell in column 0 previews the dice sum, in the clickable
        // colour.
        int sum = onEdt(() -> ScoreCalculator.sum(engine().getDice()));
        staleChanceCell = onEdt(() -> cell(Category.CHANCE, 0));
        assertEquals(String.valueOf(sum), staleChanceCell.getText());
        assertEquals(Theme.CELL_CLICKABLE, staleChanceCell.getBackground());

        click(staleChanceCell);

        assertEquals(sum, (int) onEdt(() -> engine().getPlayers().get(0).getScore(Category.CHANCE)));
        assertEquals("Ordi", onEdt(() -> engine().getCurrentPlayer().getName()));
    }

    @Test @Order(6)
    void computerPlaysItsTurnAlone() throws Exception {
        assertFalse(onEdt(() -> rollButton().isEnabled()));
        // The lambda returns null while the computer is to play, so this waits for the turn to
        // come back; by then the computer has filled exactly one box.
        poll(() -> engine().getCurrentPlayer().isAi() ? null : true);
        Player ordi = onEdt(() -> engine().getPlayers().get(1));
        assertEquals(1, Arrays.stream(Category.values()).filter(ordi::hasScore).count());
        assertTrue(onEdt(() -> rollButton().isEnabled()));
    }

    @Test @Order(7)
    void journalListsEveryMessageInOrder() throws Exception {
        // Joueur 1's part is fixed: the opening line, three rolls and the Chance score. The
        // computer's roll count can vary, so its turn is checked only by its start, its first roll
        // and the last two lines.
        List<String> lines = Arrays.asList(journal().split("\n"));
        assertEquals("Joueur 1 commence la partie.", lines.get(0));
        assertTrue(lines.subList(1, 4).stream().allMatch(l -> l.startsWith("Joueur 1 lance les dés")));
        assertTrue(lines.get(4).startsWith("Joueur 1 inscrit " + onEdt(() -> engine().getPlayers().get(0).getScore(Category.CHANCE))
                + " point(s) en « Chance »"));
        assertEquals("Ordi commence son tour.", lines.get(5));
        assertTrue(lines.get(6).startsWith("Ordi lance les dés"));
        assertTrue(lines.get(lines.size() - 2).startsWith("Ordi inscrit"));
        assertEquals("Joueur 1 commence son tour.", lines.get(lines.size() - 1));
    }

    @Test @Order(8)
    void refusedScoreIsShownInAnActionImpossibleDialog() throws Exception {
        // Joueur 1 rolls and then clicks the Chance cell filled in test 5; the engine's refusal
        // message appears in an "Action impossible" dialog and the turn stays with him.
        later(rollButton()::doClick);
        click(staleChanceCell);
        JDialog dialog = showing(JDialog.class, "Action impossible");
        assertEquals("Catégorie déjà remplie : CHANCE.", find(dialog, JOptionPane.class).getMessage());
        later(button(dialog, "OK")::doClick);
        assertEquals("Joueur 1", onEdt(() -> engine().getCurrentPlayer().getName()));
    }

    @Test @Order(9)
    void newGameAsksFirstAndClosingTheSetupKeepsTheGame() throws Exception {
        YahtzeeEngine old = onEdt(MainFrameTest::engine);
        // Scoring the first open box ends Joueur 1's turn, so the computer is playing while the
        // new game is asked for.
        click(onEdt(() -> cell(old.getAvailableCategories().get(0), 0)));
        SetupDialog setup = confirmNewGame();
        // Closing the setup window instead of confirming keeps the very same engine object.
        later(() -> setup.dispatchEvent(new WindowEvent(setup, WindowEvent.WINDOW_CLOSING)));
        poll(() -> setup.isShowing() ? null : true);
        assertSame(old, onEdt(MainFrameTest::engine));

        // The computer is still playing when the new game starts; its next step must not carry over.
        SetupDialog again = confirmNewGame();
        assertTrue(onEdt(() -> old.getCurrentPlayer().isAi()));
        // Unticking the second checkbox makes both players human.
        onEdt(() -> { findAll(again, JCheckBox.class).get(1).setSelected(false); return null; });
        later(button(again, "Commencer la partie")::doClick);
        poll(() -> engine() != old ? true : null);
        // The pause gives any step left over from the old computer turn time to run; the journal
        // must then hold only the new game's first line, with nothing rolled.
        Thread.sleep(1_000);
        assertEquals("Joueur 1 commence la partie.\n", journal());
        assertFalse(onEdt(() -> engine().hasRolledThisTurn()));
    }

    @Test @Order(10)
    void gameOverNamesTheWinnerAndStopsRolling() throws Exception {
        // Two players filling one box per turn fill every box of both. Each turn rolls first,
        // since scoring needs a roll, and the cell is looked up on the event thread after the
        // queued roll, in the current player's column.
        for (int turn = 0; turn < 2 * Category.values().length; turn++) {
            later(rollButton()::doClick);
            click(onEdt(() -> cell(engine().getAvailableCategories().get(0),
                    engine().getPlayers().indexOf(engine().getCurrentPlayer()))));
        }
        JDialog dialog = showing(JDialog.class, "Fin de la partie");
        String expected = onEdt(() -> {
            List<Player> w = engine().getWinners();
            return w.size() > 1
                    ? "Égalité entre Joueur 1 et Joueur 2 avec " + w.get(0).getGrandTotal() + " points !"
                    : w.get(0).getName() + " remporte la partie avec " + w.get(0).getGrandTotal() + " points !";
        });
        assertEquals(expected, find(dialog, JOptionPane.class).getMessage());
        assertTrue(onEdt(() -> label(frame, "<html>" + expected + "</html>") != null));
        assertFalse(onEdt(() -> rollButton().isEnabled()));
        later(button(dialog, "OK")::doClick);
    }

    /**
     * Clicks New game, answers "Oui" to the confirmation and returns the setup dialog that
     * follows.
     */
    private static SetupDialog confirmNewGame() throws Exception {
        later(find(frame, SidebarPanel.class).getNewGameButton()::doClick);
        JDialog confirm = showing(JDialog.class, "Nouvelle partie");
        later(button(confirm, "Oui")::doClick);
        return showing(SetupDialog.class, null);
    }

    /**
     * Reads MainFrame's private engine field by reflection; a new game replaces it, so callers
     * fetch it afresh each time.
     */
    private static YahtzeeEngine engine() throws Exception {
        Field f = MainFrame.class.getDeclaredField("engine");
        f.setAccessible(true);
        return (YahtzeeEngine) f.get(frame);
    }

    private static RoundButton rollButton() {
        return find(frame, SidebarPanel.class).getRollButton();
    }

    private static String journal() throws Exception {
        return onEdt(() -> find(frame, JTextArea.class).getText());
    }

    /** The scorecard cell of a category in a player's column. */
    private static JLabel cell(Category c, int playerIndex) {
        // The row label carries the category's display name, and the cells follow it in the same
        // container, one per player, so player p's cell sits p + 1 places after the label: with
        // the label at index 14, player 1's cell is at 16.
        JLabel row = label(find(frame, ScorecardPanel.class), c.getDisplayName());
        Container grid = row.getParent();
        int index = Arrays.asList(grid.getComponents()).indexOf(row);
        return (JLabel) grid.getComponent(index + 1 + playerIndex);
    }

    private static JLabel label(Container root, String text) {
        return findAll(root, JLabel.class).stream().filter(l -> text.equals(l.getText())).findFirst().orElse(null);
    }

    private static AbstractButton button(Container root, String text) throws Exception {
        return onEdt(() -> findAll(root, AbstractButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().orElseThrow());
    }

    private static <T extends Component> T find(Container root, Class<T> type) {
        return findAll(root, type).get(0);
    }

    /**
     * Depth-first search that adds each component before its descendants, so results such as the
     * name fields come in component order; label returns null when nothing matches, while find and
     * button throw.
     */
    private static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) found.add(type.cast(c));
            if (c instanceof Container) found.addAll(findAll((Container) c, type));
        }
        return found;
    }

    /** Waits for a showing window of that type, with that title when one is given. */
    private static <T extends Window> T showing(Class<T> type, String title) throws Exception {
        // The title check casts to JDialog, so a title is given only when looking for dialogs.
        Predicate<Window> match = w -> type.isInstance(w) && w.isShowing()
                && (title == null || title.equals(((JDialog) w).getTitle()));
        return poll(() -> Arrays.stream(Window.getWindows()).filter(match).map(type::cast).findFirst().orElse(null));
    }

    private static void click(Component c) {
        // A single MOUSE_CLICKED at (5, 5), with no press or release, is dispatched straight to
        // the component and reaches the mouseClicked of its listeners.
        later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 5, 5, 1, false)));
    }

    /**
     * Does not wait: a click that opens a modal dialog would otherwise block the test thread until
     * the dialog closed.
     */
    private static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Runs on the event thread, after every event queued before it. */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // invokeAndWait blocks until the task ends; exceptions it throws are kept and rethrown
        // here on the test thread.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    /** Asks on the event thread until the answer is not null, for ten seconds at most. */
    private static <T> T poll(Callable<T> task) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        T value;
        // Each try is a separate event-thread call, and the 20 ms sleeps happen off that thread,
        // so the window keeps working between tries.
        while ((value = onEdt(task)) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("nothing came within 10 s");
            Thread.sleep(20);
        }
        return value;
    }
}
