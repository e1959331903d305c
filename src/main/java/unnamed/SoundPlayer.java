/*
 * Plays MIDI tracks through one shared static MMAPI Player. On the first update it checks the
 * platform's content types for MIDI and records the result in Config.noMidi. When there is no
 * player, or a different track is requested, update closes the current player in the steps its
 * state needs and calls play on Level.soundPlayer, which creates, prefetches and starts the new
 * one. Any exception during this leaves player null. stop uses the same teardown steps, and
 * vibrate goes through Config.display.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

    public static boolean soundEnabled = true;
    public static javax.microedition.media.Player player;
    /**
     * Starts at -1, so no real track ID matches before play runs.
     */
    public static byte currentTrack;
    private static boolean loopEnabled;
    /**
     * Makes the MIDI support check run only on the first call to update.
     */
    public static boolean firstUpdate;

    static {//initialize static fields
        currentTrack = -1;
        loopEnabled = false;
        firstUpdate = true;
    }

    public SoundPlayer() {
    }

    public static void update(byte trackId, boolean loop) {
        boolean recreate = false;
        loopEnabled = loop;

        if (firstUpdate) {
            firstUpdate = false;

            boolean supportsMidi = false;
            // A null protocol asks for the content types of every protocol; matching "midi" in
            // lower case accepts a type such as "audio/midi" in any letter case.
            String[] contentTypes = Manager.getSupportedContentTypes(null);
            for (int i = 0; i < contentTypes.length; i++) {
                if (contentTypes[i].toLowerCase().indexOf("midi") != -1) {
                    supportsMidi = true;
                }
            }

            if (supportsMidi) {
                Config.noMidi = false;
            } else {
                Config.noMidi = true;
            }
        }

        if (!Config.noMidi) {
            try {
                // A missing player is always recreated; an existing player on the same track is
                // left alone, so a changed loop flag only applies at the next play.
                if (player == null) {
                    recreate = true;
                } else if (currentTrack != trackId) {

                    int state = player.getState();
                    // Each state is stepped down in order, stopping if started and deallocating if
                    // prefetched, before close; an already closed player is just dropped.
                    switch (state) {
                        case Player.CLOSED: {
                            player = null;
                            recreate = true;
                            break;
                        }
                        case Player.UNREALIZED: {
                            player.close();
                            player = null;
                            recreate = true;
                            break;
                        }
                        case Player.REALIZED: {
                            player.close();
                            player = null;
                            recreate = true;
                            break;
                        }
                        case Player.PREFETCHED: {
                            player.deallocate();
                            player.close();
                            player = null;
                            recreate = true;
                            break;
                        }
                        case Player.STARTED: {
                            player.stop();
                            player.deallocate();
                            player.close();
                            player = null;
                            recreate = true;
                            break;
                        }
                    }

                }
                // With sound off the old player has already been torn down and nothing replaces
                // it, so changing track while muted leaves silence.
                if (recreate && soundEnabled) {
                    // play is an instance method but writes the static player and currentTrack
                    // fields.
                    Level.soundPlayer.play(trackId);

                }
            } catch (IllegalStateException isex) {
                player = null;
                return;
            } catch (Exception ex) {
                player = null;
                return;
            }

        }
    }

    public void play(byte trackId) {
        String levelFile = "/level1.mid";
        try {
            // Set before the player is built, so the track ID is recorded even if creation fails.
            currentTrack = trackId;
            switch (trackId) {
                case 0:
                    player = Manager.createPlayer(getClass().getResourceAsStream("/splash.mid"), "audio/midi");
                    break;
                case 1:
                    player = Manager.createPlayer(getClass().getResourceAsStream("/gameover.mid"), "audio/midi");
                    break;
                case 2:
                    player = Manager.createPlayer(getClass().getResourceAsStream("/levelcleared.mid"), "audio/midi");
                    break;
                case 3:
                    // Track 3 always loads the same level file.
                    player = Manager.createPlayer(getClass().getResourceAsStream(levelFile), "audio/midi");
                    break;
                // With an unknown ID the player stays null from update's teardown, so realize
                // throws NullPointerException, the catch runs and player stays null.
                default:
                    break;
            }
            player.realize();
            player.prefetch();
            if (loopEnabled) {
                // Looping uses a very large loop count; without the flag the player's default loop
                // count applies.
                player.setLoopCount(999999);
            }
            player.start();
        } catch (IllegalStateException isex) {
            player = null;
        } catch (Exception ex) {
            player = null;
        }
    }

    public void release() {
    }

    /**
     * Tears down the player by state as update does; an exception is printed and player keeps its
     * current reference.
     */
    public static void stop() {

        try {
            if (player != null) {
                int state = player.getState();
                switch (state) {
                    case Player.CLOSED: {
                        player = null;
                        break;
                    }
                    case Player.UNREALIZED: {
                        player.close();
                        player = null;
                        break;
                    }
                    case Player.REALIZED: {
                        player.close();
                        player = null;
                        break;
                    }
                    case Player.PREFETCHED: {
                        player.deallocate();
                        player.close();
                        player = null;
                        break;
                    }
                    case Player.STARTED: {
                        player.stop();
                        player.deallocate();
                        player.close();
                        player = null;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("synthstop: " + e);
        }
    }

    public static void vibrate(byte length) {
        // Vibrates for a fixed 200 milliseconds only when the device can vibrate and sound is
        // enabled.
        if (Config.canVibrate && soundEnabled) {
            Config.display.vibrate(200);
        }
    }
}
