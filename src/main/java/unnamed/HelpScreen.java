/*
 * Shows a static help page in the language picked by MyMidlet.langID; index 0 of each string array
 * holds English and index 1 holds Vietnamese. drawScreen paints the title centred at the top, the
 * help body from y 20 and a back label 20 pixels above the bottom. update and most input hooks do
 * nothing. The left soft key or any key press replaces this scene with a new MenuScreen, so the
 * owner must be a MainGameScreen or the cast throws.
 */
package unnamed;

import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends AppContext {
    private String[] titleTexts;
    /**
     * Entries must stay in the same language order as titleTexts and backLabels, because all three
     * arrays are indexed by the same langID. Items are separated by \r\n, and long items carry
     * extra \n breaks for the narrow screen.
     */
    private String[] helpTexts = new String[]{"-Press UP, DOWN, LEFT, RIGHT or 2, 4, \n6, 8 to control the helicopter.\r\n-Press FIRE or number 5 to fire.\r\n-Press 1 to see fire cartridges.\r\n-Press 3 to change style bullet.\r\nGame over when your life is 0 or \novercome all levels.\r\n-Try your best! Good luck!", "-\u1ea4n ph\u00edm m\u0169i t\u00ean L\u00caN, XU\u1ed0NG, TR\u00c1I,\n PH\u1ea2I ho\u1eb7c c\u00e1c ph\u00edm s\u1ed1 2, 4, 6, 8 \u0111\u1ec3 \u0111i\u1ec1u khi\u1ec3n \ntr\u1ef1c th\u0103ng.\r\n-\u1ea4n ph\u00edm Ch\u1ecdn ho\u1eb7c ph\u00edm s\u1ed1 5 \u0111\u1ec3 b\u1eafn.\r\n-\u1ea4n ph\u00edm 1 \u0111\u1ec3 th\u1ea5y th\u00f4ng tin \u0111\u1ea1n.\r\n-\u1ea4n ph\u00edm 3 \u0111\u1ec3 \u0111\u1ed5i lo\u1ea1i \u0111\u1ea1n b\u1eafn.\r\n-Tr\u00f2 ch\u01a1i k\u1ebft th\u00fac khi s\u1ed1 m\u1ea1ng v\u1ec1 0 \nho\u1eb7c b\u1ea1n v\u01b0\u1ee3t qua t\u1ea5t c\u1ea3 c\u00e1c m\u00e0n ch\u01a1i.\r\n-H\u00e3y th\u1ec3 hi\u1ec7n t\u00e0i \u0111i\u1ec1u khi\u1ec3n c\u1ee7a b\u1ea1n! \nCh\u00fac b\u1ea1n may m\u1eafn!"};
    private String[] backLabels;

    public HelpScreen(ScreenOwner app) {
        super(app);
        this.titleTexts = new String[]{"Help", "Tr\u1ee3 gi\u00fap"};
        this.backLabels = new String[]{"Back", "Quay l\u1ea1i"};
    }

    @Override
    public final void update() {
    }

    @Override
    public final void drawScreen(Graphics g) {
        // Centred on half the screen width; every text on this page uses the same pair of colour
        // arguments.
        TextRenderer.drawCentered(g, this.titleTexts[MyMidlet.langID], -16777216, -1, this.getWidth() / 2, 0);
        TextRenderer.drawString(g, this.helpTexts[MyMidlet.langID], -16777216, -1, 0, 20);
        TextRenderer.drawString(g, this.backLabels[MyMidlet.langID], -16777216, -1, 0, this.getHeight() - 20);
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
    }

    @Override
    public final void handleKeyPressed(int keyCode) {
        // Reacts to every key code without mapping it through PlatformKeys, so even a number key
        // leaves the help page.
        this.owner.switchScene(new MenuScreen((MainGameScreen)this.owner));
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

    @Override
    public final void handleKeyReleased(int keyCode) {
    }
}
