/*
 * Drives the game's menu scenes with emulated key presses against one MIDlet started once for the
 * class, and checks which scene follows and what state changes. The tests share the running
 * canvas, the saved game record and the high score table, so they run in name order, and the z
 * test ends the MIDlet last. Before each test the saved record is zeroed and the menu is shown
 * again. A few tests read pixels by drawing a scene into an off-screen image while the frame loop
 * is stopped.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rennovel.game.GameStateStore;
import com.rennovel.game.HighScoreTable;
import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Start, menu, help, options, high score and name entry, by keys; Exit runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {
    /**
     * The canvas returned by Emulator.start; later tests expect it to stay the current Displayable
     * even after a pause and resume.
     */
    private static MainGameScreen game;

    @BeforeClass
    public static void startMidlet() {
        // Runs once for the whole class; every test after this one works on the same MIDlet.
        game = Emulator.start();
    }

    @Before
    public void openMenu() {
        // Writes zeros to every slot of the saved game record before each test, so a test starts
        // without whatever an earlier one stored.
        MyMidlet.rec.update(0, 0, 0, 0, 0, new int[6]);
        Emulator.showMenu();
    }

    private static void awaitScene(Class<?> type) {
        // Polls the current scene for up to 3000 ms; the class's simple name only labels the wait
        // if it times out.
        Emulator.await(type.getSimpleName(), () -> type.isInstance(Emulator.scene()), 3000);
    }

    /**
     * The colours drawn along one text row of the given screen. The frame loop is stopped and its
     * thread joined first, since the text renderer's glyph buffers are shared by every draw.
     */
    private static String rowColours(AppContext screen, int y) throws InterruptedException {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        // A black background makes every pixel that is not text read as 0, which is what the
        // plain-entry check expects.
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // The thread is read before stopThread so it can still be joined afterwards, and nothing
        // draws while render runs.
        Thread loop = (Thread) Emulator.field(game, ScreenOwner.class, "thread");
        game.stopThread();
        loop.join();
        try {
            screen.render(g);
        } finally {
            game.startThread();
        }
        int[] row = new int[240];
        image.getRGB(row, 0, 240, 0, y, 240, 1);
        StringBuilder colours = new StringBuilder();
        for (int pixel : row) {
            // Masking drops the alpha byte, so opaque white 0xffffffff becomes "ffffff" and black
            // becomes "0".
            String colour = Integer.toHexString(pixel & 0xffffff);
            // Each colour is kept once, in the order it first appears, each followed by a space;
            // white text on black gives "0 ffffff ".
            if (colours.indexOf(colour + " ") < 0) {
                colours.append(colour).append(' ');
            }
        }
        return colours.toString();
    }

    @Test
    public void aStartShowsTheMenuAfterTheIntro() throws InterruptedException {
        assertSame(game, Display.getDisplay(MyMidlet.midlet).getCurrent());
        AppContext menu = Emulator.scene();
        assertTrue(menu instanceof MenuScreen);
        // six entries 25 pixels apart from y 85: New Game highlighted, Continue disabled, the rest plain
        assertTrue(rowColours(menu, 85 + 10).contains("ff0000"));
        // The second entry sits at y 110 (85 + 25), and its text row is sampled 10 pixels lower.
        assertTrue(rowColours(menu, 110 + 10).contains("ff00ff"));
        for (int i = 2; i < 6; i++) {
            // Rows 145, 170, 195 and 220 must show only black and white.
            assertEquals("0 ffffff ", rowColours(menu, 85 + i * 25 + 10));
        }
    }

    @Test
    public void bMenuKeysMoveSkippingContinueAndChoose() {
        // The menu's entries are New Game, Continue, High Score, Options, Help and Exit, with
        // Continue skipped. DOWN three times goes 0, 2, 3, 4, and UP returns to Options (3).
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.UP);
        // The keypad 2 moves up and 8 moves down: 3 to 2 to 0, skipping Continue, then back to 2
        // and 3. The 5 key chooses Options.
        Emulator.press('2');
        Emulator.press('2');
        Emulator.press('8');
        Emulator.press('8');
        Emulator.press('5');
        awaitScene(OptionScreen.class);
        Emulator.showMenu();
        // One DOWN from New Game skips Continue and lands on High Score.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        awaitScene(HighScoreScreen.class);
    }

    @Test
    public void cHelpOpensAndADigitOrBackReturns() {
        // Three DOWN presses from New Game land on Help (0, 2, 3, 4).
        for (int i = 0; i < 3; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        awaitScene(HelpScreen.class);
        // A digit key leaves Help. The next three DOWN presses reach Help again from New Game.
        Emulator.press('7');
        awaitScene(MenuScreen.class);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press('5');
        awaitScene(HelpScreen.class);
        // The left soft key leaves Help in the same way as a digit key.
        Emulator.press(Emulator.SOFT_LEFT);
        awaitScene(MenuScreen.class);
    }

    @Test
    public void dOptionsToggleAndBackSavesThemForTheNextStart() {
        // Two DOWN presses from New Game reach Options.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        awaitScene(OptionScreen.class);
        // RIGHT on the first options row changes the language. FIRE on the next row switches sound
        // on, and LEFT there does not change it back.
        Emulator.press(Emulator.RIGHT);
        assertEquals(1, MyMidlet.langID);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertEquals(1, MyMidlet.sound);
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.LEFT);
        assertEquals(1, MyMidlet.sound);
        Emulator.press(Emulator.SOFT_LEFT);
        awaitScene(MenuScreen.class);
        // A fresh store over the same record shows what Back wrote. Slot 12 holds the language and
        // slot 13 the sound.
        GameStateStore stored = new GameStateStore("tempApache");
        stored.load();
        assertEquals(1, stored.values[12]);
        assertEquals(1, stored.values[13]);
        // a new start reads the saved language and sound before the first menu
        MyMidlet.langID = 0;
        MyMidlet.sound = 0;
        // With isFirstStart set, showMenu reads language and sound from the store again, so the
        // zeroed fields come back as 1.
        MyMidlet.isFirstStart = true;
        Emulator.showMenu();
        assertEquals(1, MyMidlet.langID);
        assertEquals(1, MyMidlet.sound);
        // Sets both values back to 0 and saves them, so later tests and starts begin with language
        // and sound at 0.
        MyMidlet.langID = 0;
        MyMidlet.sound = 0;
        MyMidlet.rec.save();
    }

    @Test
    public void eHighScoreResetRestoresTheDefaultsAndBackReturns() {
        // A score of 500 outranks every default, so "ace" takes first place.
        MyMidlet.score.addScore(500, "ace");
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        awaitScene(HighScoreScreen.class);
        assertEquals("ace", MyMidlet.score.names[0]);
        // The right soft key on the high score screen resets the table, bringing back the first
        // default of "Player 1" with 100.
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals("Player 1", MyMidlet.score.names[0]);
        assertEquals(100, MyMidlet.score.scores[0]);
        Emulator.press('1');
        awaitScene(MenuScreen.class);
    }

    @Test
    public void fNameEntryTypesByMultiTapAndAddsTheScoreInItsRank() {
        // After the reset the scores are 100, 50, 10 and lower, so a score of 60 ranks second,
        // above "Player 2".
        MyMidlet.score.reset();
        // The score that the name entry screen adds once the name is confirmed.
        NameInputScreen.scoreSlot = 60;
        game.switchScene(new NameInputScreen(game));
        // The left soft key does not leave the screen while no name has been typed.
        Emulator.press(Emulator.SOFT_LEFT);
        assertTrue(Emulator.scene() instanceof NameInputScreen);
        // Two presses of 2 cycle a to b. The 600 ms pause lets the pending letter settle, so the
        // next 3 starts a new letter instead of cycling.
        Emulator.press('2');
        Emulator.press('2');
        Emulator.sleep(600);
        Emulator.press('3');
        Emulator.press('3');
        Emulator.sleep(600);
        Emulator.press('4');
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.press('#');
        Emulator.press('*');
        awaitScene(HighScoreScreen.class);
        assertEquals("b", MyMidlet.score.names[1]);
        assertEquals(60, MyMidlet.score.scores[1]);
        assertEquals("Player 2", MyMidlet.score.names[2]);
    }

    @Test
    public void gScoresStoredByAnEarlierStartRankNewScores() {
        MyMidlet.score.reset();
        MyMidlet.score.addScore(500, "ace");
        // A second table over the "apache" store reads what the shared table saved: 500, 100, 50,
        // 10 and the last default. Adding 60 puts it third and drops the last entry.
        HighScoreTable table = new HighScoreTable("apache");
        table.addScore(60, "new");
        assertArrayEquals(new int[] {500, 100, 60, 50, 10}, table.scores);
        MyMidlet.score.reset();
    }

    @Test
    public void hAResumeKeepsTheRunningGame() throws Exception {
        HighScoreTable table = MyMidlet.score;
        // Pausing and restarting through MicroEmulator's MIDletAccess copies how a phone resumes a
        // paused MIDlet.
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        access.pauseApp();
        access.startApp();
        assertSame(table, MyMidlet.score);
        assertSame(game, Display.getDisplay(MyMidlet.midlet).getCurrent());
    }

    @Test
    public void iKeysDuringASceneSwitchAreDropped() throws Exception {
        // entered fires once slow.update is running. release holds it there until the test's
        // events have been sent.
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        AppContext slow = new AppContext(game) {
            public void update() {
                entered.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            protected void paint(Graphics g) {
            }
        };
        // The switch runs on its own thread, so the test can send input while slow.update is
        // blocked.
        Thread swap = new Thread(() -> game.switchScene(slow));
        swap.start();
        entered.await();
        // These key and pointer events arrive during the switch. The final check needs the current
        // scene to still be slow after they are dropped.
        game.keyPressed(Emulator.FIRE);
        game.keyReleased(Emulator.FIRE);
        game.pointerPressed(10, 10);
        release.countDown();
        swap.join();
        assertSame(slow, Emulator.scene());
    }

    @Test
    public void zExitStopsTheLoopAndEndsTheMidlet() {
        // Four DOWN presses skip Continue and stop on Exit (0, 2, 3, 4, 5).
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        // MicroEmulator drops the MIDlet's context once the MIDlet is destroyed. The null thread
        // field then shows the frame loop was stopped.
        Emulator.await("the MIDlet to end", () -> MIDletBridge.getMIDletContext(MyMidlet.midlet) == null, 3000);
        assertNull(Emulator.field(game, ScreenOwner.class, "thread"));
    }
}
