package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * One screen of the game. ScreenOwner runs the frame loop and hands every frame and key to the
 * current screen; a screen does nothing for a call it does not override.
 */
public abstract class AppContext extends Canvas {
    protected ScreenOwner owner;

    public AppContext(ScreenOwner owner) {
        this.owner = owner;
        // The same full-screen size as the owner, which draws what this screen renders.
        setFullScreenMode(true);
    }

    public void update() {
    }

    public void render(Graphics g) {
        this.drawScreen(g);
    }

    public void drawScreen(Graphics g) {
    }

    public void pressUp() {
    }

    public void pressDown() {
    }

    public void pressLeft() {
    }

    public void pressRight() {
    }

    public void pressSelect() {
    }

    /** Left soft key: Back, OK and No sit bottom-left. */
    public void pressBack() {
        this.pressLeftSoftKey();
    }

    /** Right soft key: Reset, DEL, Yes and Shop sit bottom-right. */
    public void pressConfirm() {
        this.pressRightSoftKey();
    }

    public void pressLeftSoftKey() {
    }

    public void pressRightSoftKey() {
    }

    public void handleKeyPressed(int keyCode) {
    }

    public void handleKeyReleased(int keyCode) {
    }

    public void holdUp() {
    }

    public void holdDown() {
    }

    public void holdLeft() {
    }

    public void holdRight() {
    }

    public void releaseUp() {
    }

    public void releaseDown() {
    }

    public void releaseLeft() {
    }

    public void releaseRight() {
    }

    public void releaseFire() {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void onLoad() {
    }

    public void onUnload() {
    }

    public void onStart() {
    }

    public void onDestroy() {
    }

    public void onLayout() {
    }

    public void onSizeChanged() {
    }

    public void onFocusGained() {
    }

    public void onFocusLost() {
    }

    public void onTick() {
    }
}
