/*
 * Models each object the game spawns, from player and enemy shots to explosions, ground hits and
 * bonus items. The int type given to the constructor picks the image, start offset, damage and
 * side, and update switches on the same type to move it. Position is held twice, in x and y and in
 * the sprite itself; most types move both by the same step, so code reading x and y stays in line
 * with what is drawn. Effect and bonus types raise finished when they are done, returning
 * redirects types 10 to 12, and paint also animates any flame subSprite.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.game.GameResources;

public final class Projectile {


	/**
	 * Main drawn and collision-tested sprite; subSprite is the missile flame for types 0, 8 and 9
	 * and stays null for all other types.
	 */
	public Sprite sprite;
	public Sprite subSprite;
	/**
	 * Set only by the constructor and read by update to pick the motion.
	 */
	private int type;
	/**
	 * Read only by types 10, 11 and 12, whose update switches from the outgoing path to the return
	 * path once it is true.
	 */
	public boolean returning;
	/**
	 * Counts update calls for types 9, 11 and 12 to end their opening descent.
	 */
	private int moveCounter;
	public int x;
	public int y;
	private GameResources assets;
	private GameScreen game;
	/**
	 * Tells the side of a shot, since player and enemy shots share one list in GameLogic.
	 */
	public boolean playerOwned;
	public boolean finished;
	/**
	 * Amount taken from a target on a hit; 0 for the effect and bonus types 15 to 18.
	 */
	public int damage;
	/**
	 * Starts at 0, so the first update of an animated effect advances its frame at once.
	 */
	private long lastFrameTime;
	
	public Projectile (int type, GameScreen game, int x, int y)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		this.returning = false;
		this.subSprite = null;
		this.finished = false;
		this.game = game;
		this.assets = this.game.assets;

		try
		{
			// Each case loads its image and may shift x or y before placing the sprite, so x and y
			// match the sprite's start position.
			switch (type)
			{
			case  5:
				this.sprite=new Sprite(assets.heavyBulletImage());
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=true;
				this.damage=2;
				break;
			case  0:
				this.sprite=new Sprite(assets.missileImage());
				// The missile sits 10 below the spawn point, and its flame is placed just left of
				// it, trailing its rightward flight.
				this.y+=10;
				this.subSprite = new Sprite(assets.missileFlameImage());
				this.subSprite.setPosition(this.x-this.subSprite.getWidth(),this.y);
				this.sprite.setPosition(this.x, this.y);
				this.damage=3;
				this.playerOwned=true;
				break;
			case 1:
				this.sprite=new Sprite(assets.bulletImage());
				this.sprite.setFrame(0);
				this.sprite.setPosition(this.x, this.y);
				this.damage=1;
				this.playerOwned=true;
				break;
			case 2:
				this.sprite=new Sprite(assets.bulletImage());
				this.sprite.setFrame(1);
				this.sprite.setTransform(Sprite.TRANS_MIRROR);
				this.sprite.setPosition(this.x, this.y);
				this.damage=1;
				this.playerOwned=true;
				break;
			case 3:
				this.sprite=new Sprite(assets.bulletImage());
				this.sprite.setFrame(2);
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=true;
				this.damage=1;
				break;
			case 4:
				this.sprite=new Sprite(assets.bombImage());
				this.sprite.setFrame(0);
				// The dropped bomb starts 10 left of and 5 below the spawn point.
				this.x-=10;
				this.y+=5;
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=true;
				this.damage=1;
				break;
			case 21:
				this.sprite=new Sprite(assets.bigShotImage());
				this.sprite.setFrameSequence(assets.bigShotAltFrames);
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=false;
				// Types 20 and 21 share an image and damage 10 and differ only in frame sequence.
				this.damage=10;
				break;
			case 20:
				this.sprite=new Sprite(assets.bigShotImage());
				this.sprite.setFrameSequence(assets.bigShotFrames);
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=false;
				this.damage=10;
				break;
			case 6:
				this.sprite=new Sprite(assets.enemyShellImage());
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=false;
				this.damage=1;
				break;
			case 7:
				this.sprite=new Sprite(assets.enemyBulletImage());
				this.sprite.setPosition(this.x, this.y);
				this.damage=1;
				this.playerOwned=false;
				break;
			case 8:
				this.sprite=new Sprite(assets.missileImage());
				this.subSprite=new Sprite(assets.missileFlameImage());
				this.sprite.setTransform(Sprite.TRANS_MIRROR_ROT90);
				this.subSprite.setTransform(Sprite.TRANS_MIRROR_ROT90);
				this.sprite.setPosition(this.x, this.y);
				// Type 8 is rotated, with its flame centred below it to match its climb of 5 per
				// update.
				this.subSprite.setPosition (this.x+this.sprite.getWidth()/2-this.subSprite.getWidth()/2, this.y+this.sprite.getHeight());
				this.subSprite.setVisible(true);
				this.moveCounter = 0;
				this.playerOwned=false;
				this.damage=3;
				break;
			case 9:
				this.sprite=new Sprite(assets.missileImage());
				this.sprite.setPosition(this.x, this.y);
				this.subSprite=new Sprite(assets.missileFlameImage());
				this.subSprite.setPosition(this.x+this.sprite.getWidth(), this.y+this.sprite.getHeight()/2-this.subSprite.getHeight()/2);
				this.sprite.setTransform(Sprite.TRANS_MIRROR);
				this.subSprite.setTransform(Sprite.TRANS_MIRROR);
				// Type 9's flame stays hidden until update switches the missile to horizontal
				// flight.
				this.subSprite.setVisible(false);
				this.moveCounter = 0;
				this.playerOwned=false;
				this.damage=3;
				break;
			case 10:
				this.sprite=new Sprite(assets.enemyBulletImage());
				this.sprite.setPosition(this.x, this.y);
				this.damage=1;
				this.playerOwned=false;
				break;
			case 11:
				this.sprite=new Sprite(assets.enemyBulletImage());
				this.sprite.setPosition(this.x, this.y);
				this.damage=1;
				this.moveCounter=0;
				this.playerOwned=false;
				break;
			case 12:
				this.sprite=new Sprite(assets.enemyBulletImage());
				this.sprite.setPosition(this.x, this.y);
				this.damage=1;
				this.moveCounter=0;
				this.playerOwned=false;
				break;
			case 13:
				this.sprite=new Sprite(assets.bombImage());
				this.sprite.setFrame(0);
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=false;
				this.damage=1;
				break;
			case 15:
				this.sprite=new Sprite(assets.explosionImage());
				this.sprite.setFrameSequence(assets.explosionFrames);
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=false;
				this.damage=0;
				break;
			case 16:
				this.sprite=new Sprite(assets.groundHitImage());
				// The ground-hit effect is drawn 5 up and 5 left of the impact point.
				this.y-=5;
				this.x-=5;
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=false;
				this.damage=0;
				break;
			case 17:
				this.sprite=new Sprite(assets.smallExplosionImage());
				this.sprite.setFrameSequence(assets.smallExplosionFrames);
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=false;
				this.damage=0;
				break;
			case 18:
				this.sprite=new Sprite(assets.bonusImage());
				this.sprite.setPosition(this.x, this.y);
				this.playerOwned=false;
				this.damage=0;
				break;

			}
		}
		catch (IOException e)
		{
			// If an image fails to load, the trace is printed and construction still completes;
			// fields assigned before the failure keep their values and the rest keep their
			// defaults.
			e.printStackTrace();
		}
	}

	public final void update()
	{
		switch (this.type)
		{
		case 5:
			this.sprite.move(5, 0);
			this.x+=5;
			break;
		case 0:
			this.sprite.move(6,0);
			this.subSprite.move(6,0);
			this.x+=6;
			break;
		case 1:
			this.sprite.move(4,0);
			this.x+=4;
			break;
		case 2:
			this.sprite.move(4,4);
			this.x+=4;
			this.y+=4;
			break;
		case 3:
			this.sprite.move(4,-4);
			this.x+=4;
			this.y-=4;
			break;
		case 4:
			this.sprite.move(0,4);
			this.y+=4;
			break;
		case 6:
			this.sprite.move(-6,-4);
			this.x-=6;
			this.y-=4;
			break;
		case 7:
			this.sprite.move(-8,0);
			this.x-=8;
			break;
		case 8:
			this.sprite.move(0,-5);
			this.subSprite.move(0,-5);
			this.y-=5;
			break;
		case 9:
			// Type 9 first drops (three steps of 2 in stage 1, one step of 8 in stages 2 and 4),
			// then flies left at 8 with its flame shown; in any other stage it does not move.
			if (GameScreen.stage==1)
			{
				this.moveCounter++;
				if (this.moveCounter < 4)
				{
					this.sprite.move(0,2);
					this.y+=2;
					this.subSprite.move(0,2);
				}
				else 
				{
					this.sprite.move(-8,0);
					this.x-=8;
					this.subSprite.move(-8,0);
					this.subSprite.setVisible(true);
				}
			}
			else if (GameScreen.stage == 2)
			{
				this.moveCounter++;
				if (this.moveCounter < 2)
				{
					this.sprite.move(0,8);
					this.y+=8;
					this.subSprite.move(0,8);
				}
				else 
				{
					this.sprite.move(-8,0);
					this.x-=8;
					this.subSprite.move(-8,0);
					this.subSprite.setVisible(true);
				}
			}
			else if (GameScreen.stage == 4)
			{
				this.moveCounter++;
				if (this.moveCounter < 2)
				{
					this.sprite.move(0,8);
					this.y+=8;
					this.subSprite.move(0,8);
				}
				else 
				{
					this.sprite.move(-8,0);
					this.x-=8;
					this.subSprite.move(-8,0);
					this.subSprite.setVisible(true);
				}
			}
			break;
		case 10:
			// Until returning is set, type 10 flies up-left and calls game.triggerBullets on every
			// update once x is 5 or less; after that it drifts 1 left and 1 down per call.
			if (this.returning==false)
			{
				this.sprite.move(-4,-4);
				this.x-=4;
				this.y-=4;
				if (this.x <=5)
				{
					this.game.triggerBullets();
				}
			}
			else
			{
				this.sprite.move(-1,1);
				this.x--;
				this.y++;
			}
			break;
		case 11:
			// The first two updates drop 2 and move 1 left; after that the shot flies left at 5,
			// or moves 1 right and 3 down once returning is set.
			this.moveCounter++;
			if (this.moveCounter < 3)
			{
				this.sprite.move(-1,2);
				this.y+=2;
				this.x--;
			}
			else 
			{
				if (this.returning==false)
				{
					this.sprite.move(-5,0);
					this.x-=5;
					if (this.x <=5)
					{
						this.game.triggerBullets();
					}
				}
				else
				{
					this.sprite.move(1,3);
					this.x++;
					this.y+=3;
				}

			}
			break;
		case 12:
			// Follows type 11's pattern, with four opening steps of 4 down and a return path of 1
			// left and 3 down.
			this.moveCounter++;
			if (this.moveCounter < 5)
			{
				this.sprite.move(-1,4);
				this.y+=4;
				this.x--;
			}
			else 
			{
				if (this.returning==false)
				{
					this.sprite.move(-5,0);
					this.x-=5;
					if (this.x <=5)
					{
						this.game.triggerBullets();
					}
				}
				else
				{
					this.sprite.move(-1,3);
					this.x--;
					this.y+=3;
				}
			}
			break;
		case 13:
			this.sprite.move(0,3);
			this.y+=3;
			break;
		case 15:
			// The sprite drifts left 4 per call while x and y keep the spawn point; a new frame
			// shows after more than 100 ms, and finished is set when the sequence wraps back to
			// index 0.
			this.sprite.move(-4, 0);
			if (System.currentTimeMillis() - this.lastFrameTime > 100L)
			{
				this.lastFrameTime = System.currentTimeMillis();
				this.sprite.nextFrame();
				if (this.sprite.getFrame() == 0)
				{
					this.finished = true;
				}
			}
			break;
		case 16:
			this.sprite.move(-4, 0);
			// The ground hit animates twice as fast, after more than 50 ms.
			if (System.currentTimeMillis() - this.lastFrameTime > 50L)
			{
				this.lastFrameTime = System.currentTimeMillis();
				this.sprite.nextFrame();
				if (this.sprite.getFrame() == 0)
				{
					this.finished = true;
				}
			}
			break;
		case 17:
			if (System.currentTimeMillis() - this.lastFrameTime > 100L)
			{
				this.lastFrameTime = System.currentTimeMillis();
				this.sprite.nextFrame();
				// The small explosion stays in place and finishes on reaching sequence index 4
				// rather than on a wrap.
				if (this.sprite.getFrame() == 4)
				{
					this.finished = true;
				}
			}
			break;
		case 18:
			this.sprite.move(-4,1);
			this.x-=4;
			this.y++;
			// The bonus drifts down-left and is finished once its bottom reaches 300 or its right
			// edge passes x 0; for example, x -20 with width 16 gives -4.
			if ((this.y + this.sprite.getHeight() >= 300) || (this.x + this.sprite.getWidth() < 0))
			{
				this.finished = true;
			}
			break;
		} 
	}

	/**
	 * Each paint call also advances the flame one frame, so the flame animates at the paint rate,
	 * not the update rate.
	 */
	public final void paint(Graphics graphics)
	{
		this.sprite.paint(graphics);
		if (this.subSprite != null)
		{
			this.subSprite.nextFrame();
			this.subSprite.paint(graphics);
		}
	}
		
}
