/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class Texture2D extends Object3D {

    private Image2D image;

    public Texture2D(Image2D image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        this.image = image;
    }
}
