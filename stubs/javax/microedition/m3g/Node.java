/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public abstract class Node extends Transformable {

    private boolean renderingEnabled = true;
    private int scope = -1;
    Group parent = null;

    Node() {
    }

    public void setRenderingEnable(boolean enable) {
        renderingEnabled = enable;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
