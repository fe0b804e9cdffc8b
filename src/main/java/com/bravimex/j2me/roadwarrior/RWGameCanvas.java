package com.bravimex.j2me.roadwarrior;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Manages the game logic, drawing and loop
 */
public class RWGameCanvas extends FullCanvas implements Runnable {
    /** the parent MIDlet */
        public static RoadWarrior midlet;


    RWGame myGame;
	int width;
	int height;

	
        public RWGameCanvas (RoadWarrior midlet) {
                // The field is static, so every canvas shares the MIDlet passed in last.
                RWGameCanvas.midlet = midlet;
		width = this.getWidth();
		height = this.getHeight();

		myGame = new RWGame(this);

	}

	public void setgamemode(int modecode) {
		// A fire flag left set before the switch would carry into the new mode.
		RWGame.fire=0;
		myGame.mode=modecode;
	}
	public void backtotitle() { //from "about" or "scores" screen
		// Only the scores (-2) and about (11) screens go back to the title; other modes are left
		// alone.
		if (myGame.mode==-2 || myGame.mode==11) myGame.mode=0;
	}
	public void changeMode()  {//call from the continue menu
		if (myGame.mode==11 || myGame.mode==-2) {
			// An oldmode of 0 leaves the about or scores screen showing.
			if (myGame.oldmode!=0) myGame.mode=myGame.oldmode;
		}
	}
	void restart() {  //call from the restart menu
		myGame.mode = 0;//dead or alive, game over, start a new game
		myGame.pcar.used = false;
		myGame.ptruck.used = false;
		myGame.unusestuff(false);
		myGame.afterresurrect();
	}




	// direction bits: 1 up, 2 left, 4 down, 8 right
	public void keyReleased(int keyCode) {
		// Clears only the released key's bit, so a second direction still held stays set.
		switch (this.getGameAction(keyCode))
		{
			case Canvas.LEFT:
				myGame.direction&= ~2;
				break;
			case Canvas.RIGHT:
				myGame.direction&= ~8;
				break;
			case Canvas.DOWN:
				myGame.direction&= ~4;
				break;
			case Canvas.UP:
				myGame.direction&= ~1;
				break ;
			case Canvas.FIRE:
				RWGame.fire=0;
				break ;
			default:
				switch (keyCode) {
					// The 5 key works as fire even when the device does not map it to FIRE.
					case Canvas.KEY_NUM5:
						RWGame.fire=0;//use 5
						break;
				}
		}
	}
		
        public void keyPressed(int keyCode) {
		// In mode -5 every key press is ignored, including the soft keys.
		if (myGame.mode==-5) return;
		if (keyCode==-6||keyCode==-7) {
			//soft1 (-6) or soft2 (-7) open the main menu
			if (myGame.mode!=-2&&myGame.mode!=11&&myGame.mode!=0) { 
				// oldmode is saved only while a game mode is running, so that Continue can return
				// to it.
				myGame.oldmode=myGame.mode;
				midlet.setMainMenuContinue(true);		
			}
			midlet.showMainMenu();			
			return;
		}

		// Game-action keys return here, so the key-5 check and the about/scores fallback below
		// only see other keys.
		switch (this.getGameAction(keyCode))
		{
			case Canvas.LEFT:
				myGame.direction|=2;
				return ;
			case Canvas.RIGHT:
				myGame.direction|=8;
				return ;
			case Canvas.DOWN:
				myGame.direction|=4;
				return ;
			case Canvas.UP:
				myGame.direction|=1;
				return ;
				case Canvas.FIRE:
				if (myGame.mode==11||myGame.mode==-2) //if about or scores screen
				{		
					//back to last mode, if last mode= about/scores >> back to title
					if (myGame.oldmode==-2||myGame.oldmode==11||myGame.oldmode==0) {
						myGame.mode=0;//back to title
						RWGame.fire=0;
					}		
					else {myGame.mode=myGame.oldmode;}//back to last normal mode
				}
				else RWGame.fire=1;
				return ;
		}
		switch (keyCode)
		{
			case Canvas.KEY_NUM5:
				RWGame.fire=1;//use 5
				return ;
		}
		// Any other key leaves about or scores for the title.
		if (myGame.mode==-2||myGame.mode==11) {//about & score screens
			myGame.mode=0;//back to "title screen"
			return;
		}





	}

	public void paint(Graphics g) {
		// paint and run lock the canvas, so update never runs during a paint and each update is
		// drawn at most once.
		synchronized(this) {
			if (myGame.ready)	{

				myGame.paint(g);
				// Clearing ready lets run produce the next frame. A repaint with no fresh update
				// draws nothing.
				myGame.ready=false;
			}
		}
	}


	//main game loop
	public void run() {
		long start = System.currentTimeMillis();
		// The loop has no exit condition.
		while (true) {
			try {
				synchronized(this) {
					if (!myGame.ready) {
						// A new frame starts only when more than 40 ms have passed and the last
						// frame has been painted, which is at most about 25 frames per second.
						if (start<(System.currentTimeMillis()-40L)) {
							start = System.currentTimeMillis();
							myGame.update();
							myGame.ready = true;
							this.repaint();
						}
					}
				}
			}catch (Exception e) {
				// ready stays false after an exception, so the next pass retries update.
				e.printStackTrace();
			}
		}
	}
}
