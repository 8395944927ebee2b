/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class CompositingMode extends Object3D {

    public static final int ALPHA = 64;

    private int blending = 68; // JSR-184 REPLACE
    private boolean depthTestEnable = true;
    private boolean depthWriteEnable = true;

    public CompositingMode() {
    }

    public void setBlending(int mode) {
        if (mode < 64 || mode > 68) {
            throw new IllegalArgumentException("blending mode");
        }
        blending = mode;
    }

    public void setDepthTestEnable(boolean enable) {
        depthTestEnable = enable;
    }

    public void setDepthWriteEnable(boolean enable) {
        depthWriteEnable = enable;
    }
}
