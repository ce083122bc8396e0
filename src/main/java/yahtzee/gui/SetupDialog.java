/*
 * Builds a modal dialog that lets the user pick two to four players, name each one and mark each
 * as human or computer. All four player rows are built up front, and the count combo only toggles
 * how many are visible. The start button turns the first n rows into PlayerSetup records, sets the
 * confirmed flag and disposes the dialog. Because the dialog is modal, a caller's setVisible(true)
 * blocks until then. Afterwards isConfirmed tells whether a setup exists, and getPlayerSetups
 * returns it, or an empty list if the window was closed another way.
 */
package yahtzee.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import yahtzee.model.PlayerColor;

/**
 * Modal dialog asking for the player count (2-4), each player's name,
 * and whether each slot is a human or a computer opponent.
 * On confirmation, {@link #getPlayerSetups()} returns the configuration.
 */
public class SetupDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Sizes the three slot arrays and the row-building loops. It must equal both the combo's
     * largest choice (4) and the length of COLORS, because slot i reads COLORS[i].
     */
    private static final int MAX_PLAYERS = 4;

    /** Snapshot of one player slot as set up by the user. */
    public static final class PlayerSetup {
        /**
         * Never null when built by the start button: a blank entry is replaced by a default name.
         */
        public final String name;
        public final PlayerColor color;
        public final boolean ai;

        public PlayerSetup(String name, PlayerColor color, boolean ai) {
            this.name = name;
            this.color = color;
            this.ai = ai;
        }
    }

    /**
     * Colour by slot index: slot 0 always gets the first entry, slot 1 the second, and so on,
     * whatever names are typed.
     */
    private static final PlayerColor[] COLORS = {
            PlayerColor.ROUGE, PlayerColor.BLEU, PlayerColor.JAUNE, PlayerColor.VERT
    };

    /**
     * Only the start button sets this, so closing the window by its frame leaves it false.
     */
    private boolean confirmed = false;
    /**
     * A fresh list is built on each confirm rather than cleared, so an empty list means no confirm
     * happened.
     */
    private List<PlayerSetup> result = new ArrayList<>();

    /**
     * nameFields, aiChecks and rows are parallel arrays indexed by slot and filled by
     * buildPlayerRow.
     */
    private final JTextField[] nameFields = new JTextField[MAX_PLAYERS];
    private final JCheckBox[] aiChecks = new JCheckBox[MAX_PLAYERS];
    private final JPanel[] rows = new JPanel[MAX_PLAYERS];

    public SetupDialog(Frame owner) {
        super(owner, "Nouvelle partie — Yahtzee", true);
        getContentPane().setBackground(Theme.PANEL_BG);
        setLayout(new BorderLayout(0, 12));
        ((JPanel) getContentPane()).setBorder(new EmptyBorder(20, 26, 20, 26));

        JPanel content = new JPanel();
        content.setOpaque(false);
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));

        JLabel countTitle = sectionLabel("Nombre de joueurs");
        JComboBox<Integer> countBox = new JComboBox<>(new Integer[]{2, 3, 4});
        // The listener is not attached yet, so this default of 2 does not hide any rows; the loop
        // further down does that.
        countBox.setSelectedItem(2);
        countBox.setMaximumSize(new Dimension(80, 28));
        JPanel countRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        countRow.setOpaque(false);
        countRow.add(countBox);

        JLabel playersTitle = sectionLabel("Joueurs (cochez « Ordinateur » pour une IA)");

        JPanel playersPanel = new JPanel();
        playersPanel.setOpaque(false);
        playersPanel.setLayout(new BoxLayout(playersPanel, BoxLayout.Y_AXIS));
        // Rows are hidden rather than removed when the count drops, so names typed in slots 3 and
        // 4 survive switching the count back and forth.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            rows[i] = buildPlayerRow(i);
            playersPanel.add(rows[i]);
        }

        countBox.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                // The combo holds only 2, 3 or 4, so n never exceeds the rows built.
                int n = (Integer) countBox.getSelectedItem();
                for (int i = 0; i < MAX_PLAYERS; i++) {
                    rows[i].setVisible(i < n);
                }
                // Re-fits the dialog height to the rows now visible.
                pack();
            }
        });
        // Applies the starting state the listener would give for the default choice of 2, showing
        // slots 0 and 1 only.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            rows[i].setVisible(i < 2);
        }

        JLabel note = new JLabel(
                "<html><div style='width:380px'><i>Chaque tour comprend jusqu'à 3 lancers : " +
                        "cliquez un dé pour le garder (il ne sera pas relancé), puis choisissez " +
                        "une catégorie dans la grille de score. Voir le README pour la règle du " +
                        "bonus Yahtzee.</i></div></html>");
        note.setFont(Theme.smallFont());
        note.setForeground(Theme.TEXT_MUTED);
        note.setBorder(new EmptyBorder(10, 0, 0, 0));
        note.setAlignmentX(Component.LEFT_ALIGNMENT);

        content.add(countTitle);
        content.add(countRow);
        content.add(spacer());
        content.add(playersTitle);
        content.add(playersPanel);
        content.add(note);

        RoundButton startButton = new RoundButton("Commencer la partie", Theme.ACCENT);
        startButton.setForeground(Theme.TEXT_DARK);
        startButton.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                // Read at click time, so hidden rows are ignored even if they were edited.
                int n = (Integer) countBox.getSelectedItem();
                result = new ArrayList<PlayerSetup>();
                for (int i = 0; i < n; i++) {
                    // A blank or all-space name falls back to its slot label; for example, an
                    // empty third row (i = 2) becomes "Joueur 3".
                    String name = nameFields[i].getText().trim();
                    if (name.isEmpty()) {
                        name = "Joueur " + (i + 1);
                    }
                    result.add(new PlayerSetup(name, COLORS[i], aiChecks[i].isSelected()));
                }
                confirmed = true;
                // Hiding the modal dialog returns control to the caller blocked in
                // setVisible(true), and dispose then frees its window resources.
                setVisible(false);
                dispose();
            }
        });

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.CENTER));
        bottom.setOpaque(false);
        bottom.add(startButton);

        add(content, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);

        setResizable(false);
        // Fixes a minimum width of 460; the height of 10 is only a floor, so pack sets the real
        // height.
        setMinimumSize(new Dimension(460, 10));
        pack();
        setLocationRelativeTo(owner);
    }

    private JPanel buildPlayerRow(int i) {
        JPanel row = new JPanel(new BorderLayout(8, 0));
        row.setOpaque(false);
        row.setBorder(new EmptyBorder(4, 0, 4, 0));
        // Caps the row height at 34 so the vertical BoxLayout does not stretch rows into spare
        // space. The width of 2000 lets rows take the full panel width.
        row.setMaximumSize(new Dimension(2000, 34));

        JLabel swatch = new JLabel("●");
        swatch.setForeground(Theme.forPlayerColor(COLORS[i]));
        swatch.setFont(Theme.titleFont());

        // Pre-filled with the same label the start button falls back to when the field is left
        // blank.
        JTextField field = new JTextField("Joueur " + (i + 1));
        field.setFont(Theme.bodyFont());
        nameFields[i] = field;

        JCheckBox ai = new JCheckBox("Ordinateur");
        ai.setOpaque(false);
        ai.setForeground(Theme.TEXT_MUTED);
        ai.setFont(Theme.bodyFont());
        ai.setSelected(i >= 1); // every slot but the first defaults to computer
        aiChecks[i] = ai;

        row.add(swatch, BorderLayout.WEST);
        row.add(field, BorderLayout.CENTER);
        row.add(ai, BorderLayout.EAST);
        return row;
    }

    private JLabel sectionLabel(String text) {
        JLabel l = new JLabel(text);
        l.setFont(Theme.headingFont());
        l.setForeground(Theme.TEXT_LIGHT);
        l.setBorder(new EmptyBorder(6, 0, 4, 0));
        l.setAlignmentX(Component.LEFT_ALIGNMENT);
        return l;
    }

    private JPanel spacer() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        // A fixed 6-pixel vertical gap between the count row and the players heading.
        p.setPreferredSize(new Dimension(1, 6));
        return p;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Hands out the internal list itself, not a copy.
     */
    public List<PlayerSetup> getPlayerSetups() {
        return result;
    }
}
