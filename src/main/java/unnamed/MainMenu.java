/*
 * Runs the title-menu screens as a small state machine that is driven one frame at a time through
 * update(). update() clears the screen and dispatches on the shared byte state to the main menu,
 * about, help, debug or high-score handler. Input arrives as GameScreen.moveMode and actionMode
 * values; each handler consumes these by resetting them to MODE_IDLE, so a key acts once. The
 * about, help and high-score screens build a Form on their first frame, gated by screenFresh, and
 * return to the menu on back or action. Choosing play or a new campaign sets Game into the playing
 * state and prepares a level.
 */
package unnamed;

import ui.Navigator;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

public final class MainMenu{

    public static int cursorX = 5;
    public static int cursorY = 30;
    public static int menuX = 10;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The qualified name reads stateMenu before its own initializer runs, so state gets the
     * default 0. That equals stateMenu's value only because stateMenu is 0.
     */
    public static byte state = MainMenu.stateMenu;
    /**
     * The values 0 to 5 are the codes update() compares against state to choose a screen.
     */
    public static byte stateMenu = 0;
    public static byte stateGame = 1;
    public static byte stateDebug = 2;
    public static byte stateHelp = 3;
    public static byte stateAbout = 4;
    public static byte stateScores = 5;
    /**
     * Recomputed on every update() as screenHeight + hudHeight and used as the vertical reference
     * for the message layout.
     */
    public static int bottomY;
    public static boolean firstRun = true;

    /**
     * Cycles 1, 2, 3, 0 in drawMessage and pushes the selection arrows outward by that many
     * pixels.
     */
    public static int animFrame = 0;
    public static byte spriteFrame = 0;
    public static int spriteX = 0;
    public static int spriteY = 0;

    /**
     * Index into the ten-entry menu built by showMainMenu, which wraps it back into range on every
     * frame.
     */
    public static int selected = 0;
    /**
     * Makes the HUD image build only on the first main-menu frame. Campaign start and continue
     * rebuild it themselves.
     */
    public static boolean menuInit = true;

    /**
     * Created only while the about form is built with cheatActivated set. Its two checkboxes are
     * then read back into Config on every frame.
     */
    public static ChoiceGroup debugChoice;
    /**
     * Shared by the about, help and high-score screens: true means the next frame builds and shows
     * the form. Each of these screens sets it back to true when it exits.
     */
    public static boolean screenFresh = true;

    /**
     * Has no body. showMainMenu calls it on every frame.
     */
    public static void reset() {}

    /**
     * Updates Main-Menu
     */
    public static void update()
    {
        // The screen size is copied on every frame, so a size change in Gfx takes effect on the
        // next frame.
        MainMenu.screenWidth = Gfx.screenWidth;
        MainMenu.screenHeight = Gfx.screenHeight;
        bottomY = Gfx.screenHeight+Gfx.hudHeight;


        // This clears the Screen
        Gfx.clearScreen(Gfx.modeMenu);

        // These are separate ifs, not else-ifs. When the menu switches state to help, about, debug
        // or scores, that screen runs in the same update() call. Returning to the menu from one of
        // them only shows on the next call.
        if (state == stateMenu) {
           MainMenu.showMainMenu();
        }

        if (state == stateAbout) {
           MainMenu.showAbout();
        }

        if (state == stateHelp) {
           MainMenu.showHelp();
        }

        if (state == stateDebug) MainMenu.showDebugOptions();

        if (state == stateScores) {
           MainMenu.showHighScores();
        }

    }

    /**
     * For example, a width of 176, screenHeight 100 and hudHeight 10 give bottomY 110 and a sum of
     * 210, which meets the thresholds. On such a screen the text is drawn only once
     * Config.menuOpened is already true, because this path never sets it.
     */
    public static void showMessage(String text) {

        // A message is skipped and closed when the screen meets either size threshold and no
        // message is already open; otherwise menuOpened is set and the text drawn.
        if(MainMenu.screenWidth >= 176 && MainMenu.screenHeight + MainMenu.bottomY >= 208) {
            if (!Config.menuOpened) {
                Config.drawSplash();
                return;
            }
        }
        if(MainMenu.screenWidth >= 132 && MainMenu.screenHeight + MainMenu.bottomY >= 156) {
            if (!Config.menuOpened) {
                Config.drawSplash();
                return;
            }
        }
        Config.menuOpened = true;
        drawMessage(text);
    }

    /**
     * Draws a Message to the Screen
     * @param text Text to draw
     */
    public static void drawMessage(String text) {
        int w;
        int h;
        int x = 10;
        int y = 10;
        int textLen;
        int textLineHeight;
        int textPosX;
        int textPosY;
        int boxPosX;
        int boxPosY;
        int arrowSide;
        int arrowLeftX;
        int arrowRightX;
        int arrowY;

        Gfx.updateBackground();
        // Draw message box
        w = 95; h = 43;
        // The 95 by 43 box is centred horizontally: a width of 176 gives 88 - 47 = 41.
        boxPosX = MainMenu.screenWidth/2 - w/2;

        textLineHeight = 20;

        // These two branches cover every height, so boxPosY is always set: either 20% of bottomY
        // on tall screens or a fixed 10 on short ones.
        if (MainMenu.screenHeight >= 128) {
            // Integer percentage: a bottomY of 208 gives 208 * 20 / 100 = 41.
            boxPosY = (MainMenu.bottomY * textLineHeight)/100;
            Gfx.drawSpriteFrame(Gfx.imgScarcsLogo, w, h,
                    (byte)0, boxPosX, boxPosY);

            // Advances the animated sprite's frame on every call. Gfx.cycleFrame decides how it
            // wraps.
            spriteFrame = Gfx.cycleFrame(spriteFrame, 0, 1, 3);
            spriteX = MainMenu.screenWidth/2 - 16;
            spriteY = MainMenu.screenHeight/2 + 10;
            // Each axis gets a random offset whose sign is flipped at random, so the sprite
            // jitters around a point 16 pixels left of centre and 10 pixels below the middle.
            int move = Gfx.randomUpTo(1);
            int move2 = Gfx.randomUpTo(1);
        
            if (Gfx.randomUpTo(1) == 0) move *= -1;
            if (Gfx.randomUpTo(1) == 0) move2 *= -1;
            spriteX = spriteX + move;
            spriteY = spriteY + move2;
            Gfx.drawSpriteFrame(Gfx.imgQiooC, 33, 24,
                                spriteFrame, spriteX, spriteY);
            y = boxPosY + h - 18;
        }

        // On screens shorter than 128 the text sits 10 pixels above bottomY rather than at 80% of
        // it.
        if (MainMenu.screenHeight < 128) {
            boxPosY = 10;
            Gfx.drawSpriteFrame(Gfx.imgScarcsLogo, w, h,
            (byte)0, boxPosX, boxPosY);
            y = MainMenu.bottomY - 10;
        }

        textLen = text.length();

        // Centres the text by its width in fixed-width characters: 4 characters at a charWidth of
        // 6 on a 176-wide screen start at 88 - 12 = 76.
        textPosX = MainMenu.screenWidth/2 - (textLen*Gfx.charWidth)/2;
        textLineHeight = 20;
        // On tall screens this puts the text at 80% of bottomY; for 208 that is 208 - 41 = 167.
        if (MainMenu.screenHeight < 128) textPosY = y;
        else textPosY = bottomY - (bottomY * textLineHeight)/100;
        arrowSide = 15;
        // Centres the 15-pixel arrow vertically on a line charAdvance high. The left arrow ends
        // where the text starts and the right arrow begins where it ends.
        arrowY = textPosY + Gfx.charAdvance/2 - arrowSide/2;
        arrowLeftX = textPosX - arrowSide;
        arrowRightX = textPosX + (textLen*Gfx.charWidth);

        // Animates arrows
        animFrame++;
        if (animFrame > 3) animFrame = 0;
        arrowLeftX -= animFrame;
        arrowRightX += animFrame;

        Gfx.drawSpriteFrame(Gfx.imgMenuLeft, arrowSide, arrowSide,
                                    (byte)0, arrowLeftX, arrowY);
        Gfx.drawBitmapText(text, textPosX, textPosY);
        Gfx.drawSpriteFrame(Gfx.imgMenuRight, arrowSide, arrowSide,
                                    (byte)0, arrowRightX, arrowY);
    }


    public static void showMainMenu()
    {

       // Building the HUD image only once keeps the per-frame menu work light.
       if (menuInit) {
           Gfx.buildHudImage();
           menuInit = false;
        }

        // A back press has no meaning on the main menu, so a stale one is dropped on every frame
        // before the sub-screens can see it.
        Config.backPressed = false;
        MainMenu.reset();

        String tmpString = "";
        String soundMSG;
        String modeMSG;
        String[] menu;

        // The labels are rebuilt on every frame, so toggling sound or mode changes the visible
        // text on the next frame.
        if (SoundPlayer.soundEnabled) soundMSG = Strings.optionOn;
        else soundMSG = Strings.optionOff;

        if (Config.easyMode) modeMSG = "Easy";
        else modeMSG = "Hard";

        menu = new String[] {
            "Play/Continue",
            Strings.newCampaignLabel,
            Strings.soundLabel+": "+soundMSG,
            "Mode: "+modeMSG,
            "MenuKeys",
            Strings.highscoresLabel,
            Strings.helpLabel,
            Strings.aboutLabel,
            Strings.exitLabel,
            "Debug",
        };

        // Index positions are fixed: 0 play, 1 new campaign, 2 sound, 3 mode, 4 keys, 5 scores, 6
        // help, 7 about, 8 exit, 9 debug. The action code below relies on this order.
        if (Config.cheatActivated) menu[1] = Strings.newGameLabel;

        // The play label depends on whether a game is running and on whether the campaign is past
        // level 1.
        if (Game.inGame) {
            menu[0] = Strings.continueLabel;
        } else {
            if (Level.currentLevel == 1) menu[0] = Strings.playLabel;
            else {
                menu[0] = Strings.continueGameLabel;
                if (Config.cheatActivated) menu[0] = Strings.continueLabel;
            }
            // While no game is running, score and lives go back to 0 and 2 on every menu frame.
            GameScreen.score = 0;
            GameScreen.lives = 2;
        }

        // The entry is drawn before the selection moves, so a left or right press shows on the
        // next frame. pre keeps the old index for the low-memory skip below.
        MainMenu.showMessage(menu[selected]);

        int pre = selected;
        if (GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
            selected--;
            GameScreen.moveMode = GameScreen.MODE_IDLE;
        }

        if (GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT) {
            selected++;
            GameScreen.moveMode = GameScreen.MODE_IDLE;
        }

        // The "Debug" entry is only reachable with debugging enabled
        if (Config.cheatActivated) {

            if (selected < 0) selected = menu.length-1;
            if (selected >= menu.length) selected = 0;
        } else {
            // Without the cheat the range is 0 to 8: stepping left from 0 gives -1, which becomes
            // 8 (Exit), and stepping right from 8 gives 9, which becomes 0.
            if (selected < 0) selected = menu.length-2;
            if (selected >= menu.length-1) selected = 0;
        }

        // With lowMemoryMode the sound entry is stepped over: arriving at 2 from 1 jumps to 3, from 3
        // jumps back to 1. This runs after wrapping, so it sees an in-range index.
        if (Config.lowMemoryMode && selected == 2) {
          if (pre == 1) selected = 3;
          if (pre == 3) selected = 1;
        }

        // The action applies to the index after this frame's move has been handled.
        if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
            // Continue or play: loads the help text and enters the playing state. On the first run
            // at level 1 it also hides the HUD, shows the start prompt and loads the help text
            // again with a scroll offset of 10.
            if (selected == 0) {
                Gfx.clearScreen(Gfx.modeDark);
                Gfx.pageNumber = 1;
                Gfx.scrollReset = true;
                new TextLoader().loadText(Strings.languagePrefix +"help.txt");
                if (Level.currentLevel == 1 && MainMenu.firstRun) {
                    Gfx.hudEnabled = false;
                    Game.showStartPrompt = true;
                    Gfx.scrollOffset = 10;
                    new TextLoader().loadText(Strings.languagePrefix+"help.txt");
                    MainMenu.firstRun = false;
                }
                if (!Config.menuHidden)
                    Config.instance.addCommand(Config.menuCommand);
                Game.currentState = Game.statePlaying;
                // Maps angleTens to a starting direction: 0 to 1 slow, 2 to 3 left, 4 to 5
                // forward, 6 to 7 right. For example, 4 gives MODE_FORWARD. Values above 7 leave
                // moveMode and facing unchanged.
                if (GameScreen.angleTens <= 1) {
                    GameScreen.moveMode = GameScreen.MODE_SLOW;
                    GameScreen.facing = GameScreen.MODE_SLOW;
                } else if (GameScreen.angleTens <= 3) {
                    GameScreen.moveMode = GameScreen.MODE_TURN_LEFT;
                    GameScreen.facing = GameScreen.MODE_TURN_LEFT;
                } else if (GameScreen.angleTens <= 5) {
                    GameScreen.moveMode = GameScreen.MODE_FORWARD;
                    GameScreen.facing = GameScreen.MODE_FORWARD;
                } else if (GameScreen.angleTens <= 7) {
                    GameScreen.moveMode = GameScreen.MODE_TURN_RIGHT;
                    GameScreen.facing = GameScreen.MODE_TURN_RIGHT;
                }
                // A fresh start prepares the level. A resumed game only reloads the current
                // level's background.
                if (!Game.inGame)
                    Game.preloader.prepareLevel();
                else
                    Scores.loadBackground(Level.currentLevel);

                Gfx.buildHudImage();
            }

            if (selected == 1) {
                    
                Gfx.clearScreen(Gfx.modeDark);
                Gfx.pageNumber = 1;
                Gfx.scrollReset = true;

                // Past level 1 a confirmation form is shown, such as a question naming level 3.
                // Its OK and back commands go to Config.instance's listener, and this code does
                // not start the game itself.
                if(Level.currentLevel > 1) {
                    Form newCampaignForm = new Form(Strings.attentionTitle);

                    String questionString = Strings.newCampaignWarning +
                                Level.currentLevel + Strings.levelQuestionSuffix;

                    newCampaignForm.append(questionString);
                    newCampaignForm.addCommand(Config.backCommand);
                    newCampaignForm.addCommand(Config.okCommand);
                    newCampaignForm.setCommandListener(Config.instance);
                    Navigator.show(Config.display, newCampaignForm);
                } else {
                    startGame();
                }

            }

            // Turning sound off also stops playback, and the new setting is written through
            // Gfx.saveRecords.
            if (selected == 2) {
                if (SoundPlayer.soundEnabled) {
                    SoundPlayer.soundEnabled = false;
                    SoundPlayer.stop();
                } else {
                    SoundPlayer.soundEnabled = true;
                }
                Gfx.saveRecords(Gfx.saveSound);
            }
            // Flips the difficulty and saves it with the saveCleared record.
            if (selected == 3) {
                if (Config.easyMode) {
                    Config.easyMode = false;
                } else {
                    Config.easyMode = true;
                }
                Gfx.saveRecords(Gfx.saveCleared);
            }

            // Enters key editing with no key recorded yet.
            if (selected == 4) {
                SoftKeys.editing = true;
                Config.lastKeyCode = SoftKeys.noKey;
            }

            // Scores, help and about only switch state. Because of the order of update(), the new
            // screen runs in this same call. The sleep pauses for 100 ms, and an interruption is
            // ignored.
            if (selected == 5) {
                state = stateScores;
                try {
                        Thread.sleep(100);
                } catch(Exception e) { }
            }

            if (selected == 6) {
                state = stateHelp;
                try {
                        Thread.sleep(100);
                } catch(Exception e) { }
            }

            if (selected == 7) {
                state = stateAbout;
                try {
                    Thread.sleep(100);
                } catch(Exception e) { }
            }

            if (selected == 8) Navigator.changeState(4);

            // The back command added here is removed again when the debug screen exits on back.
            if (selected == 9) {
                state = stateDebug;
                if (!Config.menuHidden) Config.instance.addCommand(Config.backCommand);
                try {
                    Thread.sleep(100);
                } catch(Exception e) { }
            }
            // Reset
            GameScreen.actionMode = GameScreen.MODE_IDLE;

        }

    }


    public static void showAbout()
    {
        // The form is built once per visit. Later frames only sync the debug checkboxes and watch
        // for exit.
        if (screenFresh) {

            new TextLoader().loadText(Strings.languagePrefix+"about.txt");
            screenFresh = false;
            Form aboutForm = new Form(Strings.aboutLabel);
            aboutForm.append("" + TextLoader.textBuffer);

            // The two checkboxes start from the current Config values, so opening the screen
            // changes nothing by itself.
            if (Config.cheatActivated) {
                debugChoice = new ChoiceGroup("Debug II:", ChoiceGroup.MULTIPLE);
                debugChoice.append("invulnerable", null);
                debugChoice.append("CheckCol", null);
                aboutForm.append(debugChoice);

                if (Config.invulnerable) debugChoice.setSelectedIndex(0, true);
                else debugChoice.setSelectedIndex(0, false);

                if (Config.checkCollisions) {
                    debugChoice.setSelectedIndex(1, true);
                } else {
                    debugChoice.setSelectedIndex(1, false);
                }
            }

            aboutForm.addCommand(Config.backCommand);
            aboutForm.setCommandListener(Config.instance);
            Navigator.show(Config.display, aboutForm);
        }

            // Copies the checkbox states into Config on every frame, so a toggle takes effect
            // while the form is still open.
            if (Config.cheatActivated) {
                Config.invulnerable = debugChoice.isSelected(0);
                Config.checkCollisions = debugChoice.isSelected(1);
            }
            
        // Either a back command or the action key leaves. The loaded text is dropped and
        // screenFresh is set so the next visit reloads the file.
        if (Config.backPressed || GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
            state = stateMenu;
            Config.backPressed = false;
            GameScreen.actionMode = GameScreen.MODE_IDLE;
            // Reset
            TextLoader.textBuffer = null;
            screenFresh = true;
        }

    }

    public static void showHelp()
    {

         // Works the same way as showAbout without the debug checkboxes: it loads help.txt, shows
         // it in a Form and returns to the menu on back or action.
         if (screenFresh) {
            
            new TextLoader().loadText(Strings.languagePrefix+"help.txt");
            screenFresh = false;
            Form helpForm = new Form(Strings.helpLabel);
            helpForm.append("" + TextLoader.textBuffer);
            helpForm.addCommand(Config.backCommand);
            helpForm.setCommandListener(Config.instance);
            Navigator.show(Config.display, helpForm);
        }

        if (Config.backPressed || GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
            state = stateMenu;
            GameScreen.actionMode = GameScreen.MODE_IDLE;
            Config.backPressed = false;
            // Reset
            TextLoader.textBuffer = null;
            screenFresh = true;
        }

    }

    public static void showDebugOptions()
    {
            
        // Redraws the whole list on every frame. The title is at y 10, the options are at 20 to
        // 120 in steps of 10, and the device line is at 130.
        Gfx.clearScreen(Gfx.modeMenu);

        int row = 10;
        
        Gfx.drawBitmapText("Debug-Options:", MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("Add Speed: "+Config.speedBonus, MainMenu.menuX, row);

        row += 10;
        Gfx.drawBitmapText("Level: <-"+Level.currentLevel+"->", MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("ShowHeap: "+Config.showHeap, MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("CheckCol: "+Config.checkCollisions, MainMenu.menuX, row);
             row += 10;
        Gfx.drawBitmapText("SpdPlyer: "+Config.playerSpeed, MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("Invuln: "+Config.invulnerable, MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("showFPS: "+Config.showFps, MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("THDDelay: <-"+Config.frameDelayMs+"->", MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("DBM-BOOST: "+Config.dbmBoost, MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("DBM-Stripes: "+Extras.drawEdges, MainMenu.menuX, row);
        row += 10;
        Gfx.drawBitmapText("CheckBorders: "+Config.checkBorders, MainMenu.menuX, row);
        row += 10;

        Gfx.drawBitmapText("Device: "+System.getProperty("microedition.platform"),
        MainMenu.menuX, row);

        // MODE_SLOW moves the cursor up and MODE_FORWARD moves it down, one 10-pixel row at a
        // time.
        if (GameScreen.moveMode == GameScreen.MODE_SLOW) {
            cursorY -= 10;
            GameScreen.moveMode = GameScreen.MODE_IDLE;
        }

        if (GameScreen.moveMode == GameScreen.MODE_FORWARD) {
            cursorY += 10;
            GameScreen.moveMode = GameScreen.MODE_IDLE;
        }

        // The cursor wraps between 20 and 120, so the title and device lines are never selectable.
        // Each row below compares cursorY exactly, so the cursor must stay on a multiple of 10.
        if (cursorY < 20) cursorY = 120;
        if (cursorY > 120) cursorY = 20;

        Gfx.drawBitmapText(">", MainMenu.cursorX-2, MainMenu.cursorY);

        // Each toggle row acts only on MODE_SPECIAL and consumes it. Add Speed flips between 0 and
        // 1, and any other value becomes 0.
        if (MainMenu.cursorY == 20) {
            if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Config.speedBonus == 0)
                    Config.speedBonus = 1;
                else
                    Config.speedBonus = 0;
            }
        }

        // Level row: left/right step the level with wrap between 1 and Level.levelCount and reload it.
        // Lives, score and game state are reset whenever the cursor rests on this row, even
        // without a key press.
        if (MainMenu.cursorY == 30) {

            if (GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
                GameScreen.moveMode = GameScreen.MODE_IDLE;
                Level.currentLevel--;
                if (Level.currentLevel < 1) Level.currentLevel = Level.levelCount;
                Game.preloader.prepareLevel();
            }   

            if (GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT) {
                GameScreen.moveMode = GameScreen.MODE_IDLE;
                Level.currentLevel++;
                if (Level.currentLevel > Level.levelCount) Level.currentLevel = 1;
                Game.preloader.prepareLevel();
            }
            GameScreen.lives = 2;
            GameScreen.score = 0;
            Game.inGame = false;

            // Reset
            GameScreen.actionMode = GameScreen.MODE_IDLE;
        }

        if (MainMenu.cursorY == 40) {
            if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Config.showHeap)
                    Config.showHeap = false;
                else
                    Config.showHeap = true;
            }
        }

        if (MainMenu.cursorY == 50) {
            if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Config.checkCollisions)
                    Config.checkCollisions = false;
                else
                    Config.checkCollisions = true;
            }
        }

        if (MainMenu.cursorY == 60) {
                if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                // Flips player speed between 3 and 2. Any value other than 3 becomes 3.
                if (Config.playerSpeed == 3)
                    Config.playerSpeed = 2;
                else
                    Config.playerSpeed = 3;
            }
        }

        if (MainMenu.cursorY == 70) {
                if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Config.invulnerable)
                    Config.invulnerable = false;
                else
                    Config.invulnerable = true;
            }
        }

        if (MainMenu.cursorY == 80) {
                if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Config.showFps)
                    Config.showFps = false;
                else
                    Config.showFps = true;
            }
        }


        // The frame delay steps by 1 with a floor of 1 and no upper limit. The action key is
        // cleared here whether or not it was pressed.
        if (MainMenu.cursorY == 90) {

            if (GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
                GameScreen.moveMode = GameScreen.MODE_IDLE;
                Config.frameDelayMs--;
                if (Config.frameDelayMs < 1) Config.frameDelayMs = 1;
            }

            if (GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT) {
                GameScreen.moveMode = GameScreen.MODE_IDLE;
                Config.frameDelayMs++;
            }

            GameScreen.actionMode = GameScreen.MODE_IDLE;
        }

        if (MainMenu.cursorY == 100) {
                if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Config.dbmBoost)
                    Config.dbmBoost = false;
                else
                    Config.dbmBoost = true;
                // Calls prepareLevel again right after the toggle, in the same frame. Row 110 does
                // the same.
                Game.preloader.prepareLevel();
            }
        }

        if (MainMenu.cursorY == 110) {
                if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Extras.drawEdges)
                    Extras.drawEdges = false;
                else
                    Extras.drawEdges = true;
                Game.preloader.prepareLevel();
            }
        }

        // The last selectable row. The cursor wraps from here back to 20.
        if (MainMenu.cursorY == 120) {
                if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Config.checkBorders)
                    Config.checkBorders = false;
                else
                    Config.checkBorders = true;
            }
        }

    // Softkeys Not required
        if (Config.menuHidden) Gfx.drawBitmapText("Back", 5,
        Gfx.screenHeight - Gfx.charAdvance - 5);

        // Leaving debug saves the level and sound records and removes the back command added on
        // entry.
        if(Config.backPressed) {
            state = stateMenu;
            Config.backPressed = false;
            Gfx.saveRecords(Gfx.saveMain);
            Gfx.saveRecords(Gfx.saveSound);
            if(!Config.menuHidden)
                Config.instance.removeCommand(Config.backCommand);
        }
    }

    public static void showHighScores()
    {

         // Builds ten lines such as "1. <name>: <score>" from Gfx.highScoreNames and
         // Gfx.highScores, so both arrays need at least ten entries.
         if (screenFresh) {
            Form highScoresForm = new Form(Strings.highscoresLabel);
            StringBuffer scoresStr = new StringBuffer();
            int i = 0;
            while (i < 10) {
                scoresStr.append((i+1) + ". " +
                Gfx.highScoreNames[i]+": "+
                Gfx.highScores[i] + "\n");
                i++;
            }
            highScoresForm.append("" + scoresStr);
            highScoresForm.addCommand(Config.backCommand);
            highScoresForm.setCommandListener(Config.instance);
            Navigator.show(Config.display, highScoresForm);
            screenFresh = false;
        }
      
        // On exit only screenFresh is reset, because this screen loads no text into
        // TextLoader.textBuffer.
        if (Config.backPressed || GameScreen.actionMode == GameScreen.MODE_SPECIAL) {       
            state = stateMenu;
            GameScreen.actionMode = GameScreen.MODE_IDLE;
            // Reset
            screenFresh = true;
            Config.backPressed = false;

        }

    }

    /**
     * Starts a new campaign from level 1 with fresh score, lives and rescue count, showing the help
     * screen before play.
     */
    public static void startGame() {
        // The rescue count, start prompt, intro flag and hidden HUD are set before the help text
        // loads, so play begins with the help screen.
        GameScreen.rescuedCount = 0;
        Game.showStartPrompt = true;
        Game.showIntro = true;
        Gfx.hudEnabled = false;
        Gfx.scrollOffset = 10;
        new TextLoader().loadText(Strings.languagePrefix+"help.txt");
        if (!Config.menuHidden)
            Config.instance.addCommand(Config.menuCommand);
        Game.currentState = Game.statePlaying;
        
        // Uses the same angleTens mapping as the continue path in showMainMenu.
        if (GameScreen.angleTens <= 1) {
            GameScreen.moveMode = GameScreen.MODE_SLOW;
            GameScreen.facing = GameScreen.MODE_SLOW;
        } else if (GameScreen.angleTens <= 3) {
            GameScreen.moveMode = GameScreen.MODE_TURN_LEFT;
            GameScreen.facing = GameScreen.MODE_TURN_LEFT;
        } else if (GameScreen.angleTens <= 5) {
            GameScreen.moveMode = GameScreen.MODE_FORWARD;
            GameScreen.facing = GameScreen.MODE_FORWARD;
        } else if (GameScreen.angleTens <= 7) {
            GameScreen.moveMode = GameScreen.MODE_TURN_RIGHT;
            GameScreen.facing = GameScreen.MODE_TURN_RIGHT;
        }

        // The level is set to 1 before prepareLevel, so the level that gets prepared is the first
        // one.
        Level.currentLevel = 1;
        GameScreen.score = 0;

        GameScreen.lives = 2;

        Game.preloader.prepareLevel();

    }
    
}
