/*
 * MIDlet entry point that builds the game canvas and GameController on the first startApp, then
 * runs the controller's updateFrame in a loop on its own thread. The loop ends when running drops
 * or an exception escapes it. The constructor sets the singleton instance, which is used for
 * vibration and for shutting down when the loop ends. startApp does nothing while GameView.paused
 * is set, and destroyApp stops audio and saves options and best results.
 */
package dormerix.system;

import dormerix.graphics.SpriteImage;
import dormerix.core.GameCanvas2;
import dormerix.game.OptionsMenu;
import dormerix.game.GameController;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SysApp extends MIDlet implements Runnable {
    public static SysApp instance;
    public static GameCanvas2 gameScreen = null;
    private static GameController engine;
    private boolean firstStart = true;
    private boolean running = false;

    public static SysApp getInstance() {
        return instance;
    }

    public SysApp() {
        instance = this;
    }

    public static void vibrate(int milis) {
        Display.getDisplay(instance).vibrate(milis);
    }

    public void startApp() {
        // Nie wznawiac po zapauzowaniu;
        // np alarm, sygnal z odbieranego telefonu
        if (GameView.paused) {
            return;
        }

        // Inicja
        if (firstStart) {
            gameScreen = new GameCanvas2();

            SpriteImage.reset(0, 0);
            firstStart = false;

            Display.getDisplay(this).setCurrent(gameScreen);

            engine = new GameController();
            engine.loadResources();
        }

        running = true;
        // A new loop thread starts on every call that gets past the paused check, and nothing in
        // this class sets running back to false.
        new Thread(this).start();
    }

    public final boolean getBooleanProperty(String string, boolean defValue) {
        String string2;
        // A missing property yields false; otherwise only the exact, case-sensitive string true
        // gives true, so TRUE yields false.
        return ((string2 = this.readProperty(string)) == null
                ? false
                : (string2.compareTo("true") == 0));
    }

    public final String getStringProperty(String string, String defValue) {
        String string2;
        return ((string2 = this.readProperty(string)) == null
                ? null
                : string2);
    }

    private String readProperty(String string) {
        String string2;
        try {
            // getAppProperty reads the descriptor or manifest attribute, and any exception is
            // mapped to null, so callers see it as missing.
            string2 = this.getAppProperty(string);
        } catch (Exception ex) {
            string2 = null;
        }
        return string2;
    }

    public void pauseApp() {
        GameView.paused = true; // Zatrzymanie zegara gry
    }

    public void destroyApp(boolean unconditional) {
        if (GameController.audio != null) {
            GameController.audio.stopAll();
        }
        // Zapisywanie opcji gry
        OptionsMenu.saveConfig();
        GameController.bestResults.save();
    }

    public void run() {
        try {
            while (running) {
                // Each pass produces one frame, and no sleep happens here, so pacing depends on
                // updateFrame.
                SysApp.engine.updateFrame();
            }
        } catch (Exception ignored) {  // Wypadek
            ignored.printStackTrace();
        }
        // Nie powinno sie tutaj zejsc (null == nie uruchamiac juz wiecej/zginac)
        SysApp.instance.destroyApp(true);
        SysApp.instance.notifyDestroyed();
        instance = null;
    }

}
