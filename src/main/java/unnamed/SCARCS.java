/*
 * MIDlet lifecycle entry point: the constructor registers the instance with Navigator, startApp
 * starts Navigator's runner, and pausing or destroying the app stops sound and changes game or
 * navigator state.
 */
package unnamed;

import ui.Navigator;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SCARCS extends MIDlet {

    public void showInitialScreen() throws MIDletStateChangeException {
        Display display = Display.getDisplay(this);
        Navigator.show(display, new Config(display, this));
    }

    public void pauseApp() {
        Game.currentState = Game.stateMenu;
        SoundPlayer.stop();
    }

    public void destroyApp(boolean unconditional) {
        Navigator.changeState(4);
        SoundPlayer.stop();
        Navigator.changeState(4);
    }

    public void startApp() {
        Navigator.runner.start();
    }

    public SCARCS() {
        // Set in the constructor, so Navigator can reach the MIDlet before the platform calls
        // startApp.
        Navigator.midlet = this;
    }
}
