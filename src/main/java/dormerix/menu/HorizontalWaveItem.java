/*
 * A menu button that draws one of two images and sways it sideways over time. Its rectangle is
 * widened by padding on both sides so the swaying image stays inside the hit area. The sway comes
 * from the listener Screen's elapsed time, so setListener must be called before draw.
 */
package dormerix.menu;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;

public final class HorizontalWaveItem extends MenuItem {
	private int padding = 5;
	private float waveScale = 1.0f;

	public HorizontalWaveItem() {
	}

	public final void setWaveScale(final float scale) {
		waveScale = scale;
	}

	public HorizontalWaveItem(final int x, final int y, final SpriteImage selected, final SpriteImage available, final int id) {
		this.id = id;
		top = y;
		// The left edge moves out by padding: with x 100 and an image 40 wide, left is 95 and
		// right is 95 + 40 + 10 = 145.
		left = x - padding;
		if (selected != null && available != null) {
			images = new SpriteImage[2];
			images[0] = selected;
			images[1] = available;
			bottom = top + images[0].getHeight();
			right = left + images[0].getWidth() + 2 * padding;
		} else {
			images = null;
			// With either image missing, the images array is dropped, so draw paints only the
			// label in a 10-pixel box widened by the padding.
			bottom = top + 10;
			right = left + 10 + 2 * padding;
		}
		pressed = false;
		visible = true;
		enabled = true;
	}

	public final void setTop(final int top) {
		final int oldHeight = bottom - this.top;
		this.top = top;
		bottom = this.top + oldHeight;
	}

	public final void draw() {
		if (visible) {
			// The offset is padding × waveScale × sin(5t), truncated to int. With padding 5 and
			// scale 1 it swings between -5 and 5 pixels, and a negative scale reverses the phase.
			final int sin = (int) ((float) padding * waveScale * Math.sin(5.0f * listener.getElapsed()));
			final int imageX = left + padding + sin;
			if (!pressed && images != null && images[0] != null) {
				GraphicsUtil.drawImage(images[0], imageX, top, 20);
			} else if (pressed && images != null && images[1] != null) {
				GraphicsUtil.drawImage(images[1], imageX, top, 20);
			}
			if (label != null && label.length() > 0) {
				// The label is centred between the shifted image x and the right edge, so it sways
				// with the image.
				GameUtil.drawString(label, (imageX + right) / 2, (top + bottom) / 2, 3, labelColor);
			}
		}
	}
}
