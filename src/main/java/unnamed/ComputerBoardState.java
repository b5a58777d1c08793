package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The board is 15 by 15 cells of 14 pixels each, so the 225 in isDrawGame is 15 * 15.
 */
public class ComputerBoardState extends BaseScreen {
    public ComputerBoardState(GameController controller, CursorInput cursor) {
        super(controller, cursor);
        boardOffsets = Layout.boardOriginSecondary;
        animFrames = Layout.splashLetterFrames;
        cellWidth = 14;
        markerOffset = Layout.v0_126;
        cellHeight = 14;
        cellSize = 15;
    }

    public void reset() {
        super.reset();
    }

    public int[] saveState() {
        // There are four slots: the board fields written by saveBaseState, then the stone of the
        // player to move. restoreState reads them in the same order.
        int[] result = new int[4];
        int position = super.saveBaseState(result, 0);
        result[position++] = currentPlayer.getStone();
        return result;
    }

    public void restoreState(int[] state) {
        int position = loadBaseState(state, 0);
        int first = state[position++];
        // Any stone other than the first player's gives the turn to the second.
        if (firstPlayer.getStone() == first) {
            selectedPlayer = firstPlayer;
            currentPlayer = firstPlayer;
        } else {
            selectedPlayer = secondPlayer;
            currentPlayer = secondPlayer;
        }
    }

    public void paintBoard(Graphics canvas) {
        canvas.setClip(0, 0, 240, 320);
        canvas.drawImage(Assets.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawStones(canvas);
        if (!inputLocked && mode == 0) {
            drawCursor(canvas);
        }
    }

    private void swapPlayer() {
        if (turn == 0) {
            currentPlayer = this.selectedPlayer;
        }
        if (selectedPlayer == secondPlayer) {
            currentPlayer = firstPlayer;
        } else {
            currentPlayer = secondPlayer;
        }
    }

    public int placeStone() {
        // -1 marks an empty cell. An occupied cell returns 7 and changes nothing.
        if (board[cursorX][cursorY] != -1) {
            return 7;
        }
        board[cursorX][cursorY] = selectedPlayer.getStone();
        turn++;
        swapPlayer();
        GameData.playSound(0);
        // Any successful placement ends the turn and hides the cursor in paintBoard.
        inputLocked = true;
        cursor.onStonePlaced();
        return 8;
    }

    public int evaluateMove(int i, int i0, int i1) {
        return 8;
    }

    public boolean isDrawGame() {
        if (turn >= 225) {
            return true;
        }
        return false;
    }
}
