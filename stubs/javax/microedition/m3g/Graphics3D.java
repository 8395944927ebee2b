/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * Renders nothing. clear(Background) fills the viewport of the bound
 * lcdui Graphics with the background colour; everything else is a no-op.
 */
public class Graphics3D {

    private static Graphics3D instance = null;

    private Object target = null;
    private int viewportX, viewportY, viewportWidth, viewportHeight;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (target == null) {
            throw new NullPointerException("target");
        }
        this.target = target;
        if (target instanceof Graphics) {
            Graphics g = (Graphics) target;
            setViewport(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        }
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    /** Fills the viewport with the background colour (black if background is null). */
    public void clear(Background background) {
        if (target instanceof Graphics) {
            Graphics g = (Graphics) target;
            int old = g.getColor();
            g.setColor(background == null ? 0 : background.getColor() & 0xFFFFFF);
            g.fillRect(viewportX, viewportY, viewportWidth, viewportHeight);
            g.setColor(old);
        }
    }

    public void render(Node node, Transform transform) {
    }
}
