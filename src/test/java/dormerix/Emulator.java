package dormerix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator for JUnit, without a display: set up once per JVM, a resizable 640x360 device,
 * record stores in memory, application properties from kart.jad (and setAppProperty).
 * Everything is loaded by the tests' own class loader, so tests and game share static fields.
 */
public final class Emulator {

    /** URLs the game passed to MIDlet.platformRequest, oldest first. */
    public static final List<String> platformRequests = Collections.synchronizedList(new ArrayList<String>());
    /** How many times MIDlet.notifyDestroyed was called. */
    public static volatile int destroyed;

    /**
     * Non-null once start has run; start is synchronized, so only one Host is ever built.
     */
    private static Host host;

    private Emulator() {
    }

    /** Sets up device and emulator; does nothing after the first call. */
    public static synchronized void start() {
        if (host != null) {
            return;
        }
        // Set before any AWT class loads, as the device never needs a window.
        System.setProperty("java.awt.headless", "true");
        Host h = new Host(new Context());
        // --rms memory keeps the record stores in this JVM, so clearRecordStores can drop them.
        h.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "640", "360")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        // A missing kart.jad is skipped; the properties then come only from setAppProperty.
        h.loadJad(new File("kart.jad"));
        host = h;
        // Image.createImage(String) reads through the current MIDlet's class; with none it uses
        // Class.class, which on Java 9+ does not see the class path. So there always is one.
        MIDletBridge.setThreadMIDletContext(null);
        MIDletBridge.setCurrentMIDlet(new Placeholder());
        MIDletBridge.setThreadMIDletContext(null);
    }

    /** Makes MIDlet.getAppProperty(key) return value (not null). */
    public static void setAppProperty(String key, String value) {
        // Starts the emulator first, so the jad attributes exist to add to.
        start();
        host.properties().putValue(key, value);
    }

    /** Constructs a MIDlet in a context of its own and makes it the current MIDlet for every thread. */
    public static <T extends MIDlet> T newMIDlet(Class<T> type) throws Exception {
        start();
        MIDletBridge.setThreadMIDletContext(null);
        T midlet = type.newInstance();
        MIDletBridge.setCurrentMIDlet(midlet);
        return midlet;
    }

    /** Waits until the MIDlet's event thread has handled what was queued so far (setCurrent, keys, repaints). */
    public static void waitForEvents(MIDlet midlet) throws InterruptedException {
        // callSerially runs after everything queued earlier, so once the latch opens those events
        // have been handled. No run within 5 s means the event thread is blocked.
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the event thread is stuck");
        }
    }

    /** Forgets every record store (they live in this JVM's memory only). */
    public static void clearRecordStores() {
        start();
        host.getRecordStoreManager().deleteStores();
    }

    /** The current MIDlet until a test makes one. */
    private static final class Placeholder extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    /** MicroEmulator's Common, less what would exit the JVM, start its launcher or open a browser. */
    private static final class Host extends Common {
        Host(EmulatorContext context) {
            super(context);
        }

        java.util.jar.Attributes properties() {
            return jad.getMainAttributes();
        }

        /**
         * Each line is split at its first colon, so values may hold colons; lines with no colon,
         * or one at the start, are skipped. A later line overwrites an earlier key.
         */
        void loadJad(File file) {
            if (!file.isFile()) {
                return;
            }
            try {
                InputStream in = new FileInputStream(file);
                try {
                    BufferedReader lines = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                        int colon = line.indexOf(':');
                        if (colon > 0) {
                            properties().putValue(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                        }
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // An unreadable jad stops the setup rather than running with only some of the
                // properties.
                throw new IllegalStateException("cannot read " + file, e);
            }
        }

        @Override
        public void notifyDestroyed(MIDletContext context) {
            // Counted rather than ending the JVM.
            destroyed++;
        }

        @Override
        public void destroyMIDletContext(MIDletContext context) {
        }

        @Override
        public boolean platformRequest(String url) {
            platformRequests.add(url);
            // Recorded and never opened; false tells the MIDlet it need not exit before the
            // request.
            return false;
        }
    }

    /** As org.microemu.app.Headless's, but resources come from the class path. */
    private static final class Context implements EmulatorContext {
        private final DisplayComponent displayComponent = new NoUiDisplayComponent();
        private final InputMethod inputMethod = new J2SEInputMethod();
        private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
        private final FontManager fontManager = new J2SEFontManager();

        public DisplayComponent getDisplayComponent() {
            return displayComponent;
        }

        public InputMethod getDeviceInputMethod() {
            return inputMethod;
        }

        public DeviceDisplay getDeviceDisplay() {
            return deviceDisplay;
        }

        public FontManager getDeviceFontManager() {
            return fontManager;
        }

        public InputStream getResourceAsStream(String name) {
            // Loads through this class's loader, the same one that loads the game classes.
            return Emulator.class.getResourceAsStream(name);
        }

        public boolean platformRequest(String url) {
            platformRequests.add(url);
            return false;
        }
    }
}
