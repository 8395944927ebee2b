package dormerix;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import dormerix.game.GameController;
import dormerix.game.OptionsMenu;
import dormerix.menu.MenuItem;
import dormerix.menu.Screen;
import dormerix.menu.TextScreen;

/** Reads what the current screen shows and taps its buttons where they are drawn. */
final class Ui {
    private Ui() {
    }

    /** The text of key in the current language. */
    static String text(String key) {
        // Gives the font-mapped form, the same form the labels and dialog lines hold.
        return GameController.textTable.lookup(OptionsMenu.languageIndex, key);
    }

    /** The button with this command id on the current screen, or null. */
    static MenuItem command(int id) {
        // Reads the private button list of whichever screen is current.
        for (Object o : (Vector<?>) field(Screen.class, "commands", Screen.getCurrent())) {
            if (((MenuItem) o).getId() == id) {
                return (MenuItem) o;
            }
        }
        return null;
    }

    /** Presses and releases the pointer in the middle of the button with this id. */
    static void tap(int id) {
        MenuItem b = command(id);
        if (b == null) {
            throw new AssertionError("no button " + id + " on " + Screen.getCurrent());
        }
        // Integer centre of the button's bounds, in display pixels.
        Phone.tap((at(b, "left") + at(b, "right")) / 2, (at(b, "top") + at(b, "bottom")) / 2);
    }

    /** In a paged menu: selects row i and presses OK. */
    static void choose(int i) {
        // Menu rows have the ids 1000 + i, top down.
        tap(1000 + i);
        Phone.ok();
    }

    static String label(int id) {
        return (String) field(MenuItem.class, "label", command(id));
    }

    /** The labels of the menu rows, top down. */
    static List<String> rows() {
        List<String> rows = new java.util.ArrayList<String>();
        // Stops at the first missing id, so the row ids must run without gaps.
        for (int id = 1000; command(id) != null; id++) {
            rows.add(label(id));
        }
        return rows;
    }

    /** The text of the current dialog, its lines joined. */
    static String shownText() {
        StringBuilder all = new StringBuilder();
        // Lines are joined with no separator, so wrapped words meet directly.
        for (Object line : (Vector<?>) field(TextScreen.class, "lines", Screen.getCurrent())) {
            all.append(line);
        }
        return all.toString();
    }

    static List<String> stores() {
        String[] names = RecordStore.listRecordStores();
        // MIDP gives null, not an empty array, when no record store exists.
        return names == null ? Collections.<String>emptyList() : Arrays.asList(names);
    }

    private static int at(MenuItem b, String name) {
        return ((Integer) field(MenuItem.class, name, b)).intValue();
    }

    private static Object field(Class<?> type, String name, Object of) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            // Unchecked, so the helpers need no throws clause. A renamed field fails here.
            throw new IllegalStateException(e);
        }
    }
}
