/*
 * A screen that lists text buttons one page at a time, with up and down arrow commands (ids 100
 * and 101). Each added option becomes a command with id 1000 plus its index and is also kept in
 * items. firstVisible and lastVisible bound the shown page as a half-open range, and selectedIndex
 * marks the highlighted entry. moveUp and moveDown shift these bounds. advance recomputes row
 * metrics, hides every item, shows and positions only the current page, and toggles each arrow at
 * either end. The left command passes selectedIndex to onItemSelected.
 */
package dormerix.menu;

import dormerix.game.FontConfig;
import dormerix.game.GameController;
import dormerix.game.ObjectsCache;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;

import java.util.Vector;

public abstract class PagedMenu extends Screen {
    /**
     * Holds one ImageMenuItem per option, in insertion order; the entry at index i has command id
     * 1000 + i.
     */
    private Vector items = new Vector();
    private int firstVisible = 0;
    /**
     * Exclusive end of the visible range.
     */
    private int lastVisible = 0;
    private boolean wrapEnabled = true;
    protected int selectedIndex = 0;
    /**
     * Rows per page, fixed in the constructor and reused by the wrap-around cases in moveUp and
     * moveDown.
     */
    private int pageSize = 0;

    public PagedMenu() {
        scrollable = false;
        margin = height;
        firstVisible = 0;
        selectedIndex = 0;
        // Uses FontConfig.rowHeight as it stands at construction, which must be non-zero. With
        // height 300 and rowHeight 44, integer division gives 6 rows.
        lastVisible = margin / FontConfig.rowHeight;
        pageSize = lastVisible;
        createArrows();
    }

    /* the backdrop under the header and the items */
    @Override
    public void onBeforePaint() {
        GraphicsUtil.drawImage(ObjectsCache.menuBackground, GameController.screenWidth, GameController.screenHeight, 40);
    }

    @Override
    public final void paintContent() {
    }

    @Override
    public final void advance(final float delta) {
        super.advance(delta);
        // The metrics are refreshed from the current images every frame, before layout and before
        // rows are positioned.
        FontConfig.footerHeight = ObjectsCache.footerImage.getHeight();
        FontConfig.rowHeight = ObjectsCache.buttonSelected.getHeight() + ObjectsCache.buttonSelected.getHeight() / 8;
        FontConfig.contentHeight = GameController.screenHeight - ObjectsCache.footerImage.getHeight() - ObjectsCache.headerImage.getHeight();
        layout();
        clearFocus();
        final MenuItem selectedItem;
        if ((selectedItem = findCommand(1000 + selectedIndex)) != null) {
            selectedItem.clearDirty(true);
        }
        final int size = items.size();
        // Every item is hidden first, so only the rows placed by the next loop stay visible.
        for (int i = 0; i < size; ++i) {
            ((ImageMenuItem) items.elementAt(i)).setVisible(false);
        }
        final int rowHeight = FontConfig.rowHeight;
        // Centres a short list vertically. With margin 300 and 4 rows of 44, freeSpace is 124 and
        // offset is 62. A list taller than the margin starts at offset 0.
        final int freeSpace = margin - items.size() * rowHeight;
        int offset;
        if (freeSpace < 0) {
            offset = 0;
        } else {
            offset = freeSpace / 2;
        }
        for (int index = firstVisible; index < lastVisible && index < items.size(); ++index) {
            // Row position: offset + top + padding + (position within page) × rowHeight.
            final int itemTop = offset + (top + padding) + (index - firstVisible) * rowHeight;
            final MenuItem menuItem = (ImageMenuItem) items.elementAt(index);
            menuItem.setVisible(true);
            menuItem.setTop(itemTop);
        }
        if (firstVisible == 0) {
            // findCommand must find the arrows here; the constructor's call to createArrows
            // registers them.
            findCommand(100).setVisible(false);
        } else {
            findCommand(100).setVisible(true);
        }
        // The down arrow hides once the page reaches the last item.
        if (lastVisible >= items.size()) {
            findCommand(101).setVisible(false);
        } else {
            findCommand(101).setVisible(true);
        }
    }

    @Override
    public final void onExit() {
        padding = 0;
        margin = height;
    }

    @Override
    public boolean onLeftCommand() {
        // Acts on the entry last pressed or moved to, not on a hit position.
        onItemSelected(selectedIndex);
        return true;
    }

    @Override
    public boolean onRightCommand() {
        return false;
    }

    public abstract void onItemSelected(final int i);

    public final void clearItems() {
        items.removeAllElements();
        // With items empty, the next createItem starts again at id 1000.
        removeHighCommands(1000);
    }

    public final void addOption(final String string) {
        // Grey image for the normal and disabled states, the selected image while pressed; the
        // item starts unselected.
        final boolean b = (items.size() + 1) % 2 == 1;
        final SpriteImage t = ObjectsCache.buttonSelected;
        final SpriteImage buttonA;
        createItem(string, buttonA = ObjectsCache.buttonGrey, t, buttonA, false);
    }

    public final void addOptionWithFlag(final String string, final boolean b) {
        // b becomes the new item's initial selected flag.
        final boolean b2 = (items.size() + 1) % 2 == 1;
        final SpriteImage t = ObjectsCache.buttonSelected;
        final SpriteImage buttonA;
        createItem(string, buttonA = ObjectsCache.buttonGrey, t, buttonA, b);
    }

    /**
     * The id is taken from the list size before the add. The item is centred horizontally by the
     * normal image's width, or the pressed image's if the normal one is null: screen 240 and image
     * 180 give x 30. Top starts at 0 and advance positions it later.
     */
    private void createItem(final String label, final SpriteImage normalImage, final SpriteImage pressedImage, final SpriteImage disabledImage, final boolean value) {
        final int id = items.size() + 1000;
        int x = 0;
        if (normalImage != null) {
            x = (GameController.screenWidth - normalImage.getWidth()) / 2;
        } else if (pressedImage != null) {
            x = (GameController.screenWidth - pressedImage.getWidth()) / 2;
        }
        final MenuItem menuItem = new ImageMenuItem(x, 0, normalImage, pressedImage, disabledImage, id);
        menuItem.setLabel(label);
        menuItem.resetLabelColor(0);
        menuItem.setSelected(value);
        addCommand(menuItem);
        items.addElement(menuItem);
    }

    @Override
    public boolean selectCommand(final int n, final boolean b) {
        if (b) {
            final MenuItem command = findCommand(n);
            clearSelections();
            command.setPressed(true);
            if (n >= 1000) {
                selectedIndex = n - 1000;
            }
            return true;
        } else {
            if (n == 100) {
                moveUp();
                return true;
            }
            if (n == 101) {
                moveDown();
                return true;
            }
            return false;
        }
    }

    /**
     * Does nothing unless wrapEnabled is set, and returns true either way. Moving above
     * firstVisible slides the page up by one row.
     */
    public final boolean moveUp() {
        if (wrapEnabled) {
            if (selectedIndex > 0) {
                --selectedIndex;
                if (selectedIndex < firstVisible) {
                    --firstVisible;
                    --lastVisible;
                    if (firstVisible < 0) {
                        // If the page slid below index 0, both bounds shift back by the overshoot.
                        lastVisible += -1 * firstVisible;
                        firstVisible = 0;
                    }
                }
            } else {
                // Wrap around to the last item
                selectedIndex = items.size() - 1;
                lastVisible = selectedIndex + 1;
                firstVisible = lastVisible - pageSize;
                if (firstVisible < 0) {
                    firstVisible = 0;
                    lastVisible = pageSize;
                }
            }
        }
        return true;
    }

    /**
     * When the selection reaches lastVisible, the page slides down by one: page 0..6 with selected
     * 5 moving to 6 becomes page 1..7. From the last item it wraps back to the first page.
     */
    public final boolean moveDown() {
        if (wrapEnabled) {
            final int size = items.size();
            if (selectedIndex < size - 1) {
                ++selectedIndex;
                if (selectedIndex >= lastVisible) {
                    ++firstVisible;
                    ++lastVisible;
                }
            } else {
                // Wrap around to the first item
                firstVisible = 0;
                selectedIndex = 0;
                lastVisible = pageSize;
            }
        }
        return true;
    }

    public final void createArrows() {
        // Old arrows are removed first, so repeated calls don't stack duplicate commands.
        removeCommand(100);
        removeCommand(101);
        final int rowHeight = FontConfig.rowHeight;
        // From the constructor the list is still empty, so freeSpace equals margin and offset is
        // margin / 2.
        final int freeSpace = margin - items.size() * rowHeight;
        final int visibleRows = margin / FontConfig.rowHeight;
        int offset;
        if (freeSpace < 0) {
            offset = 0;
        } else {
            offset = freeSpace / 2;
        }
        final int firstRowY = offset + (top + padding);
        // The up arrow sits one and a half rows above the first row; the down arrow sits just
        // below the last visible row.
        final int upY = firstRowY - rowHeight * 3 / 2;
        final int downY = offset + (top + padding) + visibleRows * rowHeight;
        final int arrowX = GameController.screenWidth / 2 - ObjectsCache.scrollUp.getWidth() / 2;
        VerticalWaveItem verticalWaveItem;
        (verticalWaveItem = new VerticalWaveItem(arrowX, upY, ObjectsCache.scrollUp, ObjectsCache.scrollUpWhiteAlt, 100, 3)).setListener((Screen) this);
        verticalWaveItem.setWaveScale(1.0f);
        addCommand(verticalWaveItem);
        verticalWaveItem.setVisible(true);
        (verticalWaveItem = new VerticalWaveItem(arrowX, downY, ObjectsCache.scrollDown, ObjectsCache.scrollDownWhiteAlt, 101, 3)).setListener((Screen) this);
        // The negative scale makes the down arrow bob in the opposite phase to the up arrow.
        verticalWaveItem.setWaveScale(-1.0f);
        addCommand(verticalWaveItem);
        verticalWaveItem.setVisible(true);
    }
}
