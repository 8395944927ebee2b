/*
 * Keeps one M3G Background. setBackground fills it with an image and colour, setCropX shifts it
 * horizontally, and clear uses it to wipe the shared Graphics3D target.
 */
package dormerix.scene;

import dormerix.core.GameUtil;
import dormerix.game.GameController;
import dormerix.game.Log;

import javax.microedition.m3g.Background;
import javax.microedition.m3g.Image2D;

public final class Backdrop {
    
    private static Background background = new Background();

    private static Image2D backgroundImage = null;

    public static void setBackground(String filename, int color) {
        try {
            // On failure the error is logged, and the previous image, possibly null, is still
            // applied with the new colour.
            backgroundImage = new Image2D(Image2D.RGB, GameUtil.loadImage(filename));
        } catch (Exception ex) {
            Log.log(4, "File: " + filename);
            ex.printStackTrace();
        }
        background.setImage(backgroundImage);
        background.setColor(color);
        // The image tiles horizontally, and the colour fills above and below it.
        background.setImageMode(Background.REPEAT, Background.BORDER);
    }

    public static void setCropX(int x) {
        background.setCrop(x, 0, GameController.screenWidth, 360);
    }

    public static void clear() {
        Renderer.graphics3D.clear(background);
    }
}
