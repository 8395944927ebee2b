/*
 * Shows a block of wrapped text inside a fixed rectangle. The text can be framed by tiles from
 * menuSprites and scrolled with two on-screen arrow buttons. The constructors store the origin
 * rectangle and call applyLayout. That content box stays fixed because layout is overridden to do
 * nothing. setText or setTextSplit then wraps the text to the box width and decides whether
 * scrolling is needed. advance moves scrollOffset while an arrow is held, paintContent draws the
 * frame and the visible lines shifted by that offset, and the soft keys set finished when a parent
 * exists.
 */
package dormerix.menu;

import dormerix.core.GameUtil;
import dormerix.game.GameController;
import dormerix.game.ObjectsCache;
import dormerix.graphics.GraphicsUtil;

import java.util.Vector;

public class TextScreen extends Screen {

    /* text */
    private Vector lines = new Vector();
    /**
     * Pixel height of the wrapped text, compared with height to decide whether scrolling is
     * needed.
     */
    private int textHeight = 0;
    /**
     * Vertical shift applied to every line, kept between the lowest offset computed in advance and
     * 0; negative values move the text up.
     */
    private float scrollOffset = 0f;
    protected boolean autoScroll = false;
    private int fontId = 0;
    private boolean bordered = false;
    

    public final void disableBorder(boolean enable) {
        bordered = false;
    }


    /* adds the scroll up (id 100) and scroll down (id 101) buttons */
    private void addScrollButtons() {
        int x, y;
        
        /* /!\ real container boundaries */
        y = top - ObjectsCache.scrollUp.getHeight();
        x = GameController.screenWidth / 2 - (ObjectsCache.scrollUp.getWidth() / 2);
        // The up button sits just above the content box, centred horizontally. It starts hidden,
        // and advance shows it once scrollOffset drops below 0.
        VerticalWaveItem scrollBtn = new VerticalWaveItem(x, y, ObjectsCache.scrollUp, ObjectsCache.scrollUpWhiteAlt, 100, 3);
        scrollBtn.setListener(this);
        scrollBtn.setWaveScale(1);
        addCommand(scrollBtn);
        scrollBtn.setVisible(false);
        
        /* /!\ real container boundaries */
        y = top + this.height;
        // The down button sits directly below the content box at the same x, and stays hidden
        // until advance finds room to scroll down.
        scrollBtn = new VerticalWaveItem(x, y, ObjectsCache.scrollDown, ObjectsCache.scrollDownWhiteAlt, 101, 3);
        scrollBtn.setListener(this);
        scrollBtn.setWaveScale(-1);
        addCommand(scrollBtn);
        scrollBtn.setVisible(false);
    }

    /**
     * bordered and fontId are set before applyLayout because the framed layout depends on
     * bordered. addScrollButtons must come after applyLayout since it places the buttons from top
     * and height.
     */
    public TextScreen(int x, int y, int width, int height, boolean autoScroll, int fontId, boolean bordered, Screen parent) {
        this.autoScroll = autoScroll;
        setScrollable(this.autoScroll);
        this.fontId = fontId;
        this.bordered = bordered;
        this.originX = x;
        this.originY = y;
        this.originWidth = width;
        this.originHeight = height;
        applyLayout();

        if (this.autoScroll) {
            addScrollButtons();
        }

        this.parent = parent;
    }

    /**
     * Leaves fontId at 0, bordered false and no parent, so the content box equals the given
     * rectangle and the soft keys never finish the screen.
     */
    public TextScreen(int x, int y, int width, int height, boolean autoScroll) {
        this.autoScroll = autoScroll;
        setScrollable(this.autoScroll);
        this.originX = x;
        this.originY = y;
        this.originWidth = width;
        this.originHeight = height;
        applyLayout();

        if (this.autoScroll) {
            addScrollButtons();
        }
    }

    /**
     * Same as the previous constructor but with a parent, which the soft key handlers require
     * before they set finished.
     */
    public TextScreen(int x, int y, int width, int height, boolean autoScroll, Screen parent) {
        this.parent = parent;
        this.autoScroll = autoScroll;
        setScrollable(this.autoScroll);
        this.originX = x;
        this.originY = y;
        this.originWidth = width;
        this.originHeight = height;
        applyLayout();

        if (this.autoScroll) {
            addScrollButtons();
        }
    }

    private void applyLayout() {
        int w, h;
        
        if(!bordered) {
            left = originX;
            top = originY;
            width = originWidth;
            height = originHeight;
            return;
        }
        
        // In the bordered case, counts whole tiles across the rectangle and keeps two fewer,
        // leaving one for the frame on each side. For a 100 px area with 16 px tiles, w is 6,
        // width is 64 and left is originX plus 18.
        w = originWidth / ObjectsCache.menuSprites[0].getWidth();
        h = originHeight / ObjectsCache.menuSprites[0].getHeight();
        
        width = (w-2) * ObjectsCache.menuSprites[0].getWidth();
        height = (h-2) * ObjectsCache.menuSprites[0].getHeight();
        left = originX + (originWidth - width) / 2; /* center horizontally */
        top = originY; /* align from top */
    }


    public final void advance(float timeDelta) {
        super.advance(timeDelta);

        // If no scroll buttons were created in a constructor, findCommand returns null and both
        // blocks below are skipped.
        if (autoScroll) { // advanced scrolling
            MenuItem btn;

            /* scroll up */
            if ((btn = findCommand(100)) != null && !btn.visible) { // should we display the button?
                if (scrollOffset < 0) {
                    btn.setVisible(true);
                }
            }
            // btn still holds the up button even when it was already visible. While it is held,
            // the offset rises by 60 times timeDelta and is clamped at 0. At 0 the button hides
            // and releases itself.
            if (btn != null && btn.enabled && btn.visible && btn.pressed) { // button pressed

                if (scrollOffset < 0) { // still room to scroll up
                    scrollOffset += timeDelta * 60;
                    if (scrollOffset > 0) {
                        scrollOffset = 0;
                    }
                } else {
                    btn.setVisible(false);
                    btn.setPressed(false);
                }
            }

            /* lowest scroll offset */
            int offset = (-GameController.getFont(fontId).getLineHeight() * (lines.size() - height / GameController.getFont(fontId).getLineHeight()));

            /* scroll down */
            if ((btn = findCommand(101)) != null && !btn.visible) { // should we display the button?
                // offset is minus one line height for each line that does not fit. With 12 px
                // lines, a 60 px box holding 5 lines and 8 lines of text, it is -36, which puts
                // the last line at the box bottom.
                if (scrollOffset > offset) {
                    btn.setVisible(true);
                }
            }
            // Mirrors the up case: the offset falls by 60 times timeDelta, is clamped at offset,
            // and the button hides once the bottom is reached.
            if (btn != null && btn.enabled && btn.visible && btn.pressed) { // button pressed
                if (scrollOffset > offset) { // still room to scroll down
                    scrollOffset -= timeDelta * 60;
                    if(scrollOffset < offset) {
                        scrollOffset = offset;
                    }
                } else {
                    btn.setVisible(false);
                    btn.setPressed(false);
                }
            }
        }
    }
    

    /**
     * Replaces lines entirely, so earlier text is dropped, while scrollOffset keeps its value.
     */
    public final void setTextSplit(String str, String delimiter) {
        lines = GameUtil.wrapText(str, delimiter, width);

        /* filter empty lines */
        int size = lines.size();
        // Walks backwards so each removal does not shift the indices still to be checked.
        for (int x = size - 1; x >= 0; x--) {
            if (((String) lines.elementAt(x)).length() == 0) {
                lines.removeElementAt(x);
            }
        }

        // Excludes the spacing after the last line; for example, 4 lines of 12 px with 2 px
        // spacing give 46.
        textHeight = lines.size() * GameController.getFont(fontId).getLineHeight() - GameController.getFont(fontId).getSpacing();

        /* scroll only when the text does not fit */
        autoScroll = textHeight > height;
        scrollable = autoScroll;
        
        // When scrolling is needed, the text is wrapped again with empty lines kept, and its
        // height counts full line heights.
        if(autoScroll) {
            lines = GameUtil.wrapText(str, delimiter, width);
            textHeight = lines.size() * GameController.getFont(fontId).getLineHeight();
        }
    }
    
    public final void setText(String str) {
        setTextSplit(str, "+");
    }

    /**
     * action to undertake before painting.
     * */
    public void onBeforePaint() {}
    
    public final void paintContent() {
        int x, y;

        int fontHeight = GameController.getFont(fontId).getLineHeight();
        int offsetY = 0;
        // Text that does not scroll is centred vertically; for example, a 60 px box with 3 lines
        // of 12 px gives offsetY 12.
        if (!autoScroll) {
            offsetY = (height - fontHeight * lines.size()) / 2;
        }


        if (this.bordered) {
            /* draw menu element */
            int w = ObjectsCache.menuSprites[0].getWidth();
            int h = ObjectsCache.menuSprites[0].getHeight();
            // The clip widens by one tile on each side so the frame around the content box can be
            // drawn.
            GraphicsUtil.setClip(left - w, top - h, width + 2 * w, height + 2 * h);

            /** Draw boundaries */
            int boundW = this.width / ObjectsCache.menuSprites[0].getWidth();
            int boundH = this.height / ObjectsCache.menuSprites[0].getHeight();
            // Tile positions run from -1 to boundW and from -1 to boundH, so the outer row and
            // column ring form the frame. j picks the sprite: 0, 1 and 2 for the top-left corner,
            // top edge and top-right corner, 3, 4 and 5 for the bottom row, 6 and 7 for the left
            // and right edges, and 8 for the interior.
            for (x = -1; x <= boundW; x++) {
                for (y = -1; y <= boundH; y++) {
                    int j;
                    if (x == -1 && y == -1) {
                        j = 0;
                    } else if (x == boundW && y == -1) {
                        j = 2;
                    } else if (x >= 0 && y == -1) {
                        j = 1;
                    } else if (x == -1 && y == boundH) {
                        j = 3;
                    } else if (x == boundW && y == boundH) {
                        j = 5;
                    } else if (x >= 0 && y == boundH) {
                        j = 4;
                    } else if (x == -1) {
                        j = 6;
                    } else if (x == boundW) {
                        j = 7;
                    } else {
                        j = 8;
                    }

                    int posx = x * ObjectsCache.menuSprites[0].getWidth();
                    int posy = y * ObjectsCache.menuSprites[0].getHeight();
                    GraphicsUtil.drawImage(ObjectsCache.menuSprites[j], posx
                            + left, posy + top,
                            0);
                }
            }
        }

        /** Draw Text */
        GraphicsUtil.setClip(left, top, width, height);
        for (x = 0; x < lines.size(); x++) {
            // Only lines whose top lies between 0 and the screen height are drawn, and the clip
            // trims them to the content box. Each line is centred on the middle of the box with
            // anchor 17.
            if ((y = top + x * fontHeight + (int) scrollOffset + offsetY) >= 0 && y <= GameController.screenHeight) {
                boolean isScrollable = scrollable;
                int align = 17; // top | horizontal center

                GameUtil.drawString((String) lines.elementAt(x), left + width/2, y, align, fontId);
            }
        }

        GraphicsUtil.setClip(0, 0, GameController.screenWidth,
                GameController.screenHeight);
    }

    /**
     * Triggered when a right soft key was pressed.
     */
    public boolean onRightCommand() {
        // Finishes only when a right soft key exists and a parent was given; otherwise the key is
        // reported as unhandled.
        if ((findCommand(CMD_RIGHT) != null) && (parent != null)) {
            finished = true;
            return true;
        }
        return false;
    }

    /**
     * Triggered when a left soft key was pressed.
     */
    public boolean onLeftCommand() {
        // Same rule as onRightCommand, applied to the left soft key.
        if ((findCommand(CMD_LEFT) != null) && (parent != null)) {
            finished = true;
            return true;
        }
        return false;
    }

    /** Tells if this screen can be scrolled down. */
    public final boolean moveDown() {
        // Reports the key as handled while scrolling is on but does not move the text; movement
        // comes from the arrow buttons in advance.
        if (autoScroll) {
            return true;
        } else {
            return false;
        }
    }

    /** Tells if this screen can be scrolled up. */
    public final boolean moveUp() {
        if (autoScroll) {
            return true;
        } else {
            return false;
        }
    }
    
    /* disable Screen builtin code */
    public final void layout() {}
    /**
     * Together with the empty layout above, this stops Screen's constructor and paint from
     * overwriting the box set by applyLayout; onExit does nothing.
     */
    public final void onExit() {}
    /**
     * Keeps Screen's reset, which clears pressed buttons when the screen is shown.
     */
    public final void onReset() { super.onReset(); }
}
