/*
 * Lets the controller set and read the computer's level and give it a board.
 */
package unnamed;

/**
 * The computer opponent as GameController sets it up and saves it.
 */
public interface ComputerStrategy {
    void setLevel(int level);

    int getLevel();

    void setBoard(BaseScreen board);
}
