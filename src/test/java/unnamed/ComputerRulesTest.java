/*
 * Checks the computer's choices at each of the four levels. For every level it builds fresh boards
 * with BoardRulesTest.newBoards and writes cells directly. It then asks the player for getMove,
 * which returns an {x, y} pair without placing anything.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The computer's rules, at every level.
 */
public class ComputerRulesTest {
    private final Player human = new HumanPlayer();

    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    /**
     * cells holds x, y pairs; true when move equals any of them.
     */
    private static boolean isOneOf(int[] move, int... cells) {
        for (int i = 0; i < cells.length; i += 2) {
            if (move[0] == cells[i] && move[1] == cells[i + 1]) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void takesItsFiveAndBlocksTheOpponentsFour() {
        // One player object serves every level: setBoard hands it each new board before setLevel.
        RemotePlayer computer = new RemotePlayer();
        for (int level = 0; level < 4; level++) {
            // Index 1 is the free board. The computer is the second player, so its stones are 1.
            BaseScreen board = BoardRulesTest.newBoards(human, computer)[1];
            computer.setBoard(board);
            computer.setLevel(level);
            board.turn = 8;
            // Black holds 3..6 on row 5 and white holds 3..6 on row 9. White's own five at (2,9)
            // or (7,9) must come before blocking.
            BoardRulesTest.put(board, 0, 3, 5, 4, 5, 5, 5, 6, 5);
            BoardRulesTest.put(board, 1, 3, 9, 4, 9, 5, 9, 6, 9);
            assertTrue(isOneOf(computer.getMove(), 2, 9, 7, 9));
            // With white's row cleared to -1, only black's four is left, and it must be closed at
            // (2,5) or (7,5).
            BoardRulesTest.put(board, -1, 3, 9, 4, 9, 5, 9, 6, 9);
            assertTrue(isOneOf(computer.getMove(), 2, 5, 7, 5));
        }
    }

    @Test
    public void followsTheOpeningScript() {
        ComputerPlayer computer = new ComputerPlayer();
        for (int level = 0; level < 4; level++) {
            BoardGame board = (BoardGame) BoardRulesTest.newBoards(computer, human)[0];
            computer.setBoard(board);
            computer.setLevel(level);
            // Moving first, the computer takes the centre.
            assertArrayEquals(new int[]{7, 7}, computer.getMove());
            BoardRulesTest.placeAt(board, 7, 7);
            int[] move = computer.getMove();
            // The second stone stays within the 3 by 3 square around (7,7), and the third within
            // the 5 by 5 square; both are placed and accepted with 8.
            assertTrue(move[0] >= 6 && move[0] <= 8 && move[1] >= 6 && move[1] <= 8);
            assertEquals(8, BoardRulesTest.placeAt(board, move[0], move[1]));
            move = computer.getMove();
            assertTrue(move[0] >= 5 && move[0] <= 9 && move[1] >= 5 && move[1] <= 9);
            assertEquals(8, BoardRulesTest.placeAt(board, move[0], move[1]));
            // Of two marked stones the computer keeps the one far from the others.
            board.turn = 4;
            BoardRulesTest.placeAt(board, 1, 13);
            BoardRulesTest.placeAt(board, 10, 10);
            // placeAt alone, with no updateBoardState, makes getSpecialPositions list (1,13)
            // first.
            assertTrue(isOneOf(board.getSpecialPositions()[0], 1, 13));
            assertArrayEquals(new int[]{1, 13}, computer.getMove());
        }
    }

    @Test
    public void neverPlaysAForbiddenMoveAsBlack() {
        ComputerPlayer computer = new ComputerPlayer();
        for (int level = 0; level < 4; level++) {
            BaseScreen board = BoardRulesTest.newBoards(computer, human)[0];
            computer.setBoard(board);
            computer.setLevel(level);
            board.turn = 8;
            // (8,8) would be a double three, the best cell but for the rule.
            BoardRulesTest.put(board, 0, 6, 8, 7, 8, 8, 6, 8, 7);
            int[] move = computer.getMove();
            // The move must also pass evaluateMove for black, 0, with the allowed code 8.
            assertTrue(!isOneOf(move, 8, 8) && board.evaluateMove(move[0], move[1], 0) == 8);
        }
    }
}
