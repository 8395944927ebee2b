/*
 * Checks what the record stores carry from one run of the MIDlet to the next within one JVM.
 * laterRun leaves a phone with only a saved configuration, and restart boots with the stores kept
 * and walks to the main menu. A test sets values, saves them, and overwrites the static fields by
 * hand to imitate a fresh run. It then restarts or loads and compares. Damaged stores are written
 * directly through RecordStore2 to check how loading reacts.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

import dormerix.game.Actor;
import dormerix.game.BestResultsStore;
import dormerix.game.Career;
import dormerix.game.GameController;
import dormerix.game.MainMenu;
import dormerix.game.NameEntryScreen;
import dormerix.game.OptionsMenu;
import dormerix.game.PlayerKart;
import dormerix.game.RaceState;
import dormerix.game.RacerCar;
import dormerix.game.SoundPromptScreen;
import dormerix.menu.Screen;
import dormerix.system.RecordStore2;

/** Job 12: what the record stores keep from one run of the MIDlet to the next. */
public class SavingTest {

    /** A phone on which the MIDlet has run before: its configuration saved, nothing else. */
    private static void laterRun() throws Exception {
        // Clearing the stores and saving one configuration makes the next boot find it, so restart
        // can expect the sound prompt rather than the language menu.
        Emulator.start();
        Emulator.clearRecordStores();
        NameEntryScreen.playerName = "ZOE";
        OptionsMenu.languageIndex = 0;
        OptionsMenu.saveConfig();
        restart();
    }

    /** A run of the MIDlet that finds its configuration saved, up to the main menu. */
    private static void restart() throws Exception {
        Phone.boot(true);
        assertTrue(Screen.getCurrent() instanceof SoundPromptScreen);
        Phone.back();                       // no sound
        Screen.getCurrent().advance(4f);    // the logo
        Phone.frame();                      // the splash loads
        Phone.frame();
        assertTrue(Screen.getCurrent() instanceof MainMenu);
    }

    @Test
    public void quittingKeepsTheSettingsTheTrialCountersTheOpenTracksAndTheKartsForTheNextRun() throws Exception {
        laterRun();
        // Each value differs from what is set below before the restart, so the asserts only pass
        // if the stores bring it back.
        OptionsMenu.languageIndex = 4;
        GameController.demoCountLeft = 2;
        GameController.demoTimeLeft = 90000;
        BestResultsStore.unlockLevel(6);
        Career.unlock(2);
        Phone.app.destroyApp(true);         // Quit, Yes

        // what the restarted MIDlet has before it reads the record stores
        OptionsMenu.languageIndex = 0;
        GameController.demoCountLeft = 0;
        GameController.demoTimeLeft = 0;
        BestResultsStore.resetUnlocks();
        Career.newGame();
        restart();
        assertEquals(4, OptionsMenu.languageIndex);
        assertEquals(2, GameController.demoCountLeft);
        assertEquals(90000, GameController.demoTimeLeft);
        assertTrue(BestResultsStore.unlocked[6]);
        // Only what was unlocked comes back: the fourth level and career unlock 1 stay locked.
        assertFalse(BestResultsStore.unlocked[3]);
        assertTrue(Career.isUnlocked(2));
        assertFalse(Career.isUnlocked(1));
    }

    @Test
    public void aDamagedConfigurationIsDroppedSoThatTheNextRunAsksForTheLanguageAgain() throws Exception {
        Emulator.start();
        Emulator.clearRecordStores();
        new GameController();
        RecordStore2 store = RecordStore2.openForWrite("Configuration");
        store.getOutputStream().writeBoolean(false);    // cut off after the first value
        store.close();
        // Set to 2 first, so the -1 can only come from loadConfig failing on the short record.
        OptionsMenu.languageIndex = 2;
        assertFalse(OptionsMenu.loadConfig());
        assertEquals(-1, OptionsMenu.languageIndex);    // loadResources shows the language menu for -1
    }

    @Test
    public void theTournamentGameStateIsRestoredWithItsKartsAndCareer() throws Exception {
        laterRun();
        // laterRun cleared the stores, so no game state exists yet.
        assertFalse(RaceState.hasSavedGame());
        Track.race(0, 2);
        Actor player = RaceState.getPlayer();
        RacerCar racer = (RacerCar) RaceState.entities.elementAt(RaceState.entities.indexOf(player) == 1 ? 2 : 1);
        Track.place(player, -30.5f, 1.25f, 42, -2.25f);
        player.lap = 2;
        player.raceTime = 61234;
        racer.trackIndex = 7;
        racer.lap = 1;
        // Cash of 500, less the upgrade, gives the 400 expected after loading.
        Career.newGame();
        Career.cash = 500;
        Career.selectedKart = 1;
        Career.currentRace = 5;
        Career.season = 1;
        Career.buyUpgrade(1, 2, false);     // handling: 100
        NameEntryScreen.playerName = "ZOE";
        RaceState.saveGame();
        assertTrue(RaceState.hasSavedGame());

        // Everything the save holds is scrambled first, entities included, so each value below
        // must come from the store.
        Career.newGame();
        Career.season = 0;
        NameEntryScreen.playerName = "X";
        RaceState.entities = null;
        RaceState.loadGame();
        assertEquals(400, Career.cash);
        assertEquals(1, Career.selectedKart);
        assertEquals(5, Career.currentRace);
        assertEquals(1, Career.season);
        assertEquals("ZOE", NameEntryScreen.playerName);
        assertEquals(0, Career.getDriver(1).upgradeLevels[2]);
        assertEquals(0.53f, Career.getDriver(1).grip, 1e-6f);
        assertEquals(4, RaceState.entities.size());
        Actor p = RaceState.getPlayer();
        // Loading builds new kart objects of the right class rather than reusing the old ones.
        assertNotSame(player, p);
        assertTrue(p instanceof PlayerKart);
        assertTrue(RaceState.entities.contains(p));
        assertEquals(-30.5f, p.position[0], 0f);
        assertEquals(1.25f, p.position[2], 0f);
        assertEquals(42f, p.heading, 0f);
        assertEquals(-2.25f, p.forwardSpeed, 0f);
        assertEquals(2, p.lap);
        assertEquals(61234, p.raceTime);
        assertEquals(player.getLabel(), p.getLabel());
        boolean found = false;
        // The racer is matched by type, not by index, since the loaded order is not relied on.
        for (int i = 0; i < 4; i++) {
            Actor kart = (Actor) RaceState.entities.elementAt(i);
            if (kart.type == racer.type) {
                found = true;
                assertTrue(kart instanceof RacerCar);
                assertEquals(7, kart.trackIndex);
                assertEquals(1, kart.lap);
                assertEquals(racer.getLabel(), kart.getLabel());
            }
        }
        assertTrue(found);

        RaceState.deleteSavedGame();        // nothing saved: loading changes nothing
        assertFalse(RaceState.hasSavedGame());
        Career.cash = 7;
        RaceState.loadGame();
        assertEquals(7, Career.cash);

        // A kart count of 1 with no kart data after it: loadGame must throw an IOException rather
        // than build a partial race.
        RecordStore2 store = RecordStore2.openForWrite("GameState");
        store.getOutputStream().writeInt(1);    // one kart, cut off before it
        store.close();
        try {
            RaceState.loadGame();
            fail("a damaged game state loaded");
        } catch (IOException expected) {
            // the tournament menu's continue gets the failure
        }
    }
}
