/*
 * Checks the race rules on the Track helper's test track: lap counting, the race clock, ranking,
 * edge and kart collisions, opponent lane changes, elimination, the results screen and time-attack
 * medals. Each test builds a fresh race with Track.race or Track.load, whose first argument is the
 * mode: 0 a race, 1 a time attack, 2 an elimination. Karts are set with Track.place(kart, x, z,
 * heading, forwardSpeed) and moved by whole scene updates or by ticking one kart, in seconds.
 * Karts run towards -x, so a smaller x is further ahead.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import dormerix.game.Actor;
import dormerix.game.CameraController;
import dormerix.game.Career;
import dormerix.game.EliminationResultsScreen;
import dormerix.game.PositionOrder;
import dormerix.game.RaceResultsScreen;
import dormerix.game.RaceUpdater;
import dormerix.game.RaceState;
import dormerix.game.RacerCar;
import dormerix.game.SortedVector;
import dormerix.game.TimeAttackResultsScreen;
import dormerix.game.TrackIcon;
import dormerix.menu.Screen;

/** Job 11, the race: the rules of PlayerKart, RacerCar, Actor and RaceState on the test track. */
public class RaceRulesTest {

    @BeforeClass
    public static void boot() throws Exception {
        Phone.toMainMenu();
    }

    private static Actor kart(int index) {
        return (Actor) RaceState.entities.elementAt(index);
    }

    /**
     * Bounded at 100 updates of 0.05 s, 5 s of race time, so a kart that never reaches the segment
     * fails the assert instead of looping forever.
     */
    private static void driveTo(RaceState scene, Actor p, int segment) {
        for (int i = 0; i < 100 && p.trackIndex != segment; i++) {
            scene.update(0.05f);
        }
        assertEquals(segment, p.trackIndex);
    }

    @Test
    public void aLapCountsWhenTheFinishLineIsCrossedForwardsAndIsTakenBackWhenCrossedBack() throws Exception {
        RaceState scene = Track.race(1, 1);
        Actor p = RaceState.getPlayer();
        // Lap -1 means the kart is on the grid, before the start line; the crossing makes it 0 and
        // stamps lapStartTime with the elapsed time.
        assertEquals(-1, p.lap);
        driveTo(scene, p, 0);               // from the grid over the line
        assertEquals(0, p.lap);
        assertEquals(p.getElapsed(), p.lapStartTime);
        // Turning round and crossing back must undo the lap, and crossing forwards again must give
        // lap 0 once more, with status still 0.
        p.heading += 180;                   // back over the line and the segment before it
        driveTo(scene, p, Track.N - 1);
        assertEquals(-1, p.lap);
        p.heading -= 180;                   // forwards again: the same lap, not a new one
        driveTo(scene, p, 0);
        assertEquals(0, p.lap);
        assertEquals(0, p.status);
    }

    @Test
    public void raceTimeRunsOnlyWhileTheRaceRunsAndStopsAtTheFinish() throws Exception {
        RaceState scene = Track.load(1, 1);   // countdown
        Actor p = RaceState.getPlayer();
        // During the countdown the clock stands still; only with a RaceUpdater overlay do two 0.1
        // s updates add 200, so elapsed counts milliseconds.
        scene.update(0.1f);
        assertEquals(0, p.getElapsed());
        scene.setOverlay(new RaceUpdater());
        scene.update(0.1f);
        scene.update(0.1f);
        assertEquals(200, p.getElapsed());
        scene.pause();
        scene.update(0.1f);
        assertEquals(200, p.getElapsed());
        scene.resume();
        p.finishLap();                      // the start line
        p.finishLap();                      // the only lap of a time attack
        // Status 1 marks the finish, after which updates leave the clock at 200.
        assertEquals(1, p.status);
        scene.update(0.1f);
        assertEquals(200, p.getElapsed());
    }

    @Test
    public void kartsRankByLapThenTrackPointThenWhoIsAheadAndFinishersByFinishTime() throws Exception {
        // Expected order b, c, d, a. b leads on lap 2. c and d tie on lap 1 and path point 5, and
        // c at x -20 is ahead of d at -18. a trails on path point 3.
        Track.race(0, 1);
        Actor a = kart(0), b = kart(1), c = kart(2), d = kart(3);
        Track.place(a, -30, 0, 0, 0);
        Track.place(b, -10, 0, 0, 0);
        Track.place(c, -20, 0, 0, 0);
        Track.place(d, -18, 0, 0, 0);       // just behind c: karts run towards -x
        a.lap = 1;
        a.pathPoint = 3;
        b.lap = 2;
        b.pathPoint = 1;
        c.lap = 1;
        c.pathPoint = 5;
        d.lap = 1;
        d.pathPoint = 5;
        RaceState.entities.sort();
        assertOrder(RaceState.entities, b, c, d, a);

        // With every kart on lap 3 the order follows lapStartTime, earliest first: b 40000, c
        // 45000, a 50000, d 60000.
        long[] finish = {50000, 40000, 45000, 60000};
        Actor[] karts = {a, b, c, d};
        for (int i = 0; i < 4; i++) {
            karts[i].lap = 3;
            karts[i].lapStartTime = finish[i];
        }
        RaceState.entities.sort();
        assertOrder(RaceState.entities, b, c, a, d);

        // PositionOrder on its own ranks by lap, highest first: b 2, c 1, a 0.
        SortedVector byLap = new SortedVector(new PositionOrder());
        a.lap = 0;
        b.lap = 2;
        c.lap = 1;
        byLap.addElement(a);
        byLap.addElement(b);
        byLap.addElement(c);
        byLap.sort();
        assertOrder(byLap, b, c, a);
    }

    private static void assertOrder(SortedVector karts, Actor... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertSame("place " + (i + 1), expected[i], karts.elementAt(i));
        }
    }

    @Test
    public void theTrackEdgeBouncesTheKartBackSlowedAndTurnedAndStunsItBriefly() throws Exception {
        Track.race(1, 1);
        Actor p = RaceState.getPlayer();
        // The edge is at z 4.5. After one 0.1 s tick the kart must still be inside, its speed cut
        // from -2.5 to between -1.1 and 0, and its heading moved off -90 by more than a degree. A
        // second tick must leave the speed exactly as it was.
        Track.place(p, -20, 3.5f, -90, -2.5f);  // 1 from the left edge, heading straight at it
        p.tick(0.1f);
        assertTrue("still on the track", p.position[2] < 4.5f);
        assertTrue("slowed", p.forwardSpeed > -1.1f && p.forwardSpeed < 0);
        assertNotEquals(-90f, p.heading, 1f);
        float speed = p.forwardSpeed;
        p.tick(0.1f);
        assertEquals("no throttle while stunned", speed, p.forwardSpeed, 0f);
        assertTrue(p.position[2] < 4.5f);
    }

    @Test
    public void inAKartCollisionTheKartBehindLosesSpeed() throws Exception {
        Track.race(0, 1);
        Actor p = RaceState.getPlayer();
        // Any kart but the player: row 1, or row 2 when the player is at row 1.
        Actor other = kart(RaceState.entities.indexOf(p) == 1 ? 2 : 1);
        Track.place(p, -20, -2, 0, -2.5f);
        Track.place(other, -21.8f, -2, 0, -1f);  // just ahead of the player
        // The player at -2.5 closes on the slower kart 1.8 ahead. That kart keeps exactly -1,
        // while the player drops below that speed and is pushed at least 1 apart in x.
        p.tick(0.05f);
        assertEquals(-1f, other.forwardSpeed, 0f);
        assertTrue("the player runs into it and slows below its speed", p.forwardSpeed > -1f);
        assertTrue("and is pushed back out of it", Math.abs(p.position[0] - other.position[0]) >= 1.0f);

        Track.place(p, -20, -2, 0, -2.5f);
        Track.place(other, -18.5f, -2, 0, -2f);  // just behind the player
        // Now the other kart is the one behind: it loses 0.3, going from -2 to -1.7, and the
        // player keeps a speed beyond -2.4.
        p.tick(0.05f);
        assertEquals(-1.7f, other.forwardSpeed, 1e-4f);
        assertTrue(p.forwardSpeed < -2.4f);
    }

    @Test
    public void anOpponentThatRunsIntoTheStoppedPlayerIsKnockedBackAndRacesOn() throws Exception {
        RaceState scene = Track.race(0, 1);
        Actor p = RaceState.getPlayer();
        RacerCar racer = (RacerCar) kart(RaceState.entities.indexOf(p) == 1 ? 2 : 1);
        Track.place(p, -20, 0, 0, 0);
        Track.place(racer, -17, 0, 0, -2f);    // just behind the player and running into it
        racer.trackIndex = 0;
        // A static flag, cleared again before the assert so that later tests do not run with the
        // brake held.
        RaceState.toggleBrake = true;          // the player holds the brake
        for (int i = 0; i < 200; i++) {         // 10 s
            scene.update(0.05f);
        }
        RaceState.toggleBrake = false;
        // maxSpeed is negative like forward speeds, so the racer must be moving forwards and no
        // faster than its top speed.
        assertTrue("forwards again: " + racer.forwardSpeed, racer.forwardSpeed < 0 && racer.forwardSpeed >= racer.maxSpeed);
    }

    @Test
    public void theSunIsProjectedOnlyWhileItIsAheadOfTheCamera() throws Exception {
        Track.race(1, 1);
        Actor p = RaceState.getPlayer();
        Track.place(p, -20, 0, 0, 0);           // on the grid, facing the sun
        // projectToScreen takes the viewport size and a homogeneous point and tells whether the
        // point lands on screen; the sun at x -400 lies ahead of a kart with heading 0.
        CameraController.updateCamera(0.25f);   // the camera turns right behind the kart
        assertTrue(CameraController.projectToScreen(640, 360, new float[] {-400, 150, 0, 1}));   // LensFlare's sun
        p.heading = 180;                        // turned round: the sun is behind
        CameraController.updateCamera(0.25f);
        assertFalse(CameraController.projectToScreen(640, 360, new float[] {-400, 150, 0, 1}));
    }

    @Test
    public void aTrackIconIsKnownByItsWholeName() throws Exception {
        // The whole name decides: a name ending in BOX, a prefix of BOX3, must not count.
        assertTrue(icon("AA_176_0_0_0_C1_BOX3").isBox3());
        assertFalse(icon("AA_176_0_0_0_C1_BOX").isBox3());
    }

    /**
     * Writes the layout that TrackIcon.read consumes: the name length as an int, the name bytes,
     * then 16 floats.
     */
    private static TrackIcon icon(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(name.length());
        out.writeBytes(name);
        for (int i = 0; i < 16; i++) {
            out.writeFloat(i % 5 == 0 ? 1 : 0);  // the identity matrix
        }
        return TrackIcon.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void anOpponentMovesToTheOtherLaneOfAPlayerJustAheadOfIt() throws Exception {
        Track.race(0, 1);
        Actor p = RaceState.getPlayer();
        RacerCar racer = (RacerCar) kart(RaceState.entities.indexOf(p) == 1 ? 2 : 1);
        Track.place(racer, -20, 0, 0, 0);
        racer.trackIndex = 0;
        // The racer starts at 0.5, and the player's friction marks the player's lane. The value
        // stays put while the player is behind (-15 is behind -20). Once the player is ahead, it
        // moves 0.07 per 0.1 s tick towards the lane opposite the player and stops there: 0.57,
        // then 0.7 after ten more ticks. With the player on the left lane, ten ticks take it down
        // to 0.3.
        racer.setTargetSteer(0.5f);
        p.friction = 0.2f;                  // the player on the right lane

        Track.place(p, -15, 0, 0, 0);       // behind the opponent: it keeps its lane
        racer.tick(0.1f);
        assertEquals(0.5f, racer.getDamping(), 0f);

        Track.place(p, -25, 0, 0, 0);       // ahead of it: it heads for the left lane
        racer.tick(0.1f);
        assertEquals(0.57f, racer.getDamping(), 1e-4f);
        for (int i = 0; i < 10; i++) {
            racer.tick(0.1f);
        }
        assertEquals(0.7f, racer.getDamping(), 1e-4f);

        p.friction = 0.8f;                  // the player on the left lane: it goes right
        Track.place(p, racer.position[0] - 5, 0, 0, 0);
        racer.heading = 0;
        for (int i = 0; i < 10; i++) {
            racer.tick(0.1f);
        }
        assertEquals(0.3f, racer.getDamping(), 1e-4f);
    }

    @Test
    public void eliminationDropsTheLastKartOfEachLapAndARaceDropsNobody() throws Exception {
        // Elimination: once every kart has crossed the start line, no kart is dropped while two or
        // more still have lap 1 to finish. When c finishes it, d, the only one left behind, goes.
        Track.race(2, 1);
        Actor a = kart(0), b = kart(1), c = kart(2), d = kart(3);
        for (int i = 0; i < 4; i++) {
            kart(i).finishLap();            // over the start line: lap 0
        }
        a.finishLap();
        b.finishLap();
        assertEquals(4, RaceState.entities.size());
        c.finishLap();                      // all but d have done lap 1
        assertEquals(3, RaceState.entities.size());
        assertFalse(RaceState.entities.contains(d));
        // On lap 2, c is the last one left and goes; a's next lap then ends its race with status
        // 1.
        b.finishLap();
        a.finishLap();
        assertFalse(RaceState.entities.contains(c));
        a.finishLap();                      // a finishes: b is the last one
        assertEquals(1, RaceState.entities.size());
        assertEquals(1, a.status);

        Track.race(0, 1);
        // In a race, three karts finish laps 0 and 1 while the fourth finishes none, and all four
        // stay.
        for (int lap = 0; lap < 2; lap++) {
            for (int i = 0; i < 3; i++) {
                kart(i).finishLap();
            }
        }
        assertEquals(4, RaceState.entities.size());
    }

    @Test
    public void theEndOfTheRaceOpensTheResultsScreenOfTheMode() throws Exception {
        Class<?>[] results = {RaceResultsScreen.class, TimeAttackResultsScreen.class, EliminationResultsScreen.class};
        for (int mode = 0; mode < 3; mode++) {
            RaceState scene = Track.race(mode, 1);
            Actor p = RaceState.getPlayer();
            scene.update(0.05f);
            assertNull(Screen.getCurrent());
            while (p.lap < RaceState.lapCount) {
                p.finishLap();
            }
            // Still rolling at -2 after the last lap, the kart must stop before the results open,
            // within 40 updates of 0.05 s.
            p.forwardSpeed = -2f;
            scene.update(0.05f);
            assertNull("rolling out over the line", Screen.getCurrent());
            for (int i = 0; i < 40 && Screen.getCurrent() == null; i++) {   // stopped within 2 s
                scene.update(0.05f);
            }
            assertTrue("mode " + mode + ": " + Screen.getCurrent(), results[mode].isInstance(Screen.getCurrent()));
        }
    }

    @Test
    public void theTimeAttackMedalIsWonUnderTheTracksGoldSilverAndBronzeTimes() throws Exception {
        Career.currentRace = 1;             // a time attack of the tournament
        RaceState scene = Track.race(1, 2);
        // Medal times are in seconds and raceTime in milliseconds. Each medal needs a time
        // strictly under its limit, so 40000 ms earns silver and 60000 ms earns nothing.
        RaceState.levelData.goldTime = 40;
        RaceState.levelData.silverTime = 50;
        RaceState.levelData.bronzeTime = 60;
        long[] times = {39999, 40000, 59999, 60000};
        int[] award = {150, 120, 100, 0};   // gold, silver, bronze, none
        for (int i = 0; i < times.length; i++) {
            RaceState.getPlayer().raceTime = times[i];
            // A fresh results screen for each time; its left command must return true and pay the
            // award once.
            scene.setOverlay(new TimeAttackResultsScreen());
            int cash = Career.cash;
            assertTrue(((TimeAttackResultsScreen) Screen.getCurrent()).onLeftCommand());
            assertEquals(times[i] + " ms", cash + award[i], Career.cash);
        }
    }
}
