/*
 * Starts the MIDlet in MicroEmulator's headless host and keeps its canvas and game for the tests
 * to inspect. Tests drive it through the same entry points the emulator uses: key codes sent to
 * the canvas, and menu choices made by selecting a list item and calling commandAction. Because
 * the game loop runs on another thread, await polls a condition every 2 ms and fails the test
 * after 10 seconds.
 */
package com.bravimex.j2me.roadwarrior;

import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/** The MIDlet as MicroEmulator's headless host runs it, once a test JVM, and the keys and menu choices it sends */
class Phone {
	static RWGameCanvas canvas;
	static RWGame game;

	static void start() {
		Headless.main(new String[] {"--appclassloader", "system", RoadWarrior.class.getName()});
		// Waits for both the MIDlet and its current canvas before reading them.
		await(() -> RWGameCanvas.midlet != null && current() instanceof RWGameCanvas);
		canvas = (RWGameCanvas) current();
		game = canvas.myGame;
		// a quiet road: nothing enters unless a test puts it there
		game.rnd = new Random() {
			public int nextInt(int n) {
				return n - 1;
			}
		};
	}

	static Displayable current() {
		return Display.getDisplay(RWGameCanvas.midlet).getCurrent();
	}

	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			LockSupport.parkNanos(2000000);
		}
	}

	static void key(int gameAction, boolean down) {
		// Maps the game action to this canvas's key code, so tests do not depend on the keypad
		// layout.
		int code = canvas.getKeyCode(gameAction);
		if (down) canvas.keyPressed(code);
		else canvas.keyReleased(code);
	}

	/** opens the main menu with a soft key */
	static MainMenu menu() {
		// -6 is a soft key code.
		canvas.keyPressed(-6);
		await(() -> current() instanceof MainMenu);
		return (MainMenu) current();
	}

	static void choose(String label) {
		MainMenu menu = menu();
		// Selects by label; if the label is missing, whatever is already selected is chosen.
		for (int i = 0; i < menu.size(); i++)
			if (menu.getString(i).equals(label)) menu.setSelectedIndex(i, true);
		menu.commandAction(List.SELECT_COMMAND, menu);
	}

	/** back to the title, through the About screen when a game runs */
	static void title() {
		// Keys are ignored during game over, so the pause is waited out first.
		await(() -> game.mode != -5);
		if (game.mode == 1) choose("About");
		await(() -> current() == canvas);
		canvas.keyPressed('0');
		await(() -> game.mode == 0);
	}

	static String hud(int i) {
		// Gives the text as last painted, which can lag the game state; tests wait on it with
		// await.
		return new String(game.hud[i].string, 0, game.hud[i].len);
	}
}
