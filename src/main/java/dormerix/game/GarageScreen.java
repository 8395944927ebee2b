/*
 * Shows the garage for the kart selected in Career: the kart picture, the cash balance, three stat
 * bars, and an upgrade grid. In the grid, a row button (speed, acceleration or handling) picks an
 * upgrade group, and three stacked tier cells list that group's tiers. The constructor builds the
 * groups, loads images and reads tier levels; paintContent lays out the bars and creates every
 * menu item on its first call. Arrow and navigation commands move selectedRow (IDs 104–106) and
 * selectedColumn (IDs 107–109) through clamping setters. The left soft key buys through Career,
 * and the right one returns to RaceSelectScreen.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.SpriteImage;
import dormerix.menu.ImageMenuItem;
import dormerix.menu.CellItem;
import dormerix.menu.HorizontalWaveItem;
import dormerix.menu.MenuItem;
import dormerix.menu.Screen;
import dormerix.menu.VerticalWaveItem;

public final class GarageScreen extends BackgroundScreen {
   //The drawing variables
   private int width2;
   /**
    * Screen size copied once at construction; every layout position below is derived from these
    * two values.
    */
   private int height2;
   /**
    * Horizontal spacing unit, one twentieth of the width (12 on a 240-wide screen).
    */
   private int margin2;
   /**
    * Vertical spacing unit, one fiftieth of the height (6 on a 320-high screen).
    */
   private int padding2;
   /**
    * Layout cursor shared inside paintContent: recomputed each paint as the top of the row
    * buttons, and moved below them while those buttons are created.
    */
   private int rowY;

   /**
    * One-based kart number used to build the car image path, e.g. kart 0 loads "/car_1.png".
    */
   private int carId;
   private int cash;

   /**
    * Command ID of the highlighted row button, kept in 104–106 by setSelectedRow; minus 104 it
    * indexes groups and is the upgrade category passed to Career.
    */
   private int selectedRow;
   /**
    * Command ID of the highlighted tier cell, kept in 107–109 by setSelectedColumn.
    */
   private int selectedColumn;

   /**
    * Set once when the row buttons are created; the tier cells are placed relative to it, so they
    * must be created after the row buttons.
    */
   private int bottomY;
   //image variables
   private SpriteImage carImage;

   private SpriteImage statBarBackground;
   private SpriteImage statBarFill;
   private SpriteImage statBarFillAlt;

   private SpriteImage accelIcon;
   private SpriteImage accelIconSelected;

   private SpriteImage speedIcon;
   private SpriteImage speedIconSelected;

   private SpriteImage handlingIcon;
   private SpriteImage handlingIconSelected;

   private SpriteImage buttonSelected;
   private SpriteImage buttonGrey;
   private SpriteImage upBoughtImage;
   private SpriteImage cashIcon;

   private HorizontalWaveItem nextScreenButton;
   private HorizontalWaveItem prevScreenButton;

   private VerticalWaveItem leftArrowButton;
   private VerticalWaveItem rightArrowButton;

   private ImageMenuItem speedRowButton;
   private ImageMenuItem accelRowButton;
   private ImageMenuItem handlingRowButton;

   private CellItem tierCell1;
   private CellItem tierCell2;
   private CellItem tierCell3;

   //the items added
   private boolean navButtonsAdded = false;
   /**
    * Each flag guards one block in paintContent so its items are created and registered only on
    * the first paint, not on every frame.
    */
   private boolean arrowsAdded = false;
   private boolean rowButtonsAdded = false;
   private boolean cellsAdded = false;

   //Upgrades

   private ProgressBar speedBar;
   private ProgressBar accelBar;
   private ProgressBar handlingBar;

   private UpgradeGroup speedGroup;
   private UpgradeGroup accelGroup;
   private UpgradeGroup handlingGroup;

   /**
    * Indexed by selectedRow - 104: 0 speed, 1 acceleration, 2 handling, matching the row button
    * IDs.
    */
   private UpgradeGroup[] groups;

   /**
    * Must run before any paint: it fills the groups and images that paintContent and
    * updateScreenInfo read.
    */
   public GarageScreen() {
      super();
      width2 = GameController.screenWidth;
      height2 = GameController.screenHeight;
      margin2 = width2 / 20;
      padding2 = height2 / 50;

      cash = 1000; //placeholder value, replaced in updateScreenInfo

      // Kart indices are zero-based while car image files are numbered from 1.
      carId = Career.selectedKart + 1;

      // Starts on the speed row and the first tier cell.
      selectedRow = 104;
      selectedColumn = 107;

      showLogo = false;

      //upgrades init
      speedGroup = new UpgradeGroup(this, GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_SPEED_1"), GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_SPEED_2"), GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_SPEED_3"));
      groups = new UpgradeGroup[3];
      groups[0] = speedGroup;
      accelGroup = new UpgradeGroup(this, GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_ACCL_1"), GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_ACCL_2"), GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_ACCL_3"));
      groups[1] = accelGroup;
      handlingGroup = new UpgradeGroup(this, GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_HANDL_1"), GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_HANDL_2"), GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_HANDL_3"));
      groups[2] = handlingGroup;

      setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, ObjectsCache.sbBack, ObjectsCache.sbBackSelected);

      // Loaded before updateScreenInfo, which reads cashIcon's size.
      loadTextures();

      // The first track grid is read as a 3×3 table of tier levels: tile row r is group r and tile
      // column c is tier c+1; each level is shown in the cell label suffix.
      TileGrid tgAux = Career.tracks[0];
      speedGroup.tier1.level = tgAux.tiles[0][0].index;
      speedGroup.tier2.level = tgAux.tiles[0][1].index;
      speedGroup.tier3.level = tgAux.tiles[0][2].index;

      accelGroup.tier1.level = tgAux.tiles[1][0].index;
      accelGroup.tier2.level = tgAux.tiles[1][1].index;
      accelGroup.tier3.level = tgAux.tiles[1][2].index;

      handlingGroup.tier1.level = tgAux.tiles[2][0].index;
      handlingGroup.tier2.level = tgAux.tiles[2][1].index;
      handlingGroup.tier3.level = tgAux.tiles[2][2].index;

      // Bars and cells are still null here, so this call only loads the car image and draws the
      // cash line.
      updateScreenInfo();
   }

   public final void advance(float delta) {
      elapsed += delta;
   }

   /**
    * Draws the car, cash icon and the three stat bars on every call, and creates bars and menu
    * items only when they are still null or unflagged. The blocks run in this order because each
    * positions itself from the values the previous one left in yAux, rowY and bottomY. Ends with
    * updateScreenInfo, so cash, cell labels and bars are refreshed on each frame.
    */
   public final void paintContent() {
      GraphicsUtil.setClip(0, 0, width2, height2);
      //car
      GraphicsUtil.drawImageTransformed(carImage, width2 / 2 - carImage.getWidth() / 2, padding2 / 4, 0);
      //cash
      GraphicsUtil.drawImageTransformed(cashIcon, 1, 1, 0);
      // The first stat row starts one padding unit below the car image, which is drawn at the top
      // (y = padding2 / 4) centred horizontally.
      int yAux = carImage.getHeight() + padding2;
      GameUtil.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex, "TID_MAX_SPEED"), 1, yAux, 6, 0);
      int xAux = width2 / 2;
      // Only the speed bar is raised by half a bar height relative to its label; later rows step
      // down from this raised position.
      yAux = yAux - statBarBackground.getHeight() / 2;
      if (speedBar == null) {
         speedBar = new ProgressBar(xAux, yAux, statBarBackground, statBarFill, statBarFillAlt);
      }
      speedBar.draw();

      //accel
      yAux += statBarBackground.getHeight() + margin2 / 3;
      // Each following row steps down by one bar height plus margin2 / 3 (4 pixels on a 240-wide
      // screen).
      GameUtil.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_ACC"), 1, yAux, 4, 0);
      xAux = width2 / 2;
      if (accelBar == null) {
         accelBar = new ProgressBar(xAux, yAux, statBarBackground, statBarFill, statBarFillAlt);
      }
      accelBar.draw();

      //handling

      yAux += statBarBackground.getHeight() + margin2 / 3;
      GameUtil.drawString(GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_HANDLING"), 1, yAux, 4, 0);
      xAux = width2 / 2;
      if (handlingBar == null) {
         handlingBar = new ProgressBar(xAux, yAux, statBarBackground, statBarFill, statBarFillAlt);
      }
      handlingBar.draw();

      /* start row selection buttons*/
      rowY = yAux + statBarBackground.getHeight() + padding2 / 3;

      // The page arrows sit at the same height as the row buttons, at the left and right screen
      // edges; opposite wave scales make them animate in mirrored directions.
      if (!navButtonsAdded) {
         xAux = width2 - ObjectsCache.scrollRightImage.getWidth();

         nextScreenButton = new HorizontalWaveItem(xAux, rowY, ObjectsCache.scrollRightImage, ObjectsCache.scrollRightWhite, 101);
         nextScreenButton.setListener(this);
         nextScreenButton.setWaveScale(1.0f);
         addCommand(nextScreenButton);
         prevScreenButton = new HorizontalWaveItem(0, rowY, ObjectsCache.scrollLeftImage, ObjectsCache.scrollLeftWhite, 100);
         prevScreenButton.setListener(this);
         prevScreenButton.setWaveScale(-1.0f);
         addCommand(prevScreenButton);
         navButtonsAdded = true;
      }


      if (!rowButtonsAdded) {

         // The three icons are centred as a group: the first starts one and a half icon widths
         // left of centre.
         yAux = rowY + accelIcon.getHeight() / 4;
         xAux = width2 / 2 - accelIcon.getWidth() / 2 - accelIcon.getWidth();
         speedRowButton = new ImageMenuItem(xAux, yAux, speedIcon, speedIconSelected, speedIcon, 104);
         speedRowButton.setListener(this);
         speedRowButton.setEnabled(true);
         speedRowButton.clearDirty(true);
         selectedRow = 104;
         addCommand(speedRowButton);

         // The gap is margin2 / 20, which is 0 for any width under 400 because of integer
         // division, so the icons then touch.
         xAux = xAux + accelIcon.getWidth() + margin2 / 20;

         accelRowButton = new ImageMenuItem(xAux, yAux, accelIcon, accelIconSelected, accelIcon, 105);
         accelRowButton.setListener(this);
         addCommand(accelRowButton);

         xAux = xAux + accelIcon.getWidth() + margin2 / 20;
         handlingRowButton = new ImageMenuItem(xAux, yAux, handlingIcon, handlingIconSelected, handlingIcon, 106);
         handlingRowButton.setListener(this);
         addCommand(handlingRowButton);
         rowButtonsAdded = true;

         // rowY and bottomY are taken from the scroll images' heights, not the row icons'.
         rowY = yAux + ObjectsCache.scrollLeftImage.getHeight();//the highlight area
         bottomY = rowY + ObjectsCache.scrollUpImage.getHeight() / 2; //the safe area

      }

      /* end row selection buttons*/

      /* start bottom up/down buttons*/
      if (!arrowsAdded) {
         // The up and down arrows sit just above the soft-key bar, side by side and centred on the
         // screen.
         yAux = height2 - ObjectsCache.sbBack.getHeight();
         xAux = width2 / 2 - ObjectsCache.scrollDownImage.getWidth();
         leftArrowButton = new VerticalWaveItem(xAux, yAux, ObjectsCache.scrollUpImage, ObjectsCache.scrollUpWhite, 102, 0);
         leftArrowButton.setListener(this);
         leftArrowButton.setWaveScale(1.0f);
         addCommand(leftArrowButton);
         xAux = xAux + ObjectsCache.scrollUpImage.getWidth();
         rightArrowButton = new VerticalWaveItem(xAux, yAux, ObjectsCache.scrollDownImage, ObjectsCache.scrollDownWhite, 103, 0);
         rightArrowButton.setListener(this);
         rightArrowButton.setWaveScale( -1.0f);
         addCommand(rightArrowButton);
         arrowsAdded = true;
      }

      /* end bottom up/down buttons*/

      /*start cells*/
      if (!cellsAdded) {
         // The first tier cell starts near bottomY; the next two stack directly below it at
         // buttonSelected's height each, centred horizontally.
         yAux = bottomY - ObjectsCache.scrollUpImage.getHeight() + ObjectsCache.scrollDownImage.getHeight() / 7;
         xAux = width2 / 2 - buttonGrey.getWidth() / 2;
         tierCell1 = new CellItem(xAux, yAux, buttonGrey, buttonSelected, buttonGrey, upBoughtImage, 107);
         tierCell1.setListener(this);
         // Initial labels carry no level suffix; updateScreenInfo appends it later in the same
         // paint.
         tierCell1.setLabel(groups[selectedRow - 104].tier1.label);
         tierCell1.clearDirty(true);
         addCommand(tierCell1);

         yAux = yAux + buttonSelected.getHeight();
         tierCell2 = new CellItem(xAux, yAux, buttonGrey, buttonSelected, buttonGrey, upBoughtImage, 108);
         tierCell2.setListener(this);
         tierCell2.setLabel(groups[selectedRow - 104].tier2.label);
         addCommand(tierCell2);
         yAux = yAux + buttonSelected.getHeight();
         tierCell3 = new CellItem(xAux, yAux, buttonGrey, buttonSelected, buttonGrey, upBoughtImage, 109);
         tierCell3.setListener(this);
         tierCell3.setLabel(groups[selectedRow - 104].tier3.label);
         addCommand(tierCell3);
         cellsAdded = true;
      }


      /*end cells*/

      updateScreenInfo();

   }

   /**
    * Treats the left soft key as "buy". When the selected row's button is enabled, focus jumps to
    * tier cell 1 and the column resets to 107. The purchase is then attempted for the selected
    * column if its cell is enabled and its tier is not marked bought. Requires paintContent to
    * have created the row buttons and cells.
    */
   public final boolean onLeftCommand() {

      //a row selection moves the focus to the first tier cell
      switch (selectedRow) {
         // setSelectedRow enables the row button it selects, and the constructor's first paint
         // enables the speed button; rows switched off by updateHighlights fail this check.
         case 104:
            if (speedRowButton.isEnabled()) {
               tierCell1.setPressed(true);
               selectedColumn = 107;
            }
            break;
         case 105:
            if (accelRowButton.isEnabled()) {
               tierCell1.setPressed(true);
               selectedColumn = 107;
            }
            break;
         case 106:
            if (handlingRowButton.isEnabled()) {
               tierCell1.setPressed(true);
               selectedColumn = 107;
            }
            break;
         default:
            break;
      }


      //selected column upgrades
      switch (selectedColumn) {

         case 107:
            if (tierCell1.isEnabled() && !groups[selectedRow - 104].tier1.bought) {
               purchaseUpgrade();
            }
            break;
         case 108:
            if (tierCell2.isEnabled() && !groups[selectedRow - 104].tier2.bought) {
               purchaseUpgrade();
            }
            break;
         case 109:
            if (tierCell3.isEnabled() && !groups[selectedRow - 104].tier3.bought) {
               purchaseUpgrade();
            }
            break;
         default:
            break;

      }

      return true;
   }

   /**
    * Always returns to a new race selection screen; nothing on this screen is saved here.
    */
   public final boolean onRightCommand() {
      Screen.setCurrent(new RaceSelectScreen());

      return true;
   }

   /**
    * Decrements and lets setSelectedRow clamp, so from 104 the row stays at 104.
    */
   public final boolean moveLeft() {
      selectedRow--;
      setSelectedRow(selectedRow);
      return true;
   }

   /**
    * From 106 the increment to 107 is clamped back to 106.
    */
   public final boolean moveRight() {
      selectedRow++;
      setSelectedRow(selectedRow);
      return true;
   }

   /**
    * Moves one tier cell up, clamped to 107.
    */
   public final boolean moveUp() {
      selectedColumn--;
      setSelectedColumn(selectedColumn);
      return true;
   }

   public final boolean moveDown() {
      selectedColumn++;
      setSelectedColumn(selectedColumn);

      return false;
   }

   /**
    * Gives the base screen first claim on the command. Only releases (pressed false) are handled
    * here: selections and focus are cleared, then IDs 100–103 map to left, right, up and down. Any
    * other ID, including the row and cell IDs, returns false.
    */
   public final boolean selectCommand(int commandID, boolean pressed) {
      if (super.selectCommand(commandID, pressed)) {
         return true;
      }

      if (pressed == false) {
         clearSelections();
         clearFocus();
         if (commandID == 100) {
            moveLeft();
            return true;
         } else if (commandID == 101) {
            moveRight();
            return true;
         } else if (commandID == 102) {
            moveUp();
            return true;
         } else if (commandID == 103) {
            moveDown();
            return true;
         }
      }
      return false;
   }

   /**
    * Reloads the car image through the cache and draws the cash amount at once next to the icon.
    * When the tier cells exist, it relabels them with their levels, copies bought flags into them
    * and highlights the first tier not yet bought. Finally it refreshes the stat bars.
    */
   private final void updateScreenInfo() {

      //update car image
      try {
         // A failed load is logged and the previous carImage is kept.
         carImage = ImageCache.getImage("/car_" + carId + ".png");


      } catch (Exception e) {
         Log.log(4, "GarageScreen2.updateScreenInfo Exception: " + e.getMessage());
      }
      // The cash text is vertically aligned with the middle of the cash icon, nudged up by a third
      // of a padding unit.
      int yAux = cashIcon.getHeight() / 2 - padding2 / 3;

      //update cash
      cash = Career.cash;
      // Prints "$" followed by the balance, mapped through the primary font, e.g. "$1500".
      GameUtil.drawString(GameController.primaryFont.mapText("$")+GameController.primaryFont.mapText(Integer.toString(cash)), cashIcon.getWidth() + 1, yAux, 0, 0);
      // The cells exist only after the first paint, so this block is skipped when called from the
      // constructor.
      if (tierCell1 != null && tierCell2 != null && tierCell3 != null) {
         tierCell1.setLabel(groups[selectedRow - 104].tier1.label + groups[selectedRow - 104].tier1.getLevelSuffix());
         tierCell2.setLabel(groups[selectedRow - 104].tier2.label + groups[selectedRow - 104].tier2.getLevelSuffix());
         tierCell3.setLabel(groups[selectedRow - 104].tier3.label + groups[selectedRow - 104].tier3.getLevelSuffix());
         tierCell1.setBought(groups[selectedRow - 104].tier1.bought);
         tierCell2.setBought(groups[selectedRow - 104].tier2.bought);
         tierCell3.setBought(groups[selectedRow - 104].tier3.bought);
         //select the first tier not yet bought
         if (!groups[selectedRow - 104].tier1.bought && !groups[selectedRow - 104].tier2.bought && !groups[selectedRow - 104].tier3.bought) {
            tierCell1.setSelected(true);
            tierCell2.setSelected(false);
            tierCell3.setSelected(false);
         } else if (groups[selectedRow - 104].tier1.bought && !groups[selectedRow - 104].tier2.bought && !groups[selectedRow - 104].tier3.bought) {
            tierCell1.setSelected(false);
            tierCell2.setSelected(true);
            tierCell3.setSelected(false);
         } else if (groups[selectedRow - 104].tier1.bought && groups[selectedRow - 104].tier2.bought && !groups[selectedRow - 104].tier3.bought) {
            tierCell1.setSelected(false);
            tierCell2.setSelected(false);
            tierCell3.setSelected(true);
         } else if (groups[selectedRow - 104].tier1.bought && groups[selectedRow - 104].tier2.bought && groups[selectedRow - 104].tier3.bought) {
            tierCell1.setSelected(false);
            tierCell2.setSelected(false);
            tierCell3.setSelected(false);
         }

      }
      updateStatBars();

   }

   private final void loadTextures() {
      // One try covers every image, so the first failure stops later images from loading and
      // leaves them null; the failure is only logged.
      try {
         statBarBackground = ImageCache.getImage("/g_stat.png");
         statBarFill = ImageCache.getImage("/g_stat_fill.png");
         statBarFillAlt = ImageCache.getImage("/g_stat_fill2.png");

         accelIcon = ImageCache.getImage("/g_ico_accel.png");
         accelIconSelected = ImageCache.getImage("/g_ico_accel_s.png");
         speedIcon = ImageCache.getImage("/g_ico_speed.png");
         speedIconSelected = ImageCache.getImage("/g_ico_speed_s.png");
         handlingIcon = ImageCache.getImage("/g_ico_handling.png");
         handlingIconSelected = ImageCache.getImage("/g_ico_handling_s.png");

         buttonSelected = ImageCache.getImage("/button_s.png");
         buttonGrey = ImageCache.getImage("/button_grey.png");

         upBoughtImage = ImageCache.getImage("/g_up_bought.png");
         cashIcon = ImageCache.getImage("/ico_cash.png");
      } catch (Exception e) {
         Log.log(4, "GarageScreen2.initTextures Exception: " + e.getMessage());
      }

   }

   /**
    * Clamps row to 104–106, presses and enables that row's button, then lets updateHighlights
    * switch off the other items.
    */
   private final void setSelectedRow(int row) {
      if (row <= 104) {
         row = 104;
      } else if (row >= 106) {
         row = 106;
      }
      selectedRow = row;
      MenuItem item;
      if ((item = findCommand(row)) != null) {
         item.setPressed(true);
         item.clearDirty(true);
         item.setEnabled(true);
      }

      updateHighlights();

   }

   /**
    * Same pattern as setSelectedRow for the tier cells 107–109, and afterwards it always presses
    * tier cell 1 as well.
    */
   private final void setSelectedColumn(int column) {
      if (column <= 107) {
         column = 107;

      } else if (column >= 109) {
         column = 109;
      }
      selectedColumn = column;
      MenuItem item;
      if ((item = findCommand(column)) != null) {
         item.setPressed(true);
         item.clearDirty(true);
         item.setEnabled(true);
      }
      updateHighlights();
      tierCell1.setPressed(true);

   }

   //keeps the selected row and column pressed and switches off every other item
   private final void updateHighlights() {
      MenuItem item;
      // IDs 104–109 cover exactly the three row buttons and three tier cells; navigation and arrow
      // items are never touched.
      for (int i = 104; i <= 109; i++) {
         if (i == selectedRow || i == selectedColumn) {
            if ((item = findCommand(i)) != null) {
               item.setPressed(true);
            }
            continue;
         }
         if ((item = findCommand(i)) != null) {
            item.setPressed(false);
            item.clearDirty(false);
            item.setEnabled(false);
         }
      }
   }

   /**
    * Sets each bar from the driver's current stats, then overlays a preview target on the selected
    * row's bar using the attribute gains that Career reports for that category. Does nothing until
    * paintContent has created the bars.
    */
   private final void updateStatBars() {
      Driver d = Career.getDriver(Career.selectedKart);
      // A null result means no gain is previewed: the deltas become 0, so the target equals the
      // current value.
      IndexedFloats attribs = Career.peekUpgrade(Career.selectedKart, selectedRow - 104);
      float speed = attribs == null ? 0.0f : attribs.values[0];
      float accel = attribs == null ? 0.0f : attribs.values[1];
      float grip = attribs == null ? 0.0f : attribs.values[2];
      if (speedBar != null && accelBar != null && handlingBar != null) {
         // Speed uses offset 0.3 and factor 250, the others offset 0.4 and factor 200; e.g. speed
         // 0.7 gives 100, and acceleration 0.9 gives 100.
         speedBar.setValue((int) Math.floor((d.speed - 0.3f) * 250));
         accelBar.setValue((int) Math.floor((d.acceleration - 0.4f) * 200));
         handlingBar.setValue((int) Math.floor((d.grip - 0.4f) * 200));
         //note: speedBar uses a larger scale than the other bars

         switch (selectedRow) {
            case 104:
               // When the group's third tier is bought, only this bar's overlay is switched off;
               // the other bars' overlays keep their previous state.
               if (!speedGroup.tier3.bought) {
                  speedBar.setOverlay(true);
                  // Target adds the gain before scaling, e.g. speed 0.7 with gain 0.1 gives
                  // floor(0.5 × 250) = 125.
                  speedBar.setTarget((int) Math.floor((d.speed - 0.3f + speed) * 250));
                  accelBar.setOverlay(false);
                  handlingBar.setOverlay(false);

               } else {
                  speedBar.setOverlay(false);
               }
               break;
            case 105:
               if (!accelGroup.tier3.bought) {
                  accelBar.setOverlay(true);
                  accelBar.setTarget((int) Math.floor((d.acceleration - 0.4f + accel) * 200));
                  speedBar.setOverlay(false);
                  handlingBar.setOverlay(false);
               } else {
                  accelBar.setOverlay(false);
               }
               break;
            case 106:
               if (!handlingGroup.tier3.bought) {
                  handlingBar.setOverlay(true);
                  handlingBar.setTarget((int) Math.floor((d.grip - 0.4f + grip) * 200));
                  speedBar.setOverlay(false);
                  accelBar.setOverlay(false);
               } else {
                  handlingBar.setOverlay(false);
               }
               break;
         }


      }
   }

   /**
    * Asks Career to buy the next upgrade of the selected category, then replaces this screen with
    * a ConfirmDialog that has this screen as its parent.
    */
   private final void purchaseUpgrade() {
      int buy = Career.buyUpgrade(Career.selectedKart, selectedRow - 104, false);
      // A result of -2 shows the not-enough-money message, -1 the no-more-upgrades message; any
      // other value counts as a purchase.
      if (buy == -2) {
         Screen.setCurrent(new ConfirmDialog(GameController.primaryFont.mapText("Garage information"), GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_NO_MONEY"), this));
      } else if (buy == -1) {
         Screen.setCurrent(new ConfirmDialog(GameController.primaryFont.mapText("Garage information"), GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_NO_MORE_UPGRADES"), this));

      } else {
         // Names the first tier this group has not marked bought, falling back to tier 1; e.g.
         // tier 1 bought and tier 2 not gives tier 2's label.
         String upgrade = groups[selectedRow - 104].tier1.label;
         if (groups[selectedRow - 104].tier1.bought && !groups[selectedRow - 104].tier2.bought) {
            upgrade = groups[selectedRow - 104].tier2.label;
         } else if (groups[selectedRow - 104].tier1.bought && groups[selectedRow - 104].tier2.bought && !groups[selectedRow - 104].tier3.bought) {
            upgrade = groups[selectedRow - 104].tier3.label;
         }
         String carRow = GameController.textTable.lookup(OptionsMenu.languageIndex,"ID_BOUGHT_GARAGE") + upgrade;
         Screen.setCurrent(new ConfirmDialog(GameController.primaryFont.mapText("Garage information"), carRow, this));
      }


      // Refreshes the preview so the bars reflect the result of the purchase attempt.
      updateStatBars();
   }
}
