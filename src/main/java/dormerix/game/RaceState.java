/*
 * Holds the state of one race scene. Static fields hold the karts, the player, the loaded track,
 * the lap count and the touch-button flags for the rest of the game, while an instance keeps the
 * pause flag, the active overlay and the elapsed time. Building a scene with a level index creates
 * the camera and calls loadLevel, which reads the track resource and sets up karts for the chosen
 * tournament and mode; openLevelScreen then picks the weather and installs the timer overlay.
 * update sorts and ticks every kart, render draws the 3D scene, HUD, weather and overlay, and
 * handleInput turns pointer events into button flags and the pause menu. saveGame and loadGame
 * write and read the kart lists and career data in one shared order.
 */
package dormerix.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.m3g.Graphics3D;

import dormerix.core.PointerEvent;
import dormerix.graphics.GraphicsUtil;
import dormerix.menu.Screen;
import dormerix.menu.WrappedText;
import dormerix.scene.Backdrop;
import dormerix.scene.Renderer;
import dormerix.system.RecordStore2;
import dormerix.system.RenderFlags;

public final class RaceState
{
    /**
     * Mode codes used as values of gameMode and as entries of raceModes; the static block assigns
     * them again with the same values.
     */
    public static int MODE_RACE = 0;
    public static int MODE_SOLO = 1;
    public static int MODE_ELIMINATION = 2;
    /**
     * Selects the kart setup in initLevelByMode: race and elimination build the player plus three
     * opponents over three laps, solo builds the player alone for one lap.
     */
    public static int gameMode;
    /**
     * Karts in the race, kept in lap order; update re-sorts the list on every step, and render,
     * isReady and saveGame walk it in that order.
     */
    public static SortedVector entities;
    /**
     * Second kart list, filled only by loadGame and sorted by position; resetSideEntities clears
     * the counter of each member.
     */
    private static SortedVector sideEntities;
    /**
     * Kart driven by the player; each place here that creates it also adds it to entities.
     */
    private static Actor player;
    public static TrackInfo levelData;
    public static RadarMap levelView;
    /**
     * True from a press on the pause button until the next release; render shows the selected
     * pause image meanwhile.
     */
    private static boolean pausePressed;
    /**
     * While true, update adds the step time in milliseconds to each kart; loadLevel and exit clear
     * it.
     */
    public static boolean racing;
    /**
     * Laps a kart must complete; isReady compares each kart's lap against it.
     */
    public static int lapCount;
    public static int levelIndex;
    /**
     * When set, update does nothing and returns false, and render draws a darkening line pattern
     * over the scene.
     */
    private boolean paused;
    /**
     * Number of simulation steps per update call, since the loop runs while its counter is below
     * this value: 1.0 gives one step, 2.5 gives three.
     */
    public static float timeScale;
    /**
     * Listener that receives start, update, draw and finish calls; setOverlay and exit make sure a
     * replaced or dropped overlay gets onFinish.
     */
    private KartListener overlay;
    /**
     * Sum of the step deltas since the scene was built; render uses it only to time the blinking
     * accelerate button.
     */
    private float elapsedTime;
    /**
     * Touch-button states, set by presses in handleInput and cleared together on a release; render
     * picks the pressed or idle image from them.
     */
    public static boolean toggleAccel;
    public static boolean toggleBrake;
    public static boolean toggleLeft;
    public static boolean toggleRight;
    /**
     * Mode of each career race, indexed by Career.currentRace: race, solo and elimination repeated
     * six times, 18 entries.
     */
    public static int[] raceModes;
    /**
     * Track resource paths indexed by level index, 19 entries, with several tracks used at more
     * than one index.
     */
    private static String[] levelFiles;

    /**
     * Gives every static its starting value; fields with declared values get the same value again
     * here.
     */
    static
    {
        RaceState.MODE_RACE = 0;
        RaceState.MODE_SOLO = 1;
        RaceState.MODE_ELIMINATION = 2;
        RaceState.gameMode = 0;
        RaceState.entities = null;
        RaceState.sideEntities = null;
        RaceState.player = null;
        RaceState.levelData = null;
        RaceState.levelView = null;
        RaceState.pausePressed = false;
        RaceState.racing = false;
        RaceState.lapCount = 0;
        RaceState.timeScale = 1.0f;
        RaceState.toggleAccel = false;
        RaceState.toggleBrake = false;
        RaceState.toggleLeft = false;
        RaceState.toggleRight = false;
        RaceState.raceModes = new int[] {RaceState.MODE_RACE, RaceState.MODE_SOLO, RaceState.MODE_ELIMINATION, RaceState.MODE_RACE, RaceState.MODE_SOLO, RaceState.MODE_ELIMINATION, RaceState.MODE_RACE, RaceState.MODE_SOLO, RaceState.MODE_ELIMINATION, RaceState.MODE_RACE, RaceState.MODE_SOLO, RaceState.MODE_ELIMINATION, RaceState.MODE_RACE, RaceState.MODE_SOLO, RaceState.MODE_ELIMINATION, RaceState.MODE_RACE, RaceState.MODE_SOLO, RaceState.MODE_ELIMINATION };
        RaceState.levelFiles = new String[] { "/tra1.be", "/tra2.be", "/tra1.be", "/tra3.be", "/tra4.be", "/tra3.be", "/tra5.be", "/tra6.be", "/tra5.be", "/tra7.be", "/tra8.be", "/tra7.be", "/tra9.be", "/tra10.be", "/tra9.be", "/tra11.be", "/tra12.be", "/tra11.be", "/tra13.be" };
    }

    public static Actor getPlayer() {
        return RaceState.player;
    }

    /**
     * Does nothing when no saved game has filled sideEntities.
     */
    public static void resetSideEntities() {
        if (RaceState.sideEntities != null) {
            for (int i = 0; i < RaceState.sideEntities.size(); ++i) {
                ((Actor) RaceState.sideEntities.elementAt(i)).counter = 0;
            }
        }
    }

    /**
     * Reads the store in the order saveGame writes it: a count and kart records for entities, a
     * count and records for sideEntities, then career data. A missing or empty stream leaves the
     * current state as it was. The store is closed even when a read throws, and the IOException
     * goes to the caller.
     */
    public static void loadGame() throws IOException {
        final RecordStore2 store = RecordStore2.openForRead("GameState");
        try {
            final DataInputStream stream;
            if ((stream = store.getInputStream()) != null && stream.available() > 0) {
                final DataInputStream stream2 = stream;
                RaceState.entities = new SortedVector(new LapOrder(1));
                int readInt;
                if ((readInt = stream2.readInt()) > 0) {
                    for (int i = 0; i < readInt; ++i) {
                        // type 0 marks the player's kart
                        final int readInt2 = stream2.readInt();
                        Actor actor;
                        if (readInt2 == 0) {
                            actor = (RaceState.player = new PlayerKart());
                        }
                        else {
                            (actor = new RacerCar()).setSpeed(-0.5f);
                        }
                        actor.load(stream2);
                        RaceState.entities.addElement(actor);
                    }
                }
                RaceState.sideEntities = new SortedVector(new PositionOrder());
                final int readInt3 = stream2.readInt();
                if (readInt3 > 0) {
                    for (int j = 0; j < readInt3; ++j) {
                        final int readInt4 = stream2.readInt();
                        Actor actor;
                        // A type 0 record in this list refers back to the player kart made from
                        // the first list, so that one object is loaded again and sits in both
                        // lists.
                        if (readInt4 == 0) {
                            actor = RaceState.player;
                        }
                        else {
                            actor = new RacerCar();
                        }
                        actor.load(stream2);
                        RaceState.sideEntities.addElement(actor);
                    }
                }
                // Sorted once after every kart is added, so the list is in position order before
                // use.
                RaceState.sideEntities.sort();
                Career.load(stream2);
                // The radar is sized by how many racing karts were restored.
                RaceState.levelView = new RadarMap(RaceState.entities.size(), TrackPath.points);
            }
        }
        finally {
            store.close();
        }
    }

    /**
     * Reads the track for the index, sets the backdrop, and builds the karts for the tournament
     * choice: choice 1 keeps the current gameMode, choice 2 takes the mode of the current career
     * race, and any other choice makes a lone player kart. Any exception from the setup is
     * printed, not passed on.
     */
    private void loadLevel(final int levelIndex) {
        try {
            RaceState.levelIndex = levelIndex;
            try {
                // The path starts with a slash, so the resource is looked up from the root of the
                // class path.
                final InputStream resourceAsStream = GameController.instance.getClass().getResourceAsStream(RaceState.levelFiles[levelIndex]);
                final DataInputStream stream;
                RaceState.levelData = TrackInfo.load(stream = new DataInputStream(resourceAsStream));
                stream.close();
            }
            catch (Exception ex) {
                // no track file: the karts are still made ready
                Log.log(16, "Track not loaded: " + RaceState.levelFiles[levelIndex]);
            }
            try {
                Backdrop.setBackground(RaceState.levelData.backgroundBitmap, RaceState.levelData.backgroundColor);
            }
            catch (Exception ex) {
                // A backdrop failure is only logged; kart setup still goes ahead.
                Log.log(16, ex.getMessage());
            }
            // Racing stays off after loading, so update adds no time to the karts until it is set
            // elsewhere.
            RaceState.racing = false;
            switch (TournamentMenu.choice) {
                case 1: {
                    initLevelByMode();
                    break;
                }
                case 2: {
                    RaceState.gameMode = RaceState.raceModes[Career.currentRace];
                    initLevelByMode();
                    break;
                }
                default: {
                    // Grid slot 0 gives x and z in entries 0 and 1; the player starts at height 0.
                    final float[] array = new float[3];
                    RaceState.entities = new SortedVector(new LapOrder(RaceState.lapCount));
                    (RaceState.player = new PlayerKart()).type = 0;
                    TrackInfo.getGridSlot(array, 0);
                    RaceState.player.setPosition(array[0], 0.0f, array[1]);
                    RaceState.player.setLabel(NameEntryScreen.playerName);
                    RaceState.player.setModel(Career.selectedKart);
                    RaceState.entities.addElement(RaceState.player);
                    // The lap count for this free run comes from the options menu.
                    RaceState.lapCount = OptionsMenu.zeroIndex;
                    // The radar here tracks a single kart.
                    RaceState.levelView = new RadarMap(1, TrackPath.points);
                    break;
                }
            }
            try {
                // Gives the player a dust effect from the track's dust bitmap with a count of 20;
                // any failure is ignored so the race still starts.
                RaceState.player.createDust(RaceState.levelData.dustBitmap, 20);
            }
            catch (Exception ex2) {}
        }
        catch (Exception ex3) {
            ex3.printStackTrace();
        }
    }

    /**
     * Stops every kart and calls its reset, leaving the list order as it is.
     */
    public static void resetEntities() {
        for (int i = 0; i < RaceState.entities.size(); ++i) {
            final Actor actor;
            (actor = (Actor) RaceState.entities.elementAt(i)).setSpeed(0.0f);
            actor.reset();
        }
    }

    /**
     * Builds the karts for gameMode. Race and elimination put the player in grid slot 3 and three
     * opponents in slots 0 to 2, all tuned from the stats of the player's chosen driver; solo puts
     * only the player in slot 0. Any other mode value leaves entities unchanged.
     */
    private static void initLevelByMode() {
        if (RaceState.gameMode == RaceState.MODE_RACE) {
            final float[] array = new float[3];
            final Driver driver = Career.getDriver(Career.selectedKart);
            RaceState.entities = new SortedVector(new LapOrder(3));
            RaceState.player = new PlayerKart();
            TrackInfo.getGridSlot(array, 3);
            RaceState.player.setPosition(array[0], 0.0f, array[1]);
            RaceState.player.type = 0;
            RaceState.player.setLabel(NameEntryScreen.playerName);
            RaceState.entities.addElement(RaceState.player);
            RaceState.player.setModel(Career.selectedKart);
            // Driver acceleration sets max speed, stored negative, grip sets the accel rate and
            // speed sets the turn rate; isReady likewise treats speeds at or below -0.1 as still
            // moving.
            RaceState.player.setMaxSpeed(-Career.lerpAccel(driver.acceleration));
            RaceState.player.setAccelRate(Career.lerpGrip(driver.grip));
            RaceState.player.setTurnRate(Career.lerpSpeed(driver.speed));
            // n walks the six kart models and n2 the grid slot. With selectedKart 1: i=0 takes
            // model 0, at i=1 n is 1 so it moves on to model 2, and i=2 takes model 3.
            int n = 0;
            int n2 = 0;
            for (int i = 0; i < 3; ++i, ++n2) {
                // opponents skip the driver picked by the player
                if (n % 6 == Career.selectedKart) {
                    ++n;
                }
                final RacerCar racer;
                (racer = new RacerCar()).type = i + 1;
                // Opponent names come from the text keys RIDER_NAME_0 to RIDER_NAME_2 in the
                // chosen language.
                racer.setLabel(GameController.textTable.lookup(OptionsMenu.languageIndex, "RIDER_NAME_" + i));
                racer.setModel(n % 6);
                ++n;
                racer.setSpeed(0.0f);
                // Opponents take the same speed and acceleration values as the player but get no
                // turn rate here.
                racer.setMaxSpeed(-Career.lerpAccel(driver.acceleration));
                racer.setAccelRate(Career.lerpGrip(driver.grip));
                TrackInfo.getGridSlot(array, n2);
                // Entry 2 of the grid slot becomes the opponent's steering target.
                racer.setTargetSteer(array[2]);
                racer.setPosition(array[0], 0.0f, array[1]);
                RaceState.entities.addElement(racer);
            }
            RaceState.lapCount = 3;
            RaceState.levelView = new RadarMap(RaceState.entities.size(), TrackPath.points);
        }
        else if (RaceState.gameMode == RaceState.MODE_SOLO) {
            final float[] array2 = new float[3];
            final Driver driver2 = Career.getDriver(Career.selectedKart);
            RaceState.entities = new SortedVector(new LapOrder(1));
            RaceState.player = new PlayerKart();
            RaceState.player.type = 0;
            TrackInfo.getGridSlot(array2, 0);
            RaceState.player.setPosition(array2[0], 0.0f, array2[1]);
            RaceState.player.setLabel(NameEntryScreen.playerName);
            RaceState.player.setModel(Career.selectedKart);
            RaceState.entities.addElement(RaceState.player);
            RaceState.lapCount = 1;
            RaceState.player.setMaxSpeed(-Career.lerpAccel(driver2.acceleration));
            RaceState.player.setAccelRate(Career.lerpGrip(driver2.grip));
            RaceState.player.setTurnRate(Career.lerpSpeed(driver2.speed));
            RaceState.lapCount = 1;
            // The radar size comes from lapCount, which is 1 here, matching the single kart.
            RaceState.levelView = new RadarMap(RaceState.lapCount, TrackPath.points);
        }
        else if (RaceState.gameMode == RaceState.MODE_ELIMINATION) {
            final float[] array3 = new float[3];
            final Driver driver3 = Career.getDriver(Career.selectedKart);
            RaceState.entities = new SortedVector(new LapOrder(3));
            RaceState.player = new PlayerKart();
            TrackInfo.getGridSlot(array3, 3);
            RaceState.player.setPosition(array3[0], 0.0f, array3[1]);
            RaceState.player.type = 0;
            RaceState.player.setLabel(NameEntryScreen.playerName);
            RaceState.entities.addElement(RaceState.player);
            RaceState.player.setModel(Career.selectedKart);
            RaceState.player.setModel(Career.selectedKart);
            RaceState.player.setMaxSpeed(-Career.lerpAccel(driver3.acceleration));
            RaceState.player.setAccelRate(Career.lerpGrip(driver3.grip));
            RaceState.player.setTurnRate(Career.lerpSpeed(driver3.speed));
            int n3 = 0;
            int n4 = 0;
            // Same opponent build as race mode, with the same model skipping and slots 0 to 2.
            for (int j = 0; j < 3; ++j, ++n4) {
                // opponents skip the driver picked by the player
                if (n3 % 6 == Career.selectedKart) {
                    ++n3;
                }
                final RacerCar racer;
                (racer = new RacerCar()).type = j + 1;
                racer.setLabel(GameController.textTable.lookup(OptionsMenu.languageIndex, "RIDER_NAME_" + j));
                racer.setModel(n3 % 6);
                ++n3;
                racer.setSpeed(0.0f);
                racer.setMaxSpeed(-Career.lerpAccel(driver3.acceleration));
                racer.setAccelRate(Career.lerpGrip(driver3.grip));
                TrackInfo.getGridSlot(array3, n4);
                racer.setTargetSteer(array3[2]);
                racer.setPosition(array3[0], 0.0f, array3[1]);
                RaceState.entities.addElement(racer);
            }
            RaceState.lapCount = 3;
            RaceState.levelView = new RadarMap(RaceState.entities.size(), TrackPath.points);
        }
    }

    /**
     * Puts the player back on grid slot 0 facing heading 0 and resets the camera yaw to match.
     */
    public static void resetCamera() {
        final float[] array;
        TrackInfo.getGridSlot(array = new float[3], 0);
        RaceState.player.setPosition(array[0], 0.0f, array[1]);
        RaceState.player.setHeading(0.0f);
        CameraController.resetYaw(0.0f);
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    // a race runs on this scene and is not paused
    public final boolean isActive() {
        return this.overlay != null && !this.paused;
    }

    // the race has run out: every kart has finished and come to rest
    public final boolean isReady() {
        for (int i = 0; i < RaceState.entities.size(); ++i) {
            final Actor actor = (Actor) RaceState.entities.elementAt(i);
            if (actor.lap < RaceState.lapCount || actor.getSpeed() <= -0.1f) {
                return false;
            }
        }
        return true;
    }

    // ends the race on this scene
    public final void exit() {
        if (this.overlay != null) {
            this.overlay.onFinish();
            this.overlay = null;
        }
        RaceState.racing = false;
        this.paused = false;
    }

    /**
     * Picks the weather from the track flags, rain before snow: mode 1 for rain, 2 for snow, 0 for
     * none. It then installs the timer overlay for the current level, so levelData must already be
     * loaded.
     */
    public final void openLevelScreen() {
        GameController.weather.init(20, 20);
        if (RaceState.levelData.enableRain) {
            GameController.weather.mode = 1;
        }
        else if (RaceState.levelData.enableSnow) {
            GameController.weather.mode = 2;
        }
        else {
            GameController.weather.mode = 0;
        }
        this.setOverlay(new GameTimerScreen(RaceState.levelIndex));
    }

    /**
     * Creates the shared race resources without loading any level or camera.
     */
    public RaceState() {
        this.paused = false;
        this.overlay = null;
        this.elapsedTime = 0.0f;
        new RaceResources();
    }

    /**
     * Creates the camera first, then loads level n; errors are printed, not thrown.
     */
    public RaceState(final int n) {
        this.paused = false;
        this.overlay = null;
        this.elapsedTime = 0.0f;
        new RaceResources();
        try {
            CameraController.createCamera();
            this.loadLevel(n);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the scene paused while the level loads, then clears the current menu screen and
     * resumes. loadLevel swallows its own errors, so the scene resumes even after a failed load.
     */
    public final void startLevel(final int levelIndex) {
        RaceState.levelIndex = levelIndex;
        try {
            this.paused = true;
            this.loadLevel(levelIndex);
            Screen.setCurrent(null);
            this.paused = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finishes any previous overlay before starting the new one. A null argument throws at onStart
     * after the old overlay has been finished but is still stored.
     */
    public final void setOverlay(final KartListener overlay) {
        if (this.overlay != null) {
            this.overlay.onFinish();
        }
        overlay.onStart();
        this.overlay = overlay;
    }

    /**
     * Returns false only while paused; with updates switched off it returns true without moving
     * anything. Each step re-sorts the karts before ticking them, so they tick in current lap
     * order. Time is added only while racing, as milliseconds cast to long: a 0.25 s delta adds
     * 250. The overlay and camera update once per call, not once per step.
     */
    public final boolean update(final float timeDelta) {
        if (this.paused) {
            return false;
        }
        if (!RenderFlags.updateEnabled) {
            return true;
        }
        for (int i = 0; i < RaceState.timeScale; ++i) {
            this.elapsedTime += timeDelta;
            RaceState.entities.sort();
            for (int j = 0; j < RaceState.entities.size(); ++j) {
                final Actor actor = (Actor) RaceState.entities.elementAt(j);
                if (RaceState.racing) {
                    actor.addTime((long)(1000.0f * timeDelta));
                }
                actor.tick(timeDelta);
            }
        }
        if (this.overlay != null) {
            this.overlay.onUpdate(timeDelta);
        }
        CameraController.updateCamera(timeDelta);
        return true;
    }

    /**
     * Pauses the scene held by GameController and opens the pause menu; handleInput reaches the
     * same state through the pause button.
     */
    public static void showMenu() {
        final RaceState currentScene;
        (currentScene = GameController.currentScene).paused = true;
        Screen.setCurrent(new PauseMenu());
    }

    /**
     * Writes in the order loadGame reads: each list as a count followed by one record per kart, a
     * null list written as count 0, then career data. Every error is swallowed, so the caller gets
     * no signal when a save fails.
     */
    public static void saveGame() {
        try {
            final RecordStore2 store = RecordStore2.openForWrite("GameState");
            try {
                final DataOutputStream stream;
                final DataOutputStream stream2 = stream = store.getOutputStream();
                if (RaceState.entities != null) {
                    stream2.writeInt(RaceState.entities.size());
                    for (int i = 0; i < RaceState.entities.size(); ++i) {
                        ((Actor) RaceState.entities.elementAt(i)).save(stream2);
                    }
                }
                else {
                    stream2.writeInt(0);
                }
                if (RaceState.sideEntities != null) {
                    stream2.writeInt(RaceState.sideEntities.size());
                    for (int j = 0; j < RaceState.sideEntities.size(); ++j) {
                        ((Actor) RaceState.sideEntities.elementAt(j)).save(stream2);
                    }
                }
                else {
                    stream2.writeInt(0);
                }
                Career.save(stream2);
                store.close();
            }
            catch (IOException ex) {}
        }
        catch (Exception ex2) {}
    }

    /**
     * Checks for the same GameState store name that saveGame and loadGame use.
     */
    public static boolean hasSavedGame() {
        final String s = "GameState";
        return WrappedText.hasRecordStore(s);
    }

    public static void deleteSavedGame() {
        RecordStore2.deleteStore("GameState");
    }

    /**
     * Draws in layers: 3D karts and track icons through Graphics3D, then the 2D HUD after the
     * target is released, then weather and the overlay. If any step throws, the catch releases the
     * target so the graphics context is not left bound.
     */
    public final void render() {
        try {
            (Renderer.graphics3D = Graphics3D.getInstance()).setCamera(CameraController.getCamera(), CameraController.getCameraTransform());
            Renderer.graphics3D.bindTarget(GraphicsUtil.getGraphics(), true, 0);
            Renderer.graphics3D.setViewport(0, 0, GameController.screenWidth, GameController.screenHeight);
            // The backdrop crop is four times the camera yaw, cast to int: a yaw of 10.5 gives 42.
            Backdrop.setCropX((int)(4.0f * CameraController.getYaw()));
            Backdrop.clear();
            if (RenderFlags.sceneEnabled) {
                RaceState.levelData.updateBackground();
                for (int i = 0; i < RaceState.entities.size(); ++i) {
                    final Actor actor;
                    // The player kart is left out while the camera is in mode 2; every other kart
                    // is drawn when actor rendering is enabled.
                    if ((actor = (Actor) RaceState.entities.elementAt(i)) != RaceState.player || CameraController.getMode() != 2) {
                        if (RenderFlags.actorsEnabled) {
                            actor.render();
                        }
                    }
                }
                // The shared sort queue is sorted, then each element is drawn as a TrackIcon in
                // that order.
                SceneNode.sortQueue.sort();
                for (int j = 0; j < SceneNode.sortQueue.size(); ++j) {
                    final TrackIcon trackIcon;
                    (trackIcon = (TrackIcon) SceneNode.sortQueue.elementAt(j)).render();
                }
            }
            Renderer.graphics3D.releaseTarget();
            if (RenderFlags.hudEnabled) {
                final Actor currentPlayer;
                // Lens flares draw only while not paused, with player status 0 and the player on a
                // track segment below 8.
                if (!GameController.getScene().paused && (currentPlayer = RaceState.player).status == 0 && currentPlayer.trackIndex < 8) {
                    LensFlare.drawFlares();
                }
                if (GameController.getScene().paused) {
                    GraphicsUtil.setColor(0);
                    // While paused, a black line on every second row darkens the scene.
                    for (int k = 0; k < GameController.screenHeight; k += 2) {
                        GraphicsUtil.drawLine(0, k, GameController.screenWidth, k);
                    }
                }
                if (!GameController.getScene().paused) {
                    if (!RaceState.pausePressed) {
                        GraphicsUtil.drawImage(ObjectsCache.sbPause, GameController.screenWidth, GameController.screenHeight, 40);
                    }
                    else {
                        GraphicsUtil.drawImage(ObjectsCache.sbPauseSelected, GameController.screenWidth, GameController.screenHeight, 40);
                    }
                }
                // The touch buttons sit around the row y = 160: steering below it at the left and
                // right edges, brake and accelerate above it, matching the boxes handleInput
                // tests.
                if (GameController.isTouchScreen) {
                    if (RaceState.toggleLeft) {
                        GraphicsUtil.drawImage(ObjectsCache.touchLeft[1], 0, 160, 20);
                    }
                    else {
                        GraphicsUtil.drawImage(ObjectsCache.touchLeft[0], 0, 160, 20);
                    }
                    if (RaceState.toggleRight) {
                        GraphicsUtil.drawImage(ObjectsCache.touchRight[1], GameController.screenWidth, 160, 24);
                    }
                    else {
                        GraphicsUtil.drawImage(ObjectsCache.touchRight[0], GameController.screenWidth, 160, 24);
                    }
                    if (RaceState.toggleBrake) {
                        GraphicsUtil.drawImage(ObjectsCache.touchBrake[1], 0, 160, 36);
                    }
                    else {
                        GraphicsUtil.drawImage(ObjectsCache.touchBrake[0], 0, 160, 36);
                    }
                    // the accelerate button blinks while the boost is full
                    boolean b = true;
                    // With a full boost the button is hidden for the last 200 ms of every 400 ms:
                    // at 1.3 s, 1300 % 400 = 100, so it shows; at 1.5 s, 1500 % 400 = 300, so it
                    // hides.
                    if (((PlayerKart)RaceState.player).getBoost() == 0.9f && (int)(this.elapsedTime * 1000.0f) % 400 > 200) {
                        b = false;
                    }
                    if (b) {
                        if (RaceState.toggleAccel) {
                            GraphicsUtil.drawImage(ObjectsCache.touchAccel[1], GameController.screenWidth, 160, 40);
                        }
                        else {
                            GraphicsUtil.drawImage(ObjectsCache.touchAccel[0], GameController.screenWidth, 160, 40);
                        }
                    }
                }
            }
            // Weather is updated and drawn only when the track has rain or snow, the sound option
            // is on, and the model of the player's current segment is not visible.
            if ((RaceState.levelData.enableRain || RaceState.levelData.enableSnow) && OptionsMenu.soundEnabled) {
                if (!RaceState.levelData.track.segmentAt(RaceState.player.trackIndex).model.isVisible()) {
                    GameController.weather.update(GameController.frameDeltaMs);
                    GameController.weather.render();
                }
            }
            // The overlay draws last, on top of the scene and HUD.
            if (this.overlay != null && RenderFlags.hudEnabled) {
                this.overlay.onDraw();
            }
            RenderFlags.endFrame();
        }
        catch (Exception ex) {
            Renderer.graphics3D.releaseTarget();
        }
    }

    /**
     * A press sets the flag of each button box it falls in; a release either completes a
     * pause-button tap or clears every toggle. Exceptions are swallowed.
     */
    public final void handleInput(final PointerEvent event) {
        try {
            if (event.pressed) {
                // The pause box is the bottom-right corner, sized by the pause image, and counts
                // only when no menu screen is showing.
                if (Screen.getCurrent() == null && event.y > GameController.screenHeight - ObjectsCache.sbPause.getHeight() && event.x > GameController.screenWidth - ObjectsCache.sbPause.getWidth()) {
                    RaceState.pausePressed = true;
                }
                // Left box: x from 0 to the image width, y from 160 to 160 plus its height. With a
                // 40 by 30 image, a press at (20, 175) sets toggleLeft.
                final int n = 0 + ObjectsCache.touchLeft[0].getWidth();
                final int n2 = 160 + ObjectsCache.touchLeft[0].getHeight();
                if (event.y >= 160 && event.y <= n2 && event.x >= 0 && event.x <= n) {
                    RaceState.toggleLeft = true;
                }
                // The right box reuses the left image's height for its lower edge, so both
                // steering buttons share one vertical span.
                final int n3 = GameController.screenWidth - ObjectsCache.touchRight[0].getWidth();
                final int n4 = n3 + ObjectsCache.touchRight[0].getWidth();
                if (event.y >= 160 && event.y <= n2 && event.x >= n3 && event.x <= n4) {
                    RaceState.toggleRight = true;
                }
                // The brake box ends at y 160 and reaches upward by the brake image's height.
                final int n5 = 160 - ObjectsCache.touchBrake[0].getHeight();
                final int n6 = 0 + ObjectsCache.touchBrake[0].getWidth();
                if (event.y >= n5 && event.y <= 160 && event.x >= 0 && event.x <= n6) {
                    RaceState.toggleBrake = true;
                }
                // The accelerate box takes its height from the left image and its width from the
                // accelerate image.
                final int n7 = 160 - ObjectsCache.touchLeft[0].getHeight();
                final int n8 = GameController.screenWidth - ObjectsCache.touchAccel[0].getWidth();
                if (event.y >= n7 && event.y <= 160 && event.x >= n8 && event.x <= GameController.screenWidth) {
                    RaceState.toggleAccel = true;
                }
            }
            else {
                // A release counts as a pause tap only when the press began on the pause button
                // and the release is still inside it; it then pauses, opens the pause menu and
                // returns before the toggles are cleared.
                if (Screen.getCurrent() == null && RaceState.pausePressed && event.y > GameController.screenHeight - ObjectsCache.sbPause.getHeight() && event.x > GameController.screenWidth - ObjectsCache.sbPause.getWidth()) {
                    RaceState.pausePressed = false;
                    this.paused = true;
                    Screen.setCurrent(new PauseMenu());
                    return;
                }
                // Any other release clears all four toggles at once, including those pressed in
                // other boxes.
                final boolean toggleRight = false;
                RaceState.toggleLeft = toggleRight;
                RaceState.toggleRight = toggleRight;
                RaceState.toggleBrake = toggleRight;
                RaceState.toggleAccel = toggleRight;
                RaceState.pausePressed = false;
            }
        }
        catch (Exception ex) {}
    }
}
