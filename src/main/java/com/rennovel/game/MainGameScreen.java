/*
 * Holds the app and starts with a new MenuScreen switched in as its first scene.
 */
package com.rennovel.game;

import unnamed.MenuScreen;
import unnamed.ScreenOwner;

public final class MainGameScreen extends ScreenOwner {
	public MyMidlet app;

	public MainGameScreen(MyMidlet app) {
		this.app = app;
		MenuScreen menu = new MenuScreen(this);
		switchScene(menu);
	}
	
	
}
