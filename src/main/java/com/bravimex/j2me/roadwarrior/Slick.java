/*
 * Plain record of position, size and a used flag, false initially.
 */
package com.bravimex.j2me.roadwarrior;

public class Slick {
        public int x;
        public int y;
        public int w;
        public int h;
        public boolean used=false;
}
