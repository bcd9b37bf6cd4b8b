/*
 * Moves a 30 by 20 player sprite in 3-pixel steps inside a maxWidth by maxHeight area, keeping its
 * own x and y in step with the Sprite position, and tracks lives, health and a timed shield.
 * Movement methods pick the frame sequence, and horizontal moves also stamp the time of the last
 * move. updateAndRender, called each frame, advances the animation, falls back to idle frames and
 * runs the shield timer before painting.
 */
package unnamed;

import com.rennovel.game.GameResources;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hero extends Sprite
{

	public Hero(Image image, int frameWidth, int frameHeight, int maxWidth, int maxHeight, GameResources resources)
	{
		super (image, 30, 20);
		lives = 5;
		blinkCount = 0;
		try
		{
			// The shield sprite has to exist before startInvincibility runs below, because that
			// call makes it visible.
			shieldSprite = new Sprite(resources.getShieldImage());
			hiddenSprite = new Sprite(resources.getHiddenSpriteImage());
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		hiddenSprite.setVisible(false);
		startInvincibility();
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		width = 30;
		height = 20;
		setFrameSequence(idleFrames);
		resetPosition();
		health = 15;
	}

	public final void reset()
	{
		resetPosition();
		startInvincibility();
		health = 15;
		// Each reset lowers lives by one, starting from 5.
		lives--;
	}

	public final void resetPosition()
	{
		setPosition(0, maxHeight / 2);
		x = 0;
		y = maxHeight / 2;
	}

	public final void moveLeft()
	{
		// Blocks any step that would reach x = 0 or less: from x = 4 the hero moves to 1, but from
		// x = 3 it stays put.
		if(x - 3 > 0)
		{
			move(-3, 0);
			x -= 3;
		}
		setFrameSequence(leftFrames);
		lastMoveTime = System.currentTimeMillis();
	}

	public final void moveRight()
	{
		// With width 30 and maxWidth 240, x + 33 must stay under 240, so stepping from 0 by 3
		// stops at x = 207.
		if(x + 3 + width < maxWidth)
		{
			move(3, 0);
			x += 3;
		}
		setFrameSequence(rightFrames);
		lastMoveTime = System.currentTimeMillis();
	}

	// moves right without checking the right edge
	public final void moveRightUnbounded()
	{
		move(3, 0);
		x += 3;
		setFrameSequence(rightFrames);
		lastMoveTime = System.currentTimeMillis();
	}

	public final void moveUp()
	{
		if(y - 3 > 0)
		{
			move(0, -3);
			y -= 3;
		}
		setFrameSequence(idleFrames);
	}

	public final void moveDown()
	{
		if(y + 3 + height < maxHeight)
		{
			move(0, 3);
			y += 3;
		}
		setFrameSequence(idleFrames);
	}

	private void startInvincibility()
	{
		shieldStartTime = System.currentTimeMillis();
		invincible = true;
		shieldSprite.setVisible(true);
	}

	public final void updateAndRender(Graphics g)
	{
		// Animation advances at most one frame per 50 ms, and 200 ms after the last horizontal
		// move the sequence falls back to idle.
		if(System.currentTimeMillis() - lastFrameTime > 50L)
		{
			nextFrame();
			lastFrameTime = System.currentTimeMillis();
		}
		if(System.currentTimeMillis() - lastMoveTime > 200L)
		{
			setFrameSequence(idleFrames);
			lastMoveTime = System.currentTimeMillis();
		}
		
		paint(g);
		if(invincible)
			if(System.currentTimeMillis() - shieldStartTime < 3000L)
			{
				if(GameScreen.state != 3)
					shieldSprite.paint(g);
			}
			else
			{
				// Each remaining blink starts a fresh 3-second shield window, so blinkCount 2
				// keeps the hero invincible for three windows in total.
				if(blinkCount > 0)
				{
					blinkCount--;
					startInvincibility();
					return;
				}
				invincible = false;
			}
	}
	private int rightFrames[] = {
		4, 5
	};
	private int leftFrames[] = {
		0, 1
	};
	private int idleFrames[] = {
		2, 3
	};
	public int x;
	public int y;
	private int maxWidth;
	private int maxHeight;
	private int width;
	int height;
	private long lastFrameTime;
	private long lastMoveTime;
	private long shieldStartTime;
	public int stats[] = {
		30, -1, 50, 50, 30, 5
	};
	public int lives;
	public int blinkCount;
	public int health;
	public Sprite shieldSprite;
	public boolean invincible;
	public Sprite hiddenSprite;
}
