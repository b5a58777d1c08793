/*
 * Turns key presses into controller calls during play: the four directions each move the cursor,
 * fire goes to handleInput, and other keys do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The keys of a human's turn: the arrows move the cursor and fire places the stone, or returns to
 * the main menu once the game is over.
 */
public class MainMenu implements InputTarget {
    private GameController controller;

    public MainMenu(GameController controller) {
        this.controller = controller;
    }

    public void onKey(int keyCode) {
        switch (keyCode) {
            case Canvas.UP:
                controller.moveUp();
                break;
            case Canvas.DOWN:
                controller.moveDown();
                break;
            case Canvas.LEFT:
                controller.moveLeft();
                break;
            case Canvas.RIGHT:
                controller.moveRight();
                break;
            case Canvas.FIRE:
                controller.handleInput();
                break;
            default:
                break;
        }
    }

    public void onKeyRepeat(int keyCode) {
        // A held key repeats its action, so holding a direction keeps the cursor moving and
        // holding fire calls handleInput again.
        onKey(keyCode);
    }
}
