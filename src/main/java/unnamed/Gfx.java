/*
 * Holds the game's shared static drawing state and helpers: an image table filled in two steps
 * (loadLogo allocates it, loadImages fills the rest), screen and font sizes, text layout settings,
 * tile and collision lookups on Level.levelMap, pooled actor activation, and saving of level,
 * sound, a flag and high scores in a RecordStore. Every drawing method writes through the shared
 * graphics field, so setGraphics must point it at the right target before drawing. Each clipped
 * draw resets the clip to a huge rectangle afterwards. Pixel coordinates become map cells by
 * dividing by tileSize. A pooled actor whose prevX is -999999999 counts as free. Text is wrapped
 * and split into pages, and the pages are turned by GameScreen.moveMode.
 */
package unnamed;

import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import ui.Navigator;

// Hauptzeichenklasse, statische Konstanten, Parameter

public final class Gfx {

    /**
     * Used by drawImageAt, drawSpriteFrame and most drawString calls, so the x and y passed there
     * always mean the top-left corner.
     */
    public static int anchor = Graphics.TOP | Graphics.LEFT;       // Textanker (Ecke)
    /**
     * Used only for centred lines in drawWrappedText, where x marks the horizontal middle of the
     * line rather than its left edge.
     */
    public static byte centerAnchor = Graphics.TOP | Graphics.HCENTER;

    /**
     * Every map lookup divides pixel coordinates by this value, and every tile strip is read in
     * frames of this width, so changing it shifts both the collisions and the drawing.
     */
    public static byte tileSize = 15;   //Kantenlänge der Wand- und Bodenkacheln in Pixeln.
    /**
     * Worked out once when the class loads: 15 * 2 = 30. Several methods treat screenHeight +
     * hudHeight as the full drawable height.
     */
    public static byte hudHeight = (byte)(tileSize*2); // Höhe des hud Displays
    public static int screenWidth;   // Bildschirmbreite in Pixeln.
    public static int screenHeight;  // Bildschirmhöhe.
    public static Graphics graphics; // Grafikobjekt.

    public static int frame;
    public static int pulse;

    public static Random random; // Pseudo-Zufallsgenerator.
    public static Font font;     // Schriftart monospace, bold, size small
    public static int fontHeight; // Schrifthöhe.
    public static int fontCharWidth; // Breite des Zeichens "W".
    /**
     * Used to lift clipping with setClip(-farCoord, -farCoord, farCoord * 2, farCoord * 2). Twice
     * the value is 1999999998, which still fits in an int, so the size does not overflow.
     */
    public static int farCoord = 999999999; // Pseudo-Unendlich
    
    // Grafikindex und Ladestand:
    public static byte imagesLoaded = 0;    // Wieviele Bilder wurden schon geladen?
    /**
     * Allocated with imageCount slots only in loadLogo, so loadLogo must run before loadImages or
     * any draw. The index fields below are fixed slots and are not listed in numeric order (34 and
     * 35 sit among the 40s).
     */
    public static Image[] images;           // Array, enthält alle Grafiken des Spiels.
    public static byte imgMeteorSmall = 0;   // Index für Bild.
    public static byte imgMeteorBig = 1;     // Index für Bild.
    public static byte imgBgTiles = 2;      // Index für Bild.
    public static byte imgSplash = 3;       // Index für Bild.
    public static byte imgBombBlue = 4;     // Index für Bild.
    public static byte imgBombRed = 5;      // Index für Bild.
    public static byte imgBulletEnemy = 6;  // Index für Bild.
    public static byte imgBulletPlayer = 7; // Index für Bild.
    public static byte imgExpDesc = 8;      // Index für Bild.
    public static byte imgExpEnemy = 9;     // Index für Bild.
    public static byte imgExpFuel = 10;     // Index für Bild.
    public static byte imgExpActor = 11;    // Index für Bild.
    public static byte imgFontA = 12;       // Index für Bild.
    public static byte imgFontB = 13;       // Index für Bild.
    /**
     * drawBitmapText passes charWidth as the frame width and charAdvance as the frame height and
     * horizontal step. Both are 7, so glyphs are square cells that touch each other.
     */
    public static int charAdvance = 7;      // Sprungbreite des Schriftsatzes.
    public static int charWidth = 7;        // Echte Breite der Schriftzeichen.
    public static byte imgMorkBig = 14;     // Index für Bild.
    public static byte imgLaserBack = 15;   // Index für Bild.
    public static byte imgLevelElements1 = 16; // Index für Bild.
    public static byte imgLevelElements2 = 17; // Index für Bild.
    public static byte imgLevelElements3 = 18; // Index für Bild.
    public static byte imgLevelTiles1a = 19; // Index für Bild.
    public static byte imgLevelTiles1b = 20; // Index für Bild.
    public static byte imgLevelTiles1c = 21; // Index für Bild.
    public static byte imgLevelTiles2a = 22; // Index für Bild.
    public static byte imgLevelTiles2b = 23; // Index für Bild.
    public static byte imgLevelTiles2c = 24; // Index für Bild.
    public static byte imgLevelTiles3a = 25; // Index für Bild.
    public static byte imgLevelTiles3b = 26; // Index für Bild.
    public static byte imgLevelTiles3c = 27; // Index für Bild.
    public static byte imgMenuDown = 28;    // Index für Bild.
    public static byte imgMenuLeft = 29;    // Index für Bild.
    public static byte imgMenuRight = 30;   // Index für Bild.
    public static byte imgBlank = 31;       // Index für Bild.
    public static byte imgMovingWallHor = 32; // Index für Bild.
    public static byte imgMovingWallVer = 33; // Index für Bild.
    public static byte imgLogo = 36;        // Index für Bild.
    public static byte imgScarcsLogo = 37;  // Index für Bild.
    public static byte imgSBomb = 38;       // Index für Bild
    public static byte imgSBombIcon = 39;   //Index für Bild
    public static byte imgBackBuffer = 40;  // Index für Bild.
    public static byte imgActorA = 34;      // Index für Bild.
    public static byte imgActorB = 41;      // Index für Bild.
    public static byte imgActorC = 42;      // Index für Bild.
    public static byte imgThrustA = 35;     // Index für Bild.
    public static byte imgThrustB = 43;     // Index für Bild.
    public static byte imgThrustC = 44;     // Index für Bild.
    public static byte imgHudBuffer = 45;   // Index für Bild.
    public static byte imgGameOver = 46;    // Index für Bild.
    public static byte imgQiooC = 47;       // Index für Bild.
    public static byte imgTextScroll = 48;  // Index für Bild.
    public static byte imgCheckpoint = 49;  // Index für Bild.
    public static byte imgDescLogo = 50;    // Index für Bild
    public static byte imgControlBriefing = 51; // Index für Bild
    /**
     * One more than the highest slot in use (51), so the array has room for every index above.
     */
    public static byte imageCount = 52;      // Anzahl der im Speicher zu haltenden Grafiken.
    public static boolean logoLoaded = false; // Ist das Logo schon geladen?
    public static boolean preloadDone = false;

    // Tileset-Index und Status:
    public static byte tilesetCurrent = 3;  // Aktuelles Tileset.
    public static byte tilesetOne = 1;
    public static byte tilesetTwo = 2;
    public static byte tilesetThree = 3;

    // Textparameter:
    public static boolean canDraw = true;   // Variable, ob das nächste Sprite noch gezeichnet werden soll.
    /**
     * Y position where drawWrappedText lays out the first line. Turning a page forward lowers it
     * by one window height, so earlier lines move above textTopLimit and are not drawn.
     */
    public static int scrollOffset = 10;    // Y-Position der ersten Textzeile.
    public static int textMarginLeft = 10;  // Textrand - Print-Anweisungen beginnen hier.
    /**
     * Takes the initial scrollOffset (10) when the class loads; drawTextPanel overwrites it with
     * the panel's top edge.
     */
    public static int textTopLimit = scrollOffset; // Obere Grenze des sichtbaren Textbereichs.
    /**
     * Starts very large so that every line is drawn until drawScrollingText sets the real bottom
     * of the window.
     */
    public static int textBottomLimit = 10000; // Untere Grenze des sichtbaren Textbereichs.
    public static int bannerPad = 15;
    public static int textIndent = 3;       // Einzug der Textzeilen.
    public static int pageNumber = 1;       // Nummer der Textseite.
    public static boolean hudEnabled;
    public static int nextScreen;
    public static int startScreen;
    /**
     * drawTextPanel reads this to move scrollOffset back to the panel top once. Dismissing a panel
     * sets it again, so the next panel starts on page one.
     */
    public static boolean scrollReset = true; // Soll scrollOffset beim nächsten Textfeld neu gesetzt werden?

    // Flags und Input:
    public static boolean debugFlag = false;
    public static boolean bonusFlag = false;
    /**
     * cycleFrame advances only when this counter is divisible by the rate. As a byte it wraps from
     * 127 to -128, and because Java's % keeps the sign, negative multiples still give 0.
     */
    public static byte tickCounter = 0;     // Zähler für Zeitsteuerungen der Animationen.
    /**
     * One counter shared by every throttle call, so callers with different rates share the same
     * count.
     */
    public static int throttleCounter = 0;     // Zähler für throttle().

    /**
     * clearScreen tests only for modeDark; any other value, modeMenu included, gives a white
     * screen.
     */
    public static byte modeDark = 0;
    public static byte modeLight = 1;
    public static byte modeMenu = 2;

    // Schiebelogik:
    public static boolean pushAllowed = false; // Wird von isBlockingTile gesetzt und an consumeTile weitergegeben.
    /**
     * toggleSwitch sets these from the tiles at cells (14,10) and (19,10), and hides Scores
     * markers while both are on. updateSwitchState clears them.
     */
    public static boolean switchOneOn = false; // Zustand des ersten Schalters in Level 5.
    public static boolean switchTwoOn = false; // Zustand des zweiten Schalters in Level 5.

    // Scrollender Hintergrund:
    public static boolean backgroundPending = true; // Soll das Hintergrundbild (neu) erzeugt werden?
    /**
     * Runs from 0 up to screenHeight + hudHeight and then starts again at 0. Two copies of the
     * background are drawn one full height apart.
     */
    public static int bgScroll = 0;         // Vertikale Verschiebung für die Endlos-Scrollerei.

    // Verblasserei am Anfang:
    public static boolean fadeIn = true;    // Zustand Einblenden?
    /**
     * Grey level for drawFadeBar. It rises by 3 per call from 10, so the fade lasts 82 calls
     * before it passes 255.
     */
    public static int fadeLevel = 10;       // Farbsaettigung beim Einblenden.

    // Wichtige Konfiguration:
    public static int startLevel = 1;
    public static int levelPixelWidth;
    public static int levelPixelHeight;

    // Bereiche im Actor-Array:
    public static int enemyPoolStart = 0;
    /**
     * The enemy range is [0, innerBorderSize) and the effect range is [innerBorderSize, poolSize)
     * of Level.actors. The ranges touch, and both bounds are read from Level when Gfx is
     * initialised.
     */
    public static int enemyPoolEnd = Level.innerBorderSize;

    // Bereich für Effekte aller Art:
    public static int effectPoolStart = enemyPoolEnd;
    public static int effectPoolEnd = Level.poolSize;

    // Highscoreliste und Record Management System:
    public static RecordStore recordStore = null; // Dateispeicher.
    public static String storeName = "store"; // Name der Datei.
    /**
     * These are item codes for saveRecords, not record IDs. The records are laid out as 1 level, 2
     * sound, 3-12 scores, 13-22 score strings, 23 flag.
     */
    public static byte saveMain = 1; // Levelzahl.
    public static byte saveSound = 2; // Flag für Sound gespeichert?
    public static byte saveScores = 3;// Highscores und Daten in Records 3-22.
    public static byte saveCleared = 4; // Flag in Record 23.
    /**
     * Kept in descending order by addHighScore and parallel to highScoreNames, so index i of both
     * arrays belongs to the same entry.
     */
    public static int[] highScores = {0,0,0,0,0,0,0,0,0,0}; // Array aus den gespeicherten Highscores.
    /**
     * addHighScore fills these with date strings; "-" fills the unused places until then.
     */
    public static String[] highScoreNames = {"-","-","-","-","-","-","-","-","-","-"}; // Datum der Highscores.

    // Speicherbericht:
    public static long lastFreeMemory = 0;   // Zuletzt gemessener freier Speicher.
    public static String memoryInfo = "";    // Nur eine Hilfsvariable.
    public static long usedMemory = 0;       // Allokierter Speicher in Bytes.


/* _____________________________________________________________________________________________________ */

    // Grafikkonstruktor:
    public static void initGraphics() {
        // Must run before randomUpTo, drawWrappedText and any use of fontHeight. Because the font
        // is monospace, the width of "W" equals the width of every character.
        random = new Random();       // Zufallsgenerator.
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        fontHeight = font.getHeight(); // Schrifthöhe auslesen.
        // Measured on a monospace font, so the width of one "W" is the width of each character.
        fontCharWidth = font.stringWidth("W"); // Breite des W als Durchschnitt.
    }

    // Set zum Setzen der Graphics-Instanz:
    public static synchronized void setGraphics(Graphics graphics2) {
        graphics = graphics2;
    }

    public static void loadLogo() {
        try {
            // A new array is allocated on every call, so calling this again throws away any images
            // already loaded.
            images = new Image[imageCount];
            images[imgLogo] = Image.createImage("/pxl/QIOO.png");
            // Counts each successful load. loadImages keeps adding to the same counter, so after a
            // failure it shows how far loading got.
            imagesLoaded++;
            logoLoaded = true;
        }catch (Exception e){
            // When the image fails to load, logoLoaded stays false, but the new array has already
            // replaced the old one.
            System.out.println("Logoladefehler!");
        }
    }
    
    // Grafikbeladeroutine:
    public static void loadImages() {
        // One try covers every load, so the first missing resource stops all later loads and the
        // exception text is shown in a Form through Navigator. Only the splash image has its own
        // inner try.
        try {
            // Backbuffer:
            images[imgBackBuffer] = Image.createImage(1, 1);                    // [40]
            imagesLoaded++;

            // Unveränderliche Grafiken:
            images[imgFontA] = Image.createImage("/pxl/fonta.png");             // [12]
            imagesLoaded++;
            images[imgFontB] = Image.createImage("/pxl/fontb.png");             // [13]
            imagesLoaded++;
            // A 1x1 placeholder until buildHudImage draws the status bar into this slot.
            images[imgHudBuffer] = Image.createImage(1, 1);                     // [45]
            imagesLoaded++;


            // When Config.invertY is set, slot 46 holds only a 1x1 placeholder instead of the game
            // over picture.
            if(!Config.invertY) {
                images[imgGameOver] = Image.createImage("/pxl/gameover.png");       // [46]
                imagesLoaded++;
            }
            else {
                images[imgGameOver] = Image.createImage(1, 1);                       // [46]
                imagesLoaded++;
            }

            images[imgMeteorSmall] = Image.createImage("/pxl/meteorSmall.png");     // [0]
            imagesLoaded++;
            images[imgMeteorBig] = Image.createImage("/pxl/meteorBig.png");         // [1]
            imagesLoaded++;

            images[imgBgTiles] = Image.createImage("/pxl/bg_tiles.png");            // [2]
            imagesLoaded++;
            
            try {
                // The full height including the HUD is checked. For example, a 176-pixel-wide
                // screen with 178 + 30 = 208 gets the large splash, while a width of 175 gets the
                // small one.
                if(Gfx.screenWidth < 176 || Gfx.screenHeight + Gfx.hudHeight < 208) {
                    images[imgSplash] = Image.createImage("/pxl/splash_small.png"); // [3]
                } else {
                    images[imgSplash] = Image.createImage("/pxl/splash.png");
                }
            } catch(Exception e) {}
            
            // Counted even when the inner try swallowed a splash error, so the count can include
            // an empty slot.
            imagesLoaded++;

            // Briefing Bild laden wenn screen >= 128x128px
            if(Gfx.screenWidth < 128 || Gfx.screenHeight + Gfx.hudHeight < 128) {
                Game.showLogo = false;
                images[imgControlBriefing] = Image.createImage(1, 1);
                imagesLoaded++;
            } else {
                images[imgControlBriefing] = Image.createImage("/pxl/controlBriefing.png");
                imagesLoaded++;
            }

            images[imgBombBlue] = Image.createImage("/pxl/bombBlue.png");           // [4]
            imagesLoaded++;
            images[imgBombRed] = Image.createImage("/pxl/bombRed.png");             // [5]
            imagesLoaded++;
            images[imgBulletEnemy] = Image.createImage("/pxl/bulletEnemy.png");     // [6]
            imagesLoaded++;
            images[imgBulletPlayer] = Image.createImage("/pxl/bulletPlayer.png");   // [7]
            imagesLoaded++;
            images[imgExpDesc] = Image.createImage("/pxl/expDesc.png");             // [8]
            imagesLoaded++;
            images[imgExpEnemy] = Image.createImage("/pxl/expEnemy.png");           // [9]
            imagesLoaded++;
            images[imgExpFuel] = Image.createImage("/pxl/expFuel.png");             // [10]
            imagesLoaded++;
            images[imgExpActor] = Image.createImage("/pxl/expActor.png");           //[11]
            imagesLoaded++;

            images[imgMorkBig] = Image.createImage("/pxl/morkBig.png");             // [14]
            imagesLoaded++;
            images[imgLaserBack] = Image.createImage("/pxl/laser_back.png");        // [15]
            imagesLoaded++;
            images[imgLevelElements1] = Image.createImage("/pxl/levelElements_1.png"); // [16]
            imagesLoaded++;
            images[imgLevelElements2] = Image.createImage("/pxl/levelElements_2.png"); // [17]
            imagesLoaded++;
            images[imgLevelElements3] = Image.createImage("/pxl/levelElements_3.png"); // [18]
            imagesLoaded++;
            images[imgLevelTiles1a] = Image.createImage("/pxl/levelTiles_1a.png");  // [19]
            imagesLoaded++;
            images[imgLevelTiles1b] = Image.createImage("/pxl/levelTiles_1b.png");  // [20]
            imagesLoaded++;
            images[imgLevelTiles1c] = Image.createImage("/pxl/levelTiles_1c.png");  // [21]
            imagesLoaded++;
            images[imgLevelTiles2a] = Image.createImage("/pxl/levelTiles_2a.png");  // [22]
            imagesLoaded++;
            images[imgLevelTiles2b] = Image.createImage("/pxl/levelTiles_2b.png");  // [23]
            imagesLoaded++;
            images[imgLevelTiles2c] = Image.createImage("/pxl/levelTiles_2c.png");  // [24]
            imagesLoaded++;
            images[imgLevelTiles3a] = Image.createImage("/pxl/levelTiles_3a.png");  // [25]
            imagesLoaded++;
            images[imgLevelTiles3b] = Image.createImage("/pxl/levelTiles_3b.png");  // [26]
            imagesLoaded++;
            images[imgLevelTiles3c] = Image.createImage("/pxl/levelTiles_3c.png");  // [27]
            imagesLoaded++;
            images[imgMenuDown] = Image.createImage("/pxl/menu_down.png");          // [28]
            imagesLoaded++;
            images[imgMenuLeft] = Image.createImage("/pxl/menu_left.png");          // [29]
            imagesLoaded++;
            images[imgMenuRight] = Image.createImage("/pxl/menu_right.png");        // [30]
            imagesLoaded++;
            images[imgBlank] = Image.createImage(1, 1);                           // [31]
            imagesLoaded++;
            images[imgMovingWallHor] = Image.createImage("/pxl/movingWall_hor.png"); // [32]
            imagesLoaded++;
            images[imgMovingWallVer] = Image.createImage("/pxl/movingWall_ver.png"); // [33]
            imagesLoaded++;
            images[imgActorA] = Image.createImage("/pxl/actor_a.png");             // [34]
            imagesLoaded++;
            images[imgActorB] = Image.createImage("/pxl/actor_b.png");             // [41]
            imagesLoaded++;
            images[imgActorC] = Image.createImage("/pxl/actor_c.png");             // [42]
            imagesLoaded++;
            images[imgQiooC] = Image.createImage("/pxl/qioo_c.png");               // [47]
            imagesLoaded++;
            images[imgTextScroll] = Image.createImage("/pxl/textscroll.png");      // [48]
            imagesLoaded++;
            images[imgCheckpoint] = Image.createImage("/pxl/checkpoint.png");      // [49]
            imagesLoaded++;
            images[imgDescLogo] = Image.createImage("/pxl/desc_logo.png"); // [50]
            imagesLoaded++;

            // The thrust frames are loaded only when Config.blinkEnabled is set; otherwise the
            // three slots get 1x1 placeholders.
            if(Config.blinkEnabled) {
                images[imgThrustA] = Image.createImage("/pxl/actor_antrieb_a.png");    // [35]
                imagesLoaded++;
                images[imgThrustB] = Image.createImage("/pxl/actor_antrieb_b.png");    // [43]
                imagesLoaded++;
                images[imgThrustC] = Image.createImage("/pxl/actor_antrieb_c.png");    // [44]
                imagesLoaded++;
            } else {
                images[imgThrustA] = Image.createImage(1, 1);                    // [35]
                imagesLoaded++;
                images[imgThrustB] = Image.createImage(1, 1);                    // [43]
                imagesLoaded++;
                images[imgThrustC] = Image.createImage(1, 1);                    // [44]
                imagesLoaded++;
            }
            images[imgScarcsLogo] = Image.createImage("/pxl/scarcs_logo.png");        // [37]
            imagesLoaded++;
            images[imgSBomb] = Image.createImage("/pxl/sBomb.png");        // [38]
            imagesLoaded++;
            images[imgSBombIcon] = Image.createImage("/pxl/sBombIcon.png");        // [39]
            imagesLoaded++;

        }catch (Exception e){
            Navigator.show(Config.display, new Form(e.toString()));
            System.out.println("Bildladefehler!");
        }
    }


    // Methode, um die Statuszeile zu zeichnen:
    public static void buildHudImage() {
        // Draws the status bar once into an off-screen image: a light band above and a darker band
        // below, split at hudHeight / 2 (15 for the default 30), with labels at y 5 and hudHeight
        // - 10 (20).
        if (Gfx.hudHeight > 0) {
            images[imgHudBuffer] = Image.createImage(Gfx.screenWidth, hudHeight);
            Graphics g2 = images[imgHudBuffer].getGraphics();
            g2.setColor(0,150,250);
            g2.fillRect(0,0,screenWidth,hudHeight);

            g2.setColor(0,100,200);
            g2.fillRect(0,hudHeight/2,screenWidth,hudHeight/2);

            g2.setColor(0,0,0);

            g2.drawRect(0,0,screenWidth,hudHeight);
            g2.drawLine(0,hudHeight/2,screenWidth,hudHeight/2);
            // drawBitmapText draws through the shared graphics field, so it has to point at the
            // HUD image for the labels to land in the buffer.
            Gfx.setGraphics(g2);
            drawBitmapText("SCORE:", 5, 5);
            drawBitmapText("Fuel:" , 5, hudHeight-10);
        } else {
            // With no HUD, a 1x1 placeholder still fills the slot, so later draws of imgHudBuffer
            // always find an image.
            images[imgHudBuffer] = Image.createImage(1, 1);
        }
    }


/* _____________________________________________________________________________________________________ */

    // Zeichnet ein Tile auf den Screen:
    public static void drawTerrainTile(byte tileID, int tileX, int tileY) {
        // Tiles outside the camera are skipped. The clip is cut to one tile cell, and the whole
        // strip is drawn shifted left by tileID * tileSize so that only the wanted frame shows
        // through the clip.
        if(Gfx.isPointVisible(tileX,tileY)){
            // With hideStatus set, the clip's left edge is moved to -GameScreen.scrollX. For
            // example, with scrollX -100 and tileX 92, 8 pixels are cut, and the clip becomes x
            // 100 with width 7.
            if (Config.hideStatus)
            {
                int realX = tileX;
                int pixelsUnderStatusbar = 0;
                int visibleTop = -GameScreen.scrollX;
                if (realX < visibleTop)
                    pixelsUnderStatusbar += visibleTop - tileX;
                realX += pixelsUnderStatusbar;

                Gfx.graphics.setClip(realX, tileY, tileSize-pixelsUnderStatusbar, tileSize);
            }
            else
            {
                // Mit setClip zuschneiden - ist als Bildzieloperation effizienter
                Gfx.graphics.setClip(tileX, tileY, tileSize, tileSize);
            }

            // Bereich 0-14 ist Tileset 3a:
            if (Gfx.tilesetCurrent == Gfx.tilesetThree) {
                // Negative IDs such as -1 also pass this test. The strip is then drawn at tileX +
                // 15, which starts exactly at the right edge of the clip, so nothing appears.
                if (tileID <= 14) {
                    Gfx.drawImageAt(images[imgLevelTiles3a], tileX - tileID * tileSize, tileY);
                } else
                    // Bereich von 15-29 ist Tileset 3b:
                    if (tileID >= 15 && tileID <= 29) {
                        // tileID is changed in place. Once 15-29 or 30-40 is brought down to 0-14
                        // or 0-10, the element tests further down can no longer match, so each ID
                        // draws from one strip at most. For example, ID 17 draws strip 1b shifted
                        // 30 pixels left.
                        tileID -= 15;
                        Gfx.drawImageAt(images[imgLevelTiles3b], tileX - tileID * tileSize, tileY);
                    } else
                        // Bereich von 30-40 ist Tileset 3c:
                        if (tileID >= 30 && tileID <= 40) {
                            tileID -= 30;
                            Gfx.drawImageAt(images[imgLevelTiles3c], tileX - tileID * tileSize, tileY);
                        }
            }

            // Bereich 0-14 ist Tileset 1a:
            if (Gfx.tilesetCurrent == Gfx.tilesetOne) {
                if (tileID <= 14) {
                    Gfx.drawImageAt(images[imgLevelTiles1a],tileX - tileID * tileSize, tileY);
                } else
                    // Bereich von 15-29 ist Tileset 1b:
                    if (tileID >= 15 && tileID <= 29) {
                        tileID -= 15;
                        Gfx.drawImageAt(images[imgLevelTiles1b], tileX - tileID * tileSize, tileY);
                    } else
                        // Bereich von 30-40 ist Tileset 1c:
                        if (tileID >= 30 && tileID <= 40) {
                            tileID -= 30;
                            Gfx.drawImageAt(images[imgLevelTiles1c], tileX - tileID * tileSize, tileY);
                        }
            }

            // Bereich 0-14 ist Tileset 2a:
            if (Gfx.tilesetCurrent == Gfx.tilesetTwo) {
                if (tileID <= 14) {
                    Gfx.drawImageAt(images[imgLevelTiles2a], tileX - tileID * tileSize, tileY);
                } else
                    // Bereich von 15-29 ist Tileset 2b:
                    if (tileID >= 15 && tileID <= 29) {
                        tileID -= 15;
                        Gfx.drawImageAt(images[imgLevelTiles2b], tileX - tileID * tileSize, tileY);
                    } else
                        // Bereich von 30-40 ist Tileset 2c:
                        if (tileID >= 30 && tileID <= 40) {
                            tileID -= 30;
                            Gfx.drawImageAt(images[imgLevelTiles2c], tileX - tileID * tileSize, tileY);
                        }
            }
        


            // Wie bei den Tiles mit den Elements verfahren:
            // Bereich 41-55 ist Elementset 1:
            if (tileID >= 41 && tileID <= 55) {
                // IDs 41-85 skip the terrain branches and come here. For example, ID 44 draws
                // frame 3 of element strip 1 at tileX - 45. The byte cast is harmless because the
                // offset stays within 0-14.
                Gfx.drawImageAt(images[imgLevelElements1], tileX - (byte) (tileID - 41) * tileSize, tileY);
            } else

                // Bereich von 56-70 ist Elementset 2:
                if (tileID >= 56 && tileID <= 70) {
                    Gfx.drawImageAt(images[imgLevelElements2], tileX - (byte) (tileID - 56) * tileSize, tileY);
                } else

                    // Bereich von 71-85 ist Elementset 3:
                    if (tileID >= 71 && tileID <= 85) {
                        Gfx.drawImageAt(images[imgLevelElements3], tileX - (byte) (tileID - 71) * tileSize, tileY);
                    }
            // Lifts clipping so that the draws that follow, which set no clip of their own, are
            // not cut to this tile.
            Gfx.graphics.setClip(-farCoord, -farCoord, farCoord * 2, farCoord * 2);
        }
    }

    // Zeichnet ein Sprite auf den Bildschirm, sofern es im Sichtbereich liegt:
    public static void drawSpriteFrame(byte imgIndex, int frameWidth, int frameHeight, byte frameNumber, int drawX, int drawY) {
        // Frames sit side by side in one horizontal strip. Only the image types listed below are
        // tested for visibility; everything else, font glyphs and the background included, is
        // always drawn.
        canDraw = true;
        // Bei bestimmten Objekten wird vorher geprüft, ob sie sichtbar sind:
        if ((imgIndex == imgBulletEnemy) ||
            (imgIndex == imgBulletPlayer)||
            (imgIndex == imgMorkBig)||
            (imgIndex == imgMovingWallHor)||
            (imgIndex == imgMovingWallHor)||
            (imgIndex == imgMeteorSmall)||
            (imgIndex == imgMeteorBig)||
            (imgIndex == imgSBomb))
        {
            if(!isRectVisible(drawX, drawY, frameWidth, frameHeight))
                canDraw = false;
        }
        if (canDraw) { // Nur dann wirklich malen, außer wenn canDraw false ist:
        
            if (Config.hideStatus)
            {
                int realX = drawX;
                int pixelsUnderStatusbar = 0;
                int visibleTop = -GameScreen.scrollX;
                // Nur bei verschobenem Koordinatensystem wird der verdeckte Teil abgeschnitten.
                if(graphics.getTranslateX() != 0) {
                    if (realX < visibleTop)
                        pixelsUnderStatusbar += visibleTop - drawX;
                    realX += pixelsUnderStatusbar;
                }
                Gfx.graphics.setClip(realX, drawY, frameWidth-pixelsUnderStatusbar, frameHeight);
            }
            else
            {
                // Mit setClip zuschneiden - ist als Bildzieloperation effizienter
                Gfx.graphics.setClip(drawX, drawY, frameWidth, frameHeight);
            }

            // Jetzt wirklich zeichnen (nicht nur setClip):
            graphics.drawImage(images[imgIndex], drawX - frameNumber * frameWidth, drawY, anchor);
            Gfx.graphics.setClip(-farCoord, -farCoord, farCoord * 2, farCoord * 2);
        }

        }

    /**
     * Draws with the top-left anchor and leaves the clip and culling to the caller;
     * drawTerrainTile sets both before calling it.
     */
    public static void drawImageAt(Image image, int imgX, int imgY) {
        graphics.drawImage(image, imgX, imgY, anchor);
    }


    // Druckt eine Zeichenkette mit vorher eingestelltem Schriftsatz:
    public static void drawBitmapText(String text, int drawX, int drawY) {
        // Each character picks a glyph frame from its char code minus 43, after converting to
        // upper case. For example, 'A' (65) gives 22 and is frame 22 of fontA, while 'Z' (90)
        // gives 47 and is frame 18 of fontB. Space is mapped to 52 (fontB frame 23) and '!' to 54
        // (fontB frame 25).
        int t = 0;
        int printX = drawX;
        int printY = drawY;
        int sprite;
        char[] printString = text.toUpperCase().toCharArray();
        for (int i = 0; i < printString.length; i++) {
            sprite = (int)(printString[i]-43);
            if(printString[i] == ' ')
                sprite = 52; // leerzeichen
            if(printString[i] == '!')
                sprite = 54;
            if(sprite <= 28) {
                drawSpriteFrame(imgFontA, charWidth, charAdvance, (byte) sprite, printX, printY);
            } else {
                // Zeichen ab Index 29 liegen im zweiten Schriftbild
                t = sprite - 29;
                drawSpriteFrame(imgFontB, charWidth, charAdvance, (byte)t, printX, printY);
            }
            // The step is fixed, so this bitmap text is always monospaced whatever the characters.
            printX += charAdvance;
        }
    }

    // Zeichnet einen String horizontal zentriert ins Bild:
    public static void drawCenteredText(String text, int drawY) {
        // Uses the bitmap glyph width, not the system font. For example, with screenWidth 176 and
        // "GAME" the start is 88 - 28 / 2 = 74.
        int drawX = (Gfx.screenWidth / 2) - (charWidth * text.length() / 2);
        drawBitmapText(text, drawX, drawY);
    }

    // Zeigt einen (umbrochenen) Absatz in einem vorgegebenen Bereich an -
    // gezeichnet werden nur Zeilen zwischen textTopLimit und textBottomLimit.
    // Gibt die Y-Position nach der letzten Zeile zurück.
    public static int drawWrappedText(String text, int width, boolean mode) {
        // Lays out lines from scrollOffset down, each fontHeight apart, and draws only those
        // between textTopLimit and textBottomLimit. The returned Y is the bottom of all the
        // laid-out text, which drawScrollingText uses to count pages.
        int printY = scrollOffset;
        int printX = textMarginLeft + textIndent;
        int printWidthSize = width - textMarginLeft;
        boolean tempFlag = true;
        
        int position = 0;
        if(printWidthSize <= 0)
            printWidthSize = 1;
        char[] printString = text.toCharArray();
        
        graphics.setColor(0, 0, 0); // Schwarz.
        graphics.setFont(font);

        for(int i=0; i<printString.length; i++)
	{
            // Newlines become spaces, so explicit line breaks in the text are lost and only width
            // decides where lines end.
            if (printString[i] == '\n') printString[i]=' ';
        }
    
        while (printString.length > position) {
            boolean bothEnds = true;
            // The first guess is one character per 5 pixels of width, whatever the real glyph
            // width; for example, 100 pixels gives 20 characters.
            int l = printWidthSize / 5;
            tempFlag = true;

            // The last piece of text is taken whole, with no check of width or spaces.
            if (position + l > printString.length) {
                l = printString.length - position;
            } else
                if(
                    printString[position + l-1] != ' ' ||
                    font.stringWidth(new String(printString, position, l-1))>printWidthSize
                ){
                    // Zeile bis zum letzten Leerzeichen kürzen, notfalls mit Trennstrich umbrechen:
                    while (
                            tempFlag &&
                            printString[position + l-1] != ' '
                        ||
                            (font.stringWidth(new String(printString, position, l-1) ) > printWidthSize)
                    ) {
			// && binds tighter than ||, so the loop shortens the line until it ends on a space and
			// fits. Once the fallback has cleared tempFlag, only the width test keeps it going.
			l--;
                        if (l<=0) {
                            // Reached only when no space is found. A hard break length is chosen,
                            // cut to the remaining text, and bothEnds marks the break for a hyphen
                            // unless the last character is already '-'.
                            l = printWidthSize-6;
                            tempFlag = false;
                            if (position + l > printString.length)
                                l = printString.length - position;
                            if (printString[position + l-1]!='-')
                                bothEnds = false;
                        }
                    }
                }


            if (printY >= textTopLimit && printY < textBottomLimit) {
                if (!bothEnds) {
                    // The hyphen is drawn right after the line's characters, measured with
                    // charsWidth on the same font; a centred line starts half its width left of
                    // the centre.
                    int lineWidth = font.charsWidth(printString, position, l);
                    int hyphenX = printX+ lineWidth;
                    if (mode) hyphenX += (screenWidth/2) - lineWidth / 2;
                    graphics.drawString("-", hyphenX, printY, anchor);
                }
                if (mode) {
                    //Zentrierter Text
                    graphics.drawChars(printString, position, l, (printX+(screenWidth/2)), printY, centerAnchor);
                } else {
                    //Linksbündiger Text
                    graphics.drawChars(printString, position, l, printX, printY, anchor);
                }
            }
            printX = textMarginLeft + textIndent;
            printY += fontHeight;
            position += l;
        }
        return printY;
    }

    // Zeichnet einen Absatz seitenweise mit Seitenanzeige und blättert abhängig von den Tasten:
    public static void drawScrollingText(String text, int width, int taskHeight, boolean mode) {
        // The window height is rounded down to whole lines; for example, 50 with a 12-pixel font
        // gives 48. textBottomLimit must be set before drawWrappedText runs so that lines below
        // the window are skipped.
        int height = (taskHeight / fontHeight) * fontHeight;      // Wie viele Zeilen maximal gleichzeitig?
        textBottomLimit = textTopLimit + height;     // Abgeleitete Variable: Bodenlinie.
        
        int i = width - textIndent;
        int textHeight = drawWrappedText(text, i, mode);
        int textLines = ((height / fontHeight) * fontHeight);
        int pages = 0;
        // textHeight - scrollOffset is the total laid-out height whatever the current scroll,
        // rounded up to whole pages. For example, 10 lines of 12 pixels is 120, and 120 / 48
        // leaves 24, so there are 3 pages.
        if( ((textHeight-scrollOffset) % textLines) == 0){ // Geht genau auf?
            pages = ( (textHeight-scrollOffset) / textLines);
        } else {  // Nein? Dann eine Seite mehr.
            pages = ( (textHeight-scrollOffset) / textLines);
            pages = pages + 1;
        }
        // Wenn mehr als 1 Seite... Ausgabe: "1/3", xy Seiten...
        if (pages > 1) {
            // The page counter and scroll marker are drawn only for text with more than one page,
            // at fixed spots near the top edge.
            String pageString = "" + pageNumber + "/" + pages;
            graphics.drawImage(images[imgTextScroll], screenWidth - 11, 2, Gfx.anchor);
            graphics.setColor(0, 100, 200);
            graphics.drawString(pageString, 3, 3, Gfx.anchor);
        }
        // Prüfen, ob und wie gescrollt werden soll, abhängig von den Tasten:
        if (textTopLimit > scrollOffset) {
            // Eine Seite zurückblättern:
            if (GameScreen.moveMode == GameScreen.MODE_FORWARD || GameScreen.moveMode == GameScreen.MODE_TURN_LEFT) {
                scrollOffset += textLines;
                Gfx.pageNumber--;
                // Setting moveMode to idle uses up the key press, so one press turns exactly one
                // page.
                GameScreen.moveMode = GameScreen.MODE_IDLE;
            }
        }
        // Nicht über den oberen Rand hinaus scrollen:
        if (textTopLimit < scrollOffset) {
            scrollOffset = textTopLimit;
        }
        // Eine Seite weiterblättern:
        if (textTopLimit < (textHeight -  textLines)) {
            if (GameScreen.moveMode == GameScreen.MODE_SLOW || GameScreen.moveMode == GameScreen.MODE_TURN_RIGHT ) {
                scrollOffset -= textLines;
                Gfx.pageNumber++;
                GameScreen.moveMode = GameScreen.MODE_IDLE;
            }
        }
    }

   /**
    * Sets the text window edges and resets the scroll once per panel, then draws. Dismissal
    * through MODE_SPECIAL is checked after drawing, so the last frame is still shown.
    */
   public static void drawTextPanel(String text, int x, int y, int width, int heightTop, boolean mode) {
        textMarginLeft = x;
        textTopLimit = y;
        // Centred mode places lines by screenWidth / 2, so a left margin would push them off
        // centre.
        if(mode)
            textMarginLeft = 0;
        if(Gfx.scrollReset) {
            Gfx.scrollOffset = y;
            Gfx.scrollReset = false;
        }
        drawScrollingText(text, width, heightTop, mode);
        if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
            // Dismissal clears Game.showStartPrompt and restores paging state, so the next panel
            // starts again at its top on page 1.
            Game.showStartPrompt = false;
            GameScreen.actionMode = GameScreen.MODE_IDLE;
            Gfx.scrollReset = true;
            Gfx.pageNumber = 1;
        }
    }

    // Eingabezustand zurücksetzen:
    public static void resetHud() {
        // Clears the movement and action modes that drive text paging and dismissal, so a held key
        // does not turn a page or close a panel right away.
        GameScreen.actionMode = GameScreen.MODE_IDLE;
        GameScreen.facing = GameScreen.MODE_FORWARD;
        GameScreen.moveMode = GameScreen.MODE_IDLE;
        GameScreen.angleTens = 0;
    }


/* __________________________________________________________________________________________________ */

    // Animationsmethode, zählt den Frameindex durch und lässt ihn nach maximalem Zählen wieder von vorne anfangen:
    public static byte cycleFrame(byte frame, int frameMin, int frameMax, int rate) {
        // rate must not be zero, because % by zero throws ArithmeticException. For example, frame
        // 3 with max 3 and rate 2 at tickCounter 4 becomes 4, which is above 3 and so wraps to the
        // minimum. The caller has to store the returned value.
        if ( (tickCounter % rate == 0) ) {
            frame += 1;
            if (frame > frameMax) {
                frame = (byte) frameMin;
            }
        }
        return frame;
    }

    // Liefert false, sobald der Zähler den Grenzwert überschreitet, und setzt ihn dann zurück:
    public static boolean throttle(int rate) {
        // Starting from 0, with rate 3 the calls return true, true, true, false and then repeat.
        throttleCounter += 1;
        if (throttleCounter > rate) {
            throttleCounter = 0;
            return false;
        }
        return true;
    }

/* _____________________________________________________________________________________________ */

    // Ermittelt die Tile-ID in der Mitte eines Objekts:
    public static int tileAt(int objX, int objY, int objWider, int objHeigher) {
        // Looks up the cell under the object's centre, as [row][column]. For example, an object at
        // (20,40) of size 10x10 has its centre at (25,45), so row 3 and column 1. Coordinates
        // outside the map throw ArrayIndexOutOfBoundsException.
        int centerX = objX + (objWider / 2);
        int centerY = objY + (objHeigher / 2);

        return Level.levelMap[centerY / tileSize][centerX / tileSize];
    }

    // Löscht das Tile in der Mitte eines Objekts.
    public static void clearTileAt(int objX, int objY, int objWider, int objHeigher) {
        // Berechnung ist die gleiche wie bei tileAt(), nur ohne die Rückgabe der ID:
        int centerX = objX + (objWider / 2);
        int centerY = objY + (objHeigher / 2);
        // -1 marks an empty cell. touchesSolid and isBlockingTile both treat it as passable.
        Level.levelMap[centerY / tileSize][centerX / tileSize] = -1;
    }
    
    // Screen löschen:
    public static void clearScreen(byte colour) {
	// Clears the full height including the HUD area, then leaves the colour white and the small
	// bold monospace font set for the text that follows.
	if (colour == modeDark)
		graphics.setColor(0,0,0);
	else
		graphics.setColor(255,255,255);
	graphics.fillRect(0,0,screenWidth,screenHeight + hudHeight);
	graphics.setColor(0xffffff);
	// A local variable that hides the font field; it asks for the same font as initGraphics.
	Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	graphics.setFont(font);
    }

/* __________________________________________________________________________________________________ */

    // Prüft die vier Ecken eines Sprites auf Kollision mit Tiles:
    public static void moveObject(Sprite sprite) {
        // Tileadressen vorbereiten:
        int fromLeft = sprite.prevX;
        // The four pairs are the sprite's corners: top-left (fromLeft, fromRight), top-right
        // (toLeft, toRight), bottom-left (fromUL, fromUR) and bottom-right (toUL, toUR). In
        // Sprite, prevX and prevY hold the position and posX and posY the size, as checkVisible
        // also shows.
        int fromRight = sprite.prevY;
        int toLeft = sprite.prevX + sprite.posX;
        int toRight = sprite.prevY;
        int fromUL = sprite.prevX;
        int fromUR = sprite.prevY + sprite.posY;
        int toUL = sprite.prevX + sprite.posX;
        int toUR = sprite.prevY + sprite.posY;
        byte fromL = Level.levelMap[fromRight / tileSize][fromLeft / tileSize];
        byte toL = Level.levelMap[toRight / tileSize][toLeft / tileSize];
        byte fromU = Level.levelMap[fromUR /  tileSize][fromUL / tileSize];
        byte toU = Level.levelMap[toUR / tileSize][toUL / tileSize];

        // Das erste blockierende Eck-Tile wird entfernt, sonst werden die Schalter geprüft:
        if(isBlockingTile(fromL)) {
            consumeTile(sprite, fromLeft, fromRight, pushAllowed);
        } else {
            if (isBlockingTile(toL)) {
                consumeTile(sprite, toLeft, toRight, pushAllowed);
            } else {
                if (isBlockingTile(fromU)) {
                    consumeTile(sprite, fromUL, fromUR, pushAllowed);
                }else {

                    if (isBlockingTile(toU)) {
                        consumeTile(sprite, toUL, toUR, pushAllowed);
                    } else {
                        toggleSwitch(sprite); // extra: Teste auf die Druckknöpfe.
                    }
                }
            }
        }
    }

    // Prüft, ob es sich beim angefragten Tile um ein solides Element handelt:
    public static boolean isBlockingTile(int hotSpotPoint) {
        // pushAllowed is false for the first two ranges and true for everything tested later. The
        // blocking range is wider (12-40) while GameScreen.superBombScore is positive than
        // otherwise (21-26); both ranges add Game.wallPoints to the score.
        pushAllowed = false;
        if(GameScreen.superBombScore > 0) {
            if ( ((hotSpotPoint >= 12) && (hotSpotPoint <= 40))) {
                GameScreen.score += Game.wallPoints;

                return true;
            }
        } else {
            if (( (hotSpotPoint >= 21) && (hotSpotPoint <= 26))) {
                GameScreen.score += Game.wallPoints;
                return true;
            }
        }

        pushAllowed = true;

        // With Config.easyMode off, tiles 41-46 block, lower Level.descendantCount by one and
        // add Game.descendantPenalty to the score. With it on, they fall through and do not block.
        if (!Config.easyMode && hotSpotPoint >= 41 && hotSpotPoint <=46)
        {
            Level.descendantCount -= 1;
            GameScreen.score += Game.descendantPenalty;
            GameScreen.descendantShot = true;
            return true;
        }
        if( (hotSpotPoint >= 66 && hotSpotPoint <=70 ) ||
                (hotSpotPoint == 91)) {
            // These IDs block without scoring, while -1 and any ID not listed return false.
            return true;
        }

        return false;
    }

    // Schaltet das Schalter-Tile in der Mitte des Sprites um:
    public static void toggleSwitch(Sprite sprite) {
        // Reads the cell under the sprite's centre. Each pair 78/79, 80/81, 82/83 and 84/85 swaps
        // to its partner. Because triggerState is a copy read once, turning 78 into 79 does not
        // trigger the 79 test straight after.
        int triggerX = sprite.prevX + sprite.posX / 2;
        int triggerY = sprite.prevY + sprite.posY / 2;
        byte triggerState = Level.levelMap[triggerY / tileSize][triggerX / tileSize];
        if ( (triggerState >= 78) && (triggerState <= 85) ) {
            if (triggerState == 78) {
                Level.levelMap[triggerY / tileSize][triggerX / tileSize] = 79;
            }
            if (triggerState == 79) {
                Level.levelMap[triggerY / tileSize][triggerX / tileSize] = 78;
            }
            if (triggerState == 82) {
                Level.levelMap[triggerY / tileSize][triggerX / tileSize] = 83;
            }
            if (triggerState == 83) {
                Level.levelMap[triggerY / tileSize][triggerX / tileSize] = 82;
            }
            if (triggerState == 84) {
                Level.levelMap[triggerY / tileSize][triggerX / tileSize] = 85;
            }
            if (triggerState == 85) {
                Level.levelMap[triggerY / tileSize][triggerX / tileSize] = 84;
            }
            if (triggerState == 80) {
                Level.levelMap[triggerY / tileSize][triggerX / tileSize] = 81;
            }
            if (triggerState == 81) {
                Level.levelMap[triggerY / tileSize][triggerX / tileSize] = 80;
            }
            // Erster Schalter in Level 5 (Tile 14/10):
            if ( ((int) triggerX / tileSize == 14 ) && (((int) triggerY / tileSize) == 10) && Level.currentLevel == 5) {
                if (Level.levelMap[triggerY / tileSize][triggerX / tileSize] == 79) {
                    switchOneOn = true;
                } else {
                    switchOneOn = false;
                }
            }
            // Zweiter Schalter in Level 5 (Tile 19/10):
            if ( ((int) triggerX / tileSize == 19 ) && (((int) triggerY / tileSize) == 10) && Level.currentLevel == 5) {
                if (Level.levelMap[triggerY / tileSize][triggerX / tileSize] == 79) {
                    switchTwoOn = true;
                } else {
                    switchTwoOn = false;
                }
            }
            // Scores.hideMarkers is recomputed on every toggle of any switch tile, so it is true
            // only while both level 5 switches are on.
            if( switchOneOn && switchTwoOn) {
                Scores.hideMarkers = true;
            } else {
                Scores.hideMarkers = false;
            }
            // Runs on every switch tile in 78-85, whatever the level.
            sprite.resetPosition();
        }
    }

    // Setzt die Schalter in Level 5 zurück:
    public static void updateSwitchState() {
        try {
            // && binds tighter than ||, so the reset runs when the level is not 5, when
            // easyMode is off, or when lives is 2 and the player is not dead. Only level 5
            // also sets both switch cells back to 78.
            if(Level.currentLevel != 5 || !Config.easyMode || GameScreen.lives == 2 && !GameScreen.dead) {
                Scores.hideMarkers = false;
                if (Level.currentLevel == 5) {
                    switchOneOn = false;
                    switchTwoOn = false;
                    Level.levelMap[10][14] = 78;
                    // Any exception here, for example from a map too small for row 10 or column
                    // 19, is caught and ignored.
                    Level.levelMap[10][19] = 78;
                }
            }
        } catch(Exception e) {

        }
    }
    

    // Entfernt das Tile an der Pixelkoordinate und erzeugt dort einen Effekt:
    public static void consumeTile(Sprite sprite, int pixelX, int pixelY, boolean type) {

        // The tile is always removed, even when no free effect actor is found below.
        Level.levelMap[pixelY / tileSize][pixelX / tileSize] = -1; // Tile wird entfernt.

        if (Config.dbmBoost)
        {
            // With Config.dbmBoost set, Extras.drawTileCell is also called at the removed tile's
            // pixel position.
            Extras.drawTileCell(pixelX, pixelY);
        }

        sprite.resetPosition();

        // Freien Actor im Effektbereich suchen und aktivieren:
        for(int i=effectPoolStart;i<effectPoolEnd;i++) {
            // Takes the first free slot, marked by the prevX sentinel, in the effect range and
            // makes it a type 101 actor at the tile's pixel position. When the range is full, no
            // effect appears.
            if( (Level.actors[i].prevX == -999999999) ) {
                Level.actors[i].dirX = 101;// typ
                Level.actors[i].phase = 0;
                Level.actors[i].active = true;
                Level.actors[i].prevX = pixelX;
                Level.actors[i].prevY = pixelY;
                Level.actors[i].hit = type;
                break;
            }
        }
    }


	// Prüft, ob eine der vier Ecken eines Rechtecks auf einem soliden Tile liegt:
    public static boolean touchesSolid(int absX, int absY, int unionWidth, int unionHeight) {
        // Tileadressen vorbereiten:
        int fromLeft = absX;
        // Uses the same corner layout as moveObject. Any ID up to 40 counts as solid except -1, so
        // other negative values would also count.
        int fromRight = absY;
        int toLeft = absX + unionWidth;
        int toRight = absY;
        int fromUL = absX;
        int fromUR = absY + unionHeight;
        int toUL = absX + unionWidth;
        int toUR = absY + unionHeight;
        byte fromL = Level.levelMap[fromRight / tileSize][fromLeft / tileSize];
        byte toL = Level.levelMap[toRight / tileSize][toLeft / tileSize];
        byte fromU = Level.levelMap[fromUR /  tileSize][fromUL / tileSize];
        byte toU = Level.levelMap[toUR / tileSize][toUL / tileSize];

        if(
                (fromL <= 40 && fromL != -1) ||
                (toL <= 40 && toL != -1) ||
                (fromU <= 40 && fromU != -1) ||
                (toU <= 40 && toU != -1)
        ){
            return true;
        } else {
            return false;
        }
    }

    // Achsenparallele Rechteckkollision anhand der Eckkoordinaten (x1, y1, x2, y2):
    public static boolean rectOverlaps(int absX1, int absY1, int unionWidth1, int unionHeight1, int absX2, int absY2, int unionWidth2, int unionHeight2) {
        // Despite the parameter names, the third and fourth value of each rectangle are its right
        // and bottom edges. All the comparisons are inclusive, so [0,10] and [10,20] count as
        // overlapping because they share x = 10.
        if(
            unionWidth1  >= absX2 &&
            absX1  <= unionWidth2   &&
            unionHeight1 >= absY2 &&
            absY1<= unionHeight2
        ) {
            return true;
        } else {
            return false;
        }
    }

    // Wie rectOverlaps, aber mit Breite und Höhe statt Endkoordinaten:
    public static boolean rectOverlapsOffset(int absX1, int absY1, int unionWidth1, int unionHeight1, int absX2, int absY2, int unionWidth2, int unionHeight2) {
        // Turns sizes into edges: a sprite at (5,5) of size 10 ends at 15. Together with the
        // inclusive test, a rectangle of width w touches w + 1 pixel columns.
        return rectOverlaps(absX1, absY1, absX1+unionWidth1, absY1+unionHeight1, absX2, absY2, absX2+unionWidth2, absY2+unionHeight2);
    }



    // Testet, ob das übergebene Objekt sich im Sichtfeld des Spielers befindet;
    // unsichtbare Objekte der Typen 101 und 102 werden freigegeben.
    public static boolean checkVisible(Sprite sprite) {
        // A visible sprite returns true. Sprites of type 101 or 102 that are free or off camera
        // get the free-slot sentinel back, which is how pooled actors return to the pool. The
        // camera rectangle leaves out the HUD height.
        if ( sprite.prevX != -999999999 ) {
            if ( rectOverlapsOffset(
                sprite.prevX,
                sprite.prevY,
                sprite.posX,
                sprite.posY,
                -GameScreen.scrollX,
                -GameScreen.scrollY,
                Gfx.screenWidth,
                Gfx.screenHeight)
            ) {
                return true;
            }
        }
        if( (sprite.dirX == 102) || (sprite.dirX == 101) ) {
            sprite.prevX = -999999999;
            sprite.prevY = -999999999;
        }
        return false;
    }
    
    
    // Kollision von Tile-Punkten und Bildschirmbereich:
    public static boolean isPointVisible(int sx, int sy){
        // Uses strict comparisons on a tileSize square. For example, with scrollX -100 the visible
        // area starts at x 100, so a tile at 85 (reaching 100) is culled and a tile at 86 is
        // drawn.
        if (
                (sx + tileSize > -GameScreen.scrollX) &&
                (-GameScreen.scrollX + Gfx.screenWidth > sx)  &&
                (sy + tileSize > -GameScreen.scrollY) &&
                (-GameScreen.scrollY + Gfx.screenHeight > sy)
        ) {
            return true;
        } else {
            return false;
        }
    }

    // Kollision eines Rechtecks mit dem Bildschirmbereich:
    public static boolean isRectVisible(int sx, int sy, int swidth, int sheight){
        // The same test as isPointVisible but with the rectangle's own width and height;
        // drawSpriteFrame uses it to cull only certain image types.
        if (
                (sx + swidth > -GameScreen.scrollX) &&
                (-GameScreen.scrollX + Gfx.screenWidth > sx)  &&
                (sy + sheight > -GameScreen.scrollY) &&
                (-GameScreen.scrollY + Gfx.screenHeight > sy)
        ) {
            return true;
        } else {
            return false;
        }
    }
    
    
    // Erzeugt beim ersten Aufruf das gekachelte Hintergrundbild und zeichnet es vertikal scrollend:
    public static void updateBackground() {
        if (backgroundPending == true) {
            backgroundPending = false;
            try {
                // The tiled image is built once at full height including the HUD. Tiling goes one
                // 96-pixel step past the screen in each direction, so the buffer is fully covered
                // whatever the screen size.
                Image tileImage = Image.createImage("/pxl/backgrounds/back29.png");

                images[imgBackBuffer] = Image.createImage(screenWidth, screenHeight + hudHeight);

                Graphics g2 = images[imgBackBuffer].getGraphics();
                int imgWidth = 96;
                int imgHeight = 96;

                for (int y = 0; y < screenHeight + hudHeight + imgHeight; y+=imgHeight) {
                    for (int x = 0; x < screenWidth + imgWidth; x+=imgWidth) {
                        // Den Hintergrund mit dem Kachelbild ausfüllen:
                        g2.drawImage(tileImage, x, y, anchor);
                    }
                }
            } catch (Exception exception) {}  // Fehler beim Laden oder Generieren des Quellbildes.
        }

        // Draws two copies one full height apart, so the seam is always covered. For example, with
        // height 208 and bgScroll 50, the copies sit at y 50 and y -158.
        bgScroll += 1;
        if (bgScroll > screenHeight + hudHeight) {
            bgScroll = 0;
        }
        // Endlosscrollerei.
        drawSpriteFrame(imgBackBuffer, screenWidth, screenHeight + hudHeight, (byte) 0, 0, 0 + bgScroll);
        drawSpriteFrame(imgBackBuffer, screenWidth, screenHeight + hudHeight, (byte) 0, 0, 0 +  (bgScroll - (screenHeight + hudHeight)));
    }


    // Einblendeffekt am Programmstart:
    public static void drawFadeBar(int gridY, int width, int height) {
        // The box is centred horizontally at the given row. After the fade ends, the box stays
        // white, and the logo frame is drawn clipped to the same width and height, so imgLogo from
        // loadLogo must be present.
        int gridX = (Gfx.screenWidth / 2) - (width / 2);
        
        if (fadeIn == true) {
            graphics.setColor(fadeLevel, fadeLevel, fadeLevel);
            graphics.fillRect(gridX, gridY, width, height);
            fadeLevel += 3;
            // Tested after the colour is set, so the last grey drawn is 253 (10 + 3 * 81) before
            // the flag switches to solid white.
            if (fadeLevel > 255) {
                fadeIn = false;
                fadeLevel = 0;
            }
        } else { // Wurde schon eingeblendet, jetzt voll weiß anzeigen:
            graphics.setColor(255, 255, 255);
            graphics.fillRect(gridX, gridY, width, height);
        }

        // Logo
        drawSpriteFrame(imgLogo, width, height, (byte) 0, gridX, gridY);
    }


    // Meldungsfenster:
    public static void drawMessageBox(String textScroll, boolean mode) {
        int margin = 2;
        int posX = margin;
        int posY = margin;
        int width = Gfx.screenWidth - 10;
        int height = 65;

        // Absolut:
        int gridX = (Gfx.screenWidth / 2) - (width / 2);
        // Centred in the full height including the HUD and moved down to 0 when the screen is
        // shorter than the box.
        int gridY = ((screenHeight + hudHeight) / 2) - (height / 2);
        int cornerSize = 10;

        if(gridY < 0)
            gridY = 0;

        int moveLeft = 3000;

        graphics.setColor(0, 100, 200);
        // Sticks out 3000 pixels on each side, so the rounded ends fall off screen and the box
        // shows as a full-width band with square sides.
        graphics.fillRoundRect(gridX + posX - moveLeft, gridY + posY, width - margin * 2 + moveLeft*2, height - margin * 2, cornerSize, cornerSize);

        if ( !mode) {
            // The paged branch always uses centred text. The single-line branch draws bitmap text
            // centred vertically: with a box top of 50, it draws at y 50 + 32 - 3 = 79.
            drawTextPanel(textScroll, gridX + posX + fontHeight, gridY + posY + fontHeight/2, width - margin * 2 - fontHeight, height - margin * 2 - fontHeight, true);
        }
        else {
            drawCenteredText(textScroll, gridY + height/2 - Gfx.charAdvance/2);
        }
        // In the paged branch drawTextPanel has already handled MODE_SPECIAL and set it back to
        // idle, so this block takes effect for single-line messages.
        if (GameScreen.actionMode == GameScreen.MODE_SPECIAL) {
            Game.showStartPrompt = false;
            GameScreen.actionMode = GameScreen.MODE_IDLE;
            Gfx.scrollReset = true;
            Gfx.pageNumber = 1;
        }
    }



/* __________________________________________________________________________________________________ */

    // Check ob sich zwei Sprites gegenseitig berühren.

    public static boolean overlaps(Sprite sprite1, Sprite sprite2) {
        // Edges are inclusive, and a sprite always overlaps itself, so callers have to skip the
        // identical sprite, as checkEnemyCollision does.
        return rectOverlapsOffset(sprite1.prevX, sprite1.prevY, sprite1.posX, sprite1.posY, sprite2.prevX, sprite2.prevY, sprite2.posX, sprite2.posY);
    }

    // Check Collision with the player
    public static boolean checkPlayerHit(Sprite sprite) {
        boolean isHit = false;
        // Blue and red bombs have both hit boxes shrunk by 3 pixels per side; any other
        // kind shrinks only the player's, by 7. For example, a 30x30 player becomes 16x16 at
        // offset 7. GameScreen.hit() is called on every overlapping check.
        if ((sprite.dirY == ActorType.shotBlueBomb) || (sprite.dirY == ActorType.shotRedBomb)) {
            //verkleinerte Hitboxen für beide
            isHit = rectOverlapsOffset(sprite.prevX + 3, sprite.prevY + 3, sprite.posX - 3 * 2, sprite.posY - 3 * 2, GameScreen.posX + 3, GameScreen.posY + 3, GameScreen.spriteWidth - 3 * 2, GameScreen.spriteHeight - 3 * 2);
            if (isHit) {
                GameScreen.hit();
            }
        } else {
            //verkleinerte Hitbox nur für den Player
            isHit = rectOverlapsOffset(sprite.prevX, sprite.prevY, sprite.posX, sprite.posY, GameScreen.posX + 7, GameScreen.posY + 7, GameScreen.spriteWidth - 7 * 2, GameScreen.spriteHeight - 7 * 2);
            if (isHit) {
                GameScreen.hit();
            }
        }
        return isHit;
    }

    // Enemy contact
    public static boolean checkEnemyCollision(Sprite sprite) {
        Sprite spriteList[];
        // Unless Config.checkBorders is set, only type 101 sprites are tested. The search stops at
        // the first overlapping sprite in the categories, skipping key 100 and null lists.
        if ((!Config.checkBorders) && (sprite.dirX != 101)) return false;
        for (int i = 0; i < Level.categoryKeys.length; i++) {
            if (Level.categoryKeys[i] != 100) {
                spriteList = Level.getCategory(Level.categoryKeys[i]);
                if (spriteList != null) {
                    for (int j = 0; j < spriteList.length; j++) {
                        if (overlaps(spriteList[j], sprite) && (spriteList[j] != sprite)) {
                            // Typen 86-89 werden nur als Berührung gemeldet:
                            if ((spriteList[j].dirX != 88) && (spriteList[j].dirX != 89) && (spriteList[j].dirX != 86) && (spriteList[j].dirX != 87)) {
                                // A type 101 sprite starts another sprite's effect only once: an
                                // already active target makes the call return false. Otherwise the
                                // target is activated with phase 0 and the score for its type is
                                // added.
                                if (sprite.dirX == 101) {
                                    //Effekt nicht nochmal auslösen 
                                    if (spriteList[j].active == true) return false;
                                    spriteList[j].active = true;
                                    spriteList[j].phase = 0;
                                    switch (spriteList[j].dirX) {
                                        case 48:
                                            GameScreen.score += Game.scoreForType48;
                                            break;
                                        case 50:
                                            GameScreen.score += Game.scoreForType50;
                                            break;
                                        case 58:
                                            GameScreen.score += Game.scoreForType58;
                                            break;
                                        case 90:
                                            GameScreen.score += Game.scoreForType90;
                                            break;
                                        default:
                                            GameScreen.score += 50;
                                            break;
                                    }
                                }
                            return true;
                            } else {
                                // Types 86-89, and any overlap by a sprite that is not type 101,
                                // only report contact without changing anything.
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }





    // Aktiviert einen freien Actor aus dem passenden Bereich
    public static boolean spawnPooled(byte creatureType, byte facing, int spawnX, int spawnY, byte animSpriteBlock) {
    // Momentane Position an dynamisches Actor-Objekt hängen und aktivieren:
        if( creatureType == 101 ) {
            for(int i=enemyPoolStart;i<enemyPoolEnd;i++) {
                if( (Level.actors[i].prevX == -999999999) ) {
                    Level.actors[i].configure(creatureType, facing, spawnX, spawnY, animSpriteBlock);
                    return true;
                }
            }
        }
        if( creatureType == 102 ) {
            for(int i=effectPoolStart;i<effectPoolEnd;i++) {
                if( (Level.actors[i].prevX == -999999999) ) {
                    Level.actors[i].configure(creatureType, facing, spawnX, spawnY, animSpriteBlock);
                    return true;
                }
            }
        }
        return false; // Keinen freien Actor gefunden.
    }


    // Record Store Management:

    // Lädt die Daten aus dem RMS oder legt sie beim ersten Start an:
    public static synchronized void loadRecords() {
        try {
            // Opens the store and creates it if missing. If it holds any records, the full layout
            // 1-23 is expected; a missing ID throws, is logged, the store is closed, and the fields
            // after it keep their current values.
            recordStore = RecordStore.openRecordStore(storeName, true);
            System.out.println("Lese RMS. Einträge:" + recordStore.getNumRecords());

            if (recordStore.getNumRecords() >= 1) // Sind schon Einträge vorhanden?

            {
                byte[] bytePickup = null;

                // The level is saved as four bytes and cut to a byte here.
                Level.currentLevel = (byte)bytesToInt(recordStore.getRecord(1));

                // Sound:
                if (bytesToInt(recordStore.getRecord(2)) == 1) {
                    SoundPlayer.soundEnabled = true;
                } else {
                    SoundPlayer.soundEnabled = false;
                }

                // Scores:
                int f = 0;
                for(int i=3;i<13;i++)
                {
                    int score = bytesToInt(recordStore.getRecord(i));
                    highScores[f] = score;
                    f++;
                }

                f = 0;
                for(int i=13;i<23;i++)
                {
                    byte[] highScoreNameByte = recordStore.getRecord(i);
                    // Score strings are decoded with the platform default encoding, the same one
                    // String.getBytes uses when they are written.
                    String highScoreNameString = new String(highScoreNameByte);

                    highScoreNames[f] = highScoreNameString;
                    f++;
                }

                if (bytesToInt(recordStore.getRecord(23)) == 1) {
                    Config.easyMode = true;
                } else
                {
                    Config.easyMode = false;
                }
                
            }
            // Wenn keine Records vorhanden sind, Standard eintragen:
            else
            {              
                // In a new store addRecord hands out IDs 1, 2, 3 and so on in call order, so the
                // order of these calls is what places level, sound, scores, strings and flag at
                // IDs 1-23.
                byte[] bytePickup = null;

                // Levelindex (Record 1):
                bytePickup = intToBytes((int)Level.currentLevel);
                recordStore.addRecord(bytePickup, 0, bytePickup.length);

                // Sounds ein (Record 2):
                int soundon = 0;
                if(SoundPlayer.soundEnabled) {
                    soundon = 1;
                }
                bytePickup = intToBytes(soundon);
                recordStore.addRecord(bytePickup, 0, bytePickup.length);

                // Scores:
                int f = 0;
                for(int i=3;i<13;i++)
                {
                    int score = highScores[f];
                    f++;

                    bytePickup = intToBytes(score);
                    recordStore.addRecord(bytePickup, 0, bytePickup.length);
                }

                f = 0;
                for(int i=13;i<23;i++)
                {   
                    String highScoreNameString = highScoreNames[f];
                    f++;

                    byte[] highScoreNameByte = highScoreNameString.getBytes();
                    recordStore.addRecord(highScoreNameByte, 0, highScoreNameByte.length);
                }

                // Flag (Record 23):
                int fuelString = 0;
                if(Config.easyMode) {
                    fuelString = 1;
                }
                bytePickup = intToBytes(fuelString);
                recordStore.addRecord(bytePickup, 0, bytePickup.length);

                System.out.println("RMS-Entries first time added.");
            }
            recordStore.closeRecordStore();
        } catch(Exception e) {
            System.out.println("RMSError: " + e.toString());
            // A failed read leaves the store open; closing it keeps its open count from growing.
            try { recordStore.closeRecordStore(); } catch(Exception closeError) { }
        }
    }
    

    /**
     * item chooses which records setRecord rewrites. The records must already exist (loadRecords
     * creates them); otherwise setRecord throws, the exception is logged and the store closed. An
     * unknown item writes nothing.
     */
    public static void saveRecords(byte item) {
        try {
            // Record Store Management System initialisieren:
            recordStore = RecordStore.openRecordStore(storeName, true);
            byte[] bytePickup = null;

            // Item 1: Level
            if (item == saveMain) {
                bytePickup = intToBytes((int)Level.currentLevel);
                recordStore.setRecord(1, bytePickup, 0, bytePickup.length);
            }
            // Item 2: Sound aktiv
            if (item == saveSound) {
                int soundon = 0;
                if(SoundPlayer.soundEnabled) {
                    soundon = 1;
                }
                bytePickup = intToBytes(soundon);
                recordStore.setRecord(2, bytePickup, 0, bytePickup.length);
            }
            // Item 3  Array Highscores complete
            if (item == saveScores) {
                int f = 0;
                for(int i=3;i<13;i++)
                {
                    int tmp = highScores[f];
                    f++;

                    bytePickup = intToBytes(tmp);
                    recordStore.setRecord(i, bytePickup, 0, bytePickup.length);
                }
                f = 0;
                for(int i=13;i<23;i++)
                {
                    String tmp = highScoreNames[f];
                    f++;

                    bytePickup = tmp.getBytes();
                    recordStore.setRecord(i, bytePickup, 0, bytePickup.length);
                }
            }

            // Item 4 Flag (Record 23)
            if (item == saveCleared) {
                int fuelString = 0;
                if(Config.easyMode) {
                    fuelString = 1;
                }
                bytePickup = intToBytes(fuelString);

                recordStore.setRecord(23, bytePickup, 0, bytePickup.length);
            }

            System.out.println("RMS-Entries updated. Für Item: " + item);
            recordStore.closeRecordStore();

        }
        catch(Exception e) {
            System.out.println("RMSError: " + e.toString());
            // A failed write leaves the store open; closing it keeps its open count from growing.
            try { recordStore.closeRecordStore(); } catch(Exception closeError) { }
        }
    }
    

// Nimmt eine Zahl und zerlegt sie in ein Byte-Array, bestehend aus 4 Einheiten (1 Int):
    public static byte[] intToBytes(int input) {
        byte[] bytes = new byte[4];

        // Big-endian, high byte first. For example, 258 becomes {0, 0, 1, 2}.
        bytes[0] = (byte) ((input  >> 24) & 0xFF);
        bytes[1] = (byte) ((input >> 16) & 0xFF);
        bytes[2] = (byte) ((input >> 8) & 0xFF);
        bytes[3] = (byte) (input & 0xFF);

        return bytes;
    }
    
    
    // Setzt ein Byte-Array (höchstwertiges Byte zuerst) wieder zu einer Zahl zusammen:
    public static int bytesToInt(byte[] bytes) {
        // Shorter arrays are read as leading bytes with the missing low bytes set to zero; for
        // example, {1, 2} gives 0x01020000 = 16908288. An empty array reaches the last branch and
        // throws ArrayIndexOutOfBoundsException.
        if (bytes.length == 1)
	{
		return (((bytes[0] & 0xFF) << 24));
	}
        else if (bytes.length == 2)
	{
		return (((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16));
	}
	else if (bytes.length == 3)
	{
		return  (((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8));
	}
	else
	{
		return  (((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF));
	}
    }


    public static void addHighScore(int score) {
        String newHighScoreDate = null;
        Calendar rightNow = Calendar.getInstance();           //Kalendarbasis holen
	// The date is written as day.month.year, with 1 added because Calendar.MONTH counts from 0.
	newHighScoreDate = "" + rightNow.get(Calendar.DATE) + "." + ( (int)(rightNow.get(Calendar.MONTH) + 1) ) + "." + rightNow.get(Calendar.YEAR);

	for(int i=0;i<10;i++)
	{
		// The score goes in above the first entry it strictly beats, so ties rank below older
		// entries. For example, 300 into {500, 300, 100, ...} lands at index 2 and 100 moves to
		// index 3; the tenth entry is dropped.
		if(score > highScores[i])
		{
			for(int f=9;f>i;f--)        // Niedrigere Einträge nach unten verschieben
			{
				highScores[f] = highScores[f-1];
                highScoreNames[f] = highScoreNames[f-1];
			}

			highScores[i] = score;      // Neuen Highscore mit Datum eintragen

			// Datum
			highScoreNames[i] = newHighScoreDate;

			i = 100;                    // Lässt Schleife abbrechen
		}
	}

        // Saves even when the score did not make the list, rewriting all twenty score records.
        saveRecords(saveScores);

    }


    // Gibt eine Zufallszahl von 0 bis einschließlich max zurück:
    public static int randomUpTo(int max) {
        // >>> 1 clears the sign bit, so the remainder falls in 0..max; max 5 gives 0-5. max -1
        // divides by zero and throws ArithmeticException.
        int i = ((random.nextInt() >>> 1) % (max + 1));
        return i;
    }

    // Liefert den belegten Speicher in Bytes als String:
    public static String memoryReport() {
        Runtime runtime = Runtime.getRuntime();
        long freeMemoryNow = runtime.freeMemory();
        // A new reading is taken only when free memory has grown since the last call, for example
        // after garbage collection. Otherwise the last used value is returned. The first call
        // always takes a reading, because lastFreeMemory starts at 0.
        if ((lastFreeMemory - freeMemoryNow) < 0) {
            memoryInfo = "" + (freeMemoryNow);
            usedMemory = runtime.totalMemory() - freeMemoryNow;
        }
	lastFreeMemory = freeMemoryNow;
	return usedMemory + "";
    }


    
}
