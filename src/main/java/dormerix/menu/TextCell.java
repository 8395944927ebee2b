/*
 * Draws one fixed text in a column cell, turning the column's horizontal alignment into the x of
 * the anchor point.
 */
package dormerix.menu;

import dormerix.core.GameUtil;
import javax.microedition.lcdui.Graphics;

/**
 * A cell of a ScrollableMenu that shows a text.
 */
public final class TextCell extends ListCell {
	private String text;

	public TextCell(final String text) {
		this.text = text;
	}

	public final void paint(final int left, final int top, final int width, final int alignment) {
		int x = left;
		// Centred text anchors at the cell's midpoint and right text at its right edge; left 10,
		// width 100 gives x 60 or 110.
		if ((alignment & Graphics.HCENTER) != 0) {
			x = left + width / 2;
		} else if ((alignment & Graphics.RIGHT) != 0) {
			x = left + width;
		}
		GameUtil.drawString(text, x, top, Graphics.TOP | (alignment & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)), 0);
	}
}
