package dormerix.game;

import dormerix.core.BitmapFont;
import dormerix.core.EventQueue;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.core.StringTable;
import dormerix.graphics.GraphicsUtil;
import dormerix.menu.Screen;
import dormerix.system.GameView;
import dormerix.system.SysApp;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Global game state. updateFrame advances, draws and feeds input for one frame.
 */
public final class GameController
{
  public static boolean upsellEnabled;
  public static String upsellUrl;
  public static boolean demoEnabled;
  public static boolean demoEnded;
  public static boolean demoTimerEnabled;
  public static boolean demoLimited;
  public static String demoUrl;
  public static int demoTimeLeft;
  public static int demoCountLeft;
  private static boolean showIntro;
  public boolean running = false;
  private boolean needsInit = false;
  private static boolean firstFrame;
  public static long frameDeltaMs;
  private static boolean inputPressed;
  private static boolean inputReleased;
  public static String version;
  private static String[] phoneNumbers;
  private static String[] smsMessages;
  public static boolean isTouchScreen;
  private static boolean ready;
  private static long timeOffsetMs;
  public static int screenWidth;
  public static int screenHeight;
  public static BitmapFont primaryFont;
  private static BitmapFont primaryFontCache;
  public static BitmapFont secondaryFont;
  private static BitmapFont secondaryFontCache;
  public static StringTable textTable;
  public static GameController instance;
  public static RaceState currentScene;
  public static BestResultsStore bestResults;
  public static SoundManager audio;
  public static RainEffect weather;
  public static boolean multilanguage;
  public static int softButton1Code;
  public static int softButton2Code;
  
  public static GameController getInstance()
  {
    return instance;
  }
  
  public static RaceState getScene()
  {
    return currentScene;
  }
  
  public GameController()
  {
    instance = this;
  }
  
  private long frameStartMs = 0L;
  
  public static void setGameMode(int mode)
  {
    gameMode = mode;
    firstFrame = true;
  }
  
  public static boolean isPlaying()
  {
    // Mode 4 is set by startGame. showMainMenu and returnToMenu set mode 3.
    return gameMode == 4;
  }
  
  public static BitmapFont getFont(int index)
  {
    switch (index)
    {
    case 0: 
      return primaryFont;
    case 2: 
      return secondaryFont;
    }
    return null;
  }
  
  public final void startGame()
  {
    running = false;
    // Clearing the screen lets updateFrame render the race, which it draws only while no screen is
    // current.
    Screen.setCurrent(null);
    // Three game modes per city, so city 2 with mode 1 gives scene 7.
    currentScene = new RaceState(CitySelectMenu.selectedCity * 3 + RaceState.gameMode);
    currentScene.openLevelScreen();
    setGameMode(4);
  }
  
  public final void showMainMenu()
  {
    audio.onEvent(0, null);
    setGameMode(3);
  }
  
  public final void returnToMenu()
  {
    audio.onEvent(0, null);
    TournamentMenu.choice = 1;
    RaceState.racing = false;
    if (demoEnabled)
    {
      if (!demoEnded) {
        Screen.setCurrent(new MainMenu());
      } else {
        Screen.setCurrent(new TrialExpiredScreen());
      }
    }
    else {
      Screen.setCurrent(new MainMenu());
    }
    setGameMode(3);
  }
  
  public static void showSoundPrompt()
  {
    Screen.setCurrent(new SoundPromptScreen());
  }
  
  public static void showSplashScreen()
  {
    Screen.setCurrent(new SplashScreen());
  }
  
  public static void readDemoSettings()
  {
    // Each feature stays enabled only when its flag is "true" and its URL property exists.
    upsellEnabled = SysApp.getInstance().getBooleanProperty("UpsellEnabled", false);
    if (!upsellEnabled) {
      upsellEnabled = false;
    } else if ((upsellUrl = SysApp.getInstance().getStringProperty("UpsellURL", null)) == null) {
      upsellEnabled = false;
    }
    demoEnabled = SysApp.getInstance().getBooleanProperty("DemoEnabled", false);
    if (!demoEnabled) {
      demoEnabled = false;
    } else if ((demoUrl = SysApp.getInstance().getStringProperty("DemoURL", null)) == null) {
      demoEnabled = false;
    }
  }
  
  public final void initGame()
  {
    ObjectsCache.loadGameImages();
    readIntProperty("ColorSnow", -3307712);
    readIntProperty("ColorAmerica", -3024417);
    readIntProperty("ColorAfrica", -11109876);
    phoneNumbers[0] = readStringProperty("TEL1", "");
    smsMessages[0] = readStringProperty("MSG1", "");
    phoneNumbers[1] = readStringProperty("TEL2", "");
    smsMessages[1] = readStringProperty("MSG2", "");
    phoneNumbers[2] = readStringProperty("TEL3", "");
    smsMessages[2] = readStringProperty("MSG3", "");
    readBoolProperty("FitSplashToView", false);
    readBoolProperty("DisableVibration", false);
    readBoolProperty("EnablePremiumSMS", false);
    readBoolProperty("EnableFlares", false);
    readBoolProperty("EnableShadows", false);
    readBoolProperty("EnableSmokes", false);
    multilanguage = readBoolProperty("EnableMultilanguage", true);
    softButton1Code = readIntProperty("SoftButton1_Code", -6);
    softButton2Code = readIntProperty("SoftButton2_Code", -7);
    version = readStringProperty("MIDlet-Version", "1.0.0");
    
    bestResults = new BestResultsStore();
    // Resetting first means a missing record leaves only level 0 unlocked.
    BestResultsStore.resetUnlocks();
    bestResults.load();
    
    screenWidth = ((Displayable)SysApp.gameScreen).getWidth();
    screenHeight = ((Displayable)SysApp.gameScreen).getHeight();
    weather.init(20, 20);
    
    currentScene = new RaceState(0);
  }
  
  public final void loadResources()
  {
    // While paused, resource loading is skipped.
    if (GameView.paused)
    {
      needsInit = false;
      return;
    }
    primaryFont = BitmapFont.loadFont(FontConfig.fontPath, FontConfig.lineSpacing, FontConfig.fontImagePath);
    primaryFont.offsetX = 0;
    primaryFont.offsetTop = -12;
    primaryFont.offsetBottom = -6;
    // The secondary font is the same object, so these offsets apply to both.
    secondaryFont = primaryFont;
    secondaryFont.offsetX = 0;
    secondaryFont.offsetTop = -12;
    secondaryFont.offsetBottom = -6;
    
    softButton1Code = readIntProperty("SoftButton1_Code", -6);
    softButton2Code = readIntProperty("SoftButton2_Code", -7);
    
    Career.initDrivers();
    Career.initTracks();
    OptionsMenu.resetOptions();
    OptionsMenu.loadConfig();
    // -1 after loadConfig means no saved language. Default to 0 and show the language menu first.
    if (OptionsMenu.languageIndex == -1)
    {
      OptionsMenu.languageIndex = 0;
      showIntro = true;
    }
    // The table must load before the default player name below is looked up.
    textTable = StringTable.load("/gameTexts.EEE", OptionsMenu.languageIndex);
    ObjectsCache.loadMenuImages();
    if (NameEntryScreen.playerName == null) {
      NameEntryScreen.playerName = textTable.lookup(OptionsMenu.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
    }
    FontConfig.footerHeight = ObjectsCache.footerImage.getHeight();
    // Button height plus one eighth, so 40 px gives 45.
    FontConfig.rowHeight = ObjectsCache.buttonSelected.getHeight() + ObjectsCache.buttonSelected.getHeight() / 8;
    // Height left between the header and footer images.
    FontConfig.contentHeight = screenHeight - ObjectsCache.footerImage.getHeight() - ObjectsCache.headerImage.getHeight();
    if (showIntro) {
      Screen.setCurrent(new LanguageMenu());
    } else {
      showSoundPrompt();
    }
    currentScene = new RaceState();
  }
  
  public static int gameMode = 3;
  private long lastTimeMs;
  private long accumulatedMs;
  private static Vector pendingEvents = new Vector();
  
  public static void clearInputFlags()
  {
    inputPressed = false;
    inputReleased = false;
  }
  
  public static boolean isKeyLeftPressed()
  {
    return (((GameView)SysApp.gameScreen).isLeftHeld()) || (RaceState.toggleLeft);
  }
  
  public static boolean isKeyRightPressed()
  {
    return (((GameView)SysApp.gameScreen).isRightHeld()) || (RaceState.toggleRight);
  }
  
  public static boolean isKeyUpPressed()
  {
    return (((GameView)SysApp.gameScreen).isUpHeld()) || (RaceState.toggleAccel);
  }
  
  public static boolean isKeyDownPressed()
  {
    return (((GameView)SysApp.gameScreen).isDownHeld()) || (RaceState.toggleBrake);
  }
  
  private boolean readBoolProperty(String key, boolean defaultValue)
  {
    String val;
    if ((val = readAppProperty(key)) == null) {
      return defaultValue;
    }
    // Only the exact text "true" is true, so "TRUE" gives false.
    return val.compareTo("true") == 0;
  }
  
  public final int readIntProperty(String key, int defaultValue)
  {
    String val;
    if ((val = readAppProperty(key)) == null) {
      return defaultValue;
    }
    // A non-numeric property value throws NumberFormatException to the caller.
    return Integer.parseInt(val);
  }
  
  private String readStringProperty(String key, String defaultValue)
  {
    String val;
    if ((val = readAppProperty(key)) == null) {
      return defaultValue;
    }
    return val;
  }
  
  /**
   * Any exception yields null, so the caller's default is used.
   */
  private static String readAppProperty(String key)
  {
    try
    {
      return ((MIDlet)SysApp.instance).getAppProperty(key);
    }
    catch (Exception e) {}
    return null;
  }
  
  /**
   * notifyDestroyed does not call destroyApp, so cleanup runs explicitly first.
   */
  public static void quitApp()
  {
    SysApp.instance.destroyApp(true);
    ((MIDlet)SysApp.instance).notifyDestroyed();
    SysApp.instance = null;
  }
  
  public final void resetFrameTimer()
  {
    // The next updateFrame restarts timing with a dt of 0.
    firstFrame = true;
    lastTimeMs = System.currentTimeMillis();
    frameStartMs = (System.currentTimeMillis() + 1L);
  }
  
  public final void updateFrame()
  {
    // Re-read every frame so dialog geometry follows size changes. For example, a height of 320
    // gives top 80 and height 160.
    screenWidth = ((Displayable)SysApp.gameScreen).getWidth();
    screenHeight = ((Displayable)SysApp.gameScreen).getHeight();
    FontConfig.dialogTop = screenHeight / 4;
    FontConfig.dialogHeight = screenHeight / 2;
    long dt;
    // The first frame after a mode change or timer reset gets dt 0, so no time jump is simulated.
    if (firstFrame)
    {
      firstFrame = false;
      accumulatedMs = 0L;
      lastTimeMs = (frameStartMs = System.currentTimeMillis());
      dt = frameStartMs - lastTimeMs;
    }
    else
    {
      frameStartMs = System.currentTimeMillis();
      // long stalls count as one second at most
      if ((dt = frameStartMs - lastTimeMs) > 1000L)
      {
        dt = 1000L;
        lastTimeMs = (frameStartMs - 1000L);
      }
    }
    accumulatedMs += dt;
    lastTimeMs = frameStartMs;
    if (((GameView)SysApp.gameScreen).isShown())
    {
      frameDeltaMs = dt;
      if (!currentScene.isPaused())
      {
        if (isPlaying())
        {
          // simulate in fixed 0.1 s steps, then the remainder
          int fullSteps = (int)(dt / 100L);
          // For example, dt 250 gives two 0.1 s updates and then one 0.05 s update.
          int remainder = (int)(dt % 100L);
          for (int i = 0; i < fullSteps; i++) {
            currentScene.update(0.1F);
          }
          currentScene.update(remainder / 1000.0F);
        }
        if (Screen.getCurrent() != null)
        {
          Screen.getCurrent().layout();
          Screen.getCurrent().onExit();
          Screen.getCurrent().advance((float)dt / 1000.0F);
        }
        // The race is drawn only when no screen covers it. Screens paint afterwards, on top.
        if ((isPlaying()) && (Screen.getCurrent() == null))
        {
          currentScene.render();
          // Tutorial time only accrues while the bare race is on view.
          if ((TutorialScreen.tutorialVersion > 0) && (Screen.getCurrent() == null)) {
            TutorialScreen.addTime((int)dt);
          }
        }
        if (Screen.getCurrent() != null) {
          Screen.getCurrent().paint();
        }
        GraphicsUtil.flush();
      }
      else
      {
        // The clocks restart each frame while the scene is paused, so the paused span is not
        // simulated on resume. Screens still advance and paint.
        frameStartMs = (lastTimeMs = System.currentTimeMillis());
        accumulatedMs = 0L;
        if (Screen.getCurrent() != null)
        {
          Screen.getCurrent().layout();
          Screen.getCurrent().onExit();
          Screen.getCurrent().advance((float)dt / 1000.0F);
        }
        if (Screen.getCurrent() != null) {
          Screen.getCurrent().paint();
        }
        GraphicsUtil.flush();
      }
    }
    else
    {
      // A hidden view also restarts the clocks and draws nothing.
      frameStartMs = (lastTimeMs = System.currentTimeMillis());
      accumulatedMs = 0L;
    }
    KeyEvent inputEvent;
    // Key events go only to the current screen. The queue is emptied either way.
    while ((inputEvent = EventQueue.pollEvent(false)) != null)
    {
      if (Screen.getCurrent() != null) {
        Screen.getCurrent().onKeyEvent(inputEvent);
      }
      EventQueue.removeEvent();
    }
    EventQueue.clearEvents();
    while (true)
    {
      PointerEvent pointerEvent = EventQueue.pollPointerEvent(false);
      boolean handled = false;
      if (pointerEvent == null) {
        break;
      }
      if (Screen.getCurrent() != null) {
        handled = Screen.getCurrent().onPointerEvent(pointerEvent);
      }
      // Pointer events the screen does not consume fall through to the race scene.
      if (!handled) {
        currentScene.handleInput(pointerEvent);
      }
      EventQueue.removePointerEvent();
    }
    EventQueue.clearPointerEvents();
    long frameMs = dt;
    // The demo countdown uses the same frame dt. Reaching zero clamps the counter to 0 and ends
    // the demo.
    if ((demoEnabled) && (!demoEnded))
    {
      if (demoTimerEnabled)
      {
        demoTimeLeft = ((int)(demoTimeLeft - frameMs));
        if (demoTimeLeft <= 0)
        {
          demoTimeLeft = 0;
          demoEnded = true;
        }
      }
      if ((demoLimited) && (demoCountLeft <= 0))
      {
        demoCountLeft = 0;
        demoEnded = true;
      }
    }
    // A finished screen is replaced by its parent, which is reset. A null parent leaves no screen,
    // so the race shows.
    if ((Screen.getCurrent() != null) && (Screen.getCurrent().isFinished()))
    {
      Screen next;
      Screen.setCurrent(next = Screen.getCurrent().getParent());
      if (next != null) {
        next.onReset();
      }
    }
  }
  
  public static long getTimeMillis()
  {
    return System.currentTimeMillis();
  }
  
  static
  {
    upsellEnabled = false;
    upsellUrl = null;
    demoEnabled = false;
    demoEnded = false;
    demoTimerEnabled = false;
    demoLimited = false;
    demoUrl = null;
    demoTimeLeft = -1;
    demoCountLeft = -1;
    showIntro = false;
    new Random();
    firstFrame = true;
    frameDeltaMs = 0L;
    inputPressed = false;
    inputReleased = false;
    version = "";
    phoneNumbers = new String[] { "", "", "" };
    smsMessages = new String[] { "", "", "" };
    isTouchScreen = false;
    ready = false;
    timeOffsetMs = 0L;
    primaryFont = null;
    primaryFontCache = null;
    secondaryFont = null;
    secondaryFontCache = null;
    textTable = null;
    audio = new SoundManager();
    weather = new RainEffect();
    softButton1Code = 0;
    softButton2Code = 0;
    gameMode = 3;
  }
}
