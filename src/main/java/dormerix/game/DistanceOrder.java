/*
 * Orders track icons by their horizontal distance from the camera, so that farther icons come
 * first. Positions are compared by squared distance in the x–z plane, ignoring height. Each call
 * reads the current camera position, so the order follows the camera as it moves.
 */
package dormerix.game;

public final class DistanceOrder implements Ordering
{
    /**
     * Scratch buffers and differences are reused by every call, so one instance must not be shared
     * between concurrent comparisons.
     */
    private float[] posA;
    private float[] posB;
    private float[] center;
    private float diffAx;
    private float diffBx;
    private float diffAz;
    private float diffBz;
    
    public DistanceOrder() {
        this.posA = new float[3];
        this.posB = new float[3];
        this.center = new float[3];
    }
    
    /**
     * True when first is strictly farther: an icon at (3, _, 4) with the camera at the origin
     * scores 25 and beats one at (1, _, 1) scoring 2. Comparing squares avoids a square root and
     * keeps the same order.
     */
    public final boolean isBefore(final Object first, final Object second) {
        final TrackIcon iconA = (TrackIcon)first;
        final TrackIcon iconB = (TrackIcon)second;
        iconA.getPosition(this.posA);
        iconB.getPosition(this.posB);
        CameraController.getCameraPosition(this.center);
        this.diffAx = this.posA[0] - this.center[0];
        this.diffBx = this.posB[0] - this.center[0];
        this.diffAz = this.posA[2] - this.center[2];
        this.diffBz = this.posB[2] - this.center[2];
        return this.diffAx * this.diffAx + this.diffAz * this.diffAz > this.diffBx * this.diffBx + this.diffBz * this.diffBz;
    }
    
    /**
     * Same as isBefore but equal distances also count as before.
     */
    public final boolean isBeforeOrEqual(final Object first, final Object second) {
        final TrackIcon iconA = (TrackIcon)first;
        final TrackIcon iconB = (TrackIcon)second;
        iconA.getPosition(this.posA);
        iconB.getPosition(this.posB);
        CameraController.getCameraPosition(this.center);
        this.diffAx = this.posA[0] - this.center[0];
        this.diffBx = this.posB[0] - this.center[0];
        this.diffAz = this.posA[2] - this.center[2];
        this.diffBz = this.posB[2] - this.center[2];
        return this.diffAx * this.diffAx + this.diffAz * this.diffAz >= this.diffBx * this.diffBx + this.diffBz * this.diffBz;
    }
}
