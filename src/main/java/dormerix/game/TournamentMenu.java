/*
 * Builds the championship list: up to two Continue entries followed by New Tournament. Each
 * Continue added shifts continueIndex, newGameIndex and championshipIndex up by one, and
 * onItemSelected compares the chosen index against them. Before the list is built, the constructor
 * unlocks entries from Career.season, which affects the second Continue test.
 */
package dormerix.game;

import dormerix.menu.PagedMenu;
import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class TournamentMenu extends PagedMenu {

    /**
     * -1 means there is no Continue entry. Example: a saved game plus an unlocked entry in a
     * season other than 3 gives continueIndex 1 and newGameIndex 2.
     */
    private int continueIndex = -1;
    private int newGameIndex = 0;
    private int championshipIndex = 1;
    public static int choice = 0;

    public TournamentMenu() {


        // Season 1 unlocks 1, and season 2 unlocks 1 and 2, so for those seasons the unlock check
        // below always passes.
        if (Career.season == 1) {
            Career.unlock(Career.season);
        } else if (Career.season == 2) {
            Career.unlock(1);
            Career.unlock(2);
        }

        if (RaceState.hasSavedGame()) {
            this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CONTINUE"));
            continueIndex++;
            newGameIndex++;
            championshipIndex++;
        }

        if (Career.isUnlocked(1) || Career.isUnlocked(2)) {
            if (Career.season != 3) {
                this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CONTINUE"));
                continueIndex++;
                newGameIndex++;
                championshipIndex++;
            }
        }

        this.addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_NEW_TOURNAMENT"));

        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "GAME_TYPE_CHAMPIONSHIPS")));
    }

    public final void onItemSelected(int index) {
        // Every index up to continueIndex takes the continue path. A load that throws returns at
        // once and leaves this menu on screen.
        if (index <= this.continueIndex) {
            try {
                RaceState.loadGame();
            } catch (Exception ex) {
                return; // a damaged save is not continued
            }

            if (Career.isUnlocked(1) || Career.isUnlocked(2)) {
                Screen.setCurrent(new CarSelectScreen());
            } else {
                Screen.setCurrent(new RaceSelectScreen());
            }

        } else if (index == this.newGameIndex) {
            // With a save present, the new game goes through ChampionshipMenu mode 1, which resets
            // the career after confirmation. Otherwise the default name is set and name entry
            // opens directly.
            if (RaceState.hasSavedGame()) {
                Screen.setCurrent(new ChampionshipMenu(1));
            } else {
                NameEntryScreen.playerName = GameController.textTable.lookup(OptionsMenu.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER");
                RaceState.resetSideEntities();
                Screen.setCurrent(new NameEntryScreen());
            }

        }
    }

    public boolean onRightCommand() {
        Screen.setCurrent(new MainMenu());
        return true;
    }

    public boolean onLeftCommand() {
        onItemSelected(selectedIndex);
        return true;
    }
}
