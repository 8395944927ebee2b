package dormerix.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Opponent car that steers towards a point between the track edges, with friction as the lane
 * weight.
 */
public final class RacerCar
  extends Actor
{
  private Vector3 velocity = new Vector3();
  private float targetSteer = 0.5F;
  private float steerRate = 0.1F;
  private float prevHeading = 0.0F;
  
  public final void setTargetSteer(float s)
  {
    friction = s;
    targetSteer = s;
  }
  
  public final void update(float dt)
  {
    // tilt follows the heading change since the last frame
    float dAngle;
    // With a heading change within ±0.001 degrees, the tilt decays by half of itself times
    // dt·8.125. The tilt is then clamped to ±35.
    if (((dAngle = heading - prevHeading) <= 0.001F) && (dAngle >= -0.001F)) {
      steerAngle -= steerAngle / 2.0F * (dt * 32.5F * 0.25F);
    } else {
      steerAngle += -dAngle * dt * 65.0F;
    }
    if (steerAngle >= 35.0F) {
      steerAngle = 35.0F;
    } else if (steerAngle <= -35.0F) {
      steerAngle = -35.0F;
    }
    prevHeading = heading;
    
    // The modulo below needs at least one track point.
    int n = TrackPath.points.size();
    if (RaceState.racing)
    {
      playEngineSound();
      
      Actor player = RaceState.getPlayer();
      float dist = Float.MAX_VALUE;
      float dx = player.position[0] - position[0];
      float dz = player.position[2] - position[2];
      // A negative projection on the heading means the player is behind this car.
      float ahead = dx * (float)Math.cos(Math.toRadians(heading)) + dz * (float)Math.sin(Math.toRadians(heading));
      float d2 = dx * dx + dz * dz;
      if ((ahead < 0.0F) && (d2 < dist)) {
        dist = d2;
      }
      // pick a lane depending on a nearby player behind
      Actor chaser;
      // d2 below 100 means the player is within 10 units.
      if ((chaser = dist < 100.0F ? player : null) != null)
      {
        float damage;
        if ((damage = chaser.getDamping()) < 0.5F) {
          targetSteer = 0.7F;
        } else {
          targetSteer = 0.3F;
        }
        // The faster rate stays in effect after the player leaves.
        steerRate = 0.7F;
      }
      // friction moves towards targetSteer by steerRate·dt and stops on it without overshoot.
      if (friction < targetSteer)
      {
        friction += steerRate * dt;
        if (friction > targetSteer) {
          friction = targetSteer;
        }
      }
      else if (friction > targetSteer)
      {
        friction -= steerRate * dt;
        if (friction < targetSteer) {
          friction = targetSteer;
        }
      }
      int blocked = 0;
      for (int i = 0; i < RaceState.entities.size(); i++)
      {
        Actor other;
        if ((other = (Actor)RaceState.entities.elementAt(i)) != RaceState.getPlayer())
        {
          float dx2 = other.position[0] - position[0];
          float dz2 = other.position[2] - position[2];
          // A car behind within √20 ≈ 4.47 units speeds this car up and suppresses braking above
          // maxSpeed.
          if ((dx2 * (float)Math.cos(Math.toRadians(heading)) + dz2 * (float)Math.sin(Math.toRadians(heading)) < 0.0F) && (dx2 * dx2 + dz2 * dz2 < 20.0F))
          {
            forwardSpeed += 0.01F * dt;
            blocked = 1;
          }
        }
      }
      trackIndex %= n;
      // Wraps backwards: index 0 with 20 points gives 19.
      int back = (trackIndex - 1 + n) % n;
      pathPoint = back;
      setSegmentIndex(((Tuple3)TrackPath.points.elementAt(back)).type);
      Tuple3 left = (Tuple3)TrackPath.leftPoints.elementAt(trackIndex);
      Tuple3 right = (Tuple3)TrackPath.rightPoints.elementAt(trackIndex);
      // target point between the track edges, weighted by friction
      float targetX = left.values[0] * friction + right.values[0] * (1.0F - friction);
      float targetZ = left.values[2] * friction + right.values[2] * (1.0F - friction);
      velocity.x = targetX - position[0];
      velocity.y = 0.0F;
      velocity.z = targetZ - position[2];
      float targetDist = velocity.length();
      float invDist = 1.0F / velocity.length();
      velocity.x *= invDist;
      velocity.y *= invDist;
      velocity.z *= invDist;
      float dot = (float)Math.cos(Math.toRadians(heading)) * velocity.z - (float)Math.sin(Math.toRadians(heading)) * velocity.x;
      
      // dot is the sine of the angle to the target. The turn is up to 25 degrees per call, not
      // scaled by dt.
      heading -= 25.0F * dot;
      if (lap < RaceState.lapCount)
      {
        if ((forwardSpeed > maxSpeed) && (blocked == 0))
        {
          float over = -forwardSpeed / maxSpeed;
          // rolling backwards faster than its top speed, it is pushed forwards at the full rate
          float brake = over > 1.0F ? accelRate : accelRate * (1.0F - over * over);
          forwardSpeed -= brake * dt;
        }
      }
      else if (forwardSpeed != 0.0F)
      {
        if (forwardSpeed > 0.0F) {
          forwardSpeed = 0.0F;
        } else {
          forwardSpeed += 0.5F * dt;
        }
      }
      position[0] += 10.0F * dt * forwardSpeed * (float)Math.cos(Math.toRadians(heading));
      position[2] += 10.0F * dt * forwardSpeed * (float)Math.sin(Math.toRadians(heading));
      // Within 4 units the next point becomes the target. Reaching index 1 means point 0 was just
      // passed, which completes a lap.
      if ((targetDist < 4.0F) && (++trackIndex == 1)) {
        finishLap();
      }
      RaceState.levelView.setProgress(type, trackIndex);
    }
  }
  
  public final void save(DataOutputStream dos)
    throws IOException
  {
    // load expects the stream positioned after this leading int.
    dos.writeInt(1);
    saveState(dos);
    dos.writeInt(trackIndex);
  }
  
  public final void load(DataInputStream dis)
    throws IOException
  {
    loadState(dis);
    trackIndex = dis.readInt();
  }
  
  public final boolean isVisible()
  {
    return RaceState.levelData.track.isSegmentVisible(segmentIndex);
  }
}
