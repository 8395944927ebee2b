/*
 * Bundles three UpgradeItems for one stat category, labelled tier1 to tier3; the GarageScreen
 * argument is not stored.
 */
package dormerix.game;

final class UpgradeGroup {
   UpgradeItem tier1;
   UpgradeItem tier2;
   UpgradeItem tier3;

   UpgradeGroup(GarageScreen gScreen, String label1, String label2, String label3) {
      super();
      tier1 = new UpgradeItem(this, label1, false, 0);
      tier2 = new UpgradeItem(this, label2, false, 0);
      tier3 = new UpgradeItem(this, label3, false, 0);
   }

}
