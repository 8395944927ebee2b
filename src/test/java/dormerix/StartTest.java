/*
 * Checks the start-up path: a first boot opens the language menu and Phone.toMainMenu reaches the
 * main menu. The second test resizes the emulated display to 800x480 to check that the soft keys
 * are laid out for that size.
 */
package dormerix;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import dormerix.game.LanguageMenu;
import dormerix.game.LogoScreen;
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

    @Test
    public void onAPhoneOfAnotherSizeTheSoftKeysSitInItsCorners() throws Exception {
        Emulator.start();
        DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        // The display is resized before the boot, so the game lays out its screen for 800x480.
        display.setDisplayRectangle(new Rectangle(0, 0, 800, 480));
        try {
            Phone.boot(false);
            // Ui.tap finds the button with this command id and taps its centre; id 1000 is the
            // first row.
            Ui.tap(1000);               // English
            // The point (790, 470) is 10 px inside the bottom-right corner of 800x480, so only a
            // key placed for the new size is hit there.
            Phone.tap(790, 470);        // sound: no, the right soft key at the bottom right
            assertTrue("on " + Screen.getCurrent(), Screen.getCurrent() instanceof LogoScreen);
        } finally {
            // This runs in finally, so a failed assertion cannot leave the later tests on the
            // 800x480 display.
            display.setDisplayRectangle(new Rectangle(0, 0, 640, 360));
        }
    }

}
