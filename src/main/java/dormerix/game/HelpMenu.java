/*
 * Top-level help menu with three entries (controls, game modes and credits), whose labels come
 * from the text table in the language chosen in the options. Building the menu also runs the
 * controls entry at once, so the controls dialog becomes the current screen as soon as this menu
 * is created. Choosing game modes opens the topic list and credits opens its own screen. The back
 * key returns to the pause menu, or to the main menu when the game mode is 3.
 */
package dormerix.game;

import dormerix.menu.PagedMenu;
import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class HelpMenu extends PagedMenu {
    public HelpMenu() {
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_MENU_CONTROLS"));
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_MENU_GAME_MODES"));
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CREDITS"));
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        this.setHeader((new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_HELP"))));
        this.onItemSelected(0);
    }

    public final void onItemSelected(int selected) {
        if (selected == 0) {
            // The dialog is inset by the margin on both sides, so a 240 pixel screen with a 10
            // pixel margin gives a dialog at x 10 that is 220 wide.
            BackgroundDialog dialog = new BackgroundDialog(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, true, this);
            String text = "";
            switch (selected) {
                case 0:
                    dialog.setHeader((new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "HELP_MENU_CONTROLS"))));
                    break;
                default:
            }

            switch (selected) {
                case 0:
                    // Touch-screen devices get their own controls text under a separate key.
                    text = GameController.textTable.lookup(OptionsMenu.languageIndex, GameController.isTouchScreen ? "TID_HELP_CONTROLS_TS" : "TID_HELP_CONTROLS");
                    break;
                default:
            }

            dialog.setSoftKeysWithText(null, null, null, ObjectsCache.sbBack, ObjectsCache.sbBackSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "SOFT_BUTTON_BACK"));
            dialog.layout();
            // The body is handed over with "+" as the split marker, after the dialog has been laid
            // out.
            dialog.setTextSplit(text, "+");
            Screen.setCurrent(dialog);
        } else if (selected == 1) {
            Screen.setCurrent(new HelpTopics());
        } else if (selected == 2) {
            Screen.setCurrent(new CreditsScreen());
        }
    }

    public final boolean onRightCommand() {
        if (GameController.gameMode != 3) {
            Screen.setCurrent(new PauseMenu());
        } else {
            Screen.setCurrent(new MainMenu());
        }

        return true;
    }

    /**
     * The left soft key acts like choosing the highlighted entry.
     */
    public final boolean onLeftCommand() {
        this.onItemSelected(this.selectedIndex);
        return true;
    }
}
