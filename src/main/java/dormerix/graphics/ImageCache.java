/*
 * Caches SpriteImage objects keyed by resource path. A lookup first scans the list for an entry
 * with an equal path and returns it. Otherwise a new SpriteImage is loaded and appended only when
 * caching is requested. Entries stay until removeImage drops them.
 */
package dormerix.graphics;

import java.util.Vector;

public final class ImageCache {

    private static Vector images = new Vector(3, 2);

    private static SpriteImage loadImage(String path, int usePixels, int usePalette, int[] useFrameSizes, int[] useFrameOffsets, boolean saveImage) {
        SpriteImage image = null;
        int count = images.size();
        for (int i = 0; i < count; i++) {
            String tempPath = ((SpriteImage) images.elementAt(i)).path;
            // Interned strings are the same reference only when their contents match, so this
            // compares contents; a hit is returned even when saveImage is false.
            if (tempPath.intern() == path.intern()) {
                image = (SpriteImage) images.elementAt(i);
                break;
            }
        }
        if (image != null) {
            return image;
        }
        image = new SpriteImage();
        image.path = path;
        int retval = 0;
        try {
            retval = image.load(path, usePixels, usePalette, useFrameSizes, useFrameOffsets);
        } catch (Exception e) {
        }
        // This catches both a load that returned 0 and one that threw, since retval then keeps its
        // initial 0.
        if (retval == 0) {
            return null;
        }
        if (saveImage) {
            images.addElement(image);
        }
        return image;
    }

    public static SpriteImage getImage(String path) {
        return getImage(path, true);
    }

    public static SpriteImage getImage(String path, boolean loadCache) {
        // Zero pixel and frame flags make SpriteImage.load keep the decoded Image as it is.
        return loadImage(path, 0, 0, null, null, loadCache);
    }

    // Removes the image from the internal list.
    public static void removeImage(SpriteImage image) {
        // Matches by identity and removes only the first match; an image not in the list is
        // ignored.
        int count = images.size();
        for (int i = 0; i < count; i++) {
            if (((SpriteImage) images.elementAt(i)) == image) {
                images.removeElementAt(i);
                return;
            }
        }
    }

}
