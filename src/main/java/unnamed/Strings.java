/*
 * Holds the user interface texts as public static fields, so menu labels, prompts and messages are
 * read from one place and can be reassigned at runtime.
 */
package unnamed;

public final class Strings {

    public static String languagePrefix = "engl_";
    public static String optionOn = "On";
    public static String optionOff = "Off";
    public static String soundLabel = "Sound";
    public static String highscoresLabel = "Highscores";
    public static String newCampaignLabel = "New Campaign";
    public static String helpLabel = "Help";
    public static String aboutLabel = "About";
    public static String exitLabel = "Exit";
    public static String newGameLabel = "New Game";
    public static String continueLabel = "Continue";
    public static String playLabel = "Play";
    public static String continueGameLabel = "Continue Game";
    public static String attentionTitle="Attention:";
    /**
     * Reads as one sentence when a level number is placed between this text and
     * levelQuestionSuffix.
     */
    public static String newCampaignWarning ="This will start a new campaign. Your currently saved level is: ";
    public static String levelQuestionSuffix = ". Do you really want to start with level 1?";
    public static String pleaseWaitText = "Please wait...";
    public static String wellDoneText = "Well Done!";
    public static String gameOverText = "Game Over";
    public static String loadedText = "Loaded: ";
    public static String levelClearedText = "Level cleared. But don't shoot descendants! ";
    public static String outOfFuelText = "Dont`t run out of fuel!";

}
