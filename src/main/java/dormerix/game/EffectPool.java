/*
 * Gives each effect a fixed ring of sprites, taken from one static pool that all instances share.
 * A constructor claims the next count sprites from the pool and creates new ones only when the
 * pool runs out. resetPool rewinds the cursor so later effects reuse the same sprite objects. emit
 * moves the sprites in turn, and render draws them all.
 */
package dormerix.game;

import dormerix.scene.SpriteNode;
import java.util.Vector;

public final class EffectPool {

    /**
     * The pool only grows; nextIndex counts the sprites handed out since the last resetPool.
     */
    private static Vector pool = new Vector();
    private static int nextIndex = 0;
    private Vector items;
    private String name;
    // the sprite the next puff takes
    private int next = 0;

    public static void resetPool() {
        nextIndex = 0;
    }

    public EffectPool(String name, int count) {
        this.items = new Vector();
        this.name = name;

        for(int i = 0; i < count; ++i) {
            // reuse pooled sprites before creating new ones
            SpriteNode sprite;
            if(nextIndex == pool.size()) {
                sprite = new SpriteNode(this.name, 0.0F);
                pool.addElement(sprite);
            } else {
                sprite = (SpriteNode)pool.elementAt(nextIndex);
            }

            // Refreshed whether newly made or reused, so a reused sprite starts fresh for this
            // owner.
            sprite.refresh();
            ++nextIndex;
            this.items.addElement(sprite);
        }
    }

    // puts the oldest sprite at the given place
    public final void emit(float x, float y, float z) {
        ((SpriteNode)this.items.elementAt(this.next)).moveTo(x, y, z);
        // With 3 sprites, next runs 0, 1, 2, 0, so the fourth emit moves the first sprite again. A
        // pool built with count 0 cannot emit.
        this.next = (this.next + 1) % this.items.size();
    }

    public final void render() {
        for(int i = 0; i < this.items.size(); ++i) {
            ((SpriteNode)this.items.elementAt(i)).render();
        }
    }
}
