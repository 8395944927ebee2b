package dormerix.game;

/**
 * Shown after the logo while the game loads its images and settings; then the main menu.
 */
public final class SplashScreen extends BaseScreen2 {
    private boolean shown = false;

    public final void advance(float timeDelta) {
        super.advance(timeDelta);
        // load once the splash has been painted
        if (shown) {
            GameController.getInstance().initGame();
            GameController.readDemoSettings();
            GameController.getInstance().returnToMenu();
        }
    }

    public final void paintContent() {
        GameController.primaryFont.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_LOADING"),
                GameController.screenWidth / 2, GameController.screenHeight / 2, 3);
        shown = true;
    }
}
