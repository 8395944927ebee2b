/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {

    private final Vector children = new Vector();

    public Group() {
    }

    public void addChild(Node child) {
        if (child == null) {
            throw new NullPointerException("child");
        }
        if (child == this || child instanceof World) {
            throw new IllegalArgumentException("child cannot be added to this group");
        }
        if (child.parent != null) {
            throw new IllegalArgumentException("child already has a parent");
        }
        children.addElement(child);
        child.parent = this;
    }

    /** Removes the node if it is a child of this group; otherwise does nothing. */
    public void removeChild(Node child) {
        if (child != null && children.removeElement(child)) {
            child.parent = null;
        }
    }

    /** Searches this group, then its descendants, for the given user ID. */
    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = ((Node) children.elementAt(i)).find(userID);
        }
        return found;
    }
}
