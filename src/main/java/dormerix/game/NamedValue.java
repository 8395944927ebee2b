package dormerix.game;

/**
 * A value kept under a name (ObjectsCache looks scene nodes and lane ids up by name).
 */
public final class NamedValue {
    public Object value;
    public String name;

    public NamedValue(Object value, String name) {
        this.value = value;
        this.name = name;
    }
}
