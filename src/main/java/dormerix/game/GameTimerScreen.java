/*
 * Runs the countdown before a race starts. Each update measures whole seconds since construction
 * and, on each new second, sends audio event 3 below second 5 and event 4 from then on. From
 * second 5 onward every update sets a RaceUpdater as the scene overlay. Drawing shows the start
 * banner for the current second and then the HUD, both only while the scene is not paused.
 */
package dormerix.game;

public final class GameTimerScreen implements KartListener {
    private int stage;
    private long startTime;
    /**
     * Starting at 1 makes the first update, at second 0, count as a new second and send event 3.
     */
    private int lastSecond = 1;

    public GameTimerScreen(int stage) {
        this.stage = stage;
        RaceState.timeScale = 1.0F;
        Hud.reset();
        if(TournamentMenu.choice == 2 && stage > 0) {
            // A level is started here only when TournamentMenu.choice is 2 and stage is above 0.
            GameController.currentScene.startLevel(stage);
        }

        this.startTime = System.currentTimeMillis();
    }

    /**
     * This form leaves stage at 0 and RaceState.timeScale unchanged, so onStart passes 0 to the
     * audio event.
     */
    public GameTimerScreen() {
        this.startTime = System.currentTimeMillis();
        Hud.reset();
    }

    public final void onUpdate(float dt) {
        CameraController.resetYaw(0.0F);
        // Integer division truncates: 4999 ms gives second 4, and 5000 ms gives second 5.
        int secs = (int)((System.currentTimeMillis() - this.startTime) / 1000L);
        if(secs != this.lastSecond) {
            this.lastSecond = secs;
            if(this.lastSecond < 5) {
                GameController.audio.onEvent(3, null);
            } else {
                GameController.audio.onEvent(4, null);
            }
        }

        if(this.lastSecond >= 5) {
            GameController.getScene().setOverlay(new RaceUpdater());
        }

    }

    public final void onDraw() {
        if(!GameController.getScene().isPaused()) {
            // The banner index trails the second by one, so it is -1 during second 0.
            StartBanner.loadBanner(this.lastSecond - 1);
            StartBanner.drawBanner();
            if(!GameController.getScene().isPaused()) {
                Hud.drawHud();
            }
        }

    }

    public final void onStart() {
        RaceState.resetEntities();
        GameController.audio.onEvent(2, new Integer(this.stage));
        CameraController.setMode(0);
        Hud.setScreenSize(0, RaceState.lapCount);
    }

    public final void onFinish() {
    }
}
