/*
 * Builds a flat textured square for a shadow: two units wide at y = 0 in the XZ plane, textured
 * from /kart_shadow.png, alpha blended and drawn without depth testing. The mesh replaces the null
 * node given to SceneNode, so the caller's transform in SceneNode.render places and sizes it.
 */
package dormerix.scene;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public final class ShadowNode extends SceneNode {

    private Texture2D shadowTexture = null;

    public ShadowNode(short scaleX, short scaleZ) {
        super(null);

        // The requested scale is ignored; the shadow quad is always unit sized.
        final short scaleX2 = 1;
        final short scaleZ2 = 1;

        try {
            // Create the texture and mesh.
            Image image = Image.createImage("/kart_shadow.png");
            shadowTexture = new Texture2D(new Image2D(Image2D.RGBA, image));

            VertexBuffer vertexBuffer = new VertexBuffer();
            // No per-vertex colours are set, so this grey applies to every vertex and, under the
            // default modulate texture blending, darkens the texture.
            vertexBuffer.setDefaultColor(0xFF606060);

            // Set the vertex positions.
            short positions[] = new short[4 * 3];

            // The corners (x, y, z) are (-1,0,1), (-1,0,-1), (1,0,1) and (1,0,-1), ordered so that
            // one strip of two triangles covers the square.
            positions[0] = (short) -scaleZ2;
            positions[1] = 0;
            positions[2] = (short) scaleX2;

            positions[3] = (short) -scaleZ2;
            positions[4] = 0;
            positions[5] = (short) -scaleX2;

            positions[6] = (short) scaleZ2;
            positions[7] = 0;
            positions[8] = (short) scaleX2;

            positions[9] = (short) scaleZ2;
            positions[10] = 0;
            positions[11] = (short) -scaleX2;

            VertexArray vertexArray = new VertexArray(positions.length / 3, 3, 2);
            vertexArray.set(0, positions.length / 3, positions);

            vertexBuffer.setPositions(vertexArray, 1.0f, null);

            // Set the texture coordinates.
            // Must have the same number of elements as vertices.
            byte texCoords1[] = new byte[4 * 2];

            // Texture corners follow the vertex order, (0,0), (0,1), (1,0), (1,1), so the whole
            // texture spans the quad once.
            texCoords1[0] = 0;
            texCoords1[1] = 0;

            texCoords1[2] = 0;
            texCoords1[3] = 1;

            texCoords1[4] = 1;
            texCoords1[5] = 0;

            texCoords1[6] = 1;
            texCoords1[7] = 1;

            VertexArray texturearray1 = new VertexArray(texCoords1.length / 2, 2, 1);
            texturearray1.set(0, texCoords1.length / 2, texCoords1);
            vertexBuffer.setTexCoords(0, texturearray1, 1.0f, null);

            // Set the triangle strip.
            TriangleStripArray tristrip = new TriangleStripArray(0, new int[]{4});

            Appearance ap = new Appearance();

            PolygonMode pm = new PolygonMode();
            // With culling off, the quad shows from below as well as from above.
            pm.setCulling(PolygonMode.CULL_NONE);
            pm.setPerspectiveCorrectionEnable(true);

            CompositingMode cm = new CompositingMode();
            cm.setBlending(CompositingMode.ALPHA);
            // With depth test and writes off, the shadow draws over whatever is already there and
            // never hides later geometry.
            cm.setDepthWriteEnable(false);
            cm.setDepthTestEnable(false);

            ap.setCompositingMode(cm);
            ap.setPolygonMode(pm);
            ap.setTexture(0, shadowTexture);

            Mesh mesh = new Mesh(vertexBuffer, new IndexBuffer[]{tristrip}, new Appearance[]{ap});
            mesh.setScope(1);

            // This is reached only if every step succeeded; an IOException leaves node null, and
            // render then draws nothing.
            node = mesh;
        } catch (IOException ex) {
        }
    }
}
