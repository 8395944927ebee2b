/*
 * Ranks actors by lap count alone, higher lap first, with no tie-break on track position.
 */
package dormerix.game;

public final class PositionOrder implements Ordering
{
    public final boolean isBefore(final Object first, final Object second) {
        return ((Actor)first).lap > ((Actor)second).lap;
    }
    
    public final boolean isBeforeOrEqual(final Object first, final Object second) {
        return ((Actor)first).lap >= ((Actor)second).lap;
    }
}
