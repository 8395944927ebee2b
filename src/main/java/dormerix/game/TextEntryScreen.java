/*
 * On-screen keyboard of four rows by seven keys used to type a short text, capped at seven
 * characters. Each key is a menu command with id 1000 + row * 7 + column, so cursor moves and key
 * presses both map to one id. The letter table is passed through the font's text mapping once, on
 * the first construction. Key presses closer together than 400 ms are ignored, the space key adds
 * a space, and the last key of the bottom row deletes.
 */
package dormerix.game;

import dormerix.core.GameUtil;
import dormerix.menu.ImageMenuItem;
import dormerix.menu.MenuItem;

public class TextEntryScreen extends BackgroundScreen
{
    /**
     * Maximum text length; appendText drops input once it is reached.
     */
    private int maxLength;
    protected String text;
    private int cursorCol;
    private int cursorRow;
    /**
     * True until the first accepted key; a delete as the very first key clears the whole starting
     * text.
     */
    private boolean firstKey;
    private long lastKeyTime;
    private static boolean initialized;
    private static String[][] letters;
    
    @Override
    public final void onExit() {
        this.padding = 0;
        this.margin = this.height;
    }
    
    public TextEntryScreen(final String text) {
        this.maxLength = 7;
        this.cursorCol = 0;
        this.cursorRow = 0;
        this.firstKey = true;
        this.lastKeyTime = 0L;
        this.showLogo = false;
        this.text = text;
        // The static letters table is mapped in place, so the flag keeps later screens from
        // mapping it twice.
        if (!TextEntryScreen.initialized) {
            TextEntryScreen.initialized = true;
            for (int j = 0; j < 4; ++j) {
                for (int k = 0; k < 7; ++k) {
                    TextEntryScreen.letters[j][k] = GameController.primaryFont.mapText(TextEntryScreen.letters[j][k]);
                }
            }
        }
        // Keys are 91 pixels apart starting 320 left of centre; rows are 1.5 key heights apart,
        // beginning five row heights above the footer.
        final int left = GameController.screenWidth / 2 - 320;
        final int rowHeight = 3 * ObjectsCache.keyboardImage.getHeight() / 2;
        int rowY = GameController.screenHeight - FontConfig.footerHeight - rowHeight * 5;
        int commandId = 1000;
        for (int row = 0; row < 4; ++row) {
            int keyX = left;
            for (int col = 0; col < 7; ++col) {
                final ImageMenuItem imageMenuItem = new ImageMenuItem(keyX + ObjectsCache.keyboardImage.getWidth() / 2, rowY, ObjectsCache.keyboardImage, ObjectsCache.keyboardAImage, ObjectsCache.keyboardImage, commandId);
                imageMenuItem.setLabel(TextEntryScreen.letters[row][col]);
                this.addCommand(imageMenuItem);
                ++commandId;
                keyX += 91;
            }
            rowY += rowHeight;
        }
        this.cursorCol = 0;
        this.cursorRow = 0;
        this.clearFocus();
        final MenuItem command = this.findCommand(1000 + this.cursorRow * 7 + this.cursorCol);
        if (command != null) {
            command.clearDirty(true);
        }
    }
    
    @Override
    public final void paintContent() {
        // The trailing cursor alternates between a space and an underscore with the parity of the
        // whole elapsed value.
        final String string = new StringBuffer().append(this.text).append(GameController.primaryFont.mapText(((int)this.elapsed % 2 == 0) ? " " : "_")).toString();
        final int height = ObjectsCache.keyboardImage.getHeight();
        GameUtil.drawString(string, GameController.screenWidth >> 1, GameController.screenHeight - FontConfig.footerHeight - height, 33, 0);
    }
    
    private void appendText(final String s) {
        if (this.text.length() < this.maxLength) {
            this.text = new StringBuffer().append(this.text).append(s).toString();
        }
    }
    
    @Override
    public final boolean selectCommand(final int id, final boolean pressed) {
        if (super.selectCommand(id, pressed)) {
            if (id >= 1000) {
                // A key accepted under 400 ms after the previous one is rejected and the method
                // returns false.
                if (GameController.getTimeMillis() - this.lastKeyTime < 400L) {
                    return false;
                }
                final int index = id - 1000;
                this.cursorCol = index % 7;
                this.cursorRow = index / 7;
                // The last key of the bottom row deletes a character.
                if (this.cursorCol == 6 && this.cursorRow == 3) {
                    // With text "ABC", a first-key delete gives "", while a later delete gives
                    // "AB"; an empty text stays empty.
                    if (this.firstKey) {
                        this.text = "";
                    }
                    else if (this.text.length() > 0) {
                        this.text = this.text.substring(0, this.text.length() - 1);
                    }
                    this.lastKeyTime = GameController.getTimeMillis();
                }
                else {
                    this.appendText(TextEntryScreen.letters[this.cursorRow][this.cursorCol]);
                    this.lastKeyTime = GameController.getTimeMillis();
                }
                // Focus moves to the pressed key so the cursor follows touch or select input.
                this.clearFocus();
                final MenuItem command = this.findCommand(id);
                if (command != null) {
                    command.clearDirty(true);
                }
                this.firstKey = false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final boolean moveLeft() {
        // Columns wrap within 0 to 6, so moving left from column 0 lands on column 6.
        --this.cursorCol;
        if (this.cursorCol < 0) {
            this.cursorCol = 6;
        }
        this.clearFocus();
        final MenuItem command = this.findCommand(1000 + this.cursorRow * 7 + this.cursorCol);
        if (command != null) {
            command.clearDirty(true);
        }
        return true;
    }
    
    @Override
    public final boolean moveRight() {
        ++this.cursorCol;
        if (this.cursorCol > 6) {
            this.cursorCol = 0;
        }
        this.clearFocus();
        final MenuItem command = this.findCommand(1000 + this.cursorRow * 7 + this.cursorCol);
        if (command != null) {
            command.clearDirty(true);
        }
        return true;
    }
    
    @Override
    public final boolean moveUp() {
        // Rows wrap within 0 to 3, so moving up from row 0 lands on row 3.
        --this.cursorRow;
        if (this.cursorRow < 0) {
            this.cursorRow = 3;
        }
        this.clearFocus();
        final MenuItem command = this.findCommand(1000 + this.cursorRow * 7 + this.cursorCol);
        if (command != null) {
            command.clearDirty(true);
        }
        return true;
    }
    
    @Override
    public final boolean moveDown() {
        ++this.cursorRow;
        if (this.cursorRow > 3) {
            this.cursorRow = 0;
        }
        this.clearFocus();
        final MenuItem command = this.findCommand(1000 + this.cursorRow * 7 + this.cursorCol);
        if (command != null) {
            command.clearDirty(true);
        }
        return true;
    }
    
    static {
        TextEntryScreen.initialized = false;
        // The space sits at row 3, column 5; "#" marks the delete key at row 3, column 6.
        TextEntryScreen.letters = new String[][] { { "A", "B", "C", "D", "E", "F", "G" }, { "H", "I", "J", "K", "L", "M", "N" }, { "O", "P", "Q", "R", "S", "T", "U" }, { "V", "W", "X", "Y", "Z", " ", "#" } };
    }
}
