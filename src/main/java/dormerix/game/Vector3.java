/*
 * A mutable 3D float vector; length returns the Euclidean norm cast to float, so (3, 4, 0) gives
 * 5.
 */
package dormerix.game;

public final class Vector3 {

    public float x;
    public float y;
    public float z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final float length() {
        return (float)Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }
}
