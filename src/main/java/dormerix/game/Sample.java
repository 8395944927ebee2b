package dormerix.game;

/**
 * A float range with a count and a time in milliseconds.
 */
final class Sample
{
  public float minValue;
  public float maxValue;
  public int count;
  public long timeMs;
}
