/*
 * Carousel over six cities. Each city's lock state is read from BestResultsStore.unlocked at index
 * cityIndex*3, and locked cities show a shared locked image and offer no OK key. Arrows wrap, and
 * loadCity reloads the icon, name image, soft keys and the "n/6" counter. OK on an unlocked city
 * copies the static mode into RaceState.lapCount, uses up a demo play and opens CityEventMenu.
 * Back goes to the main menu or name entry depending on TournamentMenu.choice. The static
 * selectedCity is shared with CityEventMenu, which loads its city images from it.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.menu.HorizontalWaveItem;
import dormerix.menu.Screen;

public final class CitySelectMenu extends BorderedScreen {

    /**
     * Copied into RaceState.lapCount when a city is confirmed.
     */
    public static int mode = 1;
    /**
     * Read by CityEventMenu to pick its city icon and name image, so it must hold the confirmed
     * city before that screen is built.
     */
    public static int selectedCity = 0;
    /**
     * City indices run 0..5, so the unlock flags read are unlocked[0], [3], ... up to [15].
     */
    private static int cityCount = 6;
    private int cityIndex = 0;
    private SpriteImage cityImage;
    private SpriteImage cityNameImage;
    private SpriteImage lockedImage;
    private String cityName;

    public void onExit() {}

    public CitySelectMenu() {
        this.setCity(0);
    }

    public CitySelectMenu(final int n) {
        this.setCity(n);
    }

    /**
     * Both constructors funnel into this method. The start index n must be within 0..5, since it
     * is used as cityIndex to index the unlock array and the image names.
     */
    private void setCity(final int n) {
        this.showFooter = false;
        this.showMiddleBar = false;
        this.showLogo = false;
        this.showTopBar = true;
        Career.selectedKart = this.cityIndex;
        CitySelectMenu.selectedCity = n;
        this.cityIndex = CitySelectMenu.selectedCity;
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        lockedImage = ImageCache.getImage("/city_locked.png", false);
       
        // The arrows are centred vertically on the screen, and the right one sits flush against
        // the right edge.
        final int n2 = GameController.screenHeight / 2 - ObjectsCache.scrollRightImage.getHeight() / 2;
        final int n3 = GameController.screenWidth - ObjectsCache.scrollRightImage.getWidth();

        // Runs before the bar positions because both formulas read cityImage, which loadCity fills
        // in.
        this.loadCity();
        // Average of the footer top and the bottom of the centred city icon. Example: height 320,
        // footer 40, icon 100 gives (280 + 210) / 2 = 245.
        this.middleBarY = (GameController.screenHeight - ObjectsCache.footerImage.getHeight() + GameController.screenHeight / 2 + this.cityImage.getHeight() / 2) / 2;
        this.topBarY = (GameController.screenHeight / 2 - this.cityImage.getHeight() / 2) / 2;

        final HorizontalWaveItem command;
        (command = new HorizontalWaveItem(n3, n2, ObjectsCache.scrollRightImage, ObjectsCache.scrollRightWhite, 101)).setListener(this);
        command.setWaveScale(1.0f);
        this.addCommand(command);
        final HorizontalWaveItem command2;
        (command2 = new HorizontalWaveItem(0, n2, ObjectsCache.scrollLeftImage, ObjectsCache.scrollLeftWhite, 100)).setListener(this);
        command2.setWaveScale(-1.0f);
        this.addCommand(command2);
    }

    public final void advance(final float n) {
        this.elapsed += n;
    }

    public final void paintContent() {
        // A locked city shows the locked image in place of its icon, but its name image and
        // counter are still drawn.
        if (BestResultsStore.unlocked[this.cityIndex * 3]) {
            GraphicsUtil.drawImage(this.cityImage, GameController.screenWidth / 2, GameController.screenHeight / 2, 3);
        } else {
            GraphicsUtil.drawImage(this.lockedImage, GameController.screenWidth / 2, GameController.screenHeight / 2, 3);
        }
        GraphicsUtil.drawImage(this.cityNameImage, GameController.screenWidth, this.topBarY - ObjectsCache.menuStrip1.getHeight() / 2, 24);
        GameUtil.drawString(this.cityName, GameController.screenWidth, this.topBarY - ObjectsCache.menuStrip1.getHeight() / 2 + this.cityNameImage.getHeight(), 24, 0);
    }

    public boolean onRightCommand() {
        // choice 1 goes to the main menu and 2 to name entry. Any other value leaves the screen
        // unchanged but still reports the key as handled.
        if (TournamentMenu.choice == 1) {
            Screen.setCurrent(new MainMenu());
        } else if (TournamentMenu.choice == 2) {
            Screen.setCurrent(new NameEntryScreen());
        }
        return true;
    }

    public boolean onLeftCommand() {
        // On a locked city, OK does nothing except report the key as handled. Demo plays are only
        // used up for unlocked cities.
        if (BestResultsStore.unlocked[this.cityIndex * 3]) {
            if (GameController.demoEnabled) {
                if (GameController.demoLimited) {
                    if (!GameController.demoEnded) {
                        --GameController.demoCountLeft;
                        if (GameController.demoCountLeft == 0) {
                            GameController.demoEnded = true;
                        }
                    }
                }
            }
            RaceState.lapCount = mode;
            CitySelectMenu.selectedCity = this.cityIndex;
            Screen.setCurrent(new CityEventMenu(CitySelectMenu.selectedCity));
        }
        return true;
    }

    public final boolean selectCommand(final int index, final boolean pressed) {
        if (super.selectCommand(index, pressed)) {
            return true;
        }
        if (!pressed) {
            this.clearSelections();
            if (index == 100) {
                return this.moveLeft();
            }
            if (index == 101) {
                return this.moveRight();
            }
        }
        return false;
    }

    public final boolean moveRight() {
        // Wraps forward: index 5 becomes 6, which is at least cityCount, so it resets to 0.
        if (++this.cityIndex >= CitySelectMenu.cityCount) {
            this.cityIndex = 0;
        }
        this.loadCity();
        return true;
    }

    public final boolean moveLeft() {
        // Wraps backward: index 0 becomes -1, so it resets to 5.
        if (--this.cityIndex < 0) {
            this.cityIndex = CitySelectMenu.cityCount - 1;
        }
        this.loadCity();
        return true;
    }

    private void loadCity() {
        this.cityImage = ImageCache.getImage("/city_" + (this.cityIndex + 1) + "_ico.png", false);
        this.cityNameImage = ImageCache.getImage("/city_" + (this.cityIndex + 1) + "_name.png", false);

        // Locked cities offer no confirm key
        if (BestResultsStore.unlocked[this.cityIndex * 3]) {
            this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        } else {
            this.setSoftKeys(null, null, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        }

        // One-based position counter; for example, cityIndex 2 gives "3/6", passed through the
        // primary font's text mapping.
        this.cityName = GameController.primaryFont.mapText((this.cityIndex + 1) + "/" + CitySelectMenu.cityCount);
    }
}
