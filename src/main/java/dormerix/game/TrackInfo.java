/*
 * Loads a track description from a binary stream: camera vectors, string properties, a list of
 * frame scene nodes and the track path, then turns selected properties into public settings. load
 * replaces the static frame lists before reading, so the static frame getters refer to the most
 * recently loaded track. Properties are parsed in two groups, each with its own
 * NumberFormatException handler. getGridSlot supplies eight fixed start positions.
 */
package dormerix.game;

import dormerix.scene.SceneNode;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class TrackInfo {

    /**
     * Raw key and value strings from the stream; load parses the ones it knows, and any other keys
     * stay unused.
     */
    private Hashtable properties = new Hashtable();
    public int backgroundColor;
    public String backgroundBitmap;
    public String dustBitmap;
    public TrackPath track;    
    public boolean enableSnow;
    public boolean enableRain;
    private float[] eye;
    private float[] target;
    private float[] up;
    
    /**
     * frames and frameList receive the same nodes in the same order, and frameNames holds the
     * matching names without their extension.
     */
    private static Vector frames;
    private static Vector frameList;
    private static Vector frameNames;
    private static byte[] readBuffer = new byte[200];
    
    // DEFAULT TIME //
    public int goldTime = 20;
    /**
     * Defaults used when the matching property is absent or when parsing stops before reaching it.
     */
    public int silverTime = 27;
    public int bronzeTime = 31;

    public TrackInfo() {
        backgroundColor = 0xff80ff80;
        enableSnow = false;
        enableRain = false;
        eye = new float[3];
        target = new float[3];
        up = new float[3];
    }

    public static TrackInfo load(DataInputStream in) throws IOException {
        frames = new Vector();
        frameList = new Vector();
        frameNames = new Vector();

        TrackInfo info = new TrackInfo();
        info.read(in);

        // A bad number anywhere in this block skips the rest of it; for example, an unparsable
        // TimeForGold leaves silver and bronze at 27 and 31. FinishLineTrackID is parsed only to
        // check it, and its value is discarded.
        try {
            // PROPERY 
            String property = (String) info.properties.get("FinishLineTrackID");
            if (property != null) {
                int tmp = Integer.parseInt(property);
            }

            property = (String) info.properties.get("TimeForGold");
            if (property != null) {
                info.goldTime = Integer.parseInt(property);
            }
            property = (String) info.properties.get("TimeForSilver");
            if (property != null) {
                info.silverTime = Integer.parseInt(property);
            }
            property = (String) info.properties.get("TimeForBronze");
            if (property != null) {
                info.bronzeTime = Integer.parseInt(property);
            }
        } catch (NumberFormatException e) {
            info.track.segments.size();
        }

        try {
            // PROPERY 
            info.backgroundBitmap = (String) info.properties.get("BackgroundBitmap");
            String property = (String) info.properties.get("BackgroundColor");
            if (property != null) {
                // Parsed as a decimal int, replacing the default 0xff80ff80.
                info.backgroundColor = Integer.parseInt(property);
            }

            property = (String) info.properties.get("EnableFlares");
            if (property != null) {
                int tmp = Integer.parseInt(property);
            }

            property = (String) info.properties.get("EnableRain");
            if (property != null) {
                // Any nonzero value enables rain, for example "2" gives true and "0" gives false.
                info.enableRain = Integer.parseInt(property) != 0;
            }

            property = (String) info.properties.get("EnableSnow");
            if (property != null) {
                info.enableSnow = Integer.parseInt(property) != 0;
            }

            property = (String) info.properties.get("DustBitmap");
            if (property != null) {
                info.dustBitmap = property;
            }
        } catch (NumberFormatException e) {
            info.track.segments.size();
        }

        return info;
    }

    /**
     * Reads an int length and then that many bytes into the shared 200-byte buffer, decoded with
     * the platform default charset; lengths above 200 do not fit.
     */
    private static String readString(DataInputStream in) throws IOException {
        int len = in.readInt();
        int bytesReaded = in.read(readBuffer, 0, len);
        return new String(readBuffer, 0, len);
    }

    /**
     * The stream must follow this order: name, eye, target and up as three floats each, the
     * property count and key-value pairs, the frame count and frame names, then the track path.
     */
    private void read(DataInputStream in) throws IOException {
        // read track name
        readString(in);
        for (int i = 0; i < 3; i++) {
            eye[i] = in.readFloat();
        }        
        for (int i = 0; i < 3; i++) {
            target[i] = in.readFloat();
        }
        for (int i = 0; i < 3; i++) {
            up[i] = in.readFloat();
        }
        
        int numProperties = in.readInt();
        for (int i = 0; i < numProperties; i++) {
            String key = readString(in);
            String value = readString(in);
            properties.put(key, value);
        }

        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Each frame name must contain a '.'; the part before the first one is the lookup key,
            // so "ROAD.obj" finds the node named "ROAD".
            String n = readString(in);
            String name = n;
            n = n.substring(0, n.indexOf('.'));
            byte[] bytes = n.getBytes();
            SceneNode frame = ObjectsCache.findTrackByBytes(bytes, bytes.length);
            frames.addElement(frame);
            frameList.addElement(frame);
            frameNames.addElement(name.substring(0, name.indexOf('.')));
        }

        track = TrackPath.load(in);
    }

    public static SceneNode loadImage(byte[] name, int length) {
        return ObjectsCache.findTrackByBytes(name, length);
    }

    public static SceneNode getFrame(byte i) {
        return (SceneNode) frames.elementAt(i);
    }

    public static SceneNode getFrameFromList(byte i) {
        return (SceneNode) frameList.elementAt(i);
    }

    public static String getFrameName(byte i) {
        return (String) frameNames.elementAt(i);
    }
	
    public final void updateBackground() {
        this.track.render();
    }

    /**
     * Even slots sit at y 2 and z 0.75, odd slots at y -2 and z 0.25, three units behind their
     * even partner in x, and each pair is 9 units ahead of the previous. For example, index 3
     * gives (-16.25, -2, 0.25). Indices outside 0 to 7 leave dst unchanged.
     */
    public static void getGridSlot(float[] dst, int index) {
        switch (index) {
            case 0:
                dst[0] = -22.25F;
                dst[1] = 2.0F;
                dst[2] = 0.75F;
                break;
            case 1:
                dst[0] = -25.25F;
                dst[1] = -2.0F;
                dst[2] = 0.25F;
                break;
            case 2:
                dst[0] = -13.25F;
                dst[1] = 2.0F;
                dst[2] = 0.75F;
                break;
            case 3:
                dst[0] = -16.25F;
                dst[1] = -2.0F;
                dst[2] = 0.25F;
                break;
            case 4:
                dst[0] = -4.25F;
                dst[1] = 2.0F;
                dst[2] = 0.75F;
                break;
            case 5:
                dst[0] = -7.25F;
                dst[1] = -2.0F;
                dst[2] = 0.25F;
                break;
            case 6:
                dst[0] = 4.75F;
                dst[1] = 2.0F;
                dst[2] = 0.75F;
                break;
            case 7:
                dst[0] = 1.75F;
                dst[1] = -2.0F;
                dst[2] = 0.25F;
                break;
        }
    }
}
