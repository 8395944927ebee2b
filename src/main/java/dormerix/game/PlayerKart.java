/*
 * Steps the player's kart each frame while the race runs, and otherwise only settles its height.
 * update reads the keys to steer and change speed, keeps a turn only where selectAngle allows it,
 * and hands speed, boost, times, lap and position to Hud. It then projects the next position with
 * updateTarget, turns the kart off the track edges, pushes it apart from other entities, commits x
 * and z, and runs the boost meter. updateTarget and the collision code both write the projected
 * point in nextPosition, so it is projected before collisions are resolved and committed after
 * them.
 */
package dormerix.game;

import dormerix.system.SysApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PlayerKart extends Actor {
    /**
     * Indexed by Career.selectedKart; gives the rate at which forwardSpeed climbs back toward zero
     * while the down key is held.
     */
    private static float[] speedFactors = new float[]{1.0F, 1.6F, 1.8F, 2.2F};
    private float cosHeading;
    private float sinHeading;
    private float boost;
    private boolean boosting;
    private float effectTimer;
    public boolean enabled;
    /**
     * While positive, key handling is skipped and only this timer counts down; a wall hit sets it
     * to 0.25 s.
     */
    private float bumpTimer;
    /**
     * Projected x and z, not x and y.
     */
    private float[] nextPosition = new float[2];

    static {
        float[] defV = new float[]{0.3F, 0.3F, 0.3F, 0.3F};
    }

    public PlayerKart() {
        this.boost = 0.0F;
        this.boosting = false;
        this.effectTimer = 0.0F;
        this.enabled = false;
        this.bumpTimer = 0.0F;
    }

    /**
     * Sets the meter straight to full, without the sound that plays when it fills on its own.
     */
    public final void boost() {
        this.boost = 0.9F;
    }

    public final float getBoost() {
        return this.boost;
    }

    public final void update(float deltaTime) {
        if (RaceState.racing) {
            this.playEngineSound();
            if (this.bumpTimer <= 0.0F) {
                float effectiveSlowdown = 25.0F * deltaTime;
                // Eases a negative vy toward zero and clears a positive one: at dt 0.04
                // effectiveSlowdown is 1, so vy -5 becomes -4.9.
                if (vy < 0.0F) {
                    vy += 0.0F - vy / effectiveSlowdown / 50.0F;
                } else if (vy > 0.0F) {
                    vy = 0.0F;
                }

                float brakeForce = this.accelRate;
                float stepFactor = this.turnRate;
                float baseSpeed = this.maxSpeed;
                // Boosting raises the rate and the speed limit by half and drives vy down toward
                // -5 at 50 per second.
                if (this.boosting) {
                    brakeForce *= 1.5F;
                    baseSpeed *= 1.5F;
                    effectiveSlowdown = 50.0F * deltaTime;
                    if (vy >= -5.0F) {
                        vy -= effectiveSlowdown;
                    }
                }

                float accel = speedFactors[Career.selectedKart];
                float lastAngle = this.heading;
                // The heading change uses steerAngle from before this frame, so the first frame of
                // a turn starting from 0 does not turn. steerAngle then eases toward 30; from 0 at
                // dt 0.05 it rises to 3.
                if (GameController.isKeyLeftPressed()) {

                    effectTimer += deltaTime;
                    heading -= stepFactor * (steerAngle / 30.0F) * deltaTime * 2.0F;
                    if (TutorialScreen.tutorialVersion > 0) {
                        TutorialScreen.onSteerLeft();
                    }

                    if (steerAngle < 30.0F) {
                        steerAngle += (30.0F - steerAngle) * deltaTime * 2.0F;
                        if (steerAngle > 30.0F) {
                            steerAngle = 30.0F;
                        }
                    }

                } else if (GameController.isKeyRightPressed()) {
                    effectTimer += deltaTime;
                    heading += stepFactor * ((-steerAngle) / 30.0F) * deltaTime * 2.0F;
                    if (TutorialScreen.tutorialVersion > 0) {
                        TutorialScreen.onSteerRight();
                    }

                    if (steerAngle > -30.0F) {
                        steerAngle += (-30.0F - steerAngle) * deltaTime * 2.0F;
                        if (steerAngle < -30.0F) {
                            steerAngle = -30.0F;
                        }
                    }

                } else if (GameController.isKeyUpPressed()) {
                    // With no turn key, steerAngle loses steerAngle/2 times 25*dt, so it halves
                    // when dt is 0.04.
                    steerAngle -= steerAngle / 2.0F * (100.0F * deltaTime * 0.25F);
                } else if (steerAngle < 0.0F) {
                    steerAngle -= steerAngle / 2.0F * (100.0F * deltaTime * 0.25F);
                } else if (steerAngle > 0.0F) {
                    steerAngle -= steerAngle / 2.0F * (100.0F * deltaTime * 0.25F);
                }

                // The new heading survives only when selectAngle accepts it; otherwise the heading
                // from before the keys is restored.
                heading = selectAngle(lastAngle, heading, pathPoint);
                if (lap < RaceState.lapCount) {
                    byte screenOperation = 0;
                    // Without the down key, forwardSpeed falls by the accel rate per second until
                    // it reaches the speed limit. With it, and forwardSpeed under 0.1,
                    // forwardSpeed rises by the kart's factor and stops at zero.
                    if (GameController.isKeyDownPressed() && forwardSpeed < 0.1F) {
                        screenOperation = 1;
                        if (TutorialScreen.tutorialVersion > 0) {
                            TutorialScreen.onStepTwoReady();
                        }
                    }

                    if (screenOperation == 0) {
                        forwardSpeed -= brakeForce * deltaTime;
                        if (forwardSpeed < baseSpeed) {
                            forwardSpeed = baseSpeed;
                        }
                    } else if (screenOperation == 1) {
                        forwardSpeed += accel * deltaTime;
                        if (forwardSpeed > 0.0F) {
                            forwardSpeed = 0.0F;
                        }

                        GameController.audio.onEvent(10, null);
                    }

                    // The HUD elapsed time is fed only while laps remain, so it stops at the
                    // finish.
                    Hud.setElapsed(getElapsed());
                } else {
                    // After the last lap the speed shrinks by a factor of 1.1 each frame.
                    forwardSpeed /= 1.1F;
                }

                Hud.setTimeMs(getLapTime());
                Hud.setSteer(forwardSpeed / maxSpeed);
                Hud.recordPosition(RaceState.entities.indexOf(RaceState.getPlayer()));
                // Hud.setScreenSize receives the lap and lap count here, so its remap runs when
                // the lap changes.
                Hud.setScreenSize(lap, RaceState.lapCount);
                Hud.setThrottle(this.boost);
            } else {
                this.bumpTimer -= deltaTime;
            }

            // Track progress is refreshed every frame, even while a bump is running.
            this.pathPoint = RaceState.levelData.track.nearestPointIndex(this.position[0], this.position[2]);
            RaceState.levelView.setProgress(0, this.pathPoint);
            friction = TrackPath.getSegmentFraction(this.pathPoint, this.position[0], this.position[2]);
            this.updateTarget(deltaTime);
            if (this.forwardSpeed != 0.0F) {
                float[] pos = this.nextPosition;

                // Push the kart back from the track edges until the next position is clear
                while (true) {
                    int side = 0;
                    if (RaceState.levelData.track.hitSide(this.position[0], this.position[2], pos[0], pos[1], true)) {
                        side = -1;
                    }

                    if (side == 0 && RaceState.levelData.track.hitSide(this.position[0], this.position[2], pos[0], pos[1], false)) {
                        side = 1;
                    }

                    if (side == 0) {
                        break;
                    }

                    // Each pass cuts speed to 40% and turns by 75*(1.1 - cos) degrees, negative
                    // for one edge and positive for the other: a cosine of 1 turns 7.5 degrees and
                    // a cosine of 0 turns 82.5. Each pass re-projects, so the loop ends once the
                    // projection is clear of both edges.
                    float wallFactor = 1.1F - RaceState.levelData.track.getCosAngle();
                    this.forwardSpeed *= 0.4F;
                    this.heading += 75.0F * wallFactor * side;
                    SysApp.vibrate(50);
                    this.bumpTimer = 0.25F;
                    this.updateTarget(deltaTime);
                }
            }

            try {
                float targetX = this.nextPosition[0];
                float targetY = this.nextPosition[1];
                int startSegment;
                // Crossing a segment moves the track index and the kart index only while laps
                // remain.
                if ((startSegment = RaceState.levelData.track.findSegmentHit(this.position[0], this.position[2], targetX, targetY)) != -1 && RaceState.getPlayer().lap < RaceState.lapCount) {
                    RaceState.levelData.track.setCurrentIndex(startSegment);
                    this.trackIndex = startSegment;
                }

                for (int i = 0; i < RaceState.entities.size(); i++) {
                    Actor other;
                    if ((other = (Actor) RaceState.entities.elementAt(i)) != this) {
                        float targetDx = targetX - other.position[0];
                        float targetDy = targetY - other.position[2];
                        float distSq = targetDx * targetDx + targetDy * targetDy;
                        // Recomputed for each entity, because an earlier contact in this loop may
                        // have changed the heading.
                        this.cosHeading = (float) Math.cos(Math.toRadians(this.heading));
                        this.sinHeading = (float) Math.sin(Math.toRadians(this.heading));
                        // A contact is a squared distance under 4.5. If the heading runs along the
                        // vector from the other kart to this one with a dot above 0.3, this kart
                        // takes the mean speed plus 0.3; otherwise the other kart gains 0.3. The
                        // point then moves along that unit vector by 1.5 minus the distance, so at
                        // 1.0 it moves 0.5 away and at 2.0 it moves 0.5 closer.
                        if (distSq < 4.5F) {
                            float dist = (float) Math.sqrt(distSq);
                            float avgSpeed = (other.forwardSpeed + this.forwardSpeed) / 2.0F;
                            float dirX = targetDx / dist;
                            float dirY = targetDy / dist;
                            if (dirX * this.cosHeading + dirY * this.sinHeading > 0.3F) {
                                this.forwardSpeed = avgSpeed + 0.3F;
                            } else {
                                other.setSpeed(other.getSpeed() + 0.3F);
                            }

                            targetX += dirX * (1.5F - dist);
                            targetY += dirY * (1.5F - dist);
                            float lastHeading = this.heading;
                            this.heading = other.heading;
                            this.heading = selectAngle(lastHeading, this.heading, this.pathPoint);
                        }

                        // The same test is repeated on the current position, so contacts are
                        // caught even when the projection is clear.
                        float dx = this.position[0] - other.position[0];
                        float dz = this.position[2] - other.position[2];
                        float currentDistSq;
                        if ((currentDistSq = dx * dx + dz * dz) < 4.5F) {
                            float dist = (float) Math.sqrt(currentDistSq);
                            float avgSpeed = (other.forwardSpeed + this.forwardSpeed) / 2.0F;
                            float dirX = dx / dist;
                            float dirY = dz / dist;
                            if (dirX * this.cosHeading + dirY * this.sinHeading > 0.3F) {
                                this.forwardSpeed = avgSpeed + 0.3F;
                            } else {
                                other.setSpeed(other.getSpeed() + 0.3F);
                            }

                            targetX += dirX * (1.5F - dist);
                            targetY += dirY * (1.5F - dist);
                            float lastHeading = this.heading;
                            this.heading = other.heading;
                            this.heading = selectAngle(lastHeading, this.heading, this.pathPoint);
                        }
                    }
                }
                // the karts are pushed apart
                this.nextPosition[0] = targetX;
                this.nextPosition[1] = targetY;
            } catch (Exception exc) {
                // If this step fails, nextPosition keeps the projection from before the collision
                // step.
                Log.log(16, new StringBuffer().append("Human kart collicion exception: ").append(exc.getMessage()).toString());
                exc.printStackTrace();
            }

            // The lean uses the height before it drops. The kart falls 0.6 per frame and lands on
            // 0, as in 1.5, 0.9, 0.3, 0.
            float heightStep = this.position[1];
            this.setLean(heightStep);
            if (heightStep > 0.6F) {
                this.position[1] -= 0.6F;
            } else {
                this.position[1] = 0.0F;
            }

            this.position[0] = this.nextPosition[0];
            this.position[2] = this.nextPosition[1];
            // The meter refills at 0.05 per second, taking 18 s from empty. Overshooting 0.9 plays
            // event 13 while laps remain and snaps the meter to 0.9, the exact value checked by
            // the up key and Hud.tick. A boost drains 0.3 per second, so a full meter lasts 3 s.
            if (!boosting) {
                if (this.boost > 0.9F) {
                    if (this.lap < RaceState.lapCount) {
                        GameController.audio.onEvent(13, null);
                    }

                    this.boost = 0.9F;
                } else if (this.boost < 0.9F) {
                    this.boost += 0.05F * deltaTime;
                }
            } else {
                this.boost -= 0.3F * deltaTime;
                if (this.boost <= 0.0F) {
                    this.boosting = false;
                }
            }

            // A boost starts only from a full meter and before the last lap is done.
            if (GameController.isKeyUpPressed()) {
                if (this.boost == 0.9F && this.lap < RaceState.lapCount) {
                    GameController.audio.onEvent(14, null);
                    this.boosting = true;
                }
            }

        } else {
            float heightStep = this.position[1];
            this.setLean(heightStep);
            if (heightStep > 0.6F) {
                this.position[1] -= 0.6F;
            } else {
                this.position[1] = 0.0F;
            }

        }
    }

    /**
     * Projects 10 * dt * speed along the heading in degrees: dt 0.05, speed -2 and heading 0 move
     * x by -1.0.
     */
    private void updateTarget(float f) {
        float cos = (float) Math.cos(Math.toRadians(this.heading));
        float sin = (float) Math.sin(Math.toRadians(this.heading));
        this.nextPosition[0] = this.position[0] + 10.0F * f * this.forwardSpeed * cos;
        this.nextPosition[1] = this.position[2] + 10.0F * f * this.forwardSpeed * sin;
    }

    /**
     * Keeps angle2 when its direction dot at the path point is below -0.5 and otherwise falls back
     * to angle1: a dot of -0.8 keeps the new heading, while -0.2 restores the old one.
     */
    private static float selectAngle(float angle1, float angle2, int pathPoint) {
        return TrackPath.getDirectionDot(angle2, pathPoint) < -0.5D ? angle2 : angle1;
    }

    public final void save(DataOutputStream stream) throws IOException {
        // A zero int precedes the actor state.
        stream.writeInt(0);
        this.saveState(stream);
    }

    public final void load(DataInputStream dataInputStream) throws IOException {
        this.loadState(dataInputStream);
    }

    public final boolean isVisible() {
        return true;
    }

    /**
     * Puts the kart back before the start with lap -1, which the HUD shows as the first lap, and
     * with zero speed.
     */
    public final void reset2() {
        this.trackIndex = 0;
        this.clearTimers();
        this.lap = -1;
        this.setSpeed(0.0F);
    }

    /**
     * Same steps as reset2.
     */
    public final void clearState() {
        this.trackIndex = 0;
        this.clearTimers();
        this.lap = -1;
        this.setSpeed(0.0F);
    }

    public final void respawn() {
        this.trackIndex = 0;
        this.clearTimers();
        this.lap = -1;
        this.setSpeed(0.0F);
    }
}
