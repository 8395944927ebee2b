/*
 * Stores a label, while bought and level always start false and zero; getLevelSuffix formats the
 * level as " (N$)".
 */
package dormerix.game;

//holder for one upgrade tier
final class UpgradeItem {
   String label;
   boolean bought;
   int level;

   UpgradeItem(UpgradeGroup ug, String l, boolean b, int lvl) {
      super();
      label = l;
      bought = false;
      level = 0;
   }

   final String getLevelSuffix() {
      return  GameController.primaryFont.mapText(" (" + Integer.toString(level) + "$)");
   }
}
