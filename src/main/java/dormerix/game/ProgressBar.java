/*
 * Horizontal bar whose value and target are clamped to 0..max (100). draw first paints frontImage
 * in full. It then paints backImage clipped to a left strip that grows with value, and optionally
 * paints overlayImage in the strip from there out to the target. Every width is a percentage of
 * backImage's width via getScale and scaledWidth.
 */
package dormerix.game;

import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;

public final class ProgressBar {

    private SpriteImage frontImage;
    private SpriteImage backImage;
    private SpriteImage overlayImage;
    private int x;
    private int y;
    private int value = 0;
    /**
     * Stored inverted as max - target, so scaledWidth applied to it gives the pixel width up to
     * the target.
     */
    private int target = 0;
    private int max = 100;
    private boolean showOverlay = false;

    public ProgressBar() {}

    public ProgressBar(final int x, final int y, final SpriteImage frontImage, final SpriteImage backImage, final SpriteImage overlayImage) {
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.overlayImage = overlayImage;
        this.x = x;
        this.y = y;
    }

    public final void draw() {
        final float n;
        // n2 is the width of the value strip. Example: both images 200 wide, value 25: scaledWidth
        // gives ceil(200 - 50) = 150, so n2 = 200 - 150 = 50.
        final int n2 = this.frontImage.getWidth() - this.scaledWidth(n = this.value);
        GraphicsUtil.setClip(this.x, this.y, this.frontImage.getWidth(), this.frontImage.getHeight());
        GraphicsUtil.drawImageTransformed(this.frontImage, this.x, this.y, 3);
        GraphicsUtil.setClip(this.x, this.y, n2, this.frontImage.getHeight());
        GraphicsUtil.drawImageTransformed(this.backImage, this.x, this.y, 3);
        GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
        if (this.overlayImage != null && this.showOverlay) {
            GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
            // The overlay covers from the value edge to the target edge. Example: width 200, value
            // 25, target 60 (stored 40): scaledWidth(40) = 120, so the clip runs from x+50 with
            // width 70.
            GraphicsUtil.setClip(this.x + n2, this.y, this.scaledWidth((float) this.target) - n2, this.frontImage.getHeight() );
            GraphicsUtil.drawImageTransformed(this.overlayImage, this.x, this.y, 3);
        }
        // Every path ends with a full-screen clip, so later drawing is not cut to the bar.
        GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
    }

    public final void setValue(final int value) {
        this.value = value;
        if (this.value <= 0) {
            this.value = 0;
        } else if (this.value >= this.max) {
            this.value = this.max;
        }
    }

    public final void setTarget(final int target) {
        this.target = target;
        if (this.target <= 0) {
            this.target = 0;
        } else if (this.target >= this.max) {
            this.target = this.max;
        }
        // Example: setTarget(60) stores 40, and setTarget(150) clamps to 100 and stores 0.
        this.target = this.max - this.target;
    }

    public final void setOverlay(final boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    private float getScale() {
        // Pixels per percent; a 200-wide back image gives 2.0. The divisor is a fixed 100, not
        // max.
        return this.backImage.getWidth() / 100.0f;
    }

    private int scaledWidth(final float n) {
        // Width remaining after n percent, rounded up. Example: width 200, n 25 gives 150.
        return (int)Math.ceil(this.backImage.getWidth() - n * this.getScale());
    }
}
