/*
 * Builds one enemy whose images, frame sequences, speed, hit points and signal period depend on
 * GameScreen.stage and the requested kind, then moves it each time update is called. The
 * constructor takes images and frame sequences from the shared GameResources. It places the main
 * sprite 10 pixels above groundY, hides any alternate sprite and marks the enemy ready. update
 * slides the main sprite sideways at a step chosen by kind, advances its animation every 200 ms
 * and raises readyToAct on a timer for two-part enemies. It also shows the alternate sprite while
 * transformed is set, which this class only ever clears.
 */
package unnamed;

import com.rennovel.game.GameResources;

import java.io.IOException;

import javax.microedition.lcdui.game.Sprite;

public final class Enemy {


	/**
	 * Hit points. Only the cases that build altSprite set it, to 2 (or 3 for case 6), so the other
	 * cases keep the default of 0.
	 */
	public int health;
	public boolean ready;
	/**
	 * When true, update raises readyToAct once per timeout milliseconds.
	 */
	private boolean twoPart;
	/**
	 * Set only by update for two-part enemies; nothing in this class clears it.
	 */
	public boolean readyToAct;
	/**
	 * Set to true only from outside this class. update clears it 200 ms after lastHitTime for
	 * mode-2 enemies, and while it is set, altSprite is shown in place of mainSprite.
	 */
	public boolean transformed;
	public int startX;
	private int groundY;
	private GameResources resources;
	/**
	 * Starts at 0, so the first update advances the animation at once.
	 */
	private long lastFrameTime;
	/**
	 * Starts at 0, so a two-part enemy signals readyToAct on its first update.
	 */
	private long lastFireTime;
	public long lastHitTime;
	/**
	 * Kept in step with the sprite by hand: each move in update changes both by the same amount.
	 */
	public int currentX;
	public int kind;
	public Sprite mainSprite;
	public Sprite altSprite;
	/**
	 * 1 for single-sprite enemies, 2 for those that also build altSprite; the hit swap in update
	 * only runs in mode 2.
	 */
	public int mode;
	/**
	 * Minimum gap in milliseconds between readyToAct signals: 500, or 800 on stage 3.
	 */
	private int timeout;

	public Enemy(int kind, GameResources resources, int startX, int groundY) {
		this.kind = kind;
		this.resources = resources;
		this.startX = startX;
		this.groundY = groundY;

		this.lastFrameTime = 0;
		this.twoPart = false;
		this.transformed = false;
		this.timeout = 500;

		try {
			// Copy of kind that stage 3 may replace; update still picks its step from the original
			// kind.
			int spriteSet = kind;

			// Stages 1, 2, 4 and 5 share one image set; stage 3 uses its own images and re-rolls
			// the sprite set.
			switch (GameScreen.stage) {
			case 1:
			case 2:
			case 4:
			case 5:
				this.timeout = 500;

				switch (spriteSet) {
				case 3:
					this.mainSprite = new Sprite(this.resources.getSmallImage());
					this.mainSprite.setFrameSequence(this.resources.hitFrames);
					// The bottom edge sits 10 pixels above groundY: with groundY 200 and a sprite
					// 30 pixels tall, y is 160.
					this.mainSprite.setPosition(this.startX, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = this.startX;
					this.mode = 1;
					break;

				// Only the sprite and its death frames are set here; position, currentX, mode and
				// health keep their defaults.
				case 9:
					this.mainSprite = new Sprite(this.resources.getSmallImage());
					this.mainSprite.setFrameSequence(this.resources.deathFrames);
					break;

				case 2:
					this.mainSprite = new Sprite(this.resources.getSmallImage());
					this.mainSprite.setFrameSequence(this.resources.walkFrames);
					this.mainSprite.setPosition(this.startX, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = this.startX;
					this.mode = 1;
					break;

				case 1:
					this.mainSprite = new Sprite(this.resources.getSmallImage());
					this.mainSprite.setFrameSequence(this.resources.chargeFrames);
					this.twoPart = true;
					this.mainSprite.setPosition(this.startX, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = this.startX;
					this.mode = 1;
					break;

				case 0:
					this.mainSprite = new Sprite(this.resources.getSmallImage());
					this.mainSprite.setFrameSequence(this.resources.idleFrames);
					this.mainSprite.setPosition(this.startX, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = this.startX;
					this.mode = 1;
					break;

				case 4:
					this.mainSprite = new Sprite(this.resources.getBigImage());
					this.mainSprite.setFrameSequence(this.resources.bigFrames);
					this.altSprite = new Sprite(this.resources.getBigAltImage());
					this.altSprite.setFrameSequence(this.resources.bigAltFrames);

					this.mainSprite.setPosition(this.startX, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = this.startX;
					this.mode = 2;
					health = 2;
					break;

				case 5:
					this.mainSprite = new Sprite(this.resources.getBigImage());
					this.mainSprite
							.setFrameSequence(this.resources.bigStrafeFrames);
					this.altSprite = new Sprite(this.resources.getBigAltImage());
					this.altSprite
							.setFrameSequence(this.resources.bigAltStrafeFrames);

					// Starts at the left edge instead of startX; update moves kind 5 to the right
					// by 3 each frame.
					this.mainSprite.setPosition(0, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = 0;
					this.twoPart = true;
					this.mode = 2;
					health = 2;
					break;

				case 6:
					this.mainSprite = new Sprite(this.resources.getArmoredImage());
					this.altSprite = new Sprite(this.resources.getArmoredAltImage());
					this.mainSprite.setPosition(this.startX, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = this.startX;
					this.twoPart = true;
					this.mode = 2;
					health = 3;
				}
				break;

			case 3:
				this.timeout = 800;
				// Set 5 keeps its own sprites; every other kind becomes set 0 or 1.
				if (spriteSet != 5) {
					// nextInt may be negative, and a negative odd value gives -1 here, so only
					// even values such as 4 or -6 pick set 1.
					if (GameScreen.random.nextInt() % 2 == 0) {
						spriteSet = 1;

						// Each pick of set 1 spends one unit of the shared budget even when it
						// falls back. With one unit left, the budget reaches 0 and this enemy
						// becomes set 0.
						GameScreen.spawnBudgets[1]--;

						if (GameScreen.spawnBudgets[1] <= 0) {
							spriteSet = 0;
						}
					} else {
						spriteSet = 0;
					}
				}

				switch (spriteSet) {
				case 0:
					this.mainSprite = new Sprite(this.resources.getMissileImage());
					this.mainSprite.setFrameSequence(this.resources.missileFrames);
					this.altSprite = new Sprite(this.resources.getMissileAltImage());
					this.altSprite
							.setFrameSequence(this.resources.missileAltFrames);
					this.mainSprite.setPosition(this.startX, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = this.startX;
					this.twoPart = false;
					this.mode = 2;
					health = 2;
					break;

				case 1:
					this.mainSprite = new Sprite(this.resources.getMissileImage());
					this.mainSprite
							.setFrameSequence(this.resources.missileBlinkFrames);
					this.altSprite = new Sprite(this.resources.getMissileAltImage());
					this.altSprite
							.setFrameSequence(this.resources.missileBlinkAltFrames);
					this.mainSprite.setPosition(this.startX, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = this.startX;
					this.twoPart = true;
					this.mode = 2;
					health = 2;
					break;

				case 5:
					this.mainSprite = new Sprite(this.resources.getWaveImage());
					this.altSprite = new Sprite(this.resources.getWaveAltImage());
					this.mainSprite.setPosition(0, this.groundY
							- this.mainSprite.getHeight() - 10);
					this.currentX = 0;
					this.twoPart = true;
					this.mode = 2;
					health = 2;
				}
				break;
			}
		} catch (IOException e) {
			// An image load failure is only printed; construction goes on with whatever sprites
			// were built.
			e.printStackTrace();
		}

		// The main sprite starts shown and the alternate hidden, which matches what update does
		// while transformed is false.
		this.mainSprite.setVisible(true);
		if (this.altSprite != null) {
			this.altSprite.setVisible(false);
		}

		this.ready = true;
	}

	public final void update() {
		// A hit shows the alternate sprite for about 200 ms. Once that time has passed since
		// lastHitTime, mode-2 enemies drop back to the main sprite.
		if (System.currentTimeMillis() - this.lastHitTime > 200L) {
			if (this.mode == 2) {
				this.transformed = false;
			}
		}

		if (this.twoPart) {
			// Fires once the gap exceeds timeout and restarts the gap from now, so signals come
			// more than 500 ms apart, or 800 ms on stage 3.
			if (System.currentTimeMillis() - this.lastFireTime > this.timeout) {
				this.readyToAct = true;
				this.lastFireTime = System.currentTimeMillis();
			}
		}

		// Step per update in pixels: kind 5 moves right 3, kinds 2 and 3 move left 3, kinds 0 and
		// 4 move left 2, and all others move left 4. currentX follows the same step.
		switch (this.kind) {
		case 1:
			this.mainSprite.move(-4, 0);
			this.currentX -= 4;
			break;
		case 5:
			this.mainSprite.move(3, 0);
			this.currentX += 3;
			break;
		case 9:
		default:
			this.mainSprite.move(-4, 0);
			this.currentX -= 4;
			break;

		case 3:
			this.mainSprite.move(-3, 0);
			this.currentX -= 3;
			break;
		case 2:
			this.mainSprite.move(-3, 0);
			this.currentX -= 3;
			break;
		case 4:
		case 0:
			this.mainSprite.move(-2, 0);
			this.currentX -= 2;
			break;
		case 6:
			this.mainSprite.move(-4, 0);
			this.currentX -= 4;
		}

		// Only mainSprite's frames advance here; altSprite keeps its current frame.
		if (System.currentTimeMillis() - this.lastFrameTime > 200L) {
			this.mainSprite.nextFrame();
			this.lastFrameTime = System.currentTimeMillis();
		}

		// Every mode-2 case builds altSprite, so it is used here without a null check. It is moved
		// onto the main sprite's position each frame so the swap does not jump.
		if (mode == 2 && transformed) {
			mainSprite.setVisible(false);
			altSprite.setVisible(true);
			altSprite.setPosition(mainSprite.getX(), mainSprite.getY());
		} else {
			if (altSprite != null) {
				altSprite.setVisible(false);
			}
			mainSprite.setVisible(true);
		}
	}
}
