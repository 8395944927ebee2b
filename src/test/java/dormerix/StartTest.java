package dormerix;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dormerix.game.LanguageMenu;
import dormerix.game.MainMenu;
import dormerix.menu.Screen;

public class StartTest {

    @Test
    public void firstRunAsksTheLanguageThenTheGameReachesTheMainMenu() throws Exception {
        Phone.boot(false);
        assertTrue(Screen.getCurrent() instanceof LanguageMenu);
        Phone.toMainMenu();
        assertTrue(Screen.getCurrent() instanceof MainMenu);
    }

}
