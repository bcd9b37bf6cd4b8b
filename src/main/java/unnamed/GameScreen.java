/*
 * Runs one play session of a side-scrolling shooter as a state machine keyed on the static
 * `state`: update() advances the current state once per tick and render() draws it. Key handlers
 * only set held or one-shot flags, which update() reads and usually clears. While playing (state
 * 1), the screen scrolls the background and counts scrolled screens into `progress` until the
 * stage ends. It also spawns enemies, bombers and projectiles into Vectors mirrored in `layers`,
 * and calls GameLogic to check collisions. Level (1 to 15) maps to stage (1 to 5), which chooses
 * backgrounds, boss behaviour and spawn rules. Progress is saved through MyMidlet.rec, and the
 * screen hands over to MenuScreen or NameInputScreen through owner.switchScene.
 */
package unnamed;

import com.rennovel.game.GameResources;
import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

/**
 * Extends AppContext, whose `owner` is the scene switcher used when leaving this screen.
 */
public final class GameScreen
extends AppContext {
    /**
     * Created at the end of the constructor. The shop's showMenu sends through it, and state 8
     * reads its static sendStatus.
     */
    private SmsSender menu;
    /**
     * 0 only before the intro dialog. Play uses 1 to 15, where levels 6 to 10 and 11 to 15 reuse
     * the stage 1 to 5 scenery with shorter spawn intervals. levelNames is indexed directly by
     * this value.
     */
    public static int level;
    /**
     * 0 dialog, 1 playing, 2 pause menu, 3 stage cleared, 4 idle, 5 lost, 6 loading, 7 shop, 8
     * purchase result, 9 keep-old-loadout prompt.
     */
    public static int state;
    /**
     * X origin of the background view window. It grows 4 px per playing tick and wraps to 0 after
     * one screen width, or three on stage 2.
     */
    private static int scrollOffset = 0;
    public static int screenWidth;
    public static int screenHeight;
    public static int score;
    /**
     * Set once progress reaches the stage length. It stops random enemy spawns, makes spawnEnemies
     * send the boss-phase bombers, and lets stageBoard update and strike.
     */
    public boolean stageEnded;
    /**
     * Always derived from level as level, level - 5 or level - 10, which gives 1 to 5 during play
     * and 6 only after level 15.
     */
    public static int stage;
    /**
     * Held-direction flags. Presses set them and releases clear them. Menu navigation also clears
     * them after one step, so a held key moves only one entry.
     */
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean upHeld;
    private boolean downHeld;
    // remaining spawns per enemy type for the current stage
    public static int[] spawnBudgets = new int[]{20, 20, 20, 20, 20};
    /**
     * Scenery sprites for the current stage, appended to backgroundLayers. There are 30 on route
     * levels and 12 elsewhere.
     */
    private Sprite[] waveSprites;
    private long lastSpawnTime;
    /**
     * Time the missile row was last placed. The playing loop hides the row once 100 ms have
     * passed.
     */
    private long lastWaveTime;
    /**
     * Counts spawn ticks. Each time it reaches 10, an extra ground enemy of type 5 or 6 appears
     * and the count restarts.
     */
    private int spawnCounter;
    /**
     * Milliseconds between spawn attempts, set per level in startStage.
     */
    private int spawnInterval;
    /**
     * Selected shop item, 0 to 5. It picks the animated sprite, the description bubble and which
     * message showMenu sends.
     */
    public static int shopIndex = 0;
    /**
     * Counts ticks so the selected item's sprite advances one frame every third tick.
     */
    private int animationTick = 0;
    /**
     * Indexed [langID][level]. Nineteen names per language cover levels 0 to 18.
     */
    private String[][] levelNames = new String[][]{{"Level 0", "Desert", "Transport Routes", "On The Sea", "Savannah", "Coastal", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level"}, {"Level 0", "Sa m\u1ea1c", "Tuy\u1ebfn \u0111\u01b0\u1eddng v\u1eadn chuy\u1ec3n", "Tr\u00ean bi\u1ec3n", "Th\u1ea3o nguy\u00ean", "Ven bi\u1ec3n", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level", "Bonus Level"}};
    /**
     * Row length 6 is the upper bound for shopIndex in state 7.
     */
    private String[][] itemValues = new String[][]{{"5 lives", "30s", "200", " 15", "10", "10"}, {"5 m\u1ea1ng", "30s", "200", "15", "10", "10"}};
    /**
     * One list shared by both languages, in the same item order as itemValues.
     */
    private String[] itemCosts = new String[]{"10k", "5k", "5k", "5k", "5k", "5k"};
    private String[][] shopLabels = new String[][]{{"Shop", "Item", "Number", "Cost", "Back"}, {"C\u1eeda h\u00e0ng", "H\u00e0ng", "S\u1ed1 l\u01b0\u1ee3ng", "Gi\u00e1", "Quay l\u1ea1i"}};
    private String[][] itemDescriptions = new String[][]{{"Add lifes", "Protect from bullets and simple enemy", "Press 3 to turn on/off bullet. Do not share with bombs, bullets and missiles", "Add small missiles", "Add big missiles", "Add bombs"}, {"Th\u00eam m\u1ea1ng", "V\u00f2ng b\u1ea3o v\u1ec7 kh\u1ecfi \u0111\u1ea1n v\u00e0 qu\u00e2n th\u01b0\u1eddng", "B\u1ea5m 3 \u0111\u1ec3 b\u1eadt/t\u1eaft \u0111\u1ea1n. Kh\u00f4ng d\u00f9ng chung v\u1edbi bom, \u0111\u1ea1n v\u00e0 t\u00ean l\u1eeda.", "Th\u00eam t\u00ean l\u1eeda nh\u1ecf", "Th\u00eam t\u00ean l\u1eeda to", "Th\u00eam bom"}};
    /**
     * Same order as the shop rows: extra life, shield, bullet, small missile, big missile, bomb.
     */
    private Sprite[] itemSprites = new Sprite[6];
    /**
     * Shown in state 9 when a saved loadout exists.
     */
    private String[] loadBulletsPrompt = new String[]{"Do you want to load \nthe old buttlets that you haved?", "B\u1ea1n mu\u1ed1n gi\u1eef l\u1ea1i \ns\u1ed1 l\u01b0\u1ee3ng \u0111\u1ea1n c\u0169 kh\u00f4ng?"};
    private String[] okLabels = new String[]{"OK", "\u0110\u1ed3ng \u00fd"};
    private String[][] yesNoLabels = new String[][]{{"Yes", "No"}, {"C\u00f3", "Kh\u00f4ng"}};
    private String[] sendErrorMessages = new String[]{"Error Message. Do you want to send again? ", "G\u1eedi tin nh\u1eafn l\u1ed7i, b\u1ea1n mu\u1ed1n g\u1eedi l\u1ea1i kh\u00f4ng?"};
    private String[] successMessages = new String[]{"Success Message!", "Mua th\u00e0nh c\u00f4ng"};
    private String[][] newOldLabels = new String[][]{{"New", "Old"}, {"M\u1edbi", "C\u0169"}};
    /**
     * Labels for the two loadout columns in state 9.
     */
    private String[][] statusLabels = new String[][]{{"Lives:", "Big missiles:", "Small missiles:", "Bomb:"}, {"S\u1ed1 m\u1ea1ng:", "T\u00ean l\u1eeda to:", "T\u00ean l\u1eeda nh\u1ecf:", "Bom:"}};
    private String[][] pauseMenuLabels = new String[][]{{"Continue", "Shop", "Exit"}, {"Ti\u1ebfp t\u1ee5c", "C\u1eeda h\u00e0ng", "Tho\u00e1t"}};
    /**
     * Entry 0 is shown after clearing a stage below level 15, entry 1 at level 15 or above, and
     * entry 2 on the lose screen.
     */
    private String[][] stageMessages = new String[][]{{"NEXT LEVEL", "YOU WIN", "YOU LOSE"}, {"M\u00c0N K\u1ebe TI\u1ebeP", "NHI\u1ec6M V\u1ee4 HO\u00c0N TH\u00c0NH", "NHI\u1ec6M V\u1ee4 TH\u1ea4T B\u1ea0I"}};
    private String[][] loadingLabels = new String[][]{{"Level ", "Loading... "}, {"M\u00c0N ", "\u0110ang t\u1ea3i..."}};
    private String[] scoreLabels = new String[]{"Score: ", "\u0110i\u1ec3m: "};
    /**
     * Static so other classes can reach the current hero. It is replaced each time a GameScreen is
     * built.
     */
    public static Hero player;
    /**
     * Also serves as the fire-held flag during play. handleKeyReleased and releaseFire clear it,
     * so holding the key keeps firing at the cooldown rate.
     */
    private boolean selectPressed;
    /**
     * One-shot flags. They are only set in states 8 and 9 and consumed there by update().
     */
    private boolean confirmPressed;
    private boolean backPressed;
    /**
     * Timestamp of the last volley, used for the 500 ms fire cooldown.
     */
    private long lastFireTime;
    /**
     * Pause menu selection, 0 Continue, 1 Shop, 2 Exit.
     */
    private int menuIndex = 0;
    /**
     * Loading-screen tick count. It runs to 100 and is drawn as a percentage.
     */
    private int stateTimer = 0;
    private int exitTimer = 0;
    public GameResources assets;
    /**
     * Sprite layers for actors. In a LayerManager index 0 is drawn on top, so insert(…, 1) puts
     * new sprites just under the first layer, the shield.
     */
    public LayerManager layers;
    /**
     * Background and scenery layers, rebuilt by startStage and scrolled through setViewWindow.
     */
    private LayerManager backgroundLayers;
    /**
     * Holds every projectile in flight, enemy and boss shots included. Projectile.playerOwned
     * tells them apart.
     */
    public Vector playerBullets;
    /**
     * Screens scrolled this stage, compared against the 25, 35 or 45 stage length.
     */
    private int progress;
    /**
     * Ticks spent with no bombers on screen, used to time the next bomber wave.
     */
    private int enemyCounter = 0;
    public Vector enemies;
    public Vector bombers;
    public Vector effects;
    public Vector pickups;
    /**
     * Created only for stage 2 and stage 4 levels. Slot 0 is type 20 and the rest are type 21.
     */
    public Projectile[] missileSlots;
    public boolean missileActive = false;
    /**
     * Boss built fresh by startStage. It only acts once stageEnded is true.
     */
    public EnemyActor stageBoard;
    private GameLogic logic;
    /**
     * Set when a stage is cleared and play drops into the shop. Confirm in the shop then goes to
     * the loading screen (state 6) instead of the pause menu.
     */
    private boolean continuePending = false;
    private DialogBox dialog;
    private Sprite leftIcon;
    private Sprite rightIcon;
    private Sprite middleIcon;
    private Sprite livesIcon;
    /**
     * Shared random source, also used by other classes through this static.
     */
    public static Random random;
    /**
     * Toggled by action 203. When on, a volley spends stats 2 and 3 instead of the other
     * ammunition stats.
     */
    private boolean bulletMode = false;
    /**
     * Toggled by action 201. It hides or shows the bottom ammunition bar.
     */
    private boolean showHud = true;
    /**
     * Scratch values for laying out the bottom HUD bar left to right.
     */
    private int hudX = 0;
    private int textWidth = 20;

    /**
     * Resets the shared score, stage and level, builds the containers and sprites, and optionally
     * restores a saved game before choosing the first state. An IOException while loading images
     * is printed, and any sprites not yet built stay null.
     */
    public GameScreen(MainGameScreen mainGameScreen) {
        super(mainGameScreen);
        score = 0;
        stage = 1;
        level = 0;
        random = new Random();
        this.layers = new LayerManager();
        this.backgroundLayers = new LayerManager();
        this.playerBullets = new Vector();
        this.enemies = new Vector();
        this.bombers = new Vector();
        this.effects = new Vector();
        this.pickups = new Vector();
        this.assets = new GameResources();
        // Cached before Hero is built so the hero receives them as its movement bounds.
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        this.logic = new GameLogic(this);
        this.dialog = new DialogBox(this);
        try {
            player = new Hero(this.assets.playerImage(), 30, 20, screenWidth, screenHeight, this.assets);
            this.livesIcon = new Sprite(this.assets.livesIconImage());
            // Pins the lives icon to the top-right corner, 5 px above the top edge.
            this.livesIcon.setPosition(this.getWidth() - this.livesIcon.getWidth(), -5);
            this.leftIcon = new Sprite(this.assets.bigMissileImage());
            this.middleIcon = new Sprite(this.assets.bombImage());
            this.rightIcon = new Sprite(this.assets.smallMissileImage());
            // Built in the order of the shop rows, so itemSprites[shopIndex] matches the selected
            // item.
            this.itemSprites[0] = new Sprite(this.assets.extraLifeImage());
            this.itemSprites[1] = new Sprite(this.assets.shieldImage());
            this.itemSprites[2] = new Sprite(this.assets.bulletImage());
            this.itemSprites[3] = new Sprite(this.assets.smallMissileImage());
            this.itemSprites[4] = new Sprite(this.assets.bigMissileImage());
            this.itemSprites[5] = new Sprite(this.assets.bombImage());
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        // Appended in this order, so the shield is index 0 (drawn on top), with the player and its
        // hidden sprite below. Later insert(…, 1) calls land between the shield and the player.
        this.layers.append(player.shieldSprite);
        this.layers.append(player);
        this.layers.append(player.hiddenSprite);
        if (MyMidlet.isContinue) {
            // The saved record is read in this layout: values[1] score, values[2] level, values[3]
            // health, values[4] lives, values[5] onward the player stats in order, values[12]
            // language and values[13] sound. saveRecord hands the same values to rec.update, so the
            // two must stay in step.
            score = MyMidlet.rec.values[1];
            level = MyMidlet.rec.values[2];
            player.health = MyMidlet.rec.values[3];
            player.lives = MyMidlet.rec.values[4];
            // Example: saved level 12 gives stage 2, level 7 gives stage 2, and level 3 gives
            // stage 3.
            if (level > 10) {
                stage = level - 10;
            } else if (level > 5) {
                stage = level - 5;
            } else {
                stage = level;
            }
            // One stat per record value starting at values[5], the same layout state 9 copies
            // from.
            for (int i2 = 0; i2 < player.stats.length; ++i2) {
                player.stats[i2] = MyMidlet.rec.values[i2 + 5];
            }
            MyMidlet.langID = MyMidlet.rec.values[12];
            MyMidlet.sound = MyMidlet.rec.values[13];
            // Cleared so the next GameScreen starts a fresh game unless the flag is set again.
            MyMidlet.isContinue = false;
        }
        this.stateTimer = 0;
        // Default music index until startStage picks the track for the level.
        MyMidlet.soundType = 1;
        // A fresh game (level 0) asks whether to keep the saved loadout (state 9) when values[4] is
        // positive. Otherwise it opens the dialog in state 0. A resumed game with level above 0
        // goes straight to the loading screen, state 6.
        if (level == 0) {
            if (MyMidlet.rec.values[4] > 0) {
                state = 9;
            } else {
                this.dialog.reset(1);
                state = 0;
            }
        } else {
            state = 6;
        }
        // Built last, once the screen itself is set up.
        this.menu = new SmsSender(this, new Config());
    }

    /**
     * Prepares the current level and enters play (state 1). It is reached from state 0 after the
     * dialog on levels 1 to 5, and straight from the loading screen on later levels. Input flags
     * are cleared so a key held through loading does not move or fire.
     */
    private void startStage() {
        try {
            this.resetInputFlags();
            this.stageEnded = false;
            // Starting at 10 means the first spawn tick pushes it to 11, so a type 5 or 6 ground
            // enemy appears right away.
            this.spawnCounter = 10;
            // Stops the previous track before soundType changes. The new one is started by the
            // playing state while sound is 0.
            MyMidlet.soundGame[MyMidlet.soundType].stop();
            for (int i2 = 0; i2 < spawnBudgets.length; ++i2) {
                GameScreen.spawnBudgets[i2] = 20;
            }
            // A new manager is created so the previous stage's background and scenery are not
            // drawn again.
            this.backgroundLayers = null;
            this.backgroundLayers = new LayerManager();
            player.resetPosition();
            // append adds at the end of the list, so the boss sprites sit below every earlier
            // layer.
            this.stageBoard = new EnemyActor(this);
            this.layers.append(this.stageBoard.mainSprite);
            this.layers.append(this.stageBoard.altSprite);
            // Stage 4's board has two extra sprites. resetStage removes them only when legSprite
            // is not null.
            if (stage == 4) {
                this.layers.append(this.stageBoard.legSprite);
                this.layers.append(this.stageBoard.legAltSprite);
            }
            this.createWaveSprites();
            try {
                // Level chooses the music index, spawn interval and background. Missile slots are
                // made only for route (2, 7, 12) and savannah (4, 9, 14) levels. Intervals shrink
                // per tier, for example desert 1700, 1400, 1200 ms. A level outside 1 to 15
                // matches no case and keeps the previous interval.
                switch (level) {
                    case 1: {
                        MyMidlet.soundType = 1;
                        this.spawnInterval = 1700;
                        this.assets.loadDesertBackground(this.backgroundLayers);
                        break;
                    }
                    case 6: {
                        MyMidlet.soundType = 2;
                        this.spawnInterval = 1400;
                        this.assets.loadDesertBackground(this.backgroundLayers);
                        break;
                    }
                    case 11: {
                        MyMidlet.soundType = 3;
                        this.spawnInterval = 1200;
                        this.assets.loadDesertBackground(this.backgroundLayers);
                        break;
                    }
                    case 2: {
                        MyMidlet.soundType = 4;
                        this.spawnInterval = 1700;
                        this.assets.loadRouteBackground(this.backgroundLayers);
                        this.createMissileSlots();
                        break;
                    }
                    case 7: {
                        MyMidlet.soundType = 5;
                        this.spawnInterval = 1400;
                        this.assets.loadRouteBackground(this.backgroundLayers);
                        this.createMissileSlots();
                        break;
                    }
                    case 12: {
                        MyMidlet.soundType = 6;
                        this.spawnInterval = 1200;
                        this.assets.loadRouteBackground(this.backgroundLayers);
                        this.createMissileSlots();
                        break;
                    }
                    case 3: {
                        MyMidlet.soundType = 7;
                        this.spawnInterval = 2200;
                        // Sea levels set the budget for enemy type 1: 20 on levels 3 and 8, 25 on
                        // level 13.
                        GameScreen.spawnBudgets[1] = 20;
                        this.assets.loadSeaBackground(this.backgroundLayers);
                        break;
                    }
                    case 8: {
                        MyMidlet.soundType = 1;
                        this.spawnInterval = 1800;
                        GameScreen.spawnBudgets[1] = 20;
                        this.assets.loadSeaBackground(this.backgroundLayers);
                        break;
                    }
                    case 13: {
                        MyMidlet.soundType = 2;
                        this.spawnInterval = 1600;
                        GameScreen.spawnBudgets[1] = 25;
                        this.assets.loadSeaBackground(this.backgroundLayers);
                        break;
                    }
                    case 4: {
                        MyMidlet.soundType = 3;
                        this.spawnInterval = 1700;
                        this.createMissileSlots();
                        this.assets.loadSavannahBackground(this.backgroundLayers);
                        break;
                    }
                    case 9: {
                        MyMidlet.soundType = 4;
                        this.spawnInterval = 1400;
                        this.createMissileSlots();
                        this.assets.loadSavannahBackground(this.backgroundLayers);
                        break;
                    }
                    case 14: {
                        MyMidlet.soundType = 5;
                        this.spawnInterval = 1200;
                        this.createMissileSlots();
                        this.assets.loadSavannahBackground(this.backgroundLayers);
                        break;
                    }
                    case 5: {
                        MyMidlet.soundType = 6;
                        this.spawnInterval = 1700;
                        this.assets.loadCoastBackground(this.backgroundLayers);
                        break;
                    }
                    case 10: {
                        MyMidlet.soundType = 7;
                        this.spawnInterval = 1400;
                        this.assets.loadCoastBackground(this.backgroundLayers);
                        break;
                    }
                    case 15: {
                        MyMidlet.soundType = 4;
                        this.spawnInterval = 1200;
                        this.assets.loadCoastBackground(this.backgroundLayers);
                    }
                }
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
            }
            // stageEnded was just cleared, so this always sends the random eight-bomber opening
            // wave.
            this.spawnEnemies(stage);
            state = 1;
            return;
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
            return;
        }
    }

    /**
     * Clears every held and one-shot input flag.
     */
    private void resetInputFlags() {
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;
        selectPressed = false;
        this.backPressed = false;
        this.confirmPressed = false;
    }

    /**
     * Example: sprite 4 goes to x = 4*80+15 = 335, y = 4%3*100 = 100, so the sprites run 80 px
     * apart in three rows at y 0, 100 and 200. The 30 route sprites reach x = 2335, matching the
     * three-screen scroll on stage 2.
     */
    private void createWaveSprites() throws IOException {
        switch (level) {
            case 1: 
            case 6: 
            case 11: {
                this.waveSprites = new Sprite[12];
                for (int i2 = 0; i2 < this.waveSprites.length; ++i2) {
                    this.waveSprites[i2] = new Sprite(this.assets.desertSceneryImage());
                    this.waveSprites[i2].setPosition(i2 * 80 + 15, i2 % 3 * 100);
                    this.backgroundLayers.append(this.waveSprites[i2]);
                }
                break;
            }
            case 2: 
            case 7: 
            case 12: {
                this.waveSprites = new Sprite[30];
                for (int i3 = 0; i3 < this.waveSprites.length; ++i3) {
                    this.waveSprites[i3] = new Sprite(this.assets.routeSceneryImage());
                    this.waveSprites[i3].setPosition(i3 * 80 + 15, i3 % 3 * 100);
                    this.backgroundLayers.append(this.waveSprites[i3]);
                }
                break;
            }
            case 3: 
            case 8: 
            case 13: {
                this.waveSprites = new Sprite[12];
                for (int i4 = 0; i4 < this.waveSprites.length; ++i4) {
                    this.waveSprites[i4] = new Sprite(this.assets.seaSceneryImage());
                    this.waveSprites[i4].setPosition(i4 * 80 + 15, i4 % 3 * 100);
                    this.backgroundLayers.append(this.waveSprites[i4]);
                }
                break;
            }
            case 4: 
            case 9: 
            case 14: {
                this.waveSprites = new Sprite[12];
                for (int i5 = 0; i5 < this.waveSprites.length; ++i5) {
                    this.waveSprites[i5] = new Sprite(this.assets.savannahSceneryImage());
                    this.waveSprites[i5].setPosition(i5 * 80 + 15, i5 % 3 * 100);
                    this.backgroundLayers.append(this.waveSprites[i5]);
                }
                break;
            }
            case 5: 
            case 10: 
            case 15: {
                this.waveSprites = new Sprite[12];
                for (int i6 = 0; i6 < this.waveSprites.length; ++i6) {
                    this.waveSprites[i6] = new Sprite(this.assets.coastSceneryImage());
                    this.waveSprites[i6].setPosition(i6 * 80 + 15, i6 % 3 * 100);
                    this.backgroundLayers.append(this.waveSprites[i6]);
                }
            }
        }
    }

    /**
     * The slots start at 0,0 and visible. The playing loop hides them 100 ms after the last
     * placement. missileActive stays true afterward, and resetStage only hides the sprites.
     */
    private void createMissileSlots() {
        this.missileSlots = new Projectile[12];
        this.missileSlots[0] = new Projectile(20, this, 0, 0);
        this.layers.insert(this.missileSlots[0].sprite, 1);
        this.missileSlots[0].sprite.setVisible(true);
        for (int i2 = 1; i2 < this.missileSlots.length; ++i2) {
            this.missileSlots[i2] = new Projectile(21, this, 0, 0);
            this.layers.insert(this.missileSlots[i2].sprite, 1);
            this.missileSlots[i2].sprite.setVisible(true);
        }
        this.missileActive = true;
    }

    /**
     * Lays the slots out in a row leftward from the base point, 20 px apart. Example: base x 200
     * puts slot 0 at 180 and slot 11 at -40.
     */
    private void placeMissiles(int baseX, int baseY) {
        for (int i2 = 0; i2 < this.missileSlots.length; ++i2) {
            this.missileSlots[i2].sprite.setPosition(baseX - (i2 + 1) * 20, baseY);
            this.missileSlots[i2].sprite.setVisible(true);
        }
    }

    /**
     * Before the stage ends, sends eight bombers with a shared direction and speed. After it ends,
     * stage 2 gets sixteen mode-3 bombers, stages 1, 3 and 5 get one mode-2 bomber, and stage 4
     * gets none.
     */
    private void spawnEnemies(int stage) {
        if (!this.stageEnded) {
            // nextInt() % 2 yields -1, 0 or 1, and the sign flip folds it to 0 or 1.
            int direction = GameScreen.random.nextInt() % 2;
            if (direction < 0) {
                direction = -direction;
            }
            int roll = GameScreen.random.nextInt() % 5;
            // roll is -4 to 4 since it is not folded, so values -4 to 2 (seven of nine) give speed
            // 1 and 3 or 4 give speed 2.
            int speed = roll < 3 ? 1 : 2;
            for (int i2 = 0; i2 < 8; ++i2) {
                SpriteActor bomber = new SpriteActor(direction, this.assets, screenWidth, screenHeight, i2, speed);
                this.bombers.addElement(bomber);
                this.layers.insert(bomber.bodySprite, 1);
                this.layers.insert(bomber.shadowSprite, 1);
            }
            return;
        }
        if (stage == 2) {
            for (int wave = 0; wave < 16; ++wave) {
                SpriteActor bomber = new SpriteActor(3, this.assets, screenWidth, screenHeight, wave, 0);
                this.bombers.addElement(bomber);
                this.layers.insert(bomber.bodySprite, 1);
                this.layers.insert(bomber.shadowSprite, 1);
            }
            return;
        }
        if (stage == 1 || stage == 3 || stage == 5) {
            SpriteActor bomber = new SpriteActor(2, this.assets, screenWidth, screenHeight, 1, 0);
            this.bombers.addElement(bomber);
            this.layers.insert(bomber.bodySprite, 1);
            this.layers.insert(bomber.shadowSprite, 1);
        }
    }

    /**
     * Adds one enemy of the given type unless the stage has ended. The main sprite goes in at
     * index 2, under the layers at 0 and 1.
     */
    private void spawnGroundEnemy(int type) {
        if (!this.stageEnded) {
            Enemy enemy = new Enemy(type, this.assets, screenWidth, screenHeight);
            this.enemies.addElement(enemy);
            this.layers.insert(enemy.mainSprite, 2);
            if (enemy.altSprite != null) {
                this.layers.insert(enemy.altSprite, 1);
            }
        }
    }

    /**
     * Marks every projectile that is not player-owned as returning. Player shots are left as they
     * are.
     */
    public final void triggerBullets() {
        for (int i2 = 0; i2 < this.playerBullets.size(); ++i2) {
            Projectile projectile = (Projectile)this.playerBullets.elementAt(i2);
            if (projectile.playerOwned) continue;
            projectile.returning = true;
        }
    }

    /**
     * Advances one tick of the current state. States read the flags set by the key handlers and
     * may change `state` for the next tick.
     */
    public final void update() {
        switch (state) {
            case 0: {
                // First select finishes the current dialog line, and the next sets awaitingInput
                // so the dialog can move on.
                if (this.selectPressed) {
                    this.selectPressed = false;
                    if (this.dialog.lineComplete) {
                        this.dialog.awaitingInput = true;
                        this.dialog.lineComplete = false;
                    } else {
                        this.dialog.lineComplete = true;
                    }
                }
                this.dialog.update();
                if (!this.dialog.finished) break;
                // The intro dialog at level 0 leads to level 1's loading screen. A dialog at any
                // other level starts the stage directly.
                if (level == 0) {
                    level = 1;
                    state = 6;
                    break;
                }
                this.startStage();
                break;
            }
            case 2: {
                // Down and up move within 0 to 2 and clear the flag, so each press moves one
                // entry.
                if (this.menuIndex < 2 && this.downHeld) {
                    ++this.menuIndex;
                    this.downHeld = false;
                }
                if (this.menuIndex > 0 && this.upHeld) {
                    --this.menuIndex;
                    this.upHeld = false;
                }
                if (this.menuIndex == 0 && this.selectPressed) {
                    state = 1;
                    this.selectPressed = false;
                }
                if (this.menuIndex == 1 && this.selectPressed) {
                    state = 7;
                    this.selectPressed = false;
                }
                // Exit saves to slot 1 once past level 1, otherwise to slot 0, then returns to the
                // menu.
                if (this.menuIndex != 2 || !this.selectPressed) break;
                this.selectPressed = false;
                if (level > 1) {
                    this.saveRecord(1);
                } else {
                    this.saveRecord(0);
                }
                this.owner.switchScene(new MenuScreen((MainGameScreen)this.owner));
                break;
            }
            case 1: {
                if (MyMidlet.sound == 0) {
                    MyMidlet.soundGame[MyMidlet.soundType].play();
                }
                // Collisions come first. If they clear the stage (state 3), the rest of the tick
                // is skipped.
                this.logic.checkCollisions();
                if (state == 3) break;
                if (this.leftHeld) {
                    player.moveLeft();
                }
                if (this.rightHeld) {
                    player.moveRight();
                }
                if (this.upHeld) {
                    player.moveUp();
                }
                if (this.downHeld) {
                    player.moveDown();
                }
                // Firing needs select held and more than 500 ms since the last volley. In bullet
                // mode, stats[3] > 0 spends one of stats 2 and 3 for projectiles of those types,
                // and an empty stats[3] switches the mode off so the normal path runs this same
                // tick.
                if (this.selectPressed && System.currentTimeMillis() - this.lastFireTime > 500) {
                    if (this.bulletMode) {
                        if (player.stats[3] > 0) {
                            for (int i3 = 2; i3 < 4; ++i3) {
                                --player.stats[i3];
                                Projectile projectile2 = new Projectile(i3, this, player.x + player.getWidth(), player.y + player.getHeight() / 2);
                                this.playerBullets.addElement(projectile2);
                                this.layers.insert(projectile2.sprite, 1);
                            }
                        } else {
                            this.bulletMode = false;
                        }
                    }
                    if (!this.bulletMode) {
                        // Normal volley: each stat other than 2 and 3 with a positive count fires
                        // one projectile of its index and loses one. Example: stats[0] = 3 and
                        // stats[5] = 2 fire types 0 and 5, leaving 2 and 1.
                        for (int i4 = 0; i4 < player.stats.length; ++i4) {
                            if (i4 == 2 || i4 == 3 || player.stats[i4] <= 0) continue;
                            --player.stats[i4];
                            Projectile projectile3 = new Projectile(i4, this, player.x + player.getWidth(), player.y + player.getHeight() / 2);
                            this.playerBullets.addElement(projectile3);
                            this.layers.insert(projectile3.sprite, 1);
                            if (projectile3.subSprite == null) continue;
                            this.layers.insert(projectile3.subSprite, 1);
                        }
                    }
                    // The basic type 1 shot is added to every volley regardless of ammunition.
                    Projectile projectile4 = new Projectile(1, this, player.x + player.getWidth(), player.y + player.getHeight() / 2);
                    this.playerBullets.addElement(projectile4);
                    this.layers.insert(projectile4.sprite, 1);
                    this.lastFireTime = System.currentTimeMillis();
                }
                // While invincible the shield animates and follows the player 2 px in from its
                // corner.
                if (player.invincible) {
                    player.shieldSprite.nextFrame();
                    player.shieldSprite.setPosition(player.getX() + 2, player.getY() + 2);
                } else {
                    player.shieldSprite.setVisible(false);
                }
                // A negative lives count ends the game. State 5 shows the lose message and after
                // 100 frames hands the score to name entry.
                if (player.lives < 0) {
                    state = 5;
                }
                // Stage length in scrolled screens: 25 for levels up to 5, 35 for 6 to 10, 45
                // above 10.
                int stageLength = 25;
                if (level > 10) {
                    stageLength = 45;
                } else if (level > 5) {
                    stageLength = 35;
                }
                // Example with a 240 px screen: the offset wraps every 60 ticks and adds 1, so
                // level 1 ends after 1500 ticks. On stage 2 it wraps at 720 every 180 ticks and
                // adds 3, reaching 25 after nine wraps.
                scrollOffset += 4;
                if (scrollOffset >= screenWidth && (stage == 1 || stage == 3 || stage == 4 || stage == 5)) {
                    scrollOffset = 0;
                    ++this.progress;
                }
                if (scrollOffset >= 3 * screenWidth && stage == 2) {
                    scrollOffset = 0;
                    this.progress += 3;
                }
                if (this.progress >= stageLength && !this.stageEnded) {
                    this.stageEnded = true;
                }
                this.backgroundLayers.setViewWindow(scrollOffset, 0, screenWidth, screenHeight);
                // Projectiles that leave the screen, or come within 15 px of the bottom, are
                // removed along with their sprites. The index steps back so the next element is
                // not skipped.
                for (int n2 = 0; n2 < this.playerBullets.size(); ++n2) {
                    Projectile projectile = (Projectile)this.playerBullets.elementAt(n2);
                    projectile.update();
                    if (projectile.x > screenWidth || projectile.x < 0 || projectile.y > screenHeight - 15 || projectile.y < 0) {
                        this.layers.remove(projectile.sprite);
                        if (projectile.subSprite != null) {
                            this.layers.remove(projectile.subSprite);
                        }
                        this.playerBullets.removeElementAt(n2);
                        --n2;
                    }
                }
                // Hides the whole missile row once 100 ms have passed since placeMissiles, checked
                // through slot 0's visibility.
                if (this.missileActive && System.currentTimeMillis() - this.lastWaveTime > 100 && this.missileSlots[0].sprite.isVisible()) {
                    for (int i5 = 0; i5 < this.missileSlots.length; ++i5) {
                        this.missileSlots[i5].sprite.setVisible(false);
                    }
                }
                // After the stage ends the boss updates each tick. When it signals shouldStrike,
                // one stage-specific attack is spawned from its sprite and the flag is cleared.
                if (this.stageEnded) {
                    this.stageBoard.updateState();
                    if (this.stageBoard.shouldStrike) {
                        switch (stage) {
                            case 1: {
                                // Stage 1 drops a type 9 shot from the bottom centre of the boss.
                                Projectile projectile5 = new Projectile(9, this, this.stageBoard.mainSprite.getX() + this.stageBoard.mainSprite.getWidth() / 2, this.stageBoard.mainSprite.getY() + this.stageBoard.mainSprite.getHeight());
                                this.layers.insert(projectile5.sprite, 1);
                                this.layers.insert(projectile5.subSprite, 1);
                                this.playerBullets.addElement(projectile5);
                                break;
                            }
                            case 2: {
                                Projectile projectile6 = new Projectile(9, this, this.stageBoard.mainSprite.getX(), this.stageBoard.mainSprite.getY());
                                this.layers.insert(projectile6.sprite, 1);
                                this.layers.insert(projectile6.subSprite, 1);
                                this.playerBullets.addElement(projectile6);
                                // Stage 2 also lays out the missile row when the boss is in state
                                // 4.
                                if (this.stageBoard.state != 4) break;
                                this.placeMissiles(this.stageBoard.mainSprite.getX(), this.stageBoard.mainSprite.getY());
                                this.lastWaveTime = System.currentTimeMillis();
                                break;
                            }
                            case 3: {
                                Projectile projectile7 = new Projectile(10, this, this.stageBoard.mainSprite.getX(), this.stageBoard.mainSprite.getY());
                                this.layers.insert(projectile7.sprite, 1);
                                this.playerBullets.addElement(projectile7);
                                break;
                            }
                            case 4: {
                                // Stage 4 places the missile row in boss state 6 instead of
                                // firing. Other states fire a type 9 shot 5 px below the boss's
                                // top.
                                if (this.stageBoard.state == 6) {
                                    this.placeMissiles(this.stageBoard.mainSprite.getX(), this.stageBoard.mainSprite.getY());
                                    this.lastWaveTime = System.currentTimeMillis();
                                    break;
                                }
                                Projectile projectile8 = new Projectile(9, this, this.stageBoard.mainSprite.getX(), this.stageBoard.mainSprite.getY() + 5);
                                this.layers.insert(projectile8.sprite, 1);
                                this.layers.insert(projectile8.subSprite, 1);
                                this.playerBullets.addElement(projectile8);
                                break;
                            }
                            case 5: {
                                // Stage 5 fires two shots (types 11 and 12, at 5 and 30 px left of
                                // centre) in boss state 1, one type 13 shot in states 2 and 3, and
                                // nothing otherwise.
                                if (this.stageBoard.state == 1) {
                                    Projectile projectile9 = new Projectile(11, this, this.stageBoard.mainSprite.getX() + this.stageBoard.mainSprite.getWidth() / 2 - 5, this.stageBoard.mainSprite.getY() + this.stageBoard.mainSprite.getHeight());
                                    this.layers.insert(projectile9.sprite, 1);
                                    this.playerBullets.addElement(projectile9);
                                    Projectile projectile10 = new Projectile(12, this, this.stageBoard.mainSprite.getX() + this.stageBoard.mainSprite.getWidth() / 2 - 30, this.stageBoard.mainSprite.getY() + this.stageBoard.mainSprite.getHeight());
                                    this.layers.insert(projectile10.sprite, 1);
                                    this.playerBullets.addElement(projectile10);
                                    break;
                                }
                                if (this.stageBoard.state != 2 && this.stageBoard.state != 3) break;
                                Projectile projectile11 = new Projectile(13, this, this.stageBoard.mainSprite.getX() + this.stageBoard.mainSprite.getWidth() / 2, this.stageBoard.mainSprite.getY() + this.stageBoard.mainSprite.getHeight());
                                this.layers.insert(projectile11.sprite, 1);
                                this.playerBullets.addElement(projectile11);
                            }
                        }
                        this.stageBoard.shouldStrike = false;
                    }
                }
                // One spawn attempt is made per spawnInterval ms. Stage 3 only spawns type 0
                // through spawnGroundEnemy. Other stages pick a random type 0 to 4 from the
                // spawnBudgets budget until the stage ends.
                if (System.currentTimeMillis() - this.lastSpawnTime > this.spawnInterval) {
                    if (stage == 3) {
                        this.spawnGroundEnemy(0);
                    } else if (!this.stageEnded) {
                        // nextInt() % 5 yields -4 to 4, and the sign flip folds it to 0 to 4.
                        int n2 = GameScreen.random.nextInt() % 5;
                        if (n2 < 0) {
                            n2 = -n2;
                        }
                        // Example: a roll of 3 with spawnBudgets[3] == 0 and spawnBudgets[4] > 0
                        // picks 4, and the scan wraps past the end to 0. If every count is 0, n2 ends on
                        // an empty type and the check below spawns nothing.
                        if (GameScreen.spawnBudgets[n2] <= 0) {
                            // look for the next enemy type that still has spawns left
                            int start = n2;
                            for (int i7 = 0; i7 < spawnBudgets.length; ++i7) {
                                n2 = (start + i7) % GameScreen.spawnBudgets.length;
                                if (GameScreen.spawnBudgets[n2] > 0) break;
                            }
                        }
                        // The budget is only spent when an enemy is really added, so each type
                        // appears at most as many times as its budget per stage.
                        if (spawnBudgets[n2] > 0) {
                            Enemy enemy2 = new Enemy(n2, this.assets, screenWidth, screenHeight);
                            this.enemies.addElement(enemy2);
                            this.layers.insert(enemy2.mainSprite, 1);
                            if (enemy2.altSprite != null) {
                                this.layers.insert(enemy2.altSprite, 1);
                            }
                            --spawnBudgets[n2];
                        }
                    }
                    // The timer restarts even when nothing spawned, so attempts stay one interval
                    // apart.
                    this.lastSpawnTime = System.currentTimeMillis();
                    ++this.spawnCounter;
                    // Every tenth attempt adds a bonus ground enemy: type 5 on stage 3, otherwise
                    // type 5 when nextInt() % 10 is below 5. That range is -9 to 9, so 14 of 19
                    // values give type 5 and the rest type 6.
                    if (this.spawnCounter >= 10) {
                        if (stage == 3) {
                            this.spawnGroundEnemy(5);
                        } else if (GameScreen.random.nextInt() % 10 < 5) {
                            this.spawnGroundEnemy(5);
                        } else {
                            this.spawnGroundEnemy(6);
                        }
                        this.spawnCounter = 0;
                    }
                }
                // Only ready enemies update. An enemy that signals readyToAct fires once: stage 3
                // type 5 fires a type 8 shot from its top centre, other stage 3 enemies a type 6
                // from the top centre, and other stages a type 6 from the sprite's corner.
                for (int n2 = 0; n2 < this.enemies.size(); ++n2) {
                    Enemy enemy = (Enemy)this.enemies.elementAt(n2);
                    if (enemy.ready) {
                        enemy.update();
                        if (enemy.readyToAct) {
                            if (stage == 3 && enemy.kind == 5) {
                                Projectile projectile12 = new Projectile(8, this, enemy.mainSprite.getX() + enemy.mainSprite.getWidth() / 2, enemy.mainSprite.getY());
                                this.playerBullets.addElement(projectile12);
                                this.layers.insert(projectile12.sprite, 1);
                                this.layers.insert(projectile12.subSprite, 1);
                            } else if (stage == 3) {
                                Projectile projectile13 = new Projectile(6, this, enemy.mainSprite.getX() + enemy.mainSprite.getWidth() / 2, enemy.mainSprite.getY());
                                this.playerBullets.addElement(projectile13);
                                this.layers.insert(projectile13.sprite, 1);
                            } else {
                                Projectile projectile14 = new Projectile(6, this, enemy.mainSprite.getX(), enemy.mainSprite.getY());
                                this.playerBullets.addElement(projectile14);
                                this.layers.insert(projectile14.sprite, 1);
                            }
                            enemy.readyToAct = false;
                        }
                        int offScreen;
                        // An enemy is dropped once it is fully past the left edge or beyond its
                        // startX. Only mode 2 has its altSprite removed here. Inactive
                        // enemies are skipped by this loop and are neither updated nor removed.
                        if (enemy.currentX + enemy.mainSprite.getWidth() >= 0 && enemy.currentX <= enemy.startX) {
                            offScreen = 0;
                        } else {
                            enemy.ready = false;
                            offScreen = 1;
                        }
                        if (offScreen != 0) {
                            this.layers.remove(enemy.mainSprite);
                            if (enemy.mode == 2) {
                                this.layers.remove(enemy.altSprite);
                            }
                            this.enemies.removeElementAt(n2);
                            --n2;
                        }
                    }
                }
                // Delay in ticks before a new bomber wave once none remain: 50 for levels up to 5,
                // 25 for 6 to 10, 35 above 10.
                int enemyRespawnCount = 50;
                if (level > 10) {
                    enemyRespawnCount = 35;
                } else if (level > 5) {
                    enemyRespawnCount = 25;
                }
                // The counter only advances while no bombers exist and restarts after each new
                // wave.
                if (this.bombers.isEmpty()) {
                    ++this.enemyCounter;
                    if (this.enemyCounter >= enemyRespawnCount) {
                        this.spawnEnemies(stage);
                        this.enemyCounter = 0;
                    }
                }
                // Each bomber that signals attackReady fires a type 7 shot from its left edge at
                // mid-height. Bombers are removed once x reaches 0 or below.
                for (int n = 0; n < this.bombers.size(); ++n) {
                    SpriteActor bomber = (SpriteActor)this.bombers.elementAt(n);
                    bomber.update();
                    if (bomber.attackReady) {
                        Projectile projectile15 = new Projectile(7, this, bomber.bodySprite.getX(), bomber.bodySprite.getY() + bomber.bodySprite.getHeight() / 2);
                        this.playerBullets.addElement(projectile15);
                        this.layers.insert(projectile15.sprite, 1);
                        bomber.attackReady = false;
                    }
                    if (bomber.x <= 0) {
                        this.layers.remove(bomber.bodySprite);
                        this.layers.remove(bomber.shadowSprite);
                        this.bombers.removeElementAt(n);
                        --n;
                    }
                }
                // Effects and pickups run their own animation and are removed, with their sprites,
                // once finished.
                for (int i2 = 0; i2 < this.effects.size(); ++i2) {
                    Projectile effect = (Projectile)this.effects.elementAt(i2);
                    effect.update();
                    if (effect.finished) {
                        this.layers.remove(effect.sprite);
                        this.effects.removeElementAt(i2);
                        --i2;
                    }
                }
                for (int i2 = 0; i2 < this.pickups.size(); ++i2) {
                    Projectile pickup = (Projectile)this.pickups.elementAt(i2);
                    pickup.update();
                    if (pickup.finished) {
                        this.layers.remove(pickup.sprite);
                        this.pickups.removeElementAt(i2);
                        --i2;
                    }
                }
                break;
            }
            // The player runs right, unbounded, until off screen. Then the level advances and
            // stage is recomputed, progress is saved to slot 1, and the shop opens with
            // continuePending set.
            case 3: {
                if (player.x < screenWidth) {
                    player.moveRightUnbounded();
                    break;
                }
                this.continuePending = true;
                ++level;
                if (level > 10) {
                    stage = level - 10;
                } else if (level > 5) {
                    stage = level - 5;
                } else {
                    stage = level;
                }
                this.saveRecord(1);
                // Clearing level 15 makes level 16 and stage 6. That ends the game: slot 0 is
                // saved and the score goes to name entry.
                if (stage > 5) {
                    this.saveRecord(0);
                    this.owner.switchScene(new NameInputScreen((MainGameScreen)this.owner));
                    NameInputScreen.scoreSlot = score;
                    break;
                }
                this.stateTimer = 0;
                MyMidlet.soundGame[MyMidlet.soundType].stop();
                state = 7;
                break;
            }
            case 8: {
                // sendStatus 1 is the error screen, where back returns to the shop and confirm
                // sends again. sendStatus 0 is the success screen, where confirm returns to the
                // shop.
                switch (SmsSender.sendStatus) {
                    case 1: {
                        if (this.backPressed) {
                            this.backPressed = false;
                            state = 7;
                        }
                        if (!this.confirmPressed) break;
                        this.confirmPressed = false;
                        this.showMenu();
                        break;
                    }
                    case 0: {
                        if (!this.confirmPressed) break;
                        state = 7;
                    }
                }
                break;
            }
            case 4: {
                return;
            }
            // The lose message stays for 100 ticks, then slot 0 is saved and the score is handed
            // to name entry.
            case 5: {
                ++this.exitTimer;
                if (this.exitTimer > 100) {
                    this.saveRecord(0);
                    this.owner.switchScene(new NameInputScreen((MainGameScreen)this.owner));
                    NameInputScreen.scoreSlot = score;
                }
                return;
            }
            // After 100 loading ticks, levels 1 to 5 open their stage dialog first. Other levels
            // start at once.
            case 6: {
                ++this.stateTimer;
                if (this.stateTimer < 100) break;
                if (level <= 5 && level != 0) {
                    this.dialog.reset(0);
                    state = 0;
                    break;
                }
                this.startStage();
                break;
            }
            // Shop: animates the selected item, moves the selection within 0 to 5 with one step
            // per press, and on select clears input and sends the purchase for shopIndex.
            case 7: {
                ++this.animationTick;
                if (this.animationTick > 2) {
                    this.itemSprites[shopIndex].nextFrame();
                    this.animationTick = 0;
                }
                if (shopIndex < this.itemValues[0].length - 1 && this.downHeld) {
                    ++shopIndex;
                    this.downHeld = false;
                }
                if (shopIndex > 0 && this.upHeld) {
                    --shopIndex;
                    this.upHeld = false;
                }
                if (!this.selectPressed) break;
                this.resetInputFlags();
                this.showMenu();
                break;
            }
            case 9: {
                // Back keeps the player's current values. Confirm copies lives and stats
                // from the saved record, in the layout the constructor reads. Both then open the
                // dialog in state 0.
                if (this.backPressed) {
                    this.backPressed = false;
                    this.dialog.reset(1);
                    state = 0;
                }
                if (!this.confirmPressed) break;
                this.confirmPressed = false;
                player.lives = MyMidlet.rec.values[4];
                for (int i2 = 0; i2 < player.stats.length; ++i2) {
                    player.stats[i2] = MyMidlet.rec.values[i2 + 5];
                }
                this.dialog.reset(1);
                state = 0;
            }
        }
    }

    /**
     * Draws the current state, with layouts centred on the screen size.
     */
    public final void render(Graphics g2) {
        switch (state) {
            case 0: {
                this.dialog.render(g2);
                break;
            }
            case 1: {
                this.renderPlaying(g2);
                break;
            }
            // Pause menu entries sit 15 px above centre, then 15 and 45 px below. The selected
            // entry gets a different text colour argument.
            case 2: {
                this.renderPlaying(g2);
                if (this.menuIndex == 0) {
                    TextRenderer.drawCentered(g2, this.pauseMenuLabels[MyMidlet.langID][0], -16777216, -65536, this.getWidth() / 2, this.getHeight() / 2 - 15);
                } else {
                    TextRenderer.drawCentered(g2, this.pauseMenuLabels[MyMidlet.langID][0], -16777216, -1, this.getWidth() / 2, this.getHeight() / 2 - 15);
                }
                if (this.menuIndex == 1) {
                    TextRenderer.drawCentered(g2, this.pauseMenuLabels[MyMidlet.langID][1], -16777216, -65536, this.getWidth() / 2, this.getHeight() / 2 + 15);
                } else {
                    TextRenderer.drawCentered(g2, this.pauseMenuLabels[MyMidlet.langID][1], -16777216, -1, this.getWidth() / 2, this.getHeight() / 2 + 15);
                }
                if (this.menuIndex == 2) {
                    TextRenderer.drawCentered(g2, this.pauseMenuLabels[MyMidlet.langID][2], -16777216, -65536, this.getWidth() / 2, this.getHeight() / 2 + 45);
                    break;
                }
                TextRenderer.drawCentered(g2, this.pauseMenuLabels[MyMidlet.langID][2], -16777216, -1, this.getWidth() / 2, this.getHeight() / 2 + 45);
                break;
            }
            // Stage cleared: background, the running player and the message, with the layers and
            // HUD drawn after them.
            case 3: {
                this.backgroundLayers.paint(g2, 0, 0);
                player.updateAndRender(g2);
                if (level < 15) {
                    TextRenderer.drawCentered(g2, this.stageMessages[MyMidlet.langID][0], -16777216, -1, screenWidth / 2, screenHeight / 2);
                } else {
                    TextRenderer.drawCentered(g2, this.stageMessages[MyMidlet.langID][1], -16777216, -1, screenWidth / 2, screenHeight / 2);
                }
                this.layers.paint(g2, 0, 0);
                this.renderHud(g2);
                break;
            }
            case 4: {
                break;
            }
            // Lose screen shows no actor layers. renderHud leaves out the health bar and lives
            // count in this state.
            case 5: {
                this.backgroundLayers.paint(g2, 0, 0);
                TextRenderer.drawCentered(g2, this.stageMessages[MyMidlet.langID][2], -16777216, -1, screenWidth / 2, screenHeight / 2);
                this.renderHud(g2);
                break;
            }
            case 6: {
                // Shows "Level n:", the level name and the load percentage from stateTimer, which
                // runs 0 to 100.
                if (this.stateTimer <= 100) {
                    TextRenderer.drawCentered(g2, this.loadingLabels[MyMidlet.langID][0] + level + ": ", -16777216, -1, this.getWidth() / 2, this.getHeight() / 2 - 10);
                    TextRenderer.drawCentered(g2, this.levelNames[MyMidlet.langID][level], -16777216, -16711936, this.getWidth() / 2, this.getHeight() / 2 + 5);
                    TextRenderer.drawCentered(g2, this.loadingLabels[MyMidlet.langID][1] + this.stateTimer + "%", -16711936, -16777216, this.getWidth() / 2, this.getHeight() / 2 + 20);
                    break;
                }
                break;
            }
            case 7: {
                this.renderShop(g2);
                break;
            }
            // Purchase result. Success shows a single label at bottom right. Error shows two
            // labels at bottom left and right, which match back and confirm in update's state 8.
            case 8: {
                switch (SmsSender.sendStatus) {
                    case 0: {
                        TextRenderer.drawCentered(g2, this.successMessages[MyMidlet.langID], -16777216, -1, screenWidth / 2, screenHeight / 2);
                        TextRenderer.drawString(g2, this.okLabels[MyMidlet.langID], -16777216, -1, screenWidth - TextRenderer.stringWidthColored(this.okLabels[MyMidlet.langID], -16777216, -1), screenHeight - 20);
                        break;
                    }
                    case 1: {
                        TextRenderer.drawCentered(g2, this.sendErrorMessages[MyMidlet.langID], -16777216, -1, screenWidth / 2, screenHeight / 2);
                        TextRenderer.drawString(g2, this.yesNoLabels[MyMidlet.langID][1], -16777216, -1, 0, screenHeight - 20);
                        TextRenderer.drawString(g2, this.yesNoLabels[MyMidlet.langID][0], -16777216, -1, screenWidth - TextRenderer.stringWidthColored(this.yesNoLabels[MyMidlet.langID][0], -16777216, -1), screenHeight - 20);
                        break;
                    }
                }
                break;
            }
            // The right column shows the saved lives and three saved stats from rec.values (4, 5,
            // 10, 9) under the second label. The left column shows fixed amounts under the first
            // label.
            case 9: {
                TextRenderer.drawCentered(g2, this.loadBulletsPrompt[MyMidlet.langID], -16777216, -1, screenWidth / 2, screenHeight / 2 - 100);
                TextRenderer.drawString(g2, this.yesNoLabels[MyMidlet.langID][0], -16777216, -1, screenWidth - TextRenderer.stringWidthColored(this.yesNoLabels[MyMidlet.langID][0], -16777216, -1), screenHeight - 17);
                TextRenderer.drawString(g2, this.yesNoLabels[MyMidlet.langID][1], -16777216, -1, 0, screenHeight - 17);
                TextRenderer.drawString(g2, this.newOldLabels[MyMidlet.langID][0], -16777216, -1, 5, screenHeight / 2 - 50);
                TextRenderer.drawString(g2, this.newOldLabels[MyMidlet.langID][1], -16777216, -1, screenWidth / 2, screenHeight / 2 - 50);
                TextRenderer.drawString(g2, this.statusLabels[MyMidlet.langID][0] + MyMidlet.rec.values[4], -16777216, -1, screenWidth / 2, screenHeight / 2 - 30);
                TextRenderer.drawString(g2, this.statusLabels[MyMidlet.langID][1] + MyMidlet.rec.values[5], -16777216, -1, screenWidth / 2, screenHeight / 2 - 10);
                TextRenderer.drawString(g2, this.statusLabels[MyMidlet.langID][2] + MyMidlet.rec.values[10], -16777216, -1, screenWidth / 2, screenHeight / 2 + 10);
                TextRenderer.drawString(g2, this.statusLabels[MyMidlet.langID][3] + MyMidlet.rec.values[9], -16777216, -1, screenWidth / 2, screenHeight / 2 + 30);
                TextRenderer.drawString(g2, this.statusLabels[MyMidlet.langID][0] + " 5", -16777216, -1, 5, screenHeight / 2 - 30);
                TextRenderer.drawString(g2, this.statusLabels[MyMidlet.langID][1] + " 30", -16777216, -1, 5, screenHeight / 2 - 10);
                TextRenderer.drawString(g2, this.statusLabels[MyMidlet.langID][2] + " 5", -16777216, -1, 5, screenHeight / 2 + 10);
                TextRenderer.drawString(g2, this.statusLabels[MyMidlet.langID][3] + " 30", -16777216, -1, 5, screenHeight / 2 + 30);
            }
        }
    }

    /**
     * These press, release and hold methods only set or clear the flags that update() reads.
     */
    public final void pressUp() {
        this.upHeld = true;
    }

    public final void pressDown() {
        this.downHeld = true;
    }

    public final void pressRight() {
        this.rightHeld = true;
    }

    public final void pressLeft() {
        this.leftHeld = true;
    }

    public final void pressSelect() {
        selectPressed = true;
    }

    /**
     * Back only matters in the purchase-result and loadout prompts, so it is ignored elsewhere.
     */
    public final void pressBack() {
        if (state == 8 || state == 9) {
            this.backPressed = true;
        }
    }

    /**
     * Confirm pauses during play. In the shop it goes to loading after a cleared stage, otherwise
     * to the pause menu. In states 8 and 9 it raises confirmPressed for update().
     */
    public final void pressConfirm() {
        if (state == 1) {
            state = 2;
        } else if (state == 7) {
            if (this.continuePending) {
                this.continuePending = false;
                state = 6;
            } else {
                state = 2;
            }
        } else if (state == 8 || state == 9) {
            this.confirmPressed = true;
        }
    }

    /**
     * Maps the platform key code to an action code through PlatformKeys. 201 toggles the HUD, 203
     * toggles bulletMode, 211 repeats pressConfirm's logic and 212 repeats pressBack's. The others
     * set held flags.
     */
    public final void handleKeyPressed(int keyCode) {
        int action = PlatformKeys.getInstance().mapKeyCode(keyCode);

        switch (action) {
            case 201:
                if (showHud) {
                    showHud = false;
                    break;
                }
                showHud = true;
                break;
            case 202:
                this.upHeld = true;
                break;
            case 203:
                if (bulletMode) {
                    bulletMode = false;
                    break;
                }
                bulletMode = true;
                break;
            case 204:
                this.leftHeld = true;
                break;
            case 205:
                this.selectPressed = true;
                break;
            case 206:
                this.rightHeld = true;
                break;
            case 212:

                if (state == 8 || state == 9) {
                    this.backPressed = true;
                }
                break;
            case 208:
                this.downHeld = true;
                break;
            case 211:
                if (state == 1) {
                    state = 2;
                } else if (state == 7) {
                    if (this.continuePending) {
                        this.continuePending = false;
                        state = 6;
                    } else {
                        state = 2;
                    }
                } else if (state == 8 || state == 9) {
                    this.confirmPressed = true;
                }

        }
    }

    /**
     * Clears the held flag for the released action. Toggles and one-shot actions need no release
     * handling.
     */
    public final void handleKeyReleased(int keyCode) {
        int action = PlatformKeys.getInstance().mapKeyCode(keyCode);
        switch (action) {
            case 202: {
                this.upHeld = false;
                break;
            }
            case 204: {
                this.leftHeld = false;
                break;
            }
            case 205: {
                this.selectPressed = false;
                break;
            }
            case 206: {
                this.rightHeld = false;
                break;
            }
            case 208: {
                this.downHeld = false;
            }
        }
    }

    public final void releaseUp() {
        this.upHeld = false;
    }

    public final void releaseDown() {
        this.downHeld = false;
    }

    public final void releaseRight() {
        this.rightHeld = false;
    }

    public final void releaseLeft() {
        this.leftHeld = false;
    }

    public final void releaseFire() {
        selectPressed = false;
    }

    public final void holdUp() {
        this.upHeld = true;
    }

    public final void holdDown() {
        this.downHeld = true;
    }

    public final void holdRight() {
        this.rightHeld = true;
    }

    public final void holdLeft() {
        this.leftHeld = true;
    }

    /**
     * Touch input and direct painting are not used. Drawing goes through render().
     */
    public final void pointerPressed(int x2, int y2) {
    }

    public final void pointerReleased(int x2, int y2) {
    }

    public final void pointerDragged(int x2, int y2) {
    }

    protected final void paint(Graphics g2) {
    }

    /**
     * Paints the player, ready enemies, projectiles, bomber bodies, effects and pickups directly,
     * plus the boss and any visible missiles after the stage ends. It then paints the background
     * layers, the actor layers and the HUD in that order, each over what came before.
     */
    private void renderPlaying(Graphics g2) {
        int i2;
        player.updateAndRender(g2);
        for (i2 = 0; i2 < this.enemies.size(); ++i2) {
            Enemy e2 = (Enemy)this.enemies.elementAt(i2);
            if (!e2.ready) continue;
            e2.mainSprite.paint(g2);
        }
        for (i2 = 0; i2 < this.playerBullets.size(); ++i2) {
            Projectile p2 = (Projectile)this.playerBullets.elementAt(i2);
            p2.paint(g2);
        }
        for (i2 = 0; i2 < this.bombers.size(); ++i2) {
            SpriteActor s2 = (SpriteActor)this.bombers.elementAt(i2);
            s2.bodySprite.paint(g2);
        }
        for (i2 = 0; i2 < this.effects.size(); ++i2) {
            Projectile p3 = (Projectile)this.effects.elementAt(i2);
            p3.paint(g2);
        }
        for (i2 = 0; i2 < this.pickups.size(); ++i2) {
            Projectile p4 = (Projectile)this.pickups.elementAt(i2);
            p4.paint(g2);
        }
        if (this.stageEnded) {
            this.stageBoard.paint(g2);
            if (this.missileActive && this.missileSlots[0].sprite.isVisible()) {
                for (i2 = 0; i2 < this.missileSlots.length; ++i2) {
                    this.missileSlots[i2].paint(g2);
                }
            }
        }
        this.backgroundLayers.paint(g2, 0, 0);
        this.layers.paint(g2, 0, 0);
        this.renderHud(g2);
    }

    /**
     * The health bar fills 5 px per health unit inside a 75 px outline, so 15 units fill it. The
     * number beside the lives icon is lives. The health bar and that number are hidden on
     * the lose screen (state 5).
     */
    private void renderHud(Graphics g2) {
        if (state != 5) {
            g2.setColor(255, 0, 0);
            g2.fillRect(80, 5, player.health * 5, 5);
            g2.setColor(0, 0, 0);
            g2.drawRect(80, 5, 75, 5);
            TextRenderer.drawString(g2, String.valueOf(player.lives), -16777216, -65536, this.getWidth() - this.livesIcon.getWidth() - 10, 0);
        }
        TextRenderer.drawString(g2, this.scoreLabels[MyMidlet.langID] + score, -16777216, -65536, 0, 0);
        this.livesIcon.paint(g2);
        if (this.showHud) {
            g2.setColor(0, 0, 0);
            // Bottom bar: each icon is followed by its count, and the next icon starts after icon
            // width + text width + 4. Example: a 16 px icon and a 12 px count place the next icon
            // at x = 32.
            g2.fillRect(0, this.getHeight() - this.middleIcon.getHeight() - 1, this.getWidth(), this.middleIcon.getHeight() + 2);
            this.hudX = 0;
            this.leftIcon.setPosition(this.hudX, this.getHeight() - this.leftIcon.getHeight());
            TextRenderer.drawString(g2, String.valueOf(player.stats[0]), -16777216, -1, this.leftIcon.getWidth() + 2, this.getHeight() - 17);
            this.textWidth = TextRenderer.stringWidthColored(String.valueOf(player.stats[0]), -16777216, -1);
            this.hudX += this.leftIcon.getWidth() + this.textWidth + 4;
            this.middleIcon.setPosition(this.hudX, this.getHeight() - this.middleIcon.getHeight());
            TextRenderer.drawString(g2, String.valueOf(player.stats[4]), -16777216, -1, this.middleIcon.getX() + this.middleIcon.getWidth() + 2, this.getHeight() - 17);
            this.textWidth = TextRenderer.stringWidthColored(String.valueOf(player.stats[4]), -16777216, -1);
            this.hudX += this.middleIcon.getWidth() + this.textWidth + 4;
            this.rightIcon.setPosition(this.hudX, this.getHeight() - this.leftIcon.getHeight());
            TextRenderer.drawString(g2, String.valueOf(player.stats[5]), -16777216, -1, this.rightIcon.getX() + this.rightIcon.getWidth() + 2, this.getHeight() - 17);
            this.leftIcon.paint(g2);
            this.rightIcon.paint(g2);
            this.middleIcon.paint(g2);
            TextRenderer.drawString(g2, this.shopLabels[MyMidlet.langID][0], -16777216, -1, this.getWidth() - TextRenderer.stringWidthColored(this.shopLabels[MyMidlet.langID][0], -16777216, -1), this.getHeight() - 17);
        }
    }

    /**
     * Public, so stage teardown can be triggered from outside. It clears the boss, scroll and
     * progress, hides the shield and missiles, and removes every projectile, enemy, bomber, effect
     * and pickup from both its Vector and the layers.
     */
    public final void resetStage() {
        this.stageEnded = false;
        this.layers.remove(this.stageBoard.mainSprite);
        this.layers.remove(this.stageBoard.altSprite);
        if (this.stageBoard.legSprite != null) {
            this.layers.remove(this.stageBoard.legSprite);
            this.layers.remove(this.stageBoard.legAltSprite);
        }
        this.progress = 0;
        scrollOffset = 0;
        this.stageBoard = null;
        player.shieldSprite.setVisible(false);
        if (this.missileActive) {
            for (int i2 = 0; i2 < this.missileSlots.length; ++i2) {
                this.missileSlots[i2].sprite.setVisible(false);
            }
        }
        // Each list is emptied from the front until size is 0, so no index needs adjusting.
        while (0 < this.playerBullets.size()) {
            Projectile p2 = (Projectile)this.playerBullets.elementAt(0);
            this.layers.remove(p2.sprite);
            if (p2.subSprite != null) {
                this.layers.remove(p2.subSprite);
            }
            this.playerBullets.removeElementAt(0);
        }
        while (0 < this.enemies.size()) {
            Enemy e2 = (Enemy)this.enemies.elementAt(0);
            this.layers.remove(e2.mainSprite);
            if (e2.altSprite != null) {
                this.layers.remove(e2.altSprite);
            }
            this.enemies.removeElementAt(0);
        }
        while (0 < this.bombers.size()) {
            SpriteActor s2 = (SpriteActor)this.bombers.elementAt(0);
            this.layers.remove(s2.bodySprite);
            this.layers.remove(s2.shadowSprite);
            this.bombers.removeElementAt(0);
        }
        while (0 < this.effects.size()) {
            Projectile p3 = (Projectile)this.effects.elementAt(0);
            this.layers.remove(p3.sprite);
            if (p3.subSprite != null) {
                this.layers.remove(p3.subSprite);
            }
            this.effects.removeElementAt(0);
        }
        while (0 < this.pickups.size()) {
            Projectile p4 = (Projectile)this.pickups.elementAt(0);
            this.layers.remove(p4.sprite);
            if (p4.subSprite != null) {
                this.layers.remove(p4.subSprite);
            }
            this.pickups.removeElementAt(0);
        }
        this.selectPressed = false;
    }

    /**
     * Slot 0 or 1 receives score, level, health, lives and stats. Any exception is printed and
     * play continues.
     */
    private void saveRecord(int slot) {
        try {
            MyMidlet.rec.update(slot, score, level, player.health, player.lives, player.stats);
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * padding is height/2 - 120. Example: height 320 gives padding 40, headers at y 10 and rows at
     * 40, 100, 160 and 220. Items 0 to 3 are shown while shopIndex is 0 or 1, and items 2 to 5
     * from index 2 on. The selected row is coloured differently and gets its description bubble 17
     * px below.
     */
    private void renderShop(Graphics g2) {
        int i2;
        int penX = this.getWidth() / 2 - 30;
        int padding = -50 + this.getHeight() / 2 - 70;
        TextRenderer.drawString(g2, this.shopLabels[MyMidlet.langID][1], -16777216, -1, 0, padding - 30);
        TextRenderer.drawString(g2, this.shopLabels[MyMidlet.langID][2], -16777216, -1, penX, padding - 30);
        TextRenderer.drawString(g2, this.shopLabels[MyMidlet.langID][3], -16777216, -1, this.getWidth() - 30, padding - 30);
        int color = -1;
        if (shopIndex > 1) {
            for (i2 = 2; i2 < 6; ++i2) {
                color = -1;
                if (i2 == shopIndex) {
                    color = -65536;
                    this.drawSpeechBubble(g2, this.itemDescriptions[MyMidlet.langID][shopIndex], 0, padding + (i2 - 2) * 60 + 17);
                }
                this.itemSprites[i2].setPosition(5, padding + (i2 - 2) * 60);
                this.itemSprites[i2].paint(g2);
                TextRenderer.drawString(g2, this.itemValues[MyMidlet.langID][i2], -16777216, color, penX, padding + (i2 - 2) * 60);
                TextRenderer.drawString(g2, this.itemCosts[i2], -16777216, color, this.getWidth() - 30, padding + (i2 - 2) * 60);
            }
        } else {
            for (i2 = 0; i2 < 4; ++i2) {
                color = -1;
                if (i2 == shopIndex) {
                    color = -65536;
                    this.drawSpeechBubble(g2, this.itemDescriptions[MyMidlet.langID][shopIndex], 5, padding + i2 * 60 + 17);
                }
                this.itemSprites[i2].setPosition(0, padding + i2 * 60);
                this.itemSprites[i2].paint(g2);
                TextRenderer.drawString(g2, this.itemValues[MyMidlet.langID][i2], -16777216, color, penX, padding + i2 * 60);
                TextRenderer.drawString(g2, this.itemCosts[i2], -16777216, color, this.getWidth() - 30, padding + i2 * 60);
            }
        }
        g2.setColor(255, 255, 255);
        TextRenderer.drawString(g2, this.shopLabels[MyMidlet.langID][4], -16777216, -1, this.getWidth() - TextRenderer.stringWidthColored(this.shopLabels[MyMidlet.langID][4], -16777216, -1), this.getHeight() - 17);
    }

    private void drawSpeechBubble(Graphics g2, String text, int x2, int y2) {
        int width = TextRenderer.stringWidthColored(text, -16777216, -1);
        int i2 = 0;
        g2.setColor(255, 255, 255);
        if (width < this.getWidth() - 10) {
            g2.drawRoundRect(x2, (y2 += 5), width + 5, 20, 10, 10);
            TextRenderer.drawString(g2, text, -16777216, -1, x2 + 2, y2 + 2);
        } else {
            // text too wide: wrap at the last space that still fits on the first line
            g2.drawRoundRect(x2, (y2 -= 2), this.getWidth() - 5, 35, 10, 10);
            for (int i3 = 0; i3 < text.length(); ++i3) {
                if (text.charAt(i3) != ' ') continue;
                width = TextRenderer.stringWidthColored(text.substring(0, i3), -16777216, -1);
                if (width >= this.getWidth() - 10) break;
                i2 = i3;
            }
            TextRenderer.drawString(g2, text.substring(0, i2), -16777216, -1, x2 + 2, y2 + 2);
            TextRenderer.drawString(g2, text.substring(i2 + 1), -16777216, -1, x2 + 2, y2 + 2 + 17);
        }
    }

    /**
     * Item 0 sends welcomeText and items 1 to 5 send helpText, all tagged regTag. Only item 0 also
     * clears the input flags first.
     */
    private void showMenu() {
        switch (shopIndex) {
            case 0: {
                this.resetInputFlags();
                this.menu.sendSms(SmsSender.welcomeText, SmsSender.regTag);
                break;
            }
            case 1: {
                this.menu.sendSms(SmsSender.helpText, SmsSender.regTag);
                break;
            }
            case 2: {
                this.menu.sendSms(SmsSender.helpText, SmsSender.regTag);
                break;
            }
            case 3: {
                this.menu.sendSms(SmsSender.helpText, SmsSender.regTag);
                break;
            }
            case 4: {
                this.menu.sendSms(SmsSender.helpText, SmsSender.regTag);
                break;
            }
            case 5: {
                this.menu.sendSms(SmsSender.helpText, SmsSender.regTag);
            }
        }
    }
}
