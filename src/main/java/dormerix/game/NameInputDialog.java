/*
 * Message dialog shown over a parent screen, telling the player that an empty name is not allowed.
 * It has only an OK soft key and signals completion through the inherited finished flag instead of
 * calling Screen.setCurrent.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class NameInputDialog extends BackgroundDialog {

    public NameInputDialog(boolean simple, int character, boolean sound, Screen parent) {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - (FontConfig.dialogMargin * 2), FontConfig.dialogHeight, false, 0, false, parent);

        onExit();

        setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_INFO")));

        setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_NO_EMPTY_NAME_ALLOWED"));

        setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, null, null);
    }

    /**
     * OK sets finished and reports the key as handled only when a parent screen exists. Without a
     * parent it returns false.
     */
    public final boolean onLeftCommand() {
        if (parent != null) {
            finished = true;
            return true;
        } else {
            return false;
        }
    }

    public final boolean onRightCommand() {
        return false;
    }
}
