/*
 * Runs a full-screen canvas with its own loop thread, which updates and draws the current
 * AppContext scene about every 50 ms and forwards key and pointer events to it. The constructor
 * starts the thread. run keeps looping while the thread field still refers to it, so stopThread
 * ends the loop after the current pass. The running flag gates update and render, and switchScene
 * clears it while a new scene is installed. Input handlers return early while no scene is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class ScreenOwner extends GameCanvas implements Runnable {

  private AppContext scene;
  /** The main loop */
  private Thread thread;

  private boolean running;

  /**
   * Target frame length in milliseconds; also the amount added to the garbage-collection countdown
   * on each shown frame.
   */
  private static int frameDelay;

  public ScreenOwner() {
    super(false);
    setFullScreenMode(true);
    frameDelay = 50;
    startThread();
  }

  /**
   * The thread is started before running is set, so its first pass may skip update and render.
   */
  public final void startThread() {
    thread = new Thread(this);
    thread.start();

    running = true;
  }

  public final void stopThread() {
    running = false;
    // Clearing the field ends run's loop at its next check; the thread is not interrupted.
    thread = null;
  }

  /**
   * Paused during the swap so the loop skips update and render, and input is dropped. nextScene
   * gets one update() before it becomes current.
   */
  public final void switchScene(AppContext nextScene) {
    running = false;
    scene = null;
    // Drops this class's reference to the old scene before asking for a collection.
    Runtime.getRuntime().gc();
    nextScene.update();
    scene = nextScene;
    running = true;
  }

  /**
   * Replaces the scene without pausing the loop and without the extra update that switchScene
   * gives.
   */
  public final void setSceneSilently(AppContext nextScene) {
    scene = nextScene;
  }

  public void run() {
    int garbageCountdown = 0;
    Graphics g = getGraphics();
    Thread currentThread = Thread.currentThread();
    
    // After stopThread, or after a second startThread, this thread no longer matches the field and
    // exits.
    while (currentThread == thread) {
      long frameStart = System.currentTimeMillis();

      // While the canvas is hidden, nothing is updated or drawn and the countdown does not grow.
      if (isShown()) {
        // a failed render skips flushing this frame
        frame: {
          try {
            if (running) {
              try {
                // An update failure is printed, and the frame is still cleared and rendered.
                scene.update();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            if (running) {
              // Clears to black each frame so the scene draws on an empty buffer.
              g.setColor(0x000000);
              g.fillRect(0, 0, getWidth(), getHeight());
              try {
                scene.render(g);
              } catch (Exception e) {
                e.printStackTrace();
                break frame;
              }
            }
            g.setColor(0xFF0000);

            flushGraphics();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // Counts nominal frame time, not real time: 100 shown frames of 50 ms trigger one
        // collection, however long they took.
        garbageCountdown += frameDelay;
        if (garbageCountdown >= 5000) {
          Runtime.getRuntime().gc();
          garbageCountdown = 0;
        }
      }

      long elapsed = System.currentTimeMillis() - frameStart;
      // Sleeps for the rest of the 50 ms budget: a 20 ms frame waits 30 ms, while a slow frame
      // only yields.
      if (elapsed < frameDelay) {
        synchronized (this) {
          try {
            this.wait(frameDelay - elapsed);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      } else {
        Thread.yield();
      }
    }
  }

  protected void keyPressed(int keyCode) {
    if (scene == null) {
      return;
    }
    // mapKeyCode turns device codes into the fixed values below. Both -203 and 225 mean select,
    // and unmatched keys reach the scene with the original keyCode.
    switch (PlatformKeys.getInstance().mapKeyCode(keyCode)) {
    case -203:
      this.scene.pressSelect();
      return;

    case -202:
      this.scene.pressConfirm();
      return;

    case -201:
      this.scene.pressBack();
      return;

    case 221:
      this.scene.pressUp();
      return;
    case 222:
      this.scene.pressDown();
      return;
    case 223:
      this.scene.pressLeft();
      return;
    case 224:
      this.scene.pressRight();
      return;
    case 225:
      this.scene.pressSelect();
      return;
    default:
    	this.scene.handleKeyPressed(keyCode);
    	return;
    }
  }

  protected void keyRepeated(int keyCode) {
    if (scene == null) {
      return;
    }
    // Only the four directions repeat; other held keys are ignored.
    switch (getGameAction(keyCode)) {
    case UP:
      scene.holdUp();
      break;
    case DOWN:
      scene.holdDown();
      break;
    case LEFT:
      scene.holdLeft();
      break;
    case RIGHT:
      scene.holdRight();
      break;
    }
  }

  protected void keyReleased(int keyCode) {
    if (scene == null) {
      return;
    }
    // Releases of keys with no handled game action go to handleKeyReleased with the raw code.
    switch (getGameAction(keyCode)) {
    case UP:
      scene.releaseUp();
      break;
    case DOWN:
      scene.releaseDown();
      break;
    case LEFT:
      scene.releaseLeft();
      break;
    case RIGHT:
      scene.releaseRight();
      break;
    case FIRE:
      scene.releaseFire();
      break;
    default:
    	scene.handleKeyReleased(keyCode);
    }
  }

 
  protected void pointerPressed(int x, int y) {
    // The superclass handler runs first, then the scene gets the same canvas coordinates.
    super.pointerPressed(x, y);
    if (scene == null) {
      return;
    }
    scene.pointerPressed(x, y);
  }

 
  protected void pointerReleased(int x, int y) {
    super.pointerReleased(x, y);
    if (scene == null) {
      return;
    }
    scene.pointerReleased(x, y);
  }

  protected void pointerDragged(int x, int y) {
    super.pointerDragged(x, y);
    if (scene == null) {
      return;
    }
    scene.pointerDragged(x, y);
  }

}
