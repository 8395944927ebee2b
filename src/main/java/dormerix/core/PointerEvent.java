package dormerix.core;

import java.io.InputStream;

public final class PointerEvent {

    public int x;
    public int y;
    /* true when the pointer went down, false when it went up */
    public boolean pressed;

    public PointerEvent(int x, int y, boolean pressed) {
	this.x = x;
	this.y = y;
	this.pressed = pressed;
    }

    /* opens a resource of the application jar, null when it is not there */
    public static InputStream openStream(String resourceName) {
	return PointerEvent.class.getResourceAsStream(resourceName);
    }
}
