/*
 * Drives the running game's main menu through Emu's key presses and commands, in one shared JVM
 * and one run of the MIDlet. The tests run in name order, and each one starts from the state the
 * one before left behind. That state includes the menu already opened, the menu keys held in
 * memory, the unlocked debug entry, the level saved as 3 and the paused game. The last test ends
 * the MIDlet, so nothing can run after it. The helpers move the cursor, open an entry's Form and
 * return to the canvas. Results are checked both in static fields and in the "store" and
 * "softkeys" records, read back through Emu.record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu's entries, pause, debug and sound, in one run of the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * Presses RIGHT until the wanted entry is selected. The entry must be reachable: while debug
     * is locked, entry 9 is skipped (RIGHT from 8 goes to 0), so select(9) would never return.
     */
    static void select(int entry) {
        while (MainMenu.selected != entry) Emu.key(Emu.RIGHT);
    }

    /**
     * Moves to the entry, presses FIRE and returns the Form the game shows, after checking its
     * title against the expected label.
     */
    static Form openForm(int entry, String title) {
        select(entry);
        Emu.key(Emu.FIRE);
        // The key call can return before the Form replaces the canvas, so this polls for up to
        // Emu.waitFor's 20 seconds instead of reading the display at once.
        Emu.waitFor(title, () -> Emu.current() instanceof Form);
        Form form = (Form) Emu.current();
        assertEquals(title, form.getTitle());
        return form;
    }

    static void back(Form form) {
        // Sends the form's back command straight through the emulator's display, as pressing it on
        // the device would.
        Emu.display().commandAction(Config.backCommand, form);
        // Both conditions matter: the canvas must be current again and MainMenu must be back in
        // stateMenu before the next select can move the cursor.
        Emu.waitFor("menu", () -> Emu.current() == Config.instance && MainMenu.state == MainMenu.stateMenu);
    }

    @Test
    public void a_soundAndModeSwitchAndAreSaved() throws Exception {
        Emu.toMenu();
        // The first SOFT_LEFT after loading opens the menu from the splash (StartTest checks
        // Config.menuOpened for this).
        Emu.key(Emu.SOFT_LEFT);
        assertTrue("this host lists no MIDI type, so the probe turns music off", Config.noMidi);
        select(2);
        // Entry 2 toggles sound. Sound starts on, so the first FIRE turns it off and writes 0 to
        // record 2; the second FIRE writes 1 again.
        Emu.key(Emu.FIRE);
        assertFalse(SoundPlayer.soundEnabled);
        assertEquals(0, Emu.record("store", 2));
        Emu.key(Emu.FIRE);
        assertTrue(SoundPlayer.soundEnabled);
        assertEquals(1, Emu.record("store", 2));

        select(3);
        // Entry 3 toggles the mode, and record 23 mirrors Config.easyMode. The game starts in easy
        // mode, so the first FIRE gives hard (0) and the second gives easy (1).
        Emu.key(Emu.FIRE);
        assertFalse("hard", Config.easyMode);
        assertEquals(0, Emu.record("store", 23));
        Emu.key(Emu.FIRE);
        assertTrue("easy", Config.easyMode);
        assertEquals(1, Emu.record("store", 23));
    }

    @Test
    public void b_menuKeysAreAskedForAgainAndSaved() throws Exception {
        select(4);
        // Entry 4 first asks whether to enter new keys; '#' declines, which closes the prompt and
        // leaves the setup screen hidden.
        Emu.key(Emu.FIRE);
        assertTrue("Enter new?", SoftKeys.editing);
        Emu.key('#');
        assertFalse(SoftKeys.editing);
        assertFalse(SoftKeys.visible);

        // This time FIRE and STAR accept. Each following key press, confirmed with STAR, becomes
        // the left and then the right menu key.
        Emu.key(Emu.FIRE);
        Emu.key(Emu.STAR);
        assertTrue(SoftKeys.visible);
        Emu.key(-21);
        Emu.key(Emu.STAR);
        Emu.key(-22);
        Emu.key(Emu.STAR);
        assertFalse(SoftKeys.visible);
        assertEquals(-21, Emu.record("softkeys", 1));
        assertEquals(-22, Emu.record("softkeys", 2));
        assertEquals(-21, SoftKeys.leftKey);
        // Only the in-memory keys are set back, so that later tests' SOFT_LEFT still opens the
        // menu; the softkeys store keeps -21 and -22.
        SoftKeys.leftKey = Emu.SOFT_LEFT;
        SoftKeys.rightKey = Emu.SOFT_RIGHT;
    }

    @Test
    public void c_highscoresHelpAndAboutShowFormsThatBackLeaves() {
        Form scores = openForm(5, Strings.highscoresLabel);
        // With no scores yet saved, every row of the list reads "-: 0".
        assertTrue(((StringItem) scores.get(0)).getText().startsWith("1. -: 0\n2. -: 0"));
        back(scores);

        Form help = openForm(6, Strings.helpLabel);
        assertTrue(((StringItem) help.get(0)).getText().startsWith("Rescue all descendants of each level"));
        back(help);

        Form about = openForm(7, Strings.aboutLabel);
        assertTrue(((StringItem) about.get(0)).getText().startsWith("Steer your ship"));
        // The About form has a single item until debug is unlocked; test d checks that it grows to
        // two.
        assertEquals("no debug switches while debug is locked", 1, about.size());
        back(about);
    }

    @Test
    public void d_key7OnHelpUnlocksDebugWhoseRowsActAndBackSavesTheLevel() throws Exception {
        select(8);
        // From Exit (8), RIGHT wraps to 0 because the locked Debug entry is skipped.
        Emu.key(Emu.RIGHT);
        assertEquals("Debug is skipped while locked", 0, MainMenu.selected);
        select(6);
        // '7' only unlocks debug while the Help entry (6) is selected, as this test does it.
        Emu.key('7');
        assertTrue(Config.cheatActivated);
        select(9);
        Emu.key(Emu.FIRE);
        assertEquals(MainMenu.stateDebug, MainMenu.state);

        // The cursor starts on the level row: LEFT wraps to the last level and loads it.
        assertEquals(30, MainMenu.cursorY);
        Emu.key(Emu.LEFT);
        assertEquals(12, Level.currentLevel);
        assertEquals(35, Level.mapRows);
        // Three RIGHT presses step from 12 to 1, to 2, to 3, wrapping past the last level.
        Emu.key(Emu.RIGHT);
        Emu.key(Emu.RIGHT);
        Emu.key(Emu.RIGHT);
        assertEquals(3, Level.currentLevel);

        // In the debug screen each UP press adds 10 to cursorY: 30, then 40 for ShowHeap, then 50
        // for CheckCol, and after five more presses 100 for DBM-BOOST.
        Emu.key(Emu.UP);
        assertEquals(40, MainMenu.cursorY);
        Emu.key(Emu.FIRE);
        assertTrue("ShowHeap", Config.showHeap);
        Emu.key(Emu.UP);
        Emu.key(Emu.FIRE);
        assertFalse("CheckCol", Config.checkCollisions);
        // A second FIRE on the same row switches the option back, so this test leaves collision
        // checks on for the ones after it.
        Emu.key(Emu.FIRE);
        assertTrue(Config.checkCollisions);

        // DBM-BOOST reloads the level and draws its cells from the tile sheets.
        for (int i = 0; i < 5; i++) Emu.key(Emu.UP);
        assertEquals(100, MainMenu.cursorY);
        Emu.key(Emu.FIRE);
        assertTrue(Config.dbmBoost);
        int[] pixel = new int[1];
        // Reads one pixel at the top left of the ground layer's image to see whether tiles were
        // drawn into it.
        Extras.layerImages[Extras.groundLayer].getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertTrue("the ground buffer holds tiles", pixel[0] != 0xFFFFFFFF);
        Emu.key(Emu.FIRE);
        assertFalse(Config.dbmBoost);

        // SOFT_RIGHT leaves debug and saves the chosen level, 3, in record 1; the tests after this
        // one rely on that value.
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor("menu", () -> MainMenu.state == MainMenu.stateMenu);
        assertEquals(3, Emu.record("store", 1));

        Form about = openForm(7, Strings.aboutLabel);
        assertEquals("About adds the debug switches", 2, about.size());
        back(about);
    }

    @Test
    public void e_newCampaignPastLevelOneAsksFirst() {
        // Because the saved level is past 1, the New Campaign entry shows an attention Form first;
        // backing out of it keeps level 3.
        Form form = openForm(1, Strings.attentionTitle);
        back(form);
        assertEquals(3, Level.currentLevel);

        form = openForm(1, Strings.attentionTitle);
        // The score is set to a non-zero value first, so that the zero checked after OK proves
        // that a new campaign resets it.
        GameScreen.score = 999;
        Emu.display().commandAction(Config.okCommand, form);
        Emu.waitFor("new campaign", () -> Game.currentState == Game.statePlaying);
        assertEquals(1, Level.currentLevel);
        assertEquals(0, GameScreen.score);
        assertEquals(2, GameScreen.lives);
    }

    @Test
    public void f_theMenuKeyPausesAndContinueResumesWherePlayWas() throws Exception {
        while (Game.showIntro) Emu.key(Emu.FIRE);
        Emu.frames(3);
        Emu.key(Emu.SOFT_LEFT);
        assertEquals(Game.stateMenu, Game.currentState);
        assertEquals(0, MainMenu.selected);
        assertTrue("the first entry reads Continue", Game.inGame);
        int x = GameScreen.posX;
        Emu.frames(5);
        // Five frames later posX is unchanged, which shows that the menu key paused the flight and
        // did not only draw the menu.
        assertEquals("play is paused", x, GameScreen.posX);

        Emu.key(Emu.FIRE);
        assertEquals(Game.statePlaying, Game.currentState);
        assertFalse("no banner again", Game.showIntro);
        // Right after Continue, the ship has moved less than 20 pixels, so no flight time built up
        // while the game was paused.
        assertTrue(GameScreen.posX - x < 20);
        Emu.frames(3);
        assertTrue(GameScreen.posX > x);

        // The host's own pause and resume: the game stays on its canvas and on the menu, with
        // Continue offered.
        org.microemu.MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals("the host's pause opens the menu", Game.stateMenu, Game.currentState);
        org.microemu.MIDletBridge.getMIDletAccess().startApp();
        Emu.frames(3);
        assertSame("the resumed game keeps its canvas", Config.instance, Emu.current());
        assertTrue("on the menu with Continue", Game.currentState == Game.stateMenu && Game.inGame);
        x = GameScreen.posX;
        Emu.key(Emu.FIRE);
        Emu.frames(3);
        assertTrue("the flight goes on", Game.currentState == Game.statePlaying && GameScreen.posX > x);
        // Leaves the game paused on the menu, with Exit reachable for the last test.
        Emu.key(Emu.SOFT_LEFT);
    }

    @Test
    public void g_exitEndsTheMIDlet() {
        Emu.frames(2);
        select(8);
        // Entry 8 is Exit. Afterwards the emulator shows a screen of its own, and it no longer
        // holds a context for the MIDlet.
        Emu.key(Emu.FIRE);
        Emu.waitFor("host takes over", () -> Emu.current() != Config.instance);
        assertNotSame(Config.instance, Emu.current());
        assertSame(null, org.microemu.MIDletBridge.getMIDletContext(ui.Navigator.midlet));
    }
}
