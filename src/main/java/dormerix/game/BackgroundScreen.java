/*
 * Base screen that paints the same backdrop as BackgroundDialog: the fill, the menu background and
 * the tiled footer. While showLogo is true, it also draws the header image at x = screenWidth / 2,
 * y = 0. Subclasses draw on top through paintContent.
 */
package dormerix.game;

import dormerix.graphics.GraphicsUtil;
import dormerix.menu.Screen;

public class BackgroundScreen extends Screen {

    protected boolean showLogo = true;


    public void onBeforePaint() {
        GraphicsUtil.setColor(0x31313B);
        GraphicsUtil.fillRect(0, 0, GameController.screenWidth, GameController.screenHeight);
        GraphicsUtil.drawImage(ObjectsCache.menuBackground, GameController.screenWidth, GameController.screenHeight, 40);

        int stepCount = (GameController.screenWidth / ObjectsCache.footerImage.getWidth());

        for (int i = 0; i <= stepCount; i++) {
            GraphicsUtil.drawImage(ObjectsCache.footerImage, i * ObjectsCache.footerImage.getWidth(), GameController.screenHeight, 33);
        }

        // showLogo is protected and defaults to true, so a subclass has to clear it to hide the
        // header image.
        if (showLogo) {
            GraphicsUtil.drawImage(ObjectsCache.headerImage, GameController.screenWidth / 2, 0, 17);
        }
    }

    /**
     * Empty by default. Subclasses such as SoundPromptScreen and FullVersionDialog override it to
     * draw their content.
     */
    public void paintContent() {
    }
}
