/*
 * A final, empty holder type with no members that extends AbstractHolder.
 */
package dormerix.game;

public final class TrivialHolder extends AbstractHolder 
{
}
