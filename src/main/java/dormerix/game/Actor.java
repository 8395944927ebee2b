package dormerix.game;

import dormerix.scene.SceneNode;
import dormerix.scene.ShadowNode;
import dormerix.scene.Transformation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A kart in the race: the state and rules the player's kart and the opponents share.
 * Speeds are negative forward: a kart moves by 10 * dt * forwardSpeed along (cos heading, sin heading).
 */
public abstract class Actor {
    /**
     * The shadow and the transform are shared by all karts; render resets the transform before
     * each use, so nothing carries over between karts.
     */
    private static ShadowNode shadow = null;
    private static Transformation transform = new Transformation();

    public float[] position = new float[3];
    // heading in degrees
    public float heading;
    public float forwardSpeed;
    // top speed, negative
    public float maxSpeed;
    // how fast the kart gathers speed towards maxSpeed
    public float accelRate;
    // steering rate in degrees per second
    public float turnRate;
    // front wheels: -30..30 for the player, -35..35 for an opponent; the model leans with it
    public float steerAngle;
    // forwardSpeed / maxSpeed: over 1 while boosting
    public float speedRatio;
    // lane fraction across the track: 0 on the right edge, 1 on the left edge
    public float friction;
    // the boost's pull, eased back to 0 once the boost is over
    public float vy;
    // -1 before the start line, then the laps completed; lapCount when finished
    public byte lap;
    // race time when the kart last crossed the line: its finish time once it has finished
    public long lapStartTime;
    // player: track segment the kart is on; opponent: path point it heads for
    public int trackIndex;
    // path point the kart has reached in this lap
    public int pathPoint;
    // the segment an opponent is on
    public int segmentIndex;
    // race time in ms, counted until the kart finishes
    public long raceTime;
    // 0 racing, 1 finished
    public int status;
    public int counter;
    // 0 for the player's kart, 1.. for the opponents
    public int type;
    private String label;
    private int model;
    private SceneNode kart;
    private EffectPool dust;
    // nose-up pitch in degrees
    private float lean;

    public abstract void update(float dt);

    public abstract void save(DataOutputStream out) throws IOException;

    public abstract void load(DataInputStream in) throws IOException;

    public abstract boolean isVisible();

    public static void initRenderer() {
        // Made once here; until then render draws no shadow.
        shadow = new ShadowNode((short) 1, (short) 1);
        for (int i = 0; i < ObjectsCache.karts.length; i++) {
            if (ObjectsCache.karts[i] != null) {
                ObjectsCache.karts[i].enableRendering(true);
            }
        }
    }

    /**
     * Runs the subclass's update, then derives speedRatio from the new speed. Example:
     * forwardSpeed -6 over maxSpeed -8 gives 0.75, and a boost to -10 gives 1.25. maxSpeed must
     * not be 0, or the ratio is infinite or NaN.
     */
    public final void tick(float dt) {
        this.update(dt);
        this.speedRatio = this.forwardSpeed / this.maxSpeed;
        // a moving kart leaves a puff of dust where it is
        if (this.dust != null && this.forwardSpeed < 0.0F) {
            this.dust.emit(this.position[0], 0.0F, this.position[2]);
        }
    }

    public final void render() {
        if (this.isVisible()) {
            if (this.kart != null) {
                // The order matters: lean and roll apply in the kart's own frame after it is
                // turned to its heading. A third of the steer angle gives the roll: ±10 degrees
                // for the player, about ±11.7 for an opponent.
                transform.setIdentity();
                transform.translate(this.position[0], this.position[1], this.position[2]);
                transform.rotate(-this.heading, 0.0F, 1.0F, 0.0F);
                transform.rotate(this.lean, 0.0F, 0.0F, 1.0F);
                transform.rotate(this.steerAngle / 3.0F, 1.0F, 0.0F, 0.0F);
                this.kart.render(transform);
            }
            // the shadow stays on the track under the kart
            if (shadow != null) {
                transform.setIdentity();
                // Only the heading turns the shadow, so it never tilts with lean or steering.
                transform.translate(this.position[0], 0.0F, this.position[2]);
                transform.rotate(-this.heading, 0.0F, 1.0F, 0.0F);
                shadow.render(transform);
            }
            // Dust is emitted in tick even when hidden, but it is drawn only while the kart is
            // visible.
            if (this.dust != null) {
                this.dust.render();
            }
        }
    }

    /**
     * Puts the kart back on the grid: lap -1, so the first crossing makes it 0. Position, heading
     * and speed are left as they are.
     */
    public void reset() {
        this.clearTimers();
        this.lap = -1;
        this.status = 0;
        this.steerAngle = 0.0F;
        this.vy = 0.0F;
        this.pathPoint = 0;
        // the grid lies before the line: the player's kart stands on the last segment, so entering
        // segment 0 starts lap 0; an opponent heads for path point 0
        this.trackIndex = this.type == 0 ? RaceState.levelData.track.segments.size() - 1 : 0;
    }

    public final void clearTimers() {
        this.raceTime = 0L;
        this.lapStartTime = 0L;
    }

    public final void addTime(long ms) {
        // Time stops once lap reaches lapCount, so raceTime then holds the finish time.
        if (this.lap < RaceState.lapCount) {
            this.raceTime += ms;
        }
    }

    public final long getElapsed() {
        return this.raceTime;
    }

    // time of the current lap
    public final long getLapTime() {
        // Example: raceTime 95000 and lapStartTime 60000 give a 35000 ms lap.
        return this.raceTime - this.lapStartTime;
    }

    // the kart crossed the line forwards
    public final void finishLap() {
        // With lapCount 3 the lap goes from -1 to 0 at the start line, then to 1, 2 and 3; status
        // becomes 1 at 3.
        ++this.lap;
        // Set before addTime stops counting, so on the last lap this is the finish time.
        this.lapStartTime = this.raceTime;
        if (this.lap >= RaceState.lapCount) {
            this.status = 1;
        }
        // elimination: once all but one kart have completed this lap, the last one is out
        if (RaceState.gameMode == RaceState.MODE_ELIMINATION && this.lap > 0) {
            Actor last = null;
            int behind = 0;
            for (int i = 0; i < RaceState.entities.size(); i++) {
                Actor other = (Actor) RaceState.entities.elementAt(i);
                if (other.lap < this.lap) {
                    last = other;
                    ++behind;
                }
            }
            if (behind == 1) {
                RaceState.entities.removeElement(last);
            }
        }
    }

    // the kart crossed the line backwards
    public final void decrementCount() {
        // Undoes one crossing only; lapStartTime and status stay as they are.
        --this.lap;
    }

    public final void setSpeed(float speed) {
        this.forwardSpeed = speed;
    }

    public final float getSpeed() {
        return this.forwardSpeed;
    }

    public final void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public final void setAccelRate(float accelRate) {
        this.accelRate = accelRate;
    }

    public final void setTurnRate(float rate) {
        this.turnRate = rate;
    }

    public final void setSegmentIndex(int segment) {
        this.segmentIndex = segment;
    }

    public final void setPosition(float x, float y, float z) {
        this.position[0] = x;
        this.position[1] = y;
        this.position[2] = z;
    }

    public final void getPosition(float[] out) {
        out[0] = this.position[0];
        out[1] = this.position[1];
        out[2] = this.position[2];
    }

    public final float getAngle() {
        return this.heading;
    }

    // faces the kart to the given heading with the wheels straight
    public final void setHeading(float angle) {
        this.heading = angle;
        this.steerAngle = 0.0F;
    }

    public final void setLean(float lean) {
        this.lean = lean;
    }

    public final float getDamping() {
        return this.friction;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    // the kart model: index into ObjectsCache.karts
    public final void setModel(int model) {
        // An index outside karts throws; a null entry leaves kart null, and render then draws only
        // the shadow and the dust.
        this.model = model;
        this.kart = ObjectsCache.karts[model];
    }

    // the dust the kart raises: count sprites of the named image
    public final void createDust(String name, int count) {
        this.dust = new EffectPool(name, count);
    }

    // engine sound: the player's kart always, an opponent while it is in view
    public final void playEngineSound() {
        if (this.type == 0) {
            GameController.audio.onEvent(7, null);
        } else if (this.isVisible()) {
            GameController.audio.onEvent(8, null);
        }
    }

    /**
     * The field order is the save format, and loadState reads the same order, so change both
     * together. label must not be null, since writeUTF throws on null. steerAngle, lean, vy and
     * the track indices are not stored here.
     */
    protected final void saveState(DataOutputStream out) throws IOException {
        out.writeInt(this.type);
        out.writeUTF(this.label);
        out.writeInt(this.model);
        for (int i = 0; i < 3; i++) {
            out.writeFloat(this.position[i]);
        }
        out.writeFloat(this.heading);
        out.writeFloat(this.forwardSpeed);
        out.writeFloat(this.maxSpeed);
        out.writeFloat(this.accelRate);
        out.writeFloat(this.turnRate);
        out.writeFloat(this.friction);
        out.writeByte(this.lap);
        out.writeLong(this.raceTime);
        out.writeLong(this.lapStartTime);
        out.writeInt(this.status);
        out.writeInt(this.counter);
    }

    protected final void loadState(DataInputStream in) throws IOException {
        this.type = in.readInt();
        this.label = in.readUTF();
        // setModel also fetches the model from ObjectsCache, so the karts must be loaded before
        // this runs.
        this.setModel(in.readInt());
        for (int i = 0; i < 3; i++) {
            this.position[i] = in.readFloat();
        }
        this.heading = in.readFloat();
        this.forwardSpeed = in.readFloat();
        this.maxSpeed = in.readFloat();
        this.accelRate = in.readFloat();
        this.turnRate = in.readFloat();
        this.friction = in.readFloat();
        this.lap = in.readByte();
        this.raceTime = in.readLong();
        this.lapStartTime = in.readLong();
        this.status = in.readInt();
        this.counter = in.readInt();
    }
}
