package dormerix.menu;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;

/**
 * A button: its image by state (normal, pressed or focused, disabled) and its label.
 */
public class ImageMenuItem extends MenuItem {

	public ImageMenuItem(final int x, final int y, final SpriteImage button, final SpriteImage selected, final SpriteImage disabled, final int id) {
		super(x, y, button, selected, disabled, id);
	}

	/* keeps (true) or drops (false) the focus */
	public void clearDirty(final boolean focus) {
		dirty = focus;
	}

	public void draw() {
		if (visible) {
			// Disabled wins over pressed or focused; with no images only the label is drawn.
			SpriteImage image = images == null ? null : images[0];
			if (images != null && !enabled) {
				image = images[2];
			} else if (images != null && (pressed || dirty)) {
				image = images[1];
			}
			if (image != null) {
				GraphicsUtil.drawImage(image, left, top, 20);
			}
			if (label != null && label.length() > 0) {
				// The label is centred on the item's bounds and drawn over the image.
				GameUtil.drawString(label, (left + right) / 2, (top + bottom) / 2, 3, labelColor);
			}
		}
	}
}
