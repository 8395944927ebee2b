/*
 * Lists the game-mode help topics and shows the chosen one as a text dialog with a back key. Each
 * dialog is built on demand: the index picks a header and a body text from the text table, the
 * dialog is laid out and then filled, and it replaces this menu as the current screen. The menu's
 * own banner is set only when the game mode is 3. The back key returns to the help menu in that
 * mode and to the pause menu otherwise.
 */
package dormerix.game;

import dormerix.menu.PagedMenu;
import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class HelpTopics extends PagedMenu {
    public HelpTopics() {
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_FREE_RACE"));
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_TOURNAMENT"));
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        if (GameController.gameMode == 3) {
            this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_HELP")));
        }

    }

    public final void onItemSelected(int optionIndex) {
        // Indices 0 to 2 each have a header key and a body key; any other index leaves the dialog
        // without a header and with an empty body.
        BackgroundDialog dialog = new BackgroundDialog(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, true, this);
        String text = "";
        switch (optionIndex) {
            case 0:
                dialog.setHeader((new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_FREE_RACE"))));
                break;
            case 1:
                dialog.setHeader((new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_TOURNAMENT"))));
                break;
            case 2:
                dialog.setHeader((new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_ELIMINATE"))));
                break;
            default:
        }

        switch (optionIndex) {
            case 0:
                text = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_TEXT_FREE_RACE");
                break;
            case 1:
                text = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_TEXT_TOURNAMENT");
                break;
            case 2:
                text = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP_TEXT_ELIMINATE");
                break;
            default:
        }

        dialog.setSoftKeysWithText(null, null, null, ObjectsCache.sbBack, ObjectsCache.sbBackSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "SOFT_BUTTON_BACK"));
        dialog.layout();
        dialog.setTextSplit(text, "+");
        Screen.setCurrent(dialog);
    }

    public final boolean onRightCommand() {
        if (GameController.gameMode == 3) {
            // Building HelpMenu also runs its first entry, so this path ends on the controls
            // dialog rather than on the help menu list.
            Screen.setCurrent(new HelpMenu());
        } else {
            Screen.setCurrent(new PauseMenu());
        }
        return true;
    }

    /**
     * The left soft key acts like choosing the highlighted topic.
     */
    public final boolean onLeftCommand() {
        this.onItemSelected(this.selectedIndex);
        return true;
    }
}
