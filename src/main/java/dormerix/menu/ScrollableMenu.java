/*
 * A framed table screen: columns hold cells in rows, drawn with an optional header of labels and
 * scrolled in pixels by two arrow commands (ids 100 and 101). Each frame, advance decides whether
 * the rows overflow and shows or hides the arrows. While an arrow is pressed, advance moves
 * scrollOffset by 180 × delta, kept between 0 and maxOffset. paintContent draws the tiled frame,
 * the labels and the rows under clip rectangles, then restores the full-screen clip.
 */
package dormerix.menu;

import dormerix.core.GameUtil;
import dormerix.game.GameController;
import dormerix.game.ObjectsCache;
import dormerix.graphics.GraphicsUtil;

import java.util.Vector;

public abstract class ScrollableMenu extends Screen {
	/**
	 * Pixels left between adjacent columns.
	 */
	private static int columnGap = 2;
	/**
	 * The row count is read from column 0, so every column needs at least that many cells or
	 * painting fails on elementAt.
	 */
	protected Vector columns = null;
	protected Vector labels = new Vector();
	/**
	 * Scroll position in pixels; 0 shows the first row at the top.
	 */
	private float scrollOffset = 0.0f;
	public boolean showLabels = false;
	private int font = 0;
	private boolean framed = true;

	private MenuColumn getColumn(final int index) {
		return (MenuColumn) columns.elementAt(index);
	}

	public ScrollableMenu(final int font, final boolean framed, final int title) {
		this.font = font;
		this.framed = framed;
		scrollable = true;
		(columns = new Vector()).addElement(new MenuColumn(1.0f, 33));
		left = 0;
		// Centres eight lines of font 0: a screen 320 high with 20-pixel lines gives top (320 −
		// 160) / 2 = 80.
		top = (GameController.screenHeight - (GameController.getFont(0).getLineHeight() << 3)) / 2;
		width = GameController.screenWidth;
		height = GameController.screenHeight;
		// Both arrows sit at the bottom of the screen, raised by the sbOk image's height, and
		// start hidden.
		final int arrowY = GameController.screenHeight - ObjectsCache.sbOk.getHeight();
		VerticalWaveItem v;
		(v = new VerticalWaveItem(GameController.screenWidth / 2 - ObjectsCache.scrollUp.getWidth() - ObjectsCache.scrollUp.getWidth() / 2, arrowY, ObjectsCache.scrollUp, ObjectsCache.scrollUpWhiteAlt, 100, 3)).setListener((Screen) this);
		v.setWaveScale(1.0f);
		addCommand(v);
		v.setVisible(false);
		(v = new VerticalWaveItem(GameController.screenWidth / 2 + ObjectsCache.scrollUp.getWidth() - ObjectsCache.scrollUp.getWidth() / 2, arrowY, ObjectsCache.scrollDown, ObjectsCache.scrollDownWhiteAlt, 101, 3)).setListener((Screen) this);
		v.setWaveScale(-1.0f);
		addCommand(v);
		v.setVisible(false);
	}

	@Override
	public void advance(final float delta) {
		super.advance(delta);
		final int size = getColumn(0).cells.size();
		// The header takes 1.25 lines. With height 320 and 20-pixel lines, the header is 25, 14
		// rows fit, and 30 cells give maxOffset (30 − 14) × 20 = 320.
		final int headerHeight = 5 * GameController.getFont(font).getLineHeight() / 4;
		final int visibleRows = (height - headerHeight) / GameController.getFont(font).getLineHeight();
		final float maxOffset = (float) ((size - visibleRows) * GameController.getFont(font).getLineHeight());
		if (size * GameController.getFont(font).getLineHeight() > height - headerHeight) {
			scrollable = true;
		} else {
			scrollable = false;
		}
		if (!scrollable) {
			MenuItem command;
			if ((command = findCommand(100)) != null) {
				command.setVisible(false);
			}
			if ((command = findCommand(101)) != null) {
				command.setVisible(false);
			}
		} else {
			MenuItem command;
			if ((command = findCommand(100)) != null) {
				command.setVisible(true);
			}
			// The up arrow hides while the top row is in its first line; the down arrow hides once
			// the last row is in view.
			if ((int) scrollOffset / GameController.getFont(font).getLineHeight() <= 0) {
				command.setVisible(false);
			}
			if ((command = findCommand(101)) != null) {
				command.setVisible(true);
			}
			if ((int) scrollOffset / GameController.getFont(font).getLineHeight() + visibleRows >= size) {
				command.setVisible(false);
			}
		}
		MenuItem command;
		// An offset above zero brings the up arrow back: at offset 10 with 20-pixel lines, the row
		// test above gives 0 and hid it.
		if ((command = findCommand(100)) != null && !command.visible && scrollOffset > 0.0f) {
			command.setVisible(true);
		}
		// While the arrow is held, the offset drops by 180 × delta and stops at 0. At 0 the arrow
		// hides and is released.
		if (command != null && command.enabled && command.visible && command.pressed) {
			if (scrollOffset > 0.0f) {
				scrollOffset -= delta * 180.0f;
				if (scrollOffset < 0.0f) {
					scrollOffset = 0.0f;
				}
			} else {
				command.setVisible(false);
				command.setPressed(false);
			}
		}
		if ((command = findCommand(101)) != null && !command.visible && scrollOffset < maxOffset) {
			command.setVisible(true);
		}
		// The same for scrolling down, capped at maxOffset.
		if (command != null && command.enabled && command.visible && command.pressed) {
			if (scrollOffset < maxOffset) {
				scrollOffset += delta * 180.0f;
				if (scrollOffset > maxOffset) {
					scrollOffset = maxOffset;
				}
			} else {
				command.setVisible(false);
				command.setPressed(false);
			}
		}
	}

	@Override
	public final void onExit() {
	}

	@Override
	public boolean onLeftCommand() {
		return false;
	}

	@Override
	public boolean onRightCommand() {
		return false;
	}

	@Override
	public void paintContent() {
		final int lineHeight = GameController.getFont(font).getLineHeight();
		// Rows start below the 1.25-line header when they overflow.
		int contentTop = top + 5 * lineHeight / 4;
		final int size = getColumn(0).cells.size();
		if (size * lineHeight > height - 5 * lineHeight / 4) {
			scrollable = true;
		} else {
			scrollable = false;
			// Short content is centred: height 320 and 5 rows of 20 give top + 110.
			contentTop = top + (height - size * lineHeight) / 2;
			MenuItem command;
			if ((command = findCommand(100)) != null) {
				command.setVisible(false);
			}
			if ((command = findCommand(101)) != null) {
				command.setVisible(false);
			}
		}
		if (framed) {
			final int frameWidth = ObjectsCache.menuSprites[0].getWidth();
			final int frameHeight = ObjectsCache.menuSprites[0].getHeight();
			// The clip is widened by one tile on each side, since the frame ring is drawn outside
			// the content rectangle.
			GraphicsUtil.setClip(left - frameWidth, top - frameHeight, width + (frameWidth << 1), height + (frameHeight << 1));
			final int tilesX = width / ObjectsCache.menuSprites[0].getWidth();
			final int tilesY = height / ObjectsCache.menuSprites[0].getHeight();
			// Indices −1 and tiles count form a ring around the interior. Tiles 0–2 are the top
			// row, 3–5 the bottom row, 6 and 7 the left and right sides, and 8 the fill.
			for (int i = -1; i <= tilesX; ++i) {
				for (int j = -1; j <= tilesY; ++j) {
					// Corner, edge or centre piece of the frame tile set
					int tile = 0;
					if (i == -1 && j == -1) {
						tile = 0;
					} else if (i == tilesX && j == -1) {
						tile = 2;
					} else if (i >= 0 && j == -1) {
						tile = 1;
					} else if (i == -1 && j == tilesY) {
						tile = 3;
					} else if (i == tilesX && j == tilesY) {
						tile = 5;
					} else if (i >= 0 && j == tilesY) {
						tile = 4;
					} else if (i == -1) {
						tile = 6;
					} else if (i == tilesX) {
						tile = 7;
					} else {
						tile = 8;
					}
					final int tileX = i * ObjectsCache.menuSprites[0].getWidth();
					final int tileY = j * ObjectsCache.menuSprites[0].getHeight();
					GraphicsUtil.drawImage(ObjectsCache.menuSprites[tile], tileX + left, tileY + top, 0);
				}
			}
		}
		GraphicsUtil.setClip(left, top, width, height);
		// Labels of alignment-1 columns are centred over the column; others start at its left
		// edge. All are raised a third of a line above contentTop.
		if (showLabels) {
			final int labelOffset = 5 * GameController.getFont(font).getLineHeight() / 4;
			// With labels shown, rows start below the header even when short content would
			// otherwise be centred.
			contentTop = this.top + labelOffset;
			int labelX = left;
			for (int index = 0; index < columns.size(); ++index) {
				final MenuColumn column = getColumn(index);
				final float columnWidth = width * column.widthRatio;
				if (column.alignment == 1) {
					GameUtil.drawString((String) labels.elementAt(index), labelX + (int) columnWidth / 2, contentTop - lineHeight / 3, 33, font);
				} else {
					GameUtil.drawString((String) labels.elementAt(index), labelX, contentTop - lineHeight / 3, 36, font);
				}
				// Each column advances x by width × its ratio, truncated, plus the gap.
				labelX = (int) (labelX + columnWidth) + columnGap;
			}
		}
		// The row clip starts at contentTop and is one line shorter than the screen's height.
		GraphicsUtil.setClip(left, contentTop, width, height - lineHeight);
		for (int row = 0; row < size; ++row) {
			int cellX = left;
			// Every row is painted and shifted up by the scroll offset; the clip hides those
			// outside the box.
			final int cellY = contentTop + row * lineHeight - (int) scrollOffset;
			for (int k = 0; k < columns.size(); ++k) {
				final MenuColumn column = getColumn(k);
				final float columnWidth = width * column.widthRatio;
				final ListCell cell;
				// A disabled cell is skipped but still takes its column's width, so later columns
				// stay aligned.
				if ((cell = (ListCell) column.cells.elementAt(row)).isEnabled()) {
					cell.paint(cellX, cellY, (int) columnWidth, column.alignment);
				}
				cellX = (int) (cellX + (columnWidth + columnGap));
			}
		}
		GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
	}

	@Override
	public final void layout() {
	}

	public final void clearColumns() {
		for (int i = 0; i < columns.size(); ++i) {
			final MenuColumn column;
			(column = getColumn(i)).cells = new Vector();
		}
	}

	public final void addItem(final String label, final int column) {
		// The column index must already exist in columns.
		getColumn(column).cells.addElement(new TextCell(label));
	}

	/**
	 * Key navigation does nothing here; scrolling happens only through the arrow commands in
	 * advance.
	 */
	public final boolean moveUp() {
		return true;
	}

	public final boolean moveDown() {
		return true;
	}
}
