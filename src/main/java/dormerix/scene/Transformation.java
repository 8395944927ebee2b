/*
 * Wraps an M3G Transform. Scale, translate, rotate and multiply all post-multiply, so the last
 * operation applied is the first to act on a transformed vector. getTransform returns the live
 * instance, which render calls pass straight to Graphics3D.
 */
package dormerix.scene;

import javax.microedition.m3g.Transform;

public final class Transformation {

    private Transform transform = new Transform();

    public Transformation() {
        transform.setIdentity();
    }

    public Transformation(Transformation a) {
        // Copies the matrix, so the two objects can change independently.
        transform = new Transform(a.transform);
    }

    public final void getElements(float[] p) {
        // Fills p with the 16 matrix elements in row-major order.
        transform.get(p);
    }

    public final void scale(float x, float y, float z) {
        transform.postScale(x, y, z);
    }

    public final void translate(float x, float y, float z) {
        transform.postTranslate(x, y, z);
    }

    public final void rotate(float x, float y, float z, float a) {
        transform.postRotate(x, y, z, a);
    }

    public final void rotateZ(float x, float y, float z, float a) {
        transform.postRotate(x, 0.0f, 0.0f, 1.0f);
    }

    public final void setIdentity() {
        transform.setIdentity();
    }

    public final void multiply(Transformation a) {
        transform.postMultiply(a.transform);
    }

    public final void transpose() {
        transform.transpose();
    }

    public final void invert() {
        transform.invert();
    }

    public final void transformVector(float[] p) {
        // p holds 4-component vectors, which are transformed in place.
        transform.transform(p);
    }

    public final void setElements(float[] p) {
        transform.set(p);
    }

    public final void setFrom(Transformation tr) {
        transform.set(tr.transform);
    }

    public final Transform getTransform() {
        return transform;
    }
}
