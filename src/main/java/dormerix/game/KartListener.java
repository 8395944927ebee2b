/*
 * Four callbacks: start, finish, a per-step update with its time delta, and draw.
 */
package dormerix.game;

public interface KartListener {
    void onStart();

    void onFinish();

    void onUpdate(float deltaTime);

    void onDraw();
}
