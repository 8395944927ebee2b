package dormerix.game;

import dormerix.menu.Screen;

/**
 * A hint with a title: OK goes on to the next screen, Back to the other one.
 */
public final class HintScreen extends BackgroundDialog {
    private Screen next;
    private Screen back;

    /**
     * title is a text key, looked up in the current language; the hint text itself is not set
     * here.
     */
    public HintScreen(Screen next, Screen back, String title) {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, false);
        this.next = next;
        this.back = back;
        setTitle(GameController.textTable.lookup(OptionsMenu.languageIndex, title));
    }

    public final boolean onLeftCommand() {
        Screen.setCurrent(next);
        return true;
    }

    public final boolean onRightCommand() {
        Screen.setCurrent(back);
        return true;
    }
}
