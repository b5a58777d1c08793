/*
 * Plays whole games through simulated key presses and checks what the screen shows and how many
 * tones and vibrations fire. One game on the scripted opening board ends with black losing to a
 * double three, and one on the free board ends with black winning by five.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.RIGHT;
import static unnamed.Phone.UP;
import static unnamed.Phone.place;
import static unnamed.Phone.press;

import org.junit.Test;

/**
 * Two players on one phone, on each board.
 */
public class BoardJobsTest {
    // A notice or warning is white text across y 150; the board has no white.
    private static boolean showsNotice() {
        // The strip is 240 wide and 20 tall from y 150, so any white pixel there counts as a shown
        // message.
        return Phone.shows(0xffffff, 0, 150, 240, 20);
    }

    @Test
    public void openingBoardFollowsTheScriptAndBlackLosesOnADoubleThree() throws Exception {
        Phone.firstStart();
        press(FIRE, DOWN, FIRE);
        // Taken as a baseline, so only the vibrations of this game are checked.
        int vibrations = Phone.vibrations;
        // Turn 0 is refused beside the centre: a warning, and no stone.
        press(RIGHT, FIRE);
        assertTrue(showsNotice());
        Phone.waitUntil(() -> !showsNotice());
        // Column 8 is where RIGHT left the cursor.
        Phone.cursorX = 8;
        place(7, 7);
        assertEquals(1, Phone.count(Phone.stones(0)));
        // Turns 1 to 3 follow: white (6,6), black (8,6), white (0,0).
        place(6, 6);
        place(8, 6);
        place(0, 0);
        // Two marked stones, then the message to pick one.
        place(12, 12);
        place(7, 8);
        assertTrue(Phone.shows(0xffffad, 0, 5, 240, 20));
        // The keys jump from one marked stone to the other and back; fire keeps (7,8).
        press(UP, UP);
        place(7, 8);
        boolean[][] stones = Phone.stones(0);
        assertFalse(stones[12][12]);
        assertTrue(stones[7][8]);
        // The five stones left are (7,7), (6,6), (8,6), (0,0) and (7,8): the opening's first four
        // plus the kept mark.
        assertEquals(5, Phone.count(stones));
        // White far away, black builds two threes that cross at (8,8).
        place(0, 2);
        place(6, 8);
        place(0, 4);
        place(8, 7);
        place(0, 6);
        // At (8,8), column 8 holds (8,6), (8,7) and (8,8), and row 8 holds (6,8), (7,8) and (8,8).
        place(8, 8);
        Phone.waitUntil(() -> Phone.showsMessage(28));
        assertTrue(showsNotice());
        // The loss adds exactly one vibration.
        assertEquals(vibrations + 1, Phone.vibrations);
    }

    /**
     * On the free board, black puts five in a row on row 7 while white answers on row 8.
     */
    static void blackFiveOnTheFreeBoard() {
        for (int x = 7; x > 3; x--) {
            place(x, 7);
            // White answers each black stone one row below, so when (3,7) completes black's five,
            // white holds only four, columns 4 to 7 of row 8.
            place(x, 8);
        }
        place(3, 7);
        Phone.waitUntil(() -> Phone.showsMessage(27));
    }

    @Test
    public void freeBoardAlternatesAndFiveWins() throws Exception {
        Phone.firstStart();
        // Rules > Free play, then two players.
        press(FIRE, DOWN, DOWN, FIRE, DOWN, FIRE, UP, FIRE);
        int tones = ToneCounter.tones;
        int vibrations = Phone.vibrations;
        // The window minimised and restored: the game plays on.
        Phone.pauseAndResume();
        blackFiveOnTheFreeBoard();
        // Nine stones, five black and four white, with one tone for each placement.
        assertEquals(9, Phone.count(Phone.stones(1)));
        assertEquals(tones + 9, ToneCounter.tones);
        assertEquals(vibrations + 1, Phone.vibrations);
        // Fire after the end returns to the main menu.
        press(FIRE);
        assertTrue(Phone.commands().contains("[Select]"));
    }
}
