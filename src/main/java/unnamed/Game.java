/*
 * Runs the per-frame state machine that Config.paint calls. renderFrame draws and advances
 * whichever of the five states is current: loading, menu, playing, level clear or game over.
 * drawHud and drawCheckerWipe serve the playing and game-over states. The state blocks are
 * separate if statements in order, so a block that changes currentState lets the next block run in
 * the same frame, as when a finished load falls straight into MainMenu.update. Timed screens count
 * frames through Gfx.throttle, and Config's key handlers steer them through shared GameScreen
 * fields.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Game {

	public static byte hudHeight = 20;
	public static byte wallPoints = 17;

	/**
	 * Copied from Gfx once, when this class is first initialized; nothing in this class refreshes
	 * them after a later resize.
	 */
	public static int screenWidth = Gfx.screenWidth;
	public static int screenHeight = Gfx.screenHeight;

	public static Level preloader;

	// game loop
	public static byte stateLoading = 0;
	public static byte statePlaying = 1;
	public static byte stateMenu = 2;
	public static byte stateLevelClear = 3;
	public static byte stateGameOver = 4;
	public static boolean inGame = false;
	/**
	 * Config's input thread reads and writes this as well as renderFrame, and its value picks
	 * which block renders next.
	 */
	public static byte currentState = stateLoading;

	public static boolean initPreloader = true;
	public static boolean showIntro = true;
	public static boolean showStartPrompt = false;
	public static boolean showLogo = true;
	public static boolean showCongrats = false;
	public static boolean loadStepPending = true;

	public static int level = 1;
	public static int descendantPoints = 50;
	public static int bombPoints = 300;
	public static int fuelRemainingBonusAmount = 700;
	public static int descendantPenalty = -600;
	public static int coinPoints = 50;

	public static int scoreForType48 = 200;
	public static int scoreForType50 = 250;
	public static int scoreForType58 = 275;
	public static int scoreForType90 = 300;

	public static boolean transitioning = false;
	public static boolean outOfFuel = false;

	// vertical position of the sliding game over picture
	public static int screenWipeSize = 1;
	public static int hudMargin = 5;
	public static boolean fuelVisible = true;
	public static int gameOverFrameTick = 0;
	public static boolean gameOverCheckerDone = false;

	/**
	 * Draws one frame of the current game state.
	 * 
	 * @param graphics
	 *            the graphics reference, if active
	 */
	public static void renderFrame(Graphics graphics) {

		if (currentState == stateLoading) {
			Gfx.setGraphics(graphics);
			Gfx.clearScreen(Gfx.modeDark);

			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, screenWidth, screenHeight + Gfx.hudHeight);
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
			int totalHeight = Gfx.screenHeight + Gfx.hudHeight;
			int spriteY = 50;
			int spriteX = 30;
			int spacingAbove = Gfx.fontHeight + 10;
			// With totalHeight 320 and fontHeight 10, spacingAbove is 20 and numBoxY is 160 - 30 -
			// 20 + 10 = 120. The bar's top, textY2, is 180.
			int numBoxY = (totalHeight / 2) - spriteX - spacingAbove + Gfx.fontHeight;

			int textY2 = ((totalHeight / 2) + spacingAbove);

			int numBoxWidth = screenWidth - 20;

			// While Gfx.logoLoaded stays false nothing more is drawn, and the next frame tries
			// again.
			if (!Gfx.logoLoaded) {
				Gfx.loadLogo();
			}

			if (Gfx.logoLoaded) {

				if (!Gfx.preloadDone) {
					// Loading screen: progress bar

					int totalSteps = Gfx.imageCount + 1 + 1;
					// The percentage is truncated before scaling. With imageCount 3, totalSteps is
					// 5 and the divisor 4, so progress 2 gives 50% of numBoxWidth.
					int barWidth = ((Gfx.imagesLoaded * 100) / (totalSteps - 1)) * numBoxWidth / 100;

					graphics.drawRect(screenWidth / 2 - (numBoxWidth / 2) - 2, textY2 - 2, numBoxWidth + 3, 13);
					graphics.fillRect(screenWidth / 2 - (numBoxWidth / 2), textY2, barWidth, 10);

					// Advance loading step
					if (loadStepPending) {
						Gfx.loadImages();
						loadStepPending = false;
						Gfx.imagesLoaded++;
					}

					// When loading completes
					if (Gfx.imagesLoaded >= totalSteps) {
						// stateMenu is the state that runs MainMenu.update, so a finished load
						// opens the menu, not a level.
						currentState = stateMenu;
						Gfx.imagesLoaded = Gfx.imageCount;
						GameScreen.actionMode = GameScreen.MODE_IDLE;
					}

					// Creates the preloader Level only once. The level-clear state later uses it
					// to prepare each following level.
					if (initPreloader) {
						Gfx.loadRecords();
						preloader = new Level();
						initPreloader = false;
					}

					try {
						if (Gfx.logoLoaded) {
							Gfx.drawFadeBar(numBoxY, spriteY, spriteX);
						}
					} catch (Exception e) {

						System.out.println("!!!!preloader-error");

					}
				}
			}

		}

		if ((currentState == stateMenu)) {
			Gfx.setGraphics(graphics);
			MainMenu.update();
		}

		if (currentState == statePlaying) {

			inGame = true;

			Gfx.setGraphics(graphics);
			// The intro phases run in order across frames. First comes the start prompt while
			// showStartPrompt holds, then the control logo for throttle(190), then the
			// congratulations text, then the level banner for throttle(25). FIRE sets
			// throttleCounter to 200, above both limits.
			if (showIntro) {

				GameScreen.angle = 0;
				if (showStartPrompt) {
					Gfx.clearScreen(Gfx.modeDark);
					String introText = "" + TextLoader.textBuffer
							+ " -> PRESS FIRE TO START.";
					Gfx.drawMessageBox(introText, false);

				} else if (showLogo) {

					boolean showLevelText1 = Gfx.throttle(190);
					if (showLevelText1) {

						Config.drawLogo();

						if (GameScreen.actionMode == GameScreen.MODE_SPECIAL)
							Gfx.throttleCounter = 200;
					} else {
						showLogo = false;
					}
				} else if (showCongrats) {

					boolean showLevelText1 = Gfx.throttle(190);
					if (showLevelText1) {

						Gfx.clearScreen(Gfx.modeDark);
						Gfx.drawMessageBox("Congratulations! You have completed your mission, commander!", false);

					} else {

						showCongrats = false;

					}

				} else {
					TextLoader.textBuffer = null;

					Gfx.clearScreen(Gfx.modeDark); // dark screen for mid lvl text
					// outOfFuel picks the out-of-fuel banner. It is cleared when the banner ends,
					// so the next level shows the normal one.
					if (outOfFuel) {
						Gfx.drawMessageBox("Level: " + Level.currentLevel + ". " + Strings.outOfFuelText, false);

					} else if (Level.currentLevel == 1) {
						Gfx.drawMessageBox("Level: " + Level.currentLevel + " - " + "RESCUE ALL DESCENDANTS!", false);
					} else {
						Gfx.drawMessageBox("Level: " + Level.currentLevel, true);
					}
					boolean showLevelText = Gfx.throttle(25);
					if (showLevelText) {
						if (GameScreen.actionMode == GameScreen.MODE_SPECIAL)
							Gfx.throttleCounter = 200;
					} else {
						showIntro = false;
						outOfFuel = false;
						Gfx.resetHud();
					}
				}

			} else {

				// Order matters. update moves the player and scroll first. The level and actors
				// are then drawn under the scroll translation, and drawHud resets the translation
				// so the HUD stays fixed.
				GameScreen.update();

				graphics.translate(GameScreen.scrollX, GameScreen.scrollY);
				Level.drawFrame();

				Level.updateActors();
				GameScreen.draw();
				drawHud(graphics);

				// tickCounter wraps from 127 to -128, so this is true at ticks -120, -60, 0, 60 and
				// 120. That takes five litres of fuel per 256 frames.
				if (Gfx.tickCounter % 60 == 0) {
					GameScreen.fuel--;
				}
				// Fuel at or below zero triggers a hit and sets outOfFuel, which picks the
				// out-of-fuel banner in the next intro.
				if (GameScreen.fuel <= 0) {
					GameScreen.hit();
					outOfFuel = true;
				}
				// A level with no descendants counts as a hit each frame. Otherwise the level is
				// cleared once rescuedCount reaches descendantCount, and 700 points are added.
				if (Level.descendantCount == 0) {
					GameScreen.hit();
				} else if (GameScreen.rescuedCount >= Level.descendantCount) {

					// Because showIntro is set, the stateLevelClear block below shows its message
					// in this same frame.
					currentState = stateLevelClear;
					GameScreen.score += fuelRemainingBonusAmount;

					showIntro = true;

				}

			}
		}

		if (currentState == stateLevelClear) {
			Gfx.setGraphics(graphics);
			if (showIntro) {
				// If a descendant was shot, the level-cleared text is shown; otherwise a blue box
				// with the well-done text is drawn.
				if (GameScreen.descendantShot) {
					Gfx.drawMessageBox(Strings.levelClearedText, false);
				} else {
					graphics.setColor(0, 100, 200);
					graphics.fillRect(10, 20, screenWidth - 20, 30);
					graphics.setColor(0, 0, 0);
					graphics.drawRect(10, 20, screenWidth - 20, 30);
					Gfx.drawCenteredText(Strings.wellDoneText, 31);
				}

				boolean showLevelText = Gfx.throttle(30); // window duration
				if (!showLevelText) {
					showIntro = false;
					Gfx.resetHud();

				}
			} else {

				// transitioning stays true while the next level is prepared, which makes Config's
				// menu keys and commands wait. showIntro is set again so the new level opens with
				// its banner.
				transitioning = true;
				Level.currentLevel++;

				showIntro = true;
				preloader.prepareLevel();
				// Saved after prepareLevel, which wraps a level past the last one back to 1.
				Gfx.saveRecords(Gfx.saveMain);
				GameScreen.rescuedCount = 0;
				Gfx.resetHud();

				currentState = statePlaying;
				transitioning = false;
			}

		}

		// Game over condition
		if (GameScreen.lives < 0) {
			// The check runs in every state and after the others, so a life lost while playing
			// switches to game over, and the block below runs in the same frame.
			currentState = stateGameOver;
		}
		if (currentState == stateGameOver) {
			transitioning = true;
			Gfx.setGraphics(graphics);
			for (int i = 0; i < Level.actors.length; i++) {
				Level.actors[i].prevX = -999999999;
			}

			if (!gameOverCheckerDone) {
				drawCheckerWipe(graphics);
			} else {
				Gfx.clearScreen(Gfx.modeDark);

				if (Config.blinkEnabled) {

					Gfx.drawCenteredText(Strings.gameOverText, screenHeight / 2 - 20);

				} else {
					Gfx.drawSpriteFrame(Gfx.imgGameOver, 107, 32, (byte) 0, (screenWidth / 2) - (107 / 2),
							screenWipeSize);

					// The image is drawn at screenWipeSize, which then doubles each frame up to
					// the vertical centre. With a total height of 320 the cap is 160 - 16 = 144,
					// so the image falls at 1, 2, 4 and on to 128, then rests at 144.
					screenWipeSize *= 2;
					int totalHeight = screenHeight + Gfx.hudHeight;
					if (screenWipeSize > ((totalHeight / 2) - (32 / 2))) {
						screenWipeSize = ((totalHeight / 2) - (32 / 2));
					}
				}

				boolean soundDelay = Gfx.throttle(15);
				// Once throttle(15) returns false, the run is reset for a new game. Lives go back
				// to 2, the score is recorded as a high score and cleared, records are saved, and
				// the menu reopens with menuInit set.
				if (!soundDelay) {
					screenWipeSize = 1;
					showIntro = true;
					inGame = false;
					MainMenu.selected = 0;
					GameScreen.moveMode = GameScreen.MODE_IDLE;
					GameScreen.lives = 2;
					Gfx.addHighScore(GameScreen.score);
					GameScreen.score = 0;
					GameScreen.superBombScore = 0;
					gameOverCheckerDone = false;
					GameScreen.rescuedCount = 0;
					Gfx.backgroundPending = true;
					outOfFuel = false;
					Gfx.resetHud();

					Gfx.saveRecords(Gfx.saveMain);
					currentState = stateMenu;
					MainMenu.menuInit = true;
					transitioning = false;

				}
			}
		}

	}

	/**
	 * Draws the score, lives, rescue counter and fuel over the play field.
	 * 
	 * @param g
	 */
	public static void drawHud(Graphics g) {

		// Translating by minus the current offset puts the origin back at the screen corner, which
		// undoes the scroll translation set in renderFrame.
		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());

		// fuel text blinks when almost empty
		if (GameScreen.fuel <= 5) {
			// At five litres or less, visibility flips on each tick divisible by 4, so the text
			// flashes. Above five litres it is always shown.
			if (Gfx.tickCounter % 4 == 0) {
				if (fuelVisible)
					fuelVisible = false;
				else
					fuelVisible = true;
			}
		} else {
			fuelVisible = true;
		}

		// There are two layouts. With a HUD strip, everything sits in the strip below the play
		// field. With hudHeight 0, the same items are drawn over the corners of the play field.
		if (Gfx.hudHeight > 0) {
			Gfx.drawSpriteFrame(Gfx.imgHudBuffer, screenWidth, Gfx.hudHeight, (byte) 0, 0,
					screenHeight);

			int hudTextY = screenHeight;

			Gfx.drawBitmapText("" + GameScreen.score, hudMargin + 42, hudMargin + hudTextY);
			// lives
			if (GameScreen.lives == 1) {

				int livesim1 = (screenWidth - 15);
				Gfx.drawSpriteFrame(Gfx.imgMenuDown, 15, 15,
						(byte) 6, livesim1,
						(screenHeight + Gfx.hudHeight - 15)
				);
			}
			if (GameScreen.lives == 2) {
				int livesim1 = (screenWidth - 23);
				Gfx.drawSpriteFrame(Gfx.imgMenuDown, 15, 15,
						(byte) 6,
						livesim1,
						(screenHeight + Gfx.hudHeight - 15)
				);

				Gfx.drawSpriteFrame(Gfx.imgMenuDown, 15, 15,
						(byte) 6, livesim1 + (15 / 2), (screenHeight + Gfx.hudHeight - 15)
				);
			}

			// Room for the "rescued/descendants" text, with the slash counted as a digit width.
			// "3/8" needs 3 widths, "3/12" needs 4, "12/15" needs 5.
			int indx = screenWidth - hudMargin - (Gfx.charWidth * 3);
			if (GameScreen.rescuedCount >= 10 || Level.descendantCount >= 10) {
				indx = (screenWidth - hudMargin - (Gfx.charWidth * 4));
			}
			if (GameScreen.rescuedCount >= 10 && Level.descendantCount >= 10) {
				indx = (screenWidth - hudMargin - (Gfx.charWidth * 5));
			}
			// IMG
			Gfx.drawSpriteFrame(Gfx.imgDescLogo, 15, 15,
					(byte) 6, indx - 15 - 1, (hudMargin - 4 + hudTextY)
			);

			Gfx.drawBitmapText("" + GameScreen.rescuedCount + "/" + Level.descendantCount + "", indx,
					(hudMargin + hudTextY));

			if (fuelVisible)
				Gfx.drawBitmapText("" + GameScreen.fuel + "L", hudMargin + 35, (screenHeight + Gfx.hudHeight) - 10);

			if (GameScreen.superBombScore > 0) {
				Gfx.drawBitmapText("S-Bomb:" + GameScreen.superBombScore, hudMargin, screenHeight - 10);
			}

			if (Config.showHeap) {
				Gfx.drawBitmapText("Hp: " + Gfx.memoryReport(), 5, screenHeight + Gfx.hudHeight - 50);
			}
			if (Config.showFps) {
				// The bracket shows the target rate by integer division: frameDelayMs 45 gives 22.
				Gfx.drawBitmapText("FPS: " + Config.fps + "<" + 1000 / Config.frameDelayMs + ">", 5,
						screenHeight + Gfx.hudHeight - 40);
			}

		} else {

			Gfx.drawBitmapText("" + GameScreen.score + "", hudMargin, hudMargin);

			if (Config.showHeap) {
				Gfx.drawBitmapText("Hp: " + Gfx.memoryReport(), 5, screenHeight + Gfx.hudHeight - 50);
			}
			if (Config.showFps) {
				Gfx.drawBitmapText("FPS: " + Config.fps + "<" + 1000 / Config.frameDelayMs + ">", 5,
						screenHeight + Gfx.hudHeight - 40);
			}

			if (GameScreen.lives == 1) {
				Gfx.drawSpriteFrame(Gfx.imgMenuDown, 15, 15, (byte) 6, hudMargin - 4,
						(Gfx.charWidth + hudMargin));
			}
			if (GameScreen.lives == 2) {

				Gfx.drawSpriteFrame(Gfx.imgMenuDown, 15, 15,
						(byte) 6, hudMargin - 4, (Gfx.charWidth + hudMargin));

				Gfx.drawSpriteFrame(Gfx.imgMenuDown, 15, 15,
						(byte) 6, hudMargin - 4 + (15 / 2), (Gfx.charWidth + hudMargin)
				);
			}
			int indx = screenWidth - hudMargin - (Gfx.charWidth * 3);
			if (GameScreen.rescuedCount >= 10 || Level.descendantCount >= 10) {
				indx = (screenWidth - hudMargin - (Gfx.charWidth * 4));
			}
			if (GameScreen.rescuedCount >= 10 && Level.descendantCount >= 10) {
				indx = (screenWidth - hudMargin - (Gfx.charWidth * 5));
			}

			// IMG
			Gfx.drawSpriteFrame(Gfx.imgDescLogo, 15, 15,
					(byte) 6, indx - 15 - 1, (hudMargin - 4)
			);

			Gfx.drawBitmapText("" + GameScreen.rescuedCount + "/" + Level.descendantCount + "", indx, hudMargin);

			if (fuelVisible)
				Gfx.drawBitmapText("FUEL:" + GameScreen.fuel + "L", hudMargin, (screenHeight + Gfx.hudHeight) - 10);

			if (GameScreen.superBombScore > 0) {
				Gfx.drawBitmapText("S-Bomb:" + GameScreen.superBombScore, hudMargin, screenHeight + Gfx.hudHeight - 18);
			}

		}
	}

	/** this method call for grid boxes for game over wipe out */
	public static void drawCheckerWipe(Graphics g) {
		int startCellNo = 12;

		// smallest cell count from 12 up that divides the screen width
		while (screenWidth % startCellNo != 0) {
			startCellNo++;
		}

		// A width of 240 keeps 12 cells of 20 pixels; a width of 176 needs 16 cells of 11.
		int cellSize = screenWidth / startCellNo;

		g.setColor(0, 0, 0);
		// Black squares centred at odd multiples of cellSize, two cells apart, grow by one pixel
		// per side each frame. At the last tick, cellSize + 3, each square is 2 * (cellSize + 3)
		// wide and overlaps its neighbours. With cellSize 20 the wipe draws for 23 frames, and the
		// next frame marks it done.
		if (gameOverFrameTick <= cellSize + 2) {
			gameOverFrameTick += 1;

			for (int yAxis = cellSize; yAxis < screenHeight + Gfx.hudHeight
					+ (cellSize * 2); yAxis += cellSize * 2) {

				for (int xAxis = cellSize; xAxis < screenWidth + (cellSize * 2); xAxis += cellSize * 2) {

					g.fillRect(xAxis - gameOverFrameTick, yAxis - gameOverFrameTick, gameOverFrameTick * 2,
							gameOverFrameTick * 2);
				}
			}
		} else {
			gameOverCheckerDone = true;
			gameOverFrameTick = 0;
		}
	}
}
