package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class AbortGameDialog extends BackgroundDialog {

    public AbortGameDialog() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, false);

        onExit();

        setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_QUIT")));
        setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ABORT_GAME_TEXT"));
        setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_YES"),
                ObjectsCache.sbCancel, ObjectsCache.sbCancelSelected, GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_NO"));
    }

    /**
     * The left soft key is labelled yes, so confirming quits the whole application.
     */
    public final boolean onLeftCommand() {
        GameController.quitApp();
        return true;
    }

    /**
     * The right soft key (no) opens a fresh main menu instead of returning to the game.
     */
    public final boolean onRightCommand() {
        Screen.setCurrent(new MainMenu());
        return true;
    }
}
