package dormerix;

import javax.microedition.lcdui.Display;

import dormerix.core.EventQueue;
import dormerix.core.GameCanvas2;
import dormerix.game.GameController;
import dormerix.menu.Screen;
import dormerix.system.SysApp;

/**
 * Starts the game as SysApp.startApp does, without its frame thread: the test runs the frames.
 */
public final class Phone {
    public static SysApp app;
    public static GameController engine;

    private Phone() {
    }

    /** A phone whose record stores hold what an earlier run left (keepRecords) or nothing. */
    public static void boot(boolean keepRecords) throws Exception {
        // The stores are cleared after the emulator starts and before the MIDlet exists, so its
        // startup finds them empty.
        Emulator.start();
        if (!keepRecords) {
            Emulator.clearRecordStores();
        }
        // Each boot replaces app and engine. The tests reach the running game only through these
        // fields.
        app = Emulator.newMIDlet(SysApp.class);
        SysApp.gameScreen = new GameCanvas2();
        Display.getDisplay(app).setCurrent(SysApp.gameScreen);
        // Lets the emulator handle the MIDlet's pending events before the controller is made and
        // loads.
        Emulator.waitForEvents(app);
        engine = new GameController();
        engine.loadResources();
    }

    /** Boots on an empty phone, picks English, answers the sound prompt with No and loads the game. */
    public static void toMainMenu() throws Exception {
        boot(false);
        tap(320, 78);           // English
        tap(570, 335);          // sound: no (the machine has no sound device)
        Screen.getCurrent().advance(4f); // the logo
        frame();                // the splash paints
        frame();                // and loads
    }

    /** One frame of the game loop. */
    public static void frame() {
        engine.updateFrame();
    }

    /** Pointer down and up at (x, y), a frame each. */
    public static void tap(int x, int y) {
        // Down and up go into separate frames, so each frame handles exactly one pointer event.
        EventQueue.addPointerEvent(x, y, true);
        frame();
        EventQueue.addPointerEvent(x, y, false);
        frame();
    }

    /** The left (OK) and right (back) soft keys. */
    public static void ok() {
        // Both soft keys are taps at y 335. Back sits at the same point as No on the sound prompt.
        tap(70, 335);
    }

    public static void back() {
        tap(570, 335);
    }
}
