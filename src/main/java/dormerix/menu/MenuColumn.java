package dormerix.menu;

import java.util.Vector;

/**
 * A column of a ScrollableMenu: its share of the width, its alignment and its cells.
 */
public final class MenuColumn {
	public float widthRatio;
	public int alignment;
	public Vector cells = new Vector();

	public MenuColumn(final float widthRatio, final int alignment) {
		this.widthRatio = widthRatio;
		this.alignment = alignment;
	}
}
