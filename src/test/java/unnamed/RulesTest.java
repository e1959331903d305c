/*
 * Calls the game's rule methods directly on small hand-built maps, while the emulated game waits
 * on its menu-key setup screen and leaves the game state alone. startHost runs once for the class:
 * it starts the emulator and builds a Level, then waits until its loader has set Level.soundPlayer
 * and the actor pools. Before each test, emptyMap puts back a 10 x 10 map of empty cells (-1),
 * level 1, easy mode, zero scores and the player at (28, 28). The worked cell numbers below use
 * the 15-pixel cells that the level-five switch coordinates (14 * 15 + 5) also use.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on. The game stays on its menu-key setup screen, so its frame loop
 * leaves the game state alone; the Level loader thread sets up the actors as at a real start.
 */
public class RulesTest {

    @BeforeClass
    public static void startHost() {
        Emu.start();
        // Building a Level starts its loader; the wait below ensures that the actors exist before
        // any test moves or collides them.
        new Level();
        Emu.waitFor("level loader", () -> Level.soundPlayer != null);
    }

    /**
     * Tests change these shared statics, so each one starts again from an empty map and an
     * easy-mode, living player.
     */
    @Before
    public void emptyMap() {
        Level.mapRows = 10;
        Level.mapColumns = 10;
        Level.levelMap = new byte[10][10];
        for (byte[] row : Level.levelMap) java.util.Arrays.fill(row, (byte) -1);
        Level.currentLevel = 1;
        Config.easyMode = true;
        Config.invulnerable = false;
        GameScreen.score = 0;
        GameScreen.dead = false;
        GameScreen.superBombScore = 0;
        GameScreen.weapon = ActorType.shotBullet;
        GameScreen.rescuedCount = 0;
        // player at cell (row 2, column 2)
        GameScreen.posX = 28;
        GameScreen.posY = 28;
    }

    @Test
    public void wallsUpTo40AreSolidElementsAndEmptyCellsAreNot() {
        // touchesSolid tests the corners of the box against the map. Box (40, 40, 10, 10) has its
        // corner (50, 50) in cell (3, 3), while box (30, 30, 10, 10) stays in cell (2, 2).
        Level.levelMap[3][3] = 40;
        assertTrue(Gfx.touchesSolid(40, 40, 10, 10));
        assertTrue("any corner counts", Gfx.touchesSolid(30, 30, 16, 16));
        assertFalse(Gfx.touchesSolid(30, 30, 10, 10));
        // Cell values from 0 to 40 are solid, 41 is not, and the empty value -1 is not.
        Level.levelMap[3][3] = 41;
        assertFalse(Gfx.touchesSolid(40, 40, 10, 10));
        Level.levelMap[3][3] = 0;
        assertTrue(Gfx.touchesSolid(40, 40, 10, 10));

        // tileAt and clearTileAt read the cell under the centre: (20,40) + 5 is row 3, column 1.
        Level.levelMap[3][1] = 66;
        assertEquals(66, Gfx.tileAt(20, 40, 10, 10));
        Gfx.clearTileAt(20, 40, 10, 10);
        assertEquals(-1, Level.levelMap[3][1]);
    }

    @Test
    public void pickupsRescueRefuelArmAndSetTheCheckpointInEasyModeOnly() {
        // The player at (28, 28) has its centre in cell (2, 2), so checkPickups acts on that cell.
        // 41 is a descendant: it gives descendantPoints and empties the cell.
        Level.levelMap[2][2] = 41;
        GameScreen.checkPickups();
        assertEquals(1, GameScreen.rescuedCount);
        assertEquals(Game.descendantPoints, GameScreen.score);
        assertEquals(-1, Level.levelMap[2][2]);

        int fuel = GameScreen.fuel;
        // 68 adds 5 units of fuel and coinPoints to the score.
        Level.levelMap[2][2] = 68;
        GameScreen.checkPickups();
        assertEquals(fuel + 5, GameScreen.fuel);
        assertEquals(Game.descendantPoints + Game.coinPoints, GameScreen.score);

        // 91 arms the super bomb and sets superBombScore to 50.
        Level.levelMap[2][2] = 91;
        GameScreen.checkPickups();
        assertEquals(ActorType.shotSuperBomb, GameScreen.weapon);
        assertEquals(50, GameScreen.superBombScore);

        Level.spawnX = 0;
        // 93 sets the checkpoint to the player's position, but only in easy mode; in hard mode the
        // spawn stays at 0.
        Level.levelMap[2][2] = 93;
        Config.easyMode = false;
        GameScreen.checkPickups();
        assertEquals("hard mode has no checkpoint", 0, Level.spawnX);
        Config.easyMode = true;
        GameScreen.checkPickups();
        assertEquals(28, Level.spawnX);
        assertEquals(28, Level.spawnY);
    }

    @Test
    public void bombsBreakWalls21To26AndWith12To40TheSuperBomb() {
        // isBlockingTile also scores: 21 is a breakable wall worth wallPoints. 12 is only blocking
        // once superBombScore is above 0.
        assertTrue(Gfx.isBlockingTile(21));
        assertEquals(Game.wallPoints, GameScreen.score);
        assertFalse(Gfx.isBlockingTile(12));
        GameScreen.superBombScore = 1;
        assertTrue(Gfx.isBlockingTile(12));
        assertTrue(Gfx.isBlockingTile(40));
        assertFalse(Gfx.isBlockingTile(41));
        assertTrue("fuel stops a bomb without points", Gfx.isBlockingTile(66));
        // Three walls scored (21, 12 and 40); fuel (66) stopped the bomb without points.
        assertEquals(3 * Game.wallPoints, GameScreen.score);

        // The bomb removes the wall under a corner and starts an explosion from the effect pool.
        Level.levelMap[1][1] = 21;
        // A bomb at (16, 16) lies in cell (1, 1), the wall cell set just above.
        ActorType bomb = new ActorType();
        bomb.configure((byte) 101, ActorType.shotBullet, 16, 16, (byte) 0);
        Gfx.moveObject(bomb);
        assertEquals(-1, Level.levelMap[1][1]);
        // The bomb's prevX is set to -999999999 once it hits the wall.
        assertEquals(-999999999, bomb.prevX);
        boolean exploding = false;
        for (int i = Gfx.effectPoolStart; i < Gfx.effectPoolEnd; i++) {
            exploding |= Level.actors[i].active && Level.actors[i].prevX == 16;
        }
        assertTrue(exploding);
    }

    @Test
    public void inHardModeABombKillsADescendantAtAPenalty() {
        Level.descendantCount = 4;
        // In easy mode bombs pass over descendant cells without harm.
        assertFalse("easy mode: bombs pass descendants", Gfx.isBlockingTile(41));
        Config.easyMode = false;
        GameScreen.descendantShot = false;
        // In hard mode a bomb on tile 43 counts as a killed descendant: the count falls from 4 to
        // 3 and the score, from 0, becomes descendantPenalty.
        assertTrue(Gfx.isBlockingTile(43));
        assertEquals(3, Level.descendantCount);
        assertEquals(Game.descendantPenalty, GameScreen.score);
        assertTrue("the clear message warns", GameScreen.descendantShot);
    }

    @Test
    public void switchesToggleAndBothLevelFiveSwitchesStopTheArrows() {
        // A 12 x 22 map leaves room for level five's switch cells at (10, 14) and (10, 19), plus a
        // plain switch 80 at (1, 1).
        Level.mapRows = 12;
        Level.mapColumns = 22;
        Level.levelMap = new byte[12][22];
        Level.levelMap[10][14] = 78;
        Level.levelMap[10][19] = 78;
        Level.levelMap[1][1] = 80;
        ActorType bomb = new ActorType();

        bomb.configure((byte) 101, ActorType.shotBullet, 16, 16, (byte) 0);
        // The bomb at (16, 16) toggles cell (1, 1) from 80 to 81. The level-five rule does not
        // apply on level 1.
        Gfx.toggleSwitch(bomb);
        assertEquals(81, Level.levelMap[1][1]);
        assertFalse(Scores.hideMarkers);

        Level.currentLevel = 5;
        // 14 * 15 + 5 = 215 and 10 * 15 + 5 = 155 place the bomb inside cell (10, 14).
        bomb.configure((byte) 101, ActorType.shotBullet, 14 * 15 + 5, 10 * 15 + 5, (byte) 0);
        Gfx.toggleSwitch(bomb);
        assertFalse("one switch is not enough", Scores.hideMarkers);
        bomb.configure((byte) 101, ActorType.shotBullet, 19 * 15 + 5, 10 * 15 + 5, (byte) 0);
        Gfx.toggleSwitch(bomb);
        assertEquals(79, Level.levelMap[10][19]);
        assertTrue(Scores.hideMarkers);
        // An Enemy on the same cell toggles it back as well, and hideMarkers turns off again.
        Gfx.toggleSwitch(new Enemy((byte) 50, 19 * 15 + 5, 10 * 15 + 5, 3, 3));
        assertFalse(Scores.hideMarkers);
    }

    @Test
    public void enemiesKillOnContactWithTheShrunkenHitBoxUnlessInvulnerable() {
        // The player box is 28 to 47 across, shrunk by 7 on each side to 35 to 40. An enemy
        // starting at 41 misses it, and one starting at 38 overlaps.
        Enemy touching = new Enemy((byte) 50, 28 + 19 - 6, 28, 15, 15);
        assertFalse("the player's box is shrunk by 7 on each side", Gfx.checkPlayerHit(touching));
        Enemy overlapping = new Enemy((byte) 50, 28 + 10, 28, 15, 15);
        Config.invulnerable = true;
        // checkPlayerHit still reports the overlap when invulnerable; only the death is left out.
        assertTrue(Gfx.checkPlayerHit(overlapping));
        assertFalse(GameScreen.dead);
        Config.invulnerable = false;
        assertTrue(Gfx.checkPlayerHit(overlapping));
        assertTrue(GameScreen.dead);

        // An enemy shot: both boxes shrink by 3.
        GameScreen.dead = false;
        ActorType shot = new ActorType();
        // For a shot, both boxes shrink by 3: the player box spans 31 to 44, so a shot whose box
        // begins 3 further in, at 46, misses, and at 42 hits.
        shot.configure((byte) 102, ActorType.shotBlueBomb, 28 + 19 - 4, 28, (byte) 1);
        assertFalse(Gfx.checkPlayerHit(shot));
        shot.configure((byte) 102, ActorType.shotBlueBomb, 28 + 19 - 8, 28, (byte) 1);
        assertTrue(Gfx.checkPlayerHit(shot));
    }

    @Test
    public void aBombScoresAnEnemyByItsTypeOnceAndMovingWallsOnlyStopIt() {
        Enemy shooter = new Enemy((byte) 90, 100, 100, 20, 20);
        Enemy wall = new Enemy((byte) 88, 200, 100, 30, 15);
        Level.movers = new Enemy[] {shooter, wall};
        Level.pickups = new Pickup[] {new Pickup(300, 100)};
        ActorType bomb = new ActorType();

        // A bomb at (105, 105) hits the type-90 enemy. It scores scoreForType90, and the enemy
        // stays active while it explodes.
        bomb.configure((byte) 101, ActorType.shotBullet, 105, 105, (byte) 0);
        assertTrue(Gfx.checkEnemyCollision(bomb));
        assertTrue(shooter.active);
        assertEquals(Game.scoreForType90, GameScreen.score);
        assertFalse("an exploding enemy scores only once", Gfx.checkEnemyCollision(bomb));

        // The moving wall (type 88) stops the bomb but stays inactive and adds no score, as the
        // total checked below shows.
        bomb.configure((byte) 101, ActorType.shotBullet, 205, 105, (byte) 0);
        assertTrue(Gfx.checkEnemyCollision(bomb));
        assertFalse(wall.active);

        // A pickup hit scores scoreForType48.
        bomb.configure((byte) 101, ActorType.shotBullet, 305, 105, (byte) 0);
        assertTrue(Gfx.checkEnemyCollision(bomb));
        assertEquals(Game.scoreForType90 + Game.scoreForType48, GameScreen.score);

        Config.checkBorders = false;
        // With checkBorders off, an enemy on the wall's place is not tested at all, so the call
        // returns false.
        assertFalse("only bombs are tested without the borders switch", Gfx.checkEnemyCollision(new Enemy((byte) 50, 205, 105, 3, 3)));
        Config.checkBorders = true;
    }

    @Test
    public void recordsSaveAndLoadLevelSoundAndMode() {
        // intToBytes is big-endian: 258 = 0x00000102 gives {0, 0, 1, 2}.
        assertArrayEquals(new byte[] {0, 0, 1, 2}, Gfx.intToBytes(258));
        assertEquals(-6, Gfx.bytesToInt(Gfx.intToBytes(-6)));
        // bytesToInt reads the given bytes as the highest ones: {1, 2} becomes 0x01020000.
        assertEquals("short arrays are the leading bytes", 0x01020000, Gfx.bytesToInt(new byte[] {1, 2}));

        // Loading first opens the store's records; the three save kinds together then write the
        // level, sound and mode, and the reload after changing the fields proves that they were
        // written.
        Gfx.loadRecords();
        Level.currentLevel = 7;
        SoundPlayer.soundEnabled = false;
        Config.easyMode = false;
        Gfx.saveRecords(Gfx.saveMain);
        Gfx.saveRecords(Gfx.saveSound);
        Gfx.saveRecords(Gfx.saveCleared);
        Level.currentLevel = 1;
        SoundPlayer.soundEnabled = true;
        Config.easyMode = true;
        Gfx.loadRecords();
        assertEquals(7, Level.currentLevel);
        assertFalse(SoundPlayer.soundEnabled);
        assertFalse(Config.easyMode);
        SoundPlayer.soundEnabled = true;
    }

    @Test
    public void highScoresStayInDescendingOrderWithTiesBelowAndAreSaved() throws Exception {
        Gfx.loadRecords();
        int[] scores = {500, 300, 100, 90, 80, 70, 60, 50, 40, 30};
        System.arraycopy(scores, 0, Gfx.highScores, 0, 10);
        // A score equal to one already in the list goes below it: the new 300 takes index 2, and
        // 30 falls off the end of the ten.
        Gfx.addHighScore(300);
        assertArrayEquals(new int[] {500, 300, 300, 100, 90, 80, 70, 60, 50, 40}, Gfx.highScores);
        assertTrue(Gfx.highScoreNames[2].matches("\\d+\\.\\d+\\.\\d{4}"));
        Gfx.addHighScore(10);
        assertEquals("too low for the list", 40, Gfx.highScores[9]);
        // Records 3 to 12 hold the ten scores in order, so record 5 is index 2 and record 12 is
        // index 9.
        assertEquals(300, Emu.record("store", 5));
        assertEquals(40, Emu.record("store", 12));
    }

    @Test
    public void everyLevelLoadsWithASpawnDescendantsAndEachKindOfEnemy() {
        for (int level = 1; level <= Level.levelCount; level++) {
            Level.currentLevel = level;
            Level.spawnX = 0;
            // prepareLevel loads currentLevel's map and actors; levelPixelWidth comes from the
            // columns times the cell size.
            new Level().prepareLevel();
            assertEquals(Level.mapRows, Level.levelMap.length);
            assertEquals(Level.mapColumns * Gfx.tileSize, Gfx.levelPixelWidth);
            assertTrue("spawn in level " + level, Level.spawnX > 0);
            assertTrue(Level.descendantCount > 0);
            assertTrue(Level.pickups.length > 0);
            String kinds = "";
            // A space follows each dirX, so a kind is only found where an entry ends with it.
            for (Enemy enemy : Level.movers) kinds += enemy.dirX + " ";
            for (String kind : new String[] {"50", "58", "86", "87", "88", "89", "90"}) {
                assertTrue(kind + " in level " + level, kinds.contains(kind + " "));
            }
        }
        // Asking for the level past the last one loads level 1 and raises the congratulations
        // flag.
        Level.currentLevel = Level.levelCount + 1;
        new Level().prepareLevel();
        assertEquals("past the last level comes level 1", 1, Level.currentLevel);
        assertTrue(Game.showCongrats);
    }

    @Test
    public void musicPlaysTheStateTrackOnceAndStopReleasesIt() {
        // noMidi and firstUpdate are cleared so that update takes the playback path on this host.
        Config.noMidi = false;
        SoundPlayer.firstUpdate = false;
        SoundPlayer.update((byte) 2, false);
        assertEquals(2, SoundPlayer.currentTrack);
        assertNotNull(SoundPlayer.player);
        javax.microedition.media.Player cleared = SoundPlayer.player;
        // Asking again for the playing track keeps the same Player; a new track replaces it, and
        // stop clears the field to null.
        SoundPlayer.update((byte) 2, false);
        assertSame("the same track is not restarted", cleared, SoundPlayer.player);
        SoundPlayer.update((byte) 3, true);
        assertEquals(3, SoundPlayer.currentTrack);
        assertNotSame(cleared, SoundPlayer.player);
        SoundPlayer.stop();
        assertEquals(null, SoundPlayer.player);
    }
}
