/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

/** Keeps the format and the source image (a javax.microedition.lcdui.Image in this game). */
public class Image2D extends Object3D {

    public static final int RGB = 99;
    public static final int RGBA = 100;

    private int format;
    private Object image;

    public Image2D(int format, Object image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        if (format < 96 || format > 100) {
            throw new IllegalArgumentException("format");
        }
        this.format = format;
        this.image = image;
    }
}
