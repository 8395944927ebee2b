package dormerix.game;

import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;

/**
 * Lens flares of the sun that hangs over the track ahead of the start: the sun is projected to the
 * screen and the flares are strung along the line from it through the centre of the screen.
 */
public final class LensFlare {
    private static SpriteImage[] images = new SpriteImage[3];
    // place of each flare on the line: 0 at the sun, 1 at the centre of the screen
    private static final float[] OFFSETS = {0.0F, 0.6F, 1.3F, 1.8F};
    private static final int[] IMAGES = {0, 1, 2, 1};
    private static float[] sun = new float[4];

    public static void loadFlareImages() {
        images[0] = ImageCache.getImage("/flare_sun.png");
        images[1] = ImageCache.getImage("/flare_ring.png");
        images[2] = ImageCache.getImage("/flare_spot.png");
    }

    public static void drawFlares() {
        sun[0] = -400.0F;
        sun[1] = 150.0F;
        sun[2] = 0.0F;
        sun[3] = 1.0F;
        if (!CameraController.projectToScreen(GameController.screenWidth, GameController.screenHeight, sun)) {
            return;
        }
        float dx = GameController.screenWidth / 2 - sun[0];
        float dy = GameController.screenHeight / 2 - sun[1];
        for (int i = 0; i < OFFSETS.length; i++) {
            SpriteImage image = images[IMAGES[i]];
            if (image != null) {
                GraphicsUtil.drawImage(image, (int) (sun[0] + dx * OFFSETS[i]), (int) (sun[1] + dy * OFFSETS[i]), 3);
            }
        }
    }
}
