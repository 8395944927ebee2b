/*
 * Shows one logo image centred on a filled background, then hands over to the splash screen. The
 * screen moves on after a key press, a call to addCommand, or once the timer passes 3 in the units
 * of dt. Each way resets the timer and raises index. When index reaches frames.length, the image
 * is removed from the cache, the current screen is cleared and the splash screen is shown. Because
 * frames holds one image, the first advance ends the screen.
 */
package dormerix.game;

import dormerix.core.KeyEvent;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.menu.Screen;

public final class LogoScreen extends Screen {
    private int index;
    private SpriteImage[] frames = new SpriteImage[1];
    /**
     * Background colours are read by paintContent at the same index as frames.
     */
    private int[] frameColors = new int[]{-1, 0, -1};
    private float timer = 0.0F;

    public LogoScreen() {
        this.frames[0] = ImageCache.getImage("/logo3.png");
        this.timer = 0.0F;
        this.index = 0;
    }

    public final boolean addCommand(KeyEvent command) {
        // Any command ends the wait right away, just as a key press does.
        this.timer = 0.0F;
        ++this.index;
        if(this.index >= this.frames.length) {
            this.finished = true;
            if(this.frames[0] != null) {
                ImageCache.removeImage(this.frames[0]);
            }
            Screen.setCurrent(null);
            GameController.showSplashScreen();
        }
        return true;
    }
    public final boolean handleInput(KeyEvent event) {
        // Only presses count; other events return false and change nothing.
        if(event.pressed) {
            this.timer = 0.0F;
            ++this.index;
            if(this.index >= this.frames.length) {
                this.finished = true;
                if(this.frames[0] != null) {
                    ImageCache.removeImage(this.frames[0]);
                }
                Screen.setCurrent(null);
                GameController.showSplashScreen();
            }
            return true;
        }
        return false;
    }
    public final void advance(float dt) {
        this.timer += dt;
        // A key press sets the timer to 0, so the 3-unit wait starts again from that point.
        if(this.timer > 3f) {
            this.timer = 0.0F;
            ++this.index;
            if(this.index >= this.frames.length) {
                this.finished = true;
                if(this.frames[0] != null) {
                    ImageCache.removeImage(this.frames[0]);
                }
                Screen.setCurrent(null);
                GameController.showSplashScreen();
            }
        }
    }
    public final void onBeforePaint() {

    }
    public final void paintContent() {
        GraphicsUtil.setColor(this.frameColors[this.index]);
        GraphicsUtil.fillRect(0, 0, GameController.screenWidth, GameController.screenHeight);
        // A null frame leaves only the fill colour on screen.
        if(this.frames[this.index] != null) {
            GraphicsUtil.drawImage(this.frames[this.index], GameController.screenWidth >> 1, GameController.screenHeight >> 1, 1 | 2);
        }
    }
}
