/*
 * Loads an image resource by name and keeps its width and height, with position starting at zero;
 * load failure is passed to the game's makeerror.
 */
package com.bravimex.j2me.roadwarrior;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** a sprite image with its size and position
 *
 */
public class Sprite {
	public Image img = null;
	public int w = 0;
	public int h = 0;
	public int x = 0;
	public int y = 0;

	public Sprite(RWGame game, String img) {
		try {
			this.img = Image.createImage(img);
		} catch (IOException e) {
			game.makeerror(img);
		}
		w = this.img.getWidth();
		h = this.img.getHeight();
	}
}
