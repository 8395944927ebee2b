/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class Appearance extends Object3D {

    private CompositingMode compositingMode;
    private PolygonMode polygonMode;
    private Texture2D[] textures = new Texture2D[2];

    public Appearance() {
    }

    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public void setTexture(int index, Texture2D texture) {
        if (index < 0 || index >= textures.length) {
            throw new IndexOutOfBoundsException("texture unit " + index);
        }
        textures[index] = texture;
    }
}
