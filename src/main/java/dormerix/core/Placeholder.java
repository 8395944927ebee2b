package dormerix.core;

public class Placeholder {
	
    /**
     * Constructs a new instance of this class.
     */
    public Placeholder() {
    }

}
