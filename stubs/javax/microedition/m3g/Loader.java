/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

/** Does not decode M3G files: load always throws IOException. */
public class Loader {

    private Loader() {
    }

    public static Object3D[] load(String name) throws IOException {
        if (name == null) {
            throw new NullPointerException("name");
        }
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        in.close();
        // JSR-184 would return the decoded objects instead.
        throw new IOException("M3G format is not decoded by this stand-in: " + name);
    }
}
