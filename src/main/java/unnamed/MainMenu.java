package unnamed;

import navigation.Navigator;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

public final class MainMenu{

    public static int cursorX = 5;
    public static int cursorY = 30;
    public static int menuX = 10;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Initialised from stateMenu before that field's own initialiser runs; it only equals the menu
     * state because stateMenu's default value is also 0.
     */
    public static byte state = MainMenu.stateMenu;
    public static byte stateMenu = 0;
    public static byte stateGame = 1;
    public static byte stateDebug = 2;
    public static byte stateHelp = 3;
    public static byte stateAbout = 4;
    public static byte stateScores = 5;
    public static int bottomY;
    public static boolean firstRun = true;

    public static int animFrame = 0;
    public static byte spriteFrame = 0;
    public static int spriteX = 0;
    public static int spriteY = 0;

    public static int selected = 0;
    public static boolean menuInit = true;

    public static ChoiceGroup debugChoice;
    public static boolean screenFresh = true;

    public static void reset() {}

    /**
     * Updates Main-Menu
     */
    public static void update()
    {
        MainMenu.screenWidth = Gfx.width;
        MainMenu.screenHeight = Gfx.height;
        bottomY = Gfx.height+Gfx.offsetY;


        // This clears the Screen
        Gfx.fillBackground(Gfx.BACKGROUND);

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

    public static void showMessage(String text) {

        // A message is skipped and closed when the screen meets either size threshold and no
        // message is already open; otherwise messageOpen is set and the text drawn.
        if(MainMenu.screenWidth >= 176 && MainMenu.screenHeight + MainMenu.bottomY >= 208) {
            if (!Config.messageOpen) {
                Config.closeMessage();
                return;
            }
        }
        if(MainMenu.screenWidth >= 132 && MainMenu.screenHeight + MainMenu.bottomY >= 156) {
            if (!Config.messageOpen) {
                Config.closeMessage();
                return;
            }
        }
        Config.messageOpen = true;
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

        Gfx.beginDraw();
        // Draw message box
        w = 95; h = 43;
        boxPosX = MainMenu.screenWidth/2 - w/2;

        textLineHeight = 20;

        if (MainMenu.screenHeight >= 128) {
            // Box top sits at 20% of bottomY, reusing textLineHeight (20) as the percentage; e.g.
            // bottomY 200 gives boxPosY 40.
            boxPosY = (MainMenu.bottomY * textLineHeight)/100;
            Gfx.drawRegion(Gfx.PANEL, w, h,
                    (byte)0, boxPosX, boxPosY);

            spriteFrame = Gfx.nextFrame(spriteFrame, 0, 1, 3);
            spriteX = MainMenu.screenWidth/2 - 16;
            spriteY = MainMenu.screenHeight/2 + 10;
            // Each offset is random(1) with a random sign, giving a small jitter around the
            // sprite's base position every frame.
            int move = Gfx.random(1);
            int move2 = Gfx.random(1);
        
            if (Gfx.random(1) == 0) move *= -1;
            if (Gfx.random(1) == 0) move2 *= -1;
            spriteX = spriteX + move;
            spriteY = spriteY + move2;
            Gfx.drawRegion(Gfx.ANIM_SHEET, 33, 24,
                                spriteFrame, spriteX, spriteY);
            y = boxPosY + h - 18;
        }

        if (MainMenu.screenHeight < 128) {
            boxPosY = 10;
            Gfx.drawRegion(Gfx.PANEL, w, h,
            (byte)0, boxPosX, boxPosY);
            y = MainMenu.bottomY - 10;
        }

        textLen = text.length();

        // Centres the text assuming a fixed character width; e.g. width 176, 10 chars of width 6
        // gives 88 - 30 = 58.
        textPosX = MainMenu.screenWidth/2 - (textLen*Gfx.charWidth)/2;
        textLineHeight = 20;
        if (MainMenu.screenHeight < 128) textPosY = y;
        else textPosY = bottomY - (bottomY * textLineHeight)/100;
        arrowSide = 15;
        // Vertically centres the 15-pixel arrow icons on the text line.
        arrowY = textPosY + Gfx.lineHeight/2 - arrowSide/2;
        arrowLeftX = textPosX - arrowSide;
        arrowRightX = textPosX + (textLen*Gfx.charWidth);

        // Animates arrows
        animFrame++;
        // animFrame cycles 0..3, so the arrows drift outward by up to 3 pixels and then snap back.
        if (animFrame > 3) animFrame = 0;
        arrowLeftX -= animFrame;
        arrowRightX += animFrame;

        Gfx.drawRegion(Gfx.ICON_LEFT, arrowSide, arrowSide,
                                    (byte)0, arrowLeftX, arrowY);
        Gfx.drawString(text, textPosX, textPosY);
        Gfx.drawRegion(Gfx.ICON_RIGHT, arrowSide, arrowSide,
                                    (byte)0, arrowRightX, arrowY);
    }


    public static void showMainMenu()
    {

       if (menuInit) {
           Gfx.resetScreen();
           menuInit = false;
        }

        Config.backPressed = false;
        MainMenu.reset();

        String tmpString = "";
        String soundMSG;
        String modeMSG;
        String[] menu;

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

        // Debug-only override of the "new campaign" label when cheats are on.
        if (Config.cheatEnabled) menu[1] = Strings.newGameLabel;

        if (Game.gameInProgress) {
            menu[0] = Strings.continueLabel;
        } else {
            // With no game running, level 1 means a fresh start; any later level offers to
            // continue. Score and lives are reset here each frame while no game runs.
            if (Level.currentLevel == 1) menu[0] = Strings.playLabel;
            else {
                menu[0] = Strings.continueGameLabel;
                if (Config.cheatEnabled) menu[0] = Strings.continueLabel;
            }
            GameScreen.score = 0;
            GameScreen.lives = 2;
        }

        // The label is drawn before the selection is moved, so a key press shows on the following
        // frame.
        MainMenu.showMessage(menu[selected]);

        // The index before this frame's step, needed to tell which direction the cursor came from
        // when skipping the sound entry below.
        int pre = selected;
        if (GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT) {
            selected--;
            GameScreen.moveMode = GameScreen.MODE_IDLE;
        }

        if (GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
            selected++;
            GameScreen.moveMode = GameScreen.MODE_IDLE;
        }

        // The "Debug" entry is only reachable with debugging enabled
        if (Config.debugEnabled) {

            if (selected < 0) selected = menu.length-1;
            if (selected >= menu.length) selected = 0;
        } else {
            // Without debugging the last entry, "Debug", is skipped: wrapping upward lands on
            // menu.length-2 (8, "Exit") and stepping past it returns to 0.
            if (selected < 0) selected = menu.length-2;
            if (selected >= menu.length-1) selected = 0;
        }

        // With fastLevels the sound entry is stepped over: arriving at 2 from 1 jumps to 3, from 3
        // jumps back to 1. This runs after wrapping, so it sees an in-range index.
        if (Config.fastLevels && selected == 2) {
          if (pre == 1) selected = 3;
          if (pre == 3) selected = 1;
        }

        // Menu entries act only on the special action; indices below must match the order of the
        // menu array.
        if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
            if (selected == 0) {
                Gfx.clearScreen();
                Gfx.fontStyle = 1;
                Gfx.fontSet = true;
                // Help text is loaded on every play; on the first run at level 1 it is loaded
                // again with the help screen flagged pending.
                new TextLoader().load(Strings.languagePrefix +"help.txt");
                if (Level.currentLevel == 1 && MainMenu.firstRun) {
                    Gfx.hudEnabled = false;
                    Game.helpPending = true;
                    Gfx.lineSpacing = 10;
                    new TextLoader().load(Strings.languagePrefix+"help.txt");
                    MainMenu.firstRun = false;
                }
                if (!Config.noSoftKeys)
                    Config.gameCanvas.addCommand(Config.resumeCommand);
                Game.startLevel = Game.defaultStart;
                // angleTens buckets choose the starting direction: 0-1, 2-3, 4-5, 6-7. Values
                // above 7 leave moveMode and facing unchanged.
                if (GameScreen.angleTens <= 1) {
                    GameScreen.moveMode = GameScreen.MODE_SLOW;
                    GameScreen.facing = GameScreen.MODE_SLOW;
                } else if (GameScreen.angleTens <= 3) {
                    GameScreen.moveMode = GameScreen.MODE_TURN_RIGHT;
                    GameScreen.facing = GameScreen.MODE_TURN_RIGHT;
                } else if (GameScreen.angleTens <= 5) {
                    GameScreen.moveMode = GameScreen.MODE_FORWARD;
                    GameScreen.facing = GameScreen.MODE_FORWARD;
                } else if (GameScreen.angleTens <= 7) {
                    GameScreen.moveMode = GameScreen.MODE_TURN_LEFT;
                    GameScreen.facing = GameScreen.MODE_TURN_LEFT;
                }
                // A new game loads the level; a running game resumes the current level instead.
                if (!Game.gameInProgress)
                    Game.levelLoader.load();
                else
                    Scores.startLevel(Level.currentLevel);

                Gfx.resetScreen();
            }

            if (selected == 1) {
                    
                Gfx.clearScreen();
                Gfx.fontStyle = 1;
                Gfx.fontSet = true;

                // Past level 1 a confirmation form is shown instead of starting, since a new
                // campaign would discard progress; its commands are handled by the game canvas.
                if(Level.currentLevel > 1) {
                    Form newCampaignForm = new Form(Strings.attentionTitle);

                    String questionString = Strings.newCampaignWarning +
                                Level.currentLevel + Strings.levelQuestionSuffix;

                    newCampaignForm.append(questionString);
                    newCampaignForm.addCommand(Config.backCommand);
                    newCampaignForm.addCommand(Config.cancelCommand);
                    newCampaignForm.setCommandListener(Config.gameCanvas);
                    Navigator.show(Config.display, newCampaignForm);
                } else {
                    startGame();
                }

            }

            if (selected == 2) {
                if (SoundPlayer.soundEnabled) {
                    SoundPlayer.soundEnabled = false;
                    SoundPlayer.stop();
                } else {
                    SoundPlayer.soundEnabled = true;
                }
                Gfx.refreshItem(Gfx.ITEM_SOUND);
            }
            if (selected == 3) {
                if (Config.easyMode) {
                    Config.easyMode = false;
                } else {
                    Config.easyMode = true;
                }
                Gfx.refreshItem(Gfx.ITEM_MODE);
            }

            if (selected == 4) {
                SoftKeys.editing = true;
                Config.noKey = SoftKeys.noKey;
            }

            if (selected == 5) {
                state = stateScores;
                // The short pause keeps the same key press from being read again by the screen
                // just entered. Interruption is ignored.
                try {
                        Config.gameCanvas.thread.sleep(100);
                } catch(Exception e) { }
            }

            if (selected == 6) {
                state = stateHelp;
                try {
                        Config.gameCanvas.thread.sleep(100);
                } catch(Exception e) { }
            }

            if (selected == 7) {
                state = stateAbout;
                try {
                    Config.gameCanvas.thread.sleep(100);
                } catch(Exception e) { }
            }

            // Exit entry.
            if (selected == 8) Navigator.exit(4);

            // The back command is added so the debug screen can return to the menu.
            if (selected == 9) {
                state = stateDebug;
                if (!Config.noSoftKeys) Config.gameCanvas.addCommand(Config.backCommand);
                try {
                    Config.gameCanvas.thread.sleep(100);
                } catch(Exception e) { }
            }
            // Reset
            GameScreen.actionMode = GameScreen.MODE_IDLE;

        }

    }


    public static void showAbout()
    {
        // screenFresh makes the form build once per visit; it is set back to true on leaving so
        // the next visit rebuilds it.
        if (screenFresh) {

            new TextLoader().load(Strings.languagePrefix+"about.txt");
            screenFresh = false;
            Form aboutForm = new Form(Strings.aboutLabel);
            aboutForm.append("" + TextLoader.text);

            if (Config.debugEnabled) {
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
            aboutForm.setCommandListener(Config.gameCanvas);
            Navigator.show(Config.display, aboutForm);
        }

            // Copies the checkbox state into the config every frame while the form is open; relies
            // on debugChoice having been created while debugging was enabled.
            if (Config.debugEnabled) {
                Config.invulnerable = debugChoice.isSelected(0);
                Config.checkCollisions = debugChoice.isSelected(1);
            }
            
        if (Config.backPressed || GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
            state = stateMenu;
            Config.backPressed = false;
            GameScreen.actionMode = GameScreen.MODE_IDLE;
            // Reset
            TextLoader.text = null;
            screenFresh = true;
        }

    }

    public static void showHelp()
    {

         if (screenFresh) {
            
            new TextLoader().load(Strings.languagePrefix+"help.txt");
            screenFresh = false;
            Form helpForm = new Form(Strings.helpLabel);
            helpForm.append("" + TextLoader.text);
            helpForm.addCommand(Config.backCommand);
            helpForm.setCommandListener(Config.gameCanvas);
            Navigator.show(Config.display, helpForm);
        }

        if (Config.backPressed || GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
            state = stateMenu;
            GameScreen.actionMode = GameScreen.MODE_IDLE;
            Config.backPressed = false;
            // Reset
            TextLoader.text = null;
            screenFresh = true;
        }

    }

    public static void showDebugOptions()
    {
            
        Gfx.fillBackground(Gfx.BACKGROUND);

        int row = 10;
        
        Gfx.drawString("Debug-Options:", MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("Add Speed: "+Config.addSpeed, MainMenu.menuX, row);

        row += 10;
        Gfx.drawString("Level: <-"+Level.currentLevel+"->", MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("ShowHeap: "+Config.showHeap, MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("CheckCol: "+Config.checkCollisions, MainMenu.menuX, row);
             row += 10;
        Gfx.drawString("SpdPlyer: "+Config.playerSpeed, MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("Invuln: "+Config.invulnerable, MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("showFPS: "+Config.showFps, MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("THDDelay: <-"+Config.thdDelay+"->", MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("DBM-BOOST: "+Config.dbmBoost, MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("DBM-Stripes: "+Extras.dbmStripes, MainMenu.menuX, row);
        row += 10;
        Gfx.drawString("CheckBorders: "+Config.checkBorders, MainMenu.menuX, row);
        row += 10;

        Gfx.drawString("Device: "+System.getProperty("microedition.platform"),
        MainMenu.menuX, row);

        if (GameScreen.moveMode == GameScreen.MODE_SLOW) {
            cursorY -= 10;
            GameScreen.moveMode = GameScreen.MODE_IDLE;
        }

        if (GameScreen.moveMode == GameScreen.MODE_FORWARD) {
            cursorY += 10;
            GameScreen.moveMode = GameScreen.MODE_IDLE;
        }

        // The cursor cycles over rows 20..120 in steps of 10, wrapping at both ends; each row
        // matches one option drawn above, starting at "Add Speed".
        if (cursorY < 20) cursorY = 120;
        if (cursorY > 120) cursorY = 20;

        Gfx.drawString(">", MainMenu.cursorX-2, MainMenu.cursorY);

        if (MainMenu.cursorY == 20) {
            if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Config.addSpeed == 0)
                    Config.addSpeed = 1;
                else
                    Config.addSpeed = 0;
            }
        }

        // Level row: left/right step the level with wrap between 1 and maxLevel and reload it.
        // Lives, score and game state are reset whenever the cursor rests on this row, even
        // without a key press.
        if (MainMenu.cursorY == 30) {

            if (GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT) {
                GameScreen.moveMode = GameScreen.MODE_IDLE;
                Level.currentLevel--;
                if (Level.currentLevel < 1) Level.currentLevel = Level.maxLevel;
                Game.levelLoader.load();
            }   

            if (GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
                GameScreen.moveMode = GameScreen.MODE_IDLE;
                Level.currentLevel++;
                if (Level.currentLevel > Level.maxLevel) Level.currentLevel = 1;
                Game.levelLoader.load();
            }
            GameScreen.lives = 2;
            GameScreen.score = 0;
            Game.gameInProgress = false;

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


        if (MainMenu.cursorY == 90) {

            if (GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT) {
                GameScreen.moveMode = GameScreen.MODE_IDLE;
                Config.thdDelay--;
                // Delay is clamped at a minimum of 1; there is no upper limit.
                if (Config.thdDelay < 1) Config.thdDelay = 1;
            }

            if (GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
                GameScreen.moveMode = GameScreen.MODE_IDLE;
                Config.thdDelay++;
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
                // These options take effect only after the level is reloaded.
                Game.levelLoader.load();
            }
        }

        if (MainMenu.cursorY == 110) {
                if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
                GameScreen.actionMode = GameScreen.MODE_IDLE;
                if (Extras.dbmStripes)
                    Extras.dbmStripes = false;
                else
                    Extras.dbmStripes = true;
                Game.levelLoader.load();
            }
        }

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
        if (Config.noSoftKeys) Gfx.drawString("Back", 5,
        Gfx.height - Gfx.lineHeight - 5);

        // Leaving debug refreshes the menu items whose labels may have changed and removes the
        // back command added on entry.
        if(Config.backPressed) {
            state = stateMenu;
            Config.backPressed = false;
            Gfx.refreshItem(Gfx.ITEM_DEBUG);
            Gfx.refreshItem(Gfx.ITEM_SOUND);
            if(!Config.noSoftKeys)
                Config.gameCanvas.removeCommand(Config.backCommand);
        }
    }

    public static void showHighScores()
    {

         if (screenFresh) {
            Form highScoresForm = new Form(Strings.highscoresLabel);
            StringBuffer scoresStr = new StringBuffer();
            int i = 0;
            // Expects at least 10 entries in both score arrays; shorter arrays would throw.
            while (i < 10) {
                scoresStr.append((i+1) + ". " +
                Gfx.scoreNames[i]+": "+
                Gfx.scoreValues[i] + "\n");
                i++;
            }
            highScoresForm.append("" + scoresStr);
            highScoresForm.addCommand(Config.backCommand);
            highScoresForm.setCommandListener(Config.gameCanvas);
            Navigator.show(Config.display, highScoresForm);
            screenFresh = false;
        }
      
        if (Config.backPressed || GameScreen.actionMode == GameScreen.MODE_SPECIAL) {       
            state = stateMenu;
            GameScreen.actionMode = GameScreen.MODE_IDLE;
            // Reset
            screenFresh = true;
            Config.backPressed = false;

        }

    }

    /**
     * Starts a new campaign from level 1 with fresh score, lives and hit count, showing the help
     * screen before play.
     */
    public static void startGame() {
        GameScreen.hitCount = 0;
        Game.helpPending = true;
        Game.skipIntro = true;
        Gfx.hudEnabled = false;
        Gfx.lineSpacing = 10;
        new TextLoader().load(Strings.languagePrefix+"help.txt");
        if (!Config.noSoftKeys)
            Config.gameCanvas.addCommand(Config.resumeCommand);
        Game.startLevel = Game.defaultStart;
        
        if (GameScreen.angleTens <= 1) {
            GameScreen.moveMode = GameScreen.MODE_SLOW;
            GameScreen.facing = GameScreen.MODE_SLOW;
        } else if (GameScreen.angleTens <= 3) {
            GameScreen.moveMode = GameScreen.MODE_TURN_RIGHT;
            GameScreen.facing = GameScreen.MODE_TURN_RIGHT;
        } else if (GameScreen.angleTens <= 5) {
            GameScreen.moveMode = GameScreen.MODE_FORWARD;
            GameScreen.facing = GameScreen.MODE_FORWARD;
        } else if (GameScreen.angleTens <= 7) {
            GameScreen.moveMode = GameScreen.MODE_TURN_LEFT;
            GameScreen.facing = GameScreen.MODE_TURN_LEFT;
        }

        Level.currentLevel = 1;
        GameScreen.score = 0;

        GameScreen.lives = 2;

        Game.levelLoader.load();

    }
    
}
