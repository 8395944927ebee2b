/*
 * Draws a camera-facing 3D sprite at a point set by moveTo. Every instance shares one image and
 * appearance, made by the first constructor call.
 */
package dormerix.scene;

import dormerix.core.GameUtil;


import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Sprite3D;

public final class SpriteNode {

    private Transformation transformation = new Transformation();
    private Sprite3D sprite = null;
    // false until the sprite is put somewhere
    private boolean placed = false;

    private static Appearance appearance;
    private static Image2D image = null;

    static {
        appearance = new Appearance();
    }

    public SpriteNode(String filename, float scale) {
        // Only the first filename is loaded; later instances reuse that image whatever filename
        // they are given.
        if (image == null) {
            image = new Image2D(Image2D.RGBA, GameUtil.loadImage(filename));

            CompositingMode cm = new CompositingMode();
            cm.setBlending(CompositingMode.ALPHA);
            cm.setDepthTestEnable(false);
            cm.setDepthWriteEnable(false);
            appearance.setCompositingMode(cm);
        }
        // The true flag makes this a scaled sprite, sized in world units by the transform.
        sprite = new Sprite3D(true, image, appearance);
    }

    public final void refresh() {
        transformation.setIdentity();
        sprite.setImage(image);
        sprite.setAppearance(appearance);
        // The sprite stays hidden until the next moveTo.
        placed = false;
    }

    public final void moveTo(float x, float y, float z) {
        // The transform is reset first, so the position is absolute and repeated calls do not add
        // up.
        transformation.setIdentity();
        transformation.translate(x, y, z);
        placed = true;
    }

    public final void render() {
        if (placed) {
            Renderer.graphics3D.render(sprite, transformation.getTransform());
        }
    }
}
