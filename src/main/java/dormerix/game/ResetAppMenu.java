/*
 * Yes/No dialog that erases all saved data. Yes deletes five record stores, starts a fresh career,
 * clears the in-memory best results and returns to options, while No returns to options unchanged.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;
import dormerix.system.RecordStore2;

public final class ResetAppMenu extends BackgroundDialog {

    public ResetAppMenu() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, false);
        this.onExit();
        this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "OPTIONS_RESETAPP_DATA")));
        this.setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "RESET_APPLICATION_TB"));
        this.setSoftKeysWithText(ObjectsCache.sbOk, ObjectsCache.sbOkSelected,
                GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_YES"),
                ObjectsCache.sbCancel, ObjectsCache.sbCancelSelected,
                GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_NO"));
    }

    public boolean onRightCommand() {
        Screen.setCurrent(new OptionsMenu());
        return true;
    }

    public boolean onLeftCommand() {
        // Deleting the stores leaves the career and best results already in memory as they were.
        // The two resets that follow bring those in line with the empty storage.
        RecordStore2.deleteStore("BestResults");
        RecordStore2.deleteStore("Configuration");
        RecordStore2.deleteStore("Replays");
        RecordStore2.deleteStore("GameState");
        RecordStore2.deleteStore("Achievements");

        Career.newGame();
        GameController.bestResults.reset();
        Screen.setCurrent(new OptionsMenu());
        return true;
    }
}
