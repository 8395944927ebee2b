/*
 * Main menu whose entries depend on the demo and upsell flags, so each entry's position is kept in
 * an index field instead of being fixed. The constructor adds options in display order and shifts
 * the later indices whenever an optional entry is inserted. onItemSelected compares the chosen
 * position against those fields to open the next screen. Play sets TournamentMenu.choice to 1, and
 * outside demo mode the tournament entry sets it to 2, which AbortRaceDialog later reads.
 */
package dormerix.game;

import dormerix.menu.PagedMenu;
import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class MainMenu extends PagedMenu {

    /**
     * These stay -1 when the optional entry is not added, so they match no list position.
     */
    private int fullVersionIndex = -1;
    private int extraIndex = -1;

    private int playIndex = 0;
    private int tournamentIndex = 1;
    private int optionsIndex = 2;
    private int helpIndex = 3;
    private int quitIndex = 4;

    public MainMenu() {
        // tutorialVersion is reset each time the menu is built, so the tutorial branches below run
        // only if it is set to 1 after construction.
        TutorialScreen.tutorialVersion = 0;

        if (GameController.demoEnabled) {
            addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_DEMO_VERSION"));
            // In demo mode the demo-version entry takes position 0: fullVersionIndex becomes 0,
            // playIndex becomes 1, and every later index moves up by one.
            fullVersionIndex = playIndex++;
            tournamentIndex++;
            optionsIndex++;
            helpIndex++;
            quitIndex++;
        }
        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, GameController.demoEnabled ? "ID_TRIAL_INFO_HEADER" : "TID_FREE_RACE"));


        if (GameController.upsellEnabled) {
            addOptionWithFlag(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_UPSELL_GAME"), true);
            // The upsell entry goes right after play, so the following indices shift again. With
            // both flags on, the order is demo 0, play 1, upsell 2, tournament 3, options 4, help
            // 5, quit 6.
            extraIndex = playIndex + 1;
            tournamentIndex++;
            optionsIndex++;
            helpIndex++;
            quitIndex++;
        }

        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TOURNAMENT"));
        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_OPTIONS"));
        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_HELP"));
        addOption(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_QUIT"));

        createArrows();

        setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "SOFT_BUTTON_SELECT"),
                null, null, null);

        setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_MAIN_MENU")));
    }

    public final void onItemSelected(int index) {
        if (index == playIndex) {
            TournamentMenu.choice = 1;

            if (GameController.demoEnabled) {
                // In demo mode, play shows the trial info screen until the demo has ended, and the
                // expired screen after that.
                if (!GameController.demoEnded) {
                    TutorialScreen.tutorialVersion = 0;
                    Screen.setCurrent(new TrialInfoScreen());
                } else {
                    Screen.setCurrent(new TrialExpiredScreen());
                }
            } else {
                // With tutorial version 1, play starts a race directly: game mode 1, city 12,
                // tutorial reset, then LoadingScreen. Otherwise it picks kart 0 for the player and
                // opens city selection.
                if (TutorialScreen.tutorialVersion == 1) {
                    RaceState.gameMode = 1;
                    CitySelectMenu.selectedCity = 12;
                    TutorialScreen.reset();
                    Screen.setCurrent(new LoadingScreen());
                } else {
                    Career.selectedKart = 0;
                    RaceState.getPlayer().setModel(0);
                    Screen.setCurrent(new CitySelectMenu());
                }
            }
        } else if (index == tournamentIndex) {
            // Demo mode shows the not-available dialog and leaves choice unchanged. Otherwise
            // choice is set to 2 before the same tutorial check as play.
            if (GameController.demoEnabled) {
                Screen.setCurrent(new TrialVersionDialog());
            } else {
                TournamentMenu.choice = 2;
                if (TutorialScreen.tutorialVersion == 1) {
                    RaceState.gameMode = 1;
                    CitySelectMenu.selectedCity = 12;
                    TutorialScreen.reset();
                    Screen.setCurrent(new LoadingScreen());
                } else {
                    Screen.setCurrent(new TournamentMenu());
                }
            }
        } else if (index == optionsIndex) {
            Screen.setCurrent(new OptionsMenu());
        } else if (index == helpIndex) {
            Screen.setCurrent(new HelpMenu());
        } else if (index == quitIndex) {
            Screen.setCurrent(new AbortGameDialog());
        } else if (index == fullVersionIndex) {
            Screen.setCurrent(new FullVersionDialog());
        } else if (index == extraIndex) {
            Screen.setCurrent(new UpsellDialog());
        }
    }

    /**
     * The left soft key behaves the same as choosing the highlighted entry.
     */
    public final boolean onLeftCommand() {
        onItemSelected(selectedIndex);
        return true;
    }
}
