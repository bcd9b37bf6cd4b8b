/*
 * Builds a GameScreen that the frame loop never runs, places enemies, bombers, shots and pickups
 * on it by hand, and runs one collision pass or one update at a time, so each rule yields a fixed
 * number. The shared hero and the static stage and level are reset before each test. The helpers
 * place each shot 2 pixels inside its target so that the sprites overlap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules play rests on: collisions, the briefing dialog, enemies, bombers, the board, the hero. */
public class GameRulesTest {
    private GameScreen screen;
    private Hero player;

    @BeforeClass
    public static void startMidlet() {
        Emulator.start();
    }

    /** A game screen the frame loop does not run, so each check is one deterministic pass. */
    @Before
    public void buildScreen() {
        screen = new GameScreen(Emulator.game());
        player = GameScreen.player;
        // Earlier tests and life losses can leave invincible set, and while it is set, hits do
        // nothing.
        player.invincible = false;
        GameScreen.stage = 1;
        GameScreen.level = 1;
    }

    private Projectile shoot(int type, Sprite target) {
        // The sprite is placed as well, 2 pixels inside the target's top-left corner, so the
        // overlap is certain.
        Projectile shot = new Projectile(type, screen, target.getX() + 2, target.getY() + 2);
        shot.sprite.setPosition(target.getX() + 2, target.getY() + 2);
        screen.playerBullets.addElement(shot);
        return shot;
    }

    private Enemy enemy(int kind, int x) {
        Enemy enemy = new Enemy(kind, screen.assets, 240, 320);
        // currentX is kept level with the sprite's x.
        enemy.mainSprite.setPosition(x, 200);
        enemy.currentX = x;
        screen.enemies.addElement(enemy);
        return enemy;
    }

    private SpriteActor bomber(int x, int y) {
        SpriteActor bomber = new SpriteActor(0, screen.assets, 240, 320, 0, 1);
        bomber.bodySprite.setPosition(x, y);
        bomber.x = x;
        bomber.y = y;
        screen.bombers.addElement(bomber);
        return bomber;
    }

    private void check() {
        // A new GameLogic each time runs exactly one pass.
        new GameLogic(screen).checkCollisions();
    }

    @Test
    public void shotsKillOneHitEnemiesAtOnceAndHealthEnemiesAtZero() {
        Enemy soldier = enemy(0, 100);
        Enemy tank = enemy(4, 160);
        shoot(1, soldier.mainSprite);
        shoot(1, tank.mainSprite);
        check();
        // Kind 0 dies to one type-1 shot for 1 point; kind 4 keeps 1 health and shows its hit
        // look.
        assertEquals(1, GameScreen.score);
        assertFalse(screen.enemies.contains(soldier));
        assertEquals(1, tank.health);
        assertTrue(tank.transformed);
        shoot(5, tank.mainSprite);
        check();
        assertTrue(screen.enemies.isEmpty());
        assertTrue(screen.playerBullets.isEmpty());
        // The type-5 shot finishes the tank for 2 more points, and each of the two kills leaves
        // one effect.
        assertEquals(3, GameScreen.score);
        assertEquals(2, screen.effects.size());
    }

    @Test
    public void shotsWearBombersDownByDamageAndRammingDestroysThem() {
        Emulator.noPickupDrops();
        SpriteActor bomber = bomber(120, 60);
        shoot(1, bomber.bodySprite);
        check();
        // A type-1 shot leaves the bomber 2 hit points, and a type-5 shot then destroys it for 3.
        assertEquals(2, bomber.hitPoints);
        assertTrue(bomber.showAlt);
        shoot(5, bomber.bodySprite);
        check();
        assertTrue(screen.bombers.isEmpty());
        assertEquals(3, GameScreen.score);
        // A bomber placed 5 pixels into the hero is destroyed for 3 more points and costs the hero
        // 3 health, from 15 to 12.
        bomber(player.getX() + 5, player.getY());
        check();
        assertTrue(screen.bombers.isEmpty());
        assertEquals(6, GameScreen.score);
        assertEquals(12, player.health);
    }

    @Test
    public void enemyShotsCostTimeUnlessInvincibleAndTheLastUnitCostsALife() {
        shoot(7, player);
        check();
        // Each type-7 shot costs one unit of health.
        assertEquals(14, player.health);
        player.invincible = true;
        shoot(7, player);
        check();
        assertEquals(14, player.health);
        player.invincible = false;
        // At 1 health, a hit costs a life, refills health to 15 and turns invincibility on.
        player.health = 1;
        shoot(7, player);
        check();
        assertEquals(15, player.health);
        assertEquals(4, player.lives);
        assertTrue(player.invincible);
    }

    @Test
    public void pickupsGiveWhatTheirFrameShows() {
        int[] stats = player.stats.clone();
        player.health = 8;
        bomber(150, 60);
        // The bomb pickup destroys the bomber, which then leaves no pickup of its own.
        Emulator.noPickupDrops();
        // Frames 0 to 5 are each placed on the hero and collected in their own pass.
        for (int frame = 0; frame < 6; frame++) {
            Projectile bonus = new Projectile(18, screen, player.getX() + 5, player.getY() + 2);
            bonus.sprite.setFrame(frame);
            screen.pickups.addElement(bonus);
            check();
        }
        assertTrue(screen.pickups.isEmpty());
        // Together the six frames give 10 big missiles, 50 of each bullet kind, 30 bombs and 20
        // small missiles, refill health, and clear the bomber.
        assertEquals(stats[0] + 10, player.stats[0]);
        assertEquals(stats[2] + 50, player.stats[2]);
        assertEquals(stats[3] + 50, player.stats[3]);
        assertEquals(stats[4] + 30, player.stats[4]);
        assertEquals(stats[5] + 20, player.stats[5]);
        assertEquals(15, player.health);
        assertTrue(screen.bombers.isEmpty());
        // The bomber destroyed by the bomb pickup adds nothing to the score.
        assertEquals(0, GameScreen.score);
    }

    @Test
    public void theBoardTakesShotDamageAndItsFallClearsTheStage() {
        screen.stageEnded = true;
        screen.stageBoard = new EnemyActor(screen);
        EnemyActor board = screen.stageBoard;
        board.mainSprite.setPosition(150, 100);
        board.mainSprite.setVisible(true);
        shoot(5, board.mainSprite);
        check();
        // A type-5 shot leaves the board at 18 and switches it to its alternate look.
        assertEquals(18, board.healthBarLength);
        assertTrue(board.useAltSprite);
        board.mainSprite.setPosition(player.getX(), player.getY());
        check();
        // Touching the hero costs the board 5 and the hero a life.
        assertEquals(13, board.healthBarLength);
        assertEquals(4, player.lives);
        board.mainSprite.setPosition(150, 100);
        // At 2, a type-5 shot brings the board down: 10 points, state 3, and both the board and
        // the stage-end flag are cleared.
        board.healthBarLength = 2;
        shoot(5, board.mainSprite);
        check();
        assertEquals(10, GameScreen.score);
        assertEquals(3, GameScreen.state);
        assertNull(screen.stageBoard);
        assertFalse(screen.stageEnded);
    }

    @Test
    public void shotsReachingTheGroundLeaveAGroundHit() {
        Projectile shot = new Projectile(4, screen, 100, 310);
        screen.playerBullets.addElement(shot);
        check();
        // A shot at y 310 is removed in the same pass and leaves one ground-hit effect.
        assertTrue(screen.playerBullets.isEmpty());
        assertEquals(1, screen.effects.size());
    }

    @Test
    public void theDialogHandsOverBetweenSpeakersAndEndsAfterItsLastLine() {
        DialogBox dialog = new DialogBox(screen);
        // Level 0 with reset(1) gives two lines before the dialog ends.
        GameScreen.level = 0;
        dialog.reset(1);
        for (int line = 0; line < 2; line++) {
            for (int i = 0; i < 2000 && !dialog.lineComplete; i++) {
                dialog.update();
            }
            assertTrue(dialog.lineComplete);
            assertFalse(dialog.finished);
            // Setting awaitingInput and clearing lineComplete act as the player's key press
            // between lines; 2000 updates bound each wait.
            dialog.awaitingInput = true;
            dialog.lineComplete = false;
        }
        for (int i = 0; i < 2000 && !dialog.finished; i++) {
            dialog.update();
        }
        assertTrue(dialog.finished);
    }

    @Test
    public void enemiesMoveByKindAndShowTheirHitLookFor200Ms() {
        Enemy strafer = enemy(5, 0);
        Enemy soldier = enemy(0, 100);
        strafer.update();
        soldier.update();
        // Kind 5 moves right 3 and is ready to act at once; kind 0 moves left 2 and is not.
        assertEquals(3, strafer.currentX);
        assertEquals(98, soldier.currentX);
        assertTrue(strafer.readyToAct);
        assertFalse(soldier.readyToAct);
        strafer.transformed = true;
        strafer.lastHitTime = System.currentTimeMillis();
        // Within 200 ms of a hit the alternate sprite shows; 300 ms later the hit look ends.
        strafer.update();
        assertTrue(strafer.altSprite.isVisible());
        assertFalse(strafer.mainSprite.isVisible());
        strafer.lastHitTime -= 300;
        strafer.update();
        assertFalse(strafer.transformed);
        assertTrue(strafer.mainSprite.isVisible());
    }

    @Test
    public void bombersFlyTheirStateAndFlashAfterAHit() {
        SpriteActor aerial = new SpriteActor(2, screen.assets, 240, 320, 0, 0);
        int x = aerial.x;
        int y = aerial.y;
        aerial.update();
        // Kind 2 moves 6 left and 3 toward y 160, the middle of the 320-pixel height.
        assertEquals(x - 6, aerial.x);
        assertEquals(y > 160 ? y - 3 : y + 3, aerial.y);
        aerial.showAlt = true;
        aerial.lastFlipTime = System.currentTimeMillis();
        aerial.update();
        assertTrue(aerial.shadowSprite.isVisible());
        assertFalse(aerial.bodySprite.isVisible());
        aerial.lastFlipTime -= 300;
        aerial.update();
        assertFalse(aerial.showAlt);
        assertTrue(aerial.bodySprite.isVisible());
    }

    @Test
    public void theStageOneBoardWalksInTurnsAndStrikes() {
        EnemyActor board = new EnemyActor(screen);
        assertEquals(240, board.posX);
        board.updateState();
        // The stage-1 board enters from x 240 at 5 pixels per update.
        assertEquals(235, board.posX);
        assertFalse(board.shouldStrike);
        while (board.state == 0) {
            board.updateState();
        }
        // It stops at x 115 after 25 steps, then moves right 2 and strikes.
        assertEquals(115, board.posX);
        board.updateState();
        assertEquals(117, board.posX);
        assertTrue(board.shouldStrike);
        board.useAltSprite = true;
        // The alternate look ends once 600 ms have passed.
        board.altStartTime = System.currentTimeMillis() - 600;
        board.updateState();
        assertFalse(board.useAltSprite);
    }

    @Test
    public void theStageFourBoardPicksEachMoveAndWigglesEachTime() {
        GameScreen.stage = 4;
        EnemyActor board = new EnemyActor(screen);
        Set<String> moves = new HashSet<>();
        // Alternating states 2 and 3 with the timers zeroed, 200 trials collect every move the
        // board picks; state 7 is counted as 8.
        for (int i = 0; i < 200; i++) {
            int from = 2 + i % 2;
            board.state = from;
            board.posX = 200;
            board.posY = 100;
            Emulator.setField(board, "lastMoveChoiceTime", 0L);
            Emulator.setField(board, "wiggleStep", 0);
            board.updateState();
            moves.add(from + ">" + (board.state == 7 ? 8 : board.state));
        }
        assertEquals(new HashSet<>(Arrays.asList("2>3", "2>6", "2>8", "3>2", "3>6", "3>8")), moves);
        board.state = 6;
        Emulator.setField(board, "wiggleStep", 0);
        Emulator.setField(board, "wiggleTicks", 0);
        int ticks = 0;
        while (board.state == 6) {
            board.updateState();
            ticks++;
        }
        // The wiggle in state 6 lasts 9 updates.
        assertEquals(9, ticks);
        board.state = 6;
        board.updateState();
        // Re-entering state 6 with the counters left as they ended starts a new wiggle instead of
        // leaving at once.
        assertEquals(6, board.state);
    }

    @Test
    public void anEnemyShotKeepsItsPositionWithItsSprite() {
        Projectile shot = new Projectile(7, screen, 100, 100);
        shot.update();
        assertEquals(shot.sprite.getX(), shot.x);
    }

    @Test
    public void theHeroStaysOnScreenAndAResetCostsALife() {
        assertSame(player, GameScreen.player);
        for (int i = 0; i < 100; i++) {
            player.moveRight();
            player.moveUp();
        }
        // Right and up stop at x 207 and y 1, at 3 pixels a move.
        assertEquals(207, player.x);
        assertEquals(1, player.y);
        player.moveLeft();
        assertEquals(204, player.x);
        for (int i = 0; i < 120; i++) {
            player.moveLeft();
            player.moveDown();
        }
        // Left and down stop at x 3 and y 298.
        assertEquals(3, player.x);
        assertEquals(298, player.y);
        assertEquals(player.x, player.getX());
        player.health = 4;
        player.reset();
        // A reset puts the hero at 0, 160 with full health and one life fewer.
        assertEquals(0, player.getX());
        assertEquals(160, player.getY());
        assertEquals(15, player.health);
        assertEquals(4, player.lives);
        for (int i = 0; i < 90; i++) {
            player.moveRightUnbounded();
        }
        // The unbounded move passes the 207 limit: 90 moves of 3 pixels reach 270.
        assertEquals(270, player.x);
    }
}
