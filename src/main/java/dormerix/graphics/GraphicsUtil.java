/*
 * Static drawing layer over one shared MIDP Graphics: setGraphics must be called first, and every
 * colour, draw and clip call then goes to that object. The clip calls also remember the last
 * rectangle they were given, so it can be read back without asking the device. flush hands
 * presentation to the game screen. scaleImage builds a resized copy of an Image with a bilinear
 * filter.
 */
package dormerix.graphics;

import dormerix.system.GameView;
import dormerix.system.SysApp;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {

  /**
   * Null until setGraphics is called, so any drawing call before then throws a
   * NullPointerException.
   */
  private static Graphics graphics     = null;

  /**
   * Hold the last values passed to setClip or clipRect, exactly as given; after clipRect they are
   * the requested rectangle, not its intersection with the previous clip.
   */
  private static int clipX;
  private static int clipY;
  private static int clipWidth;
  private static int clipHeight;

  public static void setGraphics(Graphics s) {
    graphics = s;
  }

  public static Graphics getGraphics() {
    return graphics;
  }

  /**
   * SysApp.gameScreen must be a GameView, otherwise the cast throws.
   */
  public static void flush() {
    ((GameView) SysApp.gameScreen).flush();
  }

  public static void setColor(int color) {
    graphics.setColor(color);
  }

  public static void fillRect(int x, int y, int width, int height) {
    graphics.fillRect(x, y, width, height);
  }

  public static void drawLine(int x, int y, int x2, int y2) {
    graphics.drawLine(x, y, x2, y2);
  }

  public static void setClip(int x, int y, int x2, int y2) {
    clipX = x;
    clipY = y;
    clipWidth = x2;
    clipHeight = y2;
    graphics.setClip(x, y, x2, y2);
  }

  public static void clipRect(int x, int y, int x2, int y2) {
    clipX = x;
    clipY = y;
    clipWidth = x2;
    clipHeight = y2;
    graphics.clipRect(x, y, x2, y2);
  }

  public static int getClipX() {
    return clipX;
  }

  public static int getClipY() {
    return clipY;
  }

  public static int getClipWidth() {
    return clipWidth;
  }

  public static int getClipHeight() {
    return clipHeight;
  }

  public static void drawImageTransformed(SpriteImage image, int x, int y, int transform) {
    // Draws the whole image with the given transform; anchor 0 makes x, y the top-left of the
    // transformed result.
    graphics.drawRegion(image.image, 0, 0, image.image.getWidth(), image.image.getHeight(), transform, x, y, 0);
  }

  public static void drawImage(SpriteImage image, int x, int y, int anchor) {
    graphics.drawImage(image.image, x, y, anchor);
  }

  public static void drawImageRegion(SpriteImage image, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
    graphics.drawRegion(image.image, sx, sy, sw, sh, transform, x, y, anchor);
  }

  // An attempt to make an image scaler.
  public static Image scaleImage(Image src, int dWidth, int dHeight, boolean scaleAlpha) {
    int[] dPixels = new int[dWidth * dHeight];
    int[] sPixels = new int[src.getWidth() * src.getHeight()];

    // When the size already matches, the source itself is returned, not a copy.
    if (src.getWidth() == dWidth && src.getHeight() == dHeight) {
      return src;
    }

    // Get the RGB frame from the source image.
    try {
      src.getRGB(sPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
    } catch (Exception e) {
      // If the pixels cannot be read, the caller gets null instead of an image.
      return null;
    }

    // Scale the image to a new size.
    final int sw = src.getWidth();
    final int sh = src.getHeight();
    final int dw = dWidth;
    final int dh = dHeight;

    // These are source pixels per destination pixel; for example, scaling 4 wide to 8 gives dx =
    // 0.5.
    float dx = (float) sw / dw; // Texel size.
    float dy = (float) sh / dh;

    // Texture scaling with bilinear filter.
    for (int w = 0; w < dw; w++) {
      for (int h = 0; h < dh; h++) {
        // Destination column w = 3 maps to u = 1.5, so x1 = 1 and x2 = 2, and each column gets
        // weight 0.5; a and c are the fractional parts, and d and b are their complements.
        float u = w * dx;
        float v = h * dy;
        int x1 = (int) u;
        int y1 = (int) v;
        float a = u - x1;
        float c = v - y1;
        float d = 1.0f - a;
        float b = 1.0f - c;
        int x2;
        // At the last column, for example w = 7 giving u = 3.5 in a 4 wide source, x2 would be 4
        // and would run off the row, so it stays at x1.
        if (x1 + 1 >= sw) { // Clamp u1
          x2 = x1;
        } else {
          x2 = x1 + 1;
        }
        int y2;
        if (y1 + 1 >= sh) { // Clamp v1
          y2 = y1;
        } else {
          y2 = y1 + 1;
        }

        // The samples are packed ARGB ints in row-major order at index x + y * sw.
        int sampleA = sPixels[x1 + y1 * sw];
        int sampleB = sPixels[x2 + y1 * sw];
        int sampleC = sPixels[x2 + y2 * sw];
        int sampleD = sPixels[x1 + y2 * sw];

        // The four weights d*b, a*b, d*c and a*c sum to 1, so each channel is a weighted average
        // of the four neighbouring samples.
        float blue = ((sampleA & 0xff) * d + (sampleB & 0xff) * a) * b
            + ((sampleD & 0xff) * d + (sampleC & 0xff) * a) * c;
        float green = ((sampleA >> 8 & 0xff) * d + (sampleB >> 8 & 0xff) * a) * b
            + ((sampleD >> 8 & 0xff) * d + (sampleC >> 8 & 0xff) * a) * c;
        float red = ((sampleA >> 16 & 0xff) * d + (sampleB >> 16 & 0xff) * a) * b
            + ((sampleD >> 16 & 0xff) * d + (sampleC >> 16 & 0xff) * a) * c;
        // Alpha is taken from the top-left sample without filtering.
        int alpha = sampleA >> 24;

        dPixels[w + h * dw] = (int) blue + ((int) green << 8) + ((int) red << 16) + (alpha << 24);
      }
    }

    // Turn the frame back into an image.
    return Image.createRGBImage(dPixels, dWidth, dHeight, true);
  }

}
