package dormerix.game;

/**
 * Shown while a race loads; starts the race.
 */
public class LoadingScreen extends BackgroundScreen {
    private boolean shown = false;

    public LoadingScreen() {
        showLogo = false;
    }

    /**
     * shown stays true, so load is called again on every later advance while this screen is
     * current.
     */
    public final void advance(float timeDelta) {
        super.advance(timeDelta);
        // load once the screen has been painted
        if (shown) {
            load();
        }
    }

    /**
     * Any exception, not only I/O, sends the player back to the menu.
     */
    protected void load() {
        try {
            GameController.getInstance().startGame();
        } catch (Exception e) {
            // a race cannot start without its track and 3D scenes
            Log.log(16, "Race not started: " + e);
            GameController.getInstance().returnToMenu();
        }
    }

    public final void paintContent() {
        GameController.primaryFont.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_LOADING"),
                GameController.screenWidth / 2, GameController.screenHeight / 2, 3);
        shown = true;
    }
}
