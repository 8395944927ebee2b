/*
 * A menu button that, after the inherited button drawing, adds a bought mark against its right
 * edge at its vertical middle; setBought switches the mark, which starts off.
 */
package dormerix.menu;

import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;

/**
 * A button that shows a mark once its upgrade is bought.
 */
public final class CellItem extends ImageMenuItem {
	private SpriteImage boughtImage;
	private boolean bought = false;

	public CellItem(final int x, final int y, final SpriteImage button, final SpriteImage selected, final SpriteImage disabled, final SpriteImage boughtImage, final int id) {
		super(x, y, button, selected, disabled, id);
		this.boughtImage = boughtImage;
	}

	public final void setBought(final boolean bought) {
		this.bought = bought;
	}

	public final void draw() {
		super.draw();
		// The mark is skipped while the item is hidden or has no mark image, so a null boughtImage
		// is allowed.
		if (visible && bought && boughtImage != null) {
			// 10: vertical center | right
			GraphicsUtil.drawImage(boughtImage, right, (top + bottom) / 2, 10);
		}
	}
}
