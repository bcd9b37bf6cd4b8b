/*
 * Loads every picture the game draws from PNG files under /img and returns it either as a plain
 * Image or as a Sprite cut into frames of a fixed size. The five background methods each build a
 * TiledLayer filled with a single tile and append it to a LayerManager that the caller supplies.
 * The only state is the constant frame-index lists, so the loaders can be called at any time and
 * in any order. Each call reads its file again, and a file that cannot be read surfaces as an
 * IOException.
 */
package com.rennovel.game;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The game's images, loaded from /img. A sheet of several frames comes back as a Sprite cut into
 * those frames, which new Sprite(Sprite) copies; a single picture comes back as an Image. The frame
 * arrays index the sheets they are named after. Sheets are square grids of frames (two to four
 * frames in 2 x 2, five to nine in 3 x 3), since MicroEmulator's pixel-level collision finds a
 * frame's column by the row count.
 */
public final class GameResources {

    // ground enemies, sheet of 4 frames
    public final int[] idleFrames = {0, 1};
    /**
     * The only list that steps through all four frames; the shorter lists reuse pairs from the
     * same four, so a sheet used with them needs at least four frames.
     */
    public final int[] walkFrames = {0, 1, 2, 3};
    public final int[] chargeFrames = {2, 3};
    public final int[] hitFrames = {1, 2};
    /**
     * A one-entry sequence holds the last frame, so this look does not animate.
     */
    public final int[] deathFrames = {3};
    public final int[] bigFrames = {0, 1};
    public final int[] bigStrafeFrames = {2, 3};
    public final int[] bigAltFrames = {0, 1};
    public final int[] bigAltStrafeFrames = {2, 3};
    public final int[] missileFrames = {0, 1};
    public final int[] missileBlinkFrames = {2, 3};
    public final int[] missileAltFrames = {0, 1};
    public final int[] missileBlinkAltFrames = {2, 3};
    // bombers of type 1, sheet of 6 frames
    public final int[] catLeftFrames = {0, 1};
    public final int[] catRightFrames = {2, 3};
    /**
     * Indices 4 and 5 exist only on a six-frame sheet; on a four-frame sheet they would be out of
     * range.
     */
    public final int[] catDefaultFrames = {4, 5};
    public final int[] catLeftShadowFrames = {0, 1};
    public final int[] catRightShadowFrames = {2, 3};
    public final int[] catDefaultShadowFrames = {4, 5};
    // stage boards
    public final int[] stage1Frames = {0, 1};
    public final int[] stage1LeftFrames = {2, 3};
    /**
     * Frames 4 and 5 need a six-frame board sheet, while stage 2's lists stop at frame 1.
     */
    public final int[] stage1RightFrames = {4, 5};
    public final int[] stage1AltFrames = {0, 1};
    public final int[] stage1AltLeftFrames = {2, 3};
    public final int[] stage1AltRightFrames = {4, 5};
    public final int[] stage2Frames = {0, 1};
    public final int[] stage2AltFrames = {0, 1};
    // shots and effects
    public final int[] bigShotFrames = {0, 1};
    /**
     * The same two frames in reverse order, so stepping this list and bigShotFrames together
     * always shows opposite frames.
     */
    public final int[] bigShotAltFrames = {1, 0};
    public final int[] explosionFrames = {0, 1, 2, 3};
    /**
     * Five frames, which the class rule puts in a 3 x 3 sheet; cells 5 to 8 are not in the
     * sequence.
     */
    public final int[] smallExplosionFrames = {0, 1, 2, 3, 4};

    private static Image image(String name) throws IOException {
        // Builds the resource path from the bare name, so "player" becomes "/img/player.png"; a
        // missing or unreadable file raises IOException, which every public loader passes on.
        return Image.createImage("/img/" + name + ".png");
    }

    private static Sprite sheet(String name, int frameWidth, int frameHeight) throws IOException {
        // MIDP needs the image's width and height to be whole multiples of the frame size or the
        // constructor throws IllegalArgumentException; frames are numbered row by row from the top
        // left.
        return new Sprite(image(name), frameWidth, frameHeight);
    }

    /** Covers 64 x 8 cells of 40 pixels, wider than the longest stage scrolls. */
    private static void appendBackground(LayerManager layers, String name) throws IOException {
        // 64 columns by 8 rows of 40-pixel tiles give 2560 x 320 pixels, and the image is cut into
        // 40 x 40 tiles numbered from 1.
        TiledLayer background = new TiledLayer(64, 8, image(name), 40, 40);
        // Tile index 0 would leave a cell empty; 1 is the image's first tile, so every cell shows
        // that same tile.
        background.fillCells(0, 0, 64, 8, 1);
        // append puts the layer last, and LayerManager draws later layers beneath earlier ones, so
        // this must run after the layers meant to appear in front.
        layers.append(background);
    }

    /** Frames of 30 x 20: left, idle and right, two each. */
    public final Image playerImage() throws IOException {
        // Returned uncut, so a caller that animates it has to cut it with the 30 x 20 frame size
        // itself.
        return image("player");
    }

    /**
     * Reads "shield", a different file from the one shieldImage reads, "shielditem".
     */
    public final Image getShieldImage() throws IOException {
        return image("shield");
    }

    public final Image getHiddenSpriteImage() throws IOException {
        return image("hidden");
    }

    public final Image livesIconImage() throws IOException {
        return image("lives");
    }

    public final Image bigMissileImage() throws IOException {
        return image("bigmissile");
    }

    public final Image smallMissileImage() throws IOException {
        return image("smallmissile");
    }

    public final Image bombImage() throws IOException {
        return image("bomb");
    }

    public final Image extraLifeImage() throws IOException {
        return image("extralife");
    }

    public final Image shieldImage() throws IOException {
        return image("shielditem");
    }

    /** Three frames: straight, down and up. */
    public final Sprite bulletImage() throws IOException {
        // Frames of 8 x 4 pixels; the frame count follows from the image's size divided by that,
        // not from the three frames named above.
        return sheet("bullet", 8, 4);
    }

    public final Image heavyBulletImage() throws IOException {
        return image("heavybullet");
    }

    public final Image missileImage() throws IOException {
        return image("missile");
    }

    public final Image missileFlameImage() throws IOException {
        return image("flame");
    }

    public final Image enemyShellImage() throws IOException {
        return image("shell");
    }

    public final Image enemyBulletImage() throws IOException {
        return image("enemybullet");
    }

    public final Sprite bigShotImage() throws IOException {
        return sheet("bigshot", 16, 8);
    }

    public final Sprite explosionImage() throws IOException {
        return sheet("explosion", 30, 30);
    }

    public final Sprite smallExplosionImage() throws IOException {
        // 16 x 16 frames, which smallExplosionFrames steps through.
        return sheet("smallexplosion", 16, 16);
    }

    public final Image groundHitImage() throws IOException {
        return image("groundhit");
    }

    /** Six frames, one per pickup. */
    public final Sprite bonusImage() throws IOException {
        // Six 16 x 16 frames, which the class rule lays out as a 3 x 3 sheet of 48 x 48 pixels.
        return sheet("bonus", 16, 16);
    }

    /** The dialog portraits, 40 x 60: the text box takes the rest of the width and this height. */
    public final Image createBriefingImage() throws IOException {
        return image("briefing");
    }

    public final Image createReplyImage() throws IOException {
        return image("reply");
    }

    public final Sprite getSmallImage() throws IOException {
        // Each call builds a new Sprite from a freshly read image, so a caller should keep the
        // result rather than call again each frame.
        return sheet("small", 20, 30);
    }

    public final Sprite getBigImage() throws IOException {
        return sheet("big", 40, 30);
    }

    public final Sprite getBigAltImage() throws IOException {
        return sheet("bigalt", 40, 30);
    }

    public final Image getArmoredImage() throws IOException {
        return image("armored");
    }

    public final Image getArmoredAltImage() throws IOException {
        return image("armoredalt");
    }

    public final Sprite getMissileImage() throws IOException {
        // Reads the file named "ship" and cuts it into 40 x 20 frames.
        return sheet("ship", 40, 20);
    }

    public final Sprite getMissileAltImage() throws IOException {
        return sheet("shipalt", 40, 20);
    }

    public final Image getWaveImage() throws IOException {
        return image("bigship");
    }

    public final Image getWaveAltImage() throws IOException {
        return image("bigshipalt");
    }

    public final Image loadBirdImage() throws IOException {
        return image("bird");
    }

    public final Image loadBirdShadowImage() throws IOException {
        return image("birdalt");
    }

    public final Sprite loadCatImage() throws IOException {
        // 24 x 16 frames; the six frames the cat lists use make this a 3 x 3 sheet of 72 x 48
        // pixels under the class rule.
        return sheet("cat", 24, 16);
    }

    public final Sprite loadCatShadowImage() throws IOException {
        return sheet("catalt", 24, 16);
    }

    public final Image loadAerialImage() throws IOException {
        return image("aerial");
    }

    public final Image loadAerialShadowImage() throws IOException {
        return image("aerialalt");
    }

    public final Image loadItemImage() throws IOException {
        return image("item");
    }

    public final Image loadItemShadowImage() throws IOException {
        return image("itemalt");
    }

    public final Sprite stage1EnemyImage() throws IOException {
        // 50 x 30 frames; the stage1 lists reach index 5, so this sheet needs six frames.
        return sheet("board1", 50, 30);
    }

    public final Sprite stage1EnemyAltImage() throws IOException {
        return sheet("board1alt", 50, 30);
    }

    public final Sprite stage2EnemyImage() throws IOException {
        // 60 x 40 frames, of which stage 2's lists use only 0 and 1.
        return sheet("board2", 60, 40);
    }

    public final Sprite stage2EnemyAltImage() throws IOException {
        return sheet("board2alt", 60, 40);
    }

    public final Image stage3EnemyImage() throws IOException {
        // The boards for stages 3 to 5 come back as uncut Images, unlike the two sheets above.
        return image("board3");
    }

    public final Image stage3EnemyAltImage() throws IOException {
        return image("board3alt");
    }

    public final Image stage4EnemyImage() throws IOException {
        return image("board4");
    }

    public final Image stage4EnemyAltImage() throws IOException {
        return image("board4alt");
    }

    public final Image stage4LegImage() throws IOException {
        return image("legs");
    }

    public final Image stage4LegAltImage() throws IOException {
        return image("legsalt");
    }

    public final Image stage5EnemyImage() throws IOException {
        return image("board5");
    }

    public final Image stage5EnemyAltImage() throws IOException {
        return image("board5alt");
    }

    public final Image desertSceneryImage() throws IOException {
        return image("desertscenery");
    }

    public final Image routeSceneryImage() throws IOException {
        return image("routescenery");
    }

    public final Image seaSceneryImage() throws IOException {
        return image("seascenery");
    }

    public final Image savannahSceneryImage() throws IOException {
        return image("savannahscenery");
    }

    public final Image coastSceneryImage() throws IOException {
        return image("coastscenery");
    }

    public final void loadDesertBackground(LayerManager layers) throws IOException {
        // The background loaders differ only in the file name; the layer is kept in the given
        // manager, not here.
        appendBackground(layers, "desert");
    }

    public final void loadRouteBackground(LayerManager layers) throws IOException {
        appendBackground(layers, "route");
    }

    public final void loadSeaBackground(LayerManager layers) throws IOException {
        appendBackground(layers, "sea");
    }

    public final void loadSavannahBackground(LayerManager layers) throws IOException {
        appendBackground(layers, "savannah");
    }

    public final void loadCoastBackground(LayerManager layers) throws IOException {
        appendBackground(layers, "coast");
    }
}
