/*
 * Plays a timed intro animation on its own thread, then hands the display to the main game. run
 * loops over a stage counter. Each pass advances that stage's motion and sprite frames, redraws
 * the whole scene into the canvas's off-screen buffer, sleeps out the stage's frame time and
 * flushes. Stages run in order: a falling and bouncing title, a title frame pass, a header and
 * companion rising into view, a character walking in and back out, the companion leaving, then a
 * short wait. The constructor loads every image, so run needs only a thread started on this
 * canvas.
 */
package com.rennovel.game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public final class IntroCanvas extends GameCanvas implements Runnable {

	public IntroCanvas(MyMidlet midlet) {
		super(false);
		this.midlet = midlet;
		setFullScreenMode(true);
		graphics = getGraphics();
		
		titleSprite = new Sprite(loadImage("/1102"), 120, 49);
		headerSprite = new Sprite(loadImage("/gamehd"), 176, 34);
		
		companionSprite = new Sprite(loadImage("/po"), 31, 53);
		companionSprite.setFrameSequence(poFrames);
		
		characterSprite = new Sprite(loadImage("/pi"), 37, 64);
		characterSprite.setFrameSequence(piFrames);
		
		headerSprite.setVisible(false);
		// Sprites are painted by centre x and bottom y, except the title, which is placed by its
		// top-left corner and starts at y -50 so its 49-pixel frame is fully above the screen.
		titleX=getWidth()/2 - 60;
		titleY=-50;
		companionX=getWidth() + companionSprite.getWidth()/2;
		characterX=-characterSprite.getWidth()/2;
		baseY = getHeight() / 2;
	}

	public void run() {
	    while(running)
	    {
	        frameStart=(int)System.currentTimeMillis();
	        switch(stage)
	        {
	        // Holds the blank screen for 101 passes at a 1 ms frame time.
	        case -1:
	            stageTick++;
	            if(stageTick>100)
	            {
	                stageTick=0;
	                stage++;
	            }
	            break;
	        case 0:
	            // The title falls with speed growing by 5 per pass and is clamped to land exactly
	            // on height/2 - 10; on a 208-pixel-high screen it reaches 62 with speed 36, which
	            // would overshoot 94, so speed becomes 32 and the next pass stops it at 94.
	            if(titleY >= getHeight()/2 - 10)
	            {
	                titleY=getHeight()/2 - 10;
	                stage++;
	                frameDelay=10;
	                speed=3;
	                break;
	            }
	            if(speed + titleY > getHeight()/2 - 10)
	            {
	                speed=getHeight()/2 - titleY - 10;
	            }
	            titleY += speed;
	            speed += 5;
	            break;
	        case 1:
	            frameDelay=10;
	            // Bounces the title up for seven passes at speeds 3 to 9, 42 pixels in all, before
	            // it falls again.
	            titleY -= speed;
	            speed++;
	            stageTick++;
	            if(stageTick>6)
	            {
	                stage++;
	                speed=1;
	                stageTick=0;
	            }
	            break;
	        case 2:
	            if(titleY >= getHeight()/2 - 10)
	            {
	                titleY=getHeight()/2 - 10;
	                stage++;
	                // Applies only to this pass's sleep, giving one 100 ms pause on landing, since
	                // stage 3 sets 10 again.
	                frameDelay=100;
	                speed=1;
	                break;
	            }
	            if(speed + titleY > getHeight()/2 - 10)
	            {
	                speed=getHeight()/2 - titleY - 10;
	            }
	            titleY += speed;
	            speed++;
	            break;
	        case 3:
	            frameDelay=10;
	            titleSprite.nextFrame();
	            // nextFrame wraps to 0 after the last frame, so this stage ends after one full
	            // pass through the title's frames.
	            if(titleSprite.getFrame()==0)
	            {
	                stage++;
	                frameDelay=30;
	                titleSprite.setFrame(8);
	                headerSprite.setVisible(true);
	                companionX=getWidth()/2 + 23;
	            }
	            break;
	        case 4:
	            stageTick++;
	            if(stageTick>3)
	            {
	                stageTick=0;
	                companionSprite.nextFrame();
	            }
	            // dropOffset counts from 34 down to 0, one pixel per 30 ms pass, lifting the
	            // header and companion to their resting places.
	            if(dropOffset>0)
	            {
	                dropOffset--;
	                break;
	            }
	            stage++;
	            break;
	        case 5:
	            stageTick++;
	            if(stageTick>1)
	            {
	                stageTick=0;
	                companionSprite.nextFrame();
	            }
	            frameDelay=80;
	            characterSprite.nextFrame();
	            if(characterX < getWidth()/2 - 11)
	            {
	                characterX += characterSpeed;
	                break;
	            }
	            characterSprite.setFrameSequence(new int[] {
	                6, 7
	            });
	            stage++;
	            break;
	        case 6:
	            frameDelay=150;
	            companionSprite.nextFrame();
	            characterSprite.nextFrame();
	            stageTick++;
	            // stageTick enters at 0 or 1, left by stage 5's every-other-pass reset, and climbs
	            // by one, so both 5 and 10 are always reached.
	            if(stageTick==5)
	            {
	                companionSprite.setFrameSequence(new int[] {
	                    8, 9
	                });
	                break;
	            }
	            if(stageTick==10)
	            {
	                stage++;
	                stageTick=0;
	            }
	            break;
	        case 7:
	            stageTick++;
	            companionSprite.nextFrame();
	            characterSprite.nextFrame();
	            // Stage 6 left stageTick at 0, so this is true on the first pass; stage 7 lasts
	            // one pass and runs stage 8's code in it too.
	            if(stageTick==1)
	            {
	                characterSprite.setFrameSequence(piFrames);
	                // The character faces the other way to walk off to the left.
	                characterSprite.setTransform(Sprite.TRANS_MIRROR);
	                stage++;
	                stageTick=0;
	            }
	            // falls through into stage 8
	        case 8:
	            stageTick++;
	            // Even passes advance the companion; pass 9, being odd, reaches the else branch
	            // and moves to the next stage.
	            if(stageTick%2==0)
	            {
	                companionSprite.nextFrame();
	            } else
	            if(stageTick==9)
	            {
	                stage++;
	                stageTick=0;
	                companionSprite.setFrameSequence(new int[] {
	                    10, 11
	                });
	            }
	            frameDelay=80;
	            characterSprite.nextFrame();
	            if(characterX > -characterSprite.getWidth())
	            {
	                characterX -= characterSpeed;
	            }
	            break;
	        case 9:
	            stageTick++;
	            if(stageTick%2==0)
	            {
	                companionSprite.nextFrame();
	            } else
	            if(stageTick==9)
	            {
	                stage++;
	                stageTick=0;
	                companionSprite.setFrameSequence(poAltFrames);
	            }
	            frameDelay=80;
	            characterSprite.nextFrame();
	            if(characterX > -characterSprite.getWidth())
	            {
	                characterX -= characterSpeed;
	            }
	            break;
	        case 10:
	            characterSprite.nextFrame();
	            companionSprite.nextFrame();
	            // Both sprites move left together until the companion's centre is a full sprite
	            // width past the left edge.
	            if(companionX > -companionSprite.getWidth())
	            {
	                characterX -= characterSpeed;
	                companionX -= characterSpeed;
	                break;
	            }
	            stage++;
	            break;
	        case 11:
	            stageTick++;
	            if(stageTick>10)
	            {
	                try
	                {
	                    // Clearing running ends the loop after this pass; stage 12 then skips
	                    // drawing while the last flush still runs.
	                    running=false;
	                    Runtime.getRuntime().gc();
	                    midlet.displayMainGame();
	                }
	                catch(Exception exception)
	                {
	                    exception.printStackTrace();
	                }
	                stageTick=0;
	                stage++;
	            }
	            break;
	        default:
	            break;
	        }
	        if(stage<12)
	        {
	            graphics.setColor(255, 255, 255);
	            // The white fill clears the whole buffer each pass, and the colour stays white for
	            // the band drawn in stage 4.
	            graphics.fillRect(0, 0, getWidth(), getHeight());
	            if(headerSprite.isVisible())
	            {
	                headerSprite.setPosition(getWidth()/2 - headerSprite.getWidth()/2, getHeight()/2 - headerSprite.getHeight() + dropOffset);
	                headerSprite.paint(graphics);
	            }
	            if(companionSprite.isVisible())
	            {
	                companionSprite.setPosition(companionX - companionSprite.getWidth()/2, baseY - companionSprite.getHeight() + dropOffset);
	                companionSprite.paint(graphics);
	            }
	            if(characterSprite.isVisible())
	            {
	                characterSprite.setPosition(characterX - characterSprite.getWidth()/2, baseY - characterSprite.getHeight());
	                characterSprite.paint(graphics);
	            }
	            if(stage==4)
	            {
	                // This white band covers the 50 pixels below the half-height line, hiding the
	                // parts of the header and companion still lowered by dropOffset so they seem
	                // to rise from that line; the title, painted after it, stays visible.
	                graphics.fillRect(0, getHeight()/2, getWidth(), 50);
	            }
	            if(titleSprite.isVisible())
	            {
	                titleSprite.setPosition(titleX + 5, titleY);
	                titleSprite.paint(graphics);
	            }
	        }
	        frameEnd=(int)System.currentTimeMillis();
	        try
	        {
	            // Sleeps out the rest of the frame time, at least 1 ms; with frameDelay 80 and 30
	            // ms of drawing it sleeps 50. The int casts keep the difference right while a pass
	            // is far shorter than the int range.
	            if(frameDelay - (frameEnd - frameStart) > 1)
	            {
	                Thread.sleep(frameDelay - (frameEnd - frameStart));
	            } else
	            {
	                Thread.sleep(1L);
	            }
	        }
	        catch(InterruptedException interruptedexception)
	        {
	            interruptedexception.printStackTrace();
	        }
	        flushGraphics();
	    }
	    // Drops the sprite references so their images can be collected after the handoff.
	    titleSprite = null;
	    characterSprite = null;
	    companionSprite = null;
	    headerSprite = null;
	}

	private static Image loadImage(String path) {
		try {
	        InputStream inputStream = IntroCanvas.class.getResourceAsStream("/img" + path);
	        byte data[] = new byte[inputStream.available()];
	        inputStream.read(data);
	        inputStream.close();
	        // Every third byte is stored inverted and offset by 14.
	        for(int i = 0; i < data.length; i += 3) {
	            data[i] ^= 0xffffffff;
	            data[i] -= 14;
	        }

	        // The restored bytes must form an image format the platform decodes, or createImage
	        // throws.
	        Image image = Image.createImage(data, 0, data.length);
	        return image;
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		}
    }

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private Graphics graphics;

	private Sprite headerSprite;
	private Sprite titleSprite;
	private Sprite characterSprite;
	private Sprite companionSprite;
	private int titleX;
	private int titleY;
	private int frameDelay = 1;
	private int stage = -1;
	private int frameStart = 0;
	private int frameEnd = 0;
	/**
	 * Equals the header's 34-pixel frame height, so the header starts with its top on the
	 * half-height line, fully under the stage-4 band.
	 */
	private int dropOffset = 34;
	private int speed = 1;
	private int companionX;
	private int characterX;
	private int baseY;
	private boolean running = true;
	private int stageTick = 0;
	private int characterSpeed = 7;
	private int poFrames[] = {6, 7};
	private int piFrames[] = {0, 1, 2, 3, 4, 5};
	private int poAltFrames[] = {0, 1, 2, 3, 4, 5};
	private MyMidlet midlet;


}
