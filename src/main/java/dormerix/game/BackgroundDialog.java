/*
 * Dialog base class that paints a full-screen backdrop before its text content: a solid fill, the
 * shared menu background image and a row of footer tiles along the bottom edge. The constructors
 * only pass their arguments on to TextScreen. Subclasses set the header, text and soft keys
 * themselves.
 */
package dormerix.game;

import dormerix.graphics.GraphicsUtil;
import dormerix.menu.Screen;
import dormerix.menu.TextScreen;

public class BackgroundDialog extends TextScreen {
    private boolean hasBorder = false;


    public BackgroundDialog(int x, int y, int width, int height, boolean scrollable, int style, boolean modal, Screen parent) {
        super(x, y, width, height, scrollable, style, modal, parent);
    }

    public BackgroundDialog(int x, int y, int width, int height, boolean scrollable) {
        super(x, y, width, height, scrollable);
    }

    public BackgroundDialog(int x, int y, int width, int height, boolean scrollable, Screen parent) {
        super(x, y, width, height, scrollable, parent);
    }

    public final void onBeforePaint() {
        // The solid fill covers the whole screen, so nothing from the previous frame shows around
        // the background image.
        GraphicsUtil.setColor(0x31313B);
        GraphicsUtil.fillRect(0, 0, GameController.screenWidth, GameController.screenHeight);


        GraphicsUtil.drawImage(ObjectsCache.menuBackground, GameController.screenWidth, GameController.screenHeight, 40);
        // The loop draws stepCount + 1 tiles. For example, a 240-wide screen with 50-wide tiles
        // gives stepCount 4, and five tiles are drawn at x = 0, 50, 100, 150 and 200, which covers
        // the leftover 40 pixels.
        int stepCount = (GameController.screenWidth / ObjectsCache.footerImage.getWidth());

        for (int i = 0; i <= stepCount; i++) {
            GraphicsUtil.drawImage(ObjectsCache.footerImage, i * ObjectsCache.footerImage.getWidth(), GameController.screenHeight, 33);
        }
    }
}
