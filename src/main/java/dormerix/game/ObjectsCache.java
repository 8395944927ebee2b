/*
 * Loads the game's 3D models and sprite images into static fields that other screens read.
 * loadGameImages drives the model side: loadWorldData reads lane start and finish positions from
 * the bands model, then loadTracks detaches each listed track and scenery node from its loaded
 * world, wraps it in its own Group and SceneNode, and records it by name, and finally the kart and
 * splash nodes are wrapped. findTrackByBytes and getTrackId then look those entries up by name.
 * The static initializer runs first and allocates every array the loaders fill by index.
 */
package dormerix.game;

import java.io.IOException;
import java.util.Vector;

import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.scene.SceneNode;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

public final class ObjectsCache
{
  /**
   * Index-aligned with trackNodeIds and trackLaneIds, 18 entries each: entry i is the name stored
   * for node trackNodeIds[i] in tracks.m3g, and trackLaneIds[i] is its band group id.
   */
  private static String[] trackNames = { "AA_100_0_1_500_M1_LONG1", "AA_101_0_1_500_M1_LONG2", "AA_102_0_1_501_M1_LONG3", "AA_103_0_1_502_M1_TURN1", "AA_104_0_1_503_M1_LONGTURN", "AA_105_0_1_504_M1_BRIDGE1",

    "AA_106_0_1_500_M2_LONG1", "AA_107_0_1_500_M2_LONG2", "AA_108_0_1_501_M2_LONG3", "AA_109_0_1_502_M2_TURN1", "AA_110_0_1_503_M2_LONGTURN", "AA_111_0_1_504_M2_BRIDGE2",

    "AA_112_0_1_500_M3_LONG1", "AA_113_0_1_500_M3_LONG2", "AA_114_0_1_501_M3_LONG3", "AA_115_0_1_502_M3_TURN1", "AA_116_0_1_503_M3_LONGTURN", "AA_117_0_1_504_M3_BRIDGE1" };
  
  private static int[] trackNodeIds = { 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117 };
  /**
   * Values run from 500 to 504; loadTracks subtracts 500, so each track maps to 0 to 4, the same
   * order in which loadWorldData appends the band lists for groups 500 through 504.
   */
  private static int[] trackLaneIds = { 500, 500, 501, 502, 503, 504, 500, 500, 501, 502, 503, 504, 500, 500, 501, 502, 503, 504 };

  /**
   * Names for nodes in objects.m3g, aligned with objectNodeIds, 25 entries each.
   */
  private static String[] objectNames = { "AA_120_0_0_0_CHECK_RED", "AA_121_0_0_0_BANNER_1", "AA_122_0_0_0_BANNER_2", "AA_123_0_0_0_BANNER_3", "AA_124_0_0_0_M1_BUILD_1", "AA_125_0_0_0_M1_BUILD_2",
        "AA_126_0_0_0_M2_BUILD_1", "AA_127_0_0_0_M2_BUILD_2", "AA_128_0_0_0_M3_BUILD1", "AA_129_0_0_0_M3_BUILD2", "AA_130_0_0_0_M3_BUILD3", "AA_131_0_0_0_START_Y", "AA_132_0_0_0_FINISH_Y", "AA_133_0_0_0_START_R", "AA_134_0_0_0_FINISH_R",
        "AA_135_0_0_0_CHECK_GREEN", "AA_136_0_0_0_CHECK_BLUE", "AA_137_0_0_0_ARROWS_R_R", "AA_138_0_0_0_ARROWS_R_L", "AA_139_0_0_0_ARROWS_Y_R", "AA_140_0_0_0_ARROWS_Y_L", "AA_141_0_0_0_EXTRA_1", "AA_142_0_0_0_EXTRA_2",
        "AA_143_0_0_0_EXTRA_3", "AA_144_0_0_0_EXTRA_4" };

  private static int[] objectNodeIds = { 120, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144 };

  /**
   * Names for nodes in transparent.m3g, aligned with transparentNodeIds, 10 entries each; their
   * wrapping groups get user ID -1.
   */
  private static String[] transparentNames = { "AA_180_1_0_0_M1_BUOY1", "AA_181_1_0_0_M1_GRASS1", "AA_182_1_0_0_M1_GRASS2", "AA_183_1_0_0_M1_TREE1", "AA_184_1_0_0_M1_TREE2", "AA_185_1_0_0_M2_TREE3", "AA_186_1_0_0_M2_TREE4",
        "AA_187_1_0_0_M2_TREE5", "AA_188_1_0_0_M2_GRASS3", "AA_189_1_0_0_M2_GRASS4" };

  private static int[] transparentNodeIds = { 180, 181, 182, 183, 184, 185, 186, 187, 188, 189 };

  private static boolean[] objectFlags = { false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false };

  private static boolean[] transparentFlags = { true, false, false, false, false, false, false, false, false, false };

  /**
   * Visibility given to each track SceneNode; loadTracks reads only the first 18 entries, one per
   * track index.
   */
  private static boolean[] trackFlags = { false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false };

  /**
   * Name-to-SceneNode list shared by tracks, objects and transparent objects, filled in that
   * order; findTrackByBytes searches it front to back, so the first entry with a matching name
   * wins.
   */
  private static Vector trackEntries = new Vector();

  /**
   * Name-to-Integer list holding tracks only, each value between 0 and 4, derived from
   * trackLaneIds.
   */
  private static Vector trackIds;

  /**
   * Eight slots allocated in the static initializer; loadWorldData fills slots 0 through 5.
   */
  public static SceneNode[] karts;

  public static SceneNode[] splashes;

  /**
   * Holds one Vector3 list per band group 500 to 504, in that order; bandEndPoints is aligned with
   * it index by index.
   */
  public static Vector bandStartPoints;

  public static Vector bandEndPoints;

  /**
   * Scratch space for findTrackByBytes; every entry name must fit in its 100 chars, or getChars
   * throws.
   */
  private static char[] charBuffer;

  /**
   * Distance moved along z by loadStartPositions: start points shift by minus this value, finish
   * points by plus.
   */
  private static float laneOffset;

  public static SpriteImage footerImage;

  public static SpriteImage headerImage;

  public static SpriteImage menuBackground;

  public static SpriteImage menuStrip1;

  public static SpriteImage menuStrip2;

  public static SpriteImage menuStrip3;

  public static SpriteImage nitroActiveImage;

  public static SpriteImage sbBack;

  public static SpriteImage sbBackSelected;

  public static SpriteImage sbOk;

  public static SpriteImage sbOkSelected;

  public static SpriteImage sbCancel;

  public static SpriteImage sbCancelSelected;

  public static SpriteImage sbPause;

  public static SpriteImage sbPauseSelected;

  private static SpriteImage[] medalImages;

  public static SpriteImage keyboardImage;

  public static SpriteImage keyboardAImage;

  public static SpriteImage scrollDownImage;

  public static SpriteImage scrollUpImage;

  public static SpriteImage scrollDownWhite;

  public static SpriteImage scrollUpWhite;

  public static SpriteImage scrollLeftImage;

  public static SpriteImage scrollRightImage;

  public static SpriteImage scrollLeftWhite;

  public static SpriteImage scrollRightWhite;

  public static SpriteImage buttonGrey;

  public static SpriteImage buttonSelected;

  public static SpriteImage scrollUp;

  public static SpriteImage scrollUpWhiteAlt;

  public static SpriteImage scrollDown;

  public static SpriteImage scrollDownWhiteAlt;

  public static SpriteImage[] menuSprites;

  private static SpriteImage[] carSettingsGrey;

  private static SpriteImage[] carSettingsWhite;

  public static SpriteImage flagDouble;

  private static SpriteImage[] achievementImages;

  public static SpriteImage[] touchLeft;

  public static SpriteImage[] touchRight;

  public static SpriteImage[] touchBrake;

  public static SpriteImage[] touchAccel;

  public static SpriteImage[] hudButtons;

  public static SpriteImage cashIcon;

  /**
   * Delegates to loadObjectSet with setUserID false, so these groups keep their default user ID.
   */
  private static void loadObjectGroup(String modelName, String[] objectNames, boolean[] updateFlags, int[] referenceNodeIds) throws IOException
  {
    loadObjectSet(modelName, objectNames, referenceNodeIds, false);
  }

  /**
   * Returns false when any model load, cast or lookup throws; entries added before the failure
   * stay in trackEntries and trackIds.
   */
  private static boolean loadTracks()
  {
    try
    {
      int i = 0;

      // get all entries from tracks.m3g
      World sceneWorld = (World) Loader.load("/tracks.m3g")[0];

      for (; i < trackNames.length; i++)
      {
        Group trackGroup = new Group();
        Node referenceNode = null;

        // Track ids missing from the file are skipped, so that name gets no entry in either list.
        if ((referenceNode = (Node) sceneWorld.find(trackNodeIds[i])) != null)
        {
          // An M3G node can have only one parent, so it must leave the world before addChild can
          // place it in the new group.
          sceneWorld.removeChild(referenceNode);
          trackGroup.addChild(referenceNode);
          SceneNode trackNode = new SceneNode(trackGroup);
          trackNode.setVisible(trackFlags[i]);
          trackEntries.addElement(new NamedValue(trackNode, trackNames[i]));
          // Example: "AA_103_0_1_502_M1_TURN1" has lane id 502 and is stored with value 502 - 500
          // = 2.
          trackIds.addElement(new NamedValue(new Integer(trackLaneIds[i] - 500), trackNames[i]));
        }
      }

      // get all entries from objects.m3g
      int referenceNodeIds[] = objectNodeIds;
      String[] names = objectNames;
      boolean[] usage = objectFlags;
      String modelName = "/objects.m3g";
      loadObjectGroup(modelName, names, usage, referenceNodeIds);

      modelName = "/transparent.m3g";
      names = transparentNames;
      referenceNodeIds = transparentNodeIds;
      // Passing true gives every transparent group user ID -1, which objects.m3g groups do not
      // get.
      loadObjectSet(modelName, names, referenceNodeIds, true);

      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /**
   * Same detach-and-wrap step as loadTracks but with no null check on find, so every listed id has
   * to exist in the model; an exception passes to the caller.
   */
  private static void loadObjectSet(String modelName, String[] objectNames, int[] referenceNodeIds, boolean setUserID) throws IOException
  {
    boolean flag = setUserID;
    int i = 0;
    World world = (World) Loader.load(modelName)[0];

    for (; i < objectNames.length; i++)
    {
      Group group = new Group();
      Node other = (Node) world.find(referenceNodeIds[i]);
      world.removeChild(other);
      group.addChild(other);
      if (flag)
      {
        // The -1 user ID is set on the wrapping Group, not on the child node.
        group.setUserID(-1);
      }
      trackEntries.addElement(new NamedValue(new SceneNode(group), objectNames[i]));
    }
  }

  /**
   * Slot i takes node id 190 + i, so the nine slots read ids 190 to 198; the nodes stay in their
   * world. A failure is logged and leaves the remaining slots as they were.
   */
  private static void loadSplashes()
  {
    try
    {
      int i = 0;
      World sceneWorld = (World) Loader.load("/splash.m3g")[0];
      for (; i < splashes.length; i++)
      {
        splashes[i] = new SceneNode((Node) sceneWorld.find(i + 190));
      }
    }
    catch (Exception e)
    {
      Log.log(4, "ObjectsCache.loadSplashes Exception :" + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Fills the band lists, then tracks, karts and splashes, and returns true in every case; each
   * stage catches its own exceptions, so one failing model does not stop the later stages.
   */
  private static boolean loadWorldData()
  {
    World sceneWorld = null;
    try
    {
      // If this load fails, sceneWorld stays null; loadStartPositions then throws on its first
      // find, catches it itself, and each band list is appended empty, so both lists still get
      // five entries.
      sceneWorld = (World) Loader.load("/bands.m3g")[0];
    }
    catch (Exception e)
    {
    }

    // populate start line positions
    bandStartPoints = new Vector();
    bandEndPoints = new Vector();
    Vector startLine = new Vector();
    Vector endLine = new Vector();
    loadStartPositions(sceneWorld, 500, startLine, endLine);
    bandStartPoints.addElement(startLine);
    bandEndPoints.addElement(endLine);

    startLine = new Vector();
    endLine = new Vector();
    loadStartPositions(sceneWorld, 501, startLine, endLine);
    bandStartPoints.addElement(startLine);
    bandEndPoints.addElement(endLine);

    startLine = new Vector();
    endLine = new Vector();
    loadStartPositions(sceneWorld, 502, startLine, endLine);
    bandStartPoints.addElement(startLine);
    bandEndPoints.addElement(endLine);

    startLine = new Vector();
    endLine = new Vector();
    loadStartPositions(sceneWorld, 503, startLine, endLine);
    bandStartPoints.addElement(startLine);
    bandEndPoints.addElement(endLine);

    startLine = new Vector();
    endLine = new Vector();
    loadStartPositions(sceneWorld, 504, startLine, endLine);
    bandStartPoints.addElement(startLine);
    bandEndPoints.addElement(endLine);

    try
    {
      // The false result of loadTracks is not checked here.
      loadTracks();
    }
    catch (Exception e)
    {
    }

    try
    {
      World world = (World) Loader.load("/boats.m3g")[0];
      // Slots take node ids 200, 201, 203 and 202 in that order; slots 4 and 5 use id 200 again.
      karts[0] = new SceneNode((Node) world.find(200));
      karts[1] = new SceneNode((Node) world.find(201));
      karts[2] = new SceneNode((Node) world.find(203));
      karts[3] = new SceneNode((Node) world.find(202));
      karts[4] = new SceneNode((Node) world.find(200));
      karts[5] = new SceneNode((Node) world.find(200));
    }
    catch (Exception e)
    {
      Log.log(16, "Exception when caching karts!");
      e.printStackTrace();
    }

    // load splashes
    loadSplashes();

    return true;
  }

  /**
   * Returns the first entry in trackEntries whose name has exactly length chars equal to the first
   * length bytes, or null; for example the bytes of "AA_120_0_0_0_CHECK_RED" with length 22 return
   * the node registered from objects.m3g. bytes must hold at least length elements.
   */
  public static SceneNode findTrackByBytes(byte[] bytes, int length)
  {
    int i = 0;
    boolean match = false;
    int j;

    for (; i < trackEntries.size(); i++)
    {
      NamedValue entry = (NamedValue) trackEntries.elementAt(i);
      // Each byte is compared with a char as a signed value, so only bytes from 0 to 127 can match
      // a name char.
      entry.name.getChars(0, entry.name.length(), charBuffer, 0);

      // A differing length marks a mismatch on its own; the char loop below can only set the flag,
      // never clear it.
      match = entry.name.length() != length;

      // match is set when the lengths or the first length characters differ
      for (j = 0; j < length; j++)
      {
        if (bytes[j] != charBuffer[j])
        {
          match = true;
          break;
        }
      }

      if (!match)
      {
        return (SceneNode) entry.value;
      }
    }

    return null;
  }

  /**
   * Exact-name lookup in trackIds, which holds only tracks, so object names return -1; for example
   * "AA_117_0_1_504_M3_BRIDGE1" returns 4.
   */
  public static int getTrackId(String q)
  {
    int trackId = -1;
    int i = 0;

    for (; i < trackIds.size(); i++)
    {
      NamedValue entry = (NamedValue) trackIds.elementAt(i);
      if (q.compareTo(entry.name) == 0)
      {
        return ((Integer) entry.value).intValue();
      }
    }

    return trackId;

  }

  /**
   * Scans band group nodeId for children 300 + i (start) and 400 + i (finish) from i = 0 and stops
   * at the first i missing either. Example: children 300 to 302 and 400 to 401 give both points
   * for i = 0 and 1, then only the start at i = 2, so startLine gets 3 points and finishLine 2.
   */
  private static void loadStartPositions(World gameWorld, int nodeId, Vector startLine, Vector finishLine)
  {
    try
    {
      int i = 0;
      // A null world or a missing group throws here; the exception is swallowed, leaving the lists
      // with whatever was already added.
      Group group = (Group) gameWorld.find(nodeId);
      // One array is reused for every getTranslation, which is fine because each Vector3 is built
      // from the float values, not from the array.
      float[] translation = new float[3];
      for (; true; i++)
      {
        Node startNode = null;
        if ((startNode = (Node) group.find(i + 300)) != null)
        {
          startNode.getTranslation(translation);
          // y is forced to 0 and z is pulled back by laneOffset: a node at z 10.0 gives a start
          // point at 9.3, and a finish node at z 10.0 gives 10.7.
          startLine.addElement(new Vector3(translation[0], 0, translation[2] - laneOffset));
        }
        Node finishNode = null;
        if ((finishNode = (Node) group.find(i + 400)) != null)
        {
          finishNode.getTranslation(translation);
          finishLine.addElement(new Vector3(translation[0], 0, translation[2] + laneOffset));
        }
        if ((startNode == null) || (finishNode == null))
        {
          break;
        }
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Always returns true. The two calls whose results are discarded matter only for whatever
   * ImageCache.getImage does itself.
   */
  public static boolean loadMenuImages()
  {
    sbBack = ImageCache.getImage("/sb_back.png");
    sbBackSelected = ImageCache.getImage("/sb_back_s.png");
    sbOk = ImageCache.getImage("/sb_ok.png");
    sbOkSelected = ImageCache.getImage("/sb_ok_s.png");
    sbCancel = ImageCache.getImage("/sb_cancel.png");
    sbCancelSelected = ImageCache.getImage("/sb_cancel_s.png");
    sbPause = ImageCache.getImage("/sb_pause.png");
    sbPauseSelected = ImageCache.getImage("/sb_pause_s.png");
    buttonSelected = ImageCache.getImage("/button_s.png");
    buttonGrey = ImageCache.getImage("/button_grey.png");
    scrollUp = ImageCache.getImage("/scrollUp.png");
    scrollUpWhiteAlt = ImageCache.getImage("/scrollUpW.png");
    scrollDown = ImageCache.getImage("/scrollDown.png");
    scrollDownWhiteAlt = ImageCache.getImage("/scrollDownW.png");
    menuStrip1 = ImageCache.getImage("/menu_strip_1.png");
    menuStrip2 = ImageCache.getImage("/menu_strip_2.png");
    menuStrip3 = ImageCache.getImage("/menu_strip_3.png");
    nitroActiveImage = ImageCache.getImage("/nitro_active.png");
    menuBackground = ImageCache.getImage("/menu_background.png");
    footerImage = ImageCache.getImage("/footerImage.png");
    headerImage = ImageCache.getImage("/header.png");
    cashIcon = ImageCache.getImage("/ico_cash.png");
    ImageCache.getImage("/damage_bar.png");
    ImageCache.getImage("/damage_bar_fill.png");
    return true;
  }

  /**
   * loadWorldData runs first, before the HUD, flare, renderer and image steps. The array slots
   * written below were sized in the static initializer (3 medals, 2 achievement images, 8 HUD
   * buttons, 2 per touch control), which bounds the indexes used. Always returns true.
   */
  public static boolean loadGameImages()
  {
    loadWorldData();
    Hud.drawTimerPlaceholder();
    LensFlare.loadFlareImages();

    keyboardImage = ImageCache.getImage("/keyboard.png");
    keyboardAImage = ImageCache.getImage("/keyboard_a.png");
    carSettingsGrey = new SpriteImage[2];
    carSettingsGrey[0] = ImageCache.getImage("/car_settings_grey_vertical.png");
    carSettingsGrey[1] = ImageCache.getImage("/car_settings_select_vertical.png");
    carSettingsWhite = new SpriteImage[2];
    carSettingsWhite[0] = ImageCache.getImage("/car_settings_white_rectangle.png");
    carSettingsWhite[1] = ImageCache.getImage("/car_settings_purple_rectangle.png");

    scrollUpImage = ImageCache.getImage("/scrollUp.png");
    scrollDownImage = ImageCache.getImage("/scrollDown.png");
    scrollDownWhite = ImageCache.getImage("/scrollDownW.png");
    scrollUpWhite = ImageCache.getImage("/scrollUpW.png");
    scrollLeftImage = ImageCache.getImage("/scroll_left.png");
    scrollRightImage = ImageCache.getImage("/scroll_right.png");
    scrollLeftWhite = ImageCache.getImage("/scroll_leftW.png");
    scrollRightWhite = ImageCache.getImage("/scroll_rightW.png");
    ImageCache.getImage("/set_left.png");
    ImageCache.getImage("/set_right.png");
    ImageCache.getImage("/set_up.png");
    ImageCache.getImage("/set_down.png");
    flagDouble = ImageCache.getImage("/flag_double.png");

    Actor.initRenderer();
    Hud.loadImages();
    ImageCache.getImage("/line.png");
    medalImages[0] = ImageCache.getImage("/gold_medal.png");
    medalImages[1] = ImageCache.getImage("/silver_medal.png");
    medalImages[2] = ImageCache.getImage("/bronze_medal.png");

    ImageCache.getImage("/menu_redSquare.png");
    ImageCache.getImage("/menu_whiteSquare.png");
    achievementImages[0] = ImageCache.getImage("/achievement_bg.png");
    achievementImages[1] = ImageCache.getImage("/achievement_grey.png");

    ImageCache.getImage("/achievement_bg.png");
    ImageCache.getImage("/race_gradient.png");
    ImageCache.getImage("/weather_gradient.png");
    ImageCache.getImage("/alarmClock.png");
    ImageCache.getImage("/redTime.png");
    ImageCache.getImage("/greenTime.png");
    Log.log(16, "Loading button image for touch devices");
    hudButtons[0] = ImageCache.getImage("/hud_easy_left.png");
    hudButtons[1] = ImageCache.getImage("/hud_easy_right.png");
    hudButtons[2] = ImageCache.getImage("/hud_hard_left.png");
    hudButtons[3] = ImageCache.getImage("/hud_hard_right.png");
    hudButtons[4] = ImageCache.getImage("/hud_turn_left.png");
    hudButtons[5] = ImageCache.getImage("/hud_turn_right.png");
    hudButtons[6] = ImageCache.getImage("/hud_bridge.png");
    hudButtons[7] = ImageCache.getImage("/hud_jump.png");
    // Both slots of each touch array get the same file.
    touchLeft[0] = ImageCache.getImage("/Touch_left.png");
    touchLeft[1] = ImageCache.getImage("/Touch_left.png");
    touchRight[0] = ImageCache.getImage("/Touch_right.png");
    touchRight[1] = ImageCache.getImage("/Touch_right.png");
    touchBrake[0] = ImageCache.getImage("/Touch_Brake.png");
    touchBrake[1] = ImageCache.getImage("/Touch_Brake.png");
    touchAccel[0] = ImageCache.getImage("/Touch_accel.png");
    touchAccel[1] = ImageCache.getImage("/Touch_accel.png");
    return true;
  }

  /**
   * Runs once when the class is first used, before any loader, and sizes every array that the
   * loaders index into.
   */
  static
  {
    trackIds = new Vector();
    karts = new SceneNode[8];
    splashes = new SceneNode[9];
    bandStartPoints = new Vector();
    bandEndPoints = new Vector();

    charBuffer = new char[100];

    // distance from center
    laneOffset = 0.7F;

    medalImages = new SpriteImage[3];
    menuSprites = new SpriteImage[9];
    achievementImages = new SpriteImage[2];
    touchLeft = new SpriteImage[2];
    touchRight = new SpriteImage[2];
    touchBrake = new SpriteImage[2];
    touchAccel = new SpriteImage[2];

    hudButtons = new SpriteImage[8];
  }
}
