package unnamed;

import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs MyMidlet in MicroEmulator's headless host, once per test JVM, and presses the keys of the
 * emulator's default device.
 */
public final class Emulator {
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /** A loadout: big missiles, unused, bullets (two kinds), bombs, small missiles. */
    public static final int[] STATS = {30, -1, 50, 50, 30, 5};
    private static boolean started;

    private Emulator() {
    }

    /** Starts the MIDlet if this JVM has not, then waits until the intro has handed over to the menu. */
    public static synchronized MainGameScreen start() {
        if (!started) {
            started = true;
            Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                    "com.rennovel.game.MyMidlet"});
        }
        await("the menu", () -> game() != null && scene() instanceof MenuScreen
                && Display.getDisplay(MyMidlet.midlet).getCurrent() == game(), 60000);
        return game();
    }

    public static MainGameScreen game() {
        MyMidlet midlet = (MyMidlet) MyMidlet.midlet;
        return midlet == null ? null : midlet.game;
    }

    /** The screen the frame loop runs now. */
    public static AppContext scene() {
        return (AppContext) field(game(), ScreenOwner.class, "scene");
    }

    /** Opens a fresh menu, as the screens' Back does. */
    public static MenuScreen showMenu() {
        MenuScreen menu = new MenuScreen(game());
        game().switchScene(menu);
        return menu;
    }

    /**
     * Saves a game at the given level and resumes it from the menu's Continue, typing through any
     * briefing, until the level is being played.
     */
    public static GameScreen playLevel(int level) {
        MyMidlet.rec.update(1, 0, level, 15, 5, STATS);
        showMenu();
        press(DOWN);
        press(FIRE);
        await("level " + level, () -> {
            if (GameScreen.state == 0) {
                press(FIRE);
            }
            return scene() instanceof GameScreen && GameScreen.state == 1;
        }, 30000);
        return (GameScreen) scene();
    }

    /** Makes every roll of the game's random 0, so no destroyed bomber drops a pickup. */
    public static void noPickupDrops() {
        GameScreen.random = new Random() {
            public int nextInt() {
                return 0;
            }
        };
    }

    public static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void setField(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, leaving the frame loop time to see each. */
    public static void press(int keyCode) {
        hold(keyCode, 150);
    }

    public static void hold(int keyCode, long millis) {
        display().keyPressed(keyCode);
        sleep(millis);
        display().keyReleased(keyCode);
        sleep(150);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void await(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(20);
        }
    }
}
