/*
 * Record whose constructor sets only x and y; w and h stay zero until assigned.
 */
package com.bravimex.j2me.roadwarrior;

public class Mine{
        public int x;
        public int y;
        public int w;
        public int h;
        public boolean used=false;
        public Mine(int x,int y) {
                this.x=x;this.y=y;
        }
}
