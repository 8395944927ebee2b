/*
 * Scrolling message dialog with a single OK key. The left soft key switches to a stored next
 * screen, and the right key is left unhandled.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class ConfirmDialog extends BackgroundDialog {

    private Screen nextScreen;

    public ConfirmDialog() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - (FontConfig.dialogMargin * 2), FontConfig.dialogHeight, true);

        onExit();

        setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, null, null);
        autoScroll = true;

        // The no-argument form sets no header or text, and it always continues to a new MainMenu.
        nextScreen = new MainMenu();
    }

    public ConfirmDialog(String header, String text, Screen next) {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - (FontConfig.dialogMargin * 2), FontConfig.dialogHeight, true);

        onExit();

        setHeader(new Banner(header));
        setText(text);
        setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, null, null);
        autoScroll = true;

        nextScreen = next;
    }

    /**
     * Returns false so the right key is reported as unhandled. No right soft key image is set.
     */
    public final boolean onRightCommand() {
        return false;
    }

    public final boolean onLeftCommand() {
        Screen.setCurrent(nextScreen);
        return true;
    }
}
