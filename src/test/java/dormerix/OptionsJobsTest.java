/*
 * Checks the options menu, reached from the main menu's third row. Its first row toggles the
 * music, its second steps through six languages, and its third asks before deleting the record
 * stores and resetting the career. Each test boots through Phone.toMainMenu, so the stores start
 * empty and the music starts off.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import dormerix.core.StringTable;
import dormerix.game.BestResultsStore;
import dormerix.game.Career;
import dormerix.game.GameController;
import dormerix.game.MainMenu;
import dormerix.game.OptionsMenu;
import dormerix.game.RaceState;
import dormerix.game.ResetAppMenu;
import dormerix.menu.Screen;

public class OptionsJobsTest {

    @Test
    public void optionsCyclesTheSixLanguagesAndTheTextsFollow() throws Exception {
        Phone.toMainMenu();
        Ui.choose(2);
        int first = OptionsMenu.languageIndex;
        String firstLabel = Ui.label(1000);
        // Six steps of (first + i) % 6 visit every language once and end where they began; from 4,
        // for example, the indices run 5, 0, 1, 2, 3, 4.
        for (int i = 1; i <= 6; i++) {
            Ui.choose(1);
            int language = (first + i) % 6;
            assertEquals(language, OptionsMenu.languageIndex);
            assertEquals(table(language).lookup(language, "TID_OPTIONS_SOUND_OFF"), Ui.label(1000));
        }
        assertEquals(firstLabel, Ui.label(1000));

        // A seventh step leaves the language one past the first, and the main menu's Quit row (id
        // 1004) must then show that language's text.
        Ui.choose(1);               // the next language, then back to the main menu
        Phone.back();
        assertTrue(Screen.getCurrent() instanceof MainMenu);
        String quit = table((first + 1) % 6).lookup(0, "TID_QUIT");
        assertEquals(quit, Ui.label(1004));
        assertFalse(quit.equals(table(first).lookup(0, "TID_QUIT")));
    }

    /**
     * Loads the game's text table for one language, the reference that the labels are compared
     * with.
     */
    private static StringTable table(int language) {
        return StringTable.load("/gameTexts.EEE", language);
    }

    @Test
    public void optionsTogglesTheMusic() throws Exception {
        Phone.toMainMenu();         // the prompt was answered No
        Ui.choose(2);
        assertEquals(Ui.text("TID_OPTIONS_SOUND_OFF"), Ui.label(1000));
        Ui.choose(0);               // on: in the menus this also starts the menu track (no device here: silent)
        assertTrue(GameController.audio.isMusicEnabled());
        assertEquals(Ui.text("TID_OPTIONS_SOUND_ON"), Ui.label(1000));
        Ui.choose(0);
        assertFalse(GameController.audio.isMusicEnabled());
        assertEquals(Ui.text("TID_OPTIONS_SOUND_OFF"), Ui.label(1000));
    }

    @Test
    public void resetApplicationDataAsksThenDeletesTheStoresAndResetsTheCareer() throws Exception {
        Phone.toMainMenu();
        // Writes all three stores so that the reset has each one to delete; the cash and the
        // career unlock show whether the career gets reset.
        OptionsMenu.saveConfig();
        RaceState.saveGame();
        BestResultsStore.unlocked[3] = true;
        GameController.bestResults.save();
        Career.cash = 500;
        Career.unlock(1);
        Ui.choose(2);
        // Options is row 2 of the main menu, and reset is row 2 of Options.
        Ui.choose(2);
        assertTrue(Screen.getCurrent() instanceof ResetAppMenu);
        Phone.back();               // No
        assertTrue(Screen.getCurrent() instanceof OptionsMenu);
        assertEquals(new HashSet<String>(Arrays.asList("Configuration", "GameState", "BestResults")),
                new HashSet<String>(Ui.stores()));
        assertEquals(500, Career.cash);

        Ui.choose(2);
        Phone.ok();                 // Yes
        assertTrue(Screen.getCurrent() instanceof OptionsMenu);
        // After Yes only BestResults exists again, rebuilt with defaults: the first entry
        // unlocked, the fourth not.
        assertEquals(Arrays.asList("BestResults"), Ui.stores()); // written again, with nothing unlocked
        GameController.bestResults.load();
        assertFalse(BestResultsStore.unlocked[3]);
        assertTrue(BestResultsStore.unlocked[0]);
        assertEquals(0, Career.cash);
        assertFalse(Career.isUnlocked(1));
        assertFalse(RaceState.hasSavedGame());
    }
}
