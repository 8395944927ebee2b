package dormerix.system;

/**
 * Switches for the parts of a race frame, and the count of frames drawn.
 */
public final class RenderFlags {
    public static boolean updateEnabled = true;
    public static boolean sceneEnabled = true;
    public static boolean actorsEnabled = true;
    public static boolean hudEnabled = true;
    public static int frameCount = 0;

    public static void endFrame() {
        ++frameCount;
    }
}
