/*
 * Drives the computer's turns and the pauses between game states from one Timer. Each event method
 * schedules an action code, and perform runs it later on the timer thread, calling back into the
 * controller or the board. The move action blocks that thread while it steps the cursor, so later
 * actions wait until the stone is placed.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The computer's hand and the game's clock. On the computer's turn it walks the cursor to the
 * chosen cell and places the stone; after every placement it has the board finish the turn, and it
 * hands the game back to the controller once a warning, notice or end message has been shown.
 * All of this runs on one timer thread, so the key thread is never held up; keys sent here are
 * ignored.
 */
public class CursorInput implements InputTarget {
    private final int actionMove = 0;
    private final int actionFinishTurn = 1;
    private final int actionWin = 2;
    private final int actionBoardFull = 3;
    private final int actionBlocked = 4;
    private final int actionGameEnd = 5;
    // Milliseconds between two cursor steps, and how long a message stays before the game goes on.
    private final int stepDelay = 60;
    private final int messageDelay = 1500;

    private GameController controller;
    private BaseScreen board;
    private int[] cursorPos;
    /**
     * java.util.Timer runs its tasks one at a time on a single background thread, in order of
     * their scheduled times.
     */
    private Timer timer = new Timer();

    public CursorInput(GameController controller) {
        this.controller = controller;
    }

    public void setBoard(BaseScreen board) {
        this.board = board;
    }

    /**
     * The computer's turn starts with the board's cursor in cursorPos.
     */
    public void setCursor(int[] cursorPos) {
        // cursorPos is kept rather than copied, and walkTo rewrites it at each step, so the array
        // passed in follows the cursor.
        this.cursorPos = cursorPos;
        schedule(actionMove, 0);
    }

    public void onStonePlaced() {
        controller.redraw();
        // The redraw shows the stone first; the turn is judged stepDelay milliseconds later on the
        // timer thread.
        schedule(actionFinishTurn, stepDelay);
    }

    public void onWin() {
        schedule(actionWin, messageDelay);
    }

    public void onBoardFull() {
        schedule(actionBoardFull, messageDelay);
    }

    public void onBlocked() {
        controller.redraw();
        schedule(actionBlocked, messageDelay);
    }

    public void onGameEnd() {
        controller.redraw();
        schedule(actionGameEnd, messageDelay);
    }

    public void onKey(int keyCode) {
    }

    public void onKeyRepeat(int keyCode) {
    }

    private void schedule(final int action, int delay) {
        timer.schedule(new TimerTask() {
            public void run() {
                perform(action);
            }
        }, delay);
    }

    private void perform(int action) {
        switch (action) {
            case actionMove:
                // The thinking icon is up while the move is chosen.
                controller.pauseGame();
                controller.redraw();
                // getComputerMove runs between pauseGame and unpauseGame, so the redraw just
                // before it draws the paused state.
                int[] move = controller.getComputerMove();
                controller.unpauseGame();
                walkTo(move);
                // selectCell is called only after the walk ends, with the cursor on the chosen
                // cell.
                controller.selectCell();
                break;
            case actionFinishTurn:
                // The board judges the stone and calls controller.endTurn, still on this thread.
                board.updateBoardState();
                break;
            case actionWin:
                controller.showSaveScreen();
                controller.redraw();
                break;
            case actionBoardFull:
                controller.showSaveScreenAgain();
                controller.redraw();
                break;
            case actionBlocked:
                controller.pauseGameChoice();
                break;
            case actionGameEnd:
                controller.enterSaveMode();
                break;
            default:
                break;
        }
    }

    /**
     * Moves the board's cursor one cell at a time, diagonally where it can, redrawing each step.
     */
    private void walkTo(int[] move) {
        // Each step moves by the sign of the remaining distance on both axes: from (7,7) to (10,8)
        // the cursor visits (8,8), (9,8) and (10,8).
        while (cursorPos[0] != move[0] || cursorPos[1] != move[1]) {
            board.moveCursor(sign(move[0] - cursorPos[0]), sign(move[1] - cursorPos[1]));
            // The position is read back from the board rather than added up here, so the loop sees
            // the clamped cursor.
            board.readCursor(cursorPos);
            controller.redraw();
            try {
                Thread.sleep(stepDelay);
            } catch (InterruptedException e) {
            }
        }
    }

    private int sign(int value) {
        if (value > 0) {
            return 1;
        } else if (value < 0) {
            return -1;
        }
        return 0;
    }
}
