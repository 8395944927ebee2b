package dormerix;

import java.lang.reflect.Field;
import java.util.Vector;

import dormerix.game.Actor;
import dormerix.game.GameController;
import dormerix.game.TournamentMenu;
import dormerix.game.RaceState;
import dormerix.game.RaceUpdater;
import dormerix.game.SceneNode;
import dormerix.game.TrackInfo;
import dormerix.game.TrackPath;
import dormerix.game.Tuple3;

/**
 * A small stadium-shaped track in place of a .be file, and races on it. The karts' grid
 * (TrackInfo.getGridSlot) lies on the top straight, which runs towards -x; segment 0 starts
 * at the finish line just ahead of the grid. The track is 9 wide, its right edge on the inside.
 */
final class Track {
    /**
     * The closed centre line has straights at z 0 and z -24 and half circles of radius 12 about
     * (-28, -12) and (0, -12). Points are 11 to 14 apart.
     */
    static final float[][] CENTRE = {{-28, 0}, {-38.5f, -3.5f}, {-42, -12}, {-38.5f, -20.5f}, {-28, -24},
            {-14, -24}, {0, -24}, {8.5f, -20.5f}, {12, -12}, {8.5f, -3.5f}, {0, 0}, {-14, 0}};
    static final int N = CENTRE.length;

    private Track() {
    }

    /** Track data as TrackPath.load leaves it: segments (start lines), edge points and centre points. */
    static TrackInfo build() throws Exception {
        Vector segments = new Vector(), left = new Vector(), right = new Vector(), centre = new Vector();
        for (int i = 0; i < N; i++) {
            // Neighbours wrap modulo N. The chord from the previous to the next point gives the
            // tangent at point i.
            float[] p = CENTRE[i], a = CENTRE[(i + N - 1) % N], b = CENTRE[(i + 1) % N];
            float dx = b[0] - a[0], dz = b[1] - a[1], len = (float) Math.hypot(dx, dz);
            // The tangent turned by 90 degrees and scaled to 4.5, half the 9 width.
            float rx = -dz / len * 4.5f, rz = dx / len * 4.5f;
            Tuple3 l = point(i, p[0] - rx, p[1] - rz), r = point(i, p[0] + rx, p[1] + rz);
            SceneNode line = new SceneNode();
            line.leftEdge = l.values;
            line.rightEdge = r.values;
            segments.addElement(line);
            left.addElement(l);
            right.addElement(r);
            centre.addElement(point(i, p[0], p[1]));
        }
        TrackPath path = new TrackPath();
        set(path, "segments", segments);
        set(null, "leftPoints", left);
        set(null, "rightPoints", right);
        TrackPath.points = centre;
        TrackInfo info = new TrackInfo();
        info.track = path;
        return info;
    }

    private static Tuple3 point(int segment, float x, float z) {
        Tuple3 t = new Tuple3(segment);
        t.values[0] = x;
        t.values[2] = z;
        return t;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = TrackPath.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Starts a race as the loading screen does (free race: choice 1, tournament: 2); countdown running. */
    static RaceState load(int mode, int choice) throws Exception {
        RaceState.levelData = build();
        TournamentMenu.choice = choice;
        RaceState.gameMode = mode;
        GameController.getInstance().startGame();
        return GameController.getScene();
    }

    /** A race past its countdown, as GameTimerScreen leaves it. */
    static RaceState race(int mode, int choice) throws Exception {
        RaceState scene = load(mode, choice);
        scene.setOverlay(new RaceUpdater());
        return scene;
    }

    /** Holds the left or right pad so that the player's kart heads for the centre point after the next line. */
    static void steer() {
        Actor p = RaceState.getPlayer();
        // Aims two centre points ahead of the kart's segment, so it turns in before the corner.
        float[] target = CENTRE[(p.trackIndex + 2) % N];
        double want = Math.toDegrees(Math.atan2(p.position[2] - target[1], p.position[0] - target[0]));
        // Java % keeps the sign, so adding 540 wraps the difference into [-180, 180). With want 10
        // and heading 350: (-340 + 540) % 360 - 180 = 20.
        double error = ((want - p.heading) % 360 + 540) % 360 - 180;
        // A 3 degree dead band keeps the pads from flipping every frame on a straight.
        RaceState.toggleLeft = error < -3;
        RaceState.toggleRight = error > 3;
    }

    static void place(Actor kart, float x, float z, float heading, float speed) {
        kart.setPosition(x, 0, z);
        kart.heading = heading;
        kart.forwardSpeed = speed;
    }
}
