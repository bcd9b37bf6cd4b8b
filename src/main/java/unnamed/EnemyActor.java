/*
 * Drives one stage enemy. The constructor picks its sprites, bounds and health bar length from
 * GameScreen.stage and GameScreen.level, and resetPosition places it just past the right edge. On
 * each tick, updateState advances a stage-specific state machine that sets facingDirection and
 * strikeAllowed, then calls moveAndAnimate to step the sprite, advance frames, expire useAltSprite
 * and raise shouldStrike once the stage's strike gap has passed. paint draws the main or alternate
 * sprite, plus a leg part in stage 4, with posX and posY kept equal to mainSprite's position. This
 * class only ever sets shouldStrike to true and only ever clears useAltSprite, so other code
 * raises and clears them.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class EnemyActor {

    /** Whether to use the alternate sprite. */
    public boolean useAltSprite;
    /** Timer to control how long the alternate sprite is displayed. */
    public long altStartTime;

    /**
     * Sprites, bounds and health bar length follow GameScreen.stage and GameScreen.level as they
     * are at construction, while updateState, moveAndAnimate and paint read GameScreen.stage again
     * on every call, so the stage must not change under a built enemy. Only stages 1 to 5 create
     * sprites; any other stage leaves every sprite null. If an image fails to load, the
     * IOException is printed and the rest of that stage's setup is skipped, leaving the later
     * fields at their defaults.
     */
    public EnemyActor(final GameScreen screenInstance) {
        gameScreen = screenInstance;
        facingDirection = 1;

        try {
            switch (GameScreen.stage) {
                case 1: {
                    mainSprite = new Sprite(gameScreen.assets.stage1EnemyImage());
                    mainSprite.setFrameSequence(gameScreen.assets.stage1Frames);
                    altSprite = new Sprite(gameScreen.assets.stage1EnemyAltImage());
                    altSprite.setFrameSequence(gameScreen.assets.stage1AltFrames);
                    // Both sprites start hidden; paint makes exactly one of them visible on each
                    // call, because a hidden Sprite draws nothing.
                    mainSprite.setVisible(false);
                    altSprite.setVisible(false);
                    // resetPosition calls setPosition on mainSprite, so it has to run after the
                    // sprite is created.
                    resetPosition();
                    phase = 0;
                    maxRight = GameScreen.screenWidth;
                    // maxBottom is the lowest y for the sprite's top edge, leaving a band above
                    // the bottom of the screen. For example, a 320-pixel-high screen and a
                    // 40-pixel sprite give 320 - 40 - 60 = 220. Stages 2 and 3 leave 15 pixels and
                    // stages 4 and 5 leave 30.
                    maxBottom = GameScreen.screenHeight - mainSprite.getHeight() - 60;
                    // The length grows with level: 20 up to level 5, 30 for levels 6 to 10 and 40
                    // above 10. Each later stage starts 10 higher and keeps the same steps, so
                    // stage 3 at level 7 gets 50.
                    healthBarLength = 20;
                    if (GameScreen.level > 10) {
                        healthBarLength = 40;
                    } else if (GameScreen.level > 5) {
                        healthBarLength = 30;
                    }
                    break;
                }

                case 2: {
                    mainSprite = new Sprite(gameScreen.assets.stage2EnemyImage());
                    mainSprite.setFrameSequence(gameScreen.assets.stage2Frames);
                    altSprite = new Sprite(gameScreen.assets.stage2EnemyAltImage());
                    altSprite.setFrameSequence(gameScreen.assets.stage2AltFrames);
                    mainSprite.setVisible(false);
                    altSprite.setVisible(false);
                    resetPosition();
                    phase = 0;
                    maxRight = GameScreen.screenWidth;
                    // This is the same 15-pixel margin as the ground y in resetPosition, so the
                    // enemy starts resting exactly on maxBottom.
                    maxBottom = GameScreen.screenHeight - mainSprite.getHeight() - 15;
                    healthBarLength = 30;
                    if (GameScreen.level > 10) {
                        healthBarLength = 50;
                    } else if (GameScreen.level > 5) {
                        healthBarLength = 40;
                    }
                    timer = 0;
                    break;
                }

                case 3: {
                    // No frame sequence is set from stage 3 on, so these sprites keep the default
                    // order of their image frames.
                    mainSprite = new Sprite(gameScreen.assets.stage3EnemyImage());
                    altSprite = new Sprite(gameScreen.assets.stage3EnemyAltImage());
                    mainSprite.setVisible(false);
                    altSprite.setVisible(false);
                    resetPosition();
                    phase = 0;
                    maxRight = GameScreen.screenWidth;
                    maxBottom = GameScreen.screenHeight - mainSprite.getHeight() - 15;
                    healthBarLength = 40;
                    if (GameScreen.level > 10) {
                        healthBarLength = 60;
                    } else if (GameScreen.level > 5) {
                        healthBarLength = 50;
                    }
                    timer = 0;
                    break;
                }

                case 4: {
                    mainSprite = new Sprite(gameScreen.assets.stage4EnemyImage());
                    altSprite = new Sprite(gameScreen.assets.stage4EnemyAltImage());
                    // Stage 4 alone creates the leg sprites, and paint touches them only when the
                    // stage is 4.
                    legSprite = new Sprite(gameScreen.assets.stage4LegImage());
                    legAltSprite = new Sprite(gameScreen.assets.stage4LegAltImage());
                    mainSprite.setVisible(false);
                    altSprite.setVisible(false);
                    legSprite.setVisible(false);
                    legAltSprite.setVisible(false);
                    resetPosition();
                    phase = 0;
                    maxRight = GameScreen.screenWidth;
                    maxBottom = GameScreen.screenHeight - mainSprite.getHeight() - 30;
                    healthBarLength = 50;
                    if (GameScreen.level > 10) {
                        healthBarLength = 70;
                    } else if (GameScreen.level > 5) {
                        healthBarLength = 60;
                    }
                    timer = 0;
                    wiggleTicks = 0;
                    break;
                }

                case 5: {
                    mainSprite = new Sprite(gameScreen.assets.stage5EnemyImage());
                    altSprite = new Sprite(gameScreen.assets.stage5EnemyAltImage());
                    mainSprite.setVisible(false);
                    altSprite.setVisible(false);
                    timer = 0;
                    resetPosition();
                    phase = 0;
                    maxRight = GameScreen.screenWidth;
                    maxBottom = GameScreen.screenHeight - mainSprite.getHeight() - 30;
                    healthBarLength = 60;
                    if (GameScreen.level > 10) {
                        healthBarLength = 80;
                    } else if (GameScreen.level > 5) {
                        healthBarLength = 70;
                    }
                    timer = 0;
                    break;
                }

                default: break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts the enemy just past the right edge and restarts its state machine at state 0. Stage 4
     * also clears its wiggle counters and choice timer, so the first random choice is not delayed.
     * The sprite must already exist.
     */
    private void resetPosition() {
        // Set initial position based on the current stage
        switch (GameScreen.stage) {
            case 1:
                posX = GameScreen.screenWidth; // Start from the right
                posY = GameScreen.screenHeight / 2; // Middle of the screen height
                mainSprite.setPosition(posX, posY);
                state = 0;
                break;

            case 2:
                posX = GameScreen.screenWidth; // Start from the right
                posY = GameScreen.screenHeight - mainSprite.getHeight() - 15; // On the ground
                mainSprite.setPosition(posX, posY);
                state = 0;
                break;

            case 3:
                posX = GameScreen.screenWidth; // Start from the right
                posY = GameScreen.screenHeight - mainSprite.getHeight() - 15; // On the ground
                mainSprite.setPosition(posX, posY);
                state = 0;
                break;

            case 4:
                posX = GameScreen.screenWidth; // Start from the right
                posY = GameScreen.screenHeight / 2; // Middle of the screen height
                mainSprite.setPosition(posX, posY);
                state = 0;
                wiggleStep = 0;
                lastMoveChoiceTime = 0;
                break;

            case 5:
                posX = GameScreen.screenWidth; // Start from the right
                // Stage 5 starts at the top. Its vertical moves in updateState swing posY between
                // 0 and minus half the sprite's height.
                posY = 0; // Top of the screen
                mainSprite.setPosition(posX, posY);
                state = 0;
                break;
        }
    }


    /**
     * Runs one tick. It advances state, sets facingDirection and strikeAllowed, then calls
     * moveAndAnimate.
     */
    public final void updateState() {

        // A stage outside 1 to 5 matches no case, so the tick does nothing, not even
        // moveAndAnimate.
        switch (GameScreen.stage) {

            case 1:

                // Stage 1 uses a switch, so only the current state runs and a transition changes
                // direction from the next tick on; this tick's move still follows the old state.
                // The route goes left to mid-screen, then right to 60 pixels short of maxRight
                // while striking, then left again. It then moves up-right to just under half of
                // maxBottom, down-right to the right edge, down-left to maxBottom and left to x
                // 20, then up-right off screen while striking.
                switch (state) {
                    case 0:

                        facingDirection = 1;

                        if (posX <= maxRight / 2) {
                            state = 1;
                        }

                        strikeAllowed = false;

                        break;

                    case 1:

                        facingDirection = 2;

                        if (posX >= maxRight - 60) {
                            state = 2;
                        }

                        strikeAllowed = true;

                        break;

                    case 2:

                        facingDirection = 1;

                        if (posX <= maxRight / 2 + 10) {
                            state = 3;
                        }

                        strikeAllowed = false;

                        break;

                    case 3:

                        facingDirection = 8;

                        if (posY <= (maxBottom / 2) + 15) {
                            state = 4;
                        }

                        strikeAllowed = false;

                        break;

                    case 4:

                        facingDirection = 7;

                        if (posX >= maxRight) {
                            state = 5;
                        }

                        strikeAllowed = false;

                        break;

                    case 5:

                        facingDirection = 5;

                        if (posY >= maxBottom) {
                            state = 6;
                        }

                        strikeAllowed = false;

                        break;

                    case 6:

                        facingDirection = 1;

                        if (posX <= 20) {
                            state = 7;
                        }

                        strikeAllowed = false;

                        break;

                    case 7:

                        facingDirection = 8;

                        // At the end of the route the enemy re-enters from the right at state 0.
                        // The 60 pixels give room to leave the screen before the reset.
                        if (posX >= maxRight + 60) {
                            resetPosition();
                        }

                        strikeAllowed = true;

                        // Strikes stop once the left edge has reached maxRight or the sprite is
                        // fully above the top, so the enemy does not strike while out of view.
                        if (posX >= maxRight || posY <= 0 - mainSprite.getHeight()) {
                            strikeAllowed = false;
                        }

                        break;
                }

                // The frame sequence follows the horizontal part of the move: directions 1, 5 and
                // 6 go left, 2, 7 and 8 go right, and any other direction gets the base sequence.
                // Both sprites switch together, so swapping to the alternate sprite keeps the
                // facing.
                switch (facingDirection) {

                    case 1:
                    case 5:
                    case 6: {

                        mainSprite.setFrameSequence(gameScreen.assets.stage1LeftFrames);
                        altSprite.setFrameSequence(gameScreen.assets.stage1AltLeftFrames);


                    }
                    break;

                    case 2:
                    case 7:
                    case 8: {

                        mainSprite.setFrameSequence(gameScreen.assets.stage1RightFrames);
                        altSprite.setFrameSequence(gameScreen.assets.stage1AltRightFrames);

                    }
                    break;

                    default: {

                        mainSprite.setFrameSequence(gameScreen.assets.stage1Frames);
                        altSprite.setFrameSequence(gameScreen.assets.stage1AltFrames);

                    }
                }

                moveAndAnimate();

                break;

            case 2:

                // Stage 2 may strike in every state. Its ifs run in order, so a state reached in
                // one block runs later in the same tick. The enemy walks left to x 0, then right
                // until its right edge passes maxRight, then stands for 70 ticks before turning
                // left again.
                strikeAllowed = true;

                if (state == 0) {

                    facingDirection = 1;

                    if (posX <= 0) {
                        state = 1;
                    }
                }

                if (state == 1) {

                    facingDirection = 2;

                    if (posX + mainSprite.getWidth() > maxRight) {
                        state = 4;
                    }
                }

                if (state == 2) {

                    facingDirection = 1;

                    if (posX <= 0) {
                        state = 3;
                    }
                }

                if (state == 3) {

                    facingDirection = 2;

                    if (posX + mainSprite.getWidth() > maxRight) {
                        state = 4;
                    }
                }

                if (state == 4) {

                    facingDirection = 10;

                    // The tick on which the right edge is crossed already counts as 1, because
                    // state 1 falls straight into this block. The check uses ==, so timer has to
                    // start at 0, as the constructor sets it.
                    timer++;

                    if (timer == 70) {
                        state = 0;
                        timer = 0;
                    }
                }

                moveAndAnimate();

                break;

            case 3:

                // Stage 3 slides in from the right until the whole sprite is on screen, holds
                // still and strikes for 200 ticks, then walks right until its left edge is more
                // than one sprite width past the screen edge, and repeats. State 1's block comes
                // before state 2's, so leaving the hold starts moving on the next tick.
                if (state == 0) {

                    strikeAllowed = false;
                    facingDirection = 1;

                    if (posX <= GameScreen.screenWidth - mainSprite.getWidth()) {
                        state = 2;
                    }
                }

                if (state == 1) {

                    strikeAllowed = false;
                    facingDirection = 2;

                    if (posX - mainSprite.getWidth() > GameScreen.screenWidth) {
                        state = 0;
                    }
                }

                if (state == 2) {

                    strikeAllowed = true;
                    facingDirection = 10;

                    timer++;

                    if (timer == 200) {
                        state = 1;
                        timer = 0;
                    }
                }

                moveAndAnimate();
                break;

            // Stage 4 enters to mid-screen, backs right until its right edge meets the screen
            // edge, then moves up (state 2) and down (state 3) while striking, with a random
            // change of plan every three seconds. State 4 reacts to the player's row, state 6
            // wiggles, and states 7 and 8 run left.
            case 4:

                if (state == 0) {

                    facingDirection = 1;
                    strikeAllowed = false;

                    if (posX <= GameScreen.screenWidth / 2) {
                        state = 1;
                    }
                }

                if (state == 1) {

                    facingDirection = 2;
                    strikeAllowed = false;

                    if (posX + mainSprite.getWidth() >= GameScreen.screenWidth) {
                        state = 2;
                    }
                }

                if (state == 2) {

                    // Pick a new movement at random every three seconds
                    if (System.currentTimeMillis() - lastMoveChoiceTime >= 3000) {
                        lastMoveChoiceTime = System.currentTimeMillis();
                        // Java's % keeps the dividend's sign, so r runs from -4 to 4. Negative
                        // values go back to state 1 when the enemy is at or left of mid-screen
                        // plus 5, and otherwise wiggle in state 6. Values 0 to 2 turn downward
                        // (state 3), and 3 and 4 check the player's row (state 4).
                        int r = GameScreen.random.nextInt() % 5;

                        if (r < 0) {

                            if (posX <= GameScreen.screenWidth / 2 + 5) {
                                state = 1;
                            } else {
                                state = 6;
                            }

                        } else if (r >= -1 && r < 3) {
                            state = 3;

                        } else if (r >= 3) {
                            state = 4;
                        }
                    }

                    // A state picked above with a higher number runs later in this same tick and
                    // overrides this direction. A change to state 1 takes effect on the next tick.
                    strikeAllowed = true;
                    facingDirection = 4;

                    // This runs even after a fresh choice, so while posY <= 0 any pick made above,
                    // state 1 included, is replaced by 3 and the enemy turns down.
                    if (posY <= 0) {
                        state = 3;
                    }
                }

                if (state == 3) {

                    if (System.currentTimeMillis() - lastMoveChoiceTime >= 3000) {
                        lastMoveChoiceTime = System.currentTimeMillis();
                        // The same draw uses shifted bands: -4 to -2 go to state 1 or 6 as above,
                        // -1 to 1 turn upward (state 2), and 2 to 4 go to state 4. A pick of 2
                        // acts on the next tick, because state 2's block has already run.
                        int r = GameScreen.random.nextInt() % 5;

                        if (r <= -2) {

                            if (posX <= GameScreen.screenWidth / 2 + 5) {
                                state = 1;

                            } else {
                                state = 6;
                            }

                        } else if (r >= -2 && r < 2) {
                            state = 2;

                        } else if (r >= 2) {
                            state = 4;
                        }
                    }

                    strikeAllowed = true;
                    facingDirection = 3;

                    // At the bottom, any pick made above is replaced by 2, so the enemy always
                    // turns up there.
                    if (posY >= maxBottom) {
                        state = 2;
                    }
                }

                // If the player's y lies within the enemy's height, the enemy runs off the left
                // edge before returning through state 1. Otherwise it moves left to mid-screen and
                // resumes moving up.
                if (state == 4) {
                    // State 4 never outlasts its tick. It becomes 7 or 8, and those blocks follow,
                    // so the enemy already moves left in the same tick.
                    if (GameScreen.player.y >= posY && GameScreen.player.y <= posY + mainSprite.getHeight()) {
                        state = 7;
                    } else {
                        state = 8;
                    }
                }

                if (state == 6) {

                    strikeAllowed = true;

                    // Short up/down wiggle of three ticks per step
                    if (wiggleStep == 0) {
                        // On a step's third tick, wiggleStep advances and the next block runs in
                        // the same tick, which sets the new direction at once. Starting from step
                        // 0, the moves go up, up, down, down, up, up, down, down, down: nine ticks
                        // that end 5 pixels lower than they started.
                        facingDirection = 4;
                        wiggleTicks++;

                        if (wiggleTicks >= 3) {
                            wiggleTicks = 0;
                            wiggleStep = 1;
                        }
                    }

                    if (wiggleStep == 1) {

                        facingDirection = 3;
                        wiggleTicks++;

                        if (wiggleTicks >= 3) {
                            wiggleTicks = 0;
                            wiggleStep = 2;
                        }
                    }

                    if (wiggleStep == 2) {

                        facingDirection = 4;
                        wiggleTicks++;

                        if (wiggleTicks >= 3) {
                            wiggleTicks = 0;
                            wiggleStep = 3;
                        }
                    }

                    if (wiggleStep == 3) {

                        facingDirection = 3;
                        wiggleTicks++;

                        if (wiggleTicks >= 3) {
                            wiggleTicks = 0;
                            wiggleStep = 4;
                        }
                    }

                    if (wiggleStep == 4) {
                        state = 2;
                        wiggleStep = 0;
                        // Resetting the choice time gives state 2 a full three seconds before its
                        // next random pick.
                        lastMoveChoiceTime = System.currentTimeMillis();
                    }
                }

                if (state == 7) {
                    strikeAllowed = false;
                    facingDirection = 1;

                    // From x 0, state 1 walks back right to the screen edge and then resumes the
                    // up-and-down movement in state 2.
                    if (posX <= 0) {
                        state = 1;
                    }

                }

                if (state == 8) {

                    strikeAllowed = false;
                    facingDirection = 1;

                    if (posX <= GameScreen.screenWidth / 2) {
                        state = 2;
                    }
                }

                moveAndAnimate();
                break;

            // Stage 5 slides in until half the sprite shows and holds 200 ticks. It then runs left
            // until its right edge is at x 5 or less, walks right back to the half-visible spot,
            // pauses 5 ticks, shifts vertically and holds again. Strikes are allowed in every
            // state.
            case 5:

                strikeAllowed = true;

                if (state == 0) {
                    facingDirection = 1;

                    if (posX <= GameScreen.screenWidth - mainSprite.getWidth() / 2) {
                        state = 1;
                    }
                }

                if (state == 1) {
                    facingDirection = 10;

                    timer++;

                    if (timer >= 200) {
                        timer = 0;
                        state = 2;
                    }
                }

                if (state == 2) {

                    facingDirection = 1;

                    if (posX + mainSprite.getWidth() <= 5) {
                        state = 3;
                    }
                }

                if (state == 3) {

                    facingDirection = 2;

                    if (posX >= GameScreen.screenWidth - mainSprite.getWidth() / 2) {
                        state = 4;
                    }
                }

                if (state == 4) {
                    facingDirection = 10;
                    timer++;

                    if (timer >= 5) {
                        timer = 0;
                        state = 5;
                    }
                }

                // Each pass flips the vertical offset: from posY 0 the enemy rises to minus half
                // its height (state 6), and from there it drops back to 0 (state 7). With a
                // 40-pixel sprite, posY goes 0, -5, -10, -15, -20 and later back up to 0. Either
                // way the next tick returns to the 200-tick hold in state 1.
                if (state == 5) {

                    if (posY >= 0) {
                        state = 6;
                    }

                    if (posY < 0) {
                        state = 7;
                    }
                }

                if (state == 6) {

                    facingDirection = 4;

                    if (posY <= -mainSprite.getHeight() / 2) {
                        state = 1;
                    }
                }

                if (state == 7) {

                    facingDirection = 3;

                    if (posY >= 0) {
                        state = 1;
                    }
                }

                moveAndAnimate();
        }
    }

    /**
     * Draws either the alternate sprite or the main one, setting visibility first because a hidden
     * Sprite paints nothing. Only mainSprite is moved by moveAndAnimate, so the alternate sprite
     * is copied to its position on each call. The flags come from useAltSprite, which
     * moveAndAnimate clears 500 ms after altStartTime.
     */
    public final void paint(final Graphics graphics) {

        if (useAltSprite) {
            mainSprite.setVisible(false);
            altSprite.setVisible(true);
            altSprite.setPosition(mainSprite.getX(), mainSprite.getY());

            // The leg is centred under the body and drawn before it. With posX 100, a 40-pixel
            // body and a 20-pixel leg, its x is 100 + 20 - 10 = 110, and its top sits at posY plus
            // the body height. The leg advances one frame per paint call, not on the 200 ms timer.
            if (GameScreen.stage == 4) {
                legAltSprite.nextFrame();
                legSprite.setVisible(false);
                legAltSprite.setVisible(true);
                legAltSprite.setPosition(posX + mainSprite.getWidth() / 2 - legAltSprite.getWidth() / 2, posY + mainSprite.getHeight());
                legAltSprite.paint(graphics);
            }

            altSprite.paint(graphics);
        } else {
            mainSprite.setVisible(true);
            altSprite.setVisible(false);

            if (GameScreen.stage == 4) {
                legSprite.nextFrame();
                legSprite.setPosition(posX + mainSprite.getWidth() / 2 - legSprite.getWidth() / 2, posY + mainSprite.getHeight());
                legSprite.setVisible(true);
                legAltSprite.setVisible(false);
                legSprite.paint(graphics);
            }

            mainSprite.paint(graphics);
        }
    }

    /**
     * Moves by the step for facingDirection: 1 goes left 5, 2 right 2, 3 down 5 and 4 up 5, while
     * 5 goes down-left 2, 6 up-left 2, 7 down-right 2, and 8 right 2 and up 3. The sprite and
     * posX/posY change by the same amounts, so they stay equal. Three wall-clock timers then run:
     * the frame advance, the alternate-sprite expiry and the strike gap.
     */
    private void moveAndAnimate() {

        switch (facingDirection) {

            case 1:
                mainSprite.move(-5, 0);
                posX -= 5;
                break;
            case 2:
                mainSprite.move(2, 0);
                posX += 2;
                break;
            case 3:
                mainSprite.move(0, 5);
                posY += 5;
                break;
            case 4:
                mainSprite.move(0, -5);
                posY -= 5;
                break;
            case 5:
                mainSprite.move(-2, 2);
                posX -= 2;
                posY += 2;
                break;
            case 6:
                mainSprite.move(-2, -2);
                posX -= 2;
                posY -= 2;
                break;
            case 7:
                mainSprite.move(2, 2);
                posX += 2;
                posY += 2;
                break;
            case 8:
                mainSprite.move(2, -3);
                posX += 2;
                posY -= 3;
                break;

            default:
                // Any other direction (such as 10) holds position
                break;
        }

        long currentTime = System.currentTimeMillis();
        long previousTime = currentTime - lastFrameTime;

        // A frame advances only after more than 200 ms, so animation speed does not depend on the
        // tick rate. lastFrameTime starts at 0, so the first call advances at once.
        if (previousTime > 200) {
            mainSprite.nextFrame();
            lastFrameTime = System.currentTimeMillis();
        }

        // Show the alternate sprite for 500ms
        currentTime = System.currentTimeMillis();
        previousTime = currentTime - altStartTime;

        // Code that sets useAltSprite must also set altStartTime to the current time; with an
        // older altStartTime, the flag is cleared on the very next call.
        if (previousTime > 500) {
            useAltSprite = false;
        }

        // These are the minimum gaps between strikes per stage: 300, 700, 350, 700 and 500 ms.
        // lastStrikeTime starts at 0, so the first allowed tick strikes at once.
        if (strikeAllowed) {

            switch (GameScreen.stage) {

                case 1:
                    currentTime = System.currentTimeMillis();
                    previousTime = currentTime - lastStrikeTime;

                    if (previousTime > 300) {
                        // shouldStrike stays true until something outside this class clears it; a
                        // later gap passing simply sets it again. The check uses >, so exactly 300
                        // ms after the last strike is still too soon.
                        shouldStrike = true;
                        lastStrikeTime = System.currentTimeMillis();
                    }
                    break;

                case 2:
                    currentTime = System.currentTimeMillis();
                    previousTime = currentTime - lastStrikeTime;

                    if (previousTime > 700) {
                        shouldStrike = true;
                        lastStrikeTime = System.currentTimeMillis();
                    }
                    break;

                case 3:
                    currentTime = System.currentTimeMillis();
                    previousTime = currentTime - lastStrikeTime;

                    if (previousTime > 350) {
                        shouldStrike = true;
                        lastStrikeTime = System.currentTimeMillis();
                    }
                    break;

                case 4:
                    currentTime = System.currentTimeMillis();
                    previousTime = currentTime - lastStrikeTime;

                    if (previousTime > 700 || state == 6 && wiggleStep == 4) {
                        shouldStrike = true;
                        lastStrikeTime = System.currentTimeMillis();
                    }
                    break;

                case 5:
                    currentTime = System.currentTimeMillis();
                    previousTime = currentTime - lastStrikeTime;

                    if (previousTime > 500) {
                        shouldStrike = true;
                        lastStrikeTime = System.currentTimeMillis();
                    }
                    break;

            }
        }
    }

    /** Whether to strike the player. */
    public boolean shouldStrike;

    /** The current step of the stage 4 wiggle. */
    private int wiggleStep;

    /** Tick counter for each step of the stage 4 wiggle. */
    private int wiggleTicks;

    /** The health bar length, set by stage and level. */
    int healthBarLength;

    /** The current X position of the enemy. */
    int posX;

    /** The current Y position of the enemy. */
    int posY;

    /** The main Sprite that is used for the enemy. */
    public Sprite mainSprite;

    /** The Sprite shown instead of the main one while useAltSprite is set. */
    public Sprite altSprite;

    /** The stage 4 part drawn below the main sprite. */
    public Sprite legSprite;

    /** The stage 4 part drawn below the alternate sprite. */
    public Sprite legAltSprite;

    /** The current movement state. */
    public int state = 0;

    /** The last time that strike action used. */
    private long lastStrikeTime;

    /** Whether the enemy may strike in the current state. */
    private boolean strikeAllowed;

    /** Phase value, reset to 0 on creation. */
    private int phase;

    /** The current movement direction. */
    private int facingDirection;

    /** The right-most X position the enemy uses. */
    private int maxRight;

    /** The bottom-most Y position the enemy uses. */
    private int maxBottom;

    /** Last time since animation frame change. */
    private long lastFrameTime;

    /** Time of the last random movement choice in stage 4. */
    private long lastMoveChoiceTime;

    /** Tick counter for timed movement segments. */
    private int timer;

    /** The GameScreen object. */
    private GameScreen gameScreen;
}
