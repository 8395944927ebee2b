/*
 * Stand-in for the JSR-184 Mobile 3D Graphics (M3G) API, javax.microedition.m3g.
 * No package registry serves M3G, so this class was written for this project.
 * It holds only what the game uses and draws no 3D.
 */
package javax.microedition.m3g;

/**
 * A 4x4 float matrix stored row-major, as in JSR-184: element (row, col) is at
 * index row * 4 + col, and vectors are column vectors (v' = M v).
 */
public class Transform {

    private final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public Transform(Transform transform) {
        set(transform);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = 0.0f;
        }
        m[0] = 1.0f;
        m[5] = 1.0f;
        m[10] = 1.0f;
        m[15] = 1.0f;
    }

    public void set(Transform transform) {
        if (transform == null) {
            throw new NullPointerException("transform");
        }
        System.arraycopy(transform.m, 0, m, 0, 16);
    }

    public void set(float[] matrix) {
        if (matrix == null) {
            throw new NullPointerException("matrix");
        }
        if (matrix.length < 16) {
            throw new IllegalArgumentException("matrix.length < 16");
        }
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void get(float[] matrix) {
        if (matrix == null) {
            throw new NullPointerException("matrix");
        }
        if (matrix.length < 16) {
            throw new IllegalArgumentException("matrix.length < 16");
        }
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    /** this = this * transform */
    public void postMultiply(Transform transform) {
        if (transform == null) {
            throw new NullPointerException("transform");
        }
        multiply(transform.m);
    }

    /** this = this * T(tx, ty, tz) */
    public void postTranslate(float tx, float ty, float tz) {
        for (int r = 0; r < 4; r++) {
            int i = r * 4;
            m[i + 3] += m[i] * tx + m[i + 1] * ty + m[i + 2] * tz;
        }
    }

    /** this = this * S(sx, sy, sz) */
    public void postScale(float sx, float sy, float sz) {
        for (int r = 0; r < 4; r++) {
            int i = r * 4;
            m[i] *= sx;
            m[i + 1] *= sy;
            m[i + 2] *= sz;
        }
    }

    /** this = this * R(angle, axis); angle in degrees, the axis is normalized here. */
    public void postRotate(float angle, float ax, float ay, float az) {
        if (angle == 0.0f) {
            return;
        }
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0.0f) {
            throw new IllegalArgumentException("rotation axis is zero");
        }
        ax /= len;
        ay /= len;
        az /= len;
        double rad = Math.toRadians(angle);
        float c = (float) Math.cos(rad);
        float s = (float) Math.sin(rad);
        float t = 1.0f - c;
        float[] r = new float[16];
        r[0] = t * ax * ax + c;
        r[1] = t * ax * ay - s * az;
        r[2] = t * ax * az + s * ay;
        r[4] = t * ax * ay + s * az;
        r[5] = t * ay * ay + c;
        r[6] = t * ay * az - s * ax;
        r[8] = t * ax * az - s * ay;
        r[9] = t * ay * az + s * ax;
        r[10] = t * az * az + c;
        r[15] = 1.0f;
        multiply(r);
    }

    public void transpose() {
        for (int r = 0; r < 4; r++) {
            for (int c = r + 1; c < 4; c++) {
                float v = m[r * 4 + c];
                m[r * 4 + c] = m[c * 4 + r];
                m[c * 4 + r] = v;
            }
        }
    }

    /** Inverts this matrix (Gauss-Jordan with partial pivoting). */
    public void invert() {
        double[] a = new double[16];
        double[] inv = new double[16];
        for (int i = 0; i < 16; i++) {
            a[i] = m[i];
        }
        for (int i = 0; i < 4; i++) {
            inv[i * 4 + i] = 1.0;
        }
        for (int col = 0; col < 4; col++) {
            int pivot = col;
            for (int r = col + 1; r < 4; r++) {
                if (Math.abs(a[r * 4 + col]) > Math.abs(a[pivot * 4 + col])) {
                    pivot = r;
                }
            }
            if (a[pivot * 4 + col] == 0.0) {
                throw new ArithmeticException("matrix is not invertible");
            }
            if (pivot != col) {
                for (int k = 0; k < 4; k++) {
                    double v = a[col * 4 + k];
                    a[col * 4 + k] = a[pivot * 4 + k];
                    a[pivot * 4 + k] = v;
                    v = inv[col * 4 + k];
                    inv[col * 4 + k] = inv[pivot * 4 + k];
                    inv[pivot * 4 + k] = v;
                }
            }
            double d = a[col * 4 + col];
            for (int k = 0; k < 4; k++) {
                a[col * 4 + k] /= d;
                inv[col * 4 + k] /= d;
            }
            for (int r = 0; r < 4; r++) {
                if (r != col) {
                    double f = a[r * 4 + col];
                    if (f != 0.0) {
                        for (int k = 0; k < 4; k++) {
                            a[r * 4 + k] -= f * a[col * 4 + k];
                            inv[r * 4 + k] -= f * inv[col * 4 + k];
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 16; i++) {
            m[i] = (float) inv[i];
        }
    }

    /** Multiplies each 4-component column vector in the array by this matrix, in place. */
    public void transform(float[] vectors) {
        if (vectors == null) {
            throw new NullPointerException("vectors");
        }
        if (vectors.length % 4 != 0) {
            throw new IllegalArgumentException("vectors.length is not a multiple of 4");
        }
        for (int v = 0; v < vectors.length; v += 4) {
            float x = vectors[v];
            float y = vectors[v + 1];
            float z = vectors[v + 2];
            float w = vectors[v + 3];
            for (int r = 0; r < 4; r++) {
                int i = r * 4;
                vectors[v + r] = m[i] * x + m[i + 1] * y + m[i + 2] * z + m[i + 3] * w;
            }
        }
    }

    /** this = this * b, b given row-major. */
    private void multiply(float[] b) {
        float[] res = new float[16];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                res[r * 4 + c] = m[r * 4] * b[c] + m[r * 4 + 1] * b[4 + c]
                        + m[r * 4 + 2] * b[8 + c] + m[r * 4 + 3] * b[12 + c];
            }
        }
        System.arraycopy(res, 0, m, 0, 16);
    }
}
