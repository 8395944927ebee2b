/*
 * A rectangular menu button with bounds, a label and up to three state images: normal, pressed and
 * disabled. The image-based constructor sizes the rectangle from the first non-null image. draw
 * picks an image from the enabled and pressed flags, and contains reports hits only for visible,
 * enabled items. Subclasses override draw and setTop and read the protected fields directly.
 */
package dormerix.menu;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;

public class MenuItem {
	protected int top;
	protected int left;
	protected int bottom;
	protected int right;
	protected boolean selected = false;
	protected String label = null;
	protected int labelColor = 0;
	protected int id;
	protected boolean enabled;
	protected boolean visible;
	protected boolean pressed;
	protected boolean dirty;
	/**
	 * Supplies elapsed time to animated subclasses; stays null until setListener is called.
	 */
	protected Screen listener = null;
	protected SpriteImage[] images = null;
	protected SpriteImage secondaryImage = null;

	public final void setListener(final Screen listener) {
		this.listener = listener;
	}

	public MenuItem() {
		pressed = false;
		dirty = false;
		visible = true;
		enabled = true;
	}

	/**
	 * The size comes from the first non-null image, checked in the order normal, pressed,
	 * disabled. If all three are null, images becomes null and the box is 10 by 10.
	 */
	public MenuItem(final int x, final int y, final SpriteImage button, final SpriteImage selected, final SpriteImage disabled, final int id) {
		this.id = id;
		top = y;
		left = x;
		images = new SpriteImage[3];
		if (button != null) {
			images[0] = button;
		}
		if (selected != null) {
			images[1] = selected;
		}
		if (disabled != null) {
			images[2] = disabled;
		}
		if (button != null) {
			bottom = top + images[0].getHeight();
			right = left + images[0].getWidth();
		} else if (selected != null) {
			bottom = top + images[1].getHeight();
			right = left + images[1].getWidth();
		} else if (disabled != null) {
			bottom = top + images[2].getHeight();
			right = left + images[2].getWidth();
		} else {
			images = null;
			bottom = top + 10;
			right = left + 10;
		}
		pressed = false;
		visible = true;
		enabled = true;
	}

	public final void setSelected(final boolean selected) {
		// Selection is also written into dirty, so a later clearDirty clears what isSelected
		// reports.
		this.selected = selected;
		dirty = selected;
	}

	/* tells if this item has the focus */
	public final boolean isSelected() {
		return dirty;
	}

	/**
	 * Moves the rectangle vertically and keeps its height: top 10 and bottom 40, then setTop(50),
	 * gives bottom 80.
	 */
	public void setTop(final int top) {
		final int oldHeight = bottom - this.top;
		this.top = top;
		bottom = this.top + oldHeight;
	}

	public final void setLabel(final String label) {
		this.label = label;
	}

	public final void resetLabelColor(final int color) {
		labelColor = 0;
	}

	public final int getId() {
		return id;
	}

	public void setPressed(final boolean pressed) {
		this.pressed = pressed;
	}

	public boolean isPressed() {
		return pressed;
	}

	public void clearDirty(final boolean all) {
		dirty = false;
	}

	public boolean isDirty() {
		return dirty;
	}

	public final void setVisible(final boolean isVisible) {
		visible = isVisible;
	}

	public final void setEnabled(final boolean isEnabled) {
		enabled = isEnabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public void draw() {
		if (visible) {
			// A disabled item shows the disabled image whatever its pressed state. If it has no
			// disabled image, only the label is drawn.
			if (!enabled) {
				if (images != null && images[2] != null) {
					GraphicsUtil.drawImage(images[2], left, top, 20);
				}
			} else if (!pressed && images != null && images[0] != null) {
				GraphicsUtil.drawImage(images[0], left, top, 20);
			} else if (pressed && images != null && images[1] != null) {
				GraphicsUtil.drawImage(images[1], left, top, 20);
			}
			if (label != null && label.length() > 0) {
				// The label is centred on the rectangle's midpoint, whichever image was drawn.
				GameUtil.drawString(label, (left + right) / 2, (top + bottom) / 2, 3, labelColor);
			}
		}
	}

	/**
	 * All four edges are inclusive, so a point exactly on right or bottom counts as a hit.
	 */
	public final boolean contains(final int x, final int y) {
		return visible && enabled && x >= left && x <= right && y >= top && y <= bottom;
	}
}
