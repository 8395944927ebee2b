/*
 * Static helpers for 2D geometry, text wrapping and drawing through the fonts held by
 * GameController. Wrapping works on text already mapped to glyph indices: splitAndWrap cuts at the
 * 255 marker that StringTable produces for CR LF, and wrapLines breaks each piece at mapped spaces
 * using the chosen font's widths. drawLines draws the resulting lines centred on a point.
 */
package dormerix.core;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import dormerix.game.GameController;

public final class GameUtil {

	/**
	 * Parametric test in which u1 and u2 locate the crossing along each segment. Only values
	 * strictly between 0 and 1 count, so segments that merely touch at an endpoint do not
	 * intersect, and neither do parallel or collinear ones (zero denominator). For (0,0)-(2,2)
	 * against (0,2)-(2,0) the denominator is -8 and both parameters are 0.5, giving true.
	 */
	public static boolean segmentsIntersect(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		float denominator = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
		if (denominator == 0.0f) {
			return false;
		}
		float u1 = ((x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3)) / denominator;
		float u2 = ((x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3)) / denominator;
		if (u1 > 0.0f && u1 < 1.0f && u2 > 0.0f && u2 < 1.0f) {
			return true;
		}
		return false;
	}

	// distance from point (px, py) to the line through (x1, y1) and (x2, y2)
	public static float pointLineDistance(float px, float py, float x1, float y1, float x2, float y2) {
		// Cross-product magnitude divided by the segment length; if both line points coincide, the
		// float division yields NaN or infinity rather than throwing.
		float dist = (float) Math.abs((x2 - x1) * (y1 - py) - (x1 - px) * (y2 - y1)) / (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		return dist;
	}

	public static Vector wrapText(String in, String delim) {
		return splitAndWrap(in, delim, GameController.screenWidth, 0);
	}

	public static Vector wrapText(String in, String delim, int right) {
		return splitAndWrap(in, delim, right, 0);
	}

    public static Vector splitAndWrap(String in, String delim, int right, int fontId) {
		int startPos = 0;
		Vector tokenVector = new Vector();
		
		GameController.primaryFont.mapText(delim);
		
		// character 255 marks a line break
		for (int nextPos; (nextPos = in.indexOf(255, startPos)) != -1; startPos = nextPos + 1) {
			tokenVector.addElement(in.substring(startPos, nextPos));
		}

		if (startPos < in.length()) {
			tokenVector.addElement(in.substring(startPos, in.length()));
		}
	
		if (tokenVector.size() == 0) {
			tokenVector.addElement(in);
		}
		
		return wrapLines(tokenVector, right, fontId);
	}

    /**
     * Greedy wrap: each word is taken together with its trailing space. When adding a word would
     * make the line at least rightBound wide, the current line is emitted and the word starts the
     * next one. The last word of each piece is handled the same way, so every input piece produces
     * at least one output line.
     */
    private static Vector wrapLines(Vector initVector, int rightBound, int fontId) {
		String spaceStr, currentStr;
		int startPos, nextPos;
		Vector mainVector = new Vector();

		spaceStr = GameController.primaryFont.mapText(" ");
		
		currentStr = new String();
		nextPos = 0;
		int i1 = 0;
		
		while (i1 < initVector.size()) {
			String subStr = (String) initVector.elementAt(i1);
			startPos = 0;
			for (currentStr = new String(); (nextPos = subStr.indexOf(spaceStr, startPos)) != -1; startPos = nextPos + 1) {
				String subStr2 = new StringBuffer().append(currentStr).append(subStr.substring(startPos, nextPos + 1)).toString();
				if (measureText(subStr2, fontId) >= rightBound) {
					mainVector.addElement(currentStr);
					currentStr = subStr.substring(startPos, nextPos + 1);
				} else {
					currentStr = new StringBuffer().append(currentStr).append(subStr.substring(startPos, nextPos + 1)).toString();
				}
			}
			String subStr3 = new StringBuffer().append(currentStr).append(subStr.substring(startPos)).toString();
			if (measureText(subStr3, fontId) >= rightBound) {
				mainVector.addElement(currentStr);
				mainVector.addElement(subStr.substring(startPos));
			} else {
				mainVector.addElement(subStr3);
			}
			i1++;
		}
	return mainVector;
	}

    public static int measureText(String str, int fontId) {
		return GameController.getFont(fontId).measureWidth(str);
    }

    public static void drawTime(long elapsedTime, int x, int y, int left, int top) {
		// Anchor 17 includes bit 1, so the time is centred horizontally on x.
		GameController.getFont(0).drawTime(elapsedTime, x, y, 17);
    }

    public static void drawString(String str, int x, int y, int anchor, int fontId) {
		GameController.getFont(fontId).drawString(str, x, y, anchor);
    }

    public static Image loadImage(String imageResourceName) {
	Image image;
	try {
	    image = Image.createImage(imageResourceName);
	} catch (Exception exception) {
	    return null;
	}
	return image;
    }

	 public static void drawLines(Vector lines, int x, int y) {
		int lineHeight = GameController.primaryFont.getLineHeight();
		for (int i = 0; i < lines.size(); i++) {
			// Line i is drawn at y + (i - n / 2) * lineHeight, so three lines sit at -1, 0 and +1
			// line heights and four lines at -2 to +1. Anchor 3 sets bits 1 and 2, which centres
			// each line horizontally and adds offsetBottom.
			GameUtil.drawString((String) lines.elementAt(i), x, y + (i - lines.size() / 2) * lineHeight, 3, 0);
		}
	}
	 
}
