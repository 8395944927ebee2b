package dormerix.game;

/**
 * Shown after the logo while the game loads its images and settings; then the main menu.
 */
public final class SplashScreen extends LoadingScreen {

    public SplashScreen() {
        showLogo = true;
    }

    protected final void load() {
        GameController.getInstance().initGame();
        GameController.readDemoSettings();
        GameController.getInstance().returnToMenu();
    }
}
