/*
 * Holds the level state in static fields and builds each level in a fixed order: set the map size
 * and fuel, read the map bytes from a resource, then scan the map to create enemies and pickups.
 * The first constructed instance starts one background thread whose run sets up graphics, fills
 * the actor pool, prepares the current level and creates the sound player. configureLevel has to
 * run before loadLevelMap, because the map array is sized from the mapColumns and mapRows it sets.
 * buildEntities needs the loaded map. updateActors and drawFrame are per-frame calls that read the
 * arrays built here.
 */
package unnamed;

import java.io.InputStream;

public final class Level implements Runnable {

    public static int currentLevel = 1;
    public static byte poolSize = 12;
    public static byte borderSize = 8;
    /**
     * Computed once, when the class is initialised, as 12 - 8 = 4. Later changes to poolSize or
     * borderSize do not update it.
     */
    public static byte innerBorderSize = (byte) (poolSize - borderSize);
    /**
     * During buildEntities this first counts enemies and is then reused as the fill index, so it
     * ends equal to movers.length.
     */
    public static byte targetCount;
    public static byte pickupCount;
    public static byte descendantCount = 0;
    public static Enemy[] movers;
    public static Pickup[] pickups;
    public static ActorType[] actors;
    /**
     * Keys that updateActors passes to getCategory, in this order: 100 for actors, 120 for movers
     * and 48 for pickups.
     */
    public static byte categoryKeys[] =
            {100, 120, 48};
    public static int screenWidth = Gfx.screenWidth;
    public static int screenHeight = Gfx.screenHeight;
    public static byte cellSize = Gfx.tileSize;
    public static byte[][] levelMap;
    public static String levelFileName = "";
    public static int mapColumns = 0;
    public static int mapRows = 0;
    public static Thread loaderThread;
    public static SoundPlayer soundPlayer;
    public static int levelCount = 12;
    public static int spawnX;
    public static int spawnY;
    public static boolean levelLoaded = false;
    public static boolean cameraReady = false;

    /**
     * Maps a category key to its sprite array. Any other key gives null, which updateActors skips.
     * Returning the Enemy, Pickup and ActorType arrays as Sprite[] relies on Java array
     * covariance.
     */
    public static Sprite[] getCategory(byte type) {
        if (type == 120) {
            return Level.movers;
        } else if (type == 48) {
            return Level.pickups;
        } else if (type == 100) {
            return Level.actors;
        }
        return null;
    }

    /**
     * Only the first construction starts the loader thread. Later instances see the static field
     * already set and start nothing.
     */
    public Level() {
        if (Level.loaderThread == null) {
            Level.loaderThread = new Thread(this);
            Level.loaderThread.start();
        }
    }

    /**
     * The actor pool is allocated before prepareLevel because configureLevel calls resetState,
     * which walks every pooled actor.
     */
    public void run() {
        Gfx.initGraphics();

        actors = new ActorType[Level.poolSize];

        for (int i = 0; i < actors.length; i++) {
            actors[i] = new ActorType();
        }

        prepareLevel();

        soundPlayer = new SoundPlayer();
        // release is called straight after the player is created, before any level plays.
        soundPlayer.release();

        // The sound player is kept only in landscape mode; otherwise the static reference is
        // cleared.
        if (!Config.landscapeMode) {
            Level.soundPlayer = null;
        }

        // Increments the loading counter as the last step, after the level and sound setup have
        // finished.
        Gfx.imagesLoaded++;
    }

    public void prepareLevel() {

        // Going past the last level wraps back to the first one. For example, currentLevel 13 with
        // levelCount 12 becomes 1, raises the congratulations flag, turns easy mode off and saves
        // the cleared record.
        if (Level.currentLevel > Level.levelCount) {
            Level.currentLevel = 1;
            System.out.println("DURCHGESPIELT!!!");
            Game.showCongrats = true;
            Config.easyMode = false;
            Gfx.saveRecords(Gfx.saveCleared);
        }

        GameScreen.superBombScore = 0;

        Gfx.nextScreen = Gfx.startScreen;
        // fuel starts from fuelBase; configureLevel then raises it to at least delayX.
        GameScreen.fuel = GameScreen.fuelBase;

        // Order matters: configureLevel sets mapColumns and mapRows, loadLevelMap sizes its array
        // from them, and buildEntities scans that array.
        Level.configureLevel(Level.currentLevel);
        loadLevelMap(Level.currentLevel);
        Level.buildEntities();
    }

    /**
     * Restarts the current level without reloading the map or rebuilding entities. The player goes
     * back to the spawn point recorded by the last buildEntities, and the per-level settings are
     * applied again.
     */
    public void updateLevel() {

        if (Level.currentLevel > Level.levelCount) {
            Level.currentLevel = 1;
            System.out.println("DURCHGESPIELT!!!");
            Game.showCongrats = true;
            Config.easyMode = false;
            Gfx.saveRecords(Gfx.saveCleared);
        }

        GameScreen.setPosition(spawnX, spawnY);
        Level.configureLevel(Level.currentLevel);
    }

    public static void resetState() {

        // The rescue count carries over between levels in easy mode.
        if (!Config.easyMode) {
            GameScreen.rescuedCount = 0;
        }
        GameScreen.descendantShot = false;
        Game.showIntro = true;
        Gfx.tickCounter = 0;

        // Requires actors to have been allocated, which run does before the first prepareLevel.
        for (int i = 0; i < Level.actors.length; i++) {
            // The free-slot sentinel returns each pooled actor to the pool.
            Level.actors[i].prevX = -999999999;
        }

        Gfx.updateSwitchState();
        // Makes the next updateCamera recompute the background layout and recentre it on the
        // player.
        Scores.layoutDirty = true;
    }

    /**
     * An index outside 1 to 12 matches no case and leaves the map at 0 by 0, so the map read and
     * the entity scan do nothing and the pixel size is 0. For level 1, the map is 50 by 36 and
     * fuel is raised to at least 30. Scores is reset only before the first load, and the
     * background image is loaded only once levelLoaded is true.
     */
    private static void configureLevel(int index)
    {
        Level.resetState();

        mapColumns = 0;
        mapRows = 0;
        // The default of 10 applies to level 9 and to unknown indices.
        int delayX = 10;

        switch (index) {
            case 1:
                Level.mapColumns = 50;
                Level.mapRows = 36;
                delayX = 30;
                Scores.animationPeriod = 20;
                GameScreen.superBombScore = 0;
                Scores.spriteIndexA = 7;
                if (!Level.levelLoaded) {
                    Scores.reset();
                }
                break;
            case 2:
                Level.mapColumns = 40;
                Level.mapRows = 30;
                delayX = 40;
                Scores.animationPeriod = 20;
                break;
            case 3:
                Level.mapColumns = 50;
                Level.mapRows = 35;
                delayX = 30;
                Scores.animationPeriod = 40;
                break;
            case 4:
                Level.mapColumns = 35;
                Level.mapRows = 50;
                delayX = 20;
                Scores.animationPeriod = 40;
                break;
            case 5:
                Level.mapColumns = 50;
                Level.mapRows = 30;
                delayX = 50;
                Scores.animationPeriod = 20;
                break;
            case 6:
                Level.mapColumns = 50;
                Level.mapRows = 30;
                delayX = 30;
                Scores.animationPeriod = 20;
                break;
            case 7:
                Level.mapColumns = 50;
                Level.mapRows = 50;
                delayX = 20;
                Scores.animationPeriod = 40;
                break;
            case 8:
                Level.mapColumns = 50;
                Level.mapRows = 35;
                delayX = 70;
                Scores.animationPeriod = 40;
                break;
            case 9:
                Level.mapColumns = 50;
                Level.mapRows = 37;
                // Level 9 sets fuel directly and leaves Scores.animationPeriod at whatever the
                // previous level set.
                GameScreen.fuel = 20;
                break;
            case 10:
                Level.mapColumns = 50;
                Level.mapRows = 37;
                delayX = 15;
                Scores.animationPeriod = 20;
                break;
            case 11:
                Level.mapColumns = 50;
                Level.mapRows = 35;
                delayX = 20;
                Scores.animationPeriod = 40;
                break;
            case 12:
                Level.mapColumns = 50;
                Level.mapRows = 35;
                delayX = 30;
                Scores.animationPeriod = 40;
                break;
        } //switch

        // Keeps fuel at least delayX. Level 9 sets 20 and keeps the default delayX of 10, so
        // it stays 20.
        if (GameScreen.fuel < delayX) {
            GameScreen.fuel = delayX;
        }
        if (Level.levelLoaded) {
            Scores.loadBackground(Level.currentLevel);
        }

        // For example, 50 columns times cellSize gives the pixel width that scrolling works
        // within.
        Gfx.levelPixelWidth = Level.mapColumns * Level.cellSize;
        Gfx.levelPixelHeight = Level.mapRows * Level.cellSize;
    }

    /**
     * Reads mapRows times mapColumns bytes in row-major order, one byte per cell. If the resource
     * is missing, the array is already allocated when the first read throws, so every cell stays
     * 0. A short file yields -1 from read for the remaining cells, the same value drawMap treats
     * as empty.
     */
    public void loadLevelMap(int levelIndex) {

        Level.levelMap = null;

        try {
            // Level 3, for example, reads the resource level3.dat from the classpath root.
            Level.levelFileName = new StringBuffer().append("level").append(levelIndex).append(".dat").toString();

            InputStream worldStream =
                    getClass().getResourceAsStream(new StringBuffer().append("/").append(Level.levelFileName).toString());

            Level.levelMap = new byte[Level.mapRows][Level.mapColumns];

            for (int row = 0; row < Level.mapRows; row++) {
                for (int col = 0; col < Level.mapColumns; col++) {
                    Level.levelMap[row][col] = (byte) worldStream.read();
                }
            }

            worldStream.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Fehler loading levelMap: ").append(e).toString());
        }
    }

    /**
     * Uses two passes: the first counts entity codes so the arrays can be sized exactly, and the
     * second creates the entities and clears their cells to -1. Code 41 is only counted into
     * descendantCount; its cell is kept and no object is created for it.
     */
    public static void buildEntities() {

        Level.movers = null;
        Level.pickups = null;

        Level.targetCount = 0;
        Level.pickupCount = 0;
        Level.descendantCount = 0;

        // first pass: count entities to size the arrays
        for (int y = 0; y < Level.mapRows * Level.cellSize; y += Level.cellSize) {
            for (int x = 0; x < Level.mapColumns * Level.cellSize; x += Level.cellSize) {

                switch (Level.levelMap[y / Level.cellSize][x / Level.cellSize]) {
                    case 41:
                        Level.descendantCount++;
                        break;
                    case 48:
                        Level.pickupCount++;
                        break;
                    case 50:
                        Level.targetCount++;
                        break;
                    case 58:
                        Level.targetCount++;
                        break;
                    case 86:
                        Level.targetCount++;
                        break;
                    case 87:
                        Level.targetCount++;
                        break;
                    case 88:
                        Level.targetCount++;
                        break;
                    case 89:
                        Level.targetCount++;
                        break;
                    case 90:
                        Level.targetCount++;
                        break;
                    default:
                        break;
                }
            }
        }

        // Both arrays are sized exactly, so the second pass fills every slot.
        Level.movers = new Enemy[Level.targetCount];
        Level.pickups = new Pickup[Level.pickupCount];

        // The counters are reset so they can serve as fill indices; after the pass they equal the
        // array lengths again.
        Level.targetCount = 0;
        Level.pickupCount = 0;

        // second pass: create entities and clear their map cells
        for (int y = 0; y < Level.mapRows * Level.cellSize; y += Level.cellSize) {
            for (int x = 0; x < Level.mapColumns * Level.cellSize; x += Level.cellSize) {
                switch (Level.levelMap[y / Level.cellSize][x / Level.cellSize]) {
                    case 48:
                        // Clearing the cell to -1 stops drawMap from drawing the code as a tile.
                        Level.pickups[Level.pickupCount] = new Pickup(x, y);
                        Level.pickupCount++;
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        break;
                    case 50:
                        // Each enemy code gets its own size arguments; 88, for example, gets 30 by
                        // 15 and 89 gets 15 by 30.
                        Level.movers[Level.targetCount] =
                                new Enemy((byte) 50, x, y, 15, 15);
                        Level.targetCount++;
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        break;
                    case 58:
                        Level.movers[Level.targetCount] =
                                new Enemy((byte) 58, x, y, 15, 15);
                        Level.targetCount++;
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        break;
                    case 86:
                        Level.movers[Level.targetCount] =
                                new Enemy((byte) 86, x, y, 12, 12);
                        Level.targetCount++;
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        break;
                    case 87:
                        Level.movers[Level.targetCount] =
                                new Enemy((byte) 87, x, y, 17, 17);
                        Level.targetCount++;
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        break;
                    case 88:
                        Level.movers[Level.targetCount] =
                                new Enemy((byte) 88, x, y, 30, 15);
                        Level.targetCount++;
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        break;
                    case 89:
                        Level.movers[Level.targetCount] =
                                new Enemy((byte) 89, x, y, 15, 30);
                        Level.targetCount++;
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        break;
                    case 90:
                        Level.movers[Level.targetCount] =
                                new Enemy((byte) 90, x, y, 20, 20);
                        Level.targetCount++;
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        break;
                    case 92:
                        // The scan runs top to bottom and left to right within each row, so with
                        // several 92 cells the last one wins. With none, spawnX and spawnY keep
                        // their previous values.
                        GameScreen.setPosition(x, y);
                        Level.levelMap[y / Level.cellSize][x / Level.cellSize] = -1;
                        Level.spawnX = x;
                        Level.spawnY = y;
                        break;
                    default:
                        break;
                }
            }
        }

        // The extra buffers are built only after the map cells have been cleared, so they see the
        // map without entity codes.
        if (Config.dbmBoost) {
            Extras.initBuffers();
            Extras.drawScene();
        }
    }

    /**
     * Updates only the sprites that Gfx.checkVisible accepts, in the key order actors, movers,
     * pickups.
     */
    public static void updateActors()
    {
        for (int i = 0; i < Level.categoryKeys.length; i++)
        {

            Sprite[] sprites = Level.getCategory(Level.categoryKeys[i]);

            if (sprites != null) {
                for (int j = 0; j < sprites.length; j++) {
                    if (Gfx.checkVisible(sprites[j])) {
                        sprites[j].update();
                    }
                }
            }
        }
    }

    /**
     * The background camera runs only once cameraReady is set. The map is then drawn either
     * through the Extras buffers or by Scores.drawMap.
     */
    public static void drawFrame() {
        if (Level.cameraReady) {
            Scores.updateCamera();
        }

        if (Config.dbmBoost) {
            Extras.toggleBuffer();
        } else {
            Scores.drawMap();
        }
    }


}
