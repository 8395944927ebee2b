/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class Background extends Object3D {

    public static final int BORDER = 32;
    public static final int REPEAT = 33;

    private int color = 0x00000000;
    private Image2D image;
    private int modeX = BORDER, modeY = BORDER;
    private int cropX, cropY, cropWidth, cropHeight;

    public Background() {
    }

    public void setColor(int argb) {
        color = argb;
    }

    int getColor() {
        return color;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }

    public void setImageMode(int modeX, int modeY) {
        if (modeX < BORDER || modeX > REPEAT || modeY < BORDER || modeY > REPEAT) {
            throw new IllegalArgumentException("image mode");
        }
        this.modeX = modeX;
        this.modeY = modeY;
    }

    public void setCrop(int cropX, int cropY, int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("crop size");
        }
        this.cropX = cropX;
        this.cropY = cropY;
        cropWidth = width;
        cropHeight = height;
    }
}
