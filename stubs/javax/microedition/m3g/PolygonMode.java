/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class PolygonMode extends Object3D {

    public static final int CULL_NONE = 162;

    private int culling = 160; // JSR-184 CULL_BACK
    private boolean perspectiveCorrection = false;

    public PolygonMode() {
    }

    public void setCulling(int mode) {
        if (mode < 160 || mode > 162) {
            throw new IllegalArgumentException("culling mode");
        }
        culling = mode;
    }

    public void setPerspectiveCorrectionEnable(boolean enable) {
        perspectiveCorrection = enable;
    }
}
