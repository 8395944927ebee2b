/*
 * Orders actors for race standings. Actors who have both reached the target lap rank by their
 * lapStartTime value, smaller first. Otherwise they rank by higher lap, then by higher pathPoint.
 * When both of those tie, the heading test in alignment decides.
 */
package dormerix.game;

public final class LapOrder implements Ordering
{
    private int lap;
    
    public LapOrder(final int lap) {
        this.lap = 1;
        this.lap = lap;
    }
    
    /**
     * Strict order; ties everywhere give false.
     */
    public final boolean isBefore(final Object first, final Object second) {
        final Actor actor = (Actor)first;
        final Actor other = (Actor)second;
        if (actor.lap == this.lap && other.lap == this.lap) {
            if (actor.lapStartTime < other.lapStartTime) {
                return true;
            }
            return false;
        }
        else {
            if (actor.lap > other.lap) {
                return true;
            }
            if (actor.lap < other.lap) {
                return false;
            }
            if (actor.pathPoint > other.pathPoint) {
                return true;
            }
            if (actor.pathPoint < other.pathPoint) {
                return false;
            }
            // Positive when the other actor lies ahead along this actor's heading; coincident
            // positions divide 0 by 0, give NaN and so fall through to false.
            if (alignment(actor, other) > 0.0f) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Differs from isBefore only by accepting equal lapStartTime on the target lap; the other
     * tie-breaks stay strict.
     */
    public final boolean isBeforeOrEqual(final Object first, final Object second) {
        final Actor actor = (Actor)first;
        final Actor other = (Actor)second;
        if (actor.lap == this.lap && other.lap == this.lap) {
            if (actor.lapStartTime <= other.lapStartTime) {
                return true;
            }
            return false;
        }
        else {
            if (actor.lap > other.lap) {
                return true;
            }
            if (actor.lap < other.lap) {
                return false;
            }
            if (actor.pathPoint > other.pathPoint) {
                return true;
            }
            if (actor.pathPoint < other.pathPoint) {
                return false;
            }
            if (alignment(actor, other) > 0.0f) {
                return true;
            }
            return false;
        }
    }
    
    // Cosine between the actor's heading and the direction towards the other actor.
    private static float alignment(final Actor actor, final Actor other) {
        // Heading is in degrees, with x paired to cosine and z to sine: heading 0 with the other
        // actor at dx 2, dz 0 gives 1.0.
        final float cos = (float)Math.cos(Math.toRadians(actor.heading));
        final float sin = (float)Math.sin(Math.toRadians(actor.heading));
        final float dx = other.position[0] - actor.position[0];
        final float dz = other.position[2] - actor.position[2];
        final float sqrt = (float)Math.sqrt(dx * dx + dz * dz);
        return dx / sqrt * cos + dz / sqrt * sin;
    }
}
