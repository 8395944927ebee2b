package dormerix.game;

/**
 * Made with each race scene: the scene starts with the touch pads up, a clean HUD and no banner.
 */
public final class RaceResources {

    /**
     * All four touch pads are released, so no input carries over into the race.
     */
    public RaceResources() {
        RaceState.toggleLeft = false;
        RaceState.toggleRight = false;
        RaceState.toggleBrake = false;
        RaceState.toggleAccel = false;
        Hud.reset();
        StartBanner.loadBanner(-1);
    }
}
