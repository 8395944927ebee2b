/*
 * Drives tournament races through the game's own screens and checks the career's rules: finish
 * order and prize cash, an elimination that pays only the kart left, the end of a season, upgrade
 * prices and limits, and the pause menu. The emulated game reaches its main menu once for the
 * class. Each test then starts a new career with no saved race, because game state is static and
 * would carry over. tournamentRace sets the career race and city before a race starts, as the race
 * select screen does.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.game.AbortRaceDialog;
import dormerix.game.Actor;
import dormerix.game.BestResultsStore;
import dormerix.game.Career;
import dormerix.game.CareerEndScreen;
import dormerix.game.CareerStateScreen;
import dormerix.game.CitySelectMenu;
import dormerix.game.Driver;
import dormerix.game.EliminationResultsScreen;
import dormerix.game.MainMenu;
import dormerix.game.PauseMenu;
import dormerix.game.RaceResultsScreen;
import dormerix.game.RaceSelectScreen;
import dormerix.game.RaceState;
import dormerix.game.ScoreTables;
import dormerix.menu.Screen;

/** Job 11 in a tournament: a race driven to its end, the career's cash, races, seasons and upgrades. */
public class CareerTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.toMainMenu();
    }

    @Before
    public void newCareer() {
        // A fresh career for each test, since the static career state survives from the test
        // before.
        Career.newGame();
        RaceState.deleteSavedGame();
    }

    /** Starts tournament race number race as the race select screen does. */
    private static RaceState tournamentRace(int race) throws Exception {
        Career.currentRace = race;
        // Three races to a city: race 7, for example, falls in city 7 / 3 = 2.
        CitySelectMenu.selectedCity = race / 3;
        return Track.race(RaceState.raceModes[race], 2);
    }

    @Test
    public void aTournamentRaceIsDrivenToTheFinishAndItsPlacePaysCashAndOpensTheNextRace() throws Exception {
        RaceState scene = tournamentRace(0);
        Actor p = RaceState.getPlayer();
        // At most 2000 steps of 0.05 s, which is 100 s of race, until the results screen appears.
        for (int i = 0; i < 2000 && !(Screen.getCurrent() instanceof RaceResultsScreen); i++) {
            Track.steer();
            scene.update(0.05f);
        }
        assertEquals(3, p.lap);
        // Updates go on after the player finishes, so the opponents can finish too.
        for (int i = 0; i < 2000 && !scene.isReady(); i++) {
            scene.update(0.05f);
        }
        long last = 0;
        for (int i = 0; i < 4; i++) {      // every kart finished, ranked by finish time
            Actor kart = (Actor) RaceState.entities.elementAt(i);
            assertEquals(3, kart.lap);
            // After the last lap lapStartTime holds the finish time, so strictly rising values
            // show the list is in finish order.
            assertTrue(kart.lapStartTime > last);
            last = kart.lapStartTime;
        }
        // The player's index in the ranked list is its place, 0 for first, and indexes the prize
        // table.
        int place = RaceState.entities.indexOf(p);

        Phone.ok();
        assertTrue(Screen.getCurrent() instanceof CareerStateScreen);
        // The career starts with no cash, so after one race its cash is exactly that place's
        // prize.
        assertEquals(ScoreTables.scoreSteps[place], Career.cash);
        Phone.ok();
        assertTrue(Screen.getCurrent() instanceof RaceSelectScreen);
        assertEquals(1, Career.currentRace);
        assertTrue(BestResultsStore.unlocked[1]);
        assertTrue(RaceState.hasSavedGame());

        Career.newGame();                   // a new tournament saves no place of the old one
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        Career.save(new DataOutputStream(saved));
        // The 18 ints of 4 bytes fill the last 72 bytes, so offset b.length - 72 reads race 0's
        // place; -1 means no place is kept.
        byte[] b = saved.toByteArray();
        // race 0's place: the first of the 18 ints that end the save
        assertEquals(-1, new DataInputStream(new ByteArrayInputStream(b, b.length - 72, 4)).readInt());
    }

    @Test
    public void eliminationPaysOnlyTheKartThatIsLeft() throws Exception {
        // Race 2 runs as an elimination, so its end shows EliminationResultsScreen.
        RaceState scene = tournamentRace(2);
        RaceState.entities.removeElement(RaceState.getPlayer());   // dropped as the last kart of a lap
        // A single update notices the player has gone and shows the elimination results.
        scene.update(0.05f);
        assertTrue(Screen.getCurrent() instanceof EliminationResultsScreen);
        Phone.ok();
        // The results and career screens are passed; the dropped player earned nothing.
        Phone.ok();
        assertEquals(0, Career.cash);

        scene = tournamentRace(2);
        Actor p = RaceState.getPlayer();
        // Finishing laps directly until lap reaches 3 marks the player finished without driving.
        while (p.lap < 3) {
            p.finishLap();
        }
        p.forwardSpeed = 0;
        scene.update(0.05f);
        assertTrue(Screen.getCurrent() instanceof EliminationResultsScreen);
        Phone.ok();
        assertTrue(Screen.getCurrent() instanceof CareerStateScreen);
        assertEquals(100, Career.cash);     // the 100 the screen shows, paid once
    }

    @Test
    public void theLastRaceEndsTheCareerAndTheNextSeasonUnlocksAKartAndEveryTrack() throws Exception {
        // Race 17 is the last of the 18, so winning it ends the career's season.
        RaceState scene = tournamentRace(17);
        Actor p = RaceState.getPlayer();
        while (p.lap < 3) {
            p.finishLap();
        }
        p.forwardSpeed = 0;
        scene.update(0.05f);
        RaceState.saveGame();               // as after the earlier races
        Phone.ok();                         // elimination won
        Phone.ok();                         // career cash
        assertTrue(Screen.getCurrent() instanceof CareerEndScreen);
        assertFalse(Career.isUnlocked(1));
        Phone.ok();
        assertTrue(Screen.getCurrent() instanceof MainMenu);
        assertEquals(1, Career.season);
        // The new season opens kart 1, starts again at race 0 with no cash, unlocks all 18 tracks
        // and drops the saved race.
        assertTrue(Career.isUnlocked(1));
        assertEquals(0, Career.currentRace);
        assertEquals(0, Career.cash);
        for (int i = 0; i < 18; i++) {
            assertTrue(BestResultsStore.unlocked[i]);
        }
        assertFalse(RaceState.hasSavedGame());
    }

    @Test
    public void anUpgradeCostsItsPriceAndIsRefusedWithoutTheMoneyOrPastTheLastLevel() {
        Driver kart = Career.getDriver(0);
        float speed = kart.speed;
        // buyUpgrade returns the level bought, -2 when cash is short and -1 past the last level.
        Career.cash = 149;
        assertEquals(-2, Career.buyUpgrade(0, 0, false));   // speed level 0 costs 150
        assertEquals(149, Career.cash);
        assertEquals(-1, kart.upgradeLevels[0]);
        Career.cash = 150;
        assertEquals(0, Career.buyUpgrade(0, 0, false));
        assertEquals(0, Career.cash);
        assertEquals(speed + 0.02f, kart.speed, 1e-6f);
        Career.cash = 1000;
        // Levels 1 and 2 cost 350 together, since 1000 - 650 = 350.
        assertEquals(1, Career.buyUpgrade(0, 0, false));
        assertEquals(2, Career.buyUpgrade(0, 0, false));
        assertEquals(650, Career.cash);
        // Level 2 is the last, so a fourth purchase is refused and charges nothing.
        assertEquals(-1, Career.buyUpgrade(0, 0, false));
        assertEquals(650, Career.cash);
        assertEquals(2, kart.upgradeLevels[0]);
    }

    @Test
    public void thePausePadOpensThePauseMenuThatResumesOrQuitsSavingTheTournament() throws Exception {
        RaceState scene = tournamentRace(0);
        // The tap opens the pause menu and pauses the scene together.
        Phone.tap(630, 350);                  // the pause pad, bottom right
        assertTrue(Screen.getCurrent() instanceof PauseMenu);
        assertTrue(scene.isPaused());
        Ui.choose(0);                         // resume
        assertEquals(null, Screen.getCurrent());
        assertFalse(scene.isPaused());

        Phone.tap(630, 350);
        Ui.choose(3);                         // quit: asks first
        assertTrue(Screen.getCurrent() instanceof AbortRaceDialog);
        // Back from the confirmation returns to the pause menu and saves nothing; only confirming
        // with OK saves the tournament and leaves for the main menu.
        Phone.back();
        assertTrue(Screen.getCurrent() instanceof PauseMenu);
        assertFalse(RaceState.hasSavedGame());
        Ui.choose(3);
        Phone.ok();
        assertTrue(RaceState.hasSavedGame());
        assertTrue(Screen.getCurrent() instanceof MainMenu);
    }
}
