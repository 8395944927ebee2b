package dormerix.game;

import dormerix.core.GameUtil;

/**
 * The countdown banner in the middle of the screen: banner 0..3 reads 3, 2, 1, GO!; -1 is none.
 */
public final class StartBanner {
    private static final String[] TEXTS = {"3", "2", "1", "GO!"};
    private static int index = -1;
    private static String text = null;

    public static void loadBanner(int banner) {
        if (banner != index) {
            index = banner;
            text = banner >= 0 && banner < TEXTS.length ? GameController.primaryFont.mapText(TEXTS[banner]) : null;
        }
    }

    public static void drawBanner() {
        if (text != null) {
            GameUtil.drawString(text, GameController.screenWidth / 2, GameController.screenHeight / 2, 3, 0);
        }
    }
}
