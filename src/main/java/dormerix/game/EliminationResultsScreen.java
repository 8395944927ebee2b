/*
 * Shows the outcome of an elimination race. The constructor captures the player's formatted race
 * time. onStart picks the points and a localized win or lose message from the won flag and wraps
 * it. paintContent draws the time above the message. On confirm, the points go to a
 * CareerStateScreen overlay when TournamentMenu.choice is 2; otherwise the screen returns to the
 * menu.
 */
package dormerix.game;

import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;
import dormerix.core.GameUtil;
import dormerix.menu.Banner;
import dormerix.menu.Screen;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class EliminationResultsScreen extends BackgroundScreen implements KartListener {
	
    private boolean won;
    private String timeText;
    private String message;
	private Vector lines;    
	private SpriteImage image = null;    
    private int points = 0;
    
    public EliminationResultsScreen(boolean won) {
    	this.won = won;
    	
        Actor player = RaceState.getPlayer();
        timeText = RaceUpdater.formatTime(player.raceTime);
        
    	setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_ELIMINATION_RESULTS")));
    	
    	setSoftKeys(
    			ObjectsCache.sbOk, ObjectsCache.sbOkSelected, 
    			null, null);
    }
    
	/**
	 * lines is only assigned here, so paintContent depends on onStart having run first; this
	 * method also makes the screen current.
	 */
	public final void onStart() 
	{
		if (won) {
			// A win is worth 100 points and a loss 0, and onLeftCommand passes this value on.
			points = 100;
			
			image = null;
			message = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_COMPLETE_ELIMINATE_WON");
		}
		else {
			points = 0;
			image = null;
			message = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_COMPLETE_ELIMINATE_LOSE");
		}
		
		System.out.println("KKKKK " + message);
		
		lines = GameUtil.splitAndWrap(message, "+", GameController.screenWidth, 2);
		
		Screen.setCurrent(this);
	}

	public final void onDraw() {}
			
	public final void onFinish() {}

	public final void onUpdate(float timeElapsed) {}
	
	//tutaj metoda przeslonieta... 
	public final void paintContent() {
		int lineHeight = GameController.primaryFont.getLineHeight();
		int y = ObjectsCache.headerImage.getHeight();
		
        GameUtil.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_ATTACK_TOTAL_TIME"), 0, y, Graphics.BOTTOM | Graphics.LEFT, 0);
        // The label's bottom sits at the header's height, the time one and a half lines lower, and
        // the message two lines below that. For example, a header of 40 and a line height of 15
        // give 40, 62 (integer 45/2 = 22) and 92.
        y += lineHeight * 3 / 2;
        GameUtil.drawString(timeText, GameController.screenWidth >> 1, y, Graphics.BOTTOM | Graphics.HCENTER, 0);
        
        y += lineHeight;
        
        y += lineHeight;
        
        //rysujemy tekst z opisem
        int lineHeight2 = GameController.secondaryFont.getLineHeight();
        
        GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
 
        for (int i = 0; i < lines.size(); i++) {
            GameUtil.drawString((String)lines.elementAt(i), GameController.screenWidth / 2, y + (lineHeight2 * i), Graphics.TOP | Graphics.HCENTER, 2);
        }
    }
	
	public final boolean onLeftCommand() {
		if (TournamentMenu.choice == 2) {
			GameController.getScene().setOverlay(
					new CareerStateScreen(points, 0, null));
		}
		else {
			Screen.setCurrent(null);
			GameController.getInstance().returnToMenu();
		}
		
        return true;
    }
	
	public final boolean onRightCommand() {
        return false;
    }
}
