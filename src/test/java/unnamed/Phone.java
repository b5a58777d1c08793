/*
 * Runs FSMidlet inside MicroEmulator's headless runner in the test JVM and stands in for a user.
 * start and firstStart boot or restart the MIDlet, press and command send keys and soft-key
 * commands to the current canvas, and screen paints that canvas into an image so stones, shows and
 * showsMessage can read pixels. place and waitForHuman keep their own copy of the board cursor and
 * of the stones seen so far, so a sequence of moves can be key-pressed without reading the cursor
 * back. waitUntil polls every condition with a timeout.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import com.sonyericsson.app.game.fivestones.FSMidlet;

/**
 * The phone of the tests: FSMidlet in MicroEmulator's headless runner in this JVM. It presses the
 * canvas's keys and commands and reads what the screen shows and the record stores hold.
 */
final class Phone {
    /**
     * Key codes passed straight to the canvas's keyPressed.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    /**
     * The centre pixel of a cell with a stone or the cursor.
     */
    static final int stoneColour = 0x8c8c8c;
    /**
     * Counted by the proxy device that start installs, and never reset, so tests compare before
     * and after.
     */
    static int vibrations;

    /**
     * A first run: no record stores yet.
     */
    static void firstStart() throws Exception {
        // The emulator must be running before RecordStore can list or delete stores.
        if (MIDletBridge.getMicroEmulator() == null) {
            start();
        }
        // The stores are deleted while the MIDlet is stopped, then it starts with none.
        stop();
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            RecordStore.deleteRecordStore(stores[i]);
        }
        start();
    }

    /**
     * Starts the MIDlet with GameData's settings as a new JVM has them.
     */
    static void start() {
        stop();
        // A restart in the same JVM keeps these static fields, so they are set back to new-JVM
        // values. Any setting seen later must then have been loaded from the record store.
        GameData.language = 0;
        GameData.soundSetting = 0;
        GameData.scoreSetting = 0;
        GameData.currentMode = 0;
        // The tracked cursor returns to the centre, where a new game starts it.
        cursorX = 7;
        cursorY = 7;
        seen = new boolean[15][15];
        if (MIDletBridge.getMicroEmulator() == null) {
            // The first start boots the emulator with in-memory record stores and the app on the
            // system class loader.
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                    "--device", "org/microemu/device/large/device.xml", FSMidlet.class.getName()});
            Device device = DeviceFactory.getDevice();
            // Wraps the device so that every call is forwarded unchanged, with vibrate calls
            // counted.
            DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                    new Class<?>[]{Device.class}, (proxy, method, args) -> {
                        if (method.getName().equals("vibrate")) {
                            vibrations++;
                        }
                        return method.invoke(device, args);
                    }));
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        // Ready once the MIDlet runs, its strings are loaded and the canvas is current.
        waitUntil(() -> !ended() && GameData.strings != null && current() instanceof GameCanvasScreen);
    }

    /**
     * Ends the MIDlet as the host does when the phone closes it.
     */
    static void stop() {
        // Destroying is skipped when no FSMidlet is current, so stop can be called repeatedly.
        if (!ended()) {
            ((FSMidlet) MIDletBridge.getCurrentMIDlet()).destroyApp(true);
            MIDletBridge.getCurrentMIDlet().notifyDestroyed();
        }
    }

    /**
     * The window minimised and restored: MicroEmulator calls pauseApp, then startApp.
     */
    static void pauseAndResume() throws Exception {
        MIDletAccess access = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
        access.pauseApp();
        access.startApp();
    }

    static boolean ended() {
        return !(MIDletBridge.getCurrentMIDlet() instanceof FSMidlet);
    }

    static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /**
     * Calls keyPressed on the test thread and returns once it does. The current screen must be the
     * canvas, or the cast throws.
     */
    static void press(int... keys) {
        for (int key : keys) {
            ((GameCanvasScreen) current()).keyPressed(key);
        }
    }

    private static Vector<?> commandList() {
        try {
            // Displayable's command list is read through reflection, and any failure becomes an
            // AssertionError.
            Method method = Displayable.class.getDeclaredMethod("getCommands");
            method.setAccessible(true);
            return (Vector<?>) method.invoke(current());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The labels of the commands the current screen shows.
     */
    static String commands() {
        // Labels are concatenated in list order, for example "[Back][Select]".
        String labels = "";
        for (Object command : commandList()) {
            labels += "[" + ((Command) command).getLabel() + "]";
        }
        return labels;
    }

    /**
     * Presses the command of the current screen that has this label.
     */
    static void command(String label) {
        for (Object command : commandList()) {
            if (((Command) command).getLabel().equals(label)) {
                // Sent through the display access, as a soft-key press is.
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) command, current());
                return;
            }
        }
        throw new AssertionError("no command " + label + " in " + commands());
    }

    static void back() {
        // Back is looked up by its label in the current language, GameData.strings[33].
        command(GameData.strings[33]);
    }

    /**
     * The screen's pixels, as the canvas paints them.
     */
    static int[] screen() {
        // Paints into a 240 by 320 image off screen; masking off the alpha byte leaves 0xRRGGBB
        // values to compare.
        Image image = Image.createImage(240, 320);
        ((GameCanvasScreen) current()).paint(image.getGraphics());
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] &= 0xffffff;
        }
        return pixels;
    }

    static int pixel(int x, int y) {
        return screen()[y * 240 + x];
    }

    /**
     * Whether a part of the screen shows this colour.
     */
    static boolean shows(int colour, int left, int top, int width, int height) {
        // Returns on the first match. The region must lie inside 240 by 320.
        int[] pixels = screen();
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                if (pixels[y * 240 + x] == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Which cells of a board show a stone (or the cursor): BoardGame has 16-pixel cells from
     * (0, 49), ComputerBoardState 14-pixel cells from (8, 48).
     */
    static boolean[][] stones(int mode) {
        int[] pixels = screen();
        boolean[][] stones = new boolean[15][15];
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                // Samples each cell's centre pixel. Cell (7,7) is pixel (120,169) in mode 0 and
                // (113,153) in mode 1.
                int px = mode == 0 ? x * 16 + 8 : 8 + x * 14 + 7;
                int py = mode == 0 ? 49 + y * 16 + 8 : 48 + y * 14 + 7;
                stones[x][y] = pixels[py * 240 + px] == stoneColour;
            }
        }
        return stones;
    }

    static int count(boolean[][] stones) {
        int count = 0;
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                count += stones[x][y] ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * The end of a game shows its message in a blue box at the bottom; its left edge tells which
     * message, as GameController centres the box on the text's width.
     */
    static boolean showsMessage(int string) {
        // For a text 100 pixels wide the box is 134 wide and starts at x 53. The match needs blue
        // at x 53 and non-blue at x 52 on row 312, so messages of other widths fail.
        int width = Layout.fontMessage.stringWidth(GameData.strings[string]) + 34;
        int left = (240 - width) / 2;
        return pixel(left, 312) == 0x0000ff && pixel(left - 1, 312) != 0x0000ff;
    }

    /**
     * The saved game: the grid, then GameController's five values, then the board's own state.
     */
    static Object[] savedGame() {
        // Loads the store before asking whether it holds a save, reads the three parts in save
        // order, then ends the load.
        GameData.readStore("fsgame.dat");
        if (!GameData.hasSave()) {
            return null;
        }
        Object[] game = new Object[]{GameData.readSaveGrid(), GameData.readSaveInts(), GameData.readSaveInts()};
        GameData.endLoad();
        return game;
    }

    // Where the board's cursor is, as the tests follow it; a new game starts it at the centre.
    static int cursorX = 7;
    static int cursorY = 7;
    // The stones as the tests last saw them, with the human's own placed since.
    static boolean[][] seen;

    /**
     * Moves the cursor to (x, y), places a stone and gives the turn time to finish.
     */
    static void place(int x, int y) {
        // Moves one cell per key press, which assumes the board's cursor is where cursorX and
        // cursorY say.
        for (; cursorX != x; cursorX += Integer.signum(x - cursorX)) {
            press(x > cursorX ? RIGHT : LEFT);
        }
        for (; cursorY != y; cursorY += Integer.signum(y - cursorY)) {
            press(y > cursorY ? DOWN : UP);
        }
        press(FIRE);
        // The human's own stone is recorded so that waitForHuman does not take it for the
        // computer's.
        seen[x][y] = true;
        pause(300);
    }

    /**
     * Waits for the computer's move, until the human's turn (Back is back) with this many stones;
     * the cursor is then on the computer's stone.
     */
    static boolean[][] waitForHuman(int mode, int stones) {
        // After a match, the cursor is moved to a stone shown now but not in seen. With several
        // new stones, the last one scanned wins.
        waitUntil(() -> commands().contains("[Back]") && count(stones(mode)) == stones);
        boolean[][] after = stones(mode);
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                if (after[x][y] && !seen[x][y]) {
                    cursorX = x;
                    cursorY = y;
                }
            }
        }
        seen = after;
        return after;
    }

    /**
     * A human who plays apart from everything: the first free cell of a sparse grid of corners,
     * where its stones never make a line.
     */
    static void placeApart(boolean[][] stones) {
        // 16 cells, 3 or 8 apart, tried as (0,0), (0,3), (0,11) and so on. When all are taken
        // nothing is placed.
        int[] lines = {0, 3, 11, 14};
        for (int x : lines) {
            for (int y : lines) {
                if (!stones[x][y]) {
                    place(x, y);
                    return;
                }
            }
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        // Polls every 20 ms and fails with "timed out" after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(20);
        }
    }

    private Phone() {
    }
}
