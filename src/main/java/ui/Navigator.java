package ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.SCARCS;

/**
 * Holds the running MIDlet and switches what the Display shows. The runner thread, started by
 * startApp, calls the MIDlet's showInitialScreen.
 */
public final class Navigator {

    public static SCARCS midlet;

    // Started by the first startApp only; a resume after pauseApp leaves the running game alone.
    public static Thread runner = new Thread() {
        private boolean started;

        public synchronized void start() {
            if (!started) {
                started = true;
                super.start();
            }
        }

        public void run() {
            try {
                midlet.showInitialScreen();
            } catch (Exception e) {
                System.out.println("Start error: " + e);
            }
        }
    };

    public static void show(Display display, Displayable displayable) {
        display.setCurrent(displayable);
    }

    // State 4 ends the MIDlet.
    public static void changeState(int state) {
        if (state == 4) {
            midlet.notifyDestroyed();
        }
    }
}
