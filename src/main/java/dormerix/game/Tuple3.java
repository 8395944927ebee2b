/*
 * Holds three floats plus an int type tag that is set at construction.
 */
package dormerix.game;

public final class Tuple3 {
    public float[] values = new float[3];
    public int type;

    public Tuple3(int type) {
        this.type = type;
    }
}
