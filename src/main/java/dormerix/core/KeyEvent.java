package dormerix.core;

/**
 * One key change; a new event starts as not pressed.
 */
public class KeyEvent {

    /** True when the key went down. */
    public boolean pressed;

    /**
     * Constructs a new instance of this class.
     */
    public KeyEvent() {
    }

}
