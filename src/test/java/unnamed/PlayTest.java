/*
 * Plays one game from the menu's Play entry through level clears, crashes, game over, an empty
 * tank, the last level and enemy behaviour. The tests run in name order, and each one goes on from
 * where the one before left the running game. Little is done with keys: the ship flies on by
 * itself, and the tests mostly wait on static fields with Emu.waitFor (20 seconds each). Some
 * fields are set directly, such as fuel, lives, the level and map cells, to force a state.
 * Cross-test values matter: lives drop to 1 and reset to 2, easy mode turns to hard after the last
 * level, and the level saved in record 1 changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Playing the levels, from the menu's Play entry on, in one game of one JVM. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    static void toFlight() {
        // Flight means the playing state with the intro banner gone; the state alone is already
        // true while the banner still shows.
        Emu.waitFor("flight", () -> Game.currentState == Game.statePlaying && !Game.showIntro);
    }

    @Test
    public void a_fireOnTheSplashPlaysHelpBriefingBannerThenClearsLevelOne() throws Exception {
        Emu.toMenu();
        assertFalse("the splash is up", Config.menuOpened);
        Emu.key(Emu.FIRE);
        // The first key after loading does not start anything, so two FIRE presses are needed on
        // the splash.
        assertEquals("the first key after loading is only taken in", Game.stateMenu, Game.currentState);
        Emu.key(Emu.FIRE);
        assertEquals("FIRE on the splash starts play", Game.statePlaying, Game.currentState);
        assertTrue("help text first", Game.showStartPrompt);
        assertTrue(TextLoader.textBuffer.toString().startsWith("Rescue all descendants"));
        // Each FIRE moves one step along help text, briefing and banner; the briefing is left
        // asynchronously, hence the wait.
        Emu.key(Emu.FIRE);
        assertFalse(Game.showStartPrompt);
        assertTrue("then the briefing", Game.showLogo);
        Emu.key(Emu.FIRE);
        Emu.waitFor("briefing skipped", () -> !Game.showLogo);
        assertTrue("then the banner", Game.showIntro);
        toFlight();

        int x = GameScreen.posX;
        Emu.frames(4);
        assertTrue("the ship flies along heading 0", GameScreen.posX > x);
        // A negative scrollX shows the map moving left as the ship flies right.
        assertTrue("the map scrolls with it", GameScreen.scrollX < 0);

        // Level 1's row: a fuel can and the four descendants ahead of the spawn.
        Emu.waitFor("level cleared", () -> Game.currentState == Game.stateLevelClear);
        assertEquals(4, GameScreen.rescuedCount);
        // The score is the sum of four descendants, one coin and the bonus for fuel left, with no
        // other points on level 1.
        assertEquals(4 * Game.descendantPoints + Game.coinPoints + Game.fuelRemainingBonusAmount, GameScreen.score);
        Emu.waitFor("next level", () -> Level.currentLevel == 2 && Game.currentState == Game.statePlaying);
        assertEquals("the next level is saved", 2, Emu.record("store", 1));
        // Level 2 begins with 40 units of fuel.
        assertEquals(40, GameScreen.fuel);
    }

    @Test
    public void b_turnsInTenDegreeStepsAndDropsABombWithCooldown() {
        toFlight();
        // Holding LEFT for three frames turns the ship, and the heading changes only in whole
        // 10-degree steps.
        Emu.hold(Emu.LEFT, 3);
        assertTrue(GameScreen.angle > 0);
        assertEquals(0, GameScreen.angle % 10);

        Emu.display().keyPressed(Emu.FIRE);
        // canFire dropping to false marks the moment the bomb leaves. The key is held until then,
        // so the press cannot be missed between frames.
        Emu.waitFor("bomb dropped", () -> !GameScreen.canFire);
        Emu.display().keyReleased(Emu.FIRE);
        boolean bomb = false;
        for (int i = Gfx.enemyPoolStart; i < Gfx.enemyPoolEnd; i++) {
            // A bomb is counted as an actor in the enemy pool with dirX 101 whose prevX is not
            // -999999999.
            bomb |= Level.actors[i].dirX == 101 && Level.actors[i].prevX != -999999999;
        }
        assertTrue("a bomb flies from the ship", bomb);
        Emu.waitFor("cooldown over", () -> GameScreen.canFire);
    }

    @Test
    public void c_crashesCostLivesUntilGameOverStoresTheScore() throws Exception {
        Config.canVibrate = false; // vibration off: walls kill all the same
        // No keys are pressed: the ship flies on until it hits a wall.
        Emu.waitFor("a crash", () -> GameScreen.dead);
        Emu.waitFor("respawned", () -> !GameScreen.dead);
        assertEquals(1, GameScreen.lives);
        int rescued = GameScreen.rescuedCount;
        toFlight();
        // In easy mode a respawn keeps the map, so the descendants already rescued stay counted.
        assertEquals("easy mode respawns, the map stays", rescued, GameScreen.rescuedCount);

        Emu.waitFor("game over", () -> Game.currentState == Game.stateGameOver);
        int score = GameScreen.score;
        Emu.waitFor("back to the menu", () -> Game.currentState == Game.stateMenu);
        // The final score goes to the top of the empty high score list and into record 3, named
        // with a day.month.year date.
        assertEquals(score, Gfx.highScores[0]);
        assertEquals(score, Emu.record("store", 3));
        assertTrue(Gfx.highScoreNames[0].matches("\\d+\\.\\d+\\.\\d{4}"));
        assertFalse(Game.inGame);
        // After game over the level falls back to the saved level 2 and lives reset to 2, ready
        // for Continue Game.
        assertEquals("Continue Game offers the saved level", 2, Level.currentLevel);
        assertEquals(2, GameScreen.lives);
        Config.canVibrate = true;
    }

    @Test
    public void d_anEmptyTankKillsAndTheBannerSaysSo() {
        Emu.key(Emu.FIRE);
        // FIRE on the menu starts play again, and the help text is shown only on the very first
        // play.
        assertFalse("the help comes only on the first play", Game.showStartPrompt);
        toFlight();
        // Setting the fuel to 1 makes it run out at once. outOfFuel stays set through the banner
        // and is cleared when flight resumes.
        GameScreen.fuel = 1;
        Emu.waitFor("out of fuel", () -> GameScreen.dead && Game.outOfFuel);
        Emu.waitFor("banner", () -> Game.showIntro);
        assertTrue(Game.outOfFuel);
        toFlight();
        assertFalse(Game.outOfFuel);
        assertEquals(1, GameScreen.lives);
    }

    @Test
    public void e_afterTheLastLevelComeCongratulationsLevelOneAndHardMode() throws Exception {
        // Putting the game on level 12 with every descendant rescued makes it clear the last
        // level.
        Level.currentLevel = 12;
        GameScreen.rescuedCount = Level.descendantCount;
        Emu.waitFor("congratulations", () -> Game.showCongrats);
        // After the last level the game returns to level 1 and switches to hard mode, which record
        // 23 shows as 0.
        assertEquals(1, Level.currentLevel);
        assertFalse(Config.easyMode);
        assertEquals(0, Emu.record("store", 23));
        Emu.waitFor("level 1 saved", () -> {
            try {
                // Record 1 is written a little after the congratulations, so this polls it, and a
                // failed read counts as not yet written.
                return Emu.record("store", 1) == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void f_inHardModeACrashReloadsTheLevel() {
        Emu.waitFor("level 1 flight", () -> Game.currentState == Game.statePlaying && !Game.showIntro && !Game.showCongrats);
        Emu.waitFor("a rescue", () -> GameScreen.rescuedCount > 0);
        // The rescue has emptied cell (4, 8).
        assertEquals(-1, Level.levelMap[4][8]);
        // Places a solid cell (values up to 40 are walls) in the ship's row so that it crashes.
        Level.levelMap[4][14] = 1;
        Emu.waitFor("a crash", () -> GameScreen.dead);
        Emu.waitFor("reloaded", () -> !GameScreen.dead);
        assertEquals(0, GameScreen.rescuedCount);
        // A hard-mode crash reloads the level: the rescue count returns to 0 and cell (4, 8) holds
        // descendant tile 41 again.
        assertEquals(41, Level.levelMap[4][8]);
    }

    @Test
    public void g_enemiesRoamChaseAndShoot() {
        PlayTest.toFlight();
        // Invulnerable so that contact with enemies and their shots does not end the flight during
        // the 150 frames.
        Config.invulnerable = true;
        int chaserX = Level.pickups[0].prevX;
        int[] x = new int[Level.movers.length];
        for (int i = 0; i < x.length; i++) x[i] = Level.movers[i].prevX;
        int shots = 0;
        for (int frame = 0; frame < 150; frame++) {
            // hold the ship in place among the enemies of the lower right
            GameScreen.setPosition(400, 300);
            Emu.frames(1);
            for (int i = Gfx.effectPoolStart; i < Gfx.effectPoolEnd; i++) {
                // An effect-pool actor with dirX 102 counts as an enemy shot. A shot is counted
                // once for every frame it lives, and only a count above 0 is checked.
                if (Level.actors[i].dirX == 102 && Level.actors[i].prevX != -999999999) shots++;
            }
        }
        assertTrue("enemy shots fly", shots > 0);
        // The chaser is pickups[0], and its x must end closer to the ship's 400 than where it
        // started.
        assertTrue("the chaser closes in", Math.abs(Level.pickups[0].prevX - 400) < Math.abs(chaserX - 400));
        int moved = 0;
        for (int i = 0; i < x.length; i++) moved += Level.movers[i].prevX != x[i] ? 1 : 0;
        assertTrue("roamers and bouncers move", moved >= 3);
        Config.invulnerable = false;
    }
}
