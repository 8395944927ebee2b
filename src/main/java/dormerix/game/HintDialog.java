/*
 * Shows one hint, picked by index from a fixed list of text keys, on a screen built with the given
 * next and back screens and a title, with OK and back soft keys.
 */
package dormerix.game;

import dormerix.menu.Screen;
import dormerix.menu.TextScreen;

public final class HintDialog extends BackgroundScreen {
    /**
     * Index of the single-race entry in the key list below.
     */
    public static int singleRaceHint = 5;
    /**
     * Holds 33 keys, so valid hint indices run from 0 to 32; a negative or larger index throws
     * before the screen is made current.
     */
    private static String[] hintKeys = new String[]{"ID_HINT_HOTSEAT", "ID_HINT_ENTER_CHAMPIONSHIPS", "ID_HINT_ENTER_CAREER_SCREEN", "ID_HINT_ENTER_GARAGE", "ID_HINT_MULTIPLAYER", "ID_HINT_ENTER_SINGLE_RACE", "ID_HINT_ENTER_TIME_ATTACK", "ID_HINT_LOCAL_RESULTS", "ID_HINT_WORLD_RESULTS", "ID_HINT_ENTER_SYNCHRONIZATION", "ID_HINT_END_OF_CHAMPIONSHIPS", "ID_GAME_OVER", "ID_HINT_START_LEAGUE1", "ID_HINT_START_LEAGUE2", "ID_HINT_START_LEAGUE3", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2", "ID_HINT_FAILED_TO_PROMOTE", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B", "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B", "ID_HINT_FAILED_CHAMPIONSHIPS", "ID_HINT_GOLD_IN_CHAMPIONSHIPS", "ID_HINT_NOT_IN_DEMO", "ID_HINT_QUALIFICATIONS", "ID_HINT_SPONSORED_KART1", "ID_HINT_SPONSORED_KART2", "ID_HINT_SILVER_IN_CHAMPIONSHIPS", "ID_HINT_BRONZE_IN_CHAMPIONSHIPS", "ID_HINT_NO_TROPHY_IN_CHAMPIONSHIPS", "ID_HINT_WATCH_YOUR_TYRES", "ID_HINT_WATCH_YOUR_DAMAGES", "ID_HINT_YOU_DESTROYED_CAR", "ID_HINT_YOUR_TYRES_EXPLODED"};

    /**
     * The hint text is looked up in the current language at call time, so a language change takes
     * effect on the next hint shown.
     */
    public static void showHint(Screen next, Screen back, int hintIndex, String title) {
        TextScreen dialog = new HintScreen(next, back, title);
        dialog.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        dialog.onExit();
        dialog.disableBorder(false);
        dialog.setText(GameController.textTable.lookup(OptionsMenu.languageIndex, hintKeys[hintIndex]));
        Screen.setCurrent(dialog);
    }
}
