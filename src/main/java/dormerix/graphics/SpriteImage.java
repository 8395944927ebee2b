/*
 * Holds one decoded image resource in one of three forms, chosen by load: a raw ARGB pixel copy,
 * frames scaled to sizes from caller tables, or the plain Image. The static count set by reset
 * decides how many frames any later frame load builds.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Image;

public final class SpriteImage {

  public String path;
  public Image image;
  private int width;
  private int height;
  private int[] pixels;

  private Image[] frames;

  private static int frameCount = 10;
  private static int frameLimit = 10;

  public static void reset(int numSpritesSet, int numAnimsSet) {
    frameCount = numSpritesSet;
    frameLimit = numAnimsSet;
  }

  public SpriteImage() {
    path = new String("");

    image = null;
    frames = null;
    pixels = null;
  }

  /**
   * Returns 1 on success and 0 if the resource cannot be created. The pixel and frame branches
   * fill their arrays only the first time, so a second load keeps the earlier data.
   */
  public final int load(String path, int pixelData, int frames, int[] widthTable, int[] heightTable) {
    Image tmpImage = null;

    try {
      tmpImage = Image.createImage(path);
    } catch (Exception e) {
    }
    if (tmpImage == null) {
      return 0;
    }

    // Set the new dimensions.
    width = tmpImage.getWidth();
    height = tmpImage.getHeight();

    // Create the image frames with this source image.
    if (pixelData > 0) {
      if (pixels == null) {
        pixels = new int[width * height];
        tmpImage.getRGB(pixels, 0, width, 0, 0, width, height);
      }
    } else if (frames > 0) {
      if (this.frames == null) {
        this.frames = new Image[frameCount];
        for (int count = 0; count < frameCount; count++) {
          // Sizes of 0 or less are changed to 1 in the caller's tables, which must hold at least
          // frameCount entries each.
          if (widthTable[count] <= 0) widthTable[count] = 1;
          if (heightTable[count] <= 0) heightTable[count] = 1;
          this.frames[count] = GraphicsUtil.scaleImage(tmpImage, widthTable[count], heightTable[count], true);
        }
      }
    } else {
      image = tmpImage;
    }

    return 1;
  }

  public final int getWidth() {
    // This reads from image, so it works only after a load that took the plain-image branch.
    return image.getWidth();
  }

  public final int getHeight() {
    return image.getHeight();
  }
}
