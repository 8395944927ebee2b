/*
 * Reads track icon records from a binary stream into pooled instances and draws only those whose
 * name matched none of the eight known icon names. read takes the next pooled instance, resets it,
 * reads a length-prefixed name and a 16-float matrix, classifies the name into an icon type and
 * box flags, and builds the transform and its inverse. The pool and scratch buffers are static and
 * shared by every instance. Without a call to resetPool between sets, each read appends a new
 * instance instead of reusing one.
 */
package dormerix.game;

import dormerix.scene.SceneNode;
import dormerix.scene.Transformation;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class TrackIcon {

    private SceneNode image;
    private Transformation transform;
    /**
     * Inverse of transform, rebuilt whenever transform changes, both in read and in prepareRender.
     */
    private Transformation renderTransform;
    public boolean enabled;
    
    private boolean hasBox1;
    private boolean hasBox3;
    private boolean hasBox4;

    /**
     * Static scratch arrays: their contents are only valid until the next call that fills them.
     */
    private static float[] tmpMatrix = new float[16];
    private static byte[] nameBuffer = new byte[200];
    private static float[] matrix = new float[16];
    private static Transformation tmpTransform = new Transformation();

    /**
     * Instances handed out by read, reused in order after resetPool; a reused instance is
     * overwritten, so callers must drop references from the previous set.
     */
    private static Vector pool = new Vector();
    private static int poolIndex = 0;

    /**
     * 0 to 5 for the curve icons (left even, right odd), 6 bridge, 7 jump, -1 for any other name.
     */
    int iconType;
    
    /**
     * True exactly when iconType is -1; render draws only such instances.
     */
    private boolean noIcon;
    
    public static void resetPool() {
        TrackIcon.poolIndex = 0;
    }

    public static TrackIcon read(DataInputStream in) {
        TrackIcon icon;
        if (TrackIcon.poolIndex == TrackIcon.pool.size()) {
            icon = new TrackIcon();
            TrackIcon.pool.addElement(icon);
        } else {
            icon = (TrackIcon) TrackIcon.pool.elementAt( TrackIcon.poolIndex);
        }
        // A reused instance still holds its previous matrix, and the scale and multiply calls
        // below accumulate onto it, so it must start from identity.
        icon.transform.setIdentity();
        
        icon.image = null;
        icon.hasBox1 = false;
        icon.hasBox3 = false;
        icon.hasBox4 = false;
        icon.iconType = -1;
        icon.noIcon = true;
        
        // Advanced before reading, so an IOException still consumes the slot and read returns null
        // for it.
        TrackIcon.poolIndex++;
        try {
            int nameLen = in.readInt();
            // The name goes into the shared 200-byte buffer, so a record's name length must not
            // exceed 200.
            int nameLen_ = in.read(TrackIcon.nameBuffer, 0, nameLen);
            icon.image = TrackInfo.loadImage(TrackIcon.nameBuffer, nameLen);
            if (matchesName(TrackIcon.nameBuffer, nameLen, "AA_174_0_0_0_C1_BOX1")) {
                icon.hasBox1 = true;
            } else if (matchesName(TrackIcon.nameBuffer, nameLen, "AA_174_0_0_0_C1_BOX2")){
                icon.hasBox1 = true;
            } 
            if(matchesName(TrackIcon.nameBuffer, nameLen, "AA_175_0_0_0_C1_BOX2")) { 
            }
            // Curve names map as 2*(n-1) for left and 2*(n-1)+1 for right; for example
            // CURVE2_RIGHT gives 2*1+1 = 3.
            if (matchesName(TrackIcon.nameBuffer, nameLen, icon.bridgeIcon)) {
                icon.iconType = 6;
            } else if (matchesName(TrackIcon.nameBuffer, nameLen, icon.jumpIcon)) {
                icon.iconType = 7;
            } else if (matchesName(TrackIcon.nameBuffer, nameLen, icon.curve1LeftIcon)) {
                icon.iconType = 0;
            } else if (matchesName(TrackIcon.nameBuffer, nameLen, icon.curve1RightIcon)) {
                icon.iconType = 1;
            } else if (matchesName(TrackIcon.nameBuffer, nameLen, icon.curve2LeftIcon)) {
                icon.iconType = 2;
            } else if (matchesName(TrackIcon.nameBuffer, nameLen, icon.curve2RightIcon)) {
                icon.iconType = 3;
            } else if (matchesName(TrackIcon.nameBuffer, nameLen, icon.curve3LeftIcon)) {
                icon.iconType = 4;
            } else if (matchesName(TrackIcon.nameBuffer, nameLen, icon.curve3RightIcon)) {
                icon.iconType = 5;
            } else {
                icon.iconType = -1;
            }
            icon.noIcon = icon.iconType == -1;
            if(matchesName(TrackIcon.nameBuffer, nameLen, "AA_176_0_0_0_C1_BOX3")) { 
                icon.hasBox3 = true;
            }
            if(matchesName(TrackIcon.nameBuffer, nameLen, "AA_177_0_0_0_C1_BOX4")) { 
                icon.hasBox4 = true;
            }

            // The 16 floats are read in stream order and transposed below before being used as a
            // matrix.
            for (int i = 0; i < 16; i++) {
                TrackIcon.matrix[i] = in.readFloat();
            }
            TrackIcon.tmpTransform.setElements(TrackIcon.matrix);
            TrackIcon.tmpTransform.transpose();

            // The file matrix is multiplied in between two z-negating scales, so its z axis is
            // mirrored on both sides.
            icon.transform.scale(1.0F, 1.0F, -1.0F);
            icon.transform.multiply(TrackIcon.tmpTransform);
            icon.transform.scale(1.0F, 1.0F, -1.0F);

            icon.renderTransform = new Transformation(icon.transform);
            icon.renderTransform.invert();
            
        } catch (IOException e) {
            return null;
        }
        return icon;
    }

    /**
     * Elements 3, 7 and 11 are the last entries of the first three rows of the 4x4 array, the
     * translation when the array is row-major.
     */
    public final void getPosition(float[] place) {
        this.transform.getElements(TrackIcon.tmpMatrix);
        place[0] = TrackIcon.tmpMatrix[3];
        place[1] = TrackIcon.tmpMatrix[7];
        place[2] = TrackIcon.tmpMatrix[11];
    }
	
    public final boolean isBox1() {
        return this.hasBox1;
    }
    
    public final boolean isBox3() {
        return this.hasBox3;
    }
    
    public final boolean isBox4() {
        return this.hasBox4;
    }

    /**
     * True only when the image's user id is -1; a null image or any exception from the lookup
     * gives false.
     */
    public final boolean isTransparent() {
        try {
            if(this.image == null) return false;
            if(this.image.getUserId() == -1) return true;
        }catch(Exception ex) {}
        return false;
    }

    /**
     * Each call adds another 90-degree rotation about z to transform, so calling it twice turns
     * the icon 180 degrees.
     */
    public final void prepareRender(float offset) {
        this.transform.rotateZ(90.0F, 0.0F, 0.0F, 1.0F);
        this.renderTransform = new Transformation(transform);
        this.renderTransform.invert();
    }

    /**
     * Compares raw name bytes against the pattern's chars one by one after an equal-length check,
     * so only exact, case-sensitive matches of ASCII names succeed.
     */
    private static boolean matchesName(byte[] name, int length, String pattern) {
        if (length != pattern.length()) {
            return false;
        }
        pattern.getChars(0, pattern.length(), TrackIcon.charBuffer, 0);
        for (int i = 0; i < length; i++) {
            if (name[i] != TrackIcon.charBuffer[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Full names compared against the stream name; each entry here is the prefix joined to the
     * icon name.
     */
    private String bridgeIcon = "TRACK_ICONS\\\\" + "AA_TRACK_ICON_BRIDGE";
    private String jumpIcon = "TRACK_ICONS\\\\" + "AA_TRACK_ICON_JUMP";
    private String curve1LeftIcon = "TRACK_ICONS\\\\" + "AA_TRACK_ICON_CURVE1_LEFT";
    private String curve1RightIcon = "TRACK_ICONS\\\\" + "AA_TRACK_ICON_CURVE1_RIGHT";
    private String curve2LeftIcon = "TRACK_ICONS\\\\" + "AA_TRACK_ICON_CURVE2_LEFT";
    private String curve2RightIcon = "TRACK_ICONS\\\\" + "AA_TRACK_ICON_CURVE2_RIGHT";
    private String curve3LeftIcon = "TRACK_ICONS\\\\" + "AA_TRACK_ICON_CURVE3_LEFT";
    private String curve3RightIcon = "TRACK_ICONS\\\\" + "AA_TRACK_ICON_CURVE3_RIGHT";

    private static char[] charBuffer = new char[100];


    public TrackIcon() {
        this.transform = new Transformation();
        this.enabled = true;
        this.renderTransform = null;
        this.hasBox1 = false;
        this.hasBox3 = false;
        this.hasBox4 = false;
        this.iconType = -1;
        this.noIcon = true;
    }

    /**
     * Icons classified with a type are skipped here; only unmatched names with a loaded image are
     * drawn with the forward transform.
     */
    public final void render() {
        if (this.image == null) {
            return;
        }
        if(this.noIcon) {
            this.image.render(this.transform);
        }
    }
}
