/*
 * Settings screen, painted once per call to paint, that captures the left and right menu key codes
 * from Config.lastKeyCode and stores them in a record store. The first paint loads any saved codes
 * and hides the screen if a saved record exists or the platform name matches one of the listed
 * vendors. While visible, paintLeft copies each key code into leftKey until '*' arrives, then
 * paintRight does the same for rightKey; the second '*' saves both, hides the screen and sets
 * GameScreen.actionMode to idle. In editing mode a prompt asks whether to capture again: '*'
 * reopens capture and '#' leaves. All state is static and shared across calls.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class SoftKeys {
    
    public static  String titleText = "MenuKey Settings:";
    public static  String currentKeyLabel= "Current MenuKey: ";
    public static  String pressLeftText = "Press LEFT";
    public static  String pressRightText = "Press RIGHT";
    public static  String menuKeyNowText = "MenuKey now!";
    public static  String confirmText = "Press '*' to confirm!";
    public static  String enterNewText = "Enter new?";
    public  static String yesNoText = "Yes ('*'), No ('#')";

    public static int anchor = Graphics.TOP | Graphics.HCENTER;
    public static boolean visible = true;
    public static boolean editing = false;
    public static boolean leftSelected = true;
    public static boolean firstRun = true;
    public static int screenWidth;
    public static int screenHeight;
    public static int leftKey = -6;
    public static int rightKey = -7;
    /**
     * Counts 0 to 10 and wraps on each paint; the key prompts show while it is below 5, so they
     * appear on 5 of every 11 paints.
     */
    public static int blinkTimer = 0;
    /**
     * Value that lastKeyCode is reset to after a '*' has been consumed, and the value a key field
     * holds when no key has been captured.
     */
    public static int noKey = 0;
    public static RecordStore recordStore = null;
    public static String recordStoreName = "softkeys";
    /**
     * Set by load when the store already held records, which keeps the screen hidden on the first
     * paint.
     */
    public static boolean hasSavedRecord = false;

    /**
     * This class does not have to be instantiated.
     */
    public SoftKeys() {
    }

    public static void paint(Graphics g) {

        // Runs only on the first paint: read or seed the stored keys before deciding whether the
        // screen starts visible.
        if (firstRun) {
            firstRun = false;
            load();

            if (hasSavedRecord) {
                visible = false;
            }

            // Lower-cased so the vendor match is case-insensitive; an unset property reads "null".
            String platformName = String.valueOf(System.getProperty("microedition.platform")).toLowerCase();
            if (platformName.indexOf("nokia") != -1 || platformName.indexOf("sony") != -1 || platformName.indexOf("samsung") != -1 || platformName.indexOf("mpp") != -1) {
                visible = false;
            }
        }

        // If noKey equalled the '*' code, resetting lastKeyCode to it would read as a new confirm;
        // -999 avoids that.
        if (Canvas.KEY_STAR == noKey) {
            noKey = -999;
        }

        Gfx.initGraphics();
        g.setFont(Gfx.font);

        // Clear the background.
        screenWidth = Gfx.screenWidth;
        // The HUD strip is added so the cleared area covers the full display height.
        screenHeight = Gfx.screenHeight + Gfx.hudHeight;
        g.setColor(0, 0, 0);
        // An oversized rectangle clears the screen whatever its real size.
        g.fillRect(0, 0, 10000, 10000);
        g.setColor(255, 255, 255);

        blinkTimer++;
        if (blinkTimer > 10) {
            blinkTimer = 0;
        }

        //Draw the MenuKeys.
        if (editing) {
            g.drawString(enterNewText, screenWidth / 2, 10, anchor);
            g.drawString(yesNoText, screenWidth / 2, 30, anchor);


            // '*' confirms, '#' cancels
            if (Config.lastKeyCode == Canvas.KEY_STAR) {
                visible = true;
                editing = false;
                Config.lastKeyCode = noKey;
            }
            // Only leaves editing; visibility is unchanged, so a hidden screen stays hidden.
            if (Config.lastKeyCode == Canvas.KEY_POUND) {
                editing = false;
            }
        }

        if (visible) {
            g.drawString(titleText, screenWidth / 2, 10, anchor);
            // Left is captured first; paintRight is reached only after paintLeft clears
            // leftSelected.
            if (leftSelected) {
                paintLeft(g);
            } else {
                paintRight(g);
            }
        }
    }//paint

    public static void paintLeft(Graphics g) {

        g.drawString(currentKeyLabel + leftKey, screenWidth / 2, 30, anchor);

        // While no key is captured the prompt blinks; once one is, the confirm hint is shown
        // instead.
        if (blinkTimer < 5 && leftKey == noKey) {
            g.drawString(pressLeftText, screenWidth / 2, 50, anchor);
            g.drawString(menuKeyNowText, screenWidth / 2, 70, anchor);
        }
        if (leftKey != noKey) {
            g.drawString(confirmText, screenWidth / 2, 90, anchor);
        }


        if (Config.lastKeyCode == Canvas.KEY_STAR) {
            leftSelected = false;
            // Clearing the code stops paintRight, on the next paint, from reading this same '*'
            // and saving straight away.
            Config.lastKeyCode = noKey;
        } else {
            // leftKey follows lastKeyCode on every paint, so the last non-'*' key before
            // confirming is the one kept.
            leftKey = Config.lastKeyCode;
        }
    }//leftkey

    public static void paintRight(Graphics g) {
        g.drawString(currentKeyLabel + rightKey, screenWidth / 2, 30, anchor);
        if (blinkTimer < 5 && rightKey == noKey) {
            g.drawString(pressRightText, screenWidth / 2, 50, anchor);
            g.drawString(menuKeyNowText, screenWidth / 2, 70, anchor);
        }
        if (rightKey != noKey) {
            g.drawString(confirmText, screenWidth / 2, 90, anchor);
        }
        if (Config.lastKeyCode == Canvas.KEY_STAR) {

            // Saves, hides the screen and resets leftSelected so the next capture starts with the
            // left key again.
            save();
            visible = false;
            editing = false;
            leftSelected = true;

            GameScreen.actionMode = GameScreen.MODE_IDLE;

        } else {
            // As with the left key, rightKey tracks every non-'*' code until confirmed.
            rightKey = Config.lastKeyCode;
        }
    }//rightkey

    /**
     * Load
     */
    public static synchronized void load() {
        try {
            // The true flag creates the store when it is absent.
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            // Record 1 holds the left key and record 2 the right; if only one record exists,
            // getRecord(2) throws and the catch logs and closes, with hasSavedRecord already true.
            if (recordStore.getNumRecords() >= 1) {
                hasSavedRecord = true;
                //load MenuKeys
                leftKey = Gfx.bytesToInt(recordStore.getRecord(1));
                rightKey = Gfx.bytesToInt(recordStore.getRecord(2));

            } else {
                //save MenuKeys!
                byte[] tmpData = Gfx.intToBytes(leftKey);
                recordStore.addRecord(tmpData, 0, tmpData.length);
                tmpData = Gfx.intToBytes(rightKey);
                recordStore.addRecord(tmpData, 0, tmpData.length);
            }
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("RMS_SK_Error: " + e.toString());
            // The close is attempted again on failure and any error from it is ignored.
            try { recordStore.closeRecordStore(); } catch (Exception closeError) { }
        }      

    }

    /**
     * Save
     */
    public static void save() {
        // Assumes records 1 and 2 already exist; otherwise setRecord throws, a log line is printed
        // and the store closed.
        try {
            recordStore = RecordStore.openRecordStore(recordStoreName, true);
            byte[] tmpData = Gfx.intToBytes(leftKey);
            recordStore.setRecord(1, tmpData, 0, tmpData.length);
            tmpData = Gfx.intToBytes(rightKey);
            recordStore.setRecord(2, tmpData, 0, tmpData.length);
            recordStore.closeRecordStore();
        } catch (Exception e) {
            System.out.println("RMS_SK_Error: " + e.toString());
            try { recordStore.closeRecordStore(); } catch (Exception closeError) { }
        } 
    }
}//class
