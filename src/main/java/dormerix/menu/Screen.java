package dormerix.menu;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.game.FontConfig;
import dormerix.game.GameController;
import dormerix.graphics.GraphicsUtil;
import dormerix.graphics.SpriteImage;
import dormerix.system.GameView;
import dormerix.system.SysApp;

import java.util.Vector;

public abstract class Screen {

    /** The current screen being displayed by the application. */
    private static Screen current = null;

    /** The title of this screen. */
    private String title;
    /** The header at the top of this screen. */
    protected Banner header;

    /** The time accumulated by advance() on this screen. */
    protected float elapsed = 0;
    /** Flag indicating the current screen is finished and should exit. */
    protected boolean finished = false;

    /** The original x position of this screen. */
    protected int originX;
    /** The original y position of this screen. */
    protected int originY;
    /** The original width of this screen. */
    protected int originWidth;
    /** The original height of this screen. */
    protected int originHeight;

    /** The x position of the content of this screen. */
    protected int left;
    /** The y position of the content of this screen. */
    protected int top;
    /** The width of the content of this screen. */
    protected int width;
    /** The height of the content of this screen. */
    protected int height;
    /** The padding of the content of this screen. */
    protected int padding;
    /** The margin of the content of this screen. */
    protected int margin;

    /** Flag indicating this screen can be scrolled. */
    protected boolean scrollable = false;
    
    /** The parent screen. */
    protected Screen parent = null;

    /** A list of menu commands (buttons). */
    private Vector commands = null;

    /** Flag indicating this screen is active. */
    private boolean active = false;
    /* height of the content area in the default layout */
    private int topInset = FontConfig.contentHeight;

    /** Left soft key command id. */
    public static int CMD_LEFT = 1;
    /** Right soft key command id. */
    public static int CMD_RIGHT = 2;

    /**
     * Sets the current screen and executes it once.
     */
    public static void setCurrent(Screen currentScreen) {
        // The screen is stored before onReset() and advance(0) run, so getCurrent() inside them
        // already returns it. advance(0) runs one update without adding time. Null simply clears
        // the current screen.
        current = currentScreen;
        if (current != null) {
            current.onReset();
            current.advance(0);
        }
    }

    /**
     * Gets the current screen.
     */
    public static Screen getCurrent() {
        return current;
    }

    /**
     * What to do in this screen when it's no longer the current screen.
     */
    public void onExit() {
    }

    /**
     * What to do in this screen when it's the current screen and time passes.
     */
    public void advance(float timeDelta) {
        // Subclasses that override advance() must call this to keep getElapsed() counting.
        elapsed += timeDelta;
    }

    /**
     * Get the time accumulated on this screen.
     */
    public final float getElapsed() {
        return this.elapsed;
    }

    /**
     * Tells if the screen is finished.
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Paint the background/foreground of the screen.
     */
    public void paintContent() {
    }

    /**
     * Add a new command (button) to the screen.
     */
    protected final void addCommand(MenuItem cmd) {
        this.commands.addElement(cmd);
    }

    /**
     * Find a command (button) with the specified id.
     */
    protected final MenuItem findCommand(int id) {
        // Linear scan that returns the first command with the id, or null when none matches.
        int size = commands.size();
        for (int x = 0; x < size; x++) {
            MenuItem item = (MenuItem) commands.elementAt(x);
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Remove a command (button) from the screen.
     */
    protected final boolean removeCommand(int id) {
        // Removes only the first command with the id; any duplicates stay in the list.
        int size = commands.size();
        for (int x = 0; x < size; x++) {
            MenuItem item = (MenuItem) commands.elementAt(x);
            if (item.getId() == id) {
                commands.removeElementAt(x);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all commands (buttons) whose id is 1000 or higher.
     */
    protected final boolean removeHighCommands(int id) {
        int size = commands.size();
        // Walks backwards so removing an element does not shift entries that are still to be
        // visited.
        for (int x = size - 1; x >= 0; x--) {
            MenuItem item = (MenuItem) commands.elementAt(x);
            if (item.getId() >= 1000) {
                commands.removeElementAt(x);
            }
        }
        return true;
    }

    /**
     * Find the command (button) that is at the specified position.
     */
    private MenuItem findCommandAt(int x, int y) {
        // The first command in insertion order that contains the point wins, so earlier-added
        // buttons take priority where buttons overlap.
        int size = commands.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = (MenuItem) commands.elementAt(i);
            if (item.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Unset all the selected (pressed) buttons, so that they are all rendered
     * normally.
     */
    protected final void clearSelections() {
        int size = commands.size();
        for (int x = 0; x < size; x++) {
            MenuItem item = (MenuItem) commands.elementAt(x);
            item.setPressed(false);
        }
    }

    /**
     * Unset all the dirty buttons: no more buttons are painted as 'on focus'.
     */
    protected final void clearFocus() {
        int size = commands.size();
        for (int x = 0; x < size; x++) {
            MenuItem item = (MenuItem) commands.elementAt(x);
            item.clearDirty(false);
        }
    }

    /**
     * Sets the title of this screen.
     */
    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the header of this screen.
     */
    public final void setHeader(Banner header) {
        this.header = header;
    }

    /**
     * Gets the parent screen.
     */
    public final Screen getParent() {
        return parent;
    }

    /**
     * Sets whether this screen can be scrolled.
     */
    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Called when the left soft key is triggered.
     */
    public boolean onLeftCommand() {
        return false;
    }

    /**
     * Called when the right soft key is triggered.
     */
    public boolean onRightCommand() {
        return false;
    }

    /**
     * Called whenever a button is selected. When pressed, the button is
     * marked as pressed and all other selections are cleared.
     */
    public boolean selectCommand(int id, boolean pressed) {
        if (pressed) {
            MenuItem cmd = findCommand(id);
            // Clearing before marking keeps at most one button pressed at a time.
            clearSelections();
            cmd.setPressed(true);
            cmd.clearDirty(true);
            return true;
        }
        return false;
    }

    /* triggered on screen show */
    public void onReset() {
        clearSelections();
    }

    /* up arrow: moves the selection up */
    public boolean moveUp() {
        return false;
    }

    /* down arrow: moves the selection down */
    public boolean moveDown() {
        return false;
    }

    /* left arrow: moves to the previous choice */
    public boolean moveLeft() {
        return false;
    }
    
    /* right arrow: moves to the next choice */
    public boolean moveRight() {
        return false;
    }

    public boolean onKeyEvent(KeyEvent ev) {
        clearSelections();
        if (GameController.softButton1Code == 0) {
            return onLeftCommand();
        }
        if (GameController.softButton2Code == 0) {
            return onRightCommand();
        }
        return false;
    }

    public boolean onPointerEvent(PointerEvent ev) {

        // A press selects the button under the pointer. A release only triggers a button that is
        // pressed or dirty, so dragging onto a button and releasing does nothing. A release
        // anywhere else cancels all selections.
        if (ev.pressed) {
            MenuItem pressedItem;
            if ((pressedItem = findCommandAt(ev.x, ev.y)) != null) {
                selectCommand(pressedItem.getId(), true);
                return true;
            }
        } else {
            MenuItem releasedItem;
            if ((releasedItem = findCommandAt(ev.x, ev.y)) != null
                    && (releasedItem.isPressed() || releasedItem.isDirty())) {
                clearSelections();
                int id;
                // The soft key ids go to the soft key handlers; every other id goes to
                // selectCommand with pressed false.
                if ((id = releasedItem.getId()) == CMD_LEFT) {
                    return onLeftCommand();
                } else if (id == CMD_RIGHT) {
                    return onRightCommand();
                } else {
                    return selectCommand(id, false);
                }
            } else {
                clearSelections();
            }
        }
        return false;
    }

    /** Computes the default content area of this screen. */
    public void layout() {
        // Default content area: a full-width band topInset high, sitting just above the footer.
        // With screenHeight 320, footerHeight 20 and contentHeight 100, top is 200 and height is
        // 100.
        int y = GameController.screenHeight - FontConfig.footerHeight - topInset;
        left = 0;
        top = y;
        width = GameController.screenWidth;
        height = topInset;
    }

    /**
     * action to undertake before painting.
     * */
    public void onBeforePaint() {}
    
    /**
     * Paint the screen (call user-defined paint(), then draw commands (buttons)).
     */
    public final void paint() {
        // Paint order: pre-paint hook, title, header, content, then commands last so buttons sit
        // on top. layout() runs on every paint, so the content area follows the current screen
        // size.
        onBeforePaint();
        
        /** Draw Screen */
        if (title != null) {
            // 17: top | horizontal center
            GameController.primaryFont.drawString(title,
                    (GameController.screenWidth / 2), 1,
                    17);
        }

        if (header != null) {
            header.onShow();
        }
        
        /** Draw Content */
        layout();
        paintContent();

        /** Draw Commands */
        if (current == this) {
            // Clip is reset to the full screen because paintContent may have narrowed it.
            GraphicsUtil.setClip(0, 0, GameController.screenWidth,
                    GameController.screenHeight);
            for (int i = 0, size = commands.size(); i < size; i++) {
                MenuItem btn = (MenuItem) commands.elementAt(i);
                btn.draw();
            }
        } else {
            /* not the current screen: soft key buttons are not drawn */
            GraphicsUtil.setClip(0, 0, GameController.screenWidth,
                    GameController.screenHeight);
            for (int i = 0, size = commands.size(); i < size; i++) {
                MenuItem btn = (MenuItem) commands.elementAt(i);
                // When painted while another screen is current, the soft key buttons are left out
                // and only the other commands are drawn.
                if (btn != null && btn.getId() != Screen.CMD_LEFT
                        && btn.getId() != Screen.CMD_RIGHT) {
                    btn.draw();
                }
            }
        }
    }

    /**
     * Instantiate a new screen.
     */
    public Screen() {
        finished = false;
        parent = null;
        // The command list has to exist before any addCommand call, including calls from subclass
        // constructors that run after this one.
        this.commands = new Vector();
        /** Initialize useful screen members. */
        if (SysApp.gameScreen != null) {
            // Copies the view's dimensions into the shared GameController fields, so every screen
            // built afterwards lays out against the current view size.
            GameController.screenHeight = ((GameView)SysApp.gameScreen).getScreenHeight();
            GameController.screenWidth = ((GameView)SysApp.gameScreen).getScreenWidth();
        }
        // An overriding layout() runs here, before the subclass's own field initializers and
        // constructor body.
        layout();
    }

    /**
     * Adds soft key buttons to the screen that can be clicked and associated to
     * the cmd_left and cmd_right commands.
     */
    public final void setSoftKeys(SpriteImage leftBtn,
            SpriteImage leftPressedBtn, SpriteImage rightBtn,
            SpriteImage rightPressedBtn) {
        /* Left button */
        removeCommand(CMD_LEFT);
        // The earlier left button is removed first, so calling again replaces it instead of adding
        // a second one. A null image leaves no left button. The button sits flush with the
        // bottom-left corner.
        if (leftBtn != null) {
            int height = leftBtn.getHeight();
            int x = 0;
            int y = GameController.screenHeight - height;
            addCommand(new MenuItem(x, y, leftBtn, // link to the image
                    leftPressedBtn, leftBtn, CMD_LEFT));
        }

        /* Right button */
        removeCommand(CMD_RIGHT);
        if (rightBtn != null) {
            int width = rightBtn.getWidth();
            int height = rightBtn.getHeight();
            // Anchored so the image's right and bottom edges meet the screen's bottom-right
            // corner.
            int x = GameController.screenWidth - width;
            int y = GameController.screenHeight - height;
            addCommand(new MenuItem(x, y, rightBtn, // link to the image
                    rightPressedBtn, rightBtn, CMD_RIGHT));
        }
    }

    /* same as setSoftKeys + text... */
    public final void setSoftKeysWithText(SpriteImage leftBtn,
            SpriteImage leftPressedBtn, String leftText, SpriteImage rightBtn,
            SpriteImage rightPressedBtn, String rightText) {
        /* Left button */
        removeCommand(CMD_LEFT);
        if (leftBtn != null) {
            int height = leftBtn.getHeight();
            int x = 0;
            int y = GameController.screenHeight - height;
            MenuItem btn;
            addCommand(btn = new MenuItem(x, y, leftBtn, // link to the image
                    leftPressedBtn, leftBtn, CMD_LEFT));
            // The label is set on the same object already added to the list.
            btn.setLabel(leftText);
        }

        /* Right button */
        removeCommand(CMD_RIGHT);
        if (rightBtn != null) {
            int width = rightBtn.getWidth();
            int height = rightBtn.getHeight();
            int x = GameController.screenWidth - width;
            int y = GameController.screenHeight - height;
            MenuItem btn;
            addCommand(btn = new MenuItem(x, y, rightBtn, // link to the image
                    rightPressedBtn, rightBtn, CMD_RIGHT));
            btn.setLabel(rightText);
        }
    }

}
