/*
 * Six-entry language list. Choosing an entry reloads the string table for that index, except index
 * 0, which keeps the table already loaded. It then stores languageIndex for all later text lookups
 * and moves on to the sound prompt.
 */
package dormerix.game;

import dormerix.menu.PagedMenu;
import dormerix.core.StringTable;

public final class LanguageMenu extends PagedMenu {

    public LanguageMenu() {
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_LANGUAGE_ENGLISH"));
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_LANGUAGE_GERMAN"));
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_LANGUAGE_SPANISH"));
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_LANGUAGE_ITALIAN"));
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_LANGUAGE_FRENCH"));
        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_LANGUAGE_PORTUGUESE"));
        this.setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected,
                GameController.textTable.lookup(OptionsMenu.languageIndex, "SOFT_BUTTON_SELECT"),
                null, null, null);
        this.createArrows();
        // Selects the first entry as soon as the menu is built, so languageIndex becomes 0 and the
        // sound prompt is shown at once.
        this.onItemSelected(0);
    }

    public final void onItemSelected(int index) {

        if (index != 0) {
            // Index 0 keeps whatever GameController.textTable already holds instead of loading it
            // from the file.
            GameController.textTable = StringTable.load("/gameTexts.EEE", index);
        }
        OptionsMenu.languageIndex = index;
        GameController.showSoundPrompt();
    }

    public final boolean selectCommand(final int index, final boolean pressed) {
        // Command ids from 1000 upward stand for list entries; for example, 1003 selects index 3.
        if (index >= 1000) {
            this.onItemSelected(index - 1000);
            return true;
        }
        return super.selectCommand(index, pressed);
    }

    public boolean onRightCommand() {
        // No right soft key is set, so this declines by returning false.
        return false;
    }

    public boolean onLeftCommand() {
        onItemSelected(selectedIndex);
        return true;
    }
}
