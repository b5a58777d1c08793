package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The board is 15 by 15 cells of 14 pixels each, so the 225 in isBoardFull is 15 * 15.
 */
public class ComputerBoardState extends BaseScreen {
    public ComputerBoardState(GameController controller, CursorInput cursor) {
        super(controller, cursor);
        labelPos = Layout.labelPos;
        labelSize = Layout.labelSize;
        cellWidth = 14;
        labelOffset = Layout.labelOffset;
        cellHeight = 14;
        boardSize = 15;
    }

    public void reset() {
        super.reset();
    }

    public int[] saveState() {
        // There are four slots: the board fields written by writeBoard, then the stone of the
        // player to move. restoreState reads them in the same order.
        int[] result = new int[4];
        int position = super.writeBoard(result, 0);
        result[position++] = turnPlayer.getStone();
        return result;
    }

    public void restoreState(int[] state) {
        int position = readBoard(state, 0);
        int first = state[position++];
        // Any stone other than the human's gives the turn to the computer.
        if (humanPlayer.getStone() == first) {
            currentPlayer = humanPlayer;
            turnPlayer = humanPlayer;
        } else {
            currentPlayer = computerPlayer;
            turnPlayer = computerPlayer;
        }
    }

    public void paintBoard(Graphics canvas) {
        canvas.setClip(0, 0, 240, 320);
        canvas.drawImage(Assets.boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawStones(canvas);
        if (!finished && pending == -1) {
            drawCursor(canvas);
        }
    }

    private void swapPlayer() {
        if (placedCount == 0) {
            turnPlayer = this.currentPlayer;
        }
        if (currentPlayer == computerPlayer) {
            turnPlayer = humanPlayer;
        } else {
            turnPlayer = computerPlayer;
        }
    }

    public int placeStone() {
        // -1 marks an empty cell. An occupied cell returns 7 and changes nothing.
        if (board[row][col] != -1) {
            return 7;
        }
        board[row][col] = currentPlayer.getStone();
        placedCount++;
        swapPlayer();
        GameData.playSound(0);
        // Any successful placement ends the turn and hides the cursor in paintBoard.
        finished = true;
        cursor.onStonePlaced();
        return 8;
    }

    public int play(int i, int i0, int i1) {
        return 8;
    }

    public boolean isBoardFull() {
        if (placedCount >= 225) {
            return true;
        }
        return false;
    }
}
