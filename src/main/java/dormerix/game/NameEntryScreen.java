/*
 * Name entry screen that opens a new career as soon as it is built, seeding the keyboard with the
 * last player name. Confirming with a non-empty name stores it and moves on to car selection. An
 * empty name opens a dialog, and going back returns to the tournament menu without storing the
 * typed text.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class NameEntryScreen extends TextEntryScreen
{
    public static String playerName;
    
    public NameEntryScreen() {
        // Career.newGame runs during construction, so just opening this screen wipes the career
        // progress and unlocks.
        super(NameEntryScreen.playerName);
        Career.newGame();
        this.setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_YES"), ObjectsCache.sbBack, ObjectsCache.sbBackSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_NO"));
        this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_ENTER_PLAYER_NAME")));
    }
    
    public final boolean onRightCommand() {
        Screen.setCurrent(new TournamentMenu());
        return true;
    }
    
    public final boolean onLeftCommand() {
        // The typed text is kept only when this check passes; otherwise a dialog opens with this
        // screen passed to it.
        if (super.text.length() > 0) {
            NameEntryScreen.playerName = super.text;
            Screen.setCurrent(new CarSelectScreen());
            return true;
        }
        Screen.setCurrent(new NameInputDialog(false, 0, false, this));
        return true;
    }
}
