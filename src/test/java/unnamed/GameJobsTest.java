/*
 * Plays whole games against the computer through the emulated phone. Tests press keys with
 * Phone.press and Phone.place, read the board back from the painted pixels with Phone.stones (mode
 * 0 is the opening board, 1 the free board), and wait with Phone.waitForHuman for the computer's
 * reply. Each test begins with Phone.firstStart, and later checks read the saved game record that
 * Back writes and that survives Phone.start.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.UP;
import static unnamed.Phone.place;
import static unnamed.Phone.press;

import org.junit.Test;

/**
 * Games against the computer, and a saved game.
 */
public class GameJobsTest {
    // The swap question is drawn in light yellow across y 153.
    private static boolean showsSwapQuestion() {
        // The region is x 0 to 239 and y 150 to 189.
        return Phone.shows(0xffffad, 0, 150, 240, 40);
    }

    /**
     * The human plays apart from the computer's stones until the computer has five.
     */
    private static void loseTo(int mode) {
        // Each round places one stone apart and waits for the count plus two: the human's stone
        // and the computer's reply. It loops until message 26 shows. The computer's win leaves the
        // vibration count unchanged, unlike the human's win in the last test.
        int vibrations = Phone.vibrations;
        while (!Phone.showsMessage(26)) {
            boolean[][] stones = Phone.stones(mode);
            Phone.placeApart(stones);
            Phone.waitForHuman(mode, Phone.count(stones) + 2);
        }
        assertEquals(vibrations, Phone.vibrations);
    }

    @Test
    public void humanFirstOnTheOpeningBoard() throws Exception {
        Phone.firstStart();
        // English; play the computer at level 3; the human moves first.
        press(FIRE, FIRE, DOWN, DOWN, DOWN, FIRE, FIRE);
        place(7, 7);
        place(6, 6);
        place(8, 6);
        // Turn 3 is the computer's; 4 and 5 are the human's marked stones.
        boolean[][] stones = Phone.waitForHuman(0, 4);
        // The human's two marked stones are (1,13) and the strong one below.
        place(1, 13);
        // The other marked stone makes black a three across (8,6) and (7,7).
        int strong = stones[9][5] ? 6 : 9;
        place(strong, 14 - strong);
        // The computer keeps the weaker one, then plays turn 7.
        Phone.waitUntil(() -> !Phone.stones(0)[strong][14 - strong]);
        // Four stones plus two marked, less the removed one, plus turn 7 makes 6.
        stones = Phone.waitForHuman(0, 6);
        assertTrue(stones[1][13]);
        // Back saves the game, and savedGame reads the record back.
        Phone.back();
        Object[] saved = Phone.savedGame();
        assertArrayEquals(new int[]{0, 1, 3, 0, 0}, (int[]) saved[1]);
        assertEquals(8, ((int[]) saved[2])[0]);
    }

    @Test
    public void computerFirstOnTheOpeningBoardAsksTheSwapQuestionAndWins() throws Exception {
        Phone.firstStart();
        press(FIRE, FIRE, FIRE, RIGHT, FIRE);
        Phone.waitUntil(GameJobsTest::showsSwapQuestion);
        boolean[][] stones = Phone.stones(0);
        assertEquals(3, Phone.count(stones));
        assertTrue(stones[7][7]);
        // Counts the stones in the 5 by 5 square around the centre. All three stones lie in it,
        // because the total is also 3.
        int inner = 0;
        for (int x = 5; x <= 9; x++) {
            for (int y = 5; y <= 9; y++) {
                inner += stones[x][y] ? 1 : 0;
            }
        }
        assertEquals(3, inner);
        // The question comes back with the game after a restart.
        Phone.start();
        press(FIRE);
        Phone.waitUntil(GameJobsTest::showsSwapQuestion);
        assertArrayEquals(stones, Phone.stones(0));
        // Yes: the human takes black, and the computer plays white's turn 3.
        Phone.seen = stones;
        press(FIRE);
        stones = Phone.waitForHuman(0, 4);
        // The second call reads the screen again so that it sees the first marked stone.
        Phone.placeApart(stones);
        Phone.placeApart(Phone.stones(0));
        boolean[][] marked = Phone.stones(0);
        // The computer's choice of marked stone changes the board before its turn-7 stone brings
        // the count to 6.
        Phone.waitUntil(() -> !java.util.Arrays.deepEquals(marked, Phone.stones(0)));
        Phone.waitForHuman(0, 6);
        loseTo(0);
    }

    @Test
    public void computerFirstOnTheFreeBoardWins() throws Exception {
        Phone.firstStart();
        // English; Rules > Free play; play the computer at level 1; the computer moves first.
        press(FIRE, DOWN, DOWN, FIRE, DOWN, FIRE, UP, UP, FIRE, DOWN, FIRE, RIGHT, FIRE);
        // The computer's first stone, at the centre.
        boolean[][] stones = Phone.waitForHuman(1, 1);
        assertTrue(stones[7][7]);
        loseTo(1);
    }

    @Test
    public void backSavesAndContinueResumesAlsoAfterARestart() throws Exception {
        Phone.firstStart();
        // English; Rules > Free play; play the computer at level 2; the human moves first.
        press(FIRE, DOWN, DOWN, FIRE, DOWN, FIRE, UP, UP, FIRE, DOWN, DOWN, FIRE, FIRE);
        place(7, 7);
        boolean[][] stones = Phone.waitForHuman(1, 2);
        Phone.back();
        Object[] saved = Phone.savedGame();
        assertArrayEquals(new int[]{0, 1, 2, 0, 1}, (int[]) saved[1]);
        // Continue is the main menu's first item now.
        press(FIRE);
        assertArrayEquals(stones, Phone.stones(1));
        Phone.back();
        // Continuing and backing out again saves an identical game.
        assertTrue(java.util.Arrays.deepEquals(saved, Phone.savedGame()));
        // The saved game, with four black stones added on row 2, resumes after a restart, and the
        // human's fifth wins.
        int[][] grid = (int[][]) saved[0];
        // Writes black stones (0) on (3,2) to (6,2).
        for (int x = 3; x < 7; x++) {
            grid[x][2] = 0;
        }
        int[] state = (int[]) saved[2];
        // Index 1 and 2 of the board's state put the cursor at (7,2), the cell that makes five, so
        // the second FIRE places there.
        state[1] = 7;
        state[2] = 2;
        // The write order matches savedGame's reads: grid, controller values, board state.
        GameData.beginSave();
        GameData.writeGrid(grid);
        GameData.writeInts((int[]) saved[1]);
        GameData.writeInts(state);
        GameData.closeStore("fsgame.dat");
        Phone.start();
        int vibrations = Phone.vibrations;
        press(FIRE);
        assertTrue(Phone.stones(1)[3][2]);
        press(FIRE);
        Phone.waitUntil(() -> Phone.showsMessage(25));
        // The human's win vibrates once, and the finished game leaves no save.
        assertEquals(vibrations + 1, Phone.vibrations);
        assertNull(Phone.savedGame());
    }
}
