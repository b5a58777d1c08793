/*
 * Runs a 15x15 board game on top of BaseScreen, forcing an opening sequence by turn number and
 * checking line patterns through a cell for any stone value other than 1. placeStone checks the
 * cursor cell against the current turn's rule, writes the stone, bumps turn and calls
 * selectCurrentPlayer to pick the next mover. Turns 4 and 5 record two candidate cells in
 * specialPositions; on turn 6 the cursor keys jump between them and placeStone clears the one not
 * chosen. evaluateMove scans four axes with scanLine, tallyPatterns folds each axis into
 * patternTotals, and pickResult maps those totals to a result code.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BoardGame extends BaseScreen {
  
  private boolean showWinMessage;
  /**
   * Scratch counts written by scanLine for one direction: [0] is 2 after two empties in a row, 1
   * when an empty is followed by the edge or an opponent, else 0; [1] gaps crossed; [2] own stones
   * counted across at most one gap; [3] own stones before the first gap.
   */
  private int[] dirCountsA = new int[4];
  private int[] dirCountsB = new int[4];
  private int[] patternTotals = new int[3];
  /**
   * Row 0 holds the {x, y} placed on turn 4 and row 1 the one placed on turn 5;
   * getSpecialPositions returns this same array.
   */
  private int[][] specialPositions = new int[2][2];
  
  private boolean paused;
  
  public BoardGame(GameController controller, CursorInput cursorInput) {

    super(controller, cursorInput);
    
    boardOffsets = Layout.boardOriginPrimary;
    markerOffset = Layout.v16_126;
    cellWidth = 16;
    animFrames = Layout.boardAnimFrames;
    cellHeight = 16;
    cellSize = 16;
  }

  public void release() {
    dirCountsA = null;
    dirCountsB = null;
    patternTotals = null;
    specialPositions = null;
    super.release();
  }

  public void reset() {
    
    super.reset();
    
    showWinMessage = false;
    paused = false;
    GameData.fill(specialPositions, 0);
    
    return;
  }

  /**
   * The layout is base state, then currentPlayer's stone, the four candidate coordinates and the
   * win flag as 1 or 0; with nine slots, saveBaseState must return an offset of 3 or less.
   */
  public int[] saveState() {
    
    int[] data = new int[9];
    
    int offset = saveBaseState(data, 0);
    
    data[offset++] = currentPlayer.getStone();
    data[offset++] = specialPositions[0][0];
    data[offset++] = specialPositions[0][1];
    data[offset++] = specialPositions[1][0];
    data[offset++] = specialPositions[1][1];
    data[offset++] = showWinMessage ? 1 : 0;
    
    return data;
  }

  public void restoreState(int[] data) {
    
    int offset = loadBaseState(data, 0);
    
    int savedPlayerId = data[offset++];
    specialPositions[0][0] = data[offset++];
    specialPositions[0][1] = data[offset++];
    specialPositions[1][0] = data[offset++];
    specialPositions[1][1] = data[offset++];
    
    showWinMessage = data[offset++] == 1;

    // The saved stone picks the player only from turn 3 on; whichever of firstPlayer and
    // secondPlayer has that stone becomes both selected and current.
    if (turn >= 3) {
      if (firstPlayer.getStone() == savedPlayerId) {
        selectedPlayer = firstPlayer;
        currentPlayer = firstPlayer;
      } else {
        selectedPlayer = secondPlayer;
        currentPlayer = secondPlayer;
      }
    }
    
    return;
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
    return;
  }

  public int getPlayerTurn() {

    if (turn == 1) {
      return 1;
    } else if (turn == 2) {
      return 0;
    } else {
      return super.getPlayerTurn();
    }
  }

  public void paintBoard(Graphics g) { 
    
    g.setClip(0, 0, 240, 320);
    
    g.drawImage(Assets.boardImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    
    drawStones(g);
    
    if (!inputLocked && mode == 0 && !paused) {
      drawCursor(g);
    }
    
    if (showWinMessage) {
      drawWinMessage(g);
    }
    
    return;
  }

  private void drawWinMessage(Graphics g) {
    g.setClip(0, 0, 240, 320);
    g.setColor(0xFFFFAD);
    g.setFont(Layout.smallFont2);
    g.drawString(GameData.strings[23], 120, 5, Graphics.HCENTER | Graphics.TOP);
    
    return;
  }

  /**
   * On turn 6 the keys only toggle between the two candidates, and only while selectedPlayer's
   * state is 0; other turns use the base movement.
   */
  public void cursorLeft() {
    
    if (turn != 6) {
      super.cursorLeft();
    } else if (selectedPlayer.getState() == 0) {
      swapSpecialPositions();
    }
  
    return;
  }

  public void cursorUp() {
    
    if (turn != 6) {
      super.cursorUp();
    } else if (selectedPlayer.getState() == 0) {
      swapSpecialPositions();
    }
    
    return;
  }

  public void cursorDown() {
    
    if(turn != 6) {
      super.cursorDown();
    } else if(selectedPlayer.getState() == 0) {
      swapSpecialPositions();
    }
    
    return;
  }

  public void cursorRight() {

    if (turn != 6) {
      super.cursorRight();
    } else if (selectedPlayer.getState() == 0) {
      swapSpecialPositions();
    }
    
    return;
  }
    
  private void swapSpecialPositions() {
    
    if (specialPositions[0][0] == cursorX && specialPositions[0][1] == cursorY) {
      cursorX = specialPositions[1][0];
      cursorY = specialPositions[1][1];
    }
    
    else if (specialPositions[1][0] == cursorX && specialPositions[1][1] == cursorY) {
      cursorX = specialPositions[0][0];
      cursorY = specialPositions[0][1];
    }
    
    return;
  }

  public int[][] getSpecialPositions() {
    
    return specialPositions;
  }

  /**
   * Example: turn 3 gives secondPlayer, turn 5 firstPlayer, and turn 8 with selectedPlayer ==
   * firstPlayer gives secondPlayer; a turn below 0 leaves currentPlayer unchanged.
   */
  private void selectCurrentPlayer() {

    if (turn > 7 && selectedPlayer == secondPlayer) {
      currentPlayer = firstPlayer;
    } else if (turn > 7 && selectedPlayer == firstPlayer) {
      currentPlayer = secondPlayer;
    } else if (turn == 0 || turn == 1 || turn == 2 || turn == 4 || turn == 5) {
      currentPlayer = firstPlayer;
    } else if (turn == 3 || turn == 6 || turn == 7) {
      currentPlayer = secondPlayer;
    }
    
    return;
  }

  public void updateBoardState() {
    
    if (turn == 3) {
      if (firstPlayer.getState() == 1 || secondPlayer.getState() == 1) {
        controller.offerSwap(secondPlayer);
      }
    }

    super.updateBoardState();
    
    return;
  }

  /**
   * Returns 7 for an occupied cell (except on turn 6), 5 when no rule for the current turn accepts
   * the cell, and 8 once a stone is placed and turn advanced; -1 marks an empty cell.
   */
  public int placeStone() {
    
    int boardValue = board[cursorX][cursorY];

    if (boardValue == -1 || turn == 6) {

      if (turn > 7) {
        board[cursorX][cursorY] = selectedPlayer.getStone();

      } else if (turn == 0 && cursorX == 7 && cursorY == 7 || 
        turn == 2 && cursorX >= 5 && cursorX <= 9 && cursorY >= 5 && cursorY <= 9) {

        // Turn 0 accepts only the centre (7, 7) and turn 2 the 5x5 block 5..9; e.g. turn 2 at (5,
        // 9) is placed, while (4, 7) falls through to return 5 with turn unchanged.
        board[cursorX][cursorY] = 0;

      } else if (turn == 1 && cursorX >= 6 && cursorX <= 8 && cursorY >= 6 && cursorY <= 8) {

        board[cursorX][cursorY] = 1;

      } else if (turn == 4) {
        board[cursorX][cursorY] = 0;
        specialPositions[0][0] = cursorX;
        specialPositions[0][1] = cursorY;

      } else if (turn == 5) {
        board[cursorX][cursorY] = 0;
        specialPositions[1][0] = cursorX;
        specialPositions[1][1] = cursorY;

        if (selectedPlayer.getState() == 1 || (firstPlayer.getState() == 0 && secondPlayer.getState() == 0)) {
          showWinMessage = true;
        }

      } else if (turn == 6) {

        // The chosen candidate stays and the other is cleared to -1; if the cursor is on neither,
        // both stay and the turn still advances.
        if (specialPositions[0][0] == cursorX && specialPositions[0][1] == cursorY) {
          board[specialPositions[1][0]][specialPositions[1][1]] = -1;
        } else if (specialPositions[1][0] == cursorX && specialPositions[1][1] == cursorY) {
          board[specialPositions[0][0]][specialPositions[0][1]] = -1;
        }

        showWinMessage = false;
        turn++;
        selectCurrentPlayer();
        inputLocked = false;
        cursor.onStonePlaced();

        return 8;
      } else if (turn == 3 || turn == 7) {
        board[cursorX][cursorY] = 1;
      } else {

        return 5;
      }

      turn++;
      selectCurrentPlayer();
      GameData.playSound(0);
      inputLocked = true;
      cursor.onStonePlaced();

      return 8;
    } else {

      return 7;
    }
  }

  /**
   * The two players trade places, the new secondPlayer gets active flag 1 and the new firstPlayer
   * 0, then the mover is recomputed for the current turn.
   */
  public void confirmChoice() {

    Player temp = secondPlayer;
    secondPlayer = firstPlayer;
    firstPlayer = temp;

    secondPlayer.setActive(1);
    firstPlayer.setActive(0);

    selectCurrentPlayer();
    
    return;
  }

  public int evaluateMove(int row, int col, int targetValue) {

    if (targetValue == 1) {

      return 8;
    }

    GameData.fill(patternTotals, 0);
    GameData.fill(dirCountsA, 0);
    GameData.fill(dirCountsB, 0);

    // (0, ±1) moves the second index, (±1, 0) the first, then the two diagonals; the scratch
    // arrays are cleared between axes because scanLine only sets and increments them.
    scanLine(dirCountsA, 0, -1, row, col, targetValue);
    scanLine(dirCountsB, 0, 1, row, col, targetValue);
    tallyPatterns(dirCountsA, dirCountsB, patternTotals);

    GameData.fill(dirCountsA, 0);
    GameData.fill(dirCountsB, 0);

    scanLine(dirCountsA, -1, 0, row, col, targetValue);
    scanLine(dirCountsB, 1, 0, row, col, targetValue);
    tallyPatterns(dirCountsA, dirCountsB, patternTotals);

    GameData.fill(dirCountsA, 0);
    GameData.fill(dirCountsB, 0);

    scanLine(dirCountsA, 1, -1, row, col, targetValue);
    scanLine(dirCountsB, -1, 1, row, col, targetValue);
    tallyPatterns(dirCountsA, dirCountsB, patternTotals);

    GameData.fill(dirCountsA, 0);
    GameData.fill(dirCountsB, 0);

    scanLine(dirCountsA, -1, -1, row, col, targetValue);
    scanLine(dirCountsB, 1, 1, row, col, targetValue);
    tallyPatterns(dirCountsA, dirCountsB, patternTotals);

    return pickResult(patternTotals);
  }

  // Walks outward from (row, col) along (dx, dy) on the 15x15 board and
  // records the stones of targetValue and the gaps met on the way in counts.
  private void scanLine(int[] counts, int dx, int dy, int row, int col, int targetValue) {

    int x = row;
    int y = col;
    int prev = targetValue;

    while (true) {

      x += dx;
      y += dy;

      if (x < 0 || x > 14 || y < 0 || y > 14) {
        break;
      }

      int cell = board[x][y];

      if (cell == -1) {

        if (prev == -1) {
          counts[0] = 2;

          return;
        }

      } else {

        if (cell != targetValue) {
          // An opponent stone right after a gap leaves one open cell; right after an own stone the
          // end stays closed at 0.
          if (prev == -1) {
            counts[0] = 1;
          }

          return;
        }

        if (prev == -1) {
          counts[1]++;
        }

        if (counts[1] == 2) {
          return;
        }

        if (counts[1] == 0) {
          counts[3]++;
        }

        // Example: cells own, own, empty, own, opponent give counts {0, 1, 3, 2}: two stones
        // before the gap, three in all, closed by the opponent.
        counts[2]++;
      }

      prev = cell;
    }

    if (prev == -1) {
      counts[0] = 1;
    }
    
    return;
  }

  private void tallyPatterns(int[] left, int[] right, int[] totals) {

    // The +1 counts the cell itself. Example: both sides {2, 0, 1, 1} make three stones with open
    // ends, so totals[0] grows once and no four or long line is counted.
    if (((left[0] == 2 && right[0] > 0) || (left[0] > 0 && right[0] == 2)) && left[2] + right[2] + 1 == 3) {

      totals[0]++;

    } else if (left[3] + right[3] + 1 == 3 &&
      ((left[0] == 2 && left[1] == 0 && right[1] > 0) || (right[0] == 2 && right[1] == 0 && left[1] > 0))) {

      totals[0]++;
    }

    // A total of four with at least one open end counts directly; otherwise a four needs a gap on
    // exactly one side, or four contiguous with a gap-free two-empty end and a gap on the other
    // side.
    if ((left[0] <= 0 && right[0] <= 0) || left[2] + right[2] + 1 != 4) {

      if (left[2] + right[2] + 1 == 4 && ((left[1] > 0 && right[1] == 0) || (left[1] == 0 && right[1] > 0))) {

        totals[1]++;

      } else if (left[3] + right[3] + 1 == 4 &&
        ((left[0] == 2 && left[1] == 0 && right[1] > 0) || (right[0] == 2 && right[1] == 0 && left[1] > 0))) {

        totals[1]++;
      }

    } else {
      totals[1]++;
    }

    if (left[3] + right[3] + 1 > 5) {
      totals[2]++;
    }
    
    return;
  }

  private int pickResult(int[] totals) {

    // Checked in order, first match wins: 3 for threes on two or more axes, 4 for fours on two or
    // more axes, 2 for six or more in a row, else 8.
    if (totals[0] > 1) {
      return 3;
    }

    if (totals[1] > 1) {
      return 4;
    }

    if (totals[2] > 0) {
      return 2;
    }

    return 8;
  }

  public boolean isDrawGame() {
    
    if (turn >= 227) {
      return true;
    }
    
    return false;
  }
}
