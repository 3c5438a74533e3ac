/*
 * Tests the sketch offscreen by giving it an 800 by 600 Java2D surface, running setup, then
 * stepping draw() with hand-set mouse fields. The helpers build on each other: frame runs one
 * draw, clic is a pressed frame then a released one, tratto drags through eleven points and
 * releases, and figura picks a tool and draws five strokes. Each test then checks sketch fields or
 * pixels.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import processing.core.PGraphicsJava2D;
import processing.core.PImage;
import processing.event.MouseEvent;

/**
 * Drives the sketch as Processing does: setup(), then draw() one frame at a time with the mouse
 * fields set as a user's mouse sets them. Needs a display (xvfb-run).
 */
public class Life_in_LinesTest {
	Life_in_Lines s;

	@Before
	public void setUp() {
		s = new Life_in_Lines();
		// The surface is not primary and is handed to s.g, so draw() renders into it without a
		// window; beginDraw must come before setup in case setup draws.
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(s);
		g.setPrimary(false);
		g.setSize(800, 600);
		s.g = g;
		g.beginDraw();
		s.setup();
		// The seed is set after setup, so the random choices made during the frames that follow
		// repeat on every run.
		s.randomSeed(1);
	}

	void frame(int x, int y, boolean premuto) {
		s.mouseX = x;
		s.mouseY = y;
		s.mousePressed = premuto;
		s.g.beginDraw();
		s.draw();
		s.g.endDraw();
	}

	void clic(int x, int y) {
		frame(x, y, true);
		frame(x, y, false);
	}

	void tratto(int x1, int y1, int x2, int y2) {
		for(int i = 0; i <= 10; i++){
			// Multiplying before dividing keeps the steps even: from 450 to 480, i = 5 gives 450 +
			// 30 * 5 / 10 = 465, and i = 10 lands exactly on x2.
			frame(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, true);
		}
		// Only this released frame ends the stroke.
		frame(x2, y2, false);
	}

	/** Pencil tool, then the five strokes of a figure whose hip is at (x, y) on screen. */
	void figura(int x, int y) {
		clic(90, 100);
		tratto(x, y, x, y - 100);
		tratto(x, y, x - 30, y + 80);
		tratto(x, y, x + 30, y + 80);
		tratto(x, y - 100, x - 40, y - 40);
		tratto(x, y - 100, x + 40, y - 40);
	}

	void frames(int n) {
		// The mouse is up at (0, 0), so these frames only advance the simulation.
		for(int i = 0; i < n; i++) frame(0, 0, false);
	}

	@Test
	public void startLoadsImagesAndDraws() {
		for(PImage im : new PImage[] { s.immatita, s.imsposta, s.foglio, s.impal }){
			assertTrue(im != null && im.width > 0);
		}
		frames(1);
		assertEquals(s.color(230), s.g.get(10, 300));
	}

	@Test
	public void pencilDrawsAFigureThatComesAliveOnTheFifthStroke() {
		clic(90, 135);
		assertEquals(1, s.stato);
		tratto(450, 200, 450, 100);
		tratto(450, 200, 420, 280);
		tratto(450, 200, 480, 280);
		tratto(450, 100, 410, 160);
		frames(3);
		Life_in_Lines.Stickman f = s.Stickman[1];
		assertEquals(-1, f.stato);
		assertEquals(0, f.Linea[1].stato);
		// The first stroke ran from (450, 200) up to (450, 100), an offset of (0, -100), which
		// gives 270 degrees.
		float prima = f.Linea[1].Punto[2].gradi;
		assertEquals(270, prima, 0.01);
		// The fifth stroke is dragged by hand so the test can check that the figure stays at -1
		// while the button is held.
		for(int i = 0; i <= 10; i++) frame(450 + 4 * i, 100 + 6 * i, true);
		assertEquals(-1, f.stato);
		frame(490, 160, false);
		assertEquals(1, s.ns);
		assertEquals(5, f.narti);
		frames(3);
		assertTrue(f.stato > -1);
		assertEquals(1, f.Linea[1].stato);
		assertNotEquals(prima, f.Linea[1].Punto[2].gradi, 0.01);
		tratto(600, 200, 600, 100);
		assertEquals(2, s.ns);
		// Five strokes per figure would make stroke 46 start an eleventh figure, yet ns is
		// expected to stop at 10.
		for(int i = 0; i < 45; i++) tratto(600, 200, 600, 100);
		assertEquals(10, s.ns);
	}

	@Test
	public void aFigureFallsToTheFloorAndPicksActions() {
		figura(400, 150);
		Life_in_Lines.Stickman f = s.Stickman[1];
		int y0 = f.y;
		boolean azione = false;
		for(int i = 0; i < 600; i++){
			frames(1);
			// The flag is kept because an action may end before the 600 frames do.
			if(f.mov == 3 || f.mov == 4) azione = true;
		}
		assertTrue(f.y > y0);
		assertTrue(f.grounded);
		assertTrue(azione);
	}

	@Test
	public void ballToolDropsOneBallThatBounces() {
		clic(90, 340);
		assertEquals(0, s.stato);
		assertEquals(1, s.n_ogg);
		Life_in_Lines.Oggetto p = s.ogge[1];
		assertEquals("Palla", p.nome);
		int piuBasso = 0;
		for(int i = 0; i < 40; i++){
			frames(1);
			// The largest y is the lowest point reached, so a final y above it shows the ball rose
			// again.
			piuBasso = Math.max(piuBasso, p.y);
		}
		assertTrue(piuBasso > 450 && p.y < piuBasso);
		clic(90, 340);
		assertEquals(1, s.n_ogg);
	}

	@Test
	public void aFigureWalksToTheBallJumpsAndKicksIt() {
		figura(260, 150);
		Life_in_Lines.Stickman f = s.Stickman[1];
		// Waiting for the landing, up to 100 frames, means the ball is dropped beside a grounded
		// figure.
		for(int i = 0; i < 100 && !f.grounded; i++) frames(1);
		clic(90, 340);
		int x0 = f.x;
		Life_in_Lines.Oggetto p = s.ogge[1];
		for(int i = 0; i < 2000 && f.mov != 5; i++) frames(1);
		assertEquals(5, f.mov);
		assertTrue(f.x > x0);
		assertEquals(1, f.dir);
		boolean calciata = false;
		for(int i = 0; i < 2000 && !calciata; i++){
			frames(1);
			// A nonzero horizontal speed on the ball counts as the kick.
			calciata = p.fx != 0;
		}
		assertTrue(calciata);
	}

	@Test
	public void moveToolDragsTheSheetAndThePanelIgnoresPresses() {
		clic(90, 100);
		tratto(150, 400, 180, 450);
		tratto(150, 400, 400, 300);
		// Strokes that start at (150, 400) create no figure.
		assertEquals(0, s.ns);
		clic(90, 250);
		assertEquals(0, s.stato);
		// A drag of (-50, +50) leaves the sheet offset at (150, 50), and the later drags from
		// (150, 400) do not change it.
		tratto(500, 100, 450, 150);
		assertEquals(150, s.xfog);
		assertEquals(50, s.yfog);
		tratto(150, 400, 100, 450);
		tratto(150, 400, 400, 300);
		assertEquals(150, s.xfog);
		assertEquals(50, s.yfog);
	}

	@Test
	public void wheelZoomsOnlyInMoveMode() {
		// A wheel count of 1 scales by 0.9, and -1 brings it back to 1.0.
		s.mouseWheel(new MouseEvent(null, 0, MouseEvent.WHEEL, 0, 500, 300, 0, 1));
		assertEquals(0.9f, s.scala, 0.001);
		s.mouseWheel(new MouseEvent(null, 0, MouseEvent.WHEEL, 0, 500, 300, 0, -1));
		assertEquals(1.0f, s.scala, 0.001);
		clic(90, 100);
		s.mouseWheel(new MouseEvent(null, 0, MouseEvent.WHEEL, 0, 500, 300, 0, 1));
		assertEquals(1.0f, s.scala, 0.001);
	}

	@Test
	public void clickingAFigurePointShowsItsNameAndBars() {
		figura(400, 150);
		clic(90, 250);
		Life_in_Lines.Stickman f = s.Stickman[1];
		assertEquals(0, s.info);
		assertEquals(s.color(230), s.g.get(80, 478));
		Life_in_Lines.Punto pt = f.Linea[1].Punto[3];
		// Screen position is the point's sheet position plus the sheet offset, nudged by (2, -2).
		clic(pt.x + s.xfog + 2, pt.y + s.yfog - 2);
		assertEquals(1, s.info);
		assertEquals(f.colo, s.g.get(80, 478));
	}

	/** The angle of a new segment from its offset to the previous point, kept in 0..360. */
	float angolo(int dx, int dy) {
		s.Stickman[1] = s.new Stickman();
		Life_in_Lines.Linea l = s.Stickman[1].Linea[1] = s.new Linea();
		// father is set before Crea, which reads it.
		l.Punto[1].father = 2;
		l.Punto[1].Crea(400, 300, 1, 1, 1);
		l.Punto[2].father = 2;
		l.Punto[2].Crea(400 + dx, 300 + dy, 2, 1, 1);
		// For an offset of (-3, 3) the length is about 4.24 and the angle is 135.
		assertEquals(Math.sqrt(dx * dx + dy * dy), l.Punto[2].l, 0.01);
		return l.Punto[2].gradi;
	}

	@Test
	public void segmentAngleCoversEveryQuadrant() {
		assertEquals(0, angolo(5, 0), 0.01);
		assertEquals(90, angolo(0, 5), 0.01);
		assertEquals(180, angolo(-5, 0), 0.01);
		assertEquals(270, angolo(0, -5), 0.01);
		assertEquals(135, angolo(-3, 3), 0.01);
		assertEquals(225, angolo(-3, -3), 0.01);
		// This case gets a looser tolerance of 0.5 degrees.
		assertEquals(315, angolo(3, -3), 0.5);
	}

	@Test
	public void limbEasesTheShorterWayRound() {
		Life_in_Lines.Linea l = s.new Linea();
		l.ns = 1;
		l.cambini = 0;
		l.ang = 10;
		l.Punto[1].gradi = 350;
		l.stato = 1;
		l.Play();
		// From 350 toward 10 the limb goes up through 360, a 20-degree turn, not down through 340
		// degrees.
		assertTrue(l.Punto[1].gradi > 350);
		l.ang = 350;
		l.Punto[1].gradi = 10;
		l.stato = 1;
		l.Play();
		assertTrue(l.Punto[1].gradi < 10);
	}

	@Test
	public void poseIsMirroredForDir2() {
		figura(400, 150);
		Life_in_Lines.Stickman f = s.Stickman[1];
		f.dir = 2;
		f.mov = 2;
		f.c = 1;
		f.stato = 1;
		// Fields are forced to one pose, so a single Play sets the mirrored target angles checked
		// below.
		f.Play();
		assertEquals(210, f.Linea[1].ang);
		assertEquals(50, f.Linea[2].ang);
		assertEquals(120, f.Linea[3].ang);
		assertEquals(0, f.Linea[4].ang);
	}

	@Test
	public void ballTurnsAtTheSheetEdges() {
		Life_in_Lines.Oggetto p = s.new Oggetto("Palla");
		p.x = 480;
		p.fx = 10;
		p.Play();
		// Moving right from 480 by 10 stops at the right edge minus the ball's xl and turns fx
		// negative.
		assertEquals(s.xlfog - p.xl, p.x);
		assertTrue(p.fx < 0);
		p.x = 20;
		p.fx = -10;
		p.Play();
		assertEquals(p.xl, p.x);
		assertTrue(p.fx > 0);
	}
}
