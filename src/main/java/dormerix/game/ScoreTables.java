/*
 * Two constant 12-entry tables that fall to zero: scores from 100, and distances from 560 in steps
 * of 80.
 */
package dormerix.game;

public final class ScoreTables {

    public static final int[] scoreSteps = new int[]{100, 75, 50, 25, 10, 0, 0, 0, 0, 0, 0, 0};
    public static final int[] distanceSteps = new int[]{560, 480, 400, 320, 240, 160, 80, 0, 0, 0, 0, 0};

}
