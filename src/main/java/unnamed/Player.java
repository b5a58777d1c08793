/*
 * Holds a side's type, fixed when the side is made, and its stone colour, given by setActive;
 * subclasses add how moves are chosen.
 */
package unnamed;

/**
 * One side of a game. The stone is 0 for black, which moves first, and 1 for white.
 */
public abstract class Player {
    // 0 is a human and 1 the computer.
    private int type;
    private int stone;

    protected Player(int type) {
        this.type = type;
    }

    public int getStone() {
        return stone;
    }

    public void setActive(int stone) {
        this.stone = stone;
    }

    public int getType() {
        return type;
    }

    /**
     * 0 when a human makes this side's opening choices, 1 when the computer does.
     */
    public int getState() {
        // Returns the same value as getType, so a computer side always makes its own opening
        // choices.
        return type;
    }

    /**
     * The cell {x, y} this side plays now; only the computer chooses one itself.
     */
    public int[] getMove() {
        return null;
    }

    /**
     * Does nothing here; ComputerPlayer overrides it to drop its board.
     */
    public void release() {
    }
}
