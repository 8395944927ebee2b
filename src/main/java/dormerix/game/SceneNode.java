/*
 * Loads track nodes from a binary stream into a static pool of reusable nodes and renders them.
 * read takes the next pooled node, or makes one, and clears it. It then reads a kind byte, a flags
 * byte, 16 matrix floats, an int child count and that many TrackIcon records. The kind picks two
 * models through TrackInfo, and useAlternate chooses which one draws. render draws the model and
 * its opaque icons at once, and adds transparent icons to the static sortQueue and box icons to
 * activeQueue for later handling. resetPool must come before a reload so that nodes are reused
 * rather than added.
 */
package dormerix.game;

import dormerix.scene.Transformation;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class SceneNode {
    public float[] leftEdge = new float[3];
    public float[] rightEdge = new float[3];
    private static Vector pool = new Vector();
    private static int poolCount = 0;
    /**
     * Both queues are static and fill up across every node's render call; nothing here empties or
     * sorts them.
     */
    public static SortedVector sortQueue = new SortedVector(new DistanceOrder());
    public static Vector activeQueue = new Vector();
    private Vector children = new Vector();
    private Transformation localMatrix;
    private Transformation worldMatrix;
    public dormerix.scene.SceneNode model;
    private dormerix.scene.SceneNode alternateModel;
    private boolean visible;
    private boolean useAlternate;
    public int iconType;
    byte kind;
    byte flags;
    public int groupId = -1;

    private static float[] tempMatrixValues = new float[16];
    private static Transformation tempMatrix = new Transformation();

    public static void resetPool() {
        poolCount = 0;
    }

    public SceneNode() {
        this.localMatrix = new Transformation();
        this.worldMatrix = new Transformation();
        this.visible = true;
        this.useAlternate = false;
        this.iconType = -1;
        this.groupId = -1;
    }

    public final Vector getChildren() {
        return this.children;
    }

    public static SceneNode read(DataInputStream stream) throws IOException {
        SceneNode node;
        // poolCount is the number of nodes handed out since resetPool.
        if(poolCount == pool.size()) {
            node = new SceneNode();
            pool.addElement(node);
        } else {
            node = (SceneNode)pool.elementAt(poolCount);
        }

        // A pooled node still holds the previous track's children, matrices and models, so every
        // field is cleared before the stream is read.
        node.children.removeAllElements();
        node.localMatrix.setIdentity();
        node.worldMatrix.setIdentity();
        node.model = null;
        node.alternateModel = null;
        node.visible = true;
        node.useAlternate = false;
        node.groupId = -1;
        node.flags = 0;
        node.kind = 0;
        node.iconType = -1;
        ++poolCount;
        node.kind = stream.readByte();
        node.model = TrackInfo.getFrame(node.kind);
        node.alternateModel = TrackInfo.getFrameFromList(node.kind);
        node.flags = stream.readByte();

        // The floats go into a shared static array, so only one read can run at a time.
        for(int i = 0; i < 16; ++i) {
            tempMatrixValues[i] = stream.readFloat();
        }

        // mirror the z axis around the stored transform
        tempMatrix.setElements(tempMatrixValues);
        tempMatrix.transpose();
        // localMatrix was just set to identity, so the result depends only on the stream values.
        node.localMatrix.scale(1.0F, 1.0F, -1.0F);
        node.localMatrix.multiply(tempMatrix);
        node.localMatrix.scale(1.0F, 1.0F, -1.0F);
        // worldMatrix holds the inverse of the local transform.
        node.worldMatrix.setFrom(node.localMatrix);
        node.worldMatrix.invert();
        int childCount = stream.readInt();
        node.iconType = -1;

        for(int i = 0; i < childCount; ++i) {
            TrackIcon icon;
            // A null icon is skipped. The node's iconType becomes the first iconType among its
            // children that is not -1, or stays -1 if none has one.
            if((icon = TrackIcon.read(stream)) != null) {
                node.children.addElement(icon);
                if(node.iconType == -1 && icon.iconType != -1) {
                    node.iconType = icon.iconType;
                }
            }
        }

        return node;
    }

    public final Transformation getLocalMatrix() {
        return this.localMatrix;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setUseAlternate(boolean useAlternate) {
        this.useAlternate = useAlternate;
    }

    public final void render() {
        if(this.useAlternate) {
            this.alternateModel.render(this.localMatrix);
        } else {
            this.model.render(this.localMatrix);
        }

        for(int i = 0; i < this.children.size(); ++i) {
            TrackIcon icon;
            // A transparent icon is queued instead of drawn; a box icon is queued in activeQueue
            // whether or not it was drawn.
            if((icon = (TrackIcon)this.children.elementAt(i)) != null) {
                if(!icon.isTransparent()) {
                    icon.render();
                } else {
                    sortQueue.addElement(icon);
                }

                if(icon.isBox1()) {
                    activeQueue.addElement(icon);
                }
            }
        }

    }
}
