/*
 * Maps AppContext's key and frame calls onto abstract menu hooks: up and down move the highlight,
 * select commits it, and raw key codes pass straight through.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu screen: keys only change the highlight or choose an item into action, and the next
 * update acts on that choice.
 */
public abstract class BaseScreen extends AppContext {
    protected int action;

    public BaseScreen(ScreenOwner owner) {
        super(owner);
    }

    public abstract void onUpdate();

    public abstract void activateSelected();

    public abstract void drawMenu(Graphics g);

    public abstract void moveUp();

    public abstract void moveDown();

    public abstract void commitSelection();

    public abstract void onKeyPressed(int keyCode);

    public abstract void onKeyReleased(int keyCode);

    /**
     * onUpdate runs first, so activateSelected acts on any committed choice after this frame's own
     * work.
     */
    public void update() {
        this.onUpdate();
        this.activateSelected();
    }

    public void render(Graphics g) {
        this.drawMenu(g);
    }

    public void pressUp() {
        this.moveUp();
    }

    public void pressDown() {
        this.moveDown();
    }

    public void pressSelect() {
        this.commitSelection();
    }

    public void handleKeyPressed(int keyCode) {
        this.onKeyPressed(keyCode);
    }

    public void handleKeyReleased(int keyCode) {
        this.onKeyReleased(keyCode);
    }
}
