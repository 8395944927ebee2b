/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * Keeps translation T, orientation R (angle-axis), scale S and a general
 * matrix M; the composite transform is C = T R S M.
 */
public abstract class Transformable extends Object3D {

    /**
     * Nothing here sets T, R or S, so they always stay identity, unlike M3G, which has
     * setTranslation, setOrientation and setScale.
     */
    private float tx = 0.0f, ty = 0.0f, tz = 0.0f;
    private float angle = 0.0f, axisX = 0.0f, axisY = 0.0f, axisZ = 1.0f;
    private float sx = 1.0f, sy = 1.0f, sz = 1.0f;
    private final Transform matrix = new Transform();

    Transformable() {
    }

    public void getTranslation(float[] xyz) {
        if (xyz == null) {
            throw new NullPointerException("xyz");
        }
        if (xyz.length < 3) {
            throw new IllegalArgumentException("xyz.length < 3");
        }
        xyz[0] = tx;
        xyz[1] = ty;
        xyz[2] = tz;
    }

    /** Sets the general matrix component M; null sets it to identity. */
    public void setTransform(Transform transform) {
        if (transform == null) {
            matrix.setIdentity();
        } else {
            matrix.set(transform);
        }
    }

    public void getCompositeTransform(Transform transform) {
        if (transform == null) {
            throw new NullPointerException("transform");
        }
        transform.setIdentity();
        transform.postTranslate(tx, ty, tz);
        transform.postRotate(angle, axisX, axisY, axisZ);
        transform.postScale(sx, sy, sz);
        transform.postMultiply(matrix);
    }
}
