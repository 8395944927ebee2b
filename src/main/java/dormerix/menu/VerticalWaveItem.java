/*
 * A menu button, used for the scroll arrows, that draws one of two images bobbing up and down. Its
 * box extends padding pixels above and below the image so the bob stays inside the hit area. The
 * offset comes from the listener Screen's elapsed time, so setListener must be called before draw.
 */
package dormerix.menu;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;

public final class VerticalWaveItem extends MenuItem {
    private int padding = 3;
    private float waveScale = 1.0f;

    public VerticalWaveItem() {
    }

    public final void setWaveScale(final float scale) {
        waveScale = scale;
    }

    public VerticalWaveItem(final int x, final int y, final SpriteImage selected, final SpriteImage available, final int id, final int padding) {
        this.id = id;
        this.padding = padding;
        // The box starts padding above y: with y 100, padding 3 and an image 20 high, top is 97
        // and bottom is 97 + 20 + 6 = 123.
        top = y - this.padding;
        left = x;
        if (selected != null && available != null) {
            images = new SpriteImage[2];
            images[0] = selected;
            images[1] = available;
            bottom = top + images[0].getHeight() + 2 * this.padding;
            right = left + images[0].getWidth();
        } else {
            images = null;
            bottom = top + 10 + 2 * this.padding;
            right = left + 10;
        }
        pressed = false;
        visible = true;
        enabled = true;
    }

    /**
     * Takes the image position, not the box top: it stores top − padding and keeps the box height.
     */
    public final void setTop(final int top) {
        final int oldHeight = bottom - this.top;
        this.top = top - padding;
        bottom = this.top + oldHeight;
    }

    public final void draw() {
        if (visible) {
            // The offset is padding × waveScale × sin(5t), truncated: padding 3 swings −3 to 3,
            // and a scale of −1 reverses the phase.
            final int sin = (int) ((float) padding * waveScale * Math.sin(5.0f * listener.getElapsed()));
            int imageY;
            if (!pressed && images != null && images[0] != null) {
                imageY = top + padding + sin;
                GraphicsUtil.drawImage(images[0], left, imageY, 20);
            } else if (pressed && images != null && images[1] != null) {
                imageY = top + padding + sin;
                GraphicsUtil.drawImage(images[1], left, imageY, 20);
            }
            if (label != null && label.length() > 0) {
                imageY = top + padding + sin;
                // The label is centred between the bobbing image top and the fixed bottom edge.
                GameUtil.drawString(label, (left + right) / 2, (imageY + bottom) / 2, 3, labelColor);
            }
        }
    }
}
