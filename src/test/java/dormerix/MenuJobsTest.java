/*
 * Drives the menus of a booted game through the Phone and Ui helpers (taps, soft keys and single
 * frames) and checks which screen is current and what the shared static state holds. Each test
 * starts from Phone.boot(false) or Phone.toMainMenu, and both clear the record stores first, so no
 * settings carry over from earlier runs. Static fields such as OptionsMenu.languageIndex and
 * BestResultsStore.unlocked are set and read directly. Rows are reached by command id, with 1000
 * for the first row, or by row index through Ui.choose.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import dormerix.game.AbortGameDialog;
import dormerix.game.BestResultsStore;
import dormerix.game.CitySelectMenu;
import dormerix.game.CreditsScreen;
import dormerix.game.GameController;
import dormerix.game.HelpMenu;
import dormerix.game.HelpTopics;
import dormerix.game.LogoScreen;
import dormerix.game.MainMenu;
import dormerix.game.TournamentMenu;
import dormerix.game.OptionsMenu;
import dormerix.game.SoundPromptScreen;
import dormerix.menu.Screen;

public class MenuJobsTest {

    /** From the sound prompt (answered No) through the logo and the splash to the main menu. */
    private static void promptNoToMainMenu() {
        // Same walk as the end of Phone.toMainMenu: the right soft key answers No, advancing the
        // logo by 4 seconds ends it, and two frames let the splash paint and then load.
        Phone.back();
        Screen.getCurrent().advance(4f);
        Phone.frame();
        Phone.frame();
    }

    private static void assertOn(Class<?> screen) {
        assertTrue("on " + Screen.getCurrent(), screen.isInstance(Screen.getCurrent()));
    }

    @Test
    public void theLanguagePickedOnFirstRunGivesTheMenuTexts() throws Exception {
        Phone.boot(false);
        // Read before the language changes, so the German label can be shown to differ from it.
        String englishOptions = Ui.text("TID_OPTIONS");
        Ui.tap(1001);               // Deutsch: the language menu takes a row at once
        assertOn(SoundPromptScreen.class);
        // Row id 1001 is the second row, so the index becomes 1.
        assertEquals(1, OptionsMenu.languageIndex);
        promptNoToMainMenu();
        assertOn(MainMenu.class);
        assertEquals(Ui.text("TID_OPTIONS"), Ui.label(1002));
        assertNotEquals(englishOptions, Ui.label(1002));
    }

    @Test
    public void theSoundPromptTurnsTheMusicOnOrOff() throws Exception {
        Phone.boot(false);
        Ui.tap(1000);
        Phone.ok();
        assertTrue(GameController.audio.isMusicEnabled());
        assertOn(LogoScreen.class);

        // A second boot clears the stores again, so the prompt appears afresh and the Back answer
        // is not mixed with the earlier Yes.
        Phone.boot(false);
        Ui.tap(1000);
        Phone.back();
        assertFalse(GameController.audio.isMusicEnabled());
        assertOn(LogoScreen.class);
    }

    @Test
    public void mainMenuOffersFreeRaceTournamentOptionsHelpQuitEachWithItsScreen() throws Exception {
        Phone.toMainMenu();
        assertEquals(Arrays.asList(Ui.text("TID_FREE_RACE"), Ui.text("TID_TOURNAMENT"), Ui.text("TID_OPTIONS"),
                Ui.text("TID_HELP"), Ui.text("TID_QUIT")), Ui.rows());
        // On the main menu a tap only moves the focus; after two taps exactly one row, the last
        // one tapped, must be selected.
        Ui.tap(1002);
        Ui.tap(1003);
        for (int id = 1000; id < 1005; id++) {
            assertEquals("row " + id + " has the focus", id == 1003, Ui.command(id).isSelected());
        }
        // Kept in the row order checked above. Back on each screen, which on the quit dialog means
        // No, must return to the main menu.
        Class<?>[] opens = {CitySelectMenu.class, TournamentMenu.class, OptionsMenu.class, HelpMenu.class,
            AbortGameDialog.class};
        for (int i = 0; i < opens.length; i++) {
            Ui.choose(i);
            assertOn(opens[i]);
            Phone.back();
            assertOn(MainMenu.class);
        }
    }

    @Test
    public void demoAndUpsellItemsNeedTheirUrlsToo() throws Exception {
        Emulator.setAppProperty("DemoEnabled", "true");
        Emulator.setAppProperty("UpsellEnabled", "true");
        Phone.toMainMenu();
        // Only the two enable properties are set, so both flags stay off and the menu keeps its
        // five rows.
        assertFalse(GameController.demoEnabled || GameController.upsellEnabled);
        assertEquals(5, Ui.rows().size());
    }

    @Test
    public void helpShowsKeyOrTouchControlsTheGameModesAndCreditsWithTheVersion() throws Exception {
        Phone.toMainMenu();
        Ui.choose(3);
        // Set after Help opens but before the controls page, so the page picks its text when it is
        // opened.
        GameController.isTouchScreen = false;
        Ui.choose(0);
        assertEquals(Ui.text("TID_HELP_CONTROLS").replace("\u00ff", ""), Ui.shownText());
        Phone.back();
        assertOn(HelpMenu.class);
        GameController.isTouchScreen = true;
        Ui.choose(0);
        assertEquals(Ui.text("TID_HELP_CONTROLS_TS").replace("\u00ff", ""), Ui.shownText());
        Phone.back();

        Ui.choose(1);
        assertOn(HelpTopics.class);
        Ui.choose(1);
        assertEquals(Ui.text("TID_HELP_TEXT_TOURNAMENT").replace("\u00ff", ""), Ui.shownText());
        Phone.back();
        assertOn(HelpTopics.class);
        Phone.back();

        Ui.choose(2);
        assertOn(CreditsScreen.class);
        assertEquals("1.0.0", GameController.version);
        // The version is compared after primaryFont.mapText, the form in which the shown text
        // holds it.
        assertTrue(Ui.shownText().contains(GameController.primaryFont.mapText("1.0.0")));
        Phone.back();
        assertOn(HelpMenu.class);
    }

    @Test
    public void quitNoGoesBackAndYesSavesTheSettingsAndUnlocksAndEndsTheMidlet() throws Exception {
        Phone.toMainMenu();
        int destroyed = Emulator.destroyed;
        Ui.choose(4);
        Phone.back();
        assertOn(MainMenu.class);
        assertEquals(destroyed, Emulator.destroyed);
        // The No answer writes no store, and the boot cleared any earlier ones.
        assertTrue(Ui.stores().isEmpty());

        // Non-default values, so the stores written by Yes can be told apart from a fresh state.
        OptionsMenu.languageIndex = 2;
        BestResultsStore.unlocked[3] = true;
        Ui.choose(4);
        Phone.ok();
        assertEquals(destroyed + 1, Emulator.destroyed);

        assertTrue(Ui.stores().containsAll(Arrays.asList("Configuration", "BestResults")));
        // Cleared again before reloading, so the asserts below only pass if the values come from
        // the stores.
        OptionsMenu.languageIndex = 0;
        BestResultsStore.unlocked[3] = false;
        OptionsMenu.loadConfig();   // what the next run reads
        GameController.bestResults.load();
        assertEquals(2, OptionsMenu.languageIndex);
        assertTrue(BestResultsStore.unlocked[3]);
    }
}
