/*
 * Runs a fixed series of hit tests each time checkCollisions is called: player shots against
 * enemies, then against bombers, then the player against bombers, enemy shots, enemies and
 * pickups, then the end-of-stage board, ground impacts and missile slots. playerBullets holds
 * shots from both sides, told apart by playerOwned, so each pass filters on that flag. Every
 * removal inside a forward loop is followed by an index step back or a break, so the element that
 * slides into the freed slot is still visited. Each destroyed enemy, bomber or board spawns a
 * Projectile effect, inserts its sprite at layer index 1 and adds to the static GameScreen.score.
 */
package unnamed;

/**
 * Resolves every collision for one frame against the lists held by GameScreen. Whatever is
 * destroyed is removed from both its list and the layers, and its effect is queued in effects.
 */
public final class GameLogic {

	/**
	 * Source of every list, the layer set and the stage data read and changed here; set once by
	 * the constructor.
	 */
	private GameScreen game = null;

	public GameLogic(GameScreen game) {
		this.game = game;
	}

	/**
	 * The order of the passes matters: a shot consumed by an enemy in the first pass can no longer
	 * hit a bomber in the second, and the ground pass only sees shots that survived every earlier
	 * test.
	 */
	public final void checkCollisions() {
		for (int i = 0; i < this.game.playerBullets.size(); i++) {
			Projectile bullet = (Projectile) this.game.playerBullets
					.elementAt(i);
			// Only player-owned entries can hit enemies; enemy shots in the same list are handled
			// by the later pass against the player.
			if (bullet.playerOwned) {
				for (int i1 = 0; i1 < this.game.enemies.size(); i1++) {
					Enemy enemy = (Enemy) this.game.enemies
							.elementAt(i1);
					if (bullet.sprite.collidesWith(
							enemy.mainSprite, true)) {
						this.game.layers.remove(bullet.sprite);
						if (bullet.subSprite != null) {
							this.game.layers.remove(bullet.subSprite);
						}
						// The bullet is used up by its first hit, so i steps back to revisit the
						// element that slid into slot i, and the break below stops it from hitting
						// a second enemy.
						this.game.playerBullets.removeElementAt(i);
						i--;
						// Mode 1 enemies die in one hit and leave a small explosion centred on
						// their sprite; enemies in modes other than 1 and 2 still absorb the
						// bullet but take no damage.
						if (enemy.mode == 1) {
							Projectile effect = new Projectile(17, this.game,
									enemy.mainSprite.getX() + enemy.mainSprite.getWidth()
									/ 2, enemy.mainSprite.getY()
									+ enemy.mainSprite.getHeight() / 2);
							this.game.effects.addElement(effect);
							this.game.layers.insert(effect.sprite, 1);
							this.game.layers.remove(enemy.mainSprite);
							this.game.enemies.removeElementAt(i1);
							GameScreen.score++;
							break;
						}
						if (enemy.mode == 2) {
							// Mode 2 enemies lose 1 per hit whatever the bullet's damage, so one
							// with health 3 survives two hits, marked transformed each time, and
							// dies on the third.
							enemy.health -= 1;
							if (enemy.health == 0) {
								// The explosion uses currentX for x, but its y is fixed near the
								// screen bottom: half the sprite height plus 10 above
								// screenHeight.
								Projectile effect = new Projectile(15, this.game,
										enemy.currentX + enemy.mainSprite.getWidth() / 2,
										GameScreen.screenHeight - enemy.mainSprite.getHeight() / 2 - 10);
								this.game.effects.addElement(effect);
								this.game.layers.insert(effect.sprite, 1);
								this.game.layers.remove(enemy.mainSprite);
								this.game.layers.remove(enemy.altSprite);
								this.game.enemies.removeElementAt(i1);
								GameScreen.score += 2;
								break;
							}
							enemy.transformed = true;
							enemy.lastHitTime = System.currentTimeMillis();
						}
						break;
					}
				}
			}
		}
		for (int i = 0; i < this.game.playerBullets.size(); i++) {
			Projectile bullet = (Projectile) this.game.playerBullets
					.elementAt(i);
			if (bullet.playerOwned) {
				for (int i1 = 0; i1 < this.game.bombers.size(); i1++) {
					SpriteActor bomber = (SpriteActor) this.game.bombers
							.elementAt(i1);
					if (bullet.sprite.collidesWith(bomber.bodySprite,
							true)) {
						this.game.layers.remove(bullet.sprite);
						if (bullet.subSprite != null) {
							this.game.layers.remove(bullet.subSprite);
						}
						// Hit points drop by the shot's damage, and the bomber is destroyed at 0
						// or below.
						bomber.hitPoints -= bullet.damage;
						this.game.playerBullets.removeElementAt(i);
						i--;
						// Stamped on every hit, fatal or not.
						bomber.lastFlipTime = System.currentTimeMillis();
						if (bomber.hitPoints <= 0) {
							Projectile effect = new Projectile(15, this.game,
									bomber.x, bomber.y);
							this.game.effects.addElement(effect);
							this.game.layers.insert(effect.sprite, 1);
							// nextInt() can be negative, so % 5 gives -4..4 and only a remainder
							// of 4 passes, about one kill in ten.
							if (GameScreen.random.nextInt() % 5 > 3) {
								this.game.pickups.addElement(spawnRandomSprite (bomber.x, bomber.y));
							}
							this.game.layers.remove(bomber.bodySprite);
							this.game.layers.remove(bomber.shadowSprite);
							this.game.bombers.removeElementAt(i1);
							GameScreen.score += 3;
							break;
						}
						bomber.showAlt = true;
						break;
					}
				}
			}
		}
		// The player is reset once its bottom edge reaches y 300, whatever its health.
		if (GameScreen.player.y + GameScreen.player.height >= 300) {
			GameScreen.player.reset();
		}
		for (int i = 0; i < this.game.bombers.size(); i++) {
			SpriteActor bomber = (SpriteActor) this.game.bombers
					.elementAt(i);
			// Only the bomber body is tested; its shadow sprite never collides.
			if (GameScreen.player.collidesWith(bomber.bodySprite, true)) {
				Projectile effect = new Projectile(15, this.game,
						bomber.x, bomber.y);
				this.game.effects.addElement(effect);
				this.game.layers.insert(effect.sprite, 1);
				if (GameScreen.random.nextInt() % 5 > 3) {
					this.game.pickups.addElement(spawnRandomSprite(bomber.x, bomber.y));
				}
				this.game.layers.remove(bomber.bodySprite);
				this.game.layers.remove(bomber.shadowSprite);
				this.game.bombers.removeElementAt(i);
				GameScreen.score += 3;
				// Ramming a bomber always destroys it and scores 3. Health loss is skipped only
				// while invincible, and the reset check runs either way.
				if (!GameScreen.player.invincible) {
					GameScreen.player.health -= 3;
				}
				if (GameScreen.player.health <= 0) {
					GameScreen.player.reset();
				}
				i--;
			}
		}
		// This pass skips player-owned entries of playerBullets and applies damage from the rest
		// to the player's health.
		for (int i = 0; i < this.game.playerBullets.size(); i++) {
			Projectile bullet = (Projectile) this.game.playerBullets
					.elementAt(i);
			if (bullet.playerOwned) {
				continue;
			}
			if (GameScreen.player.collidesWith(
					bullet.sprite, true)) {
				this.game.layers.remove(bullet.sprite);
				if (bullet.subSprite != null) {
					this.game.layers.remove(bullet.subSprite);
				}
				// The shot is removed before damage is applied. For example, a type 20 or 21 shot
				// (damage 10) sends a player at 10 health or less straight to reset.
				this.game.playerBullets.removeElementAt(i);
				if (!GameScreen.player.invincible) {
					GameScreen.player.health -= bullet.damage;
				}
				if (GameScreen.player.health <= 0) {
					GameScreen.player.reset();
				}
				i--;
			}
		}
		for (int i = 0; i < this.game.enemies.size(); i++) {
			Enemy enemy = (Enemy) this.game.enemies
					.elementAt(i);
			// Contact with a mode 2 enemy costs it 1 health per frame of overlap without hurting
			// the player; only the frame that brings it to 0 destroys it, costs the player 2 and
			// scores 2.
			if (GameScreen.player.collidesWith(enemy.mainSprite, true)) {
				if (enemy.mode == 1) {
					Projectile effect = new Projectile(17, this.game,
							enemy.mainSprite.getX() + enemy.mainSprite.getWidth()
							/ 2, enemy.mainSprite.getY()
							+ enemy.mainSprite.getHeight() / 2);
					this.game.effects.addElement(effect);
					this.game.layers.insert(effect.sprite, 1);
					this.game.layers.remove(enemy.mainSprite);
					this.game.enemies.removeElementAt(i);
					GameScreen.score++;
					if (!GameScreen.player.invincible) {
						GameScreen.player.health--;
					}
					if (GameScreen.player.health <= 0) {
						GameScreen.player.reset();
					}
					i--;
					continue;
				}
				if (enemy.mode != 2) {
					continue;
				}
				enemy.health -= 1;
				if (enemy.health != 0) {
					continue;
				}
				Projectile effect = new Projectile(15, this.game,
						enemy.currentX + enemy.mainSprite.getWidth() / 2,
						GameScreen.screenHeight - enemy.mainSprite.getHeight() / 2 - 10);
				this.game.effects.addElement(effect);
				this.game.layers.insert(effect.sprite, 1);
				this.game.layers.remove(enemy.mainSprite);
				this.game.layers.remove(enemy.altSprite);
				this.game.enemies.removeElementAt(i);
				if (!GameScreen.player.invincible) {
					GameScreen.player.health -= 2;
				}
				if (GameScreen.player.health <= 0) {
					GameScreen.player.reset();
				}
				GameScreen.score += 2;
				i--;
			}
		}
		// Touching a pickup removes it and applies its effect.
		for (int i = 0; i < this.game.pickups.size(); i++) {
			Projectile bonus = (Projectile) this.game.pickups
					.elementAt(i);
			if (GameScreen.player.collidesWith(bonus.sprite, true)) {
				this.game.layers.remove(bonus.sprite);
				this.game.pickups.removeElementAt(i);
				i--;
				// the bonus frame decides what the player gets
				switch (bonus.sprite.getFrame()) {
				// Frames come from spawnRandomSprite, so each is 0..5 and every case below can
				// occur.
				case 4:
					GameScreen.player.stats[2] += 50;
					GameScreen.player.stats[3] += 50;
					break;
				case 2:
					GameScreen.player.stats[4] += 30;
					break;
				case 0:
					GameScreen.player.stats[5] += 20;
					break;
				case 1:
					GameScreen.player.stats[0] += 10;
					break;
				case 5:
					GameScreen.player.health += 10;
					// Health is capped at 15, so 8 plus 10 gives 15, not 18.
					if (GameScreen.player.health > 15) {
						GameScreen.player.health = 15;
					}
					break;
				case 3:
					// destroys every bomber on screen
					for (int i1 = 0; i1 < this.game.bombers.size(); i1++) {
						SpriteActor bomber = (SpriteActor) this.game.bombers
								.elementAt(i1);
						Projectile explosion = new Projectile(15, this.game,
								bomber.x, bomber.y);
						this.game.effects.addElement(explosion);
						this.game.layers.insert(explosion.sprite, 1);
						// Bombers cleared this way score nothing but can still drop pickups. These
						// are appended to pickups, and the outer loop re-reads its size, so they
						// are tested against the player in this same call.
						if (GameScreen.random.nextInt() % 5 > 3) {
							this.game.pickups.addElement(spawnRandomSprite(bomber.x, bomber.y));
						}
						this.game.layers.remove(bomber.bodySprite);
						this.game.layers.remove(bomber.shadowSprite);
						this.game.bombers.removeElementAt(i1);
						// Each removal steps i1 back, so the loop empties the whole list.
						i1--;
					}
				}
			}
		}
		// Board checks run only after the stage has ended: first against the player, then against
		// each player-owned shot.
		if (this.game.stageEnded) {
			if (this.game.stageBoard.mainSprite.collidesWith(GameScreen.player, true)) {
				this.game.stageBoard.healthBarLength -= 5;
				// Touching the board ignores invincibility: health is forced to 0 and the
				// player is reset.
				GameScreen.player.health = 0;
				this.game.stageBoard.useAltSprite = true;
				this.game.stageBoard.altStartTime = System.currentTimeMillis();
				GameScreen.player.reset();
			}
			for (int i = 0; i < this.game.playerBullets.size(); i++) {
				Projectile bullet = (Projectile) this.game.playerBullets
						.elementAt(i);
				if (bullet.playerOwned) {
					if (this.game.stageBoard.mainSprite.collidesWith(
							bullet.sprite, true)) {
						this.game.layers.remove(bullet.sprite);
						if (bullet.subSprite != null) {
							this.game.layers.remove(bullet.subSprite);
						}
						// A bar of 4 hit by a type 0 missile (damage 3) drops to 1 and shows the
						// alt sprite; a second such hit takes it to -2 and destroys the board.
						this.game.stageBoard.healthBarLength -= bullet.damage;
						this.game.playerBullets.removeElementAt(i);
						i--;
						this.game.stageBoard.altStartTime = System.currentTimeMillis();
						if (this.game.stageBoard.healthBarLength <= 0) {
							Projectile effect = new Projectile(15, this.game,
									this.game.stageBoard.posX, this.game.stageBoard.posY);
							this.game.effects.addElement(effect);
							this.game.layers.insert(effect.sprite, 1);
							this.game.layers.remove(this.game.stageBoard.mainSprite);
							this.game.layers.remove(this.game.stageBoard.altSprite);
							GameScreen.score += 10;
							this.game.resetStage();
							GameScreen.state = 3;
						} else {
							this.game.stageBoard.useAltSprite = true;
						}
					}
				}
			}
		}
		for (int i = 0; i < this.game.playerBullets.size(); i++) {
			Projectile bullet = (Projectile) this.game.playerBullets
					.elementAt(i);
			// Any shot, player or enemy, whose y reaches screenHeight less 15 less its height
			// leaves a ground-hit effect; with screenHeight 240 and a sprite 8 high, that is y 217
			// or more.
			if (bullet.y >= GameScreen.screenHeight - 15 - bullet.sprite.getHeight()) {
				Projectile effect = new Projectile(16, this.game,
						bullet.x, bullet.y);
				this.game.effects.addElement(effect);
				this.game.layers.insert(effect.sprite, 1);
				this.game.layers.remove(bullet.sprite);
				if (bullet.subSprite != null) {
					this.game.layers.remove(bullet.subSprite);
				}
				this.game.playerBullets.removeElementAt(i);
				i--;
			}
		}
		// Only slot 0's visibility gates this test. The first slot touching the player deals 5
		// unless the player is invincible, and the return ends the call, so missiles never take
		// more than 5 in one call.
		if (this.game.missileActive && (this.game.missileSlots[0].sprite.isVisible())) {
			for (int i = 0; i < this.game.missileSlots.length; i++) {
				if (this.game.missileSlots[i].sprite.collidesWith(GameScreen.player,
						true)) {
					if (!GameScreen.player.invincible) {
						GameScreen.player.health -= 5;
						if (GameScreen.player.health <= 0) {
							GameScreen.player.reset();
						}
					}
					return;
				}
			}
		}
	}

	// bonus item showing one of six random frames
	private Projectile spawnRandomSprite(int x, int y) {
		// nextInt() % 6 lies in -5..5, and negating gives 0..5; for example, -4 becomes frame 4.
		int i = GameScreen.random.nextInt() % 6;
		if (i < 0) {
			i = -i;
		}
		Projectile bonus = new Projectile(18,
				this.game, x, y);
		bonus.sprite.setFrame(i);
		// The sprite joins the layers here, but the caller must add the returned bonus to pickups
		// for it to be collected or removed.
		this.game.layers.insert(bonus.sprite, 1);
		return bonus;
	}
}
