/*
 * Builds the game window's side column: a title, status line, dice view and roll counter on top, a
 * read-only scrolling log in the middle, and roll and new-game buttons at the bottom. The panel
 * holds no game logic. Callers push engine state through refresh and text through setStatus,
 * appendLog and clearLog. They wire behaviour by fetching the buttons and dice view through the
 * getters.
 */
package yahtzee.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import yahtzee.engine.YahtzeeEngine;

/**
 * Side panel with the status line and dice view, the scrollable game log,
 * and the roll/new-game buttons.
 */
public class SidebarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JLabel statusLabel = new JLabel("", SwingConstants.LEFT);
    private final DiceView diceView = new DiceView();
    /**
     * A single space rather than empty text keeps the label one line tall before the first
     * refresh, so the layout does not jump.
     */
    private final JLabel rollsLabel = new JLabel(" ");
    private final JTextArea logArea = new JTextArea();
    private final RoundButton rollButton = new RoundButton("Lancer les dés", Theme.ACCENT);
    private final RoundButton newGameButton = new RoundButton("Nouvelle partie", Theme.PANEL_BG_LIGHT);

    public SidebarPanel() {
        // The width of 360 shapes the column; the height of 10 is only nominal.
        setPreferredSize(new Dimension(360, 10));
        setBackground(Theme.PANEL_BG);
        setBorder(new EmptyBorder(18, 18, 18, 18));
        setLayout(new BorderLayout(0, 12));

        // ---- top: title + status + dice ----
        JLabel title = new JLabel("Yahtzee");
        title.setFont(Theme.titleFont());
        title.setForeground(Theme.TEXT_LIGHT);

        statusLabel.setFont(Theme.headingFont());
        statusLabel.setForeground(Theme.ACCENT);

        rollsLabel.setFont(Theme.bodyFont());
        rollsLabel.setForeground(Theme.TEXT_MUTED);

        JPanel top = new JPanel();
        top.setOpaque(false);
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        // Every child of a Y_AXIS BoxLayout gets the same left alignment; mixed alignments would
        // shift components sideways.
        title.setAlignmentX(Component.LEFT_ALIGNMENT);
        statusLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        diceView.setAlignmentX(Component.LEFT_ALIGNMENT);
        rollsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(title);
        top.add(Box.createVerticalStrut(10));
        top.add(statusLabel);
        top.add(Box.createVerticalStrut(8));
        top.add(diceView);
        top.add(Box.createVerticalStrut(4));
        top.add(rollsLabel);

        JLabel journalTitle = new JLabel("Journal de la partie");
        journalTitle.setFont(Theme.headingFont());
        journalTitle.setForeground(Theme.TEXT_LIGHT);
        journalTitle.setBorder(new EmptyBorder(10, 0, 4, 0));
        journalTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(journalTitle);

        // ---- center: log ----
        logArea.setEditable(false);
        // Wrapping at word boundaries keeps long log lines inside the column instead of needing
        // horizontal scrolling.
        logArea.setLineWrap(true);
        logArea.setWrapStyleWord(true);
        logArea.setFont(Theme.logFont());
        logArea.setBackground(Theme.PANEL_BG_LIGHT);
        logArea.setForeground(Theme.TEXT_MUTED);
        logArea.setBorder(new EmptyBorder(8, 8, 8, 8));
        JScrollPane logScroll = new JScrollPane(logArea);
        // Removes the scroll pane's default border so the log blends with the panel background.
        logScroll.setBorder(null);

        // ---- bottom: buttons ----
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(rollButton);
        bottom.add(newGameButton);
        rollButton.setForeground(Theme.TEXT_DARK);
        newGameButton.setForeground(Theme.TEXT_LIGHT);

        add(top, BorderLayout.NORTH);
        add(logScroll, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    /** Refresh the dice view (values + held states + roll counter) from the engine. */
    public void refresh(YahtzeeEngine engine) {
        // Reads dice values, held flags and remaining rolls from the engine. Call it after every
        // roll, hold toggle or turn change.
        diceView.setDice(engine.getDice(), engine.getHeld());
        // The total of 3 is fixed text; for example, 1 remaining roll displays as "1/3".
        rollsLabel.setText("Lancers restants ce tour : " + engine.getRollsRemaining() + "/3");
    }

    public void setStatus(String text) {
        // The HTML wrapper lets long status text wrap in the label and allows callers to pass
        // markup; a literal < or & in the text is read as markup.
        statusLabel.setText("<html>" + text + "</html>");
    }

    public void clearLog() {
        logArea.setText("");
    }

    public void appendLog(String line) {
        logArea.append(line + "\n");
        // Moving the caret to the end makes the enclosing scroll pane follow the newest line.
        logArea.setCaretPosition(logArea.getDocument().getLength());
    }

    public DiceView getDiceView() {
        return diceView;
    }

    public RoundButton getRollButton() {
        return rollButton;
    }

    public RoundButton getNewGameButton() {
        return newGameButton;
    }
}
