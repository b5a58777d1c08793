/*
 * Loads the game's PNG pictures from the jar into static fields that the drawing code reads. The
 * stone sheet is loaded once by load, the menu and background per rule set by loadBoard, and the
 * board by its own call; release drops them all.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The pictures. The art is missing, so each file under src/main/resources is a blank placeholder
 * of one flat colour, as large as the offsets and screens that use it.
 */
public class Assets {
    // The sprite sheet that every Layout offset points into.
    public static Image stonesImage;
    public static Image boardImage;
    public static Image backgroundImage;
    public static Image menuImage;

    public static void load() {
        stonesImage = image("/stones.png");
    }

    /**
     * The menu pictures of a rule set.
     */
    public static void loadBoard(int mode) {
        // The rule set number is spliced into each name, so mode 1 reads /menu1.png and
        // /back1.png.
        menuImage = image("/menu" + mode + ".png");
        backgroundImage = image("/back" + mode + ".png");
    }

    /**
     * The board of a rule set.
     */
    public static void switchBoard(int mode) {
        boardImage = image("/board" + mode + ".png");
    }

    public static void release() {
        stonesImage = null;
        boardImage = null;
        backgroundImage = null;
        menuImage = null;
    }

    private static Image image(String name) {
        try {
            // An IOException leaves the field null rather than reaching the caller.
            return Image.createImage(name);
        } catch (IOException e) {
            return null;
        }
    }
}
