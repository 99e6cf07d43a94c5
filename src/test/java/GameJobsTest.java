/*
 * Walks one Phone through logos, start screen, menu, help, map and mode select, a whole round,
 * steering, pausing and landing, in name order, each test starting where the last left the canvas.
 * The paid record makes the start screen open the menu rather than the trial. Tests read and set
 * WindGameCanvas fields and GameUtil statics directly, and count frames exactly because the test
 * does the stepping itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs in the order a player meets them, behind a paid record that the test writes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {
	static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = new Phone(true);
	}

	@Test
	public void a_startShowsLogosThenStartScreen() {
		assertEquals(2, phone.canvas.getState());
		phone.press('5');
		assertEquals("the first key skips to the second logo", 2, phone.canvas.getState());
		// 25 frames are enough for the second logo to end and hand over to the start screen (state
		// 5).
		phone.frames(25);
		assertEquals(5, phone.canvas.getState());
	}

	@Test
	public void b_paidStartScreenOpensMenu() {
		phone.press('1');
		assertEquals(3, phone.canvas.getState());
	}

	@Test
	public void c_menuCursorSkipsSettingsAndWraps() {
		int[] down = { 1, 3, 4, 0 };
		for (int i = 0; i < down.length; i++) {
			// Odd steps use code -4, which moves the cursor down as DOWN does (and -3 up, below);
			// the cursor goes 0, 1, 3, 4, 0, never stopping on 2.
			phone.press(i % 2 == 0 ? Phone.DOWN : -4);
			assertEquals(down[i], phone.canvas.menuCursor);
		}
		int[] up = { 4, 3, 1, 0 };
		for (int i = 0; i < up.length; i++) {
			phone.press(i % 2 == 0 ? Phone.UP : -3);
			assertEquals(up[i], phone.canvas.menuCursor);
		}
		phone.press(Phone.DOWN);
		phone.press(Phone.SELECT);
		assertEquals("continue needs a paused game", 3, phone.canvas.getState());
		// UP returns the cursor to entry 0, where the next test starts.
		phone.press(Phone.UP);
	}

	@Test
	public void d_helpShowsTextAndReturnsToMenu() throws Exception {
		phone.press(Phone.DOWN);
		phone.press(Phone.DOWN);
		phone.press(Phone.SELECT);
		// One frame acts on the select; awaitForm then polls until the display shows the help
		// form.
		phone.frames(1);
		Form help = phone.awaitForm();
		assertEquals("帮助说明", help.getTitle());
		Command[] commands = Phone.commands(help);
		assertEquals(1, commands.length);
		assertEquals("返回", commands[0].getLabel());
		// The help form's only command is its back label, so answer falls back to commands[0]
		// whatever type is asked for.
		phone.answer(Command.OK);
		assertSame(phone.canvas, phone.midlet.display.getCurrent());
		assertEquals(3, phone.canvas.getState());
		phone.press(Phone.UP);
		phone.press(Phone.UP);
	}

	@Test
	public void e_newGameLoadsMapSelect() {
		final StringBuffer texts = new StringBuffer();
		phone.press(Phone.SELECT);
		assertEquals(1, phone.canvas.getState());
		// Records every drawString, separated by '|', so the loading screen's first frame can be
		// checked.
		phone.frame(new Graphics() {
			public void drawString(String text, int x, int y, int anchor) {
				texts.append(text).append('|');
			}

			// The rest draws nothing here.
			public void setFont(Font font) {}
			public void setClip(int x, int y, int width, int height) {}
			public void setColor(int rgb) {}
			public void fillRect(int x, int y, int width, int height) {}
		});
		assertTrue(texts.toString(), texts.toString().startsWith("请稍候...|20%|"));
		// playTo stops at state 8 or after 20 frames, so the assert below catches a load that
		// takes longer.
		phone.playTo(8, 20);
		assertEquals(8, phone.canvas.getState());
		// Three maps: DOWN from 0 goes 1, 2 and wraps to 0; UP from 0 wraps to 2.
		int[] maps = { 1, 2, 0 };
		for (int i = 0; i < maps.length; i++) {
			phone.press(Phone.DOWN);
			assertEquals(maps[i], phone.canvas.selectedIndex);
		}
		phone.press(Phone.UP);
		assertEquals(2, phone.canvas.selectedIndex);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(3, phone.canvas.getState());
		assertEquals(0, phone.canvas.menuCursor);
	}

	@Test
	public void f_modeSelectTogglesAndStartsRound() {
		phone.press(Phone.SELECT);
		// SELECT loads again (state 1) before map select comes back.
		phone.playTo(8, 20);
		phone.press(Phone.SELECT);
		assertEquals(9, phone.canvas.getState());
		// DOWN sets two players; after leaving and coming back, two UPs leave it at one player.
		phone.press(Phone.DOWN);
		assertTrue(phone.canvas.modeTwoPlayer);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(8, phone.canvas.getState());
		phone.press(Phone.SELECT);
		phone.press(Phone.UP);
		phone.press(Phone.UP);
		assertFalse(phone.canvas.modeTwoPlayer);
		phone.press(Phone.SELECT);
		assertEquals(1, phone.canvas.getState());
		phone.playTo(4, 20);
		assertEquals(4, phone.canvas.getState());
		// A new round starts its tick count at 0.
		assertEquals(0, GameUtil.tickCounter);
		// The two players are given different characters.
		assertTrue(GameUtil.players[0].type != GameUtil.players[1].type);
	}

	@Test
	public void g_roundPlaysToResultAndBackToMapSelect() {
		Plane p1 = GameUtil.players[0], p2 = GameUtil.players[1];
		// 611 frames pass but tickCounter reads 580, so the count stops before the last frames of
		// this batch.
		phone.frames(61);
		assertEquals("steering", 1, phone.canvas.phase);
		phone.frames(250);
		assertEquals("landing", 2, phone.canvas.phase);
		phone.frames(300);
		assertEquals(580, GameUtil.tickCounter);
		// Player 1 ends 16 px below the y of 72 a Plane starts at.
		assertEquals(88, p1.y);
		assertEquals(phone.canvas.j1, p1.state);
		assertEquals(phone.canvas.j2, p2.state);
		// Only one can land, so at least one ends in 6, the not-landed state seen in
		// k_landingVerdict.
		assertTrue(p1.state == 6 || p2.state == 6);
		// '0' on the result loads (state 1) back to map select.
		phone.press('0');
		assertEquals(1, phone.canvas.getState());
		phone.playTo(8, 20);
		assertEquals(8, phone.canvas.getState());
	}

	@Test
	public void h_steeringKeyReversesWind() {
		phone.startRound();
		phone.frames(61);
		Plane p1 = GameUtil.players[0];
		int wind = p1.wind;
		assertTrue(wind < 0);
		phone.press('4');
		assertEquals(-wind, p1.wind);
		assertEquals(3, p1.state);
		// f1 is player 1's wind plus half of player 2's, the shift rounding down: winds 6 and -3
		// give 6 + (-2) = 4.
		assertEquals(p1.wind + (GameUtil.players[1].wind >> 1), phone.canvas.f1);
		phone.press('4');
		assertEquals(wind, p1.wind);
		assertEquals(4, p1.state);
	}

	@Test
	public void i_pauseAndContinue() {
		int tick = GameUtil.tickCounter;
		// Left soft pauses (10) and resumes (4); right soft during play opens the menu on continue
		// (1).
		phone.press(Phone.LEFT_SOFT);
		assertEquals(10, phone.canvas.getState());
		phone.press(Phone.LEFT_SOFT);
		assertEquals(4, phone.canvas.getState());
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(3, phone.canvas.getState());
		assertEquals(1, phone.canvas.menuCursor);
		// Only drawMenu runs after the key, so the switch back to the round happens there, before
		// any menu is drawn.
		phone.canvas.keyPressed(Phone.SELECT);
		phone.canvas.keyReleased(Phone.SELECT);
		phone.canvas.drawMenu(phone.graphics);
		assertEquals("continue closes the menu without drawing it", 4, phone.canvas.getState());
		phone.press(Phone.LEFT_SOFT);
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(3, phone.canvas.getState());
		phone.press(Phone.SELECT);
		phone.frames(1);
		// The frames run by presses while paused or in the menu did not move tickCounter.
		assertEquals("the round goes on where it stopped", tick + 1, GameUtil.tickCounter);
	}

	@Test
	public void j_backgroundPausesRound() throws Exception {
		// Showing another screen hides the canvas, and the game pauses itself (state 10), which
		// awaitState polls for.
		phone.midlet.display.setCurrent(new Form("call"));
		phone.awaitState(10);
		phone.midlet.display.setCurrent(phone.canvas);
		phone.press(Phone.LEFT_SOFT);
		assertEquals(4, phone.canvas.getState());
	}

	@Test
	public void k_landingVerdict() {
		// d1, d2, then the states that they give: only the smaller drift under 45 px lands.
		int[][] cases = { { 4499, -4500, 5, 6 }, { -200, 100, 6, 5 }, { 300, -300, 6, 5 }, { 4500, 4600, 6, 6 } };
		// Case 3 is a tie, |300| against |-300|, and player 2 lands, so a tie goes to player 2.
		for (int[] c : cases) {
			// 600 frames end whatever round is left over, so '0' can go back to map select.
			phone.frames(600);
			phone.press('0');
			phone.playTo(8, 20);
			phone.startRound();
			phone.frames(300);
			WindGameCanvas game = phone.canvas;
			// Winds and f1, f2 are zeroed so only the chosen d1 and d2 decide the landing.
			GameUtil.players[0].wind = GameUtil.players[1].wind = game.f1 = game.f2 = 0;
			game.d1 = c[0];
			game.d2 = c[1];
			phone.frames(1);
			assertEquals(2, game.phase);
			phone.frames(215);
			assertEquals(c[2], GameUtil.players[0].state);
			assertEquals(c[3], GameUtil.players[1].state);
		}
	}

	@Test
	public void z_exitEndsGame() {
		phone.frames(100);
		// Right soft opens the menu on entry 1; UP twice goes to 0 and wraps to 4, the exit entry.
		phone.press(Phone.RIGHT_SOFT);
		assertEquals(3, phone.canvas.getState());
		phone.press(Phone.UP);
		assertEquals(0, phone.canvas.menuCursor);
		phone.press(Phone.UP);
		phone.press(Phone.SELECT);
		assertTrue(phone.exited());
		assertNotSame(phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
