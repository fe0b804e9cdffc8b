/*
 * Plain mutable record of four public ints and two boolean flags, both starting false.
 */
package com.bravimex.j2me.roadwarrior;

public class Bullet {
    public int x ;
    public int y ;
    public int vx;
    public int vy;
    public boolean used=false;
    public boolean ching=false;
}
