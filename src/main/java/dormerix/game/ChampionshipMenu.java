/*
 * Confirmation dialog shown before a new championship replaces existing progress. OK either wipes
 * the career and opens name entry (mode 1) or returns to the options menu (any other mode), and
 * Back returns to the tournament list.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class ChampionshipMenu extends BackgroundDialog {

    private int mode = 1;

    /**
     * The mode chooses what OK does: 1 resets the career, and every other value only goes back to
     * options.
     */
    public ChampionshipMenu(int mode) {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, false);
        this.mode = mode;
        this.onExit();
        this.setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "RESET_GAME_DATA"));
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "GAME_TYPE_CHAMPIONSHIPS")));
    }

    public boolean onRightCommand() {
        Screen.setCurrent(new TournamentMenu());
        return true;
    }

    public boolean onLeftCommand() {
        // While Career reports 1 or 2 as unlocked, OK is declined by returning false, so the
        // dialog stays open and nothing is reset.
        if (Career.isUnlocked(1) || Career.isUnlocked(2)) {
            return false;
        }

        if (this.mode == 1) {
            Career.reset();
            NameEntryScreen.playerName = GameController.textTable.lookup(OptionsMenu.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
            RaceState.resetSideEntities();
            Screen.setCurrent(new NameEntryScreen());
        } else
            Screen.setCurrent(new OptionsMenu());

        return true;
    }
}
