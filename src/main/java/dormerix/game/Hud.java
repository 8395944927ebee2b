/*
 * Holds the race HUD state in static fields and draws it over the scene. PlayerKart.update pushes
 * values in through the setters: setSteer receives the speed ratio, setThrottle the boost level,
 * recordPosition the player's index in the entity list, setScreenSize the lap and lap count, and
 * setTimeMs and setElapsed the times. tick advances the clocks that drive blinking. drawHud reads
 * this state to draw the track icon, the flag, the time or award countdown, the gauge and needle,
 * the nitro bar, and the position and lap digits. loadImages must have run first, since drawHud
 * reads the loaded images' sizes.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;


public final class Hud {
    private static SpriteImage tachoImage = null;
    private static SpriteImage tachoRpmImage = null;
    private static SpriteImage posDigits = null;
    private static SpriteImage pos4Image = null;
    private static SpriteImage pos4RaceImage = null;
    private static SpriteImage pos3Image = null;
    private static SpriteImage pos2Image = null;
    private static SpriteImage[] healthImages = new SpriteImage[3];
    /**
     * Clamped to 0..1 in drawHud, where it sets the needle angle.
     */
    private static float steerValue = 0.0F;
    /**
     * A value of -1 means no position; drawHud then skips the position and lap digits.
     */
    private static int posIndex = 0;
    private static float throttleValue = 0.0F;
    private static long elapsedMs = 0L;
    /**
     * Seconds added by tick; the blinking elements switch every half second from it.
     */
    private static float timeAccum = 0.0F;
    /**
     * Grows only while the throttle sits at exactly 0.9 and is cleared otherwise, so the full
     * nitro bar flashes once per second.
     */
    private static float blinkCounter = 0.0F;
    /**
     * Running sum and count behind the averaged position.
     */
    private static int speedSum = 0;
    private static int speedCount = 0;
    private static long lastTimeMs = 0L;
    private static int cachedWidth;
    private static int cachedHeight;
    private static float countdownValue;
    /**
     * Track index from which the flag is shown in race and solo modes.
     */
    private static int positionLimit = 95;

    /**
     * Restores per-race values; the position average and the blink counter keep what they held.
     */
    public static void reset() {
        steerValue = 0.0F;
        posIndex = -1;
        throttleValue = 0.0F;
        elapsedMs = 0L;
        setTimeMs(0L);
        timeAccum = 0.0F;
    }

    public static void setSteer(float steer) {
        steerValue = steer;
    }

    /**
     * Stores the mean of the samples taken so far: samples 2, 2 and 3 give sums 2, 4 and 7 and
     * results 2, 2 and 2 by integer division. The fifth sample is still averaged, then the window
     * is cleared, so the sixth starts a new average. A -1 sample is stored as is and leaves the
     * window untouched.
     */
    public static void recordPosition(int position) {
        posIndex = position;
        if (position != -1) {
            speedCount++;
            speedSum += position;
            posIndex = speedSum / speedCount;
            if (speedCount > 4) {
                speedCount = 0;
                speedSum = 0;
            }
        }

    }

    public static void setThrottle(float throttle) {
        throttleValue = throttle;
    }

    public static void tick(float dt) {
        timeAccum += dt;
        if (countdownValue > 0.0F) {
            countdownValue -= dt;
        }

        // Exact equality holds because PlayerKart assigns 0.9F when its boost meter fills.
        if (throttleValue == 0.9F) {
            blinkCounter += dt;
            return;
        }
        blinkCounter = 0.0F;
    }

    /**
     * Maps the formatted time through the primary font only when the value changes, so repeated
     * calls with the same time do no work.
     */
    public static void setTimeMs(long ms) {
        if (lastTimeMs != ms) {
            lastTimeMs = ms;
            GameController.primaryFont.mapText(formatTime(ms));
        }

    }

    public static void setScreenSize(int width, int height) {
        if (width != cachedWidth || height != cachedHeight) {
            GameController.primaryFont.mapText("0000");
            cachedWidth = width;
            cachedHeight = height;
        }

    }

    public static void setElapsed(long elapsed) {
        elapsedMs = elapsed;
    }

    /**
     * Any failure is swallowed, leaving the remaining images null.
     */
    public static void loadImages() {
        try {
            tachoImage = ImageCache.getImage("/tacho.png");
            tachoRpmImage = ImageCache.getImage("/tachorpm.png");
            posDigits = ImageCache.getImage("/pos.png");
            pos4Image = ImageCache.getImage("/pos_4.png");
            pos4RaceImage = ImageCache.getImage("/pos_4.png");
            pos3Image = ImageCache.getImage("/pos_3.png");
            pos2Image = ImageCache.getImage("/pos_2.png");
            healthImages[0] = ImageCache.getImage("/health_green.png");
            healthImages[1] = ImageCache.getImage("/health_orange.png");
            healthImages[2] = ImageCache.getImage("/health_red.png");
            ImageCache.getImage("/health_kit.png");
        } catch (Exception ignored) {
        }
    }

    public static void drawTimerPlaceholder() {
        GameUtil.measureText(GameController.primaryFont.mapText(" 00:00:00 "), 0);
    }

    public static void drawHud() {
        GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
        SceneNode node;
        // An icon type of -1 means the player's current segment shows no button.
        if ((node = (SceneNode) RaceState.levelData.track.segments.elementAt(RaceState.getPlayer().trackIndex)).iconType != -1) {
            GraphicsUtil.drawImage(ObjectsCache.hudButtons[node.iconType], GameController.screenWidth / 2, GameController.screenHeight / 5, 17);
        }

        int trackIndex = ((PlayerKart) RaceState.getPlayer()).trackIndex;
        boolean highlight = false;
        if ((RaceState.gameMode == RaceState.MODE_RACE || RaceState.gameMode == RaceState.MODE_SOLO) && trackIndex >= positionLimit) {
            highlight = true;
        }

        if (highlight) {
            // With timeAccum at 0.3 this yields 0 and the flag shows, at 0.7 it yields 1 and the
            // flag is hidden, and at 1.2 it shows again.
            int blink = (int) (timeAccum * 2.0F) % 2;
            if (blink == 0) {
                GraphicsUtil.drawImage(ObjectsCache.flagDouble, GameController.screenWidth / 2, GameController.primaryFont.getLineHeight() * 3, 17);
            }
        }

        if (RaceState.gameMode == RaceState.MODE_SOLO) {
            long remainingMs = 0L;
            String label;
            // Award times are in seconds and elapsedMs in milliseconds. With a gold time of 60 and
            // 45000 ms gone, 15000 ms remain under the gold label. At 65000 ms with a silver time
            // of 70, 5000 ms remain under the silver label. Once bronze is passed there is no
            // label and the remaining time stays 0.
            if (RaceState.levelData.goldTime * 1000 - elapsedMs > 0L) {
                remainingMs = RaceState.levelData.goldTime * 1000 - elapsedMs;
                label = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_TO_GOLD_AWARD");
            } else if (RaceState.levelData.silverTime * 1000 - elapsedMs > 0L) {
                remainingMs = RaceState.levelData.silverTime * 1000 - elapsedMs;
                label = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_TO_SILVER_AWARD");
            } else if (RaceState.levelData.bronzeTime * 1000 - elapsedMs > 0L) {
                remainingMs = RaceState.levelData.bronzeTime * 1000 - elapsedMs;
                label = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_TO_BRONZE_AWARD");
            } else {
                label = null;
            }

            if (label != null) {
                GameUtil.drawString(label, GameController.screenWidth / 2, GameController.primaryFont.getLineHeight() << 1, 17, 0);
            }

            // Blink the timer only once every award time has run out
            int timerBlink = (int) (timeAccum * 2.0F) % 2;
            if (remainingMs > 0L) {
                timerBlink = 0;
            }
            if (timerBlink == 0) {
                GameUtil.drawTime(remainingMs, GameController.screenWidth / 2, GameController.primaryFont.getLineHeight(), 17, 0);
            }
        } else {
            int elapsed = (int) elapsedMs;
            GameUtil.drawTime(elapsed, GameController.screenWidth / 2, 0, 17, 0);
        }

        if (RaceState.gameMode != RaceState.MODE_ELIMINATION) {
            GraphicsUtil.drawImage(tachoImage, GameController.screenWidth - ObjectsCache.sbPause.getWidth(), GameController.screenHeight, 40);
        } else {
            GraphicsUtil.drawImage(tachoRpmImage, GameController.screenWidth - ObjectsCache.sbPause.getWidth(), GameController.screenHeight, 40);
        }

        // The clip keeps only a bottom strip whose height is the throttle times the image height,
        // so the bar fills upwards: 0.45 on a 40 pixel image shows 18 pixels. Below 0.9 the bar is
        // drawn steadily; at 0.9 it flashes with blinkCounter.
        GraphicsUtil.setClip(0, GameController.screenHeight - (int) (throttleValue * ObjectsCache.nitroActiveImage.getHeight()), GameController.screenWidth, (int) (throttleValue * ObjectsCache.nitroActiveImage.getHeight()));
        if (throttleValue < 0.9F) {
            GraphicsUtil.drawImage(ObjectsCache.nitroActiveImage, GameController.screenWidth - ObjectsCache.sbPause.getWidth(), GameController.screenHeight, 40);
        } else if ((int) blinkCounter % 2 == 0) {
            GraphicsUtil.drawImage(ObjectsCache.nitroActiveImage, GameController.screenWidth - ObjectsCache.sbPause.getWidth(), GameController.screenHeight, 40);
        }

        GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
        if (steerValue < 0.0F) {
            steerValue = 0.0F;
        }

        if (steerValue > 1.0F) {
            steerValue = 1.0F;
        }

        // The needle pivots on the centre of the gauge image, which sits against the bottom edge,
        // left of the pause button.
        int needleX = GameController.screenWidth - ObjectsCache.sbPause.getWidth() - tachoImage.getWidth() / 2;
        int needleY = GameController.screenHeight - tachoImage.getHeight() / 2;
        // The angle in degrees runs from 20 at 0 to -270 at 1, so 0.5 gives -125. The needle is 17
        // pixels long, with sine along x and cosine along y.
        float angle = (float) Math.toRadians((double) (20.0F - 290.0F * steerValue));
        GraphicsUtil.setColor(-32640);
        GraphicsUtil.drawLine(needleX, needleY, (int) ((double) needleX + 17.0D * Math.sin(angle)), (int) ((double) needleY + 17.0D * Math.cos(angle)));
        if ((RaceState.gameMode == RaceState.MODE_RACE || RaceState.gameMode == RaceState.MODE_ELIMINATION) && posIndex >= 0) {
            // The digit strip is split into 8 equal frames, and frame posIndex shows the position.
            int fragWidth = posDigits.getWidth() / 8;
            int fragHeight = posDigits.getHeight();
            GraphicsUtil.drawImageRegion(posDigits, posIndex * fragWidth, 0, fragWidth, fragHeight, 0, 0, 0, 20);
            if (RaceState.gameMode == RaceState.MODE_RACE) {
                GraphicsUtil.drawImage(pos4Image, fragWidth, fragHeight, 36);
            } else if (RaceState.gameMode == RaceState.MODE_ELIMINATION) {
                // Elimination picks the image by the number of entities left, 2 to 4; other counts
                // leave it null.
                SpriteImage image = null;
                switch (RaceState.entities.size()) {
                    case 2:
                        image = pos2Image;
                        break;
                    case 3:
                        image = pos3Image;
                        break;
                    case 4:
                        image = pos4RaceImage;
                        break;
                    default:
                        break;
                }
                GraphicsUtil.drawImage(image, fragWidth, fragHeight, 36);
            }

            // before the start line (lap -1) the first lap is shown
            byte lapDigit = RaceState.getPlayer().lap < 0 ? (byte) 0 : RaceState.getPlayer().lap < 3 ? RaceState.getPlayer().lap : (byte) 2;
            // The lap frame goes at the top right with the pos_3 image beneath it; a lap of 5 is
            // shown as frame 2.
            GraphicsUtil.drawImageRegion(posDigits, fragWidth * lapDigit, 0, fragWidth, fragHeight, 0, GameController.screenWidth - fragWidth, 0, 24);
            GraphicsUtil.drawImage(pos3Image, GameController.screenWidth - pos3Image.getWidth(), fragHeight, 36);
        }

    }

    /**
     * Formats minutes, seconds and hundredths with two-digit padding, so 75432 ms gives
     * "01:15:43"; 100 minutes or more simply widen the first field.
     */
    public static String formatTime(long ms) {
        StringBuffer buffer = new StringBuffer();
        long minutes = ms / 1000L / 60L;
        long secs = ms / 1000L % 60L;
        long centiseconds = ms % 1000L / 10L;
        if (minutes < 10L) {
            buffer.append(0);
        }

        buffer.append(minutes);
        buffer.append(":");
        if (secs < 10L) {
            buffer.append(0);
        }

        buffer.append(secs);
        buffer.append(":");
        if (centiseconds < 10L) {
            buffer.append(0);
        }

        buffer.append(centiseconds);
        return buffer.toString();
    }

}
