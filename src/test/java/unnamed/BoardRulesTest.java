/*
 * Checks the board rules by driving the two boards directly, with no screen or key input.
 * newBoards builds a BoardGame and a ComputerBoardState that share one controller and cursor,
 * resets them and sets their players. The tests then write cells with put, move the cursor and
 * place stones with placeAt, call updateBoardState where the game needs to move on, and check the
 * returned codes, the cells, the status and the players. In these tests placeStone returns 8 for
 * an accepted stone.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the boards rest on, on boards whose turn ends go nowhere.
 */
public class BoardRulesTest {
    private final Player black = new HumanPlayer();
    private final Player white = new HumanPlayer();
    private BoardGame opening;
    private ComputerBoardState free;

    @BeforeClass
    public static void startPhone() {
        // Layout's fonts need the emulator's device.
        Phone.start();
    }

    @Before
    public void setUp() {
        // A fresh pair for every test, so the turn, cells and cursor that one test sets never
        // reach the next.
        BaseScreen[] boards = newBoards(black, white);
        opening = (BoardGame) boards[0];
        free = (ComputerBoardState) boards[1];
    }

    /**
     * The two boards, cleared, with their players.
     */
    static BaseScreen[] newBoards(Player first, Player second) {
        // Both listeners are anonymous subclasses with empty hooks, and the controller gets null
        // for both of its arguments; the tests call updateBoardState themselves wherever a turn
        // has to move on.
        GameController controller = new GameController(null, null) {
            public void endTurn() {
            }
        };
        CursorInput cursor = new CursorInput(controller) {
            public void onStonePlaced() {
            }
        };
        // Both boards share the controller and the cursor input.
        BaseScreen[] boards = {new BoardGame(controller, cursor), new ComputerBoardState(controller, cursor)};
        for (BaseScreen board : boards) {
            // Players are set after the reset, and the tests below do the same whenever they reset
            // a board and play on it.
            board.reset();
            board.setPlayers(first, second);
        }
        return boards;
    }

    /**
     * The cells are x, y pairs: put(b, 0, 5, 7, 6, 7) writes 0 to board[5][7] and board[6][7]. An
     * odd count throws ArrayIndexOutOfBoundsException on the last lone value. Going by the
     * assertions, 0 is black's stone, 1 white's, and -1 an empty cell.
     */
    static void put(BaseScreen board, int stone, int... cells) {
        for (int i = 0; i < cells.length; i += 2) {
            board.board[cells[i]][cells[i + 1]] = stone;
        }
    }

    /**
     * Sets the cursor directly, with no key presses, and returns placeStone's code.
     */
    static int placeAt(BaseScreen board, int x, int y) {
        board.cursorX = x;
        board.cursorY = y;
        return board.placeStone();
    }

    @Test
    public void openingTurnsTakeOnlyTheirZones() {
        // Each opening turn first tries a cell that placeStone refuses with 5, then an accepted
        // one. A refusal leaves the turn open, so the next placeAt is still the same player's
        // move.
        assertEquals(5, placeAt(opening, 7, 6));
        assertEquals(8, placeAt(opening, 7, 7));
        opening.updateBoardState();
        assertEquals(5, placeAt(opening, 9, 7));
        assertEquals(8, placeAt(opening, 8, 8));
        opening.updateBoardState();
        assertEquals(5, placeAt(opening, 10, 5));
        assertEquals(8, placeAt(opening, 9, 5));
        // A second try on the now taken (9,5) returns 7.
        assertEquals(7, placeAt(opening, 9, 5));
        assertEquals(3, opening.turn);
        // The stone of turn 1 at (8,8) holds 1, the second player's value.
        assertEquals(1, opening.board[8][8]);
    }

    @Test
    public void turnSixKeepsTheChosenMarkedStoneAndRemovesTheOther() {
        // Jumps straight to the two marked stones, placed here at (2,2) and (12,12).
        opening.turn = 4;
        placeAt(opening, 2, 2);
        placeAt(opening, 12, 12);
        opening.updateBoardState();
        // The second player chooses: the cursor keys jump between the two marked stones.
        opening.cursorUp();
        assertEquals(2, opening.cursorX);
        opening.cursorRight();
        assertEquals(12, opening.cursorY);
        assertEquals(8, opening.placeStone());
        // (12,12) was chosen, so (2,2) goes back to -1 and the kept stone stays 0.
        assertEquals(-1, opening.board[2][2]);
        assertEquals(0, opening.board[12][12]);
        assertSame(white, opening.getCurrentPlayer());
    }

    @Test
    public void blackLosesOnEachForbiddenPatternButNotBesideIt() {
        // Double three through (7,7), and a single three beside it.
        put(opening, 0, 5, 7, 6, 7, 7, 5, 7, 6);
        assertEquals(3, opening.evaluateMove(7, 7, 0));
        assertEquals(8, opening.evaluateMove(8, 7, 0));
        opening.reset();
        // Double four through (7,7), and a single four beside it.
        put(opening, 0, 4, 7, 5, 7, 6, 7, 7, 4, 7, 5, 7, 6);
        assertEquals(4, opening.evaluateMove(7, 7, 0));
        assertEquals(8, opening.evaluateMove(3, 7, 0));
        opening.reset();
        // Six in a row through (7,7); the exact five at (2,7) is allowed.
        put(opening, 0, 3, 7, 4, 7, 5, 7, 6, 7, 8, 7);
        assertEquals(2, opening.evaluateMove(7, 7, 0));
        assertEquals(8, opening.evaluateMove(2, 7, 0));
        // White may do all of it.
        assertEquals(8, opening.evaluateMove(7, 7, 1));
        // The forbidden move ends the game for black: white wins.
        opening.turn = 8;
        placeAt(opening, 7, 7);
        opening.updateBoardState();
        // Status 2 is white's win, and status 1 in the next test is black's.
        assertEquals(2, opening.getStatus());
        assertSame(white, opening.getWinner());
    }

    @Test
    public void fiveInARowWinsOnBothBoards() {
        BaseScreen[] boards = {opening, free};
        for (BaseScreen board : boards) {
            board.turn = 8;
            // The diagonal (3,3) to (6,6), with the placed (7,7), makes five.
            put(board, 0, 3, 3, 4, 4, 5, 5, 6, 6);
            placeAt(board, 7, 7);
            board.updateBoardState();
            assertEquals(1, board.getStatus());
            assertSame(black, board.getWinner());
        }
        // Four is not yet a win: the turn passes on.
        free.reset();
        free.setPlayers(black, white);
        // The diagonal 4..7 is only four stones, so the status stays 0 and white is to move.
        put(free, 0, 4, 4, 5, 5, 6, 6);
        placeAt(free, 7, 7);
        free.updateBoardState();
        assertEquals(0, free.getStatus());
        assertSame(white, free.getCurrentPlayer());
    }

    @Test
    public void aFullBoardIsADraw() {
        // The stone of turn 224 is the 225th on the 15 by 15 grid. The opening board needs 226.
        // Turns 0 to 5 place six stones, turn 6 takes one away and places none, and turns 7 to 226
        // place 220, which again makes 225.
        free.turn = 224;
        placeAt(free, 0, 0);
        free.updateBoardState();
        // Status 9 is the draw.
        assertEquals(9, free.getStatus());
        opening.turn = 226;
        placeAt(opening, 0, 0);
        opening.updateBoardState();
        assertEquals(9, opening.getStatus());
    }

    @Test
    public void saveStateAndRestoreStateRoundTripOnBothBoards() {
        opening.turn = 9;
        opening.cursorX = 3;
        opening.cursorY = 11;
        // Setting the current player directly checks that white survives the round trip, since
        // setPlayers before the restore leaves black to move.
        opening.currentPlayer = white;
        int[] saved = opening.saveState();
        opening.reset();
        opening.setPlayers(black, white);
        opening.restoreState(saved);
        assertArrayEquals(saved, opening.saveState());
        assertSame(white, opening.getCurrentPlayer());

        free.turn = 5;
        free.cursorX = 13;
        free.currentPlayer = white;
        saved = free.saveState();
        free.reset();
        free.setPlayers(black, white);
        free.restoreState(saved);
        assertArrayEquals(saved, free.saveState());
        assertSame(white, free.getCurrentPlayer());
    }
}
