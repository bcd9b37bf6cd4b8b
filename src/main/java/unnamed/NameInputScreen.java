/*
 * Collects a player name through a TextInputField and stores it in the shared score table at the
 * slot held in the static scoreSlot. Mapped code 212 or the left soft key confirms, and 211 or the
 * right soft key deletes one character. Left and right move within the field, and touches and
 * every other key code go to the field. update ticks the field each frame. Confirming with text
 * calls addScore and then opens a HighScoreScreen; with empty text, confirming does nothing.
 */
package unnamed;

import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import javax.microedition.lcdui.Graphics;

public final class NameInputScreen extends AppContext {
    private TextInputField inputField = new TextInputField(-65536, -16776961, false, true);
    /**
     * Static, so it must be set before this screen is confirmed; it is read only when the name is
     * stored.
     */
    public static int scoreSlot;
    private String[] nameLabels = new String[]{"Your Name:", "Nh\u1eadp t\u00ean b\u1ea1n:"};
    private String[] okLabels = new String[]{"OK", "\u0110\u1ed3ng \u00fd"};
    private String[] deleteLabels = new String[]{"DEL", "X\u00f3a"};

    public NameInputScreen(ScreenOwner app) {
        super(app);
    }

    @Override
    public final void update() {
        this.inputField.tick();
    }

    @Override
    public final void drawScreen(Graphics g) {
        TextRenderer.drawCentered(g, this.nameLabels[MyMidlet.langID], -16777216, -1, this.getWidth() / 2, 5);
        this.inputField.paint(g, 10, 30, 200, 30);
        // While the field is empty, both labels use the third colour argument -4276546, matching
        // the fact that confirm is ignored then. Once there is text, they switch to -1 like the
        // labels on the other screens.
        if (this.inputField.getText().equalsIgnoreCase("")) {
            TextRenderer.drawString(g, this.okLabels[MyMidlet.langID], -16777216, -4276546, 0, this.getHeight() - 20);
            TextRenderer.drawString(g, this.deleteLabels[MyMidlet.langID], -16777216, -4276546, this.getWidth() - TextRenderer.stringWidthColored(this.deleteLabels[MyMidlet.langID], -16777216, -4276546), this.getHeight() - 20);
        } else {
            TextRenderer.drawString(g, this.okLabels[MyMidlet.langID], -16777216, -1, 0, this.getHeight() - 20);
            TextRenderer.drawString(g, this.deleteLabels[MyMidlet.langID], -16777216, -1, this.getWidth() - TextRenderer.stringWidthColored(this.deleteLabels[MyMidlet.langID], -16777216, -1), this.getHeight() - 20);
        }
    }

    @Override
    public final void pressUp() {
    }

    @Override
    public final void pressDown() {
    }

    @Override
    public final void pressRight() {
        this.inputField.moveRight();
    }

    @Override
    public final void pressLeft() {
        this.inputField.moveLeft();
    }

    @Override
    public final void pressSelect() {
    }

    @Override
    public final void pressLeftSoftKey() {
        if (!this.inputField.getText().equalsIgnoreCase("")) {
            try {
                // A failure here is only printed and the scene still switches, so the high-score
                // screen can open without the new name in the table.
                MyMidlet.score.addScore(NameInputScreen.scoreSlot, this.inputField.getText());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.owner.switchScene(new HighScoreScreen((MainGameScreen)this.owner));
        }
    }

    @Override
    public final void pressRightSoftKey() {
        this.inputField.backspace();
    }

    @Override
    public final void handleKeyPressed(int keyCode) {
        switch (PlatformKeys.getInstance().mapKeyCode(keyCode)) {
            case 212: {
                if (!this.inputField.getText().equalsIgnoreCase("")) {
                    try {
                        MyMidlet.score.addScore(NameInputScreen.scoreSlot, this.inputField.getText());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.owner.switchScene(new HighScoreScreen((MainGameScreen)this.owner));
                }
                break;
            }
            case 211: {
                this.inputField.backspace();
                break;
            }
            default: {
                // The field receives the raw key code, not the mapped one, so character entry
                // works from the device's own codes.
                this.inputField.pressKey(keyCode);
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
        // Only presses reach the field; release and drag are ignored on this screen.
        this.inputField.handleTouch(x, y);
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

    @Override
    public final void handleKeyReleased(int keyCode) {
    }
}
