package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class CreditsScreen extends BackgroundDialog {
    public CreditsScreen() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, true);
        this.onExit();
        this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_CREDITS")));
        String text = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_GAME_TITLE");
        text = text + '\u00ff';
        text = text + GameController.textTable.lookup(OptionsMenu.languageIndex, "GAME_VERSION");
        // Only the version string passes through primaryFont.mapText; the looked-up texts are used
        // as stored.
        text = text + GameController.primaryFont.mapText(GameController.version);
        text = text + '\u00ff';
        this.setText(text + GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CREDITS_TEXT"));
        this.setSoftKeys(null, null, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        this.autoScroll = true;
    }

    /**
     * Back is the right soft key, so leaving the screen happens here, and returning true reports
     * the key as handled.
     */
    public final boolean onRightCommand() {
        Screen.setCurrent(new HelpMenu());
        return true;
    }

    public final boolean onLeftCommand() {
        return false;
    }
}
