package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dormerix.game.NameEntryScreen;
import dormerix.game.OptionsMenu;
import dormerix.game.SoundPromptScreen;
import dormerix.menu.Screen;

/* a JVM of its own: the game's classes are fresh, as when the phone starts the MIDlet again */
public class RestartTest {

    /**
     * The configuration is written before the boot, and boot(true) keeps it. The run then skips
     * the language menu and opens on the sound prompt.
     */
    @Test
    public void laterRunsKeepTheLanguageAndStartWithTheSoundPrompt() throws Exception {
        Emulator.start();
        Emulator.clearRecordStores();
        // Set before saving, so the name must come back from the configuration.
        NameEntryScreen.playerName = "ANNA";
        OptionsMenu.languageIndex = 2;
        OptionsMenu.saveConfig();   // as the last run's destroyApp did

        Phone.boot(true);
        assertTrue(Screen.getCurrent() instanceof SoundPromptScreen);
        assertEquals(2, OptionsMenu.languageIndex);
        assertEquals("ANNA", NameEntryScreen.playerName);
    }
}
