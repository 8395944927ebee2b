package dormerix.game;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.Transformable;

/**
 * Controls the 3D game camera: follow-player and orbit modes.
 * Handles look-at calculations and screen projection.
 */
public final class CameraController {
    // Camera mode: 0 = follow player, 1 = orbit
    private static int mode = 0;
    /**
     * Stays null until createCamera runs; updateCamera and projectToScreen dereference it, so
     * createCamera must be called first.
     */
    private static Camera camera = null;

    // Follow-player state
    private static float yaw = 0.0f;

    // Scratch 4x4 matrix (row-major) for look-at building and position reads
    private static float[] matrix = new float[16];

    // Current camera transform
    private static Transform cameraTransform = new Transform();
    // Scratch transform used during look-at calculation
    private static final Transform tmpTransform = new Transform();

    // Player world position buffer
    private static float[] target = new float[3];

    // Look-at direction vector (pre-subtracted, reused each frame)
    private static float dirX = 0.0f;
    private static float dirY = 0.0f;
    private static float dirZ = 0.0f;

    // Orbit state
    private static float orbitAngle = 0.0f;

    // Projection scratch transforms (avoids per-frame allocation)
    private static Transform transformA = new Transform();
    private static Transform transformB = new Transform();

    public static float getYaw() {
        return yaw;
    }

    /**
     * Resets the follow-yaw angle.
     */
    public static void resetYaw(float targetYaw) {
        yaw = targetYaw;
    }

    /**
     * Sets the camera mode and resets angle state.
     * @param newMode 0 = follow, 1 = orbit; larger values select orbit
     */
    public static void setMode(int newMode) {
        yaw = 0.0f;
        orbitAngle = 0.0f;
        // Any value above 1 is stored as orbit. A negative value is kept as is, and updateCamera's
        // switch then matches no case, so the camera is not moved.
        if (newMode > 1) {
            mode = 1;
        } else {
            mode = newMode;
        }
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Reads the current camera position from the cameraTransform matrix.
     * Requires cameraTransform to be up to date.
     */
    public static void getCameraPosition(float[] targetPos) {
        // Overwrites the shared scratch matrix. Row-major layout puts the translation in elements
        // 3, 7 and 11.
        cameraTransform.get(matrix);
        targetPos[0] = matrix[3];
        targetPos[1] = matrix[7];
        targetPos[2] = matrix[11];
    }

    public static Transform getCameraTransform() {
        return cameraTransform;
    }

    public static Camera getCamera() {
        return camera;
    }

    /**
     * Creates the 3D Camera object with the standard perspective projection.
     * @return The newly created Camera
     */
    public static Camera createCamera() {
        camera = new Camera();
        camera.setPerspective(60.0f, (float) GameController.screenWidth / (float) GameController.screenHeight, 0.3f, 450f);
        return camera;
    }

    /**
     * Updates the camera position and orientation for the current mode.
     *
     * @param deltaTimeSeconds Frame delta in seconds
     */
    public static void updateCamera(float deltaTimeSeconds) {
        float dt = deltaTimeSeconds;
        switch (mode) {
        case 0: // Follow player
            try {
                RaceState.getPlayer().getPosition(target);
                float yawDiff = RaceState.getPlayer().getAngle() - yaw;
                // Eases yaw toward the player angle at 4 per second of the remaining gap. For
                // example, a 40 degree gap with dt 0.05 moves yaw by 8 degrees this frame.
                yaw = yaw + yawDiff * 4.0f * dt;

                // Places the eye on a 7.8-unit circle in the XZ plane at angle yaw, in degrees,
                // and 1.6 above the player. For example, yaw 0 gives (x+7.8, y+1.6, z).
                float camX = target[0] + 7.8f * (float) Math.cos(Math.toRadians(yaw));
                float camY = target[1] + 1.6f;
                float camZ = target[2] + 7.8f * (float) Math.sin(Math.toRadians(yaw));

                // Aims at a point 0.45 above the player. Because the eye is always 7.8 units away
                // horizontally, lookAt never gets a zero-length or vertical direction.
                lookAt(cameraTransform, camX, camY, camZ,
                       target[0], target[1] + 0.45f, target[2]);
                // The perspective is reapplied every frame so the aspect ratio follows the current
                // screen size.
                camera.setTransform(cameraTransform);
                camera.setPerspective(60.0f,
                    (float) GameController.screenWidth / (float) GameController.screenHeight,
                    0.3f, 450f);
            } catch (Exception ex) {
                // On failure the camera keeps its previous transform for this frame.
                ex.printStackTrace();
            }
            break;

        case 1: { // Orbit behind player
            RaceState.getPlayer().getPosition(target);
            // Sways within plus or minus 0.5 degrees around the player angle plus 0.1. The cosine
            // argument is 0.2 × orbitAngle radians.
            float orbitYaw = RaceState.getPlayer().getAngle()
                    + 0.1f
                    + (float) Math.cos(0.2f * orbitAngle) * 0.5f;

            float camX = target[0] + 7.8f * (float) Math.cos(Math.toRadians(orbitYaw));
            float camY = target[1] + 1.6f;
            float camZ = target[2] + 7.8f * (float) Math.sin(Math.toRadians(orbitYaw));

            lookAt(cameraTransform, camX, camY, camZ,
                   target[0], target[1] + 0.45f, target[2]);
            // Advances per call, not per dt. At 0.4 rad per frame, the sway repeats about every 16
            // frames.
            orbitAngle += 2.0f;
            camera.setTransform(cameraTransform);
            camera.setPerspective(60.0f,
                (float) GameController.screenWidth / (float) GameController.screenHeight,
                0.3f, 450f);
            break;
        }
        }
    }

    /**
     * Builds a look-at transform matrix from eye position toward a target point.
     * Uses the direction/right/up convention from the game world coordinate system.
     *
     * @param out    Output transform to set
     * @param eyeX   Eye position X
     * @param eyeY   Eye position Y
     * @param eyeZ   Eye position Z
     * @param lookX  Point to look at X
     * @param lookY  Point to look at Y
     * @param lookZ  Point to look at Z
     */
    private static void lookAt(Transform out, float eyeX, float eyeY, float eyeZ,
                                float lookX, float lookY, float lookZ) {
        // Direction vector = look - eye, normalized
        dirX = lookX - eyeX;
        dirY = lookY - eyeY;
        dirZ = lookZ - eyeZ;
        float dirLen = (float) Math.sqrt(dirX * dirX + dirY * dirY + dirZ * dirZ);
        dirX /= dirLen;
        dirY /= dirLen;
        dirZ /= dirLen;

        // Eye - lookAt offset
        float offsetX = eyeX - lookX;
        float offsetY = eyeY - lookY;
        float offsetZ = eyeZ - lookZ;

        // Start with identity, then translate by the offset
        out.setIdentity();
        // Composing with rotBuild's matrix, whose translation is the look point, gives a final
        // translation of (eye - look) + look = eye.
        out.postTranslate(offsetX, offsetY, offsetZ);

        // Build basis: right = dir × up (world up = 0,1,0), up = right × dir
        rotBuild(out, dirX, dirY, dirZ, 0.0f, 1.0f, 0.0f,
                 eyeX, eyeY, eyeZ, lookX, lookY, lookZ);
    }

    /**
     * Builds the rotation sub-matrix for the look-at transform.
     */
    private static void rotBuild(Transform m, float dirX, float dirY, float dirZ,
                                  float upX, float upY, float upZ,
                                  float eyeX, float eyeY, float eyeZ,
                                  float lookX, float lookY, float lookZ) {
        // Right = dir × up
        float rx = dirY * upZ - dirZ * upY;
        float ry = dirZ * upX - dirX * upZ;
        float rz = dirX * upY - dirY * upX;
        float rLen = 1.0f / (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
        rx *= rLen;
        ry *= rLen;
        rz *= rLen;

        // True up = right × dir
        float ux = ry * dirZ - rz * dirY;
        float uy = rz * dirX - rx * dirZ;
        float uz = rx * dirY - ry * dirX;

        // Columns are right, up and -dir, so the camera looks down its local -Z axis. Column 3
        // holds the look point.
        matrix[0] = rx;  matrix[1] = ux;  matrix[2] = -dirX; matrix[3] = lookX;
        matrix[4] = ry;  matrix[5] = uy;  matrix[6] = -dirY; matrix[7] = lookY;
        matrix[8] = rz;  matrix[9] = uz;  matrix[10] = -dirZ; matrix[11] = lookZ;
        matrix[12] = 0;  matrix[13] = 0;  matrix[14] = 0;     matrix[15] = 1;

        // matrix contents copied into tmpTransform, which gets merged into out
        tmpTransform.set(matrix);
        // Post-multiplication means out = out × tmpTransform, so the offset translation applies
        // outside the rotation block.
        m.postMultiply(tmpTransform);
    }

    /**
     * Projects a 3D point to 2D screen coordinates using the camera's projection
     * and view transforms. Returns false if the point is behind the camera.
     *
     * @param screenW Screen width
     * @param screenH Screen height
     * @param point   Input/output: [x,y,z,w] in, [screenX, screenY, depth] out
     * @return true if the point is visible on screen
     */
    public static boolean projectToScreen(int screenW, int screenH, float[] point) {
        Transform camTransform = transformA;
        camera.getCompositeTransform(camTransform);
        // The composite transform maps camera to world; inverting it gives world to camera. The
        // input needs w = 1 to be treated as a position.
        camTransform.invert();

        Transform projTransform = transformB;
        camera.getProjection(projTransform);

        // Transform point: homogeneous coordinates
        camTransform.transform(point);
        projTransform.transform(point);

        // Perspective divide
        float invW = 1.0f / point[3];
        point[0] *= invW;
        point[1] *= invW;
        point[2] *= invW;

        // Behind camera check
        if (point[3] <= 0.0f) {
            // The divide leaves point[3] unchanged, so this tests the original clip w. When w is
            // 0, invW is infinite, but the point is still rejected here.
            return false;
        }

        // NDC to screen
        point[0] += 1.0f;
        point[1] += 1.0f;
        point[0] /= 2.0f;
        point[1] /= 2.0f;
        point[0] *= screenW;
        point[1] *= screenH;

        // Flip X
        point[0] = screenW - point[0];

        // The bounds are inclusive. On any false return, point already holds partly converted
        // values.
        if (point[0] < 0.0f || point[0] > screenW) return false;
        if (point[1] < 0.0f || point[1] > screenH) return false;

        return true;
    }
}
