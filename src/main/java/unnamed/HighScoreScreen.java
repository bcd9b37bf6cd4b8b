/*
 * Lists the shared MyMidlet.score table as numbered lines and lets the player clear it. The
 * constructor opens and closes the score store and builds the text once; drawScreen only reuses
 * that cached string. A reset from the right soft key or mapped key 203 calls score.reset and sets
 * resetPending. The next update then reloads and rebuilds the text, so the change shows one frame
 * later. The left soft key or mapped key 201 returns to a new MenuScreen.
 */
package unnamed;

import com.rennovel.game.HighScoreTable;
import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen
extends AppContext {
    /**
     * Raised by the input handlers and cleared by update, which does the reload inside the
     * game-loop call rather than inside key handling.
     */
    private boolean resetPending = false;
    private String scoreText;
    private String[] titleTexts = new String[]{"High Score", "\u0110i\u1ec3m cao"};
    private String[] backLabels = new String[]{"Back", "Quay l\u1ea1i"};
    private String[] resetLabels = new String[]{"Reset", "Thi\u1ebft l\u1eadp l\u1ea1i"};

    public HighScoreScreen(ScreenOwner app) {
        super(app);
        HighScoreScreen.loadScores();
        this.scoreText = HighScoreScreen.buildScoreText();
    }

    /**
     * Opens and then closes the store, closing only when getRecordStore returned one. Any failure
     * is rewrapped with an "Error loading Scores" message and printed, so callers carry on with
     * whatever names and scores the table already holds.
     */
    private static void loadScores() {
        try {
            HighScoreTable s = MyMidlet.score;
            try {
                s.openStore();
                if (s.getRecordStore() != null) {
                    s.closeStore();
                }
            }
            catch (Exception ex) {
                throw new Exception("Error loading Scores" + ex);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update() {
        if (this.resetPending) {
            this.resetPending = false;
            HighScoreScreen.loadScores();
            this.scoreText = HighScoreScreen.buildScoreText();
        }
    }

    @Override
    public final void drawScreen(Graphics g) {
        TextRenderer.drawCentered(g, this.titleTexts[MyMidlet.langID], -16777216, -1, this.getWidth() / 2, 0);
        TextRenderer.drawString(g, this.scoreText, -16777216, -1, 0, 30);
        TextRenderer.drawString(g, this.backLabels[MyMidlet.langID], -16777216, -1, 0, this.getHeight() - 20);
        // Right-aligned: x is the screen width minus the label's rendered width, so the longer
        // Vietnamese label still ends at the right edge.
        TextRenderer.drawString(g, this.resetLabels[MyMidlet.langID], -16777216, -1, this.getWidth() - TextRenderer.stringWidthColored(this.resetLabels[MyMidlet.langID], -16777216, -1), this.getHeight() - 20);
    }

    @Override
    public final void pressUp() {
    }

    @Override
    public final void pressDown() {
    }

    @Override
    public final void pressRight() {
    }

    @Override
    public final void pressLeft() {
    }

    @Override
    public final void pressSelect() {
    }

    @Override
    public final void pressLeftSoftKey() {
        this.owner.switchScene(new MenuScreen((MainGameScreen)this.owner));
    }

    @Override
    public final void pressRightSoftKey() {
        try {
            MyMidlet.score.reset();
            // If reset throws, this flag is never set and the old score text stays on screen.
            this.resetPending = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleKeyPressed(int keyCode) {
        switch (PlatformKeys.getInstance().mapKeyCode(keyCode)) {
            case 201: {
                this.owner.switchScene(new MenuScreen((MainGameScreen)this.owner));
                break;
            }
            case 203: {
                try {
                    MyMidlet.score.reset();
                    this.resetPending = true;
                    break;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onUnload() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onLayout() {
    }

    @Override
    public final void onSizeChanged() {
    }

    @Override
    public final void onFocusGained() {
    }

    @Override
    public final void onFocusLost() {
    }

    @Override
    public final void onTick() {
    }

    @Override
    public final void pointerPressed(int x, int y) {
    }

    @Override
    public final void pointerReleased(int x, int y) {
    }

    @Override
    public final void pointerDragged(int x, int y) {
    }

    @Override
    protected final void paint(Graphics g) {
    }

    /**
     * Reads names and scores at the same index, so scores needs at least as many entries as names.
     * Example: names[0] "Ann" with scores[0] 500 gives the line "1. Ann \t\t\t 500\n". An empty
     * names array gives an empty string.
     */
    private static String buildScoreText() {
        String text = "";
        String[] names = MyMidlet.score.names;
        int[] scores = MyMidlet.score.scores;
        for (int i = 0; i < names.length; ++i) {
            // A default name "Player n" (n = i + 1) shows in the Vietnamese form when langID is 1.
            // Only the text changes; MyMidlet.score.names keeps the English form.
            String name = names[i];
            if (names[i].equalsIgnoreCase("Player " + (i + 1)) && MyMidlet.langID == 1) {
                name = "Ng\u01b0\u1eddi ch\u01a1i " + (i + 1);
            }
            text = text + (i + 1) + ". " + name + " \t\t\t " + scores[i] + "\n";
        }
        return text;
    }

    @Override
    public final void handleKeyReleased(int keyCode) {
    }
}
