/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class VertexArray extends Object3D {

    private int numVertices;
    private int numComponents;
    private int componentSize;
    private byte[] bytes;
    private short[] shorts;

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        if (numVertices < 1 || numVertices > 65535 || numComponents < 2 || numComponents > 4
                || componentSize < 1 || componentSize > 2) {
            throw new IllegalArgumentException();
        }
        this.numVertices = numVertices;
        this.numComponents = numComponents;
        this.componentSize = componentSize;
        if (componentSize == 1) {
            bytes = new byte[numVertices * numComponents];
        } else {
            shorts = new short[numVertices * numComponents];
        }
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        if (values == null) {
            throw new NullPointerException("values");
        }
        if (componentSize != 2) {
            throw new IllegalStateException("not a 16-bit array");
        }
        check(firstVertex, numVertices, values.length);
        System.arraycopy(values, 0, shorts, firstVertex * numComponents, numVertices * numComponents);
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        if (values == null) {
            throw new NullPointerException("values");
        }
        if (componentSize != 1) {
            throw new IllegalStateException("not an 8-bit array");
        }
        check(firstVertex, numVertices, values.length);
        System.arraycopy(values, 0, bytes, firstVertex * numComponents, numVertices * numComponents);
    }

    private void check(int firstVertex, int count, int length) {
        if (count < 0) {
            throw new IllegalArgumentException("numVertices < 0");
        }
        if (length < count * numComponents) {
            throw new IllegalArgumentException("values too short");
        }
        if (firstVertex < 0 || firstVertex + count > numVertices) {
            throw new IndexOutOfBoundsException();
        }
    }
}
