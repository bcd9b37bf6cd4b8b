/*
 * Offers two settings, language in row 0 and sound in row 1, written straight into MyMidlet.langID
 * and MyMidlet.sound. Input handlers only raise boolean flags. update consumes each flag once per
 * frame: it moves the selection, toggles the selected setting, or on back saves MyMidlet.rec and
 * returns to a new MenuScreen. Key releases clear the same flags, so a press and release that both
 * land before update runs are never acted on. drawScreen draws both rows and marks the selected
 * one with a different colour.
 */
package unnamed;

import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import javax.microedition.lcdui.Graphics;

public final class OptionScreen
extends AppContext {
    private String[][] optionLabels = new String[][]{{"Language:", "Sound:"}, {"Ng\u00f4n ng\u1eef:", "\u00c2m thanh:"}};
    private String[] languageNames = new String[]{"English", "Ti\u1ebfng Vi\u1ec7t"};
    private String[][] onOffLabels = new String[][]{{"On", "Off"}, {"B\u1eadt", "T\u1eaft"}};
    private String[] backLabels = new String[]{"Back", "Quay l\u1ea1i"};
    private boolean upPressed;
    private boolean downPressed;
    private boolean selectPressed;
    private boolean leftPressed;
    private boolean rightPressed;
    private boolean backPressed;
    private boolean cancelPressed;
    /**
     * Stays within 0..1: up stops at 0, and down only increments from 0.
     */
    private int selectedRow = 0;
    private int rowY = 30;
    private String[] titleTexts = new String[]{"Option", "T\u00f9y ch\u1ecdn"};

    public OptionScreen(MainGameScreen app) {
        super(app);
    }

    @Override
    public final void update() {
        if (this.upPressed) {
            this.upPressed = false;
            if (this.selectedRow > 0) {
                --this.selectedRow;
            }
        }
        if (this.downPressed) {
            this.downPressed = false;
            // The <= 0 test caps the row at 1, the last option. Adding a third row needs this
            // bound changed together with the two-row layout in drawScreen.
            if (this.selectedRow <= 0) {
                ++this.selectedRow;
            }
        }
        // Right, left and select act alike and are cleared together, so pressing two of them in
        // one frame toggles only once. Each setting flips between 0 and 1; for example, langID 0
        // becomes 1 and 1 becomes 0.
        if (this.rightPressed || this.leftPressed || this.selectPressed) {
            this.rightPressed = false;
            this.leftPressed = false;
            this.selectPressed = false;
            switch (this.selectedRow) {
                case 0: {
                    if (MyMidlet.langID == 0) {
                        // Takes effect on the next drawScreen, because every label array on every
                        // screen is indexed by langID.
                        MyMidlet.langID = 1;
                        break;
                    }
                    MyMidlet.langID = 0;
                    break;
                }
                case 1: {
                    if (MyMidlet.sound == 0) {
                        MyMidlet.sound = 1;
                        break;
                    }
                    MyMidlet.sound = 0;
                }
            }
        }
        if (this.backPressed) {
            this.backPressed = false;
            try {
                // Save runs before the switch; if it throws, the error is printed and the menu
                // still opens.
                MyMidlet.rec.save();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.owner.switchScene(new MenuScreen((MainGameScreen)this.owner));
        }
    }

    @Override
    public final void drawScreen(Graphics g) {
        TextRenderer.drawCentered(g, this.titleTexts[MyMidlet.langID], -16777216, -1, this.getWidth() / 2, 0);
        // Both rows are always drawn, and only the colour argument differs, with -65536 for the
        // selected row and -1 for the other. Values start at x 150, and the sound row sits 30
        // pixels below rowY.
        if (this.selectedRow == 0) {
            TextRenderer.drawString(g, this.optionLabels[MyMidlet.langID][0], -16777216, -65536, 0, this.rowY);
            TextRenderer.drawString(g, this.languageNames[MyMidlet.langID], -16777216, -65536, 150, this.rowY);
            TextRenderer.drawString(g, this.optionLabels[MyMidlet.langID][1], -16777216, -1, 0, this.rowY + 30);
            // sound indexes onOffLabels directly, so 0 shows the first label ("On" in English) and
            // 1 the second; sound must stay 0 or 1 or this lookup fails.
            TextRenderer.drawString(g, this.onOffLabels[MyMidlet.langID][MyMidlet.sound], -16777216, -1, 150, this.rowY + 30);
        } else {
            TextRenderer.drawString(g, this.optionLabels[MyMidlet.langID][0], -16777216, -1, 0, this.rowY);
            TextRenderer.drawString(g, this.languageNames[MyMidlet.langID], -16777216, -1, 150, this.rowY);
            TextRenderer.drawString(g, this.optionLabels[MyMidlet.langID][1], -16777216, -65536, 0, this.rowY + 30);
            TextRenderer.drawString(g, this.onOffLabels[MyMidlet.langID][MyMidlet.sound], -16777216, -65536, 150, this.rowY + 30);
        }
        TextRenderer.drawString(g, this.backLabels[MyMidlet.langID], -16777216, -1, 0, this.getHeight() - 20);
    }

    @Override
    public final void pressUp() {
        this.upPressed = true;
    }

    @Override
    public final void pressDown() {
        this.downPressed = true;
    }

    @Override
    public final void pressRight() {
        this.rightPressed = true;
    }

    @Override
    public final void pressLeft() {
        this.leftPressed = true;
    }

    @Override
    public final void pressSelect() {
        this.selectPressed = true;
    }

    @Override
    public final void pressLeftSoftKey() {
        this.backPressed = true;
    }

    @Override
    public final void pressRightSoftKey() {
        this.cancelPressed = true;
    }

    @Override
    public final void handleKeyPressed(int keyCode) {
        // Mapped codes 202, 208, 205, 204, 206 and 201 set the same flags as the up, down, select,
        // left, right and left-soft-key handlers.
        switch (PlatformKeys.getInstance().mapKeyCode(keyCode)) {
            case 202: {
                this.upPressed = true;
                break;
            }
            case 208: {
                this.downPressed = true;
                break;
            }
            case 205: {
                this.selectPressed = true;
                break;
            }
            case 204: {
                this.leftPressed = true;
                break;
            }
            case 206: {
                this.rightPressed = true;
                break;
            }
            case 201: {
                this.backPressed = true;
                break;
            }
            case 203: {
                this.cancelPressed = true;
            }
        }
    }

    /**
     * Clears the matching flag on release; a flag that update has already consumed is unaffected.
     */
    @Override
    public final void handleKeyReleased(int keyCode) {
        switch (PlatformKeys.getInstance().mapKeyCode(keyCode)) {
            case 202: {
                this.upPressed = false;
                break;
            }
            case 208: {
                this.downPressed = false;
                break;
            }
            case 205: {
                this.selectPressed = false;
                break;
            }
            case 204: {
                this.leftPressed = false;
                break;
            }
            case 206: {
                this.rightPressed = false;
                break;
            }
            case 201: {
                this.backPressed = false;
                break;
            }
            case 203: {
                this.cancelPressed = false;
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
}
