package dormerix.game;

/**
 * Configuration attributes for in-game fonts.
 *
 */
public final class FontConfig
{

  /**
   * Path to the font file.
   */
  public static String fontPath;

  /**
   * Path to the font image file.
   */
  public static String fontImagePath;

  public static int baselineOffset;

  public static int spacingTop;

  public static int spacingBottom;

  public static int spacingLeft;

  public static int spacingRight;

  public static int charSpacing;

  public static int maxWidth;

  public static int wrapWidth;

  public static int rowHeight;

  public static int cursorSize;

  public static int boxWidth;

  public static int boxHeight;

  /**
   * Track segments shown ahead of the player's kart.
   */
  public static int GAP;

  static
  {
    fontPath = "/kimberly.fte";
    fontImagePath = "/kimberly.png";
    baselineOffset = -4;
    spacingTop = 0;
    spacingBottom = 0;
    spacingLeft = 0;
    spacingRight = 0;
    charSpacing = 4;
    maxWidth = 80;
    wrapWidth = 150;
    rowHeight = 30;
    cursorSize = 5;
    boxWidth = 80;
    boxHeight = 170;
    GAP = 8;
  }
}
