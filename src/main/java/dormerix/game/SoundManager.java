/*
 * Plays looping MIDI music through one SoundPlayer at a time, in response to numbered events sent
 * to onEvent. Events 0 and 2 replace the current track with the menu track or the game track.
 * Event 15 turns music back on and plays the menu track when its argument is the Integer 3. Event
 * 16 stops all players and turns music off. Numbers not listed stop the track, and the other
 * listed numbers do nothing. A track plays only while both animTrackEnabled and trackEnabled are
 * true.
 */
package dormerix.game;

import dormerix.system.SoundPlayer;

public final class SoundManager {
    private static int SONG_VOLUME = 50;
    private static int SAMPLE_VOLUME = 40;
    private boolean primaryTrackEnabled = false;
    private boolean animTrackEnabled = true;
    private boolean sfxEnabled = true;
    private boolean trackEnabled = true;
    private SoundPlayer currentPlayer;
    /**
     * stopAll closes each non-null slot of this 17-slot array.
     */
    private SoundPlayer[] players = new SoundPlayer[17];

    public final void enableMusic() {
        this.animTrackEnabled = true;
    }
    public final void disableMusic() {
        this.animTrackEnabled = false;
    }
    public final boolean isMusicEnabled() {
        return this.animTrackEnabled;
    }
    private void playTrack(String file, int volume) {
        if(this.animTrackEnabled && this.trackEnabled) {
            // The previous player is closed before a new one is created, so at most one track
            // plays at a time.
            if (this.currentPlayer != null) {
                this.currentPlayer.close();
            }
            this.currentPlayer = SoundPlayer.create(file, "audio/midi");
            this.currentPlayer.setLooping(-1);
            this.currentPlayer.play();
            // The volume is set after play starts.
            this.currentPlayer.setVolume(volume);
        }
    }
    public final void pauseTrack() {
        if(this.currentPlayer != null) {
            this.currentPlayer.stop();
        }
    }
    public final void resumeTrack() {
        if(this.currentPlayer != null) {
            this.currentPlayer.resume();
        }
    }
    public final void stopTrack() {
        if(this.currentPlayer != null) {
            this.currentPlayer.close();
        }
    }
    public final void stopAll() {
        this.stopTrack();

        for(int i = 0; i < 17; ++i) {
            if(this.players[i] != null) {
                this.players[i].close();
            }
        }
    }

    private static String MAIN_MENU_TRACK = "/mainMenu.mid";
    private static String GAME_TRACK = "/antigravity.mid";
    private static String[] SFX_FILES = new String[] {"/bump.wav", "/nitro.wav", "/break.wav", "/beep.wav" };

    static {
        String[] levelTracks = {"/antigravity.mid", "/antigravity.mid", "/skiJump.mid", "/antigravity.mid", "/antigravity.mid",
                "/skiJump.mid", "/antigravity.mid", "/antigravity.mid", "/skiJump.mid", "/antigravity.mid",
                "/antigravity.mid", "/skiJump.mid", "/antigravity.mid", "/antigravity.mid", "/skiJump.mid",
                "/antigravity.mid", "/antigravity.mid", "/skiJump.mid"};
    }

    public final void onEvent(int event, Object arg) {
        switch(event) {
            case 0:
                // When music is off, the track is still stopped but nothing new plays.
                this.stopTrack();
                this.playTrack(MAIN_MENU_TRACK, SONG_VOLUME);
                return;
            case 1:
                return;
            case 2:
                this.stopTrack();
                this.playTrack(GAME_TRACK, SONG_VOLUME);
                return;
            // sample events are accepted but play nothing
            case 3:
                return;
            case 4:
                return;
            case 7:
                return;
            case 8:
                return;
            case 10:
                return;
            case 13:
                return;
            case 14:
                return;
            case 15:
                animTrackEnabled = true;
                // Event 15 needs an Integer argument; a null or a different type throws here.
                if(((Integer)arg).intValue() == 3) {
                    this.playTrack(MAIN_MENU_TRACK, SONG_VOLUME);
                }
                return;
            case 16:
                GameController.audio.stopAll();
                // Music stays off after this, so later playTrack calls do nothing until event 15
                // or enableMusic.
                this.animTrackEnabled = false;
                return;
            default:
                // Reached by 5, 6, 9, 11, 12 and any other number not listed.
                this.stopTrack();
        }
    }
}
