/*
 * Wraps one MIDP media Player built from a bundled resource stream and the given content type,
 * realized at once so its volume control can be fetched. Every operation checks for a null player
 * and drops media exceptions, so a sound that failed to load or was closed does nothing. create is
 * the way to obtain an instance, and close releases the player and leaves the object inert.
 */
package dormerix.system;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {

    private Player player;

    private SoundPlayer(String soundPath, String type) {
        try {
            // Without a leading slash the path is resolved relative to String's package; if
            // createPlayer throws, player stays null, while a failed realize leaves it unrealized.
            this.player = Manager.createPlayer(soundPath.getClass().getResourceAsStream(soundPath), type);
            // getControl needs a realized player
            this.player.realize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SoundPlayer create(String resourceName, String type) {
        return new SoundPlayer(resourceName, type);
    }

    public final void setLooping(int looping) {
        if (this.player != null) {
            // A count of -1 repeats indefinitely and 1 plays once; the Player rejects 0 with an
            // exception that is not caught here.
            this.player.setLoopCount(looping);
        }
    }


    public final void setVolume(int level) {
        VolumeControl volumeControl;
        // VolumeControl levels run from 0 to 100, and the control clamps values outside that
        // range.
        if (this.player != null && (volumeControl = (VolumeControl) ((Controllable) this.player).getControl("VolumeControl")) != null) {
            volumeControl.setLevel(level);
        }
    }

    public final void play() {
        if (this.player == null) {
            return;
        }
        try {
            this.player.start();
        } catch (Exception ignored) {
        }
    }

    public final void stop() {
        try {
            if (this.player != null) {
                this.player.stop();
            }
        } catch (Exception ignored) {
        }
    }

    public final void resume() {
        try {
            if (this.player != null) {
                // Player.start continues from where stop left the media time, so this behaves like
                // play.
                this.player.start();
            }
        } catch (Exception ignored) {
        }
    }

    public final void close() {
        try {
            if (this.player != null) {
                this.player.stop();
                this.player.close();
                // Nulling the field turns every later call into a no-op rather than acting on a
                // closed player.
                this.player = null;
            }
        } catch (Exception ignored) {
        }
    }
}
