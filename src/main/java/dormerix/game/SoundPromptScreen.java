/*
 * Prompt screen asking whether to enable music. OK turns music on and Cancel turns it off, and
 * either choice then opens LogoScreen.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.menu.Screen;
import java.util.Vector;

public final class SoundPromptScreen extends BorderedScreen {

   private Vector soundLines = new Vector();

    private static void openNextScreen() {
        Screen.setCurrent(new LogoScreen());
    }

    public SoundPromptScreen() {
        // The strips and the cash readout are all off, so only the BackgroundScreen backdrop and
        // header image are drawn behind the text.
        showFooter = false;
        showTopBar = false;
        showMiddleBar = false;

        setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbCancel, ObjectsCache.sbCancelSelected);

        // The prompt text is split on '+' and wrapped to the screen width once, at construction.
        // The resulting lines are redrawn on every paint.
        soundLines = GameUtil.splitAndWrap(GameController.textTable.lookup(OptionsMenu.languageIndex, "SPLASH_ENABLESOUND"), "+", GameController.screenWidth, 0);
    }

    public final void paintContent() {
        int lineHeight = GameController.primaryFont.getLineHeight();

        for (int i = 0; i < soundLines.size(); i++) {
            // Lines start at mid-screen and are one line height apart, centred on width / 2. For
            // example, three lines with a 16-pixel line height on a 320-high screen are drawn at y
            // = 160, 176 and 192.
            GameUtil.drawString((String) soundLines.elementAt(i), width >> 1, GameController.screenHeight / 2 + i * lineHeight, 3, 0);
        }
    }

    public final boolean onLeftCommand() {
        GameController.audio.enableMusic();
        openNextScreen();
        return true;
    }

    public final boolean onRightCommand() {
        GameController.audio.disableMusic();
        openNextScreen();
        return true;
    }
}
