package dormerix.game;

/**
 * A kart's ratings (0..1, lerped by Career into the race values) and the upgrades bought for it.
 */
public final class Driver {
    public float acceleration;
    public float grip;
    public float speed;
    // per row of the upgrade table: the last level bought, -1 for none
    public int[] upgradeLevels = new int[] {-1, -1, -1, -1};

    public Driver(float acceleration, float grip, float speed) {
        this.acceleration = acceleration;
        this.grip = grip;
        this.speed = speed;
    }
}
