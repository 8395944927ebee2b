/*
 * Holds two global first-in, first-out queues in static fields, one for key events and one for
 * pointer events. Polling returns the head without removing it, so a consumer must call the
 * matching remove method after handling an event; the boolean poll arguments are not read.
 */
package dormerix.core;

import java.util.Vector;

public final class EventQueue {

    private static Vector events;
    private static Vector pointerEvents;

    static {
	events = new Vector();
	pointerEvents = new Vector();
    }

    EventQueue() {
    }

    public static void clearPointerEvents() {
	pointerEvents.removeAllElements();
    }

    public static void clearEvents() {
	events.removeAllElements();
    }

    /**
     * The flag is stored in the event; the canvas passes true for a press and false for a release.
     */
    public static void addPointerEvent(int x, int y, boolean flag) {
	pointerEvents.addElement(new PointerEvent(x, y, flag));
    }

    public static KeyEvent pollEvent(boolean flag) {
		if (events.size() > 0) {
		    return (KeyEvent) events.elementAt(0);
		} else {
		    return null;
		}
    }

    public static void removeEvent() {
		if (events.size() > 0) {
		    events.removeElementAt(0);
		}
    }

    public static PointerEvent pollPointerEvent(boolean flag) {
		if (pointerEvents.size() > 0) {
		    return (PointerEvent) pointerEvents.elementAt(0);
		} else {
		    return null;
		}
    }

    public static void removePointerEvent() {
		if (pointerEvents.size() > 0) {
		    pointerEvents.removeElementAt(0);
		}
    }
}
