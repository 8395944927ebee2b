/*
 * Builds the race's pause menu from four localized options, with arrows, a select soft key and a
 * pause banner as header, then turns the chosen option's index into resuming the race or opening
 * the options, help or quit-confirmation screen.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.PagedMenu;
import dormerix.menu.Screen;

/**
 * The pause menu of a race: resume, options, help, quit.
 */
public final class PauseMenu extends PagedMenu {

    public PauseMenu() {
        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CONTINUE"));
        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_OPTIONS"));
        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP"));
        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_QUIT"));
        createArrows();
        setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "SOFT_BUTTON_SELECT"),
                null, null, null);
        setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_PAUSE")));
    }

    /**
     * Indexes follow the addOption order in the constructor; any other index does nothing.
     */
    public final void onItemSelected(int index) {
        if (index == 0) {
            // Resuming first clears the current screen so the menu is gone, then resumes the
            // current scene.
            Screen.setCurrent(null);
            GameController.currentScene.resume();
        } else if (index == 1) {
            Screen.setCurrent(new OptionsMenu());
        } else if (index == 2) {
            Screen.setCurrent(new HelpMenu());
        } else if (index == 3) {
            Screen.setCurrent(new AbortRaceDialog());
        }
    }
}
