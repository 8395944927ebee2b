package dormerix.core;

import dormerix.game.GameController;
import dormerix.graphics.GraphicsUtil;
import dormerix.system.GameView;

public final class GameCanvas2 extends GameView {

	static {
		final int AN[] = {81, 113, 87, 119, 69, 101, 82, 114, 84, 116, 89, 121, 85, 117, 73, 105, 79, 111, 80, 112};
		final int BAN[] = {90, 122, 88, 120, 67, 99, 86, 118, 66, 98, 78, 110, 77, 109, 44, 46};
		final int CAN[] = {65, 97, 83, 115, 68, 100, 70, 102};
		final int DAN[] = {72, 104, 74, 106, 75, 107, 76, 108};
	}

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
