package dormerix.menu;

import dormerix.game.ObjectsCache;

public class Banner {


    public Banner(String title) {
        
    }
    
    public void onShow() {
    }

    public int getHeight() {
        return ObjectsCache.headerImage.getHeight();
    }
}
