/*
 * Tests trial mode. Before each test, application properties turn the trial on, the static trial
 * flags are cleared, and the main menu is rebuilt from them. The tests check the extra menu rows,
 * the blocked tournament, and the buy and upsell dialogs, whose URLs are read from the requests
 * Emulator records. They also check that the last trial race or the run-down timer leaves the
 * trial row showing the expired screen.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import dormerix.game.BuyFullDialog;
import dormerix.game.CarSelectScreen;
import dormerix.game.CityEventMenu;
import dormerix.game.FullVersionDialog;
import dormerix.game.GameController;
import dormerix.game.HintScreen;
import dormerix.game.MainMenu;
import dormerix.game.TrialExpiredScreen;
import dormerix.game.TrialInfoScreen;
import dormerix.game.TrialVersionDialog;
import dormerix.game.UpsellDialog;
import dormerix.menu.Screen;

/* the descriptor enables the trial; main menu rows: 0 get full version, 1 trial (free race), 2 tournament */
public class TrialJobsTest {
    /**
     * Both addresses are only compared with the platform requests the dialogs make.
     */
    private static final String DEMO_URL = "http://shop.example/kart-full";
    private static final String UPSELL_URL = "http://shop.example/kart-2";

    private static void assertOn(Class<?> screen) {
        assertTrue("on " + Screen.getCurrent(), screen.isInstance(Screen.getCurrent()));
    }

    @Before
    public void descriptorEnablesTheTrial() throws Exception {
        Emulator.setAppProperty("DemoEnabled", "true");
        Emulator.setAppProperty("DemoURL", DEMO_URL);
        Emulator.setAppProperty("UpsellEnabled", "false");
        Emulator.setAppProperty("UpsellURL", UPSELL_URL);
        // These static flags outlive a test, and some tests set them, so each test starts with
        // them cleared.
        GameController.demoEnded = false;
        GameController.demoLimited = false;
        GameController.demoTimerEnabled = false;
        // The main menu is entered after the properties are set, and a test that changes a
        // property enters it again to see the change.
        Phone.toMainMenu();
    }

    @Test
    public void mainMenuAddsGetFullVersionAndUpsellItems() throws Exception {
        assertEquals(Arrays.asList(Ui.text("ID_DEMO_VERSION"), Ui.text("ID_TRIAL_INFO_HEADER"), Ui.text("TID_TOURNAMENT"),
                Ui.text("TID_OPTIONS"), Ui.text("TID_HELP"), Ui.text("TID_QUIT")), Ui.rows());
        Emulator.setAppProperty("UpsellEnabled", "true");
        Phone.toMainMenu();
        // The upsell row is inserted at index 2, moving Tournament down to row 3.
        assertEquals(Arrays.asList(Ui.text("ID_DEMO_VERSION"), Ui.text("ID_TRIAL_INFO_HEADER"), Ui.text("ID_UPSELL_GAME"),
                Ui.text("TID_TOURNAMENT"), Ui.text("TID_OPTIONS"), Ui.text("TID_HELP"), Ui.text("TID_QUIT")), Ui.rows());
    }

    @Test
    public void theTournamentIsNotAvailableInTheTrial() {
        Ui.choose(2);
        assertOn(TrialVersionDialog.class);
        // The dialog offers no left command, so back is the only way out.
        assertNull(Ui.command(Screen.CMD_LEFT));
        Phone.back();
        assertOn(MainMenu.class);
    }

    @Test
    public void getFullVersionNoGoesBackAndYesBuysThroughTheDemoUrl() {
        Ui.choose(0);
        assertOn(FullVersionDialog.class);
        // No holds the focus when the dialog opens.
        assertTrue("No has the focus", Ui.command(200).isSelected());
        assertFalse("Yes has no focus", Ui.command(201).isSelected());
        Ui.tap(200);                // No
        assertOn(MainMenu.class);
        Ui.choose(0);
        Ui.tap(201);                // Yes
        assertOn(BuyFullDialog.class);
        Phone.ok();
        // The most recent platform request must be the DemoURL property's value.
        assertEquals(DEMO_URL, Emulator.platformRequests.get(Emulator.platformRequests.size() - 1));
        assertOn(MainMenu.class);   // the phone did not have to close the MIDlet
    }

    @Test
    public void upsellOkRequestsTheUpsellUrl() throws Exception {
        Emulator.setAppProperty("UpsellEnabled", "true");
        Phone.toMainMenu();
        // With upsell on, row 2 is the upsell item rather than the tournament.
        Ui.choose(2);
        assertOn(UpsellDialog.class);
        Phone.ok();
        assertEquals(UPSELL_URL, Emulator.platformRequests.get(Emulator.platformRequests.size() - 1));
        assertOn(MainMenu.class);
    }

    @Test
    public void theTrialRaceGoesThroughTheInfoAndTheLastOneEndsTheTrial() {
        GameController.demoLimited = true;
        // One race is left, so finishing this race uses up the trial.
        GameController.demoCountLeft = 1;
        Ui.choose(1);
        assertOn(TrialInfoScreen.class);
        Phone.ok();
        assertOn(HintScreen.class);
        Phone.ok();
        assertOn(CarSelectScreen.class);
        Phone.ok();
        Phone.ok();
        assertOn(CityEventMenu.class);
        Phone.ok();
        Phone.frame();
        Phone.frame();              // no track here: the race ends at once
        // Finishing the race lowered the count from 1 to 0 and ended the trial.
        assertEquals(0, GameController.demoCountLeft);
        assertOn(TrialExpiredScreen.class);
        Phone.ok();
        assertOn(FullVersionDialog.class);
        Phone.back();
        Ui.choose(1);
        // Once the trial has ended, the trial row goes straight to the expired screen instead of
        // the info screen.
        assertOn(TrialExpiredScreen.class);
    }

    @Test
    public void theTrialTimeRunsDownToExpiry() throws Exception {
        GameController.demoTimerEnabled = true;
        // The 80 ms pause between two frames exceeds the 60 left, and the count ends at 0 rather
        // than below it.
        GameController.demoTimeLeft = 60;
        Phone.frame();
        Thread.sleep(80);
        Phone.frame();
        assertEquals(0, GameController.demoTimeLeft);
        assertTrue(GameController.demoEnded);
        Ui.choose(1);
        assertOn(TrialExpiredScreen.class);
    }
}
