/*
 * Connects the platform view to the game. Construction publishes the screen size to GameController
 * and points GraphicsUtil at the back buffer. Pointer presses and releases are queued in
 * EventQueue with flag true and false, while key events and drags are ignored.
 */
package dormerix.core;

import dormerix.game.GameController;
import dormerix.graphics.GraphicsUtil;
import dormerix.system.GameView;

public final class GameCanvas2 extends GameView {

	public GameCanvas2() {
        GameController.screenHeight = getScreenHeight();
        GameController.screenWidth = getScreenWidth();
        GraphicsUtil.setGraphics(getBackBuffer());
    }

    public final void keyReleased(int keycode) {
    }

    public final void keyPressed(int keycode) {
    }

    protected final void pointerPressed(int x, int y) {
        EventQueue.addPointerEvent(x, y, true);
    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
        EventQueue.addPointerEvent(x, y, false);
    }

}
