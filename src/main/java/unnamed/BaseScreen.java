/*
 * Holds the board grid, the cursor, the two players and the outcome that both rule sets share, and
 * draws stones and the cursor from the sprite sheet. Subclasses supply the rules through
 * evaluateMove, placeStone and isDrawGame. updateBoardState then judges the stone under the cursor
 * and always reports to controller.endTurn. A save is the slots of saveBaseState followed by the
 * subclass's own, and loadBaseState reads them back in the same order. reset must run before play,
 * because a new grid holds zeros, which read as black stones.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The 15x15 board both rule sets share: a cell holds -1 when empty, 0 for a black stone and 1 for
 * a white one. The status codes are the ones GameController.endTurn reads: 0 playing, 1 won, 2 to
 * 4 a forbidden move by black (overline, double three, double four) and 9 a full board.
 */
public abstract class BaseScreen {
    /**
     * The four axes of a line: across, down and the two diagonals.
     */
    protected static final int[][] directions = new int[][]{{1, 0}, {0, 1}, {1, 1}, {1, -1}};

    protected GameController controller;
    protected CursorInput cursor;
    /**
     * Indexed board[x][y], column first, so board[3][7] is column 3, row 7; every loop here and in
     * countRun keeps that order.
     */
    protected int[][] board = new int[15][15];
    protected int turn;
    protected int cursorX;
    protected int cursorY;
    // firstPlayer has black and secondPlayer white, in the order setPlayers gets them.
    protected Player firstPlayer;
    protected Player secondPlayer;
    // selectedPlayer plays the stone now, and currentPlayer moves next.
    protected Player selectedPlayer;
    protected Player currentPlayer;
    // A placed stone whose turn is not finished yet; the cursor is hidden meanwhile.
    protected boolean inputLocked;
    // The status code.
    protected int mode;
    private Player winner;
    // The board origin, the stone frames by colour, the cursor sprite and the cursor size.
    protected int[] boardOffsets;
    protected int[][][] animFrames;
    protected int[] markerOffset;
    protected int cellWidth;
    protected int cellHeight;
    protected int cellSize;

    public BaseScreen(GameController controller, CursorInput cursor) {
        this.controller = controller;
        this.cursor = cursor;
    }

    /**
     * Clears the grid to -1, puts the cursor on the centre (7,7) and sets the status back to
     * playing; the players given to setPlayers are kept.
     */
    public void reset() {
        GameData.fill(board, -1);
        turn = 0;
        cursorX = 7;
        cursorY = 7;
        inputLocked = false;
        mode = 0;
        winner = null;
    }

    public void release() {
        board = null;
        firstPlayer = null;
        secondPlayer = null;
        selectedPlayer = null;
        currentPlayer = null;
        winner = null;
    }

    /**
     * Copies each row into the screen's own grid, so later changes to grid don't reach the board;
     * grid must be at least 15 by 15.
     */
    public void setBoard(int[][] grid) {
        for (int i = 0; i < 15; i++) {
            System.arraycopy(grid[i], 0, board[i], 0, 15);
        }
    }

    public int[][] getBoard() {
        return board;
    }

    /**
     * Black, stone 0, always goes to first, so first both plays now and moves next until a turn
     * ends.
     */
    public void setPlayers(Player first, Player second) {
        firstPlayer = first;
        secondPlayer = second;
        first.setActive(0);
        second.setActive(1);
        selectedPlayer = first;
        currentPlayer = first;
    }

    public abstract int[] saveState();

    public abstract void restoreState(int[] data);

    /**
     * Writes the turn and the cursor, the three slots that both saveState methods leave first.
     */
    protected int saveBaseState(int[] data, int offset) {
        // Each write advances offset; from offset 0 it returns 3, where the subclass goes on
        // writing.
        data[offset++] = turn;
        data[offset++] = cursorX;
        data[offset++] = cursorY;
        return offset;
    }

    protected int loadBaseState(int[] data, int offset) {
        turn = data[offset++];
        cursorX = data[offset++];
        cursorY = data[offset++];
        return offset;
    }

    /**
     * The stone of the player who moves next.
     */
    public int getPlayerTurn() {
        return currentPlayer.getStone();
    }

    public Player getCurrentPlayer() {
        return currentPlayer;
    }

    public int getStatus() {
        return mode;
    }

    public Player getWinner() {
        return winner;
    }

    /**
     * The first player's type, 0 human and 1 computer: GameController.saveGame stores it in the
     * slot that loadBoardState reads back as that type.
     */
    public int getFirstPlayerType() {
        return firstPlayer.getType();
    }

    /**
     * The second player's type, stored and read back in the same way.
     */
    public int getSecondPlayerType() {
        return secondPlayer.getType();
    }

    public void readCursor(int[] position) {
        position[0] = cursorX;
        position[1] = cursorY;
    }

    public void cursorUp() {
        moveCursor(0, -1);
    }

    public void cursorDown() {
        moveCursor(0, 1);
    }

    public void cursorLeft() {
        moveCursor(-1, 0);
    }

    public void cursorRight() {
        moveCursor(1, 0);
    }

    /**
     * Moves the cursor one cell along each axis given, staying on the board. CursorInput walks the
     * computer's cursor with it, past the key rules of BoardGame's turn 6.
     */
    public void moveCursor(int dx, int dy) {
        // Clamping keeps the cursor in 0..14: at column 14 a step right gives min(14, 15) = 14, so
        // the cursor stays put.
        cursorX = Math.max(0, Math.min(14, cursorX + dx));
        cursorY = Math.max(0, Math.min(14, cursorY + dy));
    }

    public abstract void paintBoard(Graphics g);

    protected void drawStones(Graphics g) {
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                int stone = board[x][y];
                if (stone != -1) {
                    // The cell's top-left corner on screen; the clip then lets only that cell of
                    // the sheet show.
                    int left = boardOffsets[0] + x * cellWidth;
                    int top = boardOffsets[1] + y * cellHeight;
                    g.setClip(left, top, cellWidth, cellHeight);
                    // Shifting the sheet left and up by the frame's offset puts that frame, the
                    // first one of the colour, into the clipped cell.
                    g.drawImage(Assets.stonesImage, left - animFrames[stone][0][0],
                            top - animFrames[stone][0][1], Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    protected void drawCursor(Graphics g) {
        int left = boardOffsets[0] + cursorX * cellWidth;
        int top = boardOffsets[1] + cursorY * cellHeight;
        // The clip is cellSize square, which may differ from the cell width and height used for
        // the position.
        g.setClip(left, top, cellSize, cellSize);
        g.drawImage(Assets.stonesImage, left - markerOffset[0], top - markerOffset[1],
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Returns 8 when the stone is placed; otherwise a code that GameController.selectCell reads.
     */
    public abstract int placeStone();

    /**
     * Returns 8 when a stone of targetValue is allowed at the cell, else the status code.
     */
    public abstract int evaluateMove(int row, int col, int targetValue);

    public abstract boolean isDrawGame();

    /**
     * Finishes the turn of the stone under the cursor: a forbidden move loses, five or more in a row
     * wins, a full board is a draw, and otherwise the next player's turn starts.
     */
    public void updateBoardState() {
        // The stone just placed sits under the cursor, so its colour is read from there.
        int stone = board[cursorX][cursorY];
        int result = evaluateMove(cursorX, cursorY, stone);
        // The rule check comes first, so a forbidden move loses even when it also makes five.
        if (result != 8) {
            mode = result;
            // A forbidden move hands the win to the other side from the one that played it.
            winner = selectedPlayer == firstPlayer ? secondPlayer : firstPlayer;
        } else if (longestLine(cursorX, cursorY, stone) >= 5) {
            mode = 1;
            winner = selectedPlayer;
        } else if (isDrawGame()) {
            mode = 9;
        } else {
            // Only an ordinary move passes the turn and unlocks input; after a win, a forbidden
            // move or a draw, input stays locked.
            selectedPlayer = currentPlayer;
            inputLocked = false;
        }
        // Runs on every outcome, after mode and winner have been set.
        controller.endTurn();
    }

    /**
     * Counts the stones of one colour that follow (x, y) along (dx, dy), the cell itself left out.
     */
    protected int countRun(int x, int y, int dx, int dy, int stone) {
        // Starts one step away from (x, y) and stops at the edge or at the first cell of another
        // value; with black at columns 4, 5 and 6 of row 7, countRun(3, 7, 1, 0, 0) returns 3.
        int count = 0;
        x += dx;
        y += dy;
        while (x >= 0 && x < 15 && y >= 0 && y < 15 && board[x][y] == stone) {
            count++;
            x += dx;
            y += dy;
        }
        return count;
    }

    private int longestLine(int x, int y, int stone) {
        int longest = 0;
        for (int i = 0; i < 4; i++) {
            int dx = directions[i][0];
            int dy = directions[i][1];
            // The line through the cell on one axis is 1 plus both directions: black at columns
            // 3..6 of row 7 and a new stone at 7 gives 1 + 0 + 4 = 5.
            longest = Math.max(longest, 1 + countRun(x, y, dx, dy, stone) + countRun(x, y, -dx, -dy, stone));
        }
        return longest;
    }
}
