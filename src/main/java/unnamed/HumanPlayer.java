/*
 * A side played from the keys, made with type 0.
 */
package unnamed;

/**
 * A person at the keys; MainMenu moves the cursor and places the stone.
 */
public class HumanPlayer extends Player {
    public HumanPlayer() {
        super(0);
    }
}
