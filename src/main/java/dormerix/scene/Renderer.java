/*
 * Shared Graphics3D used by every scene render and clear; it is null until assigned.
 */
package dormerix.scene;

import javax.microedition.m3g.Graphics3D;

public final class Renderer {
    public static Graphics3D graphics3D = null;
}
