/*
 * MIDlet that owns the game canvas and main menu, runs the canvas loop on one background thread
 * started by the first startApp, and swaps the Display between canvas and menu as MainMenu calls
 * the package-private menu callbacks.
 */
package com.bravimex.j2me.roadwarrior;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Creates MainMenu and GameCanvas
 *
 */
public class RoadWarrior extends MIDlet {
	private RWGameCanvas myGameCanvas;
        private MainMenu mainMenu;    // main menu form
	/** game's main  thread
	 */
	public Thread myThread = null;

	public RoadWarrior() {
		myGameCanvas = new RWGameCanvas(this);
                mainMenu = new MainMenu(this);
	}
        protected void destroyApp(boolean unconditional){
		Display.getDisplay(this).setCurrent(null);
	}

        protected void pauseApp(){}

        protected void startApp(){
		Display.getDisplay(this).setCurrent(myGameCanvas);
		// startApp runs again on every resume; the one game loop is still running then.
		if (myThread!=null) return;
                // If creating or starting the thread throws an Error, the app ends itself.
                try {
			myThread = new Thread(myGameCanvas);
			myThread.start();
		}
		catch (Error e) {
			destroyApp(false);
                        notifyDestroyed();
		}
        }

        void showMainMenu() {
                Display.getDisplay(this).setCurrent(mainMenu);
        }

        void mainMenuContinue() {
                myGameCanvas.changeMode();
                Display.getDisplay(this).setCurrent(myGameCanvas);
        }

        void mainMenuRestart() {
                // restart puts the game in mode 0, so the changeMode inside mainMenuContinue finds
                // neither 11 nor -2 and keeps mode 0, while fire is set to 1.
                myGameCanvas.restart();
                RWGame.fire=1;
                mainMenuContinue();
        }

        void mainMenuExit() {
                this.destroyApp(false);
                this.notifyDestroyed();
        }

        void mainMenuAbout() {
                // The canvas treats mode 11 as the about screen and -2 as the scores screen;
                // setgamemode also clears fire.
                myGameCanvas.setgamemode(11);
                Display.getDisplay(this).setCurrent(myGameCanvas);
        }

        void mainMenuScores() {
                myGameCanvas.setgamemode(-2);
                Display.getDisplay(this).setCurrent(myGameCanvas);
        }

        void setMainMenuContinue(boolean b) {
                mainMenu.setContinue(b);
        }
}
