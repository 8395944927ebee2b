/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {

    private int firstIndex;
    private int[] stripLengths;

    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        if (stripLengths == null) {
            throw new NullPointerException("stripLengths");
        }
        if (stripLengths.length == 0 || firstIndex < 0) {
            throw new IllegalArgumentException();
        }
        for (int i = 0; i < stripLengths.length; i++) {
            if (stripLengths[i] < 3) {
                throw new IllegalArgumentException("strip shorter than 3");
            }
        }
        this.firstIndex = firstIndex;
        this.stripLengths = new int[stripLengths.length];
        System.arraycopy(stripLengths, 0, this.stripLengths, 0, stripLengths.length);
    }
}
