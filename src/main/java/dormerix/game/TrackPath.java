/*
 * Loads a track from a stream as a list of segment nodes. From those it builds left and right edge
 * polylines by transforming each segment's band points through its local matrix, and a centre line
 * of their midpoints. The edge and centre vectors are static, so they hold one track at a time,
 * and load replaces them. Point objects come from a static pool whose cursor load resets. The
 * loaded geometry serves crossing tests, nearest-point search, edge collisions (recording
 * cosAngle) and heading checks. setCurrentIndex decides which segments are visible and counts
 * laps, and render draws that visible window from far to near.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.scene.Transformation;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class TrackPath {

    /**
     * Reusable Tuple3 objects. Entries below poolIndex are in use, and load resets poolIndex to 0,
     * so the next track overwrites points created for the previous one.
     */
    private static Vector pool = new Vector();
    private static int poolIndex;
    Vector segments;
    /**
     * Centre line, with one point per left-edge point; each point's type holds the index of the
     * segment it came from.
     */
    public static Vector points = new Vector();
    static Vector leftPoints = new Vector();
    static Vector rightPoints = new Vector();
    /**
     * Segment the player is on, as set by setCurrentIndex. The visible window starts one segment
     * before it.
     */
    private int currentIndex = 0;
    private boolean debugDraw = true;
    /**
     * Shared homogeneous scratch vector (x, 0, z, 1) for addSidePoint.
     */
    private static float[] tempVec = new float[4];
    /**
     * Absolute cosine from the last hitSide hit, in 0..1.
     */
    private float cosAngle = 0f;
    private static int counter;

   static {
    counter = 0;
    TrackPath.poolIndex = 0;
   }

    private static Tuple3 obtainPoint(final int type) {
        Tuple3 point;
        // The pool grows only when the cursor reaches its end; otherwise the entry at the cursor
        // is reused with a new type.
        if (TrackPath.poolIndex == pool.size()) {
            point = new Tuple3(type);
            pool.addElement(point);
        } else {
            point = (Tuple3)pool.elementAt(TrackPath.poolIndex);
            point.type = type;
        }
        ++TrackPath.poolIndex;
        return point;
    }

    public final SceneNode segmentAfter(final int n) {
        // Wraps around, so the segment after the last one is segment 0.
        return this.segmentAt((n + 1) % this.segments.size());
    }

    public final SceneNode segmentAt(final int n) {
        return (SceneNode)this.segments.elementAt(n);
    }

    public static Tuple3 pointAt(final int n) {
        return (Tuple3)TrackPath.points.elementAt(n);
    }

    /**
     * Tests the movement line (n, n2)-(n3, n4) in the XZ plane against each segment's crossing
     * line from leftEdge to rightEdge. Returns the first segment hit, or -1 if none is hit.
     */
    public final int findSegmentHit(final float n, final float n2, final float n3, final float n4) {
        for (int i = 0; i < this.segments.size(); ++i) {
            final SceneNode sceneNode = (SceneNode)this.segments.elementAt(i);
            if (GameUtil.segmentsIntersect(n, n2, n3, n4, sceneNode.leftEdge[0], sceneNode.leftEdge[2], sceneNode.rightEdge[0], sceneNode.rightEdge[2])) {
                return i;
            }
        }
        return -1;
    }

    public final boolean isSegmentVisible(final int n) {
        return ((SceneNode)this.segments.elementAt(n)).isVisible();
    }

    /**
     * Copies the edge point at groupId into each segment's leftEdge and rightEdge. groupId is the
     * value left by the second buildSide call, i.e. the segment's first index in rightPoints, and
     * it is used for both lists.
     */
    private void linkSegments() {
        for (int i = 0; i < this.segments.size(); ++i) {
            final SceneNode sceneNode = (SceneNode)this.segments.elementAt(i);
            sceneNode.leftEdge[0] = ((Tuple3)TrackPath.leftPoints.elementAt(sceneNode.groupId)).values[0];
            sceneNode.leftEdge[1] = ((Tuple3)TrackPath.leftPoints.elementAt(sceneNode.groupId)).values[1];
            sceneNode.leftEdge[2] = ((Tuple3)TrackPath.leftPoints.elementAt(sceneNode.groupId)).values[2];
            sceneNode.rightEdge[0] = ((Tuple3)TrackPath.rightPoints.elementAt(sceneNode.groupId)).values[0];
            sceneNode.rightEdge[1] = ((Tuple3)TrackPath.rightPoints.elementAt(sceneNode.groupId)).values[1];
            sceneNode.rightEdge[2] = ((Tuple3)TrackPath.rightPoints.elementAt(sceneNode.groupId)).values[2];
        }
    }

    /**
     * Order matters: pools are reset first, then the segment count and segments are read. Both
     * edges must be built before linkSegments reads them, and the centre line is computed last.
     */
    public static TrackPath load(final DataInputStream dataInputStream) throws IOException {
        SceneNode.resetPool();
        TrackIcon.resetPool();
        EffectPool.resetPool();
        TrackPath.poolIndex = 0;
        final TrackPath trackPath = new TrackPath();
        final int int1 = dataInputStream.readInt();
        trackPath.segments = new Vector();
        for (int i = 0; i < int1; ++i) {
            trackPath.segments.addElement(SceneNode.read(dataInputStream));
        }
        TrackPath.leftPoints = new Vector();
        TrackPath.rightPoints = new Vector();
        TrackPath.points = new Vector();
        trackPath.buildSide(TrackPath.leftPoints, true);
        trackPath.buildSide(TrackPath.rightPoints, false);
        trackPath.linkSegments();
        // The centre line lies midway between the left and right edge points
        Tuple3 obtainPoint2 = null;
        // Walks leftPoints and reads rightPoints at the same index, so rightPoints must hold at
        // least as many points as leftPoints.
        for (int j = 0; j < TrackPath.leftPoints.size(); ++j) {
            final Tuple3 tuple3 = (Tuple3)TrackPath.leftPoints.elementAt(j);
            final Tuple3 tuple4 = (Tuple3)TrackPath.rightPoints.elementAt(j);
            // The centre point takes its segment index from the left point.
            obtainPoint2 = obtainPoint(tuple3.type);
            obtainPoint2.values[0] = (tuple3.values[0] + tuple4.values[0]) / 2.0f;
            obtainPoint2.values[1] = (tuple3.values[1] + tuple4.values[1]) / 2.0f;
            obtainPoint2.values[2] = (tuple3.values[2] + tuple4.values[2]) / 2.0f;
            TrackPath.points.addElement(obtainPoint2);
        }
        return trackPath;
    }

    /**
     * For each segment, picks the start or end band-point list of its track piece (kind, then
     * frame name, then track id). The left side uses start points and the right side end points,
     * swapped when flags is non-zero. Normal order adds all but the last point, while reversed
     * order walks from the last point down to index 1. Example with four points: forward adds 0,
     * 1, 2 and reversed adds 3, 2, 1.
     */
    private void buildSide(final Vector vec, final boolean b) {
        Vector sidePoints = null;
        for (int i = 0; i < this.segments.size(); ++i) {
            final SceneNode sceneNode = (SceneNode)this.segments.elementAt(i);
            // Index of this segment's first point in vec, recorded before its points are appended.
            sceneNode.groupId = vec.size();
            final int trackId = ObjectsCache.getTrackId(TrackInfo.getFrameName(sceneNode.kind));
            if (!b) {
                sidePoints = (Vector)ObjectsCache.bandEndPoints.elementAt(trackId);
                if (sceneNode.flags != 0) {
                    sidePoints = (Vector)ObjectsCache.bandStartPoints.elementAt(trackId);
                }
            } else {
                sidePoints = (Vector)ObjectsCache.bandStartPoints.elementAt(trackId);
                if (sceneNode.flags != 0) {
                    sidePoints = (Vector)ObjectsCache.bandEndPoints.elementAt(trackId);
                }
            }
            if (sceneNode.flags == 0) {
                for (int j = 0; j < sidePoints.size() - 1; ++j) {
                    addSidePoint(vec,(Vector3) sidePoints.elementAt(j), sceneNode, i);
                }
            } else {
                for (int k = sidePoints.size() - 1; k > 0; --k) {
                    addSidePoint(vec, (Vector3)sidePoints.elementAt(k), sceneNode, i);
                }
            }
        }
    }

    /**
     * type receives the segment index and is stored in the pooled point.
     */
    private static void addSidePoint(final Vector vec, final Vector3 vector3, final SceneNode sceneNode, final int type) {
        TrackPath.tempVec[0] = vector3.x;
        // y is forced to 0 and w to 1, so the matrix translation applies and only x and z come
        // from the band point.
        TrackPath.tempVec[1] = 0.0f;
        TrackPath.tempVec[2] = vector3.z;
        TrackPath.tempVec[3] = 1.0f;
        final Transformation localMatrix = sceneNode.getLocalMatrix();
        final float[] tempVec = TrackPath.tempVec ;
        localMatrix.transformVector(tempVec);
        final Tuple3 obtainPoint = obtainPoint(type);
        obtainPoint.values[0] = tempVec[0];
        obtainPoint.values[1] = tempVec[1];
        obtainPoint.values[2] = tempVec[2];
        vec.addElement(obtainPoint);
    }

    /**
     * Nearest centre point in XZ by squared distance. Point 0 is the starting candidate whatever
     * its segment's visibility, while other points count only if their segment is visible.
     */
    public final int nearestPointIndex(final float res, final float res2) {
        int n = 0;
        Tuple3 tuple3 = (Tuple3)TrackPath.points.elementAt(0);
        float res3 = tuple3.values[0] - res;
        float res4 = tuple3.values[2] - res2;
        float n2 = res3 * res3 + res4 * res4;
        for (int i = 1; i < TrackPath.points.size(); ++i) {
            tuple3 = (Tuple3)TrackPath.points.elementAt(i);
            if (this.isSegmentVisible(tuple3.type)) {
                res3 = tuple3.values[0] - res;
                res4 = tuple3.values[2] - res2;
                float n3;
                if ((n3 = res3 * res3 + res4 * res4) < n2) {
                    n2 = n3;
                    n = i;
                }
            }
        }
        return n;
    }

    public final float getCosAngle() {
        return this.cosAngle;
    }

    /**
     * Distance from (x0, y0) to the right-edge piece from index to the next point, divided by 9
     * and clamped to 0..1. Example: distance 4.5 gives 0.5, and 12 gives 1.
     */
    public static float getSegmentFraction(final int index, final float x0, final float y0) {
        Vector elem = TrackPath.rightPoints;
        int size = elem.size();
        Tuple3 first = (Tuple3)elem.elementAt(index);
        Tuple3 last = (Tuple3)elem.elementAt((index + 1) % size);;
        final float res = GameUtil.pointLineDistance(x0, y0, first.values[0], first.values[2], last.values[0], last.values[2]) / 9.0f;
        if (res < 0.0f) {
            return 0.0f;
        }
        if (res > 1.0f) {
            return 1.0f;
        }
        return res;
    }

    /**
     * b true tests the right edge and false the left; piece i joins point i to i+1, wrapping to
     * close the loop. On the first hit it stores the absolute cosine between the movement and that
     * piece. Example: moving along (1, 0) into a piece along (1, 1) gives about 0.707.
     */
    public final boolean hitSide(final float n, final float n2, final float n3, final float n4, final boolean b) {
        final Vector vector = b ? TrackPath.rightPoints : TrackPath.leftPoints;
        final int size = vector.size();
        for (int i = 0; i < size; ++i) {
            final Tuple3 tuple3 = (Tuple3)vector.elementAt(i);
            final Tuple3 tuple4 = (Tuple3)vector.elementAt((i + 1) % size);
            boolean segmentsIntersect;
            if (segmentsIntersect = GameUtil.segmentsIntersect(n, n2, n3, n4, tuple3.values[0], tuple3.values[2], tuple4.values[0], tuple4.values[2])) {
                // Absolute cosine between the movement and the hit edge
                float n5 = n3 - n;
                float n6 = tuple4.values[0] - tuple3.values[0];
                float n7 = n4 - n2;
                float n8 = tuple4.values[2] - tuple3.values[2];
                final float sqrt;
                n5 /= (sqrt = (float)Math.sqrt(n5 * n5 + n7 * n7));
                final float sqrt2;
                n6 /= (sqrt2 = (float)Math.sqrt(n6 * n6 + n8 * n8));
                n8 /= sqrt2;
                n6 = n5 * n6;
                n7 /= sqrt;
                n8 = n6 + n7 * n8;
                this.cosAngle = n8;
                if (n8 < 0f) {
                    this.cosAngle = -this.cosAngle;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Dot product of the unit heading (cos a, sin a), with a in degrees, and the unit direction
     * from centre point n to the next. Example: a = 0 along +x gives 1, and along +z gives 0.
     */
    public static float getDirectionDot(final float number, final int n) {
        final Tuple3 tuple3 = (Tuple3)TrackPath.points.elementAt(n);
        final Tuple3 tuple2 = (Tuple3)TrackPath.points.elementAt((n + 1) % TrackPath.points.size());
        float n2 = tuple2.values[0] - tuple3.values[0];
        float sqrt = tuple2.values[2] - tuple3.values[2];
        final float sqrt2 = (float)Math.sqrt(n2 * n2 + sqrt * sqrt);
        n2 /= sqrt2;
        sqrt /= sqrt2;
        return (float)Math.cos(Math.toRadians(number)) * n2 + (float)Math.sin(Math.toRadians(number)) * sqrt;
    }

    public final void render() {
        // Both render queues are emptied each frame before segments render into them.
        SceneNode.sortQueue.removeAllElements();
        SceneNode.activeQueue.removeAllElements();

        // With debugDraw false, every visible segment renders with console tracing. Since
        // debugDraw starts true, the windowed path below runs by default.
        if (!debugDraw){
        	System.out.println("Frame: ----> " + counter);
        	for (int i = 0; i < this.segments.size(); i++){
        		SceneNode track = (SceneNode)this.segments.elementAt(i);
        		if(track.isVisible()){
        			System.out.println("Render track:" + i);
        			track.render();
        		}
       	 	}        	
        }else{
        
	        int j = this.segments.size();
	        // The window starts one segment behind; for example, currentIndex 0 with 20 segments
	        // gives start 19.
	        int start = this.currentIndex - 1;
			if (start < 0) {
	         	start  += j;
	     	}
	        // Draw from the farthest visible segment back to the nearest one
	        for (int c = start + FontConfig.GAP; c >= start; --c) {
	        	final int index = c % j;
		        SceneNode segment = (SceneNode)this.segments.elementAt(index);
					if (segment.isVisible()) {
		                segment.render();
		            }
	        }
        }        

        
    }

    /**
     * Compares the player's previous trackIndex with the new n. Going from 0 to the last segment
     * decrements the player's count, and going from the last segment to 0 finishes a lap.
     */
    public final void setCurrentIndex(int n) {
        final int size = this.segments.size();
        final SceneNode sceneNode = (SceneNode)this.segments.elementAt(this.currentIndex);
        SceneNode cached = null;
        if (RaceState.getPlayer().trackIndex == 0 && n == this.segments.size() - 1) {
            RaceState.getPlayer().decrementCount();
        }
        if (n == 0 && RaceState.getPlayer().trackIndex == this.segments.size() - 1) {
            RaceState.getPlayer().finishLap();
        }
        this.currentIndex = n;
        // Every segment is hidden first so that only the new window stays visible.
        for (int j = 0; j < this.segments.size(); ++j) {
            cached =(SceneNode)this.segments.elementAt(j);
        	cached.setVisible(false);
        }

            final int tempIndex = n - 1;
            n += FontConfig.GAP;
            int counter = 0;
            // Shows segments n-1 through n+GAP-1, the same window render draws, and marks those
            // more than four steps in as using the alternate form. Example: n 0, size 20, GAP 5
            // covers 19, 0, 1, 2, 3, 4, with only 4 using the alternate.
            for (int j = tempIndex; j < n; ++j, ++counter) {
                final int index = (j + size) % size;
                cached =(SceneNode)this.segments.elementAt(index % size);

                cached.setVisible(true);
                cached.setUseAlternate(counter > 4);

            }

    }
}
