/*
 * Acts as the game's full-screen canvas and holder of global settings. The constructor records the
 * display and MIDlet, sizes the play area, loads the default settings and starts a thread that
 * runs run() as the frame loop. Each pass of that loop picks a music track from Game.currentState
 * and then repaints. paint advances Gfx.tickCounter and hands drawing to Game.renderFrame or
 * SoftKeys. The key and command handlers run on the input thread and write static fields in Game,
 * GameScreen and MainMenu, which renderFrame reads on the next frame.
 */
package unnamed;

import ui.Navigator;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class Config extends Canvas implements Runnable, CommandListener {
	public static boolean engineRunning = true;
	public static int playerSpeed;
	public static boolean checkBorders;
	public static boolean showHeap;
	public static byte speedBonus;
	public static byte deathFrameSpeed;
	public static boolean pendingRestart;
	public static boolean exitRequested = false;
	public static boolean canVibrate;
	public static boolean hideStatus;
	public static boolean landscapeMode;
	public static boolean lowMemoryMode;
	public static boolean cheatActivated;
	public static boolean pauseOnHide = false;
	public static int frameDelayMs;
	public static boolean showFps;
	public static boolean checkCollisions = true;
	public static boolean invulnerable = false;
	public static boolean noMidi;
	public static boolean backPressed = false;
	public static boolean dbmBoost;
	public static boolean autoStart;
	public static boolean invertY;
	public static boolean blinkEnabled;
	public static boolean easyMode = true;
	public static boolean menuHidden;
	public static MIDlet midletApp;
	public static Display display;
	public static Config instance;
	public Thread gameThread;

	public static final Command menuCommand = new Command("Menu", Command.SCREEN, 0);
	public static final Command backCommand = new Command("Back", Command.BACK, 0);
	public static final Command okCommand = new Command("OK", Command.SCREEN, 0);
	public static boolean menuOpened = false;
	public static long fps = 0;
	public static int lastKeyCode = 0;
	public static boolean initialKeyDone = false;

	/**
	 * Resets each setting to its default; the constructor calls it after sizeChanged. The frame
	 * delay starts at 45 ms and rises to 100 ms when the platform property contains "mpp".
	 * String.valueOf turns a missing property into the text "null", so the lookup cannot fail on
	 * null.
	 */
	public static void initSettings() {

		menuHidden = true;
		playerSpeed = 3;
		checkBorders = true;
		showHeap = false;
		speedBonus = 0;
		deathFrameSpeed = 2;
		pendingRestart = false;
		exitRequested = false;
		canVibrate = true;
		hideStatus = false;
		landscapeMode = true;
		lowMemoryMode = false;
		SoundPlayer.soundEnabled = true;
		pauseOnHide = false;

		frameDelayMs = 45;

		if (String.valueOf(System.getProperty("microedition.platform")).toLowerCase().indexOf("mpp") != -1) {
			frameDelayMs = 100;
		}

		showFps = false;
		autoStart = true;
		Gfx.preloadDone = false;
		invertY = true;
		Level.levelLoaded = true;
		Level.cameraReady = true;
		blinkEnabled = false;
		dbmBoost = false;
		Extras.drawEdges = true;

	}

	/**
	 * sizeChanged is called by hand after full-screen mode is set, so the Gfx dimensions exist
	 * before the frame thread starts drawing. The command listener is registered only when
	 * menuHidden is false, and initSettings has just set it true.
	 */
	public Config(Display d, MIDlet midlet) {
		menuHidden = true;
		midletApp = midlet;
		Config.display = d;
		Config.instance = this;

		try {
			Thread.sleep(100);
		} catch (Exception ignored) {
		}

		setFullScreenMode(true);
		sizeChanged(getWidth(), getHeight());

		initSettings();

		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
		if (!menuHidden) {
			setCommandListener(this);
		}
	}

	/**
	 * Loads saved records, then gives the play field the canvas height minus the HUD strip: 320
	 * with hudHeight 20 gives 300. Below 150 pixels the HUD is dropped, and the play field gets
	 * the full height. hudHeight becomes 0, and this method never restores it, so a later call
	 * subtracts nothing.
	 */
	public void sizeChanged(int width, int height) {

		Gfx.loadRecords();
		Gfx.screenWidth = width;
		Gfx.screenHeight = height - Gfx.hudHeight;

		if (height < 150) {
			Gfx.screenHeight = height;
			Gfx.hudHeight = 0;
		}
	}

	/**
	 * okCommand starts a game at once. Any other command opens the menu unless a load or level
	 * transition is running, and records whether it was backCommand. The selection and movement
	 * are reset only when coming from another state, so the current menu highlight survives a
	 * command given inside the menu.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			Navigator.show(display, this);
			MainMenu.startGame();
		} else if (Game.currentState != Game.stateLoading && !Game.transitioning) {
			Navigator.show(display, this);
			menuOpened = true;
			backPressed = c == backCommand;
			if (Game.currentState != Game.stateMenu) {
				MainMenu.selected = 0;

				GameScreen.moveMode = GameScreen.MODE_IDLE;

			}
			Game.currentState = Game.stateMenu;
			Gfx.backgroundPending = true;
			if (!menuHidden) {
				removeCommand(menuCommand);
				removeCommand(backCommand);
			}
		}
	}

	public void run() {
		long startTime;

		try {

			while (true) {
				startTime = System.currentTimeMillis();

				// Low-memory mode skips music. Each state has its own track id: menu 0, game over
				// 1, level clear 2 and playing 3. The second argument is true for menu and playing
				// and false for the other two.
				if (!lowMemoryMode) {
					if (SoundPlayer.soundEnabled) {
						if (Game.currentState == Game.stateMenu)
							SoundPlayer.update((byte) 0, true);
						if (Game.currentState == Game.statePlaying)
							SoundPlayer.update((byte) 3, true);
						if (Game.currentState == Game.stateLevelClear)
							SoundPlayer.update((byte) 2, false);
						if (Game.currentState == Game.stateGameOver)
							SoundPlayer.update((byte) 1, false);
					}
				}

				repaint();

				serviceRepaints();
				Thread.yield();

				long elapsedTime = System.currentTimeMillis() - startTime;
				// Calculate fps
				if (showFps && elapsedTime > 0) {
					// The fps value is measured from the work time alone, before the sleep. With
					// 15 ms of work it reads 66, whatever pacing frameDelayMs sets.
					fps = (1000 / elapsedTime);
				}
				// Sleep until next frame
				if (elapsedTime < frameDelayMs) {
					// Sleeps only the rest of the frame budget: with frameDelayMs 45 and 15 ms
					// spent, it sleeps 30 ms. A frame that runs over starts the next one at once.
					// Any exception, including an interrupt here, leaves the loop and ends the
					// thread.
					Thread.sleep(frameDelayMs - (int) elapsedTime);
				}
			}
		} catch (Exception error) {
		}
	}

	public void keyPressed(int keyCode) {
		lastKeyCode = keyCode;
		// Open menu
		boolean menuPressed = false;
		// Cleared on every key, so a back set by an earlier press or command does not carry over.
		backPressed = false;

		if (keyCode == SoftKeys.leftKey) {
			menuPressed = true;
		}
		if (keyCode == SoftKeys.rightKey) {
			backPressed = true;
		}

		if ((backPressed || menuPressed) && (Game.currentState != Game.stateLoading) && !Game.transitioning) {
			Navigator.show(display, this);
			if (Game.currentState != Game.stateMenu) {
				MainMenu.selected = 0;
				GameScreen.moveMode = GameScreen.MODE_IDLE;
			}
			Game.currentState = Game.stateMenu;
			Gfx.backgroundPending = true;
			menuOpened = true;
		}

		// Game actions are ignored for soft keys. Each direction sets both moveMode and facing, so
		// the last direction pressed wins. FIRE sets only actionMode, which Game's intro screens
		// check.
		if (backPressed != true && menuPressed != true) {

			int keyAction;
			keyAction = getGameAction(keyCode);
			switch (keyAction) {
				case UP:
					GameScreen.moveMode = GameScreen.MODE_FORWARD;
					GameScreen.facing = GameScreen.MODE_FORWARD;
					break;

				case LEFT:
					GameScreen.moveMode = GameScreen.MODE_TURN_LEFT;
					GameScreen.facing = GameScreen.MODE_TURN_LEFT;
					break;

				case RIGHT:
					GameScreen.moveMode = GameScreen.MODE_TURN_RIGHT;
					GameScreen.facing = GameScreen.MODE_TURN_RIGHT;
					break;

				case DOWN:
					GameScreen.moveMode = GameScreen.MODE_SLOW;
					GameScreen.facing = GameScreen.MODE_SLOW;
					break;

				case FIRE:
					GameScreen.actionMode = GameScreen.MODE_SPECIAL;
					break;

				default:
					break;
			}
		}

		if (Game.currentState == Game.stateMenu) {

			// Only the first key seen in stateMenu clears actionMode, which undoes a FIRE set
			// just above.
			if (initialKeyDone == false) {

				GameScreen.actionMode = GameScreen.MODE_IDLE;

			}
			initialKeyDone = true;

		}

		// Key 7 only counts while menu item 6 is selected.
		if (Game.currentState == Game.stateMenu && MainMenu.selected == 6 && keyCode == KEY_NUM7) {
			cheatActivated = true;
		}

	}

	public void keyReleased(int keyCode) {

		// Releases are ignored in the menu and during intros. moveMode returns to idle only if it
		// still holds the released direction. Releasing an older key while a newer one is held
		// therefore keeps the newer movement.
		if ((Game.currentState != Game.stateMenu) && !Game.showIntro) {
			int keyAction;
			keyAction = getGameAction(keyCode);
			switch (keyAction) {
				case UP:

					GameScreen.angleTens = 0;
					if (GameScreen.moveMode == GameScreen.MODE_FORWARD) {
						GameScreen.moveMode = GameScreen.MODE_IDLE;
					}
					break;

				case LEFT:
					GameScreen.angleTens = 6;
					if (GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
						GameScreen.moveMode = GameScreen.MODE_IDLE;
					}
					break;

				case RIGHT:
					GameScreen.angleTens = 9;
					if (GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT) {
						GameScreen.moveMode = GameScreen.MODE_IDLE;
					}
					break;

				case DOWN:
					GameScreen.angleTens = 3;
					if (GameScreen.moveMode == GameScreen.MODE_SLOW) {
						GameScreen.moveMode = GameScreen.MODE_IDLE;
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Clears a square from -100 to 900 on both axes, larger than the screen. Then it centres the
	 * splash on the full height, including the HUD strip: a 100-pixel-wide image on a 240-wide
	 * screen is drawn at x 70.
	 */
	public static void drawSplash() {
		Gfx.graphics.setColor(0, 0, 0); // Draw background
		Gfx.graphics.fillRect(-100, -100, 1000, 1000); // Clear display with black
		Gfx.graphics.setColor(255, 255, 255); // White

		int splashX = Gfx.screenWidth;
		int splashY = Gfx.screenHeight + Gfx.hudHeight;
		int splashHeight = Gfx.images[Gfx.imgSplash].getHeight();
		int splashWidth = Gfx.images[Gfx.imgSplash].getWidth();

		Gfx.drawSpriteFrame(Gfx.imgSplash, splashWidth, splashHeight, (byte) 0,
				splashX / 2 - splashWidth / 2, splashY / 2 - splashHeight / 2
		);
	}

	public static void drawLogo() {
		Gfx.graphics.setColor(0, 0, 0); // Draw background
		Gfx.graphics.fillRect(-100, -100, 1000, 1000); // Clear display with black
		Gfx.graphics.setColor(255, 255, 255); // White

		int logoX = Gfx.screenWidth;
		int logoY = Gfx.screenHeight + Gfx.hudHeight;
		int logoHeight = Gfx.images[Gfx.imgControlBriefing].getHeight();
		int logoWidth = Gfx.images[Gfx.imgControlBriefing].getWidth();

		Gfx.drawSpriteFrame(Gfx.imgControlBriefing, logoWidth, logoHeight, (byte) 0, logoX / 2 - logoWidth / 2,
				logoY / 2 - logoHeight / 2
		);

	}

	public void paint(Graphics graphics) {

		Gfx.tickCounter++;
		// tickCounter is a byte, so it wraps from 127 to -128; Game's modulo tests allow for that.
		if (Gfx.tickCounter > 128 - 1) {
			Gfx.tickCounter = 0;
		}

		// While soft keys are visible or being edited, their drawing replaces the game frame, but
		// the tick still advances.
		if (!SoftKeys.visible && !SoftKeys.editing) {
			Game.renderFrame(graphics);

		} else {
			SoftKeys.paint(graphics);
		}
	}
}
