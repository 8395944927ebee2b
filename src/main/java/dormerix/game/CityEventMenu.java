/*
 * Lets the player cycle through the events of the chosen city with wrapping arrows, then start a
 * race. Each time eventIndex changes, updateEvent reloads the event icon and its localized name.
 * paintContent draws the city icon centred, the event icon below it, and the city name image and
 * event name at the top bar. OK writes the event index into RaceState.gameMode and opens the
 * loading screen, using up a demo play when the demo is limited. Back reopens city selection on
 * the same city.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.menu.HorizontalWaveItem;
import dormerix.menu.Screen;

public final class CityEventMenu extends BorderedScreen {

    /**
     * Event indices run 0..2. Icon files use index+1 (event_1 to event_3), while text ids use the
     * raw index (TID_EVENT_NAME_0 to _2).
     */
    private static int eventCount = 3;
    private int eventIndex = 0;
    private SpriteImage eventImage;
    private SpriteImage cityImage;
    private SpriteImage cityNameImage;
    private String eventName;
    /**
     * Handed back to CitySelectMenu on Back so the carousel reopens at this city. The images
     * themselves load from CitySelectMenu.selectedCity, not from this value.
     */
    private int cityIndex;

    public void onExit() {}

    public CityEventMenu(final int cityIndex) {
        this.cityIndex = cityIndex;
        this.showFooter = false;
        this.showMiddleBar = false;
        this.showLogo = false;
        this.showTopBar = true;

        this.cityImage = ImageCache.getImage("/city_" + (CitySelectMenu.selectedCity + 1) + "_ico.png", false);
        this.cityNameImage = ImageCache.getImage("/city_" + (CitySelectMenu.selectedCity + 1) + "_name.png", false);

        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        // Arrow y: vertically centred, then pushed down by one city-icon height so the arrows
        // flank the event icon, which paintContent draws at that same offset. n2 puts the right
        // arrow flush with the right screen edge.
        final int n = GameController.screenHeight / 2 - ObjectsCache.scrollRightImage.getHeight() / 2 + this.cityImage.getHeight();
        final int n2 = GameController.screenWidth - ObjectsCache.scrollRightImage.getWidth();

        // Must run before middleBarY is computed, because that formula reads eventImage, which is
        // null until updateEvent loads it.
        this.updateEvent();
        // Average of the footer's top edge and the bottom of the event image. Example: height 320,
        // footer 40, event icon 60 gives (280 + 190) / 2 = 235.
        this.middleBarY = (GameController.screenHeight - ObjectsCache.footerImage.getHeight() + GameController.screenHeight / 2 + this.eventImage.getHeight() / 2) / 2;
        // Halfway between the screen top and the top of the city icon. Example: height 320, icon
        // 100 gives (160 - 50) / 2 = 55.
        this.topBarY = (GameController.screenHeight / 2 - this.cityImage.getHeight() / 2) / 2;

        final HorizontalWaveItem command;
        (command = new HorizontalWaveItem(n2, n, ObjectsCache.scrollRightImage, ObjectsCache.scrollRightWhite, 101)).setListener(this);
        command.setWaveScale(1.0f);
        this.addCommand(command);
        final HorizontalWaveItem command2;
        (command2 = new HorizontalWaveItem(0, n, ObjectsCache.scrollLeftImage, ObjectsCache.scrollLeftWhite, 100)).setListener(this);
        command2.setWaveScale(-1.0f);
        this.addCommand(command2);
    }

    public final void advance(final float n) {
        this.elapsed += n;
    }

    public final void paintContent() {
        GraphicsUtil.drawImage(this.cityImage, GameController.screenWidth / 2, GameController.screenHeight / 2, 3);
        GraphicsUtil.drawImage(this.eventImage, GameController.screenWidth / 2, GameController.screenHeight / 2 + this.cityImage.getHeight(), 3);
        GraphicsUtil.drawImage(this.cityNameImage, GameController.screenWidth, this.topBarY - ObjectsCache.menuStrip1.getHeight() / 2, 24);
        GameUtil.drawString(this.eventName, GameController.screenWidth, this.topBarY - ObjectsCache.menuStrip1.getHeight() / 2 + this.cityNameImage.getHeight(), 24, 0);
    }

    public boolean onRightCommand() {
        Screen.setCurrent(new CitySelectMenu(this.cityIndex));
        return true;
    }

    public boolean onLeftCommand() {
        // In a limited demo, each race start uses up one remaining play. Reaching zero sets
        // demoEnded, after which no further decrements happen; for example, 1 becomes 0 and ends
        // the demo.
        if (GameController.demoEnabled && GameController.demoLimited) {
            if (!GameController.demoEnded) {
                --GameController.demoCountLeft;
                if (GameController.demoCountLeft == 0) {
                    GameController.demoEnded = true;
                }
            }
        }
        // The race mode is the event index itself, 0 to 2.
        RaceState.gameMode = this.eventIndex;
        Screen.setCurrent(new LoadingScreen());
        return true;
    }

    public final boolean selectCommand(final int index, final boolean pressed) {
        if (super.selectCommand(index, pressed)) {
            return true;
        }
        // The base class gets the first chance at the command. Arrows act only on release (pressed
        // false), and selections are cleared before the index moves.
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
        // Wraps forward: index 2 becomes 3, which is at least eventCount, so it resets to 0.
        if (++this.eventIndex >= CityEventMenu.eventCount) {
            this.eventIndex = 0;
        }
        this.updateEvent();
        return true;
    }

    public final boolean moveLeft() {
        // Wraps backward: index 0 becomes -1, so it resets to 2.
        if (--this.eventIndex < 0) {
            this.eventIndex = CityEventMenu.eventCount - 1;
        }
        this.updateEvent();
        return true;
    }

    private void updateEvent() {
        this.eventImage = ImageCache.getImage("/event_" + (this.eventIndex + 1) + "_ico.png", false);
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        this.eventName = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_EVENT_NAME_" + this.eventIndex);
    }
}
