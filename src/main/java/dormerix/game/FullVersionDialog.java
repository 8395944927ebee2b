/*
 * Full-screen offer to get the full version. Wrapped description text sits in the upper half, and
 * two stacked buttons sit below the middle. selectedOption mirrors which button has focus: up/down
 * flips it and moves the focus, selectCommand resyncs it from the buttons' state, and the left
 * soft key acts on it. Back or "No" returns to a new MainMenu, and "Yes" opens BuyFullDialog.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.ImageMenuItem;
import dormerix.menu.Screen;
import dormerix.menu.WrappedText;

public final class FullVersionDialog extends BackgroundScreen {

    private WrappedText descriptionText;
    // 0 = "No" button (command 200), 1 = "Yes" button (command 201)
    private int selectedOption = 0;

    public FullVersionDialog() {
        setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected,
                ObjectsCache.sbBack, ObjectsCache.sbBackSelected);

        setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_GET_FULL_VERSION_HEADER")));

        // Both buttons are centred horizontally using the selected image's width, and they sit two
        // and three button heights below the screen middle, so they stack without a gap. For
        // example, a 320-high screen with 30-high buttons puts "No" at y = 220 and "Yes" at y =
        // 250.
        ImageMenuItem noButton = new ImageMenuItem(GameController.screenWidth / 2 - ObjectsCache.buttonSelected.getWidth() / 2,
                GameController.screenHeight / 2 + 2 * ObjectsCache.buttonSelected.getHeight(), null, ObjectsCache.buttonSelected,
                ObjectsCache.buttonSelected, 200);
        noButton.setLabel(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_NO"));
        addCommand(noButton);

        ImageMenuItem yesButton = new ImageMenuItem(GameController.screenWidth / 2 - ObjectsCache.buttonSelected.getWidth() / 2,
                GameController.screenHeight / 2 + 3 * ObjectsCache.buttonSelected.getHeight(), null, ObjectsCache.buttonSelected,
                ObjectsCache.buttonSelected, 201);
        yesButton.setLabel(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_YES"));
        addCommand(yesButton);

        // "No" starts with focus, matching selectedOption 0, so pressing the left soft key
        // straight away declines the offer.
        selectedOption = 0;
        findCommand(200).setSelected(true);

        // The text box spans the full width, from the top down to half the screen height minus
        // UpsellDialog's bottom margin, which keeps it above the buttons.
        descriptionText = new WrappedText(false, 0, 0, GameController.screenWidth, GameController.screenHeight / 2 - UpsellDialog.getBottomMargin());
        descriptionText.setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_GET_FULL_VERSION_TEXT"));
    }

    /**
     * Overrides the inherited hook to set padding to 0 and margin to this screen's height.
     */
    public final void onExit() {
        padding = 0;
        margin = this.height;
    }

    public final void paintContent() {
        descriptionText.draw();
    }

    public final boolean onRightCommand() {
        Screen.setCurrent(new MainMenu());

        return true;
    }

    public final boolean onLeftCommand() {
        if (selectedOption == 0) {
            onRightCommand();
        } else {
            Screen.setCurrent(new BuyFullDialog());
        }
        return true;
    }

    public final boolean moveDown() {
        // With only two options, 1 - selectedOption toggles between 0 and 1, so both up and down
        // wrap around. The focused command id is then 200 + selectedOption.
        selectedOption = 1 - selectedOption;
        clearFocus();
        findCommand(200 + selectedOption).setSelected(true);
        return true;
    }

    public final boolean moveUp() {
        selectedOption = 1 - selectedOption;
        clearFocus();
        findCommand(200 + selectedOption).setSelected(true);
        return true;
    }

    public final boolean selectCommand(int commandId, boolean touch) {
        if (touch) {
            clearFocus();
        }
        // When the inherited handler accepts the command, selectedOption is resynced from
        // whichever button now reports itself selected.
        if (super.selectCommand(commandId, touch)) {
            if (findCommand(200).isSelected()) {
                selectedOption = 0;
            } else if (findCommand(201).isSelected()) {
                selectedOption = 1;
            }
            return true;
        } else {
            // A key (non-touch) selection the parent does not handle clears the selections. For
            // command 200 or 201 it then runs the left soft key action with the current
            // selectedOption. Unhandled touch selections return false.
            if (!touch) {
                clearSelections();
                if (commandId >= 200 && commandId <= 201) {
                    return onLeftCommand();
                }
            }
        }

        return false;
    }
}
