/*
 * Screen base that first paints the BackgroundScreen backdrop. It can then tile up to three
 * horizontal strip images across the full width at y positions set by the subclass, and draw a
 * cash readout at the origin. Subclasses set the show flags and bar positions before painting.
 * Only showFooter defaults to true, so by default the cash readout is the only addition.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;

public class BorderedScreen extends BackgroundScreen {

    /**
     * Y positions of the three strips. Each one is read only when its show flag is set, and it
     * stays 0 unless a subclass assigns it.
     */
    protected int topBarY;
    protected int middleBarY;
    protected int bottomBarY;
    /**
     * Despite its name, this flag controls the cash icon and amount drawn at y = 0, not a footer.
     */
    protected boolean showFooter = true;
    protected boolean showTopBar = false;
    protected boolean showMiddleBar = false;
    protected boolean showBottomBar = false;

    public final void onBeforePaint() {
        super.onBeforePaint();

        int y2;
        int stepCount;


        if (showTopBar) {
            y2 = topBarY;
            // Each strip is drawn as stepCount + 1 tiles, so the last tile covers any remainder
            // when the screen width is not a multiple of the tile width.
            stepCount = (GameController.screenWidth / ObjectsCache.menuStrip1.getWidth());

            for (int i2 = 0; i2 <= stepCount; i2++) {
                GraphicsUtil.drawImage(ObjectsCache.menuStrip1, i2 * ObjectsCache.menuStrip1.getWidth(), y2, 6);
            }
        }

        if (showMiddleBar) {
            y2 = middleBarY;
            stepCount = (GameController.screenWidth / ObjectsCache.menuStrip2.getWidth());

            for (int i2 = 0; i2 <= stepCount; i2++) {
                GraphicsUtil.drawImage(ObjectsCache.menuStrip2, i2 * ObjectsCache.menuStrip2.getWidth(), y2, 6);
            }
        }

        if (showBottomBar) {
            y2 = bottomBarY;
            stepCount = (GameController.screenWidth / ObjectsCache.menuStrip3.getWidth());

            for (int i2 = 0; i2 <= stepCount; i2++) {
                GraphicsUtil.drawImage(ObjectsCache.menuStrip3, i2 * ObjectsCache.menuStrip3.getWidth(), y2, 6);
            }
        }


        if (showFooter) {
            GraphicsUtil.drawImage(ObjectsCache.cashIcon, 0, 0, 20);

            // The amount is built as "$ " followed by Career.cash and passed through the primary
            // font's mapText. It is drawn starting at the icon's right edge, at half the icon's
            // height.
            String s = GameController.primaryFont.mapText(new StringBuffer().append("$ ").append(Career.cash).toString());
            GameUtil.drawString(s, ObjectsCache.cashIcon.getWidth(), ObjectsCache.cashIcon.getHeight() / 2, 6, 0);
        }
    }
}
