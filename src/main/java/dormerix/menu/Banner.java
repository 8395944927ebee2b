/*
 * Draws a header strip across the top of the screen by tiling headerImage from x 0 until the
 * screen width is covered, then centres the title on it. getHeight reports the strip height from
 * the same image, so callers can lay out content below the strip.
 */
package dormerix.menu;

import dormerix.core.GameUtil;
import dormerix.game.GameController;
import dormerix.game.ObjectsCache;
import dormerix.graphics.GraphicsUtil;

public class Banner {

    private String title;

    public Banner(String title) {
        this.title = title;
    }
    
    /* draws the header strip across the top with the title on it */
    public void onShow() {
        GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
        for (int x = 0; x < GameController.screenWidth; x += ObjectsCache.headerImage.getWidth()) {
            GraphicsUtil.drawImage(ObjectsCache.headerImage, x, 0, 20);
        }
        GameUtil.drawString(title, GameController.screenWidth / 2, getHeight() / 2, 3, 0);
    }

    public int getHeight() {
        return ObjectsCache.headerImage.getHeight();
    }
}
