/*
 * Splits a string into lines and draws them centred horizontally in a clipped box. setText wraps
 * the text and measures it. Text that fits is centred vertically. Text taller than the box is
 * rewrapped to the full screen width and drawn from the top. hasRecordStore separately reports
 * whether a named record store exists and holds at least one record.
 */
package dormerix.menu;

import dormerix.core.GameUtil;
import dormerix.game.GameController;
import dormerix.graphics.GraphicsUtil;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class WrappedText {
    private Vector lines;
    private int textHeight;
    private float scrollOffset;
    private boolean scrollable;
    private boolean active;
    private int fontId;
    private int left;
    private int top;
    private int width;
    private int height;

    public WrappedText(final boolean flag, final int x, final int y, final int width, final int height) {
        lines = new Vector();
        textHeight = 0;
        scrollOffset = 0.0f;
        scrollable = false;
        this.active = false;
        // Font 2 is used both to measure lines in setText and to draw them.
        fontId = 2;
        left = x;
        top = y;
        this.width = width;
        this.height = height;
        scrollable = false;
    }

    public final void setText(final String text) {
        lines = GameUtil.wrapText(text, "+");
        // The spacing after the last line is dropped: 4 lines of 18 with spacing 2 give 70.
        textHeight = lines.size() * GameController.getFont(fontId).getLineHeight() - GameController.getFont(fontId).getSpacing();
        scrollable = textHeight > height;
        if (scrollable) {
            // Too tall for the box: wrap again to the full screen width
            lines = GameUtil.wrapText(text, "+", GameController.screenWidth);
            // After the rewrap, every line counts its full line height, spacing included.
            textHeight = lines.size() * GameController.getFont(fontId).getLineHeight();
        }
    }

    public final void draw() {
        final int lineHeight = GameController.getFont(fontId).getLineHeight();
        int offsetY = 0;
        if (!scrollable) {
            // Centres text that fits: box height 100 and 3 lines of 18 give 23.
            offsetY = (height - lineHeight * this.lines.size()) / 2;
        }
        GraphicsUtil.setClip(left, top, width, height);
        GraphicsUtil.setClip(left, top, width, height);
        for (int i = 0; i < this.lines.size(); ++i) {
            final int lineY;
            // Lines whose y falls outside 0 to screenHeight are skipped; the clip trims the rest
            // to the box.
            if ((lineY = top + i * lineHeight + offsetY) >= 0 && lineY <= GameController.screenHeight) {
                final boolean wasScrollable = scrollable;
                GameUtil.drawString((String) this.lines.elementAt(i), left + width / 2, lineY, 17, fontId);
            }
        }
    }

    public WrappedText() {
    }

    /**
     * Opens the store with creation disabled, so a missing store throws and yields false. The
     * result is true only if the store has a record, and the store is closed once opened.
     */
    public static boolean hasRecordStore(final String s) {
        boolean b = false;
        try {
            final RecordStore store;
            if ((store = RecordStore.openRecordStore(s, false)) != null && store.getNumRecords() != 0) {
                b = true;
            }
            store.closeRecordStore();
        } catch (Exception ex) {
        }
        return b;
    }
}
