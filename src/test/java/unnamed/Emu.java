package unnamed;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import ui.Navigator;

/**
 * Starts the game once per test JVM the way MicroEmulator loads it (org.microemu.app.Headless,
 * memory record store) and presses keys through the host's display, as its key handler does.
 */
final class Emu {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7, STAR = 42;

    private static boolean started;

    static synchronized void start() {
        if (started) return;
        started = true;
        System.setProperty("java.awt.headless", "true");
        Thread host = new Thread(() -> {
            try {
                org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.SCARCS"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        host.setDaemon(true);
        host.start();
        // Config may only be touched once the MIDlet (and so the emulated device) exists.
        waitFor("MIDlet constructed", () -> Navigator.midlet != null);
        waitFor("game canvas shown", () -> Config.instance != null && display().getCurrent() == Config.instance);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void key(int code) {
        display().keyPressed(code);
        frames(2);
        display().keyReleased(code);
        frames(2);
    }

    static void hold(int code, int frames) {
        display().keyPressed(code);
        frames(frames);
        display().keyReleased(code);
    }

    /** Waits for n paints of the game canvas (at most half a second each, as a form shows none). */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            byte tick = Gfx.tickCounter;
            long end = System.currentTimeMillis() + 500;
            while (Gfx.tickCounter == tick && System.currentTimeMillis() < end) sleep(2);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            sleep(10);
        }
    }

    /** Fresh store: answers the menu-key setup, then waits for loading to reach the menu. */
    static void toMenu() {
        start();
        if (SoftKeys.visible) {
            key(SOFT_LEFT);
            key(STAR);
            key(SOFT_RIGHT);
            key(STAR);
        }
        waitFor("menu", () -> Game.currentState == Game.stateMenu && !SoftKeys.visible);
    }

    static int record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return Gfx.bytesToInt(rs.getRecord(id));
        } finally {
            rs.closeRecordStore();
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
