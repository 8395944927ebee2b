package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;
import dormerix.system.SysApp;

import javax.microedition.midlet.MIDlet;

public final class BuyFullDialog
  extends BackgroundDialog
{
  public BuyFullDialog()
  {
    super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, false);
    onExit();
    setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_BUY_FULL_HEADER")));
    setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_BUY_FULL_TEXT"));
    setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbCancel, ObjectsCache.sbCancelSelected);
  }
  
  /**
   * The right key opens FullVersionDialog.
   */
  public final boolean onRightCommand()
  {
    Screen.setCurrent(new FullVersionDialog());
    return true;
  }
  
  /**
   * The left key opens the demo URL. If platformRequest reports that the MIDlet must exit first,
   * the app is destroyed. On failure or a false result it falls back to the main menu.
   */
  public final boolean onLeftCommand()
  {
    try
    {
      if (((MIDlet)SysApp.instance).platformRequest(GameController.demoUrl))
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
