/*
 * Mutable state for one vehicle: an image, its size taken from that image, and many public int
 * fields starting at zero for other classes to read and write.
 */
package com.bravimex.j2me.roadwarrior;

import javax.microedition.lcdui.Image;

/**
 * a simple "face"+"data" pair, to use with vehicle
 *
 */
public class Vehicle {
	public int h = 0;
	public int w = 0;
	public int x = 0;
	public int y = 0;
	public int z = 0;
	public int ox = 0;
	public int oy = 0;
	public int vx = 0;
	public int vy = 0;
	public int vz = 0;
	public int ovy = 0;
	public int nvy = 0;
	public Image img = null;
	public int t = 0;
	public int explode = 0;
	public int hp = 0;
	public boolean used = false;
	public int data1 = 0;
	public int data2 = 0;
	public int st = 0;
	/**
	 * Reads w and h from the image, so img must not be null.
	 */
	public Vehicle(Image img) {
		this.img = img;
		h = img.getHeight();
		w = img.getWidth();
	}
}
