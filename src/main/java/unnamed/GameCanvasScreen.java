/*
 * Hosts the game on screen with a 240 by 320 off-screen image, whose Graphics it shares with
 * GameController, MenuScreen2 and BoardView, while paint only copies that image. Key events are
 * mapped to game actions and passed to whichever InputTarget was set last. commandAction routes
 * the two soft commands by comparing that target with the known screens. startGame must run before
 * the other methods, because it creates the screens, commands and board view they use. Play moves
 * from the settings screen to the board view, then into the controller through makeMove, restart
 * or loadGame, and pause and resume save the game and carry it on.
 */
package unnamed;

import com.sonyericsson.app.game.fivestones.FSMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameCanvasScreen extends GameCanvas implements CommandListener {
    private FSMidlet midlet;
    private Display display;
    private MenuScreen2 currentScreen;
    private MenuScreen menuScreen;
    private BoardView boardView;
    /**
     * Receives every key except the left soft key. setKeyTarget switches it as screens change, and
     * commandAction compares it by identity.
     */
    private InputTarget keyTarget;
    private Graphics graphics;
    private Image buffer;


    private GameController controller;
    private Command okCommand;
    private Command exitCommand;
    /**
     * Holds the result of loadSettings. When it is true, the back command is not added at start.
     */
    private boolean optionAvailable;
    /**
     * Holds the value given to showBoard, which makeMove later passes to the controller as the
     * level.
     */
    private int cursorIndex;
    /**
     * Holds the board mode whose assets are loaded. It starts at -1, so the first
     * switchBoardIfNeeded always loads.
     */
    private int currentBoard = -1;
    private boolean gamePaused;

    public GameCanvasScreen(FSMidlet midlet, Display display) {
        super(false);
        this.midlet = midlet;
        this.display = display;
        // Drawing goes to the off-screen buffer and appears only after flushGraphics. This one
        // Graphics is shared with the controller and the board view. The buffer is the canvas's
        // own, because MicroEmulator replaces the GameCanvas buffer on each full-screen change.
        buffer = Image.createImage(240, 320);
        this.graphics = buffer.getGraphics();
        controller = new GameController(this, graphics);
    }

    public void startGame() {
        try {
            Assets.load();
            drawLoading();
            try {
                Thread.sleep(0L);
            } catch (InterruptedException e) {
            }
            GameData.loadLanguages();
            currentScreen = new MenuScreen2(this, graphics);
            optionAvailable = currentScreen.loadSettings();
            Assets.loadBoard(GameData.currentMode);
            GameData.loadStrings();
            // The labels come from the loaded strings, so loadStrings must run first.
            // refreshCommands rebuilds them the same way.
            okCommand = new Command(GameData.strings[33], Command.BACK, 1);
            exitCommand = new Command(GameData.strings[34], Command.SCREEN, 1);
            // The back command is offered only when this is not a first run.
            if (!optionAvailable) {
                addCommand(okCommand);
            }
            addCommand(exitCommand);
            menuScreen = new MenuScreen(this);
            boardView = new BoardView(this, graphics);
            setKeyTarget(currentScreen);
            GameData.readStore("fsgame.dat");
            // Focus on the settings screen follows whether a saved game exists.
            currentScreen.setFocused(controller.hasSavedGame());
            currentScreen.repaint();
            setCommandListener(this);
        } catch (Exception e) {
        }
    }

    private void drawLoading() {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0x944952);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setClip(Layout.loadingPos[0], Layout.loadingPos[1],
                36, 30);
        graphics.drawImage(Assets.stonesImage,
                Layout.loadingPos[0] - Layout.offsetTableA[0],
                Layout.loadingPos[1] - Layout.offsetTableA[1],
                Graphics.TOP | Graphics.LEFT);
        flushGraphics();
    }

    // **********************************************************************
    // Overrides of public methods from Canvas
    // **********************************************************************
    public void paint(Graphics g) {
        // Only copies the buffer, because all drawing goes into graphics elsewhere.
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void keyPressed(int keyCode) {
        // In full-screen mode MicroEmulator sends the left soft key (-6) here, not to Back.
        if (keyCode == -6) {
            commandAction(okCommand, this);
        } else if (keyTarget != null) {
            // Targets get game actions, not raw key codes, so they can test LEFT, RIGHT and FIRE
            // directly.
            keyTarget.onKey(getGameAction(keyCode));
        }
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
        if (keyTarget != null) {
            keyTarget.onKeyRepeat(getGameAction(keyCode));
        }
    }

    public void show(Displayable next) {
        display.setCurrent(next);
    }

    /**
     * Action 0 leaves full-screen mode, restores the exit command and gives keys back to the
     * settings screen. Action 2 hides that command and opens the menu screen. Other values only
     * flush.
     */
    public void onMenuSelect(int action) {
        switch (action) {
            case 0:
                setFullScreenMode(false);
                addCommand(exitCommand);
                setKeyTarget(currentScreen);
                currentScreen.repaint();
                break;
            case 2:
                removeCommand(exitCommand);
                menuScreen.open();
                break;
            default:
                break;
        }
        repaintScreen();
    }

    // **********************************************************************
    // Public methods called from other classes
    // **********************************************************************
    public void setKeyTarget(InputTarget keyTarget) {
        this.keyTarget = keyTarget;
    }

    public void pause() {
        if (controller != null) {
            // The OR keeps the flag set across repeated pauses. A second saveGame returns false
            // because the first cleared saveReady, and plain assignment would then lose the
            // pending resume.
            gamePaused |= controller.saveGame();
        }
        if (currentScreen != null) {
            currentScreen.saveSettings();
        }
    }

    public void resume() {
        // A game that pause saved plays on.
        if (gamePaused) {
            gamePaused = false;
            controller.resume();
        }
    }

    public void quit() {
        try {
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The controller is released before its field is cleared, then the asset and data tables are
     * released.
     */
    public void release() {
        currentScreen = null;
        menuScreen = null;
        boardView = null;
        keyTarget = null;
        okCommand = null;
        exitCommand = null;
        controller.release();
        controller = null;
        Assets.release();
        GameData.releaseTables();
    }

    // **********************************************************************
    // Override from CommandListener
    // **********************************************************************
    public void commandAction(Command command, Displayable displayable) {
        // The back command depends on the key target. During a game (MainMenu) it saves and
        // returns to settings, focused if a save was written. On the settings screen it steps
        // back, or quits when goBack returns false. From the menu screen it just returns, and from
        // the board view it opens the level menu first.
        if (command == okCommand) {
            if (keyTarget instanceof MainMenu) {
                setFullScreenMode(false);
                boolean b = controller.saveGame();
                currentScreen.setFocused(b);
                onMenuSelect(0);
            } else {
                if (keyTarget == currentScreen) {
                    boolean b = currentScreen.goBack();
                    if (!b) {
                        this.quit();
                    }
                } else {
                    if (keyTarget == menuScreen) {
                        onMenuSelect(0);
                    } else {
                        if (keyTarget == boardView) {
                            currentScreen.showLevelMenu();
                            onMenuSelect(0);
                        }
                    }
                }
            }
        } else {
            if (command == exitCommand) {
                if (keyTarget == currentScreen || keyTarget == boardView) {
                    // The second command acts as FIRE, but only on the settings screen and the
                    // board view.
                    keyTarget.onKey(Canvas.FIRE);
                }
            }
        }
    }

    public void setCommandVisible(boolean b) {
        if (b) {
            addCommand(okCommand);
        } else {
            removeCommand(okCommand);
        }
    }

    // **********************************************************************
    // Public methods called by controller and view classes
    // **********************************************************************
    public void showNotify() {
    }

    public void hideNotify() {
    }

    private void repaintScreen() {
        flushGraphics();
    }

    public void showBoard(int side) {
        // side is kept for makeMove, while the board view's layout follows the current mode
        // instead.
        this.cursorIndex = side;
        setKeyTarget(boardView);
        boardView.setSide(GameData.currentMode);
        boardView.paintBoard(graphics);
        repaintScreen();
    }


    public void makeMove(int move) {
        // The board view's selection arrives as move and becomes the controller's firstPlayer, and
        // cursorIndex becomes the level.
        switchBoardIfNeeded(GameData.currentMode);
        controller.startNewGame(GameData.currentMode, cursorIndex, move);
    }

    public void restart() {
        switchBoardIfNeeded(GameData.currentMode);
        controller.startHumanGame(GameData.currentMode);
    }

    /**
     * Assets switch only when the mode changes. Every call still clears the state, removes the
     * second command, turns on full-screen mode and unfocuses the settings screen.
     */
    private void switchBoardIfNeeded(int mode) {
        if (currentBoard != mode) {
            Assets.switchBoard(mode);
            currentBoard = mode;
        }
        GameData.clearState();
        removeCommand(exitCommand);
        setFullScreenMode(true);
        currentScreen.setFocused(false);
    }

    public void loadGame(boolean b) {
        // The store is read before restart, which loads the board from it. The board is then
        // switched to the board mode just loaded.
        GameData.readStore("fsgame.dat");
        controller.restart();
        switchBoardIfNeeded(controller.getBoardMode());
        controller.resume();
    }

    public void refreshCommands() {
        // okCommand is null until startGame builds the commands, and then there is nothing to
        // remove.
        if (okCommand != null) {
            removeCommand(okCommand);
            removeCommand(exitCommand);
        }
        GameData.loadStrings();
        okCommand = new Command(GameData.strings[33], Command.BACK, 1);
        exitCommand = new Command(GameData.strings[34], Command.SCREEN, 1);
        addCommand(okCommand);
        addCommand(exitCommand);
    }

    public void loadRulesPictures() {
        Assets.loadBoard(GameData.currentMode);
    }

    public void vibrate(int ms) {
        // This vibrates only when scoreSetting is 0.
        if (GameData.scoreSetting == 0) {
            display.vibrate(ms);
        }
    }
}
