/*
 * Turns off the opening script, so every move is a full-board search from the first one.
 */
package unnamed;

/**
 * The computer on ComputerBoardState's board, where play is free from the first stone.
 */
public class RemotePlayer extends ComputerPlayer {
    protected int[] scriptedMove() {
        return null;
    }
}
