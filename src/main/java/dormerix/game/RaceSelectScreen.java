/*
 * Career hub screen shown before each race, with three tabs: start the race, open the garage and
 * view career stats. It draws the current race's city icon, city name image, event name and a
 * wrapped description, all looked up from Career.currentRace. Left and right moves wrap the tab
 * index, refreshHighlight flags the matching tab, and the confirm key or a released tab command
 * opens that tab's screen. The back key returns to car selection.
 */
package dormerix.game;

import java.util.Vector;
import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.menu.ImageMenuItem;
import dormerix.menu.Screen;

public final class RaceSelectScreen extends BorderedScreen
{
    /**
     * Number of tabs, shared by every instance and set to 3 in the static block; selected wraps
     * within 0 to count - 1.
     */
    private static int count;
    private static int iconCount;
    /**
     * Tab index 0, 1 or 2, matching command ids 100 to 102.
     */
    private int selected;
    private int mode;
    private int altSelected;
    private SpriteImage nameImage;
    private String eventName;
    private SpriteImage cityIcon;
    private SpriteImage[] tabIcons;
    private SpriteImage[] tabIconsSelected;
    private Vector description;
    
    @Override
    public final void onExit() {
    }
    
    public RaceSelectScreen() {
        this.selected = 0;
        this.mode = RaceSelectScreen.count;
        this.cityIcon = null;
        this.tabIcons = new SpriteImage[RaceSelectScreen.iconCount];
        this.tabIconsSelected = new SpriteImage[RaceSelectScreen.iconCount];
        this.tabIcons[0] = ImageCache.getImage("/c_race.png");
        this.tabIcons[1] = ImageCache.getImage("/c_car.png");
        this.tabIcons[2] = ImageCache.getImage("/c_stats.png");
        this.tabIconsSelected[0] = ImageCache.getImage("/c_race_s.png");
        this.tabIconsSelected[1] = ImageCache.getImage("/c_car_s.png");
        this.tabIconsSelected[2] = ImageCache.getImage("/c_stats_s.png");
        if (Career.currentRace == 18) {
            Screen.setCurrent(new MainMenu());
        }
        SpriteImage cityIcon = null;
        // A failed icon load is logged and leaves cityIcon null instead of aborting the screen.
        try {
            cityIcon = ImageCache.getImage(new StringBuffer().append("/city_").append(Career.cityOf(Career.currentRace)).append("_ico.png").toString());
        }
        catch (Exception ex) {
            Log.log(4, ex.getMessage());
            ex.printStackTrace();
        }
        this.cityIcon = cityIcon;
        this.nameImage = ImageCache.getImage(new StringBuffer().append("/city_").append(Career.cityOf(Career.currentRace)).append("_name.png").toString(), false);
        this.eventName = GameController.textTable.lookup(OptionsMenu.languageIndex, new StringBuffer().append("TID_EVENT_NAME_").append(Career.eventOf(Career.currentRace)).toString());
        // The description text is split on "+" and wrapped to the screen width.
        this.description = GameUtil.splitAndWrap(GameController.textTable.lookup(OptionsMenu.languageIndex, new StringBuffer().append("TID_CAREER_RACE_DESCRIPTION_").append(Career.currentRace).toString()), "+", GameController.screenWidth, 0);
        this.showLogo = false;
        this.showTopBar = true;
        this.showMiddleBar = true;
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        this.middleBarY = GameController.screenHeight - 2 * ObjectsCache.footerImage.getHeight();
        this.topBarY = (ObjectsCache.cashIcon.getHeight() << 1) + ObjectsCache.menuStrip1.getHeight() / 2;
        if (Career.currentRace < 0) {
            Career.currentRace = 0;
        }
        // Three tabs sit w + w/4 apart, with w the race icon's width: for w 80 the x values are
        // centre - 140, centre - 40 and centre + 60, so the middle tab sits on the screen centre.
        final int tabY = this.middleBarY - this.tabIcons[0].getHeight() / 2;
        final int tabGap = this.tabIcons[0].getWidth() / 4;
        final int raceX = GameController.screenWidth / 2 - this.tabIcons[0].getWidth() / 2 - this.tabIcons[0].getWidth() - tabGap;
        final ImageMenuItem raceTab = new ImageMenuItem(raceX, tabY, this.tabIcons[0], this.tabIconsSelected[0], this.tabIcons[0], 100);
        raceTab.setListener(this);
        this.addCommand(raceTab);
        final int carX = raceX + (tabGap + this.tabIcons[0].getWidth());
        final ImageMenuItem carTab = new ImageMenuItem(carX, tabY, this.tabIcons[1], this.tabIconsSelected[1], this.tabIcons[1], 101);
        carTab.setListener(this);
        this.addCommand(carTab);
        final ImageMenuItem statsTab = new ImageMenuItem(carX + (tabGap + this.tabIcons[0].getWidth()), tabY, this.tabIcons[2], this.tabIconsSelected[2], this.tabIcons[2], 102);
        statsTab.setListener(this);
        this.addCommand(statsTab);
        this.refreshHighlight();
    }
    
    /**
     * Clears the flag on all three tabs before setting it on the selected one, so exactly one tab
     * carries it.
     */
    private void refreshHighlight() {
        this.findCommand(100).clearDirty(false);
        this.findCommand(101).clearDirty(false);
        this.findCommand(102).clearDirty(false);
        this.findCommand(100 + this.selected).clearDirty(true);
    }
    
    @Override
    public final void paintContent() {
        GraphicsUtil.drawImage(this.cityIcon, GameController.screenWidth, this.topBarY, 10);
        GameUtil.drawLines(this.description, GameController.screenWidth / 2, GameController.screenHeight / 2);
        GraphicsUtil.drawImage(this.nameImage, 0, this.topBarY - ObjectsCache.menuStrip1.getHeight() / 2, 20);
        GameUtil.drawString(this.eventName, 0, this.topBarY, 20, 0);
    }
    
    public final boolean onRightCommand() {
        Screen.setCurrent(new CarSelectScreen());
        return true;
    }
    
    public final boolean onLeftCommand() {
        if (this.selected == 1) {
            Screen.setCurrent(new GarageScreen());
            return true;
        }
        if (this.selected == 0) {
            // Three races per city, so race 7 selects city 2.
            CitySelectMenu.selectedCity = Career.currentRace / 3;
            RaceState.gameMode = RaceState.raceModes[Career.currentRace];
            Screen.setCurrent(new LoadingScreen());
            return true;
        }
        if (this.selected == 2) {
            // The stats screen receives this screen, with arguments 0 and 666.
            Screen.setCurrent(new CareerStateScreen(0, 666, this));
            return true;
        }
        return false;
    }
    
    @Override
    public final boolean moveLeft() {
        if (this.mode == 2) {
            if (this.altSelected == this.selected) {
                --this.selected;
                --this.altSelected;
                if (this.selected < 0) {
                    this.selected = RaceSelectScreen.count - 1;
                }
                if (this.altSelected < 0) {
                    this.altSelected = RaceSelectScreen.count - 1;
                }
            }
            else {
                --this.selected;
                if (this.selected < 0) {
                    this.selected = RaceSelectScreen.count - 1;
                }
            }
        }
        else {
            // Wraps left: from tab 0 it goes to tab 2.
            --this.selected;
            if (this.selected < 0) {
                this.selected = RaceSelectScreen.count - 1;
            }
        }
        this.refreshHighlight();
        return true;
    }
    
    @Override
    public final boolean moveRight() {
        if (this.mode == 2) {
            if (this.altSelected != this.selected) {
                ++this.selected;
                ++this.altSelected;
                if (this.selected >= RaceSelectScreen.count) {
                    this.selected = 0;
                }
                if (this.altSelected >= RaceSelectScreen.count) {
                    this.altSelected = 0;
                }
            }
            else {
                ++this.selected;
                if (this.selected >= RaceSelectScreen.count) {
                    this.selected = 0;
                }
            }
        }
        else {
            // Wraps right: from tab 2 it goes to tab 0.
            ++this.selected;
            if (this.selected >= RaceSelectScreen.count) {
                this.selected = 0;
            }
        }
        this.refreshHighlight();
        return true;
    }
    
    @Override
    public final boolean selectCommand(final int id, final boolean pressed) {
        // A press on a tab first clears focus so the base handling can move it to that tab.
        if (pressed && id >= 100 && id <= 102) {
            this.clearFocus();
        }
        if (super.selectCommand(id, pressed)) {
            // Rebuilds selected from whichever tab is flagged after the base handling, falling
            // back to tab 0.
            this.selected = 0;
            if (this.findCommand(101).isDirty()) {
                this.selected = 1;
            }
            else if (this.findCommand(102).isDirty()) {
                this.selected = 2;
            }
            return true;
        }
        if (!pressed) {
            // On release, ids 50 and 51 act as left and right moves; tab ids open the same screens
            // as onLeftCommand.
            this.clearSelections();
            if (id == 50) {
                this.moveLeft();
                return true;
            }
            if (id == 51) {
                this.moveRight();
                return true;
            }
            if (id == 100) {
                CitySelectMenu.selectedCity = Career.currentRace / 3;
                RaceState.gameMode = RaceState.raceModes[Career.currentRace];
                Screen.setCurrent(new LoadingScreen());
                return true;
            }
            if (id == 101) {
                Screen.setCurrent(new GarageScreen());
                return true;
            }
            if (id == 102) {
                Screen.setCurrent(new CareerStateScreen(0, 666, this));
                return true;
            }
        }
        return false;
    }
    
    static {
        RaceSelectScreen.count = 3;
        RaceSelectScreen.iconCount = 3;
    }
}
