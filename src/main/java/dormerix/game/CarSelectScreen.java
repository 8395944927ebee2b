/*
 * Kart selection screen. Two arrow items step a wrapping index over the kart list, and every
 * change runs loadCar, which refreshes the kart images, the counter, the stat texts and whether OK
 * is offered. The constructor unlocks karts up to the current season and lays out the bars and
 * arrows around a centred kart row. Locked karts are drawn with a lock image and cannot be
 * confirmed. Both confirm and back pick their next screen from TournamentMenu.choice.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.menu.HorizontalWaveItem;
import dormerix.menu.Screen;

public final class CarSelectScreen extends BorderedScreen {
	private int selectedIndex = 0;
	private SpriteImage carImage;
	private SpriteImage carNameImage;
	private String stat1Text;
	private String stat2Text;
	private String stat3Text;
	private int carY;
	private SpriteImage lockedImage;
	private String kartNameText;
	private static int scrollSpeed = 40;
	private int scrollX = 0;
	private int frameCounter = 0;
	/**
	 * Only the length is read in this class. It sets how many karts the arrows cycle through and
	 * the total in the counter, so car images and text ids for numbers 1 to length must exist.
	 */
	private String[] carNames = {
		"ID_KART1_NAME", "ID_KART2_NAME", "ID_KART3_NAME"
	};

	public void onExit() {
	}

	public CarSelectScreen() {
        showFooter = false;
        showTopBar = true;
        showMiddleBar = false;
        showBottomBar = true;
        showLogo = false;
		// Unlock cars up to the current season
		if (Career.season == 1) {
			Career.unlock(Career.season);
		} else if (Career.season == 2) {
			Career.unlock(1);
			Career.unlock(2);
		} else if (Career.season == 3) {
			Career.unlock(1);
			Career.unlock(2);
			Career.unlock(3);
		}

		Career.selectedKart = selectedIndex;
		scrollX = GameController.screenWidth;
		loadCar();
		setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
		lockedImage = ImageCache.getImage("/car_locked.png", false);
		topBarY = ObjectsCache.menuStrip1.getHeight();
		bottomBarY = GameController.screenHeight - 2 * ObjectsCache.footerImage.getHeight() - ObjectsCache.menuStrip3.getHeight() / 2;
		// carY lies halfway between the lower edge of the top strip and the upper edge of the
		// bottom strip. Both arrows are centred on it vertically, and the right one sits flush
		// with the right screen edge.
		carY = (topBarY + ObjectsCache.menuStrip1.getHeight() / 2 + bottomBarY - ObjectsCache.menuStrip3.getHeight() / 2) / 2;
		int scrollY = carY - ObjectsCache.scrollRightImage.getHeight() / 2;
		int scrollRightX = GameController.screenWidth - ObjectsCache.scrollRightImage.getWidth();
		HorizontalWaveItem scrollRight = new HorizontalWaveItem(scrollRightX, scrollY, ObjectsCache.scrollRightImage, ObjectsCache.scrollRightWhite, 101);
		scrollRight.setListener(this);
		scrollRight.setWaveScale(1.0F);
		addCommand(scrollRight);
		HorizontalWaveItem scrollLeft = new HorizontalWaveItem(0, scrollY, ObjectsCache.scrollLeftImage, ObjectsCache.scrollLeftWhite, 100);
		scrollLeft.setListener(this);
		scrollLeft.setWaveScale(-1.0F);
		addCommand(scrollLeft);
	}

	public void advance(float deltaTime) {
		elapsed += deltaTime;
        // scrollX moves left by 40 pixels per second, truncated to whole pixels each frame, and
        // restarts at the screen width once it drops below zero.
        scrollX -= (int)(scrollSpeed * deltaTime);
        if(scrollX < 0) scrollX = GameController.screenWidth;
	}

	public void paintContent() {
		if(Career.isUnlocked(selectedIndex))
			GraphicsUtil.drawImage(carImage, GameController.screenWidth / 2, carY, 3);
		else
			GraphicsUtil.drawImage(lockedImage, GameController.screenWidth / 2, carY, 3);

		GraphicsUtil.drawImage(carNameImage, GameController.screenWidth, topBarY - ObjectsCache.menuStrip1.getHeight() / 2, 24);
		GameUtil.drawString(kartNameText, 2, topBarY - ObjectsCache.menuStrip1.getHeight() / 2, 20, 0);

		GameUtil.drawString(stat2Text, 0, bottomBarY, 6, 0);
		GameUtil.drawString(stat1Text, 0, bottomBarY - GameController.primaryFont.getLineHeight(), 6, 0);
		GameUtil.drawString(stat3Text, 0, bottomBarY + GameController.primaryFont.getLineHeight(), 6, 0);
	}

	/**
	 * Back goes to the main menu for choice 1 and to name entry for choice 2. Any other value
	 * stays on this screen but still reports the key as handled.
	 */
	public boolean onRightCommand() {
		if(TournamentMenu.choice == 1)
			Screen.setCurrent(new MainMenu());
        else if(TournamentMenu.choice == 2)
            Screen.setCurrent(new NameEntryScreen());
		return true;
	}

	public boolean onLeftCommand() {
		// Confirm only acts on an unlocked kart. For a locked one it returns false, and loadCar
		// has already hidden the OK soft key.
		if(Career.isUnlocked(selectedIndex))
		{
			if (Career.isUnlocked(selectedIndex)) {
				Career.selectedKart = selectedIndex;
				RaceState.getPlayer().setModel(Career.selectedKart);
			}

            if(TournamentMenu.choice == 2) {
                Screen.setCurrent(new RaceSelectScreen());
            } else {
                Screen.setCurrent(new CitySelectMenu());
            }

			return true;
		} else {
			return false;
		}
	}

	public boolean selectCommand(int commandId, boolean pressed) {
		if(super.selectCommand(commandId, pressed)) {
			return true;
		}

		// Arrow commands act on release only, after the base class has had first chance to handle
		// them.
		if(!pressed) {
			clearSelections();

			switch(commandId) {
			case 100:
				moveLeft();
				return true;

			case 101:
				moveRight();
				return true;
			}
		}
		return false;
	}

	//Right
	public boolean moveRight() {
		// The index wraps around: with three names it goes from 2 back to 0, and moveLeft wraps 0
		// to 2 the same way.
		selectedIndex++;
		if(selectedIndex >= carNames.length)
			selectedIndex = 0;

		loadCar();
		return true;
	}

	//Left
	public boolean moveLeft() {
		selectedIndex--;
		if(selectedIndex < 0)
			selectedIndex = carNames.length - 1;

		loadCar();
		return true;
	}

	private void loadCar() {
		Career.selectedKart = selectedIndex;
		// File numbers are 1-based, so index 0 loads /car_1.png and /car_1_name.png.
		carImage = ImageCache.getImage("/car_" + (selectedIndex + 1) + ".png", false);
		carNameImage = ImageCache.getImage("/car_" + (selectedIndex + 1) + "_name.png", false);

		if(Career.isUnlocked(selectedIndex))
			setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
		else
			setSoftKeys(null, null, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);

		// Counter text such as 2/3 for index 1, passed through the primary font's mapText.
		kartNameText = GameController.primaryFont.mapText(new StringBuilder().append(selectedIndex + 1).append("/").append(carNames.length).toString());
		// Stats are looked up for the current language with ids like TID_CAR2_STAT_1 for index 1.
		stat1Text = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CAR" + (selectedIndex + 1) + "_STAT_1");
		stat2Text = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CAR" + (selectedIndex + 1) + "_STAT_2");
		stat3Text = GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CAR" + (selectedIndex + 1) + "_STAT_3");
	}
}
