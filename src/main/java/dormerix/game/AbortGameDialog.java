package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class AbortGameDialog extends BaseDialog {

    public AbortGameDialog() {
        super(FontConfig.cursorSize, FontConfig.boxWidth, Game.screenWidth - 2 * FontConfig.cursorSize, FontConfig.boxHeight, false);

        initLayout();

        setHeader(new Banner(Game.textTable.getText(OptionsMenu.languageIndex, "ID_QUIT")));
        setText(Game.textTable.getText(OptionsMenu.languageIndex, "ABORT_GAME_TEXT"));
        setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, Game.textTable.getText(OptionsMenu.languageIndex, "ID_YES"),
                ObjectsCache.sbCancel, ObjectsCache.sbCancelSelected, Game.textTable.getText(OptionsMenu.languageIndex, "ID_NO"));
    }

    public final boolean onLeftCommand() {
        Game.quitApp();
        return true;
    }

    public final boolean onRightCommand() {
        Screen.setCurrent(new ShopScreen());
        return true;
    }
}
