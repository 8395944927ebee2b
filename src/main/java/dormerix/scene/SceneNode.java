/*
 * Wraps an M3G Node for immediate-mode rendering with a caller's Transformation; subclasses may
 * set the node after construction. The visible flag is separate state and does not change whether
 * the node renders.
 */
package dormerix.scene;

import javax.microedition.m3g.Node;
import javax.microedition.m3g.Object3D;

public class SceneNode {

    protected Node node;
    private boolean visible;

    public final void enableRendering(boolean value) {
       node.setRenderingEnable(value);
    }

    public SceneNode(Node node) {
        this.node = node;
    }

    public final int getUserId()  {
        return ((Object3D)node).getUserID();
    }

    public final void setVisible(boolean v) {
        visible = v;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void render(Transformation transformation) {
        // Drawing is skipped when either is null, as with a ShadowNode whose texture failed to
        // load.
        if (node != null && transformation != null) {
            Renderer.graphics3D.render(node, transformation.getTransform());
        }
    }
}
