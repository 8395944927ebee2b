package dormerix.game;

/**
 * Race listener that ticks the HUD, switches to the matching results screen
 * once the player has finished, and draws the HUD and start banner.
 */
public final class RaceUpdater implements KartListener
{
  private float elapsedTime = 0;
  private int   tickcount = 0;
  
  public RaceUpdater()
  {
    tickcount = 0;
    elapsedTime = 0.0f;
  }
  
  public final void onStart()
  {
    //we might as well get rid of all input to this screen
    GameController.clearInputFlags();

    RaceState.racing = true;

    int entityCount = RaceState.entities.size();
    for (int i = 0; i < entityCount; i++)
    {
      RaceState.entities.elementAt(i);
    }

    StartBanner.loadBanner(-1);
  }

  public final void onDraw()
  {
    if (GameController.getScene().isPaused())
    {
      return;
    }
    
    if (GameController.getScene().isPaused())
    {
      return;
    }
    
    Hud.drawHud();
    // Only unpaused frames are counted, so the start banner shows for the first 19 drawn frames.
    tickcount++;
    
    if (tickcount < 20)
    {
      StartBanner.drawBanner();
    }   
  }

  public final void onUpdate(float fTime)
  {
    Hud.tick(fTime);
    
    // run motion until player travels over the finish line
    if (RaceState.getPlayer().lap == RaceState.lapCount)
    {
      // Time counts only while the player's lap equals lapCount.
      elapsedTime += fTime;
    }

    // On the last lap, results appear once the player's speed is above -0.1 or more than 3 seconds
    // have passed. This is checked on every update.
    if ((RaceState.getPlayer().lap == RaceState.lapCount) && ((RaceState.getPlayer().getSpeed() > -0.1F) || (elapsedTime > 3.0F)))
    {
      if (RaceState.gameMode == RaceState.MODE_RACE)
      {
        GameController.getScene().setOverlay(new RaceResultsScreen());
      }
      else if (RaceState.gameMode == RaceState.MODE_ELIMINATION)
      {
        GameController.getScene().setOverlay(new EliminationResultsScreen(true));
      }
      else if (RaceState.gameMode == RaceState.MODE_SOLO)
      {
        GameController.getScene().setOverlay(new TimeAttackResultsScreen());
      }
    }
    else if (RaceState.entities.indexOf(RaceState.getPlayer()) == -1
      && RaceState.gameMode == RaceState.MODE_ELIMINATION)
    {
      GameController.getScene().setOverlay(new EliminationResultsScreen(false));
    }

  }

  public final void onFinish()
  {
  }
  
  public static String formatTime(long time)
  {
    String timeFormatted = Hud.formatTime(time);
    return GameController.primaryFont.mapText(timeFormatted);
  }
}
