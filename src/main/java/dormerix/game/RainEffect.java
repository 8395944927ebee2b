/*
 * Screen-space weather overlay that animates falling rain or snow particles and short-lived
 * splashes over the race view. init loads the sprite sets and scatters the particles randomly, and
 * it must run before update or render because the particle arrays start null. Each frame, update
 * moves the particles with a sideways drift chosen from the player's speedRatio and ages the
 * splashes. render draws them, with the same speedRatio deciding how many particles are skipped.
 * The mode field selects the effect: 0 turns both calls off, 2 draws snow, and any other value
 * draws rain with splashes.
 */
package dormerix.game;

import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import java.util.Random;
import java.util.Vector;

public final class RainEffect {
    private int[] dropX;
    private int[] dropY;
    private int[] dropSpeed;
    private int dropCount;
    private int visibleCount;
    private Random random;
    private int spawnTimer;
    private SpriteImage[] dropImages;
    private SpriteImage[] splashImages;
    private SpriteImage[] snowImages;
    private Vector splashes;
    private long lastSpawnTime;
    private long nextSpawnTime;
    /**
     * Package-visible effect selector, which the constructor starts at 1 (rain).
     */
    int mode;

    public RainEffect() {
        dropX = null;
        dropY = null;
        dropSpeed = null;

        mode              = 1;
        dropImages        = null;
        splashImages      = null;
        snowImages        = null;
        splashes          = new Vector();
        lastSpawnTime     = 0L;
        nextSpawnTime     = 0L;
    }

    public final void init(int screenWidth, int screenHeight) {
        // The sprite arrays are allocated once and refilled on every later init call.
        if (dropImages == null) dropImages = new SpriteImage[3];
        dropImages[0] = ImageCache.getImage("/rain_drop_1.png");
        dropImages[1] = ImageCache.getImage("/rain_drop_2.png");
        dropImages[2] = ImageCache.getImage("/rain_drop_3.png");

        if (splashImages == null) splashImages = new SpriteImage[3];
        splashImages[0] = ImageCache.getImage("/scr_rain_1.png");
        splashImages[1] = ImageCache.getImage("/scr_rain_2.png");
        splashImages[2] = ImageCache.getImage("/scr_rain_3.png");

        if (snowImages == null) snowImages = new SpriteImage[5];
        snowImages[0] = ImageCache.getImage("/scr_snow_1.png");
        snowImages[1] = ImageCache.getImage("/scr_snow_2.png");
        snowImages[2] = ImageCache.getImage("/scr_snow_3.png");
        snowImages[3] = ImageCache.getImage("/scr_snow_4.png");
        snowImages[4] = ImageCache.getImage("/scr_snow_5.png");

        dropCount              = 20;
        visibleCount           = 20;
        // The arrays are sized for the larger of the two counts, because snow iterates
        // visibleCount and rain iterates dropCount. Both are 20 here.
        int maxCount = dropCount;
        if (visibleCount > dropCount) maxCount = visibleCount;

        random     = new Random();
        dropX      = new int[maxCount];
        dropY      = new int[maxCount];
        dropSpeed  = new int[maxCount];

        for (int i = 0; i < maxCount; i++) {
            dropX[i]      = Math.abs(random.nextInt()) % GameController.screenWidth;
            dropY[i]      = Math.abs(random.nextInt()) % GameController.screenHeight;
            // Per-particle speed factor from 1 to 5. Snow also uses it minus one as its sprite
            // index, which matches the five snow images.
            dropSpeed[i]  = Math.abs(random.nextInt(5)) + 1;
        }
        spawnTimer = 0;
    }

    public final void update(float frameTime) {
        if (mode == 0) return;

        int dropSpeedX = -5;

        float steer = 0.0f;
        Actor player = RaceState.getPlayer();
        if (player != null) {
            steer = Math.abs(player.speedRatio);
        }

        // A larger |speedRatio| gives less sideways drift: above 0.75 gives -1, above 0.5 gives
        // -2, above 0.25 gives -3, and anything else keeps -5.
        if (steer > 1.0f) dropSpeedX     = -1;
        else if (steer > 0.75f) dropSpeedX = -1;
        else if (steer > 0.5f) dropSpeedX  = -2;
        else if (steer > 0.25f) dropSpeedX = -3;

        if (mode == 2) {
            // Snow halves the drift with integer division, so -5 becomes -2 and -1 becomes 0. It
            // falls 4 pixels per speed step.
            int snowSpeedX = dropSpeedX / 2;
            for (int i = 0; i < visibleCount; i++) {
                dropX[i] += snowSpeedX * dropSpeed[i];
                if (dropX[i] < 0) dropX[i] += GameController.screenWidth;
                dropY[i] += 4 * dropSpeed[i];
                if (dropY[i] > GameController.screenHeight) dropY[i] -= GameController.screenHeight;
            }
        } else {
            // Rain doubles the drift for its horizontal step and falls 24 pixels per speed step.
            // For drift -3 and speed 2, a drop moves 12 left and 48 down.
            int dropSpeedY = dropSpeedX << 1;
            for (int i = 0; i < dropCount; i++) {
                dropX[i] += dropSpeedY * dropSpeed[i];
                if (dropX[i] < 0) dropX[i] += GameController.screenWidth;
                dropY[i] += 24 * dropSpeed[i];
                if (dropY[i] > GameController.screenHeight) dropY[i] -= GameController.screenHeight;
            }
        }

        spawnTimer -= (int)(frameTime * 1000.0f);
        if (spawnTimer <= 0) {
            int pick   = Math.abs(random.nextInt());
            int spawnX = Math.abs(random.nextInt());
            spawnTimer = 3000 + Math.abs(random.nextInt()) % 1000;
            int spawnY = Math.abs(random.nextInt());
        }

        // A new splash is queued 400 to 799 ms after the previous one, at a random screen
        // position, starting at stage 0 or 1. minValue holds its x and maxValue its y.
        if (GameController.getTimeMillis() > nextSpawnTime) {
            Sample splash = new Sample();
            splash.minValue  = Math.abs(random.nextInt() % GameController.screenWidth);
            splash.maxValue  = Math.abs(random.nextInt() % GameController.screenHeight);
            splash.count     = Math.abs(random.nextInt() % 2);
            splash.timeMs    = 0L;
            splashes.addElement(splash);
            lastSpawnTime  = GameController.getTimeMillis();
            nextSpawnTime  = lastSpawnTime + (400L + Math.abs(random.nextLong() % 400L));
        }

        int count = splashes.size();
        for(int i = count - 1; i >= 0; i--) {
            Sample splash = (Sample)splashes.elementAt(i);
            // Splashes slide down at 6, 12 or 20 pixels per second depending on stage. They
            // advance one stage after more than 300 ms and are removed once the stage passes 2.
            // The loop runs backwards so that removing an element does not skip the next one.
            long delta = GameController.frameDeltaMs;
            if (splash.count == 0) {
                splash.maxValue += (((float)delta) * 6.0F) / 1000.0F;
            } else if(splash.count == 1) {
                splash.maxValue += (((float)delta) * 12F) / 1000F;
            }
            if(splash.count == 2) {
                splash.maxValue += (((float)delta) * 20F) / 1000F;
            }
            splash.timeMs += delta;
            if(splash.timeMs > 300L) {
                splash.count++;
                splash.timeMs = 0L;
            }
            if(splash.count > 2)
                splashes.removeElementAt(i);
        }
    }

    public final void render() {
        if (mode == 0) return;

        int cullStep = 2; // default: skip every other drop

        float steer = 0.0f;
        Actor player = RaceState.getPlayer();
        if (player != null) {
            steer = Math.abs(player.speedRatio);
        }

        // Every particle is drawn only when |speedRatio| exceeds 1. Otherwise every second
        // particle is drawn, halving the drawing cost.
        if (steer > 1.0f) cullStep = 1;
        else if (steer > 0.75f) cullStep = 2;
        else if (steer > 0.5f) cullStep = 2;
        else if (steer > 0.25f) cullStep = 2;

        if (mode == 2) {
            // Snow mode: draw from visibleCount
            GraphicsUtil.setColor(0xFFFFFF);
            for (int i = 0; i < visibleCount; i += cullStep) {
                if (snowImages[dropSpeed[i] - 1] != null) {
                    GraphicsUtil.drawImage(snowImages[dropSpeed[i] - 1], dropX[i], dropY[i],
                            36);
                }
            }
            return;
        }

        // Rain mode
        for (int i = 0; i < dropCount; i += cullStep) {
            // Each rain particle gets a randomly chosen drop sprite every frame rather than a
            // fixed one.
            int imgIdx = random.nextInt(3);
            if (dropImages[imgIdx] != null) {
                GraphicsUtil.drawImage(dropImages[imgIdx], dropX[i], dropY[i],
                        20);
            }
        }

        int count = splashes.size();
        for(int i = count - 1; i >= 0; i--) {
            Sample splash = (Sample)splashes.elementAt(i);
            // The splash stage indexes the three splash sprites directly.
            if (splash.count <= 2 && splashImages[splash.count] != null)
                GraphicsUtil.drawImage(splashImages[splash.count], (int)splash.minValue, (int)splash.maxValue,
                        36);
        }
    }
}
