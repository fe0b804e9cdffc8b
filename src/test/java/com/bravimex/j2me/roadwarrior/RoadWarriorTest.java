/*
 * Walks the MIDlet's screens on one MIDlet, in the order set by the letter prefixes of the method
 * names, so each test starts where the previous one left off. The exit test ends the MIDlet, so it
 * has to come last.
 */
package com.bravimex.j2me.roadwarrior;

import static com.bravimex.j2me.roadwarrior.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** The MIDlet's screens and menu, in the order a player meets them: one MIDlet runs them all */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoadWarriorTest {
	@BeforeClass
	public static void startMidlet() {
		start();
	}

	@Test
	public void a_startShowsTheTitleAndRunsTheLoop() throws Exception {
		assertEquals(0, game.mode);
		// a pause and resume, as for a call, keeps the one game loop
		MIDletAccess access = MIDletBridge.getMIDletAccess(RWGameCanvas.midlet);
		access.pauseApp();
		access.startApp();
		// After a pause and a resume, exactly one thread must still be running the canvas's run
		// method.
		assertEquals(1, Thread.getAllStackTraces().values().stream().filter(trace -> Arrays.stream(trace)
				.anyMatch(f -> f.getClassName().equals(RWGameCanvas.class.getName()) && f.getMethodName().equals("run"))).count());
		int tick = game.tick;
		// update runs again only after paint has cleared ready
		await(() -> game.tick > tick + 3);
		assertSame(canvas, current());
	}

	@Test
	public void b_softKeyOpensTheMainMenu() {
		MainMenu menu = menu();
		String[] items = {"Start", "About", "Scores", "Cancel"};
		for (int i = 0; i < items.length; i++) assertEquals(items[i], menu.getString(i));
		// At the title the menu has four items and no Continue.
		assertEquals(4, menu.size());
	}

	@Test
	public void c_aboutAndScoresShowOnTheCanvasAndLeaveForTheTitle() {
		choose("About");
		await(() -> current() == canvas && game.mode == 11);
		key(Canvas.FIRE, true);
		assertEquals(0, game.mode);
		choose("Scores");
		await(() -> current() == canvas && game.mode == -2);
		// '#' leaves the scores screen for the title.
		canvas.keyPressed('#');
		assertEquals(0, game.mode);
	}

	@Test
	public void d_cancelGoesBackAndStartStartsAGame() {
		choose("Cancel");
		await(() -> current() == canvas);
		assertEquals(0, game.mode);
		choose("Start");
		await(() -> game.mode == 1 && current() == canvas);
		assertTrue(game.pcar.used);
	}

	@Test
	public void e_exitEndsTheMidlet() {
		RoadWarrior midlet = RWGameCanvas.midlet;
		MainMenu menu = menu();
		// The Exit command is sent directly; the emulator's current MIDlet changing shows that
		// this one has ended.
		menu.commandAction(new Command("Exit", Command.EXIT, 1), menu);
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}
