/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {

    private int defaultColor = 0xFFFFFFFF;
    private VertexArray positions;
    private float positionScale = 1.0f;
    private float[] positionBias;
    private VertexArray[] texCoords = new VertexArray[2];
    private float[] texCoordScales = new float[2];
    private float[][] texCoordBiases = new float[2][];

    public VertexBuffer() {
    }

    public void setDefaultColor(int argb) {
        defaultColor = argb;
    }

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        positionScale = scale;
        positionBias = bias;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        if (index < 0 || index >= this.texCoords.length) {
            throw new IndexOutOfBoundsException("texture unit " + index);
        }
        this.texCoords[index] = texCoords;
        texCoordScales[index] = scale;
        texCoordBiases[index] = bias;
    }
}
