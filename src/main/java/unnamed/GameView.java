package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Never shown: PlatformKeys only asks it for key names and game actions.
 */
final class GameView extends Canvas {
    protected void paint(Graphics g) {
    }
}
