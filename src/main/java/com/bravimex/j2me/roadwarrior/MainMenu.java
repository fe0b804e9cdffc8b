/*
 * Implicit list menu that maps a chosen label to a RoadWarrior callback. setContinue switches the
 * first and last entries between new-game and resume wording, and commandAction dispatches by
 * label text, so both wordings of a slot reach a matching callback.
 */
package com.bravimex.j2me.roadwarrior;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Presents main menu
 */
public class MainMenu extends List implements CommandListener {

    /** the parent MIDlet */
        private final RoadWarrior midlet;

    private String LABEL_EXIT = "Exit";
    private String LABEL_START = "Start";
    private String LABEL_ABOUT = "About";
    private String LABEL_SCORES = "Scores";
    private String LABEL_CANCEL = "Cancel";
    private String LABEL_CONTINUE = "Continue";
    private String LABEL_RESTART = "Restart Game";

    public MainMenu (RoadWarrior midlet) {
        super(midlet.getAppProperty("MIDlet-Name"), List.IMPLICIT);
        this.midlet = midlet;

        // add some items
        this.append(LABEL_START, null);
        this.append(LABEL_ABOUT, null);
        this.append(LABEL_SCORES, null);
        this.append(LABEL_CANCEL, null);

        // add an exit command
        this.addCommand(new Command(LABEL_EXIT, Command.EXIT, 1));
        this.setCommandListener(this);
    } // MainMenu

        /**
         * Handles main menu commands
         */
        public void commandAction (Command command, Displayable screen) {
                // In an IMPLICIT list, choosing an entry arrives as SELECT_COMMAND; any other
                // command, here only Exit, ends the app.
                if (command == List.SELECT_COMMAND) {
                        String text = this.getString(this.getSelectedIndex());

                        // Dispatch compares label text, so every label must stay unique; for
                        // example slot 0 reads Start or Continue depending on setContinue and
                        // leads to mainMenuRestart or mainMenuContinue.
                        if (text.equals(LABEL_CANCEL) || text.equals(LABEL_CONTINUE))
                                midlet.mainMenuContinue();
                        else if (text.equals(LABEL_START) || text.equals(LABEL_RESTART))
                                midlet.mainMenuRestart();
                        else if (text.equals(LABEL_ABOUT))
                                midlet.mainMenuAbout(); 
                        else if (text.equals(LABEL_SCORES))
                                midlet.mainMenuScores();
                }
                else {
                        midlet.mainMenuExit();
                }
        }

        /**
         * false restores Start and Cancel, true shows Continue and Restart Game; About and Scores
         * are rewritten unchanged.
         */
        public void setContinue (boolean b) {
                if (!b) {
                        this.set(0, LABEL_START, null);
                        this.set(1, LABEL_ABOUT, null);
                        this.set(2, LABEL_SCORES, null);
                        this.set(3, LABEL_CANCEL, null);
                }
                else {
                        this.set(0, LABEL_CONTINUE, null);
                        this.set(1, LABEL_ABOUT, null);
                        this.set(2, LABEL_SCORES, null);
                        this.set(3, LABEL_RESTART, null);
                }
        }
}
