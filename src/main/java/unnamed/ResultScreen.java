/*
 * Holds a two-way choice while the swap question is up. Each change is passed to the controller so
 * the screen can redraw it, and fire hands the final choice to onSwapChoice.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The swap question of turn 3: left and right flip the choice, fire answers it. Choice 0 swaps.
 */
public class ResultScreen implements InputTarget {
    private GameController controller;
    // Kept in step with the controller's side, which its reset sets to 0.
    private int choice;

    public ResultScreen(GameController controller) {
        this.controller = controller;
    }

    /**
     * The computer takes the swap: fire confirms it.
     */
    public void start() {
        choice = 0;
    }

    public void onKey(int keyCode) {
        switch (keyCode) {
            case Canvas.LEFT:
            case Canvas.RIGHT:
                // 1 - choice flips 0 to 1 and 1 to 0.
                choice = 1 - choice;
                controller.setActiveSide(choice);
                controller.redraw();
                break;
            case Canvas.FIRE:
                // The answer is copied first, because choice goes back to 0 before the controller
                // hears it.
                int answer = choice;
                choice = 0;
                controller.onSwapChoice(answer);
                break;
            default:
                break;
        }
    }

    /**
     * Held keys are ignored, so holding a direction flips the choice only once.
     */
    public void onKeyRepeat(int keyCode) {
    }
}
