/*
 * Follows the first start from a fresh memory store through the menu-key setup, loading and the
 * splash to the menu, then imitates a second start with the keys already saved. The first test
 * must run first, while the store is still empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** From the start to the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void firstStartRunsThroughSetupLoadingAndSplashToEveryMenuEntry() throws Exception {
        Emu.start();
        Emu.frames(3);
        assertTrue("fresh store shows the menu-key setup", SoftKeys.visible);
        // The setup screen appears while the game is still in its loading state.
        assertEquals(Game.stateLoading, Game.currentState);

        Emu.toMenu();
        // toMenu accepted the default keys, -6 and -7, which are saved as records 1 and 2 of
        // "softkeys".
        assertEquals(-6, Emu.record("softkeys", 1));
        assertEquals(-7, Emu.record("softkeys", 2));
        assertEquals("every image and both load steps", Gfx.imageCount, Gfx.imagesLoaded);
        assertEquals("the saved level", 1, Emu.record("store", 1));
        assertNotNull("the saved level's map is loaded", Level.levelMap);
        assertEquals(1, Level.currentLevel);

        // 176 x 220: the splash waits for the menu key.
        Emu.frames(5);
        assertFalse(Config.menuOpened);
        Emu.key(Emu.SOFT_LEFT);
        assertTrue(Config.menuOpened);

        // While debug is locked the menu has nine entries, 0 to 8, so the ninth RIGHT wraps to 0,
        // as i % 9 shows.
        for (int i = 1; i <= 9; i++) {
            Emu.key(Emu.RIGHT);
            assertEquals(i % 9, MainMenu.selected);
        }
        Emu.key(Emu.LEFT);
        assertEquals("wraps to Exit", 8, MainMenu.selected);
        Emu.key(Emu.RIGHT);
        assertEquals(0, MainMenu.selected);
    }

    @Test
    public void secondStartSkipsTheSetupWithTheSavedMenuKeys() {
        Emu.toMenu();
        // What the next start does first: SoftKeys' first paint loads the saved keys.
        SoftKeys.leftKey = 0;
        // With firstRun set, SoftKeys' next paint reads the keys from the softkeys store and hides
        // the setup without asking.
        SoftKeys.firstRun = true;
        SoftKeys.visible = true;
        Emu.waitFor("setup skipped", () -> !SoftKeys.visible);
        assertEquals(-6, SoftKeys.leftKey);
        assertEquals(-7, SoftKeys.rightKey);

        // A device may leave microedition.platform unset: the settings and the first paint go on.
        System.clearProperty("microedition.platform");
        Config.initSettings();
        // Without the platform property the frame delay is 45 ms.
        assertEquals(45, Config.frameDelayMs);
        SoftKeys.firstRun = true;
        SoftKeys.paint(javax.microedition.lcdui.Image.createImage(176, 220).getGraphics());
        assertFalse(SoftKeys.visible);
    }
}
