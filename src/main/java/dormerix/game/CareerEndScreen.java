/*
 * Shows the end-of-career message. It sets a localized header and wraps the congratulation text
 * once at construction, then draws that text centred from mid-screen with only an OK soft key.
 * Confirming advances the season, deletes the saved race and unlocks a career entry, then returns
 * to the menu.
 */
package dormerix.game;

import dormerix.graphics.GraphicsUtil;
import dormerix.core.GameUtil;
import dormerix.menu.Banner;
import dormerix.menu.Screen;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class CareerEndScreen extends dormerix.game.BackgroundScreen {
	
	private String congratsText;
	private Vector lines;
	
	/**
	 * Static, so the count carries over between instances. Each confirm raises it before passing
	 * it to Career.unlock, so the first confirm unlocks 1 and the next unlocks 2.
	 */
	private static int careerCount = 0;
	
	public CareerEndScreen(int nicksCount) {
		
		showLogo = false;
		
    	setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_END_OF_CAREER")));
    	
    	setSoftKeys(
    			ObjectsCache.sbOk, ObjectsCache.sbOkSelected, 
    			null, null);
    	
		congratsText = GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_CONGRATULATIONS");
		lines = GameUtil.splitAndWrap(congratsText, "+", GameController.screenWidth, 2);
		
    }
	
	public final void advance(float dt) {		
        elapsed += dt;	        
    }
		
	public final boolean onLeftCommand() {
		Career.nextSeason();
		Screen.setCurrent(null);
		RaceState.deleteSavedGame();
		
		System.out.println("resetowanie kariery" + Career.isUnlocked(1));
		
		Career.unlock(++careerCount);
		GameController.instance.returnToMenu();
		
        return true;
    }
	
	@Override
	public final void onBeforePaint() {
 		super.onBeforePaint();		
	}
	
	public final void paintContent() {
        // Lines start at the vertical midpoint and step down by the secondary font's line height.
        // For example, a screen height of 320 and a line height of 12 put three lines at 160, 172
        // and 184.
        int y = GameController.screenHeight / 2;
        int lineHeight = GameController.secondaryFont.getLineHeight();
        
        GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
 
        for (int i = 0; i < lines.size(); i++) {
            GameUtil.drawString((String)lines.elementAt(i), GameController.screenWidth / 2, y + (lineHeight * i), Graphics.TOP | Graphics.HCENTER, 2);
        }
    }
	
	public final boolean onRightCommand() {
        return false;
    }
}
