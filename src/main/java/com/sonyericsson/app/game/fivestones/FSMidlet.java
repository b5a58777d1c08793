/*
 * Starts the game on the phone and ties one canvas to the MIDlet life cycle. The first startApp
 * builds the canvas, shows it and starts play, and later calls resume it. pauseApp pauses it, and
 * destroyApp pauses it, releases it and forgets it.
 */
package com.sonyericsson.app.game.fivestones;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvasScreen;

/**
 * The MIDlet the phone starts: it puts up the one game canvas and hands it the life cycle.
 */
public class FSMidlet extends MIDlet {
    private GameCanvasScreen canvas;

    protected void startApp() {
        // startApp runs again after pauseApp; the canvas is made only once, then resumed.
        if (canvas == null) {
            Display display = Display.getDisplay(this);
            canvas = new GameCanvasScreen(this, display);
            display.setCurrent(canvas);
            // startGame runs after setCurrent, so the canvas is already the current screen when
            // play begins.
            canvas.startGame();
        } else {
            canvas.resume();
        }
    }

    protected void pauseApp() {
        canvas.pause();
    }

    public void destroyApp(boolean unconditional) {
        // release may run only once, and the host may call this after quit has.
        if (canvas != null) {
            canvas.pause();
            canvas.release();
            canvas = null;
        }
    }
}
