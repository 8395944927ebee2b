/*
 * Holds an index together with a float array; the array is kept as passed, not copied.
 */
package dormerix.game;

public final class IndexedFloats extends Object {
    public int index;
    public float[] values;

    public IndexedFloats(int index, float[] values, int length) {
        this.values = values;
        this.index = index;
    }
}
