/*
 * An empty abstract subclass of BaseHolder with no members. TrivialHolder extends it.
 */
package dormerix.game;

public abstract class AbstractHolder extends BaseHolder {
}
