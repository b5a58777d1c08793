/*
 * Chooses the computer's cell. getMove tries the opening script for the board's turn and otherwise
 * searches the whole board. bestMove scores every empty, legal cell near a stone by what it builds
 * for itself, weighted three times, plus what it would take from the opponent. It then picks at
 * random among the cells within the level's margin of the best. Legality always goes through the
 * board's evaluateMove and line lengths through its countRun, so the computer judges moves by the
 * same rules as the screen.
 */
package unnamed;

import java.util.Random;

/**
 * The computer on BoardGame's board: it follows the opening script of turns 0 to 7 and then plays
 * the cell that best builds its own lines and breaks the opponent's, never one that evaluateMove
 * forbids. Lower levels pick at random among moves nearly as good as the best.
 */
public class ComputerPlayer extends Player implements ComputerStrategy {
    // The value of a line of 0 to 4 stones by its open ends; five or more is worth fiveValue.
    private static final int[] lineValues = new int[]{0, 1, 10, 500, 5000};
    private static final int fiveValue = 100000;
    // A move is a candidate when its score reaches this percentage of the best, by level.
    private static final int[] levelMargins = new int[]{40, 60, 80, 100};

    protected BaseScreen board;
    private int level;
    private Random random = new Random();

    public ComputerPlayer() {
        super(1);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setBoard(BaseScreen board) {
        this.board = board;
    }

    public int[] getMove() {
        // A null from the script means the turn is past the opening, so the move is searched on
        // the full board for this player's own stone.
        int[] move = scriptedMove();
        if (move == null) {
            move = bestMove(getStone(), 0, 14);
        }
        return move;
    }

    /**
     * The opening of turns 0 to 7: the centre, a white stone in 6..8, a black one in 5..9, then
     * white, two marked black stones, the choice between them and white again.
     */
    protected int[] scriptedMove() {
        // The turn is read straight from the board, so the script follows the game whichever side
        // made the earlier moves.
        int turn = board.turn;
        if (turn == 0) {
            return new int[]{7, 7};
        } else if (turn == 1) {
            // Turns 1 to 7 name the stone colour outright rather than using getStone, so the
            // script places black or white as the opening demands, whichever side the computer
            // holds.
            return bestMove(1, 6, 8);
        } else if (turn == 2) {
            return bestMove(0, 5, 9);
        } else if (turn == 4 || turn == 5) {
            return bestMove(0, 0, 14);
        } else if (turn == 6) {
            // The cast holds only on BoardGame; RemotePlayer turns the script off for the other
            // board.
            return weakerStone(((BoardGame) board).getSpecialPositions());
        } else if (turn == 3 || turn == 7) {
            return bestMove(1, 0, 14);
        }
        return null;
    }

    /**
     * Of the two marked black stones, the one that leaves black the weaker line, to be kept.
     */
    private int[] weakerStone(int[][] positions) {
        int[] first = positions[0];
        int[] second = positions[1];
        // Equal scores keep the first marked stone.
        if (lineScore(first[0], first[1], 0) <= lineScore(second[0], second[1], 0)) {
            return first;
        }
        return second;
    }

    /**
     * The best cell for a stone within the square lo..hi on both axes. Only cells next to a stone
     * count unless the board is empty, where the centre is taken.
     */
    protected int[] bestMove(int stone, int lo, int hi) {
        int[][] grid = board.getBoard();
        int[][] scores = new int[15][15];
        int best = -1;
        for (int x = lo; x <= hi; x++) {
            for (int y = lo; y <= hi; y++) {
                // Every cell in the square starts at -1, so a cell that is filled, far from stones
                // or forbidden can never reach the threshold, which is at least 0.
                scores[x][y] = -1;
                if (grid[x][y] == -1 && hasNeighbour(grid, x, y)
                        && board.evaluateMove(x, y, stone) == 8) {
                    // Own lines weigh three times the opponent's: an axis that gives this stone an
                    // open three, 500 × 2 = 1000, adds 3000, while the same line for the opponent
                    // adds 1000.
                    scores[x][y] = lineScore(x, y, stone) * 3 + lineScore(x, y, 1 - stone);
                    best = Math.max(best, scores[x][y]);
                }
            }
        }
        if (best < 0) {
            // When no cell in the square was scored, the first empty one is taken, scanning column
            // by column, or null on a full square.
            return firstEmpty(grid, lo, hi);
        }
        // The moves within the level's margin of the best, one of which is picked at random.
        int threshold = (int) ((long) best * levelMargins[level] / 100);
        int count = 0;
        for (int x = lo; x <= hi; x++) {
            for (int y = lo; y <= hi; y++) {
                if (scores[x][y] >= threshold) {
                    count++;
                }
            }
        }
        // count is at least 1, since the best cell itself reaches the threshold.
        int pick = random.nextInt(count);
        for (int x = lo; x <= hi; x++) {
            for (int y = lo; y <= hi; y++) {
                // The second scan meets the candidates in the same order as the count did, and
                // pick counts down to the chosen one.
                if (scores[x][y] >= threshold && pick-- == 0) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    /**
     * What a stone at (x, y) would make of the lines through it.
     */
    private int lineScore(int x, int y, int stone) {
        int score = 0;
        for (int i = 0; i < 4; i++) {
            int dx = BaseScreen.directions[i][0];
            int dy = BaseScreen.directions[i][1];
            int ahead = board.countRun(x, y, dx, dy, stone);
            int behind = board.countRun(x, y, -dx, -dy, stone);
            // ahead and behind are the stone's own runs on the axis; length counts the new stone
            // too.
            int length = ahead + behind + 1;
            if (length >= 5) {
                score += fiveValue;
            } else {
                int open = 0;
                // An end is open when the cell just past the run is on the board and empty: two
                // stones ahead with both ends free gives length 3 and open 2, and adds 500 × 2 =
                // 1000.
                if (isEmpty(x + (ahead + 1) * dx, y + (ahead + 1) * dy)) {
                    open++;
                }
                if (isEmpty(x - (behind + 1) * dx, y - (behind + 1) * dy)) {
                    open++;
                }
                // A line of 1 with both ends open still adds 2, so a cell with no stones in line
                // still scores up to 8 over its four axes.
                score += lineValues[length] * open;
            }
        }
        return score;
    }

    private boolean isEmpty(int x, int y) {
        return x >= 0 && x < 15 && y >= 0 && y < 15 && board.getBoard()[x][y] == -1;
    }

    private boolean hasNeighbour(int[][] grid, int x, int y) {
        if (board.turn == 0) {
            // On turn 0 only the centre counts as next to a stone, which steers the first search
            // to (7,7).
            return x == 7 && y == 7;
        }
        // Near means a stone within two cells on each axis: the 5x5 square around (x, y), cut at
        // the edges.
        for (int i = Math.max(0, x - 2); i <= Math.min(14, x + 2); i++) {
            for (int j = Math.max(0, y - 2); j <= Math.min(14, y + 2); j++) {
                if (grid[i][j] != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    private int[] firstEmpty(int[][] grid, int lo, int hi) {
        for (int x = lo; x <= hi; x++) {
            for (int y = lo; y <= hi; y++) {
                if (grid[x][y] == -1) {
                    return new int[]{x, y};
                }
            }
        }
        return null;
    }

    public void release() {
        board = null;
    }
}
