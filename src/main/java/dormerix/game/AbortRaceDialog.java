/*
 * Confirmation dialog for leaving a race in progress. The right soft key ("No") goes back to the
 * pause menu. The left soft key ("Yes") ends the race and returns to the menus.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class AbortRaceDialog extends BackgroundDialog {

    public AbortRaceDialog() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - (FontConfig.dialogMargin * 2), FontConfig.dialogHeight, false);

        onExit();

        setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ABORT_GAME_HEADER")));

        setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ABORT_GAME_TEXT"));

        setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_YES"),
                ObjectsCache.sbCancel, ObjectsCache.sbCancelSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_NO"));
    }

    public final boolean onRightCommand() {
        Screen.setCurrent(new PauseMenu());
        return true;
    }

    public final boolean onLeftCommand() {
        // Progress is saved only when TournamentMenu.choice is 2. MainMenu sets that value when
        // the tournament is started, so a free race (choice 1) is dropped without saving.
        if (TournamentMenu.choice == 2) {
            RaceState.saveGame();
        }

        // The scene is exited first, then the current screen is cleared, and only then is control
        // handed back to the controller's menu.
        GameController.getScene().exit();

        Screen.setCurrent(null);
        GameController.getInstance().returnToMenu();

        return true;
    }
}
