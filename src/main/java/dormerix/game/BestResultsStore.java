package dormerix.game;

import dormerix.system.RecordStore2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Persists the level unlock flags, then Career's unlock data, in the "BestResults" record. load
 * reads the fields in the same order save writes them.
 */
public final class BestResultsStore
{
  public static boolean[] unlocked = new boolean[18];
  
  public static void unlockLevel(int level)
  {
    // Levels of 18 and above are ignored. A negative level throws, and the exception is logged.
    if (level >= 18) {
      return;
    }
    try
    {
      unlocked[level] = true;
      return;
    }
    catch (Exception e)
    {
      Log.log(4, new StringBuffer().append("Ex = ").append(level).append("\n").append(e.getMessage()).toString());
      e.printStackTrace();
    }
  }
  
  public static void resetUnlocks()
  {
    for (int i = 0; i < 18; i++) {
      // Only level 0 stays unlocked.
      unlocked[i] = i <= 0;
    }
    Career.unlock(0);
  }
  
  public final void load()
  {
    RecordStore2 store = RecordStore2.openForRead("BestResults");
    if (store == null) {
      return;
    }
    try
    {
      DataInputStream stream;
      // A missing or empty record leaves the flags as they were before load.
      if (((stream = store.getInputStream()) != null) && (stream.available() > 0))
      {
        for (int i = 0; i < 18; i++) {
          unlocked[i] = stream.readBoolean();
        }
        Career.readUnlocks(stream);
      }
      return;
    }
    catch (IOException e) {}
    finally
    {
      store.close();
    }
  }
  
  public final void reset()
  {
    resetUnlocks();
    save();
  }
  
  public final void save()
  {
    RecordStore2 store = RecordStore2.openForWrite("BestResults");
    try
    {
      DataOutputStream output = store.getOutputStream();
      for (int i = 0; i < 18; i++) {
        output.writeBoolean(unlocked[i]);
      }
      Career.writeUnlocks(output);
      store.close();
      return;
    }
    catch (IOException e) {}
  }
}
