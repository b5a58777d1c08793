/*
 * Holds constant lookup data built once at class load: two-element int arrays for offsets, sizes
 * and positions, grouped by reference into two- and three-level tables, plus LCDUI fonts. Screens
 * read these fields directly; BoardGame takes boardOriginPrimary, v16_126, boardAnimFrames and
 * smallFont2, and MenuScreen2 takes plainFont and the three text origins. final fixes only the
 * references, so writing into a shared pair array changes every table that holds it.
 */
package unnamed;

import javax.microedition.lcdui.Font;

// Sprite sheet offsets, text origins and fonts shared by the screens.
public class Layout {
    public static final int[] zeroPair = new int[]{0, 0};

    public static final int[] v32 = new int[]{32, 0};
    public static final int[] v16 = new int[]{16, 0};

    public static final int[] v48 = new int[]{48, 0};
    public static final int[] v64 = new int[]{64, 0};
    public static final int[] v80 = new int[]{80, 0};
    public static final int[] v96 = new int[]{96, 0};
    public static final int[] v112 = new int[]{112, 0};

    /**
     * Indexed [row][frame]; every pair sits at y 0 with x a multiple of 16, the first row holding
     * x 0 to 48 and the second 64 to 112, not in x order.
     */
    public static final int[][][] boardAnimFrames = new int[][][]{
            {v32, zeroPair, v16, v48},
            {v96, v64, v80, v112}
    };

    public static final int[] p0_16 = new int[]{0, 16};
    public static final int[] p26_16 = new int[]{26, 16};
    public static final int[] p58_16 = new int[]{58, 16};
    public static final int[] p84_16 = new int[]{84, 16};

    /**
     * positionTableA reuses p0_16 and p58_16 from the two tables here; the y 64 set below repeats
     * this shape.
     */
    public static final int[][] sideZeroOffsetsA = new int[][]{p26_16, p0_16};
    public static final int[][] sideZeroOffsetsB = new int[][]{p58_16, p84_16};
    public static final int[][] positionTableA = new int[][]{p0_16, p58_16};

    public static final int[] p0_48 = new int[]{0, 48};
    public static final int[] p14_48 = new int[]{14, 48};
    public static final int[] p28_48 = new int[]{28, 48};
    public static final int[] p42_48 = new int[]{42, 48};
    public static final int[] p56_48 = new int[]{56, 48};
    public static final int[] p70_48 = new int[]{70, 48};
    public static final int[] p84_48 = new int[]{84, 48};
    public static final int[] p98_48 = new int[]{98, 48};

    /**
     * Same [row][frame] shape and order as boardAnimFrames, with pairs 14 apart in x at y 48.
     */
    public static final int[][][] splashLetterFrames = new int[][][]{
            {p28_48, p0_48, p14_48, p42_48},
            {p84_48, p56_48, p70_48, p98_48}
    };

    public static final int[] p0_64 = new int[]{0, 64};
    public static final int[] p26_64 = new int[]{26, 64};
    public static final int[] p58_64 = new int[]{58, 64};
    public static final int[] p84_64 = new int[]{84, 64};

    public static final int[][] sideOneOffsetsA = new int[][]{p26_64, p0_64};
    public static final int[][] sideOneOffsetsB = new int[][]{p58_64, p84_64};
    public static final int[][] positionTableB = new int[][]{p0_64, p58_64};

    public static final int[] v0_126 = new int[]{0, 126};
    public static final int[] v16_126 = new int[]{16, 126};

    public static final int[] offsetTableA = new int[]{0, 96};
    public static final int[] offsetTableB = new int[]{36, 96};

    public static final int[] iconSize = new int[]{26, 26};
    public static final int[] p32_32 = new int[]{32, 32};

    /**
     * The two tables hold the same two sizes in swapped order.
     */
    public static final int[][] boxSizeA = new int[][]{p32_32, iconSize};
    public static final int[][] boxSizeB = new int[][]{iconSize, p32_32};

    public static final int[] numberCellOn = new int[]{75, 123};
    public static final int[] numberCellOff = new int[]{75, 121};

    public static final int[] p132_123 = new int[]{132, 123};
    public static final int[] p131_121 = new int[]{131, 121};

    public static final int[][] boxPosA = new int[][]{numberCellOff, numberCellOn};
    public static final int[][] boxPosB = new int[][]{p132_123, p131_121};

    public static final int[] okIconOffset = new int[]{72, 96};
    public static final int[] cancelIconOffset = new int[]{98, 96};

    /**
     * BoardGame uses this as boardOffsets; boardOriginSecondary is 8 right and 1 smaller in y.
     */
    public static final int[] boardOriginPrimary = new int[]{0, 49};

    public static final int[] boardOriginSecondary = new int[]{8, 48};

    public static final int[] messageY = new int[]{40, 70};

    public static final int[] iconPos = new int[]{176, 0};

    public static final int[] loadingPos = new int[]{103, 115};

    public static final int[] winTextPos = new int[]{68, 153};
    public static final int[] loseTextPos = new int[]{55, 155};

    /**
     * All five fonts below are identical.
     */
    public static final Font fontSmallA = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final Font smallFont2 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final Font fontMessage = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final Font fontNotice = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final Font fontResult = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * Unlike the fonts above, this one uses the system face; MenuScreen2 draws its lists with it.
     */
    public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /**
     * MenuScreen2 puts the main menu at this origin, the mode 1 and mode 2 lists at textOriginGrid
     * and the mode 3 list at textOriginBoard.
     */
    public static final int[] textOriginPlain = new int[]{20, 20};

    public static final int[] textOriginGrid = new int[]{40, 60};

    public static final int[] textOriginBoard = new int[]{40, 102};
}
