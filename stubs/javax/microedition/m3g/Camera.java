/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

public class Camera extends Node {

    /** JSR-184 value of Camera.PERSPECTIVE, returned by getProjection. */
    private static final int PERSPECTIVE = 50;

    private float fovy = 0.0f, aspectRatio = 0.0f, near = 0.0f, far = 0.0f;

    public Camera() {
    }

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        if (fovy <= 0.0f || fovy >= 180.0f || aspectRatio <= 0.0f
                || near <= 0.0f || far <= 0.0f || near == far) {
            throw new IllegalArgumentException("bad perspective parameters");
        }
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }

    /** Fills in the perspective projection matrix defined by JSR-184. */
    public int getProjection(Transform transform) {
        if (transform != null) {
            float h = (float) Math.tan(Math.toRadians(fovy / 2.0f));
            float w = aspectRatio * h;
            float d = far - near;
            float[] p = new float[16];
            p[0] = 1.0f / w;
            p[5] = 1.0f / h;
            p[10] = -(near + far) / d;
            p[11] = -2.0f * near * far / d;
            p[14] = -1.0f;
            transform.set(p);
        }
        // Always PERSPECTIVE here. JSR-184 returns GENERIC before any setPerspective.
        return PERSPECTIVE;
    }
}
