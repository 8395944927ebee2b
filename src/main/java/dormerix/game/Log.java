package dormerix.game;

/**
 * Debug log of the game: prints each message with its level.
 */
public final class Log
{
  public static void log(int level, String text)
  {
    System.out.println(new StringBuffer().append(level).append(": ").append(text).toString());
  }
}
