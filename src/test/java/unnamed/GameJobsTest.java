/*
 * Drives the running MIDlet with emulator key presses and checks the results through GameScreen's
 * static fields, MyMidlet's record and the current scene. Every test starts from a blank record,
 * sound value 0 and a fresh menu. A test that needs a saved game or a level writes the record
 * first, usually through Emulator.playLevel. The game instance is shared by all tests in the JVM.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** New game, play, stage clear, pause, Continue, lose, win and music, through the running game. */
public class GameJobsTest {
    private static MainGameScreen game;

    @BeforeClass
    public static void startMidlet() {
        game = Emulator.start();
    }

    @Before
    public void noSavedGame() {
        // 0 is the value under which the music test expects a level's track to start; 1 keeps it
        // stopped.
        MyMidlet.sound = 0;
        // By the tests below, the fields are the saved flag, score, level, health, lives and
        // loadout; all zeros leaves nothing to continue.
        MyMidlet.rec.update(0, 0, 0, 0, 0, new int[6]);
        Emulator.showMenu();
    }

    private static void awaitState(int state) {
        // GameScreen.state is static, so this also sees a state set by a screen created after the
        // call.
        Emulator.await("state " + state, () -> GameScreen.state == state, 10000);
    }

    /** Ends the stage's flight at once and leaves the board one hit to take. */
    private static void reachTheBoard(GameScreen screen) {
        Emulator.setField(screen, "progress", 45);
        Emulator.await("the board", () -> screen.stageEnded, 3000);
        screen.stageBoard.healthBarLength = 1;
    }

    private static void shootUntil(String what, java.util.function.BooleanSupplier done) {
        Emulator.await(what, () -> {
            // Health is refilled to 15 before each volley so enemy fire cannot end the run during
            // the wait of up to 40 s.
            GameScreen.player.health = 15;
            Emulator.hold(Emulator.FIRE, 600);
            return done.getAsBoolean();
        }, 40000);
    }

    @Test
    public void newGameTypesTheBriefingThenLoadsLevelOne() {
        // FIRE on a fresh menu takes the first item, a new game, which opens the briefing in state
        // 0.
        Emulator.press(Emulator.FIRE);
        awaitState(0);
        Emulator.await("the briefing's end", () -> {
            // '5' types through the briefing, and state 6 follows its last line.
            Emulator.press('5');
            return GameScreen.state == 6;
        }, 20000);
        assertEquals(1, GameScreen.level);
        awaitState(0);
        Emulator.await("level 1", () -> {
            Emulator.press(Emulator.FIRE);
            return GameScreen.state == 1;
        }, 20000);
        GameScreen screen = (GameScreen) Emulator.scene();
        // Level 1 starts with eight bombers.
        assertEquals(8, screen.bombers.size());
    }

    @Test
    public void aSavedLoadoutIsOfferedFirstAndYesTakesIt() {
        int[] saved = {1, 2, 3, 4, 5, 6};
        // A loadout is offered even with the saved flag at 0, which brings up state 9.
        MyMidlet.rec.update(0, 0, 1, 15, 3, saved);
        Emulator.showMenu();
        Emulator.press(Emulator.FIRE);
        awaitState(9);
        // '#' accepts, so the saved stats and 3 lives replace the defaults.
        Emulator.press('#');
        awaitState(0);
        assertArrayEquals(saved, GameScreen.player.stats);
        assertEquals(3, GameScreen.player.lives);
        Emulator.showMenu();
        Emulator.press(Emulator.FIRE);
        awaitState(9);
        // The left soft key declines, which gives the STATS loadout and 5 lives.
        Emulator.press(Emulator.SOFT_LEFT);
        awaitState(0);
        assertArrayEquals(Emulator.STATS, GameScreen.player.stats);
        assertEquals(5, GameScreen.player.lives);
    }

    @Test
    public void playMovesFiresTogglesAndShoots() {
        GameScreen screen = Emulator.playLevel(6);
        // The ammo counts then change by firing alone.
        Emulator.noPickupDrops();
        Hero player = GameScreen.player;
        Emulator.hold(Emulator.RIGHT, 400);
        assertTrue(player.x > 0);
        int x = player.x;
        // '4' moves left and '2' moves up, like the arrow keys.
        Emulator.hold('4', 200);
        assertTrue(player.x < x);
        int y = player.y;
        Emulator.hold(Emulator.DOWN, 300);
        assertTrue(player.y > y);
        y = player.y;
        Emulator.hold('2', 300);
        assertTrue(player.y < y);
        Emulator.press('1');
        assertFalse((Boolean) Emulator.field(screen, GameScreen.class, "showHud"));
        // After one '3', FIRE spends one of each bullet kind and no big missile; after a second
        // '3', '5' spends one big and one small missile.
        Emulator.press('3');
        Emulator.hold(Emulator.FIRE, 300);
        assertEquals(49, player.stats[2]);
        assertEquals(49, player.stats[3]);
        assertEquals(30, player.stats[0]);
        Emulator.press('3');
        Emulator.hold('5', 300);
        assertEquals(29, player.stats[0]);
        assertEquals(29, player.stats[4]);
        shootUntil("a hit", () -> GameScreen.score > 0);
        assertTrue(screen.enemies.size() + screen.bombers.size() > 0);
    }

    @Test
    public void clearingTheStageSavesMovesOnAndOpensTheShop() {
        GameScreen screen = Emulator.playLevel(1);
        reachTheBoard(screen);
        shootUntil("the board to fall", () -> GameScreen.state != 1);
        awaitState(7);
        assertTrue(GameScreen.score >= 10);
        assertEquals(2, GameScreen.level);
        // Reloads the record: clearing the stage saved flag 1, the score and the next level.
        MyMidlet.rec.load();
        assertEquals(1, MyMidlet.rec.values[0]);
        assertEquals(GameScreen.score, MyMidlet.rec.values[1]);
        assertEquals(2, MyMidlet.rec.values[2]);
        // The right soft key leaves the shop, passing through state 6 to the next briefing.
        Emulator.press(Emulator.SOFT_RIGHT);
        awaitState(6);
        awaitState(0);
    }

    @Test
    public void pauseMenuContinuesOpensTheShopAndExitSaves() {
        Emulator.playLevel(7);
        // The right soft key pauses into state 2, and FIRE on the first item resumes.
        Emulator.press(Emulator.SOFT_RIGHT);
        awaitState(2);
        Emulator.press(Emulator.FIRE);
        awaitState(1);
        Emulator.press(Emulator.SOFT_RIGHT);
        // The second pause item opens the shop, whose right soft key returns to the pause menu.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        awaitState(7);
        Emulator.press(Emulator.SOFT_RIGHT);
        awaitState(2);
        // The third item exits to the menu and saves the game at level 7.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.await("the menu", () -> Emulator.scene() instanceof MenuScreen, 3000);
        MyMidlet.rec.load();
        assertEquals(1, MyMidlet.rec.values[0]);
        assertEquals(7, MyMidlet.rec.values[2]);
    }

    @Test
    public void continueResumesTheSavedLevelScoreAndLoadout() {
        int[] saved = {1, 2, 3, 4, 5, 6};
        // Score 42, level 12, health 9 and 2 lives; level 12 falls in stage 2.
        MyMidlet.rec.update(1, 42, 12, 9, 2, saved);
        Emulator.showMenu();
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        awaitState(6);
        assertEquals(42, GameScreen.score);
        assertEquals(12, GameScreen.level);
        assertEquals(2, GameScreen.stage);
        assertEquals(9, GameScreen.player.health);
        assertEquals(2, GameScreen.player.lives);
        assertArrayEquals(saved, GameScreen.player.stats);
        awaitState(1);
    }

    @Test
    public void losingTheLastLifeShowsTheLoseMessageThenNameEntry() {
        Emulator.playLevel(6);
        GameScreen.score = 33;
        // With no lives left, the reset ends the game: state 5 shows the message, name entry then
        // gets the score, and the saved flag drops to 0.
        GameScreen.player.lives = 0;
        GameScreen.player.reset();
        awaitState(5);
        Emulator.await("name entry with the score", () -> Emulator.scene() instanceof NameInputScreen
                && NameInputScreen.scoreSlot == GameScreen.score, 10000);
        assertTrue(GameScreen.score >= 33);
        MyMidlet.rec.load();
        assertEquals(0, MyMidlet.rec.values[0]);
    }

    @Test
    public void clearingLevelFifteenWinsAndOpensNameEntry() {
        GameScreen screen = Emulator.playLevel(15);
        Emulator.hold(Emulator.UP, 3500);
        reachTheBoard(screen);
        shootUntil("the win", () -> Emulator.scene() instanceof NameInputScreen);
        Emulator.await("the score", () -> NameInputScreen.scoreSlot == GameScreen.score, 1000);
        assertTrue(GameScreen.score >= 10);
    }

    private static int trackState(int track) {
        // Reads, through reflection, the MIDI Player that each track wrapper keeps in a private
        // field.
        return ((Player) Emulator.field(MyMidlet.soundGame[track], MidiPlayer.class, "midiPlayer")).getState();
    }

    @Test
    public void eachLevelsTrackPlaysOnlyWhileSoundIsOn() {
        Emulator.playLevel(9);
        // Level 9 plays track 4, and level 10 plays track 7.
        assertEquals(4, MyMidlet.soundType);
        Emulator.await("level 9's track", () -> trackState(4) == Player.STARTED, 2000);
        MyMidlet.sound = 1;
        Emulator.playLevel(10);
        assertEquals(7, MyMidlet.soundType);
        Emulator.sleep(500);
        assertNotEquals(Player.STARTED, trackState(7));
    }
}
