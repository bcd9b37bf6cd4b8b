package com.rennovel.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; the static fields hold state shared by the other screens.
 */
public class MyMidlet extends MIDlet {

	public static MIDlet midlet;
	public IntroCanvas pipoFLash;
	private Display display;
	public MainGameScreen game;
	public static boolean isContinue = false;
	public static boolean isFirstStart = true;
	public static HighScoreTable score;
	public static GameStateStore rec;
	public static int sound = 0;
	public static int langID = 0;
	public static final int ENG = 0;
	public static final int VN = 1;
	public static unnamed.MidiPlayer[] soundGame;
	public static int soundType;

	/**
	 * Creates both stores, starts the intro thread and loads eight looping level tracks. Any
	 * failure is only printed, and midlet is set only if every step succeeds. Once it has, a resume
	 * keeps the running game.
	 */
	public void startApp() {
		if (midlet == this) {
			return;
		}
		try {
			score = new HighScoreTable("apache");
			rec = new GameStateStore("tempApache");
			display = Display.getDisplay(this);
			pipoFLash = new IntroCanvas(this);
			(new Thread(pipoFLash)).start();
			display.setCurrent(pipoFLash);
			soundGame = new unnamed.MidiPlayer[8];
			for (int i = 0; i < soundGame.length; i++) {
				soundGame[i] = new unnamed.MidiPlayer("/audio/level" + i + ".mid", true);
			}
			midlet = this;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void displayMainGame() {
		if (game != null) {
			game = null;
		}
		// Each call builds a fresh game screen and replaces the previous one.
		game = new MainGameScreen(this);
		display.setCurrent(game);
		game.startThread();
	}

	public void pauseApp() {
	}

	/**
	 * Needs startApp to have created both stores; the players are stopped if it got to them.
	 */
	public void destroyApp(boolean unconditional) {
		rec.closeStore();
		score.closeStore();
		if (soundGame != null) {
			for (int i = 0; i < soundGame.length; i++) {
				soundGame[i].stop();
				soundGame[i].halt();
			}
		}
		this.notifyDestroyed();
	}

}
