/*
 * Pair of strict and non-strict comparisons over untyped objects, used to order game objects.
 */
package dormerix.game;

interface Ordering
{
    boolean isBefore(Object first, Object second);
    
    boolean isBeforeOrEqual(Object first, Object second);
}
