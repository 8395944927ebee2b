package dormerix.game;

/**
 * Configuration attributes for in-game fonts and the layout of menus and dialogs.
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

  public static int lineSpacing;

  public static int footerHeight;

  public static int contentHeight;

  public static int rowHeight;

  public static int dialogMargin;

  public static int dialogTop;

  public static int dialogHeight;

  /**
   * Track segments shown ahead of the player's kart.
   */
  public static int GAP;

  /**
   * All fields are public and non-final, so these are only start values and any code may overwrite
   * them after class load.
   */
  static
  {
    fontPath = "/kimberly.fte";
    fontImagePath = "/kimberly.png";
    baselineOffset = -4;
    spacingTop = 0;
    spacingBottom = 0;
    spacingLeft = 0;
    spacingRight = 0;
    lineSpacing = 4;
    footerHeight = 80;
    contentHeight = 150;
    rowHeight = 30;
    dialogMargin = 5;
    // With dialogTop 80 and dialogHeight 170, a dialog placed from its top edge ends at 250.
    dialogTop = 80;
    dialogHeight = 170;
    GAP = 8;
  }
}
