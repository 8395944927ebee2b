/*
 * Drives the free race and tournament screens through Ui and Phone, which tap buttons by command
 * id and press the soft keys. Each step asserts which Screen is current, and the tests read or set
 * the game's static state (RaceState.gameMode, Career.cash, Career.season,
 * BestResultsStore.unlocked) directly. That state outlives each test, so every test starts from
 * Phone.toMainMenu, and the test that changes the season restores it in finally. The garage test
 * checks the drawn upgrade bars by painting frames into an offscreen image and counting the fill
 * pixels in one column.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import dormerix.game.BestResultsStore;
import dormerix.game.CarSelectScreen;
import dormerix.game.Career;
import dormerix.game.CareerStateScreen;
import dormerix.game.ChampionshipMenu;
import dormerix.game.CityEventMenu;
import dormerix.game.CitySelectMenu;
import dormerix.game.ConfirmDialog;
import dormerix.game.GarageScreen;
import dormerix.game.GameController;
import dormerix.game.LoadingScreen;
import dormerix.game.MainMenu;
import dormerix.game.TournamentMenu;
import dormerix.game.NameEntryScreen;
import dormerix.game.NameInputDialog;
import dormerix.game.RaceSelectScreen;
import dormerix.game.RaceState;
import dormerix.graphics.GraphicsUtil;
import dormerix.menu.Screen;

public class TournamentJobsTest {

    /**
     * isInstance lets subclasses pass, and the message names the screen actually shown when the
     * check fails.
     */
    private static void assertOn(Class<?> screen) {
        assertTrue("on " + Screen.getCurrent(), screen.isInstance(Screen.getCurrent()));
    }

    /** Main menu, Tournament, new tournament, the default name, the first kart. */
    private static void toRaceSelect() throws Exception {
        Phone.toMainMenu();
        Ui.choose(1);
        Ui.choose(0);
        Phone.ok();
        Phone.ok();
        assertOn(RaceSelectScreen.class);
    }

    @Test
    public void freeRaceGoesFromCityToEventToLoadingAndBackToTheMenuWithoutTracks() throws Exception {
        Phone.toMainMenu();
        // Row 0 of the main menu is the free race.
        Ui.choose(0);
        assertOn(CitySelectMenu.class);
        Phone.ok();                 // the first city is open
        assertOn(CityEventMenu.class);
        // In these arrow menus, button 101 steps forward and button 100 steps back.
        Ui.tap(101);                // race -> time attack
        Phone.ok();
        assertOn(LoadingScreen.class);
        // Time attack is recorded as mode 1.
        assertEquals(1, RaceState.gameMode);
        assertEquals(0, CitySelectMenu.selectedCity);
        Phone.frame();              // paints "loading"
        Phone.frame();              // the track is not there
        assertOn(MainMenu.class);
    }

    @Test
    public void lockedCitiesOfferNoOkAndTheEventArrowsWrapToElimination() throws Exception {
        Phone.toMainMenu();
        Ui.choose(0);
        Ui.tap(101);                // second city: locked on a new phone
        // With no left command on a locked city, the OK press that follows must leave the city
        // menu as it is.
        assertNull(Ui.command(Screen.CMD_LEFT));
        Phone.ok();
        assertOn(CitySelectMenu.class);

        // Setting index 3 opens the second city, which the later check reports as selectedCity 1,
        // so the index here is not the city number.
        BestResultsStore.unlocked[3] = true;
        // Leaving the city and returning to it is followed by the OK command being present.
        Ui.tap(100);
        Ui.tap(101);
        assertNotNull(Ui.command(Screen.CMD_LEFT));
        Phone.ok();
        assertOn(CityEventMenu.class);
        Ui.tap(100);                // race <- elimination
        Phone.ok();
        // Elimination is recorded as mode 2 for the second city.
        assertEquals(1, CitySelectMenu.selectedCity);
        assertEquals(2, RaceState.gameMode);
    }

    @Test
    public void newTournamentTakesANameFromTheKeyboardRefusingAnEmptyOne() throws Exception {
        Phone.toMainMenu();
        Ui.choose(1);
        // With no saved tournament and season 0, the tournament menu offers only one row.
        assertEquals(Arrays.asList(Ui.text("TID_NEW_TOURNAMENT")), Ui.rows());
        Ui.choose(0);
        assertOn(NameEntryScreen.class);
        Ui.tap(1027);               // the last key: the first press clears the default name
        Phone.ok();
        // OK with the name emptied opens a dialog instead of the kart screen, and the next OK
        // returns to the keyboard.
        assertOn(NameInputDialog.class);
        Phone.ok();
        assertOn(NameEntryScreen.class);
        Thread.sleep(410);          // the keyboard takes one key in 400 ms
        Ui.tap(1000);               // A
        Thread.sleep(410);
        Ui.tap(1008);               // I
        Phone.ok();
        assertOn(CarSelectScreen.class);
        // playerName holds the font-mapped form, so the expected value goes through mapText too.
        assertEquals(GameController.primaryFont.mapText("AI"), NameEntryScreen.playerName);
    }

    @Test
    public void lockedKartsCannotBeTakenAndRaceSelectTabsOpenGarageCareerAndRace() throws Exception {
        Phone.toMainMenu();
        Ui.choose(1);
        Ui.choose(0);
        Phone.ok();
        Ui.tap(101);                // second kart: locked in the first season
        assertNull(Ui.command(Screen.CMD_LEFT));
        Phone.ok();
        assertOn(CarSelectScreen.class);
        // Button 100 steps back to the first kart, which is open.
        Ui.tap(100);
        Phone.ok();
        assertOn(RaceSelectScreen.class);

        // On the race select screen, button 101 opens the garage and 102 the career screen.
        Ui.tap(101);
        assertOn(GarageScreen.class);
        Phone.back();
        Ui.tap(102);
        assertOn(CareerStateScreen.class);
        Phone.ok();                 // back to the race select, the tournament saved
        assertOn(RaceSelectScreen.class);
        assertTrue(RaceState.hasSavedGame());
        Phone.ok();                 // the race tab is selected
        assertOn(LoadingScreen.class);
        Phone.frame();
        Phone.frame();
        assertOn(MainMenu.class);
    }

    @Test
    public void aSavedTournamentCanBeContinuedAndANewOneAsksBeforeResetting() throws Exception {
        toRaceSelect();
        // The cash is set before the save, and then cleared after it, so the 300 seen after
        // Continue can only come from the saved tournament.
        Career.cash = 300;
        Ui.tap(102);
        Phone.ok();                 // saves
        Career.cash = 0;
        // Each back steps out one screen: kart, name, then the tournament menu.
        Phone.back();
        Phone.back();
        Phone.back();
        assertOn(TournamentMenu.class);
        // With a save present, Continue comes first and New tournament second.
        assertEquals(Arrays.asList(Ui.text("TID_CONTINUE"), Ui.text("TID_NEW_TOURNAMENT")), Ui.rows());
        Ui.choose(0);
        assertOn(RaceSelectScreen.class);
        assertEquals(300, Career.cash);

        Phone.back();
        Phone.back();
        Phone.back();
        Ui.choose(1);
        // Choosing New tournament while a save exists opens this screen first, and back cancels it
        // without a reset.
        assertOn(ChampionshipMenu.class);
        Phone.back();
        assertOn(TournamentMenu.class);
        Ui.choose(1);
        // Confirming here resets the career, which the cash of 0 afterwards shows.
        Phone.ok();
        assertOn(NameEntryScreen.class);
        assertEquals(0, Career.cash);
    }

    @Test
    public void afterASeasonContinueOffersTheKartsAndNewTournamentStillStartsOne() throws Exception {
        Phone.toMainMenu();
        Career.season = 1;          // as the end of the first career leaves it
        try {
            Ui.choose(1);
            // With season 1, both rows appear even though no tournament has been saved.
            assertEquals(Arrays.asList(Ui.text("TID_CONTINUE"), Ui.text("TID_NEW_TOURNAMENT")), Ui.rows());
            Ui.choose(1);
            // New tournament goes straight to name entry here, with no prompt, because nothing is
            // saved yet.
            assertOn(NameEntryScreen.class);
            Phone.back();
            Ui.choose(0);
            assertOn(CarSelectScreen.class);
            Phone.ok();
            Ui.tap(102);
            Phone.ok();             // saves
            Phone.back();
            Phone.back();
            Phone.back();
            // With both a save and a finished season, the menu shows three rows; row 2 is New
            // tournament, which now asks first.
            assertEquals(3, Ui.rows().size());
            Ui.choose(0);           // the saved tournament, with the new kart to choose
            assertOn(CarSelectScreen.class);
            Phone.back();
            Phone.back();
            Ui.choose(2);
            assertOn(ChampionshipMenu.class);
        } finally {
            Career.season = 0;      // the other tests play the first season
            Career.newGame();
        }
    }

    /** Pixels of the garage bars' fill colour in column x of a frame. */
    private static int barFill(int x) {
        // Pointing GraphicsUtil at the image's Graphics makes the following frames paint into this
        // 640x360 image.
        Image shot = Image.createImage(640, 360);
        GraphicsUtil.setGraphics(shot.getGraphics());
        Phone.frame();              // the bars take their values at the end of the first paint
        Phone.frame();
        int[] column = new int[360];
        // A scan length of 1 reads a one-pixel-wide column of all 360 rows at x into the array.
        shot.getRGB(column, 0, 1, x, 0, 1, 360);
        int n = 0;
        for (int rgb : column) {
            // The alpha byte is masked off, so only the RGB value is compared with the fill
            // colour.
            n += (rgb & 0xFFFFFF) == 0x4A7A9A ? 1 : 0;
        }
        return n;
    }

    @Test
    public void garageSellsUpgradesForCashUntilTheMoneyOrTheUpgradesRunOut() throws Exception {
        toRaceSelect();
        Ui.tap(101);
        // the 200 px speed bar from x 320: speed 0.5 is (0.5 - 0.3) * 250 = 49 of 100
        assertEquals(16, barFill(320 + 97));
        assertEquals(0, barFill(320 + 99));
        Career.cash = 200;
        Phone.ok();                 // speed, first tier: 150
        assertOn(ConfirmDialog.class);
        // The 150 is taken before the confirmation shows: 200 - 150 = 50.
        assertEquals(50, Career.cash);
        Phone.ok();
        assertOn(GarageScreen.class);
        Phone.ok();                 // second tier: 150
        assertEquals(Ui.text("ID_NO_MONEY").replace("\u00ff", ""), Ui.shownText());
        assertEquals(50, Career.cash);
        // After one tier bought the level reads 0, and the failed purchase did not change it.
        assertEquals(0, Career.getDriver(0).upgradeLevels[0]);

        Phone.ok();
        Career.cash = 1000;
        // Each purchase takes one OK to buy and one to close the confirmation. Tiers two and three
        // cost 150 + 200, and 1000 - 350 = 650.
        Phone.ok();
        Phone.ok();
        Phone.ok();
        Phone.ok();
        assertEquals(2, Career.getDriver(0).upgradeLevels[0]);
        assertEquals(650, Career.cash);
        Phone.ok();
        // With every speed tier bought, OK shows this message and charges nothing.
        assertEquals(Ui.text("ID_NO_MORE_UPGRADES").replace("\u00ff", ""), Ui.shownText());
        assertEquals(650, Career.cash);

        Phone.ok();
        Ui.tap(101);                // the acceleration row: 200
        Phone.ok();
        assertEquals(0, Career.getDriver(0).upgradeLevels[1]);
        // The first acceleration tier costs 200: 650 - 200 = 450, and its level reads 0 as the
        // first speed tier did.
        assertEquals(450, Career.cash);
    }
}
