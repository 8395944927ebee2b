/*
 * Draws text from a grid-shaped glyph image, using a binary metrics resource that maps character
 * codes to glyph indices and gives each glyph a scaled advance width. Text goes through mapText
 * first, which turns each character into its glyph index. drawString and drawTime then treat every
 * char as that index, using it to find the glyph's row and column in the grid and to look up its
 * advance. Each glyph is drawn by clipping to one cell and offsetting the whole image, and the
 * caller's clip is restored afterwards.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;

public class BitmapFont {

	/**
	 * Character code stored for each glyph index; indexOfChar searches it linearly, so a code
	 * listed twice maps to its first index.
	 */
	private short charMap[];

	/**
	 * Per-glyph values are indexed by glyph index and scaled by readFont; rows and columns are
	 * read as one value, so the grid and its cells are square.
	 */
	private int advances[], rows, columns, cellWidth, cellHeight, glyphX[], glyphY[];

	private SpriteImage fontImage;
	private int spacing;

	/**
	 * Vertical adjustments that drawString adds to y when anchor bit 32 (offsetTop) or bit 2
	 * (offsetBottom) is set.
	 */
	public int offsetX, offsetBottom, offsetTop;

	/**
	 * Reused by drawTime for its eight glyph indices, so each call fills this one buffer instead
	 * of allocating a new one.
	 */
	private char timeBuffer[];


	public BitmapFont() {
		charMap = null;
		glyphX = null;
		glyphY = null;
		advances = null;
		spacing = 0;
		timeBuffer = new char[8];
	}

	/**
	 * Vertical step between lines: one cell height plus the spacing given to loadFont.
	 */
	public final int getLineHeight() {
		return cellHeight + spacing;
	}

	public final int getSpacing() {
		return spacing;
	}

	/**
	 * Returns null on any exception while opening or parsing, so a missing or truncated resource
	 * yields no font rather than a partly filled one.
	 */
	private static BitmapFont openFont(String resourceName, String imageResourceName) {
		BitmapFont bitmapfont = new BitmapFont();
		try {
			InputStream inputstream = PointerEvent.openStream(resourceName);
			DataInputStream dis = new DataInputStream(inputstream);
			bitmapfont.readFont(dis, imageResourceName);
			dis.close();
		} catch (Exception exception) {
			return null;
		}
		return bitmapfont;
	}

	/**
	 * Spacing is set only when loading succeeded; callers must check the result for null.
	 */
	public static BitmapFont loadFont(String resourceName, int spacing, String imageResourceName) {
		BitmapFont bitmapfont;
		if ((bitmapfont = openFont(resourceName, imageResourceName)) != null) {
			bitmapfont.spacing = spacing;
		}
		return bitmapfont;
	}

	/**
	 * Reads the image name (an int length, then bytes) and loads the image from imageResourceName
	 * if it is non-empty, otherwise from "/" plus that name. It then reads a reference width, the
	 * grid size and one record per glyph. Positions and advances are scaled by imageWidth divided
	 * by the reference width: with a 256-pixel image and a reference width of 512, an advance of
	 * 20 becomes 10. The cell size is imageWidth divided by the grid size, for example 256 / 16 =
	 * 16 pixels, and 16 * 16 = 256 glyph records follow.
	 */
	private BitmapFont readFont(DataInputStream dataInputStream, String imageResourceName) throws IOException {
		float scaleX;
		short charId;

		int numFile;
		byte numBuild[];
		String filename;

		numBuild = new byte[dataInputStream.readInt()];
		dataInputStream.read(numBuild, 0, numBuild.length);
		filename = new String(numBuild);

		if (imageResourceName != null && imageResourceName.length() > 0) {
			fontImage = ImageCache.getImage(imageResourceName);
		} else {
			fontImage = ImageCache.getImage(new StringBuffer().append("/").append(filename).toString());
		}
		numFile = dataInputStream.readInt();
		int imageWidth = fontImage.getWidth();
		scaleX = (float) imageWidth / numFile;

		columns = rows = dataInputStream.readInt();
		int charCount = columns * rows;
		
		int cellSize = imageWidth / rows;
		cellWidth = cellSize;
		cellHeight = cellSize;
		
		charMap = new short[charCount];
		glyphX = new int[charCount];
		glyphY = new int[charCount];
		advances = new int[charCount];

		for (int i = 0; i < charCount; i++) {
			charId = dataInputStream.readShort();
			charMap[i] = charId;

			glyphX[i] = (int) (dataInputStream.readInt() * scaleX);
			glyphY[i] = (int) (dataInputStream.readInt() * scaleX);
			advances[i] = (int) (dataInputStream.readInt() * scaleX);
		}
		return null;
	}

	public final String mapText(String text) {
		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			strbuf.append((char) indexOfChar((short) text.charAt(i)));
		}
		return strbuf.toString();
	}

	public final int indexOfChar(short c) {
		for (int i = 0; i < charMap.length; i++) if (c == charMap[i]) {
			return i;
		}
		return -1;
	}

	private int measureRange(String text, int offset, int length) {
		int totalWidth = 0;
		for (int i = offset; i < offset + length; i++) {
			totalWidth += getAdvance((char) text.charAt(i));
		}
		return totalWidth;
	}
	
	/**
	 * The argument is a glyph index, not a character code; an index at or past the end of the
	 * table advances by 0.
	 */
	private int getAdvance(char c) {
		if (c >= advances.length) {
			return 0;
		}
		return advances[(int) c];
	}
	
	/**
	 * Width in pixels of already-mapped text: the sum of each glyph's advance, with no extra
	 * spacing between glyphs.
	 */
	public final int measureWidth(String str) {
		return measureRange(str, 0, str.length());
	}
	
	/**
	 * Saves the current clip, narrows it to one cell at (x, y) intersected with the saved clip,
	 * then draws the whole font image shifted so the wanted cell lands on (x, y). Restoring the
	 * clip afterwards keeps neighbouring glyphs and later drawing unaffected. With 16 columns,
	 * glyph 35 is at row 2, column 3, so the image is drawn at x - 3 * cellWidth, y - 2 *
	 * cellHeight, always with anchor value 20.
	 */
	private void drawGlyph(char ch, int x, int y, int anchor) {
		int savedClipX = GraphicsUtil.getClipX();
		int savedClipY = GraphicsUtil.getClipY();
		int savedClipWidth = GraphicsUtil.getClipWidth();
		int savedClipHeight = GraphicsUtil.getClipHeight();

		// glyphs are laid out in a grid on the font image
		int glyphRow = (int) (ch / columns);
		int glyphColumn = (int) (ch - glyphRow * columns);
		GraphicsUtil.setClip(x, y, cellWidth, cellHeight);
		GraphicsUtil.clipRect(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
		GraphicsUtil.drawImage(fontImage, x - cellWidth * glyphColumn, y - cellHeight * glyphRow, 20);
		GraphicsUtil.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
	}

	/**
	 * Expects mapped text. Bit 8 moves x left by the full width, and otherwise bit 1 moves it left
	 * by half: a 60-pixel string with bit 1 at x = 100 starts at 70. Glyphs are then placed left
	 * to right by their advances.
	 */
	public final void drawString(String str, int x, int y, int anchor) {
		char charAt;
		int length = str.length();
		
		if ((anchor & 32) != 0) {
			y += offsetTop;
		}
		if ((anchor & 2) != 0) {
			y += offsetBottom;
		}
		if ((anchor & 8) != 0) {
			x -= measureRange(str, 0, length);
		} else if ((anchor & 1) != 0) {
			x -= measureRange(str, 0, length) / 2;
		}
		for (int charIndex = 0; charIndex < length; charIndex++) {
			charAt = (char) str.charAt(charIndex);
			drawGlyph(charAt, x, y, 20);
			x += getAdvance((char) charAt);
		}
	}

	/**
	 * Shows minutes, seconds and hundredths in eight cells, using glyph index 16 plus each digit
	 * and index 0x1a between the pairs. For 83450 ms, 83 s gives 1 minute and 23 seconds and 450
	 * ms gives 45 hundredths, so the glyphs are 16, 17, separator, 18, 19, separator, 20, 21.
	 * Minutes are not reduced modulo 60, and only the horizontal anchor bits 8 and 1 are applied.
	 */
	public final void drawTime(long millis, int x, int y, int anchor) {
		long totalSeconds = millis / 1000L;
		long secs = totalSeconds % 60L;
		long mins = totalSeconds / 60L;
		// totalSeconds is reused here to hold the leftover milliseconds.
		totalSeconds = millis % 1000L;
		long hundredths = totalSeconds / 10L;
		timeBuffer[0] = (char) (16 + (int) (mins / 10L));
		timeBuffer[1] = (char) (16 + (int) (mins % 10L));
		timeBuffer[2] = 0x1a;
		timeBuffer[3] = (char) (16 + (int) (secs / 10L));
		timeBuffer[4] = (char) (16 + (int) (secs % 10L));
		timeBuffer[5] = 0x1a;
		timeBuffer[6] = (char) (16 + (int) (hundredths / 10L));
		timeBuffer[7] = (char) (16 + (int) (hundredths % 10L));

		int timeWidth = 0;
		for (int k1 = 0; k1 < 8; k1++) {
			timeWidth += getAdvance(timeBuffer[k1]);
		}

		if ((anchor & 8) != 0) {
			x -= timeWidth;
		} else if ((anchor & 1) != 0) {
			x -= timeWidth / 2;
		}
		
		for (int k1 = 0; k1 < 8; k1++) {
			drawGlyph(timeBuffer[k1], x, y, 20);
			x += getAdvance(timeBuffer[k1]);
		}
	}

}
