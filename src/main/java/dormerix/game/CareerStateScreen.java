/*
 * Shows the cash awarded for a career race and the running career total, and adds the award to the
 * shared Career.cash as soon as an instance is built. With no opener both the award line and the
 * total line are drawn; with an opener only the total is drawn and the soft keys change to a
 * single Back key. The left command moves on to the next race, except in mode 666. It then either
 * unlocks that race, saves and goes back to the main menu, or shows the career end screen once the
 * index passes the end of Career.ids.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.menu.Screen;

public final class CareerStateScreen extends BorderedScreen implements KartListener {

    private Screen opener;
    private int cash;
    private int mode;

    public CareerStateScreen(int cash, int mode, Screen opener) {
        this.showFooter = false;
        this.mode = mode;
        this.opener = opener;

        this.cash = cash;
        // The award is credited at construction rather than on display, so each new instance adds
        // its cash to the total again.
        Career.cash = Career.cash + cash;

        // These keys hold until onStart, which picks the keys again depending on whether an opener
        // was given.
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, null, null);
    }

    public final void onStart() {
        Screen.setCurrent(this);

        if(this.opener != null) {
            this.setSoftKeys(null, null, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);
        } else {
            this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, null, null);
        }

    }

    public final boolean onLeftCommand() {

        // mode 666 keeps the current race index
        if(this.mode != 666) {
            ++Career.currentRace;
        }

        // An index equal to Career.ids.length means the last race is done; with 6 ids, moving from
        // race 5 to 6 leads to the career end screen.
        if(Career.currentRace < Career.ids.length) {
            // The race unlocked is the one just reached, because the index was advanced above.
            BestResultsStore.unlockLevel(Career.currentRace);
            Screen.setCurrent(new RaceSelectScreen());
            RaceState.saveGame();
            GameController.getInstance().showMainMenu();
        } else {
            Screen.setCurrent(new CareerEndScreen(0));
        }

        return true;
    }

    public final boolean onRightCommand() {
        return false;
    }

    public final void onUpdate(float dt) {
    }

    public final void onDraw() {
    }

    public final void onFinish() {
    }

    public final void paintContent() {
        if(!GameController.getScene().isPaused()) {
            if(this.opener == null) {
                // The award row sits one icon height above the vertical centre; with a screen
                // height of 320 and an icon height of 16, cashY is 144.
                int cashY = GameController.screenHeight / 2 - ObjectsCache.cashIcon.getHeight();
                // Each label starts at x 0, while the icon and the amount share the horizontal
                // centre. The leading space keeps the number off the icon.
                GameUtil.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_AWARDER_FPCASH"), 0, cashY, 20 | 16, 0);
                GraphicsUtil.drawImage(ObjectsCache.cashIcon, GameController.screenWidth / 2, cashY, 24 | 0);
                GameUtil.drawString(GameController.primaryFont.mapText(" " + this.cash), GameController.screenWidth / 2, cashY, 20 | 0, 0);
                // The total row sits two icon heights below the centre; with the same numbers,
                // stateY is 192.
                int stateY = GameController.screenHeight / 2 + (ObjectsCache.cashIcon.getHeight() << 1);
                GameUtil.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CAREER_STATE"), 0, stateY, 20 | 16, 0);
                GraphicsUtil.drawImage(ObjectsCache.cashIcon, GameController.screenWidth / 2, stateY, 24 | 0);
                GameUtil.drawString(GameController.primaryFont.mapText(" " + Career.cash), GameController.screenWidth / 2, stateY, 20 | 0, 0);
            } else {
                // With an opener only the total is drawn, on the centre line itself.
                int stateY = GameController.screenHeight / 2;
                GameUtil.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_CAREER_STATE"), 0, stateY, 20 | 16, 0);
                GraphicsUtil.drawImage(ObjectsCache.cashIcon, GameController.screenWidth / 2, stateY, 24 | 0);
                GameUtil.drawString(GameController.primaryFont.mapText(" " + Career.cash), GameController.screenWidth / 2, stateY, 20 | 0, 0);
            }
        }

    }
}
