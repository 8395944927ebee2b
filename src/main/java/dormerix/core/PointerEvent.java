package dormerix.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

    /* reads a resource of the application jar into memory (so that skip() skips all it is asked to) */
    public static InputStream openStream(String resourceName) throws IOException {
	InputStream in = PointerEvent.class.getResourceAsStream(resourceName);
	if (in == null) {
	    throw new IOException("resource not found: " + resourceName);
	}
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	byte[] buffer = new byte[4096];
	for (int n; (n = in.read(buffer)) > 0; ) {
	    bytes.write(buffer, 0, n);
	}
	in.close();
	return new ByteArrayInputStream(bytes.toByteArray());
    }
}
