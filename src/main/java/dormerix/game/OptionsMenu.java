/*
 * Options menu screen together with the static settings it persists. loadConfig and saveConfig
 * read and write the same seven values, in the same order, in the "Configuration" record store,
 * some of them fields of other classes; resetOptions supplies defaults when reading fails. After
 * each selection the menu rebuilds its rows with refreshItems: sound at row 0, language at row 1
 * and reset-app at row 2 unless gameMode is 4, and the id fields map those row indexes to actions.
 */
package dormerix.game;

import dormerix.menu.PagedMenu;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import dormerix.core.StringTable;
import dormerix.menu.Banner;
import dormerix.menu.Screen;
import dormerix.system.RecordStore2;

/**
 * Options menu; sub-menu allows player to change sound & language settings.
 * Player can also reset all application data.
 *
 */
public final class OptionsMenu extends PagedMenu
{
  /**
   * Saved and restored by saveConfig and loadConfig; the sound row itself acts on
   * GameController.audio, not on this flag.
   */
  private static boolean soundOn;
  private static boolean vibrationOn;
  
  private static String[] languageNames;
  
  /**
   * Index into languageNames and the text table; it is 1 from the static initializer until
   * loadConfig or resetOptions change it.
   */
  public static int languageIndex;
  
  static int zeroIndex = 0;//Toggle option index for Sound; on/off
  /**
   * soundToggleId and vibrationToggleId are negative, so neither matches any row index that
   * refreshItems adds (0, 1 and 2).
   */
  private int soundToggleId = -1;//object index for toggling the sound flag
  private int vibrationToggleId = -2;//object index for toggling vibration on/off
  /**
   * languageId and resetAppId equal the row positions in refreshItems.
   */
  private int languageId = 1;
  private int resetAppId = 2;
  
  public static boolean soundEnabled;

  /**
   * Loads application configuration settings from the phone's record store or resets options if there is a problem. 
   * @return true if successful; false if exception occurred and options had to be reset.
   */
  public static boolean loadConfig()
  {
    RecordStore2 rs = RecordStore2.openForRead("Configuration");
    try
    {
      DataInputStream dis;
      // A missing or empty store reads nothing and still returns true, so the current static
      // values stay in place.
      if ((dis = rs.getInputStream()) != null && dis.available() > 0)
        {
          soundOn = dis.readBoolean();
          vibrationOn = dis.readBoolean();
          NameEntryScreen.playerName = dis.readUTF();
          TutorialScreen.tutorialVersion = dis.readInt();
          GameController.demoTimeLeft = dis.readInt();
          GameController.demoCountLeft = dis.readInt();
          // Must stay in the same order as the writes in saveConfig; a record shorter than this
          // throws EOFException, which resets the options and returns false.
          languageIndex = dis.readInt();
        }
    }
    catch (Exception e)
    {
      resetOptions();
      return false;
    }
    finally
    {
      // Runs on success and on failure, so the store is closed either way.
      rs.close();
    }
    return true;
  }

  /**
   * Saves application configuration settings to the phone's record store.
   */
  public static void saveConfig()
  {
    RecordStore2 rs = RecordStore2.openForWrite("Configuration");
    try
    {
      DataOutputStream dos = rs.getOutputStream();
      dos.writeBoolean(soundOn);
      dos.writeBoolean(vibrationOn);
      dos.writeUTF(NameEntryScreen.playerName);
      dos.writeInt(TutorialScreen.tutorialVersion);
      dos.writeInt(GameController.demoTimeLeft);
      dos.writeInt(GameController.demoCountLeft);
      dos.writeInt(languageIndex);
      // Reached only after all seven writes succeed; an IOException skips the close and is
      // ignored.
      rs.close();
    }
    catch (IOException e)
    {
    }
  }

  public static void resetOptions()
  {
    soundOn = true;
    vibrationOn = true;

    // Reads the "Options_Language" property, passing -1 as the fallback value.
    languageIndex = GameController.getInstance().readIntProperty("Options_Language", -1);

  }

  private void refreshItems()
  {
    clearItems();

    // The text table is reloaded only when the selected language differs from the loaded one, and
    // the header is rebuilt in the new language.
    if (languageIndex != StringTable.language)
    {
      GameController.textTable = (StringTable.load("/gameTexts.EEE", languageIndex));
      setHeader(new Banner(GameController.textTable.lookup(languageIndex, "ID_OPTIONS")));
    }

    if (GameController.audio.isMusicEnabled())
    {
      addOption(GameController.textTable.lookup(languageIndex, "TID_OPTIONS_SOUND_ON"));
    }
    else
    {
      addOption(GameController.textTable.lookup(languageIndex, "TID_OPTIONS_SOUND_OFF"));
    }    
    
    // The label is the language prompt followed by the current language's own name.
    addOption(new StringBuffer().append(GameController.textTable.lookup(languageIndex, "TID_LANGUAGE")).append(
  GameController.textTable.lookup(languageIndex, languageNames[languageIndex])).toString());
    
    // gameMode 4 leaves out the reset row; the constructor sets resetAppId to -1 to match.
    if (GameController.gameMode != 4)
    {
      addOption(GameController.textTable.lookup(languageIndex, "TID_OPTIONS_RESETAPP_DATA"));
    }
    createArrows();
  }

  static
  {
    languageIndex = 1;
    languageNames = new String[]
          {
            "TID_LANGUAGE_ENGLISH", "TID_LANGUAGE_GERMAN", "TID_LANGUAGE_SPANISH",  "TID_LANGUAGE_ITALIAN",
            "TID_LANGUAGE_FRENCH", "TID_LANGUAGE_PORTUGUESE", "TID_LANGUAGE_BRASIL"
          };
    soundEnabled = true;
    soundOn = true;
    vibrationOn = true;
  }

  /**
   * Builds the options menu and applies proper commands.
   */
  public OptionsMenu()
  {
    setHeader(new Banner(GameController.textTable.lookup(languageIndex, "ID_OPTIONS")));
    refreshItems();
    setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, GameController.textTable.lookup(languageIndex, "SOFT_BUTTON_SELECT"), ObjectsCache.sbBack, ObjectsCache.sbBackSelected, null);
    if (GameController.gameMode == 4)
    {
      resetAppId = -1;
    }
  }

  public final boolean onLeftCommand()
  {
    onItemSelected(selectedIndex);
    return true;
  }

  public final boolean onRightCommand()
  {
    // gameMode 3 returns to the main menu; every other mode returns to the pause menu.
    if (GameController.gameMode != 3)
    {
      Screen.setCurrent(new PauseMenu());
    }
    else
    {
      Screen.setCurrent(new MainMenu());
    }
    return true;
  }

  public final void onItemSelected(int itemIndex)
  {
    if (itemIndex == 0)//toggles audio/sound ON/OFF
    {
      // The event depends on the current music state: 16 when enabled, 15 when disabled;
      // refreshItems then reads isMusicEnabled again for the new label.
      GameController.audio.onEvent(GameController.audio.isMusicEnabled() ? 16 : 15, new Integer(GameController.gameMode));
    }
    else if (itemIndex == soundToggleId)
    {
      soundOn = (!soundOn);
    }
    else if (itemIndex == vibrationToggleId)
    {
      vibrationOn = (!vibrationOn);
    }
    else if (itemIndex == resetAppId)
    {//reset app screen
      Screen.setCurrent(new ResetAppMenu());
    }
    else if (itemIndex == languageId && GameController.multilanguage)
    {
      // Example: with a language count of 3 and index 2, this gives 3, which the check below wraps
      // to 0.
      languageIndex++;
    }

    // These checks run after every selection, so an index below 0, such as -1 from resetOptions,
    // becomes the last language here.
    if (languageIndex < 0)
    {
      languageIndex = GameController.textTable.getLanguageCount() - 1;
    }
    if (languageIndex >= GameController.textTable.getLanguageCount())
    {
      languageIndex = 0;
    }


    refreshItems();
  }
}
