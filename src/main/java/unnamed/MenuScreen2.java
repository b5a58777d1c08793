/*
 * Drives a list menu drawn straight onto a stored Graphics, with menuMode choosing the list: 0
 * main (seven items), 1 four items passed to showBoard, 2 a three-entry settings list, 3 the
 * currentMode choice, 4 languages, 5 sound, 6 score setting. Each show method sets menuMode,
 * itemOffset into the string table, itemCount, text origin and starting cursor. handleInput wraps
 * the cursor between firstItem and itemCount - 1 and dispatches FIRE by mode, while goBack climbs
 * from modes 1-3 to the main menu and from 4-6 to the settings list. Settings live in GameData and
 * persist through fsmenu.dat.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuScreen2 implements InputTarget {

  private final int modeMain = 0;
  private final int modeOptions = 1;
  private final int modeRecords = 2;
  private final int modeLevels = 3;
  private final int modeBoard = 4;
  private final int modeSound = 5;
  private final int modeScores = 6;
  private final int itemFirst = 0;
  private final int itemSecond = 1;
  private final int itemThird = 2;
  private final int itemFourth = 3;
  private final int itemFifth = 4;
  private final int itemSixth = 5;
  private final int itemSeventh = 6;
  private final int levelEasy = 0;
  private final int levelMedium = 1;
  private final int levelHard = 2;
  private final int soundOff = 0;
  private final int soundOn = 1;
  private final int lastItem = 6;
  
  /**
   * Main-menu item last activated; resetMainMenu puts the cursor back on it, raised to firstItem
   * when it is below.
   */
  private int selectedAction;
  /**
   * Cursor remembered for both the mode 1 and mode 2 lists; activateItem zeroes it before opening
   * either, and openSubmenu sets it so returning to mode 2 lands on the entry just left.
   */
  private int lastMenu;
  private int menuMode;
  /**
   * Lowest selectable and drawn index; in the main menu it is 1 without a save, which hides item
   * 0, the loadGame entry.
   */
  private int firstItem;
  
  private boolean hasSave;
  
  private int textY;
  private int textX;
  private int cursor;
  private int itemCount;
  /**
   * Start of the current list inside the string table: row i shows items[i + itemOffset].
   */
  private int itemOffset;
  private int screenHeightOffset = 173;
  
  private boolean isNewGame;
  
  private GameCanvasScreen listener;
  private Graphics graphics;
  
  public MenuScreen2(GameCanvasScreen listener, Graphics graphics) {
    
    this.listener = listener;
    this.graphics = graphics;
    textX = Layout.textOriginPlain[0];
    textY = Layout.textOriginPlain[1];
    
    return;
  }
  
  public boolean loadSettings() {
    
    // If the file exists, the four values are read in the order saveSettings writes them.
    // Otherwise this is a first run: defaults are set and the language list (mode 4) is opened first.
    // currentMode keeps its value.
    if (GameData.exists("fsmenu.dat")) {
      
      int[] settings = GameData.readSettings();
      
      GameData.language = settings[0];
      GameData.soundSetting = settings[1];
      GameData.scoreSetting = settings[2];
      GameData.currentMode = settings[3];
      
      isNewGame = false;
    } else {
      
      GameData.language = 0;
      GameData.soundSetting = 0;
      GameData.scoreSetting = 0;
      
      menuMode = 4;
      itemOffset = 0;
      itemCount = GameData.languageNames.length;
      cursor = GameData.language;
      
      isNewGame = true;
    }
    
    return isNewGame;
  }
  
  public void saveSettings() {
    
    GameData.beginWrite();
    
    int[] settings = new int[4];
    
    // Index order must match the reads in loadSettings.
    settings[0] = GameData.language;
    settings[1] = GameData.soundSetting;
    settings[2] = GameData.scoreSetting;
    settings[3] = GameData.currentMode;
    
    GameData.writeSettings(settings);
    GameData.endWrite("fsmenu.dat");
    
    return;
  }
  
  /**
   * The flag becomes hasSave; when true the cursor is forced to 0 afterwards, also on a first run
   * where the language list is showing.
   */
  public void setFocused(boolean focused) {
    
    hasSave = focused;
    
    // On a first run the language list stays up instead of the main menu.
    if (!isNewGame) {
      resetMainMenu();
    }
    
    if (focused) {
      cursor = 0;
    }
    
    return;
  }
  
  public void onKey(int keyCode) {
    
    handleInput(keyCode);
    
    return;
  }
  
  /**
   * Returns false in the main menu so the caller can handle Back itself; every path repaints.
   */
  public boolean goBack() {
    
    boolean backHandled = true;
    
    switch (menuMode) {
    case 0:
      backHandled = false;
    break;
    case 1:
    case 2:
    case 3:
      resetMainMenu();
    break;
    case 4:
    case 5:
    case 6:
      showRecords();
    break;
    default:
      backHandled = false;
    }
    
    repaint();
    
    return backHandled;
  }
  
  public void onKeyRepeat(int keyCode) {
    
    onKey(keyCode);
    
    return;
  }
  
  private void activateItem() {
    
    selectedAction = cursor;
    
    // Item 0 loads through the listener, 1 opens the mode 1 list, 2 restarts, 3 the currentMode
    // choice, 4 the settings list, 5 forwards menu code 2, 6 quits.
    switch (selectedAction) {
    case 0:
      listener.loadGame(true);
    break;
    case 1:
      firstItem = 0;
      lastMenu = 0;
      showLevelMenu();
      repaint();
    break;
    case 2:
      listener.restart();
    break;
    case 3:
      firstItem = 0;
      showRulesMenu();
      repaint();
    break;
    case 4:
      firstItem = 0;
      lastMenu = 0;
      showRecords();
      repaint();
    break;
    case 5:
      listener.onMenuSelect(2);
    break;
    case 6:
      listener.quit();
    break;
    }
    
    return;
  }
  
  private void handleInput(int keyCode) {
    
    switch (keyCode) {
    case Canvas.UP:
      
      // Example: the main menu without a save has firstItem 1 and itemCount 7, so UP on item 1
      // wraps to 6 and DOWN on 6 back to 1.
      if (cursor > firstItem) {
        cursor--;
      } else {
        cursor = itemCount - 1;
      }
      
      repaint();
    break;
    case Canvas.DOWN:
      
      if (cursor < itemCount - 1) {
        cursor++;
      } else {
        cursor = firstItem;
      }
      
      repaint();
    break;
    case Canvas.FIRE:
      
      switch (menuMode) {
      case 0:
        activateItem();
      break;
      case 1:
        // The chosen index is kept so reopening this list starts on it.
        lastMenu = cursor;
        
        listener.showBoard(cursor);
      break;
      case 2:
        openSubmenu();
      break;
      case 3:
        selectSetting();
      break;
      case 4:
        
        // Commands are refreshed only when the language actually changes.
        if (GameData.language != cursor) {
          GameData.language = cursor;
          listener.refreshCommands();
        }
        
        // On a first run this leaves the language list for the main menu and shows the command.
        if (!isNewGame) {
          showRecords();
        } else {
          isNewGame = false;
          resetMainMenu();
          listener.setCommandVisible(true);
        }
        repaint();
      break;
      // Sound and score lists share two strings, and the cursor index 0 or 1 is stored as the
      // setting.
      case 5:
        GameData.soundSetting = cursor;
        showRecords();
        repaint();
      break;
      case 6:
        GameData.scoreSetting = cursor;
        showRecords();
        repaint();
      break;
      }
    break;
    }
    
    return;
  }
  
  private void resetMainMenu() {
    
    menuMode = 0;
    textX = Layout.textOriginPlain[0];
    textY = Layout.textOriginPlain[1];
    itemCount = 7;
    itemOffset = 0;
    
    if (hasSave) {
      firstItem = 0;
    } else {
      firstItem = 1;
    }
    
    // Keeps the cursor off the hidden item 0 when no save exists.
    if (selectedAction < firstItem) {
      selectedAction = firstItem;
    }
    
    cursor = selectedAction;
    
    return;
  }
  
  public void showLevelMenu() {
    
    menuMode = 1;
    itemOffset = 14;
    itemCount = 4;
    textX = Layout.textOriginGrid[0];
    textY = Layout.textOriginGrid[1];
    cursor = lastMenu;
    
    return;
  }
  
  private void showRulesMenu() {
    
    menuMode = 3;
    itemOffset = 12;
    itemCount = 2;
    textX = Layout.textOriginBoard[0];
    textY = Layout.textOriginBoard[1];
    cursor = GameData.currentMode;
    
    return;
  }
  
  private void showRecords() {
    
    menuMode = 2;
    itemOffset = 7;
    itemCount = 3;
    textX = Layout.textOriginGrid[0];
    textY = Layout.textOriginGrid[1];
    cursor = lastMenu;
    
    return;
  }
  
  /**
   * Entries 0, 1 and 2 open the language, sound and score lists, each starting on the currently
   * stored value.
   */
  private void openSubmenu() {
    
    lastMenu = cursor;
    
    switch (lastMenu) {
    case 0:
      menuMode = 4;
      itemOffset = 0;
      itemCount = GameData.languageNames.length;
      cursor = GameData.language;
    break;
    case 1:
      menuMode = 5;
      itemOffset = 10;
      itemCount = 2;
      cursor = GameData.soundSetting;
    break;
    case 2:
      menuMode = 6;
      itemOffset = 10;
      itemCount = 2;
      cursor = GameData.scoreSetting;
    break;
    default:
      resetMainMenu();
    break;
    }
    
    repaint();
    
    return;
  }
  
  private void selectSetting() {
    
    lastMenu = cursor;
    
    // Rules pictures are reloaded only when the choice actually changes.
    if (GameData.currentMode != lastMenu) {
      
      GameData.currentMode = lastMenu;
      listener.loadRulesPictures();
    }
    
    resetMainMenu();
    repaint();
    
    return;
  }
  
  private void drawItems(Graphics g, String[] items) {
    
    int textY = this.textY;
    for (int i = firstItem; i < itemCount; i++) {
      // Every row is drawn in black, then in orange one pixel down-right as a shadowed label, 30
      // pixels below the row before.
      g.setColor(0x000000);
      g.drawString(items[i + itemOffset], textX, textY, Graphics.LEFT | Graphics.TOP);
      g.setColor(0xFF9A35);
      g.drawString(items[i + itemOffset], textX + 1, textY + 1, Graphics.LEFT | Graphics.TOP);
      
      textY += 30;
    }
    
    // The selected row is redrawn in a lighter colour at its own row; e.g. cursor 3 with firstItem
    // 1 lands at textY + 1 + 60.
    g.setColor(0xFFFFBF);
    g.drawString(items[cursor + itemOffset], textX + 1, this.textY + 1 + (cursor - firstItem) * 30,
      Graphics.LEFT | Graphics.TOP);
    
    return;
  }
  
  public void paint(Graphics g) {
    
    g.setClip(0, 0, 240, 320);
    // The background is anchored at its bottom-right to the 240x320 screen corner.
    g.drawImage(Assets.menuImage, 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
    
    g.setFont(Layout.plainFont);
    
    if (menuMode != 4) {
      drawItems(g, GameData.strings);
    } else {
      drawItems(g, GameData.languageNames);
    }
    
    listener.flushGraphics();
    
    return;
  }
  
  /**
   * Paints synchronously onto the stored Graphics instead of asking the platform for a repaint.
   */
  public void repaint() {
    
    paint(graphics);
    listener.flushGraphics();
    
    return;
  }
}
