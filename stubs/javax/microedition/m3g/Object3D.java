/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public abstract class Object3D {

    private int userID = 0;

    Object3D() {
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /** Returns this object if its user ID matches, else null; Group also searches its children. */
    public Object3D find(int userID) {
        if (this.userID == userID) {
            return this;
        }
        return null;
    }
}
