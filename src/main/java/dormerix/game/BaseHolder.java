/*
 * An empty abstract root for the holder types. AbstractHolder extends it and adds nothing.
 */
package dormerix.game;

public abstract class BaseHolder {
}
