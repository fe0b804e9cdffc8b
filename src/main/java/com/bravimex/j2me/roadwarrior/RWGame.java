/*
 * Runs a small top-down driving game as a mode machine: update advances one frame and paint draws
 * whichever screen the mode selects. In driving mode, play reads the direction bits and the static
 * fire flag, scrolls the road by the car's speed and walks four fixed pools (enemies, bullets,
 * mines, slicks), reusing slots through their used flags instead of allocating. A wreck runs a
 * short blast, then either the truck brings a new car or the game ends. After the game-over pause,
 * update inserts the score into the best-scores table and switches to the scores screen.
 */
package com.bravimex.j2me.roadwarrior;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game itself: title (mode 0), driving (1), game over (-5), scores (-2) and about (11)
 */
public class RWGame {
	/** 1 while fire or 5 is held */
	public static int fire = 0;
	/**
	 * Within this class mode changes only in update and play: 0 to 1, 1 to -5, and -5 to -2.
	 */
	public int mode = 0;
	/** the game mode that Continue goes back to */
	public int oldmode = 0;
	/** direction bits: 1 up, 2 left, 4 down, 8 right */
	public int direction = 0;
	/** set by update, cleared by paint */
	public boolean ready = false;
	/**
	 * pcar is the player's car and ptruck the truck that delivers a replacement; both get their
	 * sizes from their images.
	 */
	public Vehicle pcar;
	public Vehicle ptruck;

	// stat indices, in the order of OptimString.text
	static final int KILLS = 0, BONUS = 1, SCORE = 2, MPH = 3, TIME = 4, LIVES = 5;
	/**
	 * TOPSPEED caps pcar.vy, so the HUD shows at most 160 MPH (vy times 10), and STARTSPEED gives
	 * 40 MPH. BLAST is the number of frames an explosion lasts, and POOL is the size of every
	 * object pool.
	 */
	static final int TOPSPEED = 16, STARTSPEED = 4, BLAST = 12, POOL = 4;
	static final String[] TITLE = {"ROAD WARRIOR", "", "Press FIRE to start", "Soft key: menu"};
	static final String[] ABOUT = {"ROAD WARRIOR", "", "Arrows: drive", "FIRE or 5: shoot",
		"Soft keys: menu"};

	/**
	 * left and right bound the grey road an eighth of the width in from each side: a width of 240
	 * gives 30 and 210.
	 */
	int width, height, left, right, starty;
	/**
	 * tick counts every update and is reset to time the game-over pause; time counts driving
	 * frames only; road sums the speed and drives both the bonus and the stripe scroll.
	 */
	int tick, time, road;
	int[] stat = new int[6];
	/** best scores of this run, best first */
	int[] scores = new int[5];
	/**
	 * One image per kind is drawn for every pool entry; each Mine and Slick only copies the
	 * image's size.
	 */
	Sprite mine, slick;
	Vehicle[] enemies = new Vehicle[POOL];
	Bullet[] bullets = new Bullet[POOL];
	Mine[] mines = new Mine[POOL];
	Slick[] slicks = new Slick[POOL];
	OptimString[] hud = new OptimString[6];
	/**
	 * The font's height spaces the text screens and places the bottom HUD row.
	 */
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	Random rnd = new Random();

	public RWGame(RWGameCanvas canvas) {
		width = canvas.width;
		height = canvas.height;
		left = width / 8;
		right = width - left;
		pcar = new Vehicle(new Sprite(this, "/car.png").img);
		ptruck = new Vehicle(new Sprite(this, "/truck.png").img);
		// This needs pcar to exist already: a height of 320 and a 30-pixel car give 260.
		starty = height - 2 * pcar.h;
		Sprite enemy = new Sprite(this, "/enemy.png");
		slick = new Sprite(this, "/slick.png");
		mine = new Sprite(this, "/mine.png");
		// Every slot is filled here once, so play and paint never meet a null entry; all enemies
		// share one image.
		for (int i = 0; i < POOL; i++) {
			enemies[i] = new Vehicle(enemy.img);
			bullets[i] = new Bullet();
			mines[i] = new Mine(0, 0);
			mines[i].w = mine.w;
			mines[i].h = mine.h;
			slicks[i] = new Slick();
			slicks[i].w = slick.w;
			slicks[i].h = slick.h;
		}
		// made once; paint writes the values in place
		for (int i = 0; i < 6; i++) hud[i] = new OptimString(9, OptimString.text[i]);
	}

	/**
	 * Only prints the name; it neither throws nor stops the caller.
	 */
	public void makeerror(String img) {
		System.out.println("Cannot load image " + img);
	}

	/** clears the road; with truck, the truck drives up to bring a new car */
	public void unusestuff(boolean truck) {
		// The chained assignment frees every slot of all four pools in one pass.
		for (int i = 0; i < POOL; i++)
			enemies[i].used = bullets[i].used = mines[i].used = slicks[i].used = false;
		// The truck waits centred just below the bottom edge; with truck false it stays unused and
		// play ignores it.
		ptruck.used = truck;
		ptruck.x = (width - ptruck.w) / 2;
		ptruck.y = height;
	}

	/** puts pcar back at its start place and speed */
	public void afterresurrect() {
		pcar.x = (width - pcar.w) / 2;
		pcar.y = starty;
		pcar.vy = STARTSPEED;
		// Clearing explode and st makes play count the car as alive and able to steer.
		pcar.explode = pcar.st = 0;
		pcar.used = true;
	}

	/**
	 * Overlap test with strict comparisons, so boxes that only touch do not hit: x 10, w 5 against
	 * v.x 15 gives 15 < 15, which is false.
	 */
	static boolean hit(int x, int y, int w, int h, Vehicle v) {
		return x < v.x + v.w && v.x < x + w && y < v.y + v.h && v.y < y + h;
	}

	public void update() {
		tick++;
		if (mode == 0 && fire == 1) { // a new game
			// The press that starts the game is consumed, so play does not also shoot with it.
			fire = 0;
			time = road = 0;
			stat = new int[6];
			stat[LIVES] = 3;
			unusestuff(false);
			afterresurrect();
			mode = 1;
		}
		else if (mode == 1) play();
		else if (mode == -5 && tick > 50) { // GAME OVER has shown for about two seconds
			// Insertion by carrying: when s beats a slot, the two swap and the old value moves on
			// down, and the last one falls off. Scores {500,300,0,0,0} with s 400 become
			// {500,400,300,0,0}; a tie goes below the equal score.
			int s = stat[SCORE];
			for (int i = 0; i < scores.length; i++)
				if (s > scores[i]) { int t = scores[i]; scores[i] = s; s = t; }
			// With Continue turned off and oldmode 0, there is no finished game left to resume.
			RWGameCanvas.midlet.setMainMenuContinue(false);
			oldmode = 0;
			mode = -2;
		}
	}

	/**
	 * alive is taken once per frame, so a crash found partway through still lets the other pools
	 * finish this frame as if the car were alive.
	 */
	void play() {
		Vehicle p = pcar;
		boolean alive = p.used && p.explode == 0;
		time++;
		if (alive) {
			// While st counts down, the car drifts by vx each frame, and the speed keys are
			// ignored too.
			if (p.st > 0) { // skidding on a slick: no steering
				p.st--;
				p.x += p.vx;
			}
			else {
				// Speed moves one step per held frame within 0 to TOPSPEED: from 4 to 16 takes 12
				// frames.
				if ((direction & 1) != 0 && p.vy < TOPSPEED) p.vy++;
				if ((direction & 4) != 0 && p.vy > 0) p.vy--;
				if ((direction & 2) != 0) p.x -= 3;
				if ((direction & 8) != 0) p.x += 3;
			}
			// Clamps x to the range from left to right - p.w.
			p.x = Math.max(left, Math.min(right - p.w, p.x));
			// While fire is held, one bullet leaves every fourth frame from the first free slot,
			// or none if all four are in flight. It starts at the top centre of the car (the
			// 2-pixel width explains the -1) and climbs 12 pixels a frame.
			for (int i = 0; fire == 1 && time % 4 == 0 && i < POOL; i++) {
				Bullet b = bullets[i];
				if (!b.used) {
					b.used = true;
					b.ching = false;
					b.x = p.x + p.w / 2 - 1;
					b.y = p.y;
					b.vy = -12;
					break;
				}
			}
		}
		else if (p.explode > 0 && ++p.explode > BLAST) { // the blast is over
			p.explode = 0;
			p.used = false;
			if (--stat[LIVES] > 0) unusestuff(true);
			else {
				mode = -5;
				tick = 0;
			}
		}
		if (ptruck.used) { // up with the new car, then back down
			// The truck climbs 4 pixels a frame while the car is missing, places the new car once
			// it reaches starty, then descends and is freed below the screen.
			ptruck.y += p.used ? 4 : -4;
			if (!p.used && ptruck.y <= starty) afterresurrect();
			if (ptruck.y > height) ptruck.used = false;
		}
		road += p.vy;
		for (int i = 0; i < POOL; i++) {
			Bullet b = bullets[i];
			if (b.ching) b.used = b.ching = false; // a spark shows for one frame
			if (b.used && (b.y += b.vy) < 0) b.used = false;
			// A bullet stops testing once it is freed or becomes a spark. With hp 2, the first hit
			// leaves 1 and a spark; with hp 1, the enemy starts exploding and counts as a kill.
			for (int j = 0; b.used && !b.ching && j < POOL; j++) {
				Vehicle e = enemies[j];
				if (e.used && e.explode == 0 && hit(b.x, b.y, 2, 6, e)) {
					if (--e.hp > 0) b.ching = true;
					else {
						b.used = false;
						e.explode = 1;
						stat[KILLS]++;
					}
				}
			}

			Vehicle e = enemies[i];
			if (e.used) {
				// Enemies move by the speed difference: with p.vy 4 and e.vy 10, y falls by 6 each
				// frame, so the enemy pulls ahead.
				e.y += p.vy - e.vy;
				// && binds tighter than ||, so only exploding enemies advance their blast, and
				// leaving either edge frees the slot. A collision wrecks only the car; the enemy
				// drives on.
				if (e.explode > 0 && ++e.explode > BLAST || e.y > height || e.y < -e.h) e.used = false;
				else if (e.explode == 0 && alive && hit(e.x, e.y, e.w, e.h, p)) p.explode = 1;
			}
			else if (alive && rnd.nextInt(100) == 0) { // an enemy enters, from behind if faster
				e.used = true;
				e.explode = 0;
				// Each free slot has a 1-in-100 chance per frame. Speed is 1 to 14 and hp 1 to 3.
				// nextInt needs a positive bound, so the road must be wider than the sprite. An
				// enemy at exactly the car's speed stays at -e.h, just out of view.
				e.vy = 1 + rnd.nextInt(TOPSPEED - 2);
				e.hp = 1 + rnd.nextInt(3);
				e.x = left + rnd.nextInt(right - left - e.w);
				e.y = e.vy > p.vy ? height : -e.h;
			}

			Mine m = mines[i];
			if (m.used) {
				// Mines and slicks stand still on the road, so they fall by the car's speed alone.
				// A mine is used up when it wrecks the car.
				if ((m.y += p.vy) > height) m.used = false;
				else if (alive && hit(m.x, m.y, m.w, m.h, p)) {
					m.used = false;
					p.explode = 1;
				}
			}
			else if (alive && rnd.nextInt(500) == 0) {
				m.used = true;
				m.x = left + rnd.nextInt(right - left - m.w);
				m.y = -m.h;
			}

			Slick s = slicks[i];
			if (s.used) {
				if ((s.y += p.vy) > height) s.used = false;
				else if (alive && p.st == 0 && hit(s.x, s.y, s.w, s.h, p)) {
					p.st = 15;
					p.vx = rnd.nextInt(2) == 0 ? -2 : 2;
				}
			}
			else if (alive && rnd.nextInt(500) == 0) {
				s.used = true;
				s.x = left + rnd.nextInt(right - left - s.w);
				s.y = -s.h;
			}
		}
		// A wrecked car stops, so the road and hazards stop scrolling and MPH reads 0.
		if (p.explode > 0) p.vy = 0;
		stat[MPH] = p.vy * 10;
		// time is in seconds at 25 frames each, and the bonus is a point per 100 pixels: 3 kills
		// and a road of 2550 give a bonus of 25 and a score of 325.
		stat[TIME] = time / 25;
		stat[BONUS] = road / 100;
		stat[SCORE] = stat[KILLS] * 100 + stat[BONUS];
	}

	void draw(Graphics g, Vehicle v) {
		if (!v.used) return;
		if (v.explode == 0) g.drawImage(v.img, v.x, v.y, Graphics.TOP | Graphics.LEFT);
		else {
			// The orange disc grows 2 pixels in radius per blast frame, up to 24 at BLAST, centred
			// on the vehicle.
			int r = v.explode * 2;
			g.setColor(0xff8000);
			g.fillArc(v.x + v.w / 2 - r, v.y + v.h / 2 - r, 2 * r, 2 * r, 0, 360);
		}
	}

	public void paint(Graphics g) {
		g.setFont(font);
		if (mode == 1 || mode == -5) {
			// Painting order is back to front: grass, road, stripes, mines and slicks, enemies,
			// truck, car, bullets, HUD.
			g.setColor(0x208020);
			g.fillRect(0, 0, width, height);
			g.setColor(0x606060);
			g.fillRect(left, 0, right - left, height);
			g.setColor(0xffffff);
			// Stripes are 20 long every 40 pixels. Starting at road % 40 - 40 makes them scroll
			// with no gap at the top: road 130 puts them at -30, 10, 50 and so on.
			for (int y = road % 40 - 40; y < height; y += 40) g.fillRect(width / 2 - 1, y, 2, 20);
			for (int i = 0; i < POOL; i++) {
				if (mines[i].used) g.drawImage(mine.img, mines[i].x, mines[i].y, Graphics.TOP | Graphics.LEFT);
				if (slicks[i].used) g.drawImage(slick.img, slicks[i].x, slicks[i].y, Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < POOL; i++) draw(g, enemies[i]);
			draw(g, ptruck);
			draw(g, pcar);
			for (int i = 0; i < POOL; i++) {
				Bullet b = bullets[i];
				if (!b.used) continue;
				g.setColor(b.ching ? 0xffffff : 0xffff00);
				if (b.ching) g.fillArc(b.x - 3, b.y - 3, 8, 8, 0, 360);
				else g.fillRect(b.x, b.y, 2, 6);
			}
			g.setColor(0xffffff);
			for (int i = 0; i < 6; i++) {
				// The first three stats go along the top, the last three along the bottom, a third
				// of the width apart: with width 240, x is 1, 81 and 161.
				hud[i].add(stat[i], OptimString.text[i].length);
				g.drawChars(hud[i].string, 0, hud[i].len, 1 + i % 3 * width / 3,
					i < 3 ? 0 : height - font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			if (mode == -5) g.drawString("GAME OVER", width / 2, height / 2, Graphics.HCENTER | Graphics.BASELINE);
			return;
		}
		// Any mode other than 11 and -2, including 0, shows the title.
		String[] lines = mode == 11 ? ABOUT : TITLE;
		if (mode == -2) {
			lines = new String[scores.length + 2];
			lines[0] = "BEST SCORES";
			lines[1] = "";
			for (int i = 0; i < scores.length; i++)
				lines[i + 2] = (i + 1) + ".  " + (scores[i] > 0 ? String.valueOf(scores[i]) : "");
		}
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0xffffff);
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], width / 2, height / 5 + i * font.getHeight(), Graphics.HCENTER | Graphics.TOP);
	}
}
