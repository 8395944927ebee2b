package dormerix.game;

import java.util.Vector;

/**
 * Progress of each racer along the path points (TrackPath.points), by racer type:
 * the share of the lap, 0..1, up to the point the racer is at.
 */
public final class RadarMap {
    private Vector points;
    private float[] progress;

    public RadarMap(int count, Vector points) {
        this.points = points;
        this.progress = new float[count];
    }

    public final void setProgress(int racer, int pointIndex) {
        this.progress[racer] = (float) pointIndex / (float) this.points.size();
    }

    public final void reset() {
        for (int i = 0; i < this.progress.length; i++) {
            this.progress[i] = 0.0F;
        }
    }
}
