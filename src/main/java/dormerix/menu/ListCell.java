/*
 * One cell of a table column, painted at a given position, width and alignment; disabled cells are
 * skipped by the painter.
 */
package dormerix.menu;

public abstract class ListCell {
	private boolean enabled = true;

	public final boolean isEnabled() {
		return enabled;
	}

	public abstract void paint(int left, int top, int width, int alignment);
}
