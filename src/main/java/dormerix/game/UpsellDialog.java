package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;
import dormerix.system.SysApp;

import javax.microedition.midlet.MIDlet;

public final class UpsellDialog
  extends BackgroundDialog
{
  public UpsellDialog()
  {
    super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, false);
    onExit();
    setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_UPSELL_GAME_TEXT"));
    setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_UPSELL_GAME")));
    setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbCancel, ObjectsCache.sbCancelSelected);
  }
  
  /* height of the footer below the dialog */
  public static int getBottomMargin()
  {
    return FontConfig.footerHeight;
  }
  
  /**
   * The right key returns to the main menu without opening anything.
   */
  public final boolean onRightCommand()
  {
    Screen.setCurrent(new MainMenu());
    return true;
  }
  
  /**
   * The left key opens the upsell URL. If platformRequest reports that the MIDlet must exit first,
   * the app is destroyed. Otherwise it falls back to the main menu.
   */
  public final boolean onLeftCommand()
  {
    try
    {
      if (((MIDlet)SysApp.instance).platformRequest(GameController.upsellUrl))
      {
        ((MIDlet)SysApp.instance).notifyDestroyed();
        return false;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Screen.setCurrent(new MainMenu());
    return true;
  }
}
