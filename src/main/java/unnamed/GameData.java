/*
 * Keeps the game's shared settings and text in static fields and moves data between memory and
 * MIDP record stores. A save is built in memory by beginSave, writeGrid and writeInts, and
 * closeStore writes it as a store's only record. A load is readStore, then readSaveGrid and
 * readSaveInts in the order they were written, then endLoad. Every stream or store error is
 * swallowed, so a failure shows only as a missing save, a partly filled grid or a null array.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/**
 * Settings, the string tables and the record stores. One reader and one writer serve both the
 * saved game (fsgame.dat) and the settings (fsmenu.dat).
 */
public class GameData {
    public static String[] strings;
    /**
     * The language names; language is the index of the language in use.
     */
    public static String[] languageNames;
    public static int language;
    // 0 is on for both sound and vibration (scoreSetting).
    public static int soundSetting;
    public static int scoreSetting;
    // The rule set: 0 is BoardGame, 1 is ComputerBoardState.
    public static int currentMode;

    private static ByteArrayOutputStream saveBytes;
    private static DataOutputStream saveData;
    private static DataInputStream loadData;

    public static void fill(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            values[i] = value;
        }
    }

    /**
     * Each row is filled to its own length, so rows of different lengths are covered too.
     */
    public static void fill(int[][] values, int value) {
        for (int i = 0; i < values.length; i++) {
            fill(values[i], value);
        }
    }

    public static void playSound(int sound) {
        // Manager.playTone takes a MIDI note, a duration in milliseconds and a volume from 0 to
        // 100: sound 0 plays note 72 for 120 ms at volume 80. Any media error is dropped, so a
        // phone without tones stays silent.
        if (soundSetting == 0) {
            try {
                Manager.playTone(72 + sound, 120, 80);
            } catch (Exception e) {
            }
        }
    }

    public static void loadLanguages() {
        languageNames = readLines("/languages.txt");
    }

    public static void loadStrings() {
        strings = readLines("/strings" + language + ".txt");
    }

    public static void releaseTables() {
        strings = null;
        languageNames = null;
    }

    /**
     * Drops what readStore loaded, once a game is started from it or instead of it.
     */
    public static void clearState() {
        loadData = null;
    }

    private static String[] readLines(String name) {
        Vector lines = new Vector();
        try {
            // getResourceAsStream gives null for an absent file; the reader then throws, and the
            // catch returns whatever lines were read, possibly none.
            InputStream in = GameData.class.getResourceAsStream(name);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            // Lines end at '\n' and '\r' is dropped, so both line endings give the same lines; a
            // last line with no newline is kept, and a trailing newline adds no empty line.
            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
            if (line.length() > 0) {
                lines.addElement(line.toString());
            }
            reader.close();
        } catch (Exception e) {
        }
        // Vector.copyInto fills the array in insertion order, so line n of the file is table[n].
        String[] table = new String[lines.size()];
        lines.copyInto(table);
        return table;
    }

    // **********************************************************************
    // Record stores
    // **********************************************************************

    /**
     * The game now played replaces the saved one, so the saved one is deleted.
     */
    public static void openStore(String name) {
        try {
            // Deleting a store that doesn't exist throws, and that failure is ignored.
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    public static void beginSave() {
        saveBytes = new ByteArrayOutputStream();
        saveData = new DataOutputStream(saveBytes);
    }

    public static void writeGrid(int[][] grid) {
        try {
            for (int i = 0; i < grid.length; i++) {
                for (int j = 0; j < grid[i].length; j++) {
                    // writeByte keeps the low eight bits and readByte sign-extends them back, so
                    // -1, 0 and 1 all round-trip in one byte; a 15x15 grid costs 225 bytes.
                    saveData.writeByte(grid[i][j]);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void writeInts(int[] values) {
        try {
            // The length goes first so readSaveInts can size its array: {4, 9} is written as the
            // ints 2, 4, 9.
            saveData.writeInt(values.length);
            for (int i = 0; i < values.length; i++) {
                saveData.writeInt(values[i]);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes what beginSave and the writes after it gathered as the only record of the store.
     */
    public static void closeStore(String name) {
        // The store is deleted and made anew, so the record added next is its first, record 1, the
        // one readStore reads.
        openStore(name);
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] bytes = saveBytes.toByteArray();
            store.addRecord(bytes, 0, bytes.length);
            store.closeRecordStore();
        } catch (Exception e) {
        }
        // The buffer is dropped after every attempt, so another write needs beginSave first.
        saveBytes = null;
        saveData = null;
    }

    public static void readStore(String name) {
        // Cleared first, so any failure below leaves hasSave false.
        loadData = null;
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] bytes = store.getRecord(1);
            store.closeRecordStore();
            loadData = new DataInputStream(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
        }
    }

    public static boolean hasSave() {
        return loadData != null;
    }

    public static int[][] readSaveGrid() {
        int[][] grid = new int[15][15];
        try {
            for (int i = 0; i < 15; i++) {
                for (int j = 0; j < 15; j++) {
                    // On a short or missing record, the rest of the grid stays 0.
                    grid[i][j] = loadData.readByte();
                }
            }
        } catch (Exception e) {
        }
        return grid;
    }

    public static int[] readSaveInts() {
        int[] values = null;
        try {
            // A failure before the length is read leaves null; a failure after it leaves a partly
            // filled array.
            values = new int[loadData.readInt()];
            for (int i = 0; i < values.length; i++) {
                values[i] = loadData.readInt();
            }
        } catch (Exception e) {
        }
        return values;
    }

    public static void endLoad() {
        loadData = null;
    }

    /**
     * Leaves the store's data loaded for readSettings, since both go through the same loadData.
     */
    public static boolean exists(String name) {
        readStore(name);
        return hasSave();
    }

    /**
     * Reads the settings from the store that exists just loaded.
     */
    public static int[] readSettings() {
        // endLoad drops the stream, so the settings can be read once per exists call.
        int[] settings = readSaveInts();
        endLoad();
        return settings;
    }

    public static void beginWrite() {
        beginSave();
    }

    public static void writeSettings(int[] settings) {
        writeInts(settings);
    }

    public static void endWrite(String name) {
        closeStore(name);
    }
}
