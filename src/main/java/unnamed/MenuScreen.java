/*
 * Builds a form from the string table and shows it in place of the canvas; the form's command
 * returns to the canvas and tells it that menu item 0 was chosen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The help of main menu item 5: the strings after the commands' labels, on a screen of its own
 * whose Back returns to the main menu.
 */
public class MenuScreen implements InputTarget, CommandListener {
    private GameCanvasScreen canvas;

    public MenuScreen(GameCanvasScreen canvas) {
        this.canvas = canvas;
    }

    public void open() {
        Form form = new Form(GameData.strings[5]);
        // Every string from index 35 to the end of the table becomes one line of help, so a longer
        // table gives more lines with no code change.
        for (int i = 35; i < GameData.strings.length; i++) {
            form.append(GameData.strings[i] + "\n");
        }
        form.addCommand(new Command(GameData.strings[33], Command.BACK, 1));
        form.setCommandListener(this);
        canvas.setKeyTarget(this);
        canvas.show(form);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Any command returns, since Back is the only one added.
        canvas.show(canvas);
        canvas.onMenuSelect(0);
    }

    // The form scrolls by itself, so the canvas's keys have nothing to do here.
    public void onKey(int keyCode) {
    }

    public void onKeyRepeat(int keyCode) {
    }
}
