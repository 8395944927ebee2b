/*
 * Shows a trial-expired dialog with a header and text looked up for the current language. Its only
 * key is OK, which opens FullVersionDialog.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class TrialExpiredScreen extends BackgroundDialog {
    public TrialExpiredScreen() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, false);
        this.onExit();
        this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_TRIAL_EXPIRED_HEADER")));
        this.setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_TRIAL_EXPIRED_TEXT"));
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, null, null);
    }

    /**
     * OK is the left soft key; no right key is set, so this is the only way out.
     */
    public final boolean onLeftCommand() {
        Screen.setCurrent(new FullVersionDialog());
        return true;
    }
}
