/*
 * Exercises the menus through key presses on the emulated phone. Each test starts from
 * Phone.firstStart, walks the lists, and checks the soft-key labels, GameData's loaded strings and
 * settings, and the orange menu rows read from the painted screen. Settings are checked after
 * Phone.start, which resets GameData's fields, so the values found must come from the record
 * store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.DOWN;
import static unnamed.Phone.FIRE;
import static unnamed.Phone.UP;
import static unnamed.Phone.press;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/**
 * The menu jobs, each from a start of the MIDlet. After the first run's language the main menu's
 * cursor is on item 1.
 */
public class MenuJobsTest {
    /**
     * The colour of the lists' rows.
     */
    private static final int orange = 0xFF9A35;

    // The lists' rows are orange and 30 pixels apart. Only the main menu's start at x 20 and have a
    // third row, at y 80; the settings list's start at (40, 60).
    private static boolean showsMainMenu() {
        // The region is x 0 to 39 and y 80 to 99, where only the main menu has a row.
        return Phone.shows(orange, 0, 80, 40, 20);
    }

    @Test
    public void firstStartOpensTheLanguageListThenTheMainMenu() throws Exception {
        Phone.firstStart();
        // Before a language is chosen the canvas offers only Select, and no main menu is drawn.
        assertEquals("[Select]", Phone.commands());
        assertFalse(showsMainMenu());
        press(FIRE);
        assertTrue(Phone.commands().contains("[Back]"));
        assertTrue(showsMainMenu());
        // The second start skips the language list and opens the main menu at once.
        Phone.start();
        assertTrue(Phone.commands().contains("[Back]"));
        assertTrue(showsMainMenu());
    }

    @Test
    public void languageChangesTheMenuAndTheCommands() throws Exception {
        Phone.firstStart();
        press(FIRE, DOWN, DOWN, DOWN, FIRE, FIRE, DOWN, FIRE);
        // GameData.strings is reloaded in the chosen language, and the commands use it too.
        assertEquals("Fortsetzen", GameData.strings[0]);
        assertEquals("Einstellungen", GameData.strings[4]);
        assertTrue(Phone.commands().contains("[Zurück]"));
        assertTrue(Phone.commands().contains("[Wählen]"));
    }

    @Test
    public void soundAndVibrationOffAreKeptAndSilenceTheGame() throws Exception {
        Phone.firstStart();
        // Settings > Sound > Off, then Vibration > Off.
        press(FIRE, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE);
        Phone.start();
        // Phone.start set both fields to 0, so these 1 values were read back from the store.
        assertEquals(1, GameData.soundSetting);
        assertEquals(1, GameData.scoreSetting);
        int tones = ToneCounter.tones;
        int vibrations = Phone.vibrations;
        // Rules > Free play, then two players; black wins.
        press(DOWN, DOWN, FIRE, DOWN, FIRE, UP, FIRE);
        BoardJobsTest.blackFiveOnTheFreeBoard();
        assertEquals(tones, ToneCounter.tones);
        assertEquals(vibrations, Phone.vibrations);
    }

    @Test
    public void theRuleSetIsKeptAndDecidesTheBoard() throws Exception {
        Phone.firstStart();
        press(FIRE, DOWN, DOWN, FIRE, DOWN, FIRE);
        Phone.start();
        // Phone.start reset currentMode to 0, so 1 came from the store.
        assertEquals(1, GameData.currentMode);
        press(DOWN, FIRE);
        // The free board's cells start at x 8, so (2,100) falls in its left margin.
        assertEquals(0xa0b478, Phone.pixel(2, 100));
    }

    @Test
    public void helpOpensAndBackReturnsToTheMainMenu() throws Exception {
        Phone.firstStart();
        press(FIRE, DOWN, DOWN, DOWN, DOWN, FIRE);
        // The Form is polled for rather than checked at once, as MIDP may show a new screen after
        // setCurrent returns.
        Phone.waitUntil(() -> Phone.current() instanceof Form);
        assertEquals("Help", Phone.current().getTitle());
        Phone.back();
        Phone.waitUntil(() -> Phone.current() instanceof GameCanvasScreen);
        assertTrue(Phone.commands().contains("[Back]"));
        assertTrue(Phone.commands().contains("[Select]"));
        assertTrue(showsMainMenu());
    }

    @Test
    public void backGoesUpOneListAndExitKeepsTheSettings() throws Exception {
        Phone.firstStart();
        // Settings > Sound > Off returns to the settings list; then the sound list again.
        press(FIRE, DOWN, DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, FIRE, FIRE);
        // The settings list's rows fall at y 60, 90 and 120. The shorter list shown now has none
        // at y 120, but the settings list after Back does.
        assertFalse(Phone.shows(orange, 40, 120, 200, 20));
        Phone.back();
        assertTrue(Phone.shows(orange, 40, 120, 200, 20));
        Phone.back();
        assertTrue(showsMainMenu());
        Phone.back();
        // Back on the main menu ends the MIDlet.
        assertTrue(Phone.ended());
        Phone.start();
        assertEquals(1, GameData.soundSetting);
        // After the restart the cursor starts on item 1, so five DOWNs reach the item that ends
        // the MIDlet.
        press(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertTrue(Phone.ended());
    }
}
