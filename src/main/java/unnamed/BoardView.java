/*
 * Draws a screen with two choices and turns key presses into the choice that the canvas plays as a
 * move. setSide must run before paintBoard, because it picks the offset tables that paintBoard
 * reads. LEFT or RIGHT flips the choice and repaints into the shared Graphics, and FIRE passes the
 * choice to GameCanvasScreen.makeMove.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BoardView implements InputTarget {
	private int side;
	private int selected;
	/**
	 * Both tables are indexed by selected, and each row is an x,y offset into the stones image, so
	 * the clipped box shows only that part of the image.
	 */
	private int[][] offsetsA;
	private int[][] offsetsB;	
	private GameCanvasScreen canvas;	
	private Graphics graphics;
		
	public BoardView(GameCanvasScreen canvas,Graphics graphics) {
		this.canvas = canvas;
		this.graphics = graphics;
	}
	
	public void setSide(int side) {
		// Each setSide starts again at choice 0.
		selected = 0;
		this.side = side;
		if (side == 0) {
			offsetsA = Layout.sideZeroOffsetsA;
			offsetsB = Layout.sideZeroOffsetsB;
		} else {
			offsetsA = Layout.sideOneOffsetsA;
			offsetsB = Layout.sideOneOffsetsB;
		}
	}
	
	public void onKey(int keyCode) {		
		switch (keyCode) {
		case Canvas.LEFT:
		case Canvas.RIGHT:
			// There are only two choices, so both directions toggle between them.
			if (selected == 0) {
				selected = 1;
			} else {
				selected = 0;
			}
			redraw();
			break;
		case Canvas.FIRE:
			canvas.makeMove(selected);
			break;
		default:
			break;
		}
	}

	public void onKeyRepeat(int keyCode) {
	}
	
	public void paintBoard(Graphics graphics) {
		graphics.setColor(0xffffbf);
		graphics.setClip(0,0,240,320);
		graphics.drawImage(Assets.backgroundImage,240,
			320,Graphics.BOTTOM|Graphics.RIGHT);
		graphics.drawString(GameData.strings[18],
			120,Layout.messageY[1],
			Graphics.HCENTER | Graphics.TOP);				
		// On side 0 a rectangle one pixel larger on each side is filled first, and the box image
		// drawn over it leaves a one-pixel frame.
		if (side == 0) {
			graphics.setColor(0x0fffffff);
			graphics.fillRect(Layout.boxPosA[selected][0] - 1,
				Layout.boxPosA[selected][1] - 1,
				Layout.boxSizeA[selected][0] + 2,
				Layout.boxSizeA[selected][1] + 2);
			graphics.fillRect(Layout.boxPosB[selected][0] - 1,
				Layout.boxPosB[selected][1]-1,
				Layout.boxSizeB[selected][0] + 2,
				Layout.boxSizeB[selected][1] + 2);
		}
		// The clip is set to the box, then the image is shifted left and up by the offset. For
		// example, a box at (10,20) with offset (36,0) draws the image at (-26,20), so image
		// pixels from x 36 show in the box.
		graphics.setClip(Layout.boxPosA[selected][0], Layout.boxPosA[selected][1],
			Layout.boxSizeA[selected][0], Layout.boxSizeA[selected][1]);
		graphics.drawImage(Assets.stonesImage,Layout.boxPosA[selected][0]
			- offsetsA[selected][0],Layout.boxPosA[selected][1]
			- offsetsA[selected][1],Graphics.TOP | Graphics.LEFT);
		graphics.setClip(Layout.boxPosB[selected][0], Layout.boxPosB[selected][1],
			Layout.boxSizeB[selected][0], Layout.boxSizeB[selected][1]);
		graphics.drawImage(Assets.stonesImage,Layout.boxPosB[selected][0]
			- offsetsB[selected][0],Layout.boxPosB[selected][1]
			- offsetsB[selected][1],Graphics.TOP | Graphics.LEFT);
	}
	
	public void redraw() {
		paintBoard(graphics);
		canvas.flushGraphics();
	}

}
