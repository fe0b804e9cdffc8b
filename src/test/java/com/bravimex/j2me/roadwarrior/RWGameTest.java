/*
 * Plays the driving game through the shared running MIDlet, with each test returning to the title
 * and starting a fresh game. The rigged random source spawns nothing, so only objects the tests
 * place by hand take part. Tests that place objects or step update themselves hold the canvas's
 * monitor while doing so; the others wait on visible results with await.
 */
package com.bravimex.j2me.roadwarrior;

import static com.bravimex.j2me.roadwarrior.Phone.*;
import static com.bravimex.j2me.roadwarrior.RWGame.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The driving game, played through the running MIDlet */
public class RWGameTest {
	@BeforeClass
	public static void startMidlet() {
		start();
	}

	static void newGame() {
		title();
		key(Canvas.FIRE, true);
		await(() -> game.mode == 1);
		// Releasing fire at once keeps the car from shooting.
		key(Canvas.FIRE, false);
	}

	/** lays a mine on pcar */
	static void mineUnderTheCar() {
		// Slot 0 is always free because nothing spawns. At the car's own position, the next play
		// frame wrecks it.
		Mine m = game.mines[0];
		m.used = true;
		m.x = game.pcar.x;
		m.y = game.pcar.y;
	}

	/** puts an enemy on the road, driving at pcar's speed */
	static Vehicle enemyAt(int x, int y, int hp) {
		Vehicle e = game.enemies[0];
		e.used = true;
		e.explode = 0;
		e.hp = hp;
		// At the car's speed, e.y changes by p.vy - e.vy, which is 0, so the enemy holds its
		// place.
		e.vy = game.pcar.vy;
		e.x = x;
		e.y = y;
		return e;
	}

	@Test
	public void fireOnTheTitleStartsAGame() {
		newGame();
		assertTrue(game.pcar.used);
		assertEquals(game.starty, game.pcar.y);
		// 40 is STARTSPEED 4 times 10; the wait is needed because the HUD text changes only when
		// painted.
		await(() -> hud(LIVES).equals("LIVES:3") && hud(MPH).equals("MPH:40"));
	}

	@Test
	public void arrowsSpeedUpSlowDownAndSteerWithinTheRoad() {
		newGame();
		key(Canvas.UP, true);
		// 160 is TOPSPEED 16 times 10.
		await(() -> hud(MPH).equals("MPH:160"));
		key(Canvas.UP, false);
		key(Canvas.LEFT, true);
		await(() -> game.pcar.x == game.left);
		key(Canvas.LEFT, false);
		key(Canvas.DOWN, true);
		await(() -> hud(MPH).equals("MPH:0"));
		key(Canvas.DOWN, false);
	}

	@Test
	public void bulletsDestroyAnEnemyForKillsAndScore() {
		newGame();
		Vehicle e;
		synchronized (canvas) {
			// With hp 2, the first bullet only sparks and the second destroys it, so fire stays
			// held until the kill.
			e = enemyAt(game.pcar.x, game.pcar.y - 100, 2);
		}
		key(Canvas.FIRE, true);
		await(() -> hud(KILLS).equals("KILLS:1"));
		key(Canvas.FIRE, false);
		assertEquals(0, e.hp);
		synchronized (canvas) {
			// One kill is worth 100 on top of the driving bonus.
			assertEquals(100 + game.stat[BONUS], game.stat[SCORE]);
		}
	}

	@Test
	public void aBulletThatLeavesHpStopsAsASpark() {
		newGame();
		synchronized (canvas) {
			Vehicle e = enemyAt(game.pcar.x, 40, 2);
			Bullet b = game.bullets[0];
			b.used = true;
			b.ching = false;
			b.x = e.x + 4;
			// A bullet 4 pixels below the enemy climbs 12 in one update into it, taking hp from 2
			// to 1 as a spark; the next update removes the spark without a kill.
			b.y = e.y + e.h + 4;
			b.vy = -12;
			game.update();
			assertTrue(b.ching);
			assertEquals(1, e.hp);
			game.update();
			assertFalse(b.used);
			assertEquals(0, game.stat[KILLS]);
		}
	}

	@Test
	public void aSlickTakesTheSteeringAndAnEnemyWrecksTheCar() {
		newGame();
		Vehicle p = game.pcar;
		synchronized (canvas) {
			Slick s = game.slicks[0];
			s.used = true;
			s.x = p.x;
			s.y = p.y;
			game.update();
			game.direction = 2;
			int x = p.x;
			// LEFT is ignored during the skid, and the rigged vx of 2 moves the car right.
			game.update();
			assertEquals(x + 2, p.x);
			game.direction = 0;
			enemyAt(p.x, p.y, 1);
			game.update();
			assertTrue(p.explode > 0);
		}
	}

	@Test
	public void aMineCostsALifeAndTheTruckBringsTheNextCar() {
		newGame();
		synchronized (canvas) {
			mineUnderTheCar();
		}
		// The truck appears after the 12-frame blast, once one life has gone.
		await(() -> game.ptruck.used);
		assertEquals(2, game.stat[LIVES]);
		await(() -> game.pcar.used);
		assertEquals(game.starty, game.pcar.y);
		await(() -> !game.ptruck.used);
	}

	@Test
	public void gameOverIgnoresKeysThenShowsTheScoreAndMenuStart() {
		newGame();
		synchronized (canvas) {
			// The game's score is carried into the table from the third slot, below 300.
			game.scores = new int[] {500, 300, 0, 0, 0};
			game.stat[LIVES] = 1;
			mineUnderTheCar();
		}
		await(() -> game.mode == -5);
		// Neither the soft key nor FIRE has any effect during game over.
		canvas.keyPressed(-6);
		key(Canvas.FIRE, true);
		assertEquals(0, RWGame.fire);
		await(() -> game.mode == -2);
		assertSame(canvas, current());
		assertArrayEquals(new int[] {500, 300, game.stat[SCORE], 0, 0}, game.scores);
		// With no game to continue, the menu opens with Start.
		assertEquals("Start", menu().getString(0));
		choose("Cancel");
		await(() -> current() == canvas);
		key(Canvas.FIRE, true);
		assertEquals(0, game.mode);
	}

	@Test
	public void continueResumesTheGameAndRestartStartsAFreshOne() {
		newGame();
		synchronized (canvas) {
			game.stat[KILLS] = 5;
			game.stat[LIVES] = 2;
		}
		// More than 25 frames make the lower time after a restart measurable.
		await(() -> game.time > 25);
		MainMenu menu = menu();
		assertEquals("Continue", menu.getString(0));
		assertEquals("Restart Game", menu.getString(3));
		int time = game.time;
		choose("About");
		await(() -> current() == canvas && game.tick > 10);
		// FIRE on About during a game goes back to driving, not to the title.
		key(Canvas.FIRE, true);
		assertEquals(1, game.mode);
		choose("Scores");
		await(() -> current() == canvas && game.mode == -2);
		choose("Continue");
		await(() -> current() == canvas && game.mode == 1);
		// time is unchanged because update calls play only in mode 1.
		assertEquals(time, game.time);
		assertEquals(5, game.stat[KILLS]);
		choose("Restart Game");
		await(() -> game.stat[KILLS] == 0 && game.mode == 1);
		assertEquals(3, game.stat[LIVES]);
		assertTrue(game.time < time);
	}

	@Test
	public void aMissingImageIsNamedOnTheConsole() {
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen));
		try {
			// For a missing image, Sprite names it on the console and then throws
			// NullPointerException.
			new Sprite(game, "/none.png");
			fail();
		} catch (NullPointerException e) {
		} finally {
			System.setOut(out);
		}
		assertTrue(seen.toString().contains("/none.png"));
	}
}
