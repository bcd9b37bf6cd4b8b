/*
 * Moves one enemy or obstacle sprite each time update() is called, steered by a numeric movement
 * state. The constructor picks images, hit points, a start position and vertical limits from the
 * type and variant. update() then re-derives the state from timers, the shared GameScreen level,
 * the player's position and the actor's limits, picks cat frame sequences, advances the animation,
 * moves the body sprite and swaps body and shadow visibility for the flash. The x and y fields
 * always move together with the body sprite, so reading x or y gives the sprite's position.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

// SpriteActor.java — enemy/obstacle sprite with type-specific behaviors
//
// Sprite sheet types:
//   0 = Bird
//   1 = Cat (switches frame sequences by direction)
//   2 = Aerial (moves on a band between y 0 and 270)
//   3 = Floating items
public final class SpriteActor
{
    public Sprite bodySprite;
    public Sprite shadowSprite;
    private com.rennovel.game.GameResources sheet;
    /**
     * Starting hit points by type: 3 for types 0 and 1, 4 for type 2, 5 for type 3.
     */
    int hitPoints;
    /**
     * Horizontal point where a mode-1 actor turns; update() recomputes it from the player every
     * tick.
     */
    private int targetX;
    // Movement boundaries
    private int maxX;
    private int minY, maxY;
    // Movement pattern (1 or 2) used by types 0 and 1
    private int currentMode;
    /**
     * Movement state 1..10; the last switch in update() turns each into a per-tick step, e.g. 1
     * moves 6 px left, 7 moves 1 px right and down, 9 moves 6 px left and 3 down.
     */
    private int currentState;
	private int type;
    public int x, y;
    /**
     * Picks the start slot and, in modes 1 and 2, which diagonal the actor takes first.
     */
    private int variant;
    private int baseX, baseY;
    public boolean showAlt; // toggle for blink/flash effect
    public boolean attackReady; // true when AI decides to initiate attack
    /**
     * Time of the last attack roll; with the level-based interval in update() it paces attack
     * decisions.
     */
    private long lastDecideTime;

    // Time at which showAlt was last set
    long lastFlipTime;

    /**
     * Time of the last animation frame advance.
     */
    private long lastFrameTime;

    // canTurn: cleared once the actor turns back at maxX
    private boolean canTurn;

	public SpriteActor(int spriteType, com.rennovel.game.GameResources sheet, int baseX, int baseY, int variant, int mode) {

		canTurn = true;
		this.type = spriteType;
		this.sheet = sheet;
		this.baseX = baseX;
		this.baseY = baseY;
		this.currentMode = mode;
		showAlt = false;
		attackReady = false;
		this.variant = variant;
		currentState = 1;
		try {
			switch (spriteType) {
				//bird
				case 0: {
					bodySprite = new Sprite(sheet.loadBirdImage());
					shadowSprite = new Sprite(sheet.loadBirdShadowImage());
					hitPoints = 3;
					// Variants form a grid: variant/2 picks a 100 px column, variant%2 a row;
					// variant 3 starts at baseX+100, y 160, and may then move between y 100 and
					// 220.
					x = baseX + variant / 2 * 100;
					y = variant % 2 * 100 + 60;
					targetX = 50;
					// The turning point lies one sprite width plus 20 px left of baseX.
					maxX = baseX-bodySprite.getWidth()-20;
					
					minY = y - 60;
					maxY = y + 60;
					break;
				}
				//cat
				case 1: {
					bodySprite = new Sprite(sheet.loadCatImage());
					shadowSprite = new Sprite(sheet.loadCatShadowImage());
					bodySprite.setFrameSequence(sheet.catLeftFrames);
					hitPoints = 3;
					x = baseX + variant / 2 * 100;
					y = variant % 2 * 100 + 60;
					targetX = 50;
					maxX = baseX - bodySprite.getWidth() - 20;
					
					minY = y - 60;
					maxY = y + 60;
					break;
				}

				//aerial
				case 2: {
					bodySprite = new Sprite(sheet.loadAerialImage());
					shadowSprite = new Sprite(sheet.loadAerialShadowImage());
					hitPoints = 4;
					
					x = baseX ;
					// Java's remainder keeps the sign of nextInt(), so the offset lies in -49..49
					// around baseY/2.
					y = GameScreen.random.nextInt() % 50 ;
					y = baseY / 2 + y ;
					
					// An actor starting below the middle begins in state 10 (up-left), otherwise
					// in state 9 (down-left), so it first heads toward the middle.
					if (y > baseY / 2){
						currentState = 10;
					} else {
						currentState = 9;
					}
					targetX = 0;
					maxX = baseX-bodySprite.getWidth();
					minY = 0;
					maxY = 270;
					break;
				}

				//floating items
				case 3: {
					bodySprite = new Sprite(sheet.loadItemImage());
					shadowSprite = new Sprite(sheet.loadItemShadowImage());
					hitPoints = 5;
					// Items form two columns 50 px apart and rows 30 px apart.
					x = baseX + variant % 2 * 50;
					y = variant / 2 * 30;
					targetX = 50;
					maxX = baseX - bodySprite.getWidth() - 20;
					
					minY = y - 60;
					maxY = y + 60;
					break;
				}
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		bodySprite.setPosition(x, y);
		shadowSprite.setVisible(false);
	}

    public final void update()
    {
        // Attack-roll interval in ms: 1500, 1200 above level 5, 800 above level 10.
        int i = 1500;
        if(GameScreen.level > 10) {
            i = 800;
        } else if(GameScreen.level > 5) {
            i = 1200;
        }
        switch(type)
        {
        case 0:
        case 1:
            if(System.currentTimeMillis() - lastDecideTime > i)
            {
                int j = 6;
                if(GameScreen.level > 10) {
                    j = 2;
                } else if(GameScreen.level > 5) {
                    j = 4;
                }
                // nextInt()%8 lies in -7..7, so beating j gets likelier as levels rise: at level 3
                // (j=6) only 7 succeeds, above level 10 (j=2) any of 3..7 does. This class only
                // sets attackReady, never clears it.
                if(GameScreen.random.nextInt() % 8 > j) {
                    attackReady = true;
                }
                lastDecideTime = System.currentTimeMillis();
            }
            
            if(currentMode == 1)
            {
            	// The target tracks the player while the player is left of centre minus 20;
            	// otherwise it stays just right of centre.
            	if(GameScreen.player.x < GameScreen.screenWidth / 2 - 20)
                    targetX = GameScreen.player.x;
                else
                    targetX = GameScreen.screenWidth / 2 + 5;
	            // Near the target, an actor still running left that may turn starts a rightward
	            // diagonal; otherwise the else-if chain bounces it off minY or maxY, or at maxX
	            // sends it back left on a diagonal and clears canTurn so it turns only once.
	            if(x < targetX + 30)
	            {
	                if(currentState == 1 && canTurn)
	                    switch(variant)
	                    {
	                    case 0:
	                    case 3:
	                    case 4:
	                    case 7:
	                        currentState = 8;
	                        break;
	
	                    case 1:
	                    case 2:
	                    case 5:
	                    case 6:
	                        currentState = 7;
	                        break;
	                    }
	            }
		        else if(y <= minY)
	        	{
	        		if(currentState == 8)
	        		    currentState = 7;
	                else if(currentState == 6)
	                    currentState = 5;
	            } else if(y >= maxY) {
	        		if(currentState == 5)
	        		    currentState = 6;
	        		else if(currentState == 7)
	        		    currentState = 8;
	        	} else if(x >= maxX) {
	        		if(currentState == 7)
	        		{
	                    currentState = 5;
	                    canTurn = false;
	        	    } else if(currentState == 8)
	                {
	                    currentState = 6;
	                    canTurn = false;
	                }
	        	}
	            // After its single turn, reaching the target again puts the actor back on the fast
	            // straight run to the left.
	            if(x < targetX + 20 && !canTurn)
	                currentState = 1;
            }
            else if(currentMode == 2)
            {
                // Mode 2 runs straight left until 20 px past baseX, then zigzags leftward between
                // minY and maxY using states 5 and 6.
                if(x <= baseX - 20 && currentState == 1)
                    switch(variant)
                    {
                    case 0:
                    case 3:
                    case 4:
                    case 7:
                        currentState = 5;
                        break;
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        currentState = 6;
                        break;
                    }
                if(y <= minY)
                    currentState = 5;
                if(y >= maxY)
                    currentState = 6;
            }
            break;

        case 2:
            // Flip between down-left and up-left whenever a limit is reached.
            if(y <= minY)
                currentState = 9;
            if(y >= maxY)
                currentState = 10;
            break;
            
        case 3:
            // Items always run straight left.
            currentState = 1;
            break;
        }
        // Alt sprite is shown for 200ms after lastFlipTime
        if(System.currentTimeMillis() - lastFlipTime > 200L && showAlt)
            showAlt = false;
        switch(type)
        {
        case 1:
            // Only cats switch sequences: leftward states get left frames, rightward states right
            // frames, and all other states the default set.
            if(currentState == 1 || currentState == 5 || currentState == 6)
            {
                bodySprite.setFrameSequence(sheet.catLeftFrames);
                shadowSprite.setFrameSequence(sheet.catLeftShadowFrames);
            } else
            if(currentState == 2 || currentState == 7 || currentState == 8)
            {
                bodySprite.setFrameSequence(sheet.catRightFrames);
                shadowSprite.setFrameSequence(sheet.catRightShadowFrames);
            } else
            {
                bodySprite.setFrameSequence(sheet.catDefaultFrames);
                shadowSprite.setFrameSequence(sheet.catDefaultShadowFrames);
            }
            break;
        }
        // Animation frame advance — every 150ms
        if(System.currentTimeMillis() - lastFrameTime > 150L)
        {
            bodySprite.nextFrame();
            lastFrameTime = System.currentTimeMillis();
        }
        // The sprite and x,y are moved by the same amount so that they stay equal.
        switch(currentState)
        {
        case 1:
            bodySprite.move(-6, 0);
            x -= 6;
            break;

        case 2:
            bodySprite.move(1, 0);
            x++;
            break;

        case 3:
            bodySprite.move(0, 6);
            y += 6;
            break;

        case 4:
            bodySprite.move(0, -6);
            y -= 6;
            break;

        case 5:
            bodySprite.move(-1, 1);
            x--;
            y++;
            break;

        case 6:
            bodySprite.move(-1, -1);
            x--;
            y--;
            break;

        case 7:
            bodySprite.move(1, 1);
            x++;
            y++;
            break;

        case 8:
            bodySprite.move(1, -1);
            x++;
            y--;
            break;

        case 9:
            bodySprite.move(-6, 3);
            x -= 6;
            y += 3;
            break;

        case 10:
            bodySprite.move(-6, -3);
            x -= 6;
            y -= 3;
            break;
        }
        // Render — draw alt sprite (shadow) if flagged, else main sprite
        if(showAlt)
        {
            // While flashing, the shadow image stands in for the body at the body's position.
            bodySprite.setVisible(false);
            shadowSprite.setVisible(true);
            shadowSprite.setPosition(bodySprite.getX(), bodySprite.getY());
        } else
        {
            shadowSprite.setVisible(false);
            bodySprite.setVisible(true);
        }
    }
}
