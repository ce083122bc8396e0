package yahtzee.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import yahtzee.engine.YahtzeeAiPlayer;
import yahtzee.engine.YahtzeeEngine;
import yahtzee.model.Category;
import yahtzee.model.Player;

/**
 * Fenêtre principale. Orchestre les deux panneaux (feuille de score à
 * gauche, barre latérale à droite) et fait le lien avec {@link
 * YahtzeeEngine}. Les tours de l'IA sont joués via un {@link Timer} qui
 * introduit un court délai entre les étapes ; cela permet à l'humain
 * de regarder se dérouler le raisonnement de l'IA au lieu que tout se
 * produise instantanément.
 */
public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    /** Délai entre deux étapes (lancer, conserver, scorer) d'une IA. */
    private static final int AI_STEP_DELAY_MS = 650;

    private final ScorecardPanel scorecard = new ScorecardPanel();
    private final SidebarPanel sidebar = new SidebarPanel();
    private final Random random = new Random();

    private YahtzeeEngine engine;
    private List<Player> players;
    /** Dernière étape IA programmée ; une nouvelle partie l'arrête. */
    private Timer aiTimer;

    public MainFrame() {
        super("Yahtzee");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        getContentPane().setBackground(Theme.BG_TOP);
        setLayout(new BorderLayout());
        add(scorecard, BorderLayout.CENTER);
        add(sidebar, BorderLayout.EAST);

        // Taille par défaut : confortable pour la feuille de score horizontale.
        setSize(1180, 800);
        setMinimumSize(new Dimension(920, 640));
        setLocationRelativeTo(null);

        // Câblage (wiring) des interactions
        sidebar.getDiceView().setDieClickListener(new DiceView.DieClickListener() {
            @Override public void onDieClicked(int index) { toggleHold(index); }
        });
        sidebar.getRollButton().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) { attemptRoll(); }
        });
        scorecard.setCategoryChosenListener(new ScorecardPanel.CategoryChosenListener() {
            @Override public void onCategoryChosen(Category category) {
                attemptScoreCategory(category);
            }
        });
        sidebar.getNewGameButton().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                int confirm = JOptionPane.showConfirmDialog(MainFrame.this,
                        "Démarrer une nouvelle partie ? La partie en cours sera perdue.",
                        "Nouvelle partie", JOptionPane.YES_NO_OPTION);
                if (confirm == JOptionPane.YES_OPTION) {
                    startNewGame();
                }
            }
        });

        // Lance la boîte de configuration une fois la fenêtre visible.
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() { startNewGame(); }
        });
    }

    /** Point d'entrée : crée la fenêtre sur le thread Swing et l'affiche. */
    public static void main(String[] args) {
        // Les boîtes de dialogue standard (« Oui » / « Non ») suivent la langue du jeu.
        Locale.setDefault(Locale.FRENCH);
        SwingUtilities.invokeLater(new Runnable() {
            @Override public void run() { new MainFrame().setVisible(true); }
        });
    }

    // Gestion de partie
    private void startNewGame() {
        SetupDialog dlg = new SetupDialog(this);
        dlg.setVisible(true); // modal : bloque jusqu'à fermeture
        if (!dlg.isConfirmed()) {
            // Cancelling the very first setup quits the application because there is no game to
            // return to. Cancelling later keeps the current game.
            if (engine == null) {
                System.exit(0);
            }
            return;
        }
        // A pending AI step belongs to the old game and must not act on the new one.
        if (aiTimer != null) {
            aiTimer.stop();
        }
        players = new ArrayList<Player>();
        for (SetupDialog.PlayerSetup ps : dlg.getPlayerSetups()) {
            players.add(new Player(ps.name, ps.color, ps.ai));
        }
        // Each game gets a fresh seed from this frame's generator.
        long seed = random.nextLong();
        engine = new YahtzeeEngine(players, seed);
        sidebar.clearLog();
        // pump sets the sidebar, grid and status for whoever plays first, and starts the AI chain
        // if that player is an AI.
        pump();
    }

    /** Synchronise les deux panneaux avec l'état du moteur et programme l'étape IA suivante si besoin. */
    private void pump() {
        // Every change to the engine ends here. The log is drained before the refresh so new lines
        // appear with the matching state, and game over is tested before getCurrentPlayer is used.
        drainLogToSidebar();
        sidebar.refresh(engine);
        scorecard.refresh(engine);

        if (engine.isGameOver()) {
            onGameOver();
            return;
        }

        Player cur = engine.getCurrentPlayer();
        String who = cur.getName() + (cur.isAi() ? " — ordinateur" : "");

        if (cur.isAi()) {
            sidebar.getDiceView().setInteractionEnabled(false);
            sidebar.getRollButton().setEnabled(false);
            sidebar.setStatus(who + " joue...");
            scheduleAiStep();
            return;
        }

        // These three branches enable the same actions that toggleHold, attemptRoll and
        // attemptScoreCategory accept, so the UI and the handler guards agree.
        if (!engine.hasRolledThisTurn()) {
            sidebar.getDiceView().setInteractionEnabled(false);
            sidebar.getRollButton().setEnabled(true);
            sidebar.setStatus(who + " doit lancer les dés.");
        } else if (engine.getRollsRemaining() > 0) {
            sidebar.getDiceView().setInteractionEnabled(true);
            sidebar.getRollButton().setEnabled(true);
            sidebar.setStatus(who + " peut garder des dés puis relancer, ou choisir une catégorie.");
        } else {
            sidebar.getDiceView().setInteractionEnabled(false);
            sidebar.getRollButton().setEnabled(false);
            sidebar.setStatus(who + " doit choisir une catégorie dans la grille.");
        }
    }

    private void scheduleAiStep() {
        // A Swing Timer fires on the event thread, so the engine is only touched from that thread.
        // It runs once; the pump after each step schedules the next, so one AI step runs per
        // delay.
        Timer t = new Timer(AI_STEP_DELAY_MS, new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                performAiAction();
            }
        });
        t.setRepeats(false);
        t.start();
        aiTimer = t;
    }

    private void performAiAction() {
        if (engine.isGameOver()) {
            pump();
            return;
        }
        // One AI action per tick: the first roll, then a hold and reroll while rolls remain, then
        // scoring. Each action is therefore visible for the delay.
        if (!engine.hasRolledThisTurn()) {
            engine.roll();
        } else if (engine.getRollsRemaining() > 0) {
            boolean[] holds = YahtzeeAiPlayer.decideHolds(engine.getDice());
            for (int i = 0; i < 5; i++) {
                engine.setHeld(i, holds[i]);
            }
            engine.roll();
        } else {
            Category choice = YahtzeeAiPlayer.chooseCategory(engine);
            // A null choice scores nothing; the pump that follows still runs.
            if (choice != null) {
                engine.scoreCategory(choice);
            }
        }
        pump();
    }

    // Handlers d'interaction humaine
    private void toggleHold(int index) {
        Player cur = engine.getCurrentPlayer();
        // Holds can change only for a human, after the first roll, while a reroll is still
        // possible. Only the sidebar is refreshed because the turn and the log do not change.
        if (cur.isAi() || !engine.hasRolledThisTurn() || engine.getRollsRemaining() <= 0) {
            return;
        }
        // Basculer l'état conservé du dé.
        boolean[] held = engine.getHeld();
        engine.setHeld(index, !held[index]);
        sidebar.refresh(engine);
    }

    private void attemptRoll() {
        Player cur = engine.getCurrentPlayer();
        // No hasRolledThisTurn check here because the first roll of a turn must be allowed.
        if (cur.isAi() || engine.getRollsRemaining() <= 0) {
            return;
        }
        engine.roll();
        pump();
    }

    private void attemptScoreCategory(Category c) {
        Player cur = engine.getCurrentPlayer();
        if (cur.isAi() || !engine.hasRolledThisTurn()) {
            return;
        }
        // The engine rejects an invalid choice with IllegalStateException, whose message is shown
        // as is. pump runs in both cases to resync the panels.
        try {
            engine.scoreCategory(c);
        } catch (IllegalStateException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(),
                    "Action impossible", JOptionPane.WARNING_MESSAGE);
        }
        pump();
    }

    private void onGameOver() {
        sidebar.getDiceView().setInteractionEnabled(false);
        sidebar.getRollButton().setEnabled(false);
        List<Player> winners = engine.getWinners();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < winners.size(); i++) {
            if (i > 0) names.append(" et ");
            names.append(winners.get(i).getName());
        }
        // This assumes at least one winner. For a tie the first winner's total is shown, since the
        // winners share the top total.
        String msg = winners.size() > 1
                ? "Égalité entre " + names + " avec " + winners.get(0).getGrandTotal() + " points !"
                : names + " remporte la partie avec " + winners.get(0).getGrandTotal() + " points !";
        sidebar.setStatus(msg);
        JOptionPane.showMessageDialog(this, msg, "Fin de la partie", JOptionPane.INFORMATION_MESSAGE);
    }

    private void drainLogToSidebar() {
        for (String line : engine.drainLog()) {
            sidebar.appendLog(line);
        }
    }
}
