/*
 * Full-screen game canvas that reports its size, hands out its off-screen Graphics and flushes it,
 * and answers directional key polls from the canvas key-state bitmask. Its visibility callbacks
 * keep the shared pause flag and the music in step. Hiding clears the held-key flags, pauses
 * audio, sets GameView.paused, and opens the menu when no screen is current. Showing resumes audio
 * only after the first show, while no scene is active and nothing is playing. Construction records
 * in GameController whether the device has pointer input.
 */
package dormerix.system;

import dormerix.game.GameController;
import dormerix.game.RaceState;
import dormerix.menu.Screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GameView extends GameCanvas {
    public static boolean paused;
    public boolean visible;
    private boolean firstShow;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean upHeld;
    private boolean downHeld;

    public GameView() {
        // Passing false keeps key events delivered to the key callbacks as well as to the
        // key-state bitmask polled below.
        super(false);

        this.firstShow = true;
        this.visible = true;
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;

        this.setFullScreenMode(true);

        // The static flag is set from the device's pointer capability each time a view is
        // constructed.
        GameController.isTouchScreen = this.hasPointerEvents();
    }

    /**
     * Wywoływana gdy ekran gry nie jest już widoczny
     */
    protected void hideNotify() {
        this.visible = false;
        // Jesli nie ma aktywnego ekranu, pokaz menu
        if (Screen.getCurrent() == null) {
            RaceState.showMenu();
        }

        // Zerowanie oraz wyłączenie wciśnięcia jakichkolwiek klawiszy
        this.rightHeld = false;
        this.leftHeld = false;
        this.upHeld = false;
        this.downHeld = false;

        // Jesli audio uruchomione, pauzuje je
        if (GameController.audio != null) {
            GameController.audio.pauseTrack();
        }
        // Set after audio is paused; SysApp.startApp returns early while this static flag is true.
        GameView.paused = true;
    }

    /**
     * Wywoływana gdy ekran gry staje się widoczny
     */
    protected void showNotify() {
        this.visible = true;

        // The first showNotify comes from the initial display, so firstShow skips resuming there;
        // a resume also needs the current scene to be inactive and GameController to report that
        // nothing is playing.
        if (GameController.audio != null && !this.firstShow && !(GameController.currentScene.isActive()) && !GameController.isPlaying()) {
            GameController.audio.resumeTrack();
        }
        // Cleared only after the check above, so the first show can never resume audio.
        this.firstShow = false;
    }

    public final int getScreenHeight() {
        return this.getHeight();
    }

    public final int getScreenWidth() {
        return this.getWidth();
    }

    /**
     * GameCanvas graphics draw into the off-screen buffer, and nothing appears until flush copies
     * it to the display.
     */
    public final Graphics getBackBuffer() {
        return this.getGraphics();
    }

    public final void flush() {
        this.flushGraphics();
    }

    public final boolean isLeftHeld() {
        // getKeyStates also reports a press made since the previous query, and each query clears
        // those latched presses, so each of the four checks makes its own query.
        if ((this.getKeyStates() & GameCanvas.LEFT_PRESSED) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isRightHeld() {
        if ((this.getKeyStates() & GameCanvas.RIGHT_PRESSED) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isUpHeld() {
        if ((this.getKeyStates() & GameCanvas.UP_PRESSED) != 0) {
            return true;
        }
        return false;
    }

    public final boolean isDownHeld() {
        if ((this.getKeyStates() & GameCanvas.DOWN_PRESSED) != 0) {
            return true;
        }
        return false;
    }

    public int getGameAction(int keyCode) {
        return super.getGameAction(keyCode);
    }

    public boolean isShown() {
        return super.isShown();
    }
}
