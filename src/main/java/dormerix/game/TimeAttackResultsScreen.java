/*
 * Grades a time-attack run. The constructor stores the player's race time, updates a static best
 * time and formats the time for display. onStart compares the time with the level's gold, silver
 * and bronze limits to choose a medal image, a career result, reward points and localized text,
 * then makes the screen current. paintContent draws the time, the medal if there is one, and the
 * wrapped text; confirming passes the points on or returns to the menu.
 */
package dormerix.game;

import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.core.GameUtil;
import dormerix.menu.Banner;
import dormerix.menu.Screen;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Jakiś podsumowujący tekst, związany z osiągniętym czasem.
 * 
 */
public final class TimeAttackResultsScreen extends BackgroundScreen implements KartListener {

	private String recordText;
	private String resultText;
	private Vector lines;
	
	private static long currentTime = 0;
	/**
	 * These statics persist across screens. A bestTime of 0 means none has been recorded;
	 * otherwise it keeps the smallest race time seen, so 62000 followed by 59500 leaves 59500.
	 */
	private static long bestTime = 0;
	
	private SpriteImage medal = null;
	private int rewardPoints = 0;
	private int bonusPoints = 0;
	
	public final void onStart() 
	{
		Actor player = RaceState.getPlayer();
		// Level limits are multiplied by 1000 to match raceTime's unit, and a positive delta means
		// the player beat that limit.
		long goldDelta	 = RaceState.levelData.goldTime * 1000 - player.raceTime;
		long silverDelta = RaceState.levelData.silverTime * 1000 - player.raceTime;
		long bronzeDelta = RaceState.levelData.bronzeTime * 1000 - player.raceTime;
		
		// Tiers are tested best first and need a strictly positive delta. With goldTime 60, a
		// raceTime of 59500 earns gold and 150 points, while exactly 60000 gives a delta of 0 and
		// falls through to silver.
		if (goldDelta > 0) {
			Career.setResult(0);
			medal = ImageCache.getImage("/gold_medal.png", false);
			resultText = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_ATTACK_GOLD");
			rewardPoints = 150;
		}
		else if (silverDelta > 0) {
			Career.setResult(1);
			medal = ImageCache.getImage("/silver_medal.png", false);
			resultText = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_ATTACK_SILVER");
			rewardPoints = 120;
		}
		else if (bronzeDelta > 0) {
			Career.setResult(2);
			medal = ImageCache.getImage("/bronze_medal.png", false);
			resultText = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_ATTACK_BRONZE");
			rewardPoints = 100;
		}
		else {
			// A time slower than bronze leaves medal null and rewardPoints 0, and Career.setResult
			// is not called.
			resultText = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_ATTACK_NO");
		}
		
		// lines is only set here, so paintContent needs onStart to have run first.
		lines = GameUtil.splitAndWrap(resultText, "+", GameController.screenWidth, 2);
		
		setCurrent(this);
	}

	public final void onDraw() {}
	
	public TimeAttackResultsScreen() {
		
		Actor player = RaceState.getPlayer();
		currentTime = player.raceTime;
        if (bestTime == 0 || bestTime > currentTime)
            bestTime = player.raceTime;
        
    	setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_TIMEATTACK_RESULTS")));
    	recordText = RaceUpdater.formatTime(RaceState.getPlayer().raceTime);
    	
    	setSoftKeys(
    			ObjectsCache.sbOk, ObjectsCache.sbOkSelected, 
    			ObjectsCache.sbCancel, ObjectsCache.sbCancelSelected);
	}
	
	public final void onFinish() {}
	
	public final void onUpdate(float timeElapsed) {}
	
	//tutaj metoda przeslonieta... 
	public final void paintContent() {
		int lineHeight = GameController.primaryFont.getLineHeight();
		int y = ObjectsCache.headerImage.getHeight();
		
        GameUtil.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_TIME_ATTACK_TOTAL_TIME"), 0, y, Graphics.BOTTOM | Graphics.LEFT, 0);
        y += lineHeight * 3 / 2;
        GameUtil.drawString(recordText, GameController.screenWidth >> 1, y, Graphics.BOTTOM | Graphics.HCENTER, 0);
        
        y += lineHeight;
        
        if (medal != null) {
            GraphicsUtil.drawImage(medal, GameController.screenWidth >> 1, y, Graphics.TOP | Graphics.HCENTER);
            // Without a medal this offset is skipped, so the text starts right after the extra
            // line.
            y += medal.getHeight();
        }
        
        y += lineHeight;
        
        //rysujemy tekst z opisem
        int lineHeight2 = GameController.secondaryFont.getLineHeight();
        
        GraphicsUtil.setClip(0, 0, GameController.screenWidth, GameController.screenHeight);
 
        for (int i = 0; i < lines.size(); i++) {
            GameUtil.drawString((String)lines.elementAt(i), GameController.screenWidth / 2, y + (lineHeight2 * i), Graphics.TOP | Graphics.HCENTER, 2);
        }
    }
	
	public final boolean onLeftCommand() {
		// With TournamentMenu.choice 2, the overlay receives the reward points and 0 as its second
		// value. Any other choice clears the current screen first.
		if (TournamentMenu.choice == 2) {
			GameController.getScene().setOverlay(
				new CareerStateScreen(rewardPoints, 0, null));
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
