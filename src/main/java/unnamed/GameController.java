/*
 * Runs one game. It picks the board object for the mode, seats the players, moves key handling
 * between menuState, inputCursor and resultState, and paints the board and overlays into the
 * Graphics shared with GameCanvasScreen before each flush. A game begins through startNewGame,
 * startHumanGame or restart, each of which resets the flags before choosing a board. saveGame and
 * loadBoardState must write and read the store in the same order. After each move the board
 * reports a status to endTurn, which either ends the game with a message or hands the turn on, and
 * the boolean flags decide which overlays redraw adds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameController {
    private GameCanvasScreen gameCanvas;


    private Graphics graphics;
    private MainMenu menuState;
    private ResultScreen resultState;
    private CursorInput inputCursor;
    private boolean gameOver;
    /**
     * Set only by selectBoard to openingBoard or freeBoard. Most methods use it, so a game must be
     * started or loaded first.
     */
    private BaseScreen currentBoard;
    private ComputerBoardState freeBoard;
    private BoardGame openingBoard;
    private int[] cursorPos;
    private int activeSide;
    private Player[] players;
    private Player currentPlayer;
    /**
     * Row of positionTable that drawTurnIcon shows. It is taken from the board's player turn, or
     * is 0 while the swap prompt is shown.
     */
    private int animFrame;
    /**
     * Set to 1 when a non-human player takes part, 2 for two humans and -1 by reset. onGameOver
     * chooses its message by it.
     */
    private int phase;
    private boolean paused = false;
    private boolean showingNotice = false;
    private boolean showingResult = false;
    private boolean showingWarning = false;
    private boolean humanChooses = false;
    private boolean computerSwaps = false;
    private boolean messageFlag = false;
    /**
     * Set when a game starts or resumes and cleared by a successful save, so a second saveGame
     * without a resume returns false.
     */
    private boolean saveReady = false;
    private boolean dirty = false;
    private int boardMode;
    private String notice;
    private int[][] positionTable;
    private int[] offsetTable;
    private String message;

    public GameController(GameCanvasScreen gameCanvas, Graphics graphics) {
        this.gameCanvas = gameCanvas;
        this.graphics = graphics;
        menuState = new MainMenu(this);
        resultState = new ResultScreen(this);
        inputCursor = new CursorInput(this);
        freeBoard = new ComputerBoardState(this, inputCursor);
        openingBoard = new BoardGame(this, inputCursor);
        // Slots 0 and 1 are humans. Slot 2 is the opponent when boardMode is 0 and slot 3
        // otherwise, and both are cast to ComputerStrategy.
        players = new Player[4];
        players[0] = new HumanPlayer();
        players[1] = new HumanPlayer();
        players[2] = new ComputerPlayer();
        players[3] = new RemotePlayer();
        cursorPos = new int[2];
    }

    /**
     * Leaves boardMode, players and currentBoard as they are. Callers choose the board afterwards.
     */
    private void reset() {
        animFrame = -1;
        phase = -1;
        activeSide = 0;
        gameOver = false;
        showingNotice = false;
        showingWarning = false;
        paused = false;
        showingResult = false;
        humanChooses = false;
        computerSwaps = false;
        messageFlag = false;
        openingBoard.reset();
        freeBoard.reset();
        dirty = true;
    }

    public void release() {
        menuState = null;
        resultState = null;
        inputCursor = null;
        openingBoard.release();
        freeBoard.release();
        currentBoard = null;
        openingBoard = null;
        freeBoard = null;
        cursorPos = null;
        offsetTable = null;
        positionTable = null;
        players[0].release();
        players[1].release();
        players[2].release();
        players[3].release();
        players = null;
        currentPlayer = null;
    }

    public void restart() {
        // Reset must come first. loadBoardState sets phase to 2 only when it is not 1, which
        // relies on the -1 left by reset.
        reset();
        loadBoardState();
    }

    public void resume() {
        GameData.openStore("fsgame.dat");
        // While the swap prompt is up, keys go to resultState; otherwise showCurrentScreen picks
        // the target.
        if (showingResult) {
            gameCanvas.setKeyTarget(resultState);
        } else {
            showCurrentScreen();
        }
        redraw();
        saveReady = true;
        dirty = true;
    }

    public int getBoardMode() {
        return boardMode;
    }

    public void loadBoardState() {
        // Reads must follow saveGame's write order: the grid, then the five values, then the
        // board's own state. The five values are first type, second type, level, result flag and
        // boardMode.
        int[][] board = GameData.readSaveGrid();
        int[] moveState = GameData.readSaveInts();
        boardMode = moveState[4];
        // The board is chosen from the saved boardMode before setBoard and createPlayer use
        // currentBoard.
        selectBoard(boardMode);
        currentBoard.setBoard(board);
        Player firstPlayer = createPlayer(moveState[0],
                moveState[2], 0);
        Player secondPlayer = createPlayer(moveState[1],
                moveState[2], 1);
        // createPlayer sets phase to 1 for any non-human player. Two humans leave the -1 from
        // reset, which becomes 2 here.
        if (phase != 1) {
            phase = 2;
        }
        currentBoard.setPlayers(firstPlayer, secondPlayer);
        // A value of 1 means the game was saved with the swap prompt showing. The second player's
        // type then picks the prompt: type 0 gives the human choice, and any other type gives the
        // computer swap.
        if (moveState[3] == 1) {
            showingResult = true;
            if (secondPlayer.getType() == 0) {
                humanChooses = true;
            } else {
                computerSwaps = true;
            }
        } else {
            showingResult = false;
        }
        openingBoard.setPaused(showingResult);
        // The board's own state is read last, matching the last write in saveGame.
        currentBoard.restoreState(GameData.readSaveInts());
        GameData.endLoad();
        inputCursor.setBoard(currentBoard);
        if (showingResult) {
            // animFrame indexes the positionTable rows in drawTurnIcon.
            animFrame = 0;
        } else {
            animFrame = currentBoard.getPlayerTurn();
        }
    }

    /**
     * Type 0 picks the human at the side index. Any other type picks the opponent by boardMode,
     * hands it the level and the board, and sets phase to 1.
     */
    private Player createPlayer(int playerType, int level, int sideIndex) {
        Player player = null;
        if (playerType == 0) {
            player = players[sideIndex];
        } else {
            phase = 1;
            if (boardMode == 0) {
                player = players[2];
            } else {
                player = players[3];
            }
            ((ComputerStrategy) player).setLevel(level);
            ((ComputerStrategy) player).setBoard(currentBoard);
        }
        return player;
    }

    public boolean saveGame() {
        // This is cleared even when nothing is saved, which stops selectCell from placing stones
        // until resume or the next reset.
        dirty = false;
        // Only a game in progress is saved: status 0, not over, and started or resumed since the
        // last save.
        if (saveReady && !gameOver && currentBoard.getStatus() == 0) {
            int[] moveValues = new int[5];
            GameData.beginSave();
            GameData.writeGrid(currentBoard.getBoard());
            moveValues[0] = currentBoard.getFirstPlayerType();
            moveValues[1] = currentBoard.getSecondPlayerType();
            // Level -1 marks a game between two humans. Otherwise the level comes from the
            // opponent slot for this boardMode.
            if (moveValues[0] == 0 && moveValues[1] == 0) {
                moveValues[2] = -1;
            } else if (boardMode == 0) {
                moveValues[2] = ((ComputerStrategy) players[2]).getLevel();
            } else {
                moveValues[2] = ((ComputerStrategy) players[3]).getLevel();
            }
            moveValues[3] = showingResult ? 1 : 0;
            moveValues[4] = boardMode;
            GameData.writeInts(moveValues);
            GameData.writeInts(currentBoard.saveState());
            GameData.closeStore("fsgame.dat");
            saveReady = false;
            return true;
        }
        return false;
    }

    /**
     * level goes to the opponent. firstPlayer 0 seats the human in players[0] first, and any other
     * value seats the opponent first. When called from GameCanvasScreen.makeMove, level is the
     * value given to showBoard and firstPlayer is the board view's selection.
     */
    public void startNewGame(int boardMode, int level, int firstPlayer) {
        this.boardMode = boardMode;
        GameData.openStore("fsgame.dat");
        reset();
        // Set after reset, which leaves phase at -1.
        phase = 1;
        selectBoard(boardMode);
        Player opponent = null;
        if (boardMode == 0) {
            opponent = players[2];
        } else {
            opponent = players[3];
        }
        ((ComputerStrategy) opponent).setBoard(currentBoard);
        ((ComputerStrategy) opponent).setLevel(level);
        Player firstPlayerRef;
        Player secondPlayer;
        if (firstPlayer == 0) {
            firstPlayerRef = players[0];
            secondPlayer = opponent;
        } else {
            firstPlayerRef = opponent;
            secondPlayer = players[0];
        }
        currentBoard.setPlayers(firstPlayerRef, secondPlayer);
        inputCursor.setBoard(currentBoard);
        showCurrentScreen();
        saveReady = true;
        redraw();
    }

    public void startHumanGame(int boardMode) {
        this.boardMode = boardMode;
        // Keys go to menuState, because both players are human.
        gameCanvas.setKeyTarget(menuState);
        GameData.openStore("fsgame.dat");
        reset();
        phase = 2;
        selectBoard(boardMode);
        currentBoard.setPlayers(players[0], players[1]);
        inputCursor.setBoard(currentBoard);
        animFrame = currentBoard.getPlayerTurn();
        saveReady = true;
        redraw();
    }

    private void selectBoard(int boardMode) {
        // boardMode 0 uses openingBoard with table set A. Any other value uses freeBoard with
        // set B.
        if (boardMode == 0) {
            currentBoard = openingBoard;
            positionTable = Layout.positionTableA;
            offsetTable = Layout.offsetTableA;
        } else {
            currentBoard = freeBoard;
            positionTable = Layout.positionTableB;
            offsetTable = Layout.offsetTableB;
        }
    }

    private void showCurrentScreen() {
        // A human to move (type 0) gets the commands and menuState as key target. Any other player
        // hides the commands, sends keys to inputCursor and has the board's cursor copied into it.
        currentPlayer = currentBoard.getCurrentPlayer();
        animFrame = currentBoard.getPlayerTurn();
        redraw();
        if (currentPlayer.getType() == 0) {
            gameCanvas.setCommandVisible(true);
            gameCanvas.setKeyTarget(menuState);
        } else {
            gameCanvas.setCommandVisible(false);
            gameCanvas.setKeyTarget(inputCursor);
            currentBoard.readCursor(cursorPos);
            inputCursor.setCursor(cursorPos);
        }
    }

    public void pauseGame() {
        paused = true;
    }

    public void unpauseGame() {
        paused = false;
    }

    /**
     * Layers are drawn in a fixed order, board, turn icon, then each overlay whose flag is set, so
     * later ones cover earlier ones. Nothing shows until the flush at the end.
     */
    public void redraw() {
        currentBoard.paintBoard(graphics);
        drawTurnIcon();
        if (paused) {
            drawThinkingIcon();
        }
        if (gameOver) {
            drawMessageBox();
        }
        if (showingNotice) {
            drawNoticeText();
        }
        if (showingResult) {
            drawResult();
        }
        if (showingWarning) {
            drawWarning();
        }
        gameCanvas.flushGraphics();
    }

    private void drawTurnIcon() {
        // boardMode shifts the icon: 0 gives a clip at (213,1) inside the white frame at x 212,
        // and 1 gives (214,0).
        if (boardMode == 0) {
            graphics.setClip(212, 0, Layout.iconSize[0] + 2, Layout.iconSize[1] + 2);
            graphics.setColor(0x0fffffff);
            graphics.fillRect(212, 0, Layout.iconSize[0] + 2, Layout.iconSize[1] + 2);
        }
        graphics.setClip(213 + boardMode, 1 - boardMode, Layout.iconSize[0],
                Layout.iconSize[1]);
        graphics.drawImage(Assets.stonesImage, 213 - positionTable[animFrame][0]
                + boardMode, 1 - positionTable[animFrame][1] - boardMode,
                Graphics.TOP | Graphics.LEFT);
    }

    private void drawThinkingIcon() {
        // The thinking icon appears while paused and is cut from the stones image at the
        // offsetTable that selectBoard chose.
        graphics.setClip(Layout.iconPos[0], Layout.iconPos[1],
                36, 30);
        graphics.drawImage(Assets.stonesImage, Layout.iconPos[0]
                        - offsetTable[0], Layout.iconPos[1] - offsetTable[1],
                Graphics.TOP | Graphics.LEFT);
    }

    private void drawMessageBox() {
        graphics.setClip(0, 0,
                240, 320);
        graphics.setFont(Layout.fontMessage);
        // The box width is the text plus a 26-pixel icon and 8 pixels of padding. For a 100-pixel
        // message, width is 134, messageX is 53, the icon sits at 56 and the text is drawn at 85.
        int messageWidth = Layout.fontMessage.stringWidth(message)
                + 26 + 6 + 2;
        int messageX = (240 - messageWidth) / 2;
        int iconX = messageX + 3;
        int textX = iconX + 26 + 2;
        graphics.setColor(0xb5dbff);
        graphics.drawRect(messageX - 1, 281, messageWidth + 1, 33);
        graphics.setColor(0x0000ff);
        graphics.fillRect(messageX, 282, messageWidth, 32);
        graphics.setClip(iconX, 285, 26, 26);
        // messageFlag, set by onGameOver, chooses between the icons at okIconOffset and
        // cancelIconOffset.
        if (messageFlag) {
            graphics.drawImage(Assets.stonesImage,
                    iconX - Layout.okIconOffset[0],
                    285 - Layout.okIconOffset[1],
                    Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(Assets.stonesImage,
                    iconX - Layout.cancelIconOffset[0],
                    285 - Layout.cancelIconOffset[1],
                    Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(0, 0,
                240, 320);
        graphics.setColor(0xffffff);
        graphics.drawString(message, textX + 1, 287,
                Graphics.TOP | Graphics.LEFT);
    }

    private void drawNoticeText() {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xffffff);
        graphics.setFont(Layout.fontNotice);
        graphics.drawString(notice, 120, 150,
                Graphics.HCENTER | Graphics.TOP);
    }

    public void drawResult() {
        graphics.setClip(0, 0, 240, 320);
        graphics.setFont(Layout.fontSmallA);
        // Each string is drawn black first, then in colour one pixel lower and to the right, which
        // leaves a shadow. The option matching activeSide gets the light colour: side 0 lights
        // strings[21] and side 1 lights strings[22].
        if (humanChooses) {
            graphics.setColor(0);
            graphics.drawString(GameData.strings[20],
                    120, Layout.winTextPos[1],
                    Graphics.HCENTER | Graphics.TOP);
            graphics.setColor(0xffffad);
            graphics.drawString(GameData.strings[20],
                    121, Layout.winTextPos[1] + 1,
                    Graphics.HCENTER | Graphics.TOP);
            int leftColor;
            int rightColor;
            if (activeSide == 0) {
                leftColor = 0xffffad;
                rightColor = 0xc46200;
            } else {
                leftColor = 0xc46200;
                rightColor = 0xffffad;
            }
            graphics.setColor(0);
            graphics.drawString(GameData.strings[21],
                    115, 175,
                    Graphics.TOP | Graphics.RIGHT);
            graphics.setColor(leftColor);
            graphics.drawString(GameData.strings[21],
                    116, 176,
                    Graphics.TOP | Graphics.RIGHT);
            graphics.setColor(0);
            graphics.drawString(GameData.strings[22],
                    125, 175,
                    Graphics.TOP | Graphics.LEFT);
            graphics.setColor(rightColor);
            graphics.drawString(GameData.strings[22],
                    126, 176,
                    Graphics.TOP | Graphics.LEFT);
        } else if (computerSwaps) {
            graphics.setColor(0);
            graphics.drawString(GameData.strings[19],
                    120, Layout.loseTextPos[1],
                    Graphics.HCENTER | Graphics.TOP);
            graphics.setColor(0xffffad);
            graphics.drawString(GameData.strings[19],
                    121, Layout.loseTextPos[1] + 1,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void drawWarning() {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0xffffff);
        graphics.setFont(Layout.fontResult);
        graphics.drawString(GameData.strings[24],
                120, 150,
                Graphics.HCENTER | Graphics.TOP);
    }

    private void onGameOver(int result) {
        // result 9: the board is full
        if (result == 9) {
            message = GameData.strings[29];
            messageFlag = true;
            return;
        }
        Player winner = currentBoard.getWinner();
        int winnerId = winner.getStone();
        int winnerSide = winner.getType();
        // With a non-human in play, a type 1 winner gets strings[26] and messageFlag stays false,
        // while a type 0 winner vibrates and gets strings[25]. With two humans, the winning stone
        // picks the message: stone 0 gives strings[27] and any other gives strings[28].
        if (phase == 1) {
            if (winnerSide == 1) {
                message = GameData.strings[26];
            } else if (winnerSide == 0) {
                gameCanvas.vibrate(1000);
                message = GameData.strings[25];
                messageFlag = true;
            }
        } else if (phase == 2) {
            messageFlag = true;
            gameCanvas.vibrate(1000);
            if (winnerId == 0) {
                message = GameData.strings[27];
            } else {
                message = GameData.strings[28];
            }
        }
    }

    public void showSaveScreen() {
        gameCanvas.setCommandVisible(true);
        gameCanvas.setKeyTarget(menuState);
        GameData.openStore("fsgame.dat");
    }

    public void enterSaveMode() {
        gameCanvas.setCommandVisible(true);
        gameCanvas.setKeyTarget(menuState);
        gameOver = true;
        redraw();
    }

    public void endTurn() {
        // Status 1 is a win, 2 to 4 a forbidden move and 9 a full board. Anything else continues
        // the game unless it is already over.
        int move = currentBoard.getStatus();
        if (move == 1) {
            gameOver = true;
            inputCursor.onWin();
            onGameOver(move);
        } else if (move == 3 || move == 4 || move == 2) {
            onForbiddenMove(move);
        } else if (move == 9) {
            gameOver = true;
            inputCursor.onBoardFull();
            onGameOver(move);
        } else if (!gameOver) {
            redraw();
            // While the swap prompt is shown, the turn is not handed on.
            if (!showingResult) {
                showCurrentScreen();
            }
        }
    }

    public void pauseGameChoice() {
        showingWarning = false;
        gameCanvas.setCommandVisible(true);
        gameCanvas.setKeyTarget(menuState);
        redraw();
    }

    public void showSaveScreenAgain() {
        gameCanvas.setCommandVisible(true);
        gameCanvas.setKeyTarget(menuState);
        GameData.openStore("fsgame.dat");
    }

    public void handleInput() {
        selectCell();
    }

    public int[] getComputerMove() {
        return currentPlayer.getMove();
    }

    public boolean hasSavedGame() {
        return GameData.hasSave();
    }

    /**
     * currentBoard must be openingBoard here, because the cast fails for the free board.
     */
    public void onSwapChoice(int choice) {
        // Choice 0 confirms on the opening board, and any other choice only closes the prompt.
        if (choice == 0) {
            openingBoard.confirmChoice();
        }
        showingResult = false;
        ((BoardGame) currentBoard).setPaused(showingResult);
        showCurrentScreen();
    }

    /**
     * The same cast rule applies here.
     */
    public void offerSwap(Player thisPlayer) {
        gameCanvas.setCommandVisible(false);
        showingResult = true;
        gameCanvas.setKeyTarget(resultState);
        // A type 1 player in state 0 starts resultState and shows the computer swap text. A type 1
        // player in any other state clears the prompt at once, so the board is not paused. Any
        // other type gets the human choice prompt.
        if (thisPlayer.getType() == 1) {
            if (thisPlayer.getState() == 0) {
                resultState.start();
                computerSwaps = true;
            } else {
                computerSwaps = false;
                showingResult = false;
            }
        } else {
            humanChooses = true;
        }
        ((BoardGame) currentBoard).setPaused(showingResult);
        redraw();
    }

    public void setActiveSide(int side) {
        // Values other than 0 and 1 leave activeSide as it was.
        if (side == 0) {
            activeSide = 0;
        } else if (side == 1) {
            activeSide = 1;
        }
    }

    public void moveDown() {
        // The cursor moves only while the game is running, but the screen is redrawn either way.
        if (!gameOver) {
            currentBoard.cursorDown();
        }
        redraw();
    }

    public void moveLeft() {
        if (!gameOver) {
            currentBoard.cursorLeft();
        }
        redraw();
    }

    public void moveRight() {
        if (!gameOver) {
            currentBoard.cursorRight();
        }
        redraw();
    }

    public void moveUp() {
        if (!gameOver) {
            currentBoard.cursorUp();
        }
        redraw();
    }

    public void selectCell() {
        // Once the game is over, selecting returns to the settings screen through onMenuSelect(0).
        if (gameOver) {
            gameCanvas.onMenuSelect(0);
            return;
        }
        gameCanvas.setKeyTarget(inputCursor);
        // This check comes after the key target change, so a cleared flag still leaves keys with
        // inputCursor.
        if (!dirty) {
            return;
        }
        int status = currentBoard.placeStone();
        // Status 8 means the stone was placed and the board carries on. Status 5 shows the warning
        // and hides the commands. Any other refusal, such as 7 for an occupied cell on the free
        // board, gives keys back to menuState and repaints.
        if (status == 5) {
            showingWarning = true;
            gameCanvas.setCommandVisible(false);
            inputCursor.onBlocked();
        } else if (status != 8) {
            gameCanvas.setKeyTarget(menuState);
            redraw();
        }
    }

    private void onForbiddenMove(int result) {
        switch (result) {
            case 2:
                notice = GameData.strings[32];
                break;
            case 3:
                notice = GameData.strings[30];
                break;
            case 4:
                notice = GameData.strings[31];
                break;
            default:
                break;
        }
        // Each forbidden status shows the notice and also sets the end message through onGameOver,
        // which reads the board's winner because the status is not 9.
        showingNotice = true;
        inputCursor.onGameEnd();
        onGameOver(result);
    }
}
