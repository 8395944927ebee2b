/*
 * Runs a step-by-step tutorial whose state is static, shared between race callbacks and a dialog.
 * Race code reports steering and readiness through the on... methods and elapsed time through
 * addTime. When a step's time runs out, the scene pauses and a TutorialScreen shows the step's
 * text, or a failure text once failCount is above 0. OK resumes the race, records lastStep, moves
 * on if the step is done, and resets the kart for the new step. Step 5 ends the tutorial, saves
 * tutorialVersion 0 and opens the main menu. A step counts as complete only after its dialog has
 * been seen, that is when lastStep equals step.
 */
package dormerix.game;

import dormerix.menu.Banner;
import dormerix.menu.Screen;

public final class TutorialScreen extends BackgroundDialog {
    public static int tutorialVersion = 1;
    private static int stepTime = 0;
    private static int step = 0;
    private static int lastStep = -1;
    private static int failCount = 0;
    private static String[] TEXT_KEYS = new String[]{"TUTORIAL_INDEX_1", "TUTORIAL_INDEX_2", "TUTORIAL_INDEX_3", "TUTORIAL_INDEX_4", "TUTORIAL_INDEX_5", "TUTORIAL_INDEX_6"};
    private static String[] TEXT_KEYS_TS = new String[]{"TUTORIAL_INDEX_1", "TUTORIAL_INDEX_2_TS", "TUTORIAL_INDEX_3_TS", "TUTORIAL_INDEX_4", "TUTORIAL_INDEX_5", "TUTORIAL_INDEX_6"};
    /**
     * Bit 1 marks steering left and bit 2 steering right; 3 means both were seen.
     */
    private static int completedMask = 0;
    private static boolean allowSkip = true;
    /**
     * Indexed by step. A limit of 0 shows the dialog on the first addTime with a positive time;
     * for example, step 0 with addTime(16) gives 16 > 0.
     */
    private static int[] stepTimeLimits = new int[]{0, 0, 15000, 15000, 15000, 15000, 10000};
    private static int[] stepDone = new int[]{1, 0, 0, 0, 0, 0, 0};

    public static void onSteerLeft() {
        if(step == 1) {
            completedMask |= 1;
        }

        // The mask is never cleared on completion, but completeStep checks the step itself, so a
        // value of 3 only advances step 1.
        if(completedMask == 3) {
            completeStep(1);
        }

    }

    public static void onSteerRight() {
        if(step == 1) {
            completedMask |= 2;
        }

        if(completedMask == 3) {
            completeStep(1);
        }

    }

    public static void onStepTwoReady() {
        if(step == 2) {
            completeStep(2);
        }

    }

    public static void reset() {
        step = 0;
        lastStep = -1;
        stepTime = 0;
        completedMask = 0;
        // stepDone[0] starts at 1, so the first OK always moves from step 0 to step 1.
        stepDone = new int[]{1, 0, 0, 0, 0, 0};
    }

    public static void addTime(int time) {
        // From step 6 on, time is ignored.
        if(step < 6) {
            stepTime += time;
            int limit = stepTimeLimits[step];
            // a repeated step gets its own time limit
            if(lastStep == step) {
                if(step == 4) {
                    limit = 300000;
                } else {
                    limit = 14999;
                }
            }

            // A timeout on a step already shown counts a failure, except at step 3 with allowSkip,
            // which skips to step 4 and clears the count. A step's first timeout clears failCount
            // so the step's own text is shown.
            if(stepTime > limit) {
                if(step == lastStep) {
                    if(step != 3) {
                        ++failCount;
                    } else if(!allowSkip) {
                        ++failCount;
                    } else {
                        ++step;
                        failCount = 0;
                    }
                } else {
                    failCount = 0;
                }

                GameController.getScene().pause();
                Screen.setCurrent(new TutorialScreen());
            }
        }
    }

    private static void completeStep(int stepIndex) {
        // Completion counts only after the step's dialog was dismissed. Reaching step 5 takes 2000
        // off stepTime, which gives 2000 more units before its 15000 limit.
        if(lastStep == stepIndex && step == stepIndex) {
            stepDone[step] = 1;
            if(++step == 5) {
                stepTime -= 2000;
            }

        }
    }

    public TutorialScreen() {
        super(FontConfig.dialogMargin, FontConfig.dialogTop, GameController.screenWidth - 2 * FontConfig.dialogMargin, FontConfig.dialogHeight, true, null);
        this.setSoftKeys(ObjectsCache.sbOk, ObjectsCache.sbOkSelected, null, null);
        this.onExit();
        this.setHeader(new Banner(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_TUTORIAL_WND_HEADER")));
        // A failure picks the key from step + 1, so step 2 uses ID_TUTORIAL_FAILED_INDEX_3.
        if(failCount == 0) {
            if(GameController.isTouchScreen) {
                // On touch screens, the second and third texts come from the _TS keys.
                this.setText(GameController.textTable.lookup(OptionsMenu.languageIndex, TEXT_KEYS_TS[step]));
            } else {
                this.setText(GameController.textTable.lookup(OptionsMenu.languageIndex, TEXT_KEYS[step]));
            }
        } else {
            this.setText(GameController.textTable.lookup(OptionsMenu.languageIndex, "ID_TUTORIAL_FAILED_INDEX_" + (step + 1)));
        }

    }

    public final boolean onLeftCommand() {
        GameController.getScene().resume();
        Screen.setCurrent(null);
        lastStep = step;
        // An unfinished step stays current with lastStep equal to step, so the repeat limits in
        // addTime apply.
        if(stepDone[step] > 0) {
            ++step;
        }

        // This check stands apart from the chain below, which handles steps 1, 3, 4 and 5.
        if(step == 2) {
            RaceState.resetCamera();
            ((PlayerKart)RaceState.getPlayer()).clearState();
        }

        if(step == 1) {
            RaceState.resetCamera();
            ((PlayerKart)RaceState.getPlayer()).reset2();
        } else if(step == 3) {
            RaceState.resetCamera();
            ((PlayerKart)RaceState.getPlayer()).respawn();
            // Skipping by timeout is allowed again each time step 3 starts.
            allowSkip = true;
        } else if(step == 4) {
            RaceState.resetCamera();
            ((PlayerKart)RaceState.getPlayer()).reset2();
        } else if(step == 5) {
            tutorialVersion = 0;
            OptionsMenu.saveConfig();
            RaceState.racing = false;
            GameController.setGameMode(3);
            Screen.setCurrent(new MainMenu());
        }

        // Each dismissal zeroes the step time, so the next limit counts from zero.
        stepTime = 0;
        return true;
    }
}
