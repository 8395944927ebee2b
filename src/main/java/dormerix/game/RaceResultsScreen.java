/*
 * Lists the finishers of a race in a three-column scrolling table of rank, nick and total time.
 * While the screen is open, RaceState.timeScale is raised to 20. advance rebuilds the table from
 * the sorted actors until the scene reports ready, and timeScale drops back to 1 once more than
 * seven actors have finished or the screen finishes. When TournamentMenu.choice is 2, the player's
 * index selects entries from ScoreTables for a CareerStateScreen overlay.
 */
package dormerix.game;

import dormerix.menu.ScrollableMenu;
import dormerix.menu.MenuColumn;
import dormerix.menu.Screen;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Ekran wyników wyścigu zawodniczego.
 * 
 */
public final class RaceResultsScreen extends ScrollableMenu implements KartListener {
	
	private Vector nicks = new Vector();
	private Vector times = new Vector();
	private int playerIndex;
	
	public RaceResultsScreen() {
		super(0, false, 0);
		RaceState.timeScale = 20f;
		
		columns = new Vector();
		// Column shares sum to 1.0: 0.12 for rank, 0.48 for nick and 0.40 for time.
		columns.addElement(new MenuColumn(0.12f, Graphics.RIGHT));
		columns.addElement(new MenuColumn(0.48f, Graphics.LEFT));
		columns.addElement(new MenuColumn(0.40f, Graphics.HCENTER));		
		
		labels.addElement(GameController.primaryFont.mapText(""));
        labels.addElement(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_RESULTS_NICK"));
        labels.addElement(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_RESULTS_TOTALTIME"));
		
		showLabels = true;    	
    	scrollable = TournamentMenu.choice == 2 || TournamentMenu.choice == 1;		
		
		setSoftKeys(
    			ObjectsCache.sbOk, ObjectsCache.sbOkSelected, 
    			null, null);
		
		setTitle(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_RACE_RESULTS"));		
	}
	
	@Override
	public final void onStart() {
		int trackIndex = RaceState.levelIndex + 3;
		
		GameController.audio.onEvent( 2, new Integer(trackIndex) );
		
		RaceState.levelView.reset();
		CameraController.setMode(1);
		setCurrent(this);
		
		// This is the player's position in RaceState.entities at this moment. It is passed to
		// Career.setResult and later indexes ScoreTables.scoreSteps and distanceSteps.
		playerIndex = RaceState.entities.indexOf(RaceState.getPlayer());
		
		Career.setResult(playerIndex);
	}
    
	@Override
	public final void onFinish() {
		RaceState.timeScale = 1.0f;
	}
		
	public final void onUpdate(float timeElapsed) {}

	public final void advance(float timeElapsed) {
		// fill the table only while the scene is not ready
		if (!GameController.getScene().isReady()) {
			
			// Both lists are cleared and refilled on every call, so the ranks follow the latest
			// sort order.
			nicks.removeAllElements();
			times.removeAllElements();
			
			RaceState.entities.sort();
						
			Actor actor;
			for (int i = 0; i < RaceState.entities.size(); i++) {
				
				actor = (Actor)RaceState.entities.elementAt(i);
				// Only actors whose lap has reached RaceState.lapCount are listed. With three of
				// eight finished, the table has three rows and timeScale stays at 20.
				if (actor.lap >= RaceState.lapCount) {
					nicks.addElement(actor.getLabel());
					times.addElement(RaceUpdater.formatTime(actor.raceTime));
				}				
				
			}
			
			updateTable();
			
			if (nicks.size() > 7)
				RaceState.timeScale = 1.0f;
		}
	}
	
	public final void onDraw() {}
		
	private void updateTable() {
		
        clearColumns();
        for (int i = 0; i < nicks.size(); i++) {
            addItem(GameController.primaryFont.mapText(Integer.toString(i + 1) + ". "), 0);
            addItem((String)nicks.elementAt(i), 1);
            addItem((String)times.elementAt(i), 2);
		}
    }
	
	public final boolean onLeftCommand() {
		if (TournamentMenu.choice == 2) {
			GameController.getScene().setOverlay(
					new CareerStateScreen(ScoreTables.scoreSteps[playerIndex], ScoreTables.distanceSteps[playerIndex], null));
		}
		else {
			Screen.setCurrent(null);
			GameController.getInstance().returnToMenu();
		}
		
		return true;
	}
	
	public final boolean onRightCommand() { return false; }
}
