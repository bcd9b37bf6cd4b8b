/*
 * Shows a six-entry menu in one of two label sets chosen by MyMidlet.langID. The player moves a
 * highlight that skips the second entry while rec.values[0] is 0. Choosing takes two steps:
 * commitSelection or the confirm key copies the highlight into action, and activateSelected later
 * acts on it by switching the owner to a new screen or ending the MIDlet.
 */
package unnamed;

import com.rennovel.game.MainGameScreen;
import com.rennovel.game.MyMidlet;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen
{

	public MenuScreen(MainGameScreen mainGameCanvas)
	{
		super(mainGameCanvas);
		highlighted_index = 0;
		// 10: no menu item chosen yet
		action = 10;
        // Centers the list vertically: with a 320-pixel height and six items 25 pixels apart, the
        // first item sits at 160 - 75 = 85.
        menuOffsetY = getHeight() / 2 - (menuItemsSpacing + 5) * items[0].length / 2;
		try
		{
			MyMidlet.rec.load();
			// Saved language and sound settings are copied from the record only on the first
			// start, so later menu openings keep the current choices.
			if(MyMidlet.isFirstStart)
			{
				MyMidlet.langID = MyMidlet.rec.values[12];
				MyMidlet.sound = MyMidlet.rec.values[13];
				MyMidlet.isFirstStart = false;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}

	public final void onShow()
	{
	}
	public final void moveUp()
	{
		if(highlighted_index > 0)
		{
			highlighted_index--;
			// When rec.values[0] is 0, Continue is skipped, so moving up from 2 lands on 0.
			if(highlighted_index == 1 && MyMidlet.rec.values[0] == 0)
				highlighted_index--;
		}
	}
	public final void moveDown()
	{
		if(highlighted_index < items[0].length - 1)
		{
			highlighted_index++;
			// Moving down from 0 lands on 2 when Continue is skipped.
			if(highlighted_index == 1 && MyMidlet.rec.values[0] == 0)
				highlighted_index++;
		}
	}
	public final void onHide()
	{
	}
	public final void onEnter()
	{
	}
	public final void onExit()
	{
	}
	public final void activateSelected()
	{
		switch(action)
		{
		// Entries 0 and 1 differ only in the isContinue flag they set before opening a new
		// GameScreen.
		case 0:
			MyMidlet.isContinue = false;
			owner.switchScene(new GameScreen((MainGameScreen)owner));
			break;

		case 1:
			MyMidlet.isContinue = true;
			owner.switchScene(new GameScreen((MainGameScreen)owner));
			break;

		case 2:
			owner.switchScene(new HighScoreScreen((MainGameScreen)owner));
			break;

		case 3:
			owner.switchScene(new OptionScreen((MainGameScreen)owner));
			break;

		case 4:
			owner.switchScene(new HelpScreen((MainGameScreen)owner));
			break;

		case 5:
			owner.stopThread();
			MyMidlet.midlet.notifyDestroyed();
			// fall through

		case 10:
			break;	
		}
	}
	public final void commitSelection()
	{
		action = highlighted_index;
	}
	public final void onUpdate()
	{
	}
	public final void drawMenu(Graphics g)
	{
		for(int i = 0; i < items[0].length; i++)
		{
			int fg, bg;
			// While Continue is unavailable it gets its own colors, and this check comes before
			// the highlight check.
			if(i == 1  && MyMidlet.rec.values[0] == 0)
			{
				fg = 0xffffffff;
				bg = 0xffff00ff;
				
			}
			else if(i == highlighted_index)
			{
				fg = 0xffffffff;
				bg = 0xffff0000;
			}
			else
			{
				fg = 0xff000000;
				bg = 0xffffffff;
			}


			TextRenderer.drawCentered(
				g, 
                                items[MyMidlet.langID][i], fg, bg, 
                                getWidth() / 2, menuOffsetY + i * (menuItemsSpacing + 5));


		}
	}
	protected final void paint(Graphics g)
	{
	}
	public final void onLayout()
	{
	}
	public final void onKeyPressed(int i)
	{
		// Codes 202 and 208 repeat moveUp and moveDown, and 205 does what commitSelection does.
		switch(PlatformKeys.getInstance().mapKeyCode(i))
		{
		case 202: 
			if(highlighted_index > 0)
			{
				highlighted_index--;
				if(highlighted_index == 1 && MyMidlet.rec.values[0] == 0)
				{
					highlighted_index--;
					return;
				}
			}
			break;

		case 208: 
			if(highlighted_index < items[0].length - 1)
			{
				highlighted_index++;
				if(highlighted_index == 1 && MyMidlet.rec.values[0] == 0)
				{
					highlighted_index++;
					return;
				}
			}
			break;
		
		case 205: 
			action = highlighted_index;
			break;
		}
	}
	public final void onKeyReleased(int i)
	{
	}
	public final void onDestroy()
	{
	}
	public final void onReset()
	{
	}
	public final void onFocus()
	{
	}
	public final void onBlur()
	{
	}

	public final void onResume()
	{
	}
	public final void onPause()
	{
	}
	public final void onTick()
	{
	}
	public final void pointerDragged(int X, int Y)
	{
	}
	public final void pointerPressed(int X, int Y)
	{
	}
	public final void pointerReleased(int X, int Y)
	{
	}
	private int menuOffsetY;
	private int menuItemsSpacing = 20;
	private int highlighted_index;
	private String items[][] = {
		{
			"New Game", "Continue", "High Score", "Option", "Help", "Exit"
		}, {
			"Chơi mới", "Tiếp tục", "Điểm cao", "Tùy chọn", "Hướng dẫn", "Thoát"
		}
	};
}
