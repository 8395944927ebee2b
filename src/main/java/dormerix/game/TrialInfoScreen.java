/*
 * Shows a dialog about the trial's limits. The base text is followed by the seconds left when the
 * demo timer is on, and by the remaining count when demoLimited is set, each with its label. OK
 * shows the single-race hint, given CarSelectScreen and MainMenu; Back goes straight to the main
 * menu.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class TrialInfoScreen extends BackgroundDialog {
    public TrialInfoScreen() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, false);
        this.onExit();
        this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_TRIAL_INFO_HEADER")));
        String text = GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_TRIAL_INFO_TEXT");
        if(GameController.demoTimerEnabled) {
            // demoTimeLeft is divided by 1000 with integer division, so 90500 becomes "+90 ".
            // Numbers and signs pass through mapText, while looked-up labels do not.
            text += GameController.primaryFont.mapText("+" + GameController.demoTimeLeft / 1000 + " ");
            text += GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_DEMO_TIME_LIMIT");
            text += GameController.primaryFont.mapText("+");
        }

        // Both blocks can be added, the time limit always coming first.
        if(GameController.demoLimited) {
            text += GameController.primaryFont.mapText("+" + GameController.demoCountLeft + " ");
            text += GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_DEMO_LEVEL_LIMIT");
            text += GameController.primaryFont.mapText("+");
        }

        this.setText(text);
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
    }

    public final boolean onLeftCommand() {
        HintDialog.showHint(new CarSelectScreen(), new MainMenu(), HintDialog.singleRaceHint, "ID_START");
        return true;
    }

    public final boolean onRightCommand() {
        Screen.setCurrent(new MainMenu());
        return true;
    }
}
