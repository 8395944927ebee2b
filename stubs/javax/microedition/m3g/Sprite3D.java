/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class Sprite3D extends Node {

    private boolean scaled;
    private Image2D image;
    private Appearance appearance;

    public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
        this.scaled = scaled;
        setImage(image);
        this.appearance = appearance;
    }

    public void setImage(Image2D image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        this.image = image;
    }

    public void setAppearance(Appearance appearance) {
        this.appearance = appearance;
    }
}
