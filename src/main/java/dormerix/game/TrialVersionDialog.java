/*
 * Dialog saying a feature is not available in the trial. Its only soft key, Back on the right,
 * returns to a new MainMenu.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class TrialVersionDialog extends BackgroundDialog {

    public TrialVersionDialog() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - (FontConfig.dialogMargin * 2), FontConfig.dialogHeight, false);

        onExit();

        setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_TRIAL_VERSION")));

        setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_NOT_AVAILABLE_IN_TRIAL"));

        setSoftKeys(null, null, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);

    }

    public final boolean onRightCommand() {
        Screen.setCurrent(new MainMenu());
        return true;
    }

    /**
     * No left soft key is set, so the left command is reported as unhandled.
     */
    public final boolean onLeftCommand() {
        return false;
    }

}
