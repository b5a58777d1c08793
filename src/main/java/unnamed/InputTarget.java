/*
 * Receives each key press, and each repeat of a held key, from the canvas.
 */
package unnamed;

/**
 * Takes the game actions (Canvas.UP, Canvas.FIRE, ...) that GameCanvasScreen reads from the keys.
 */
public interface InputTarget {
    void onKey(int keyCode);

    void onKeyRepeat(int keyCode);
}
