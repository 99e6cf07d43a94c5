/*
 * Boots the real MIDlet in a headless MicroEmulator with in-memory record stores, then takes over
 * its canvas: the canvas thread is stopped and each frame() does one tick's work, bumping the tick
 * counters and painting onto a 128×160 off-screen image. Key taps go straight to the canvas, form
 * answers through the emulator's display so the listener runs as on a phone. The await helpers
 * poll, with sleeps, for screens that change outside the test's frame stepping.
 */
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * The game as the phone starts it, in MicroEmulator with no window. The test steps the frames
 * itself, as the canvas thread would, and presses the keys.
 */
final class Phone {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, SELECT = -5, UP = -1, DOWN = -2;

	GameMIDlet midlet;
	WindGameCanvas canvas;
	Graphics graphics;

	/**
	 * With paid, the test writes the paid record ("sm" = 4) and the phone starts the game again.
	 */
	Phone(boolean paid) throws Exception {
		// With the system class loader the game's classes are the test's own, so tests can read
		// GameUtil statics such as players.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
		attach();
		graphics = Image.createImage(128, 160).getGraphics();
		if (paid) {
			// accessRecord with false writes; 4 is the count of messages FeeTest shows being sent
			// in full.
			GameUtil.accessRecord(false, new byte[] { 4 }, "sm");
			midlet.exitGame();
			restart();
		}
	}

	/**
	 * Starts the game again, as the phone's launcher does after an exit.
	 */
	void restart() throws Exception {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		attach();
	}

	private void attach() throws Exception {
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		await(new Check() {
			public boolean done() {
				return midlet.display.getCurrent() instanceof WindGameCanvas;
			}
		});
		canvas = (WindGameCanvas) midlet.display.getCurrent();
		// Frames are the test's job from here; the sleep lets a tick already running end.
		canvas.stopThread();
		Thread.sleep(300);
	}

	boolean exited() {
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	void frame(Graphics g) {
		// Does what one tick of the canvas thread does: frameTick cycles through 0..119.
		canvas.tickCount++;
		if (++GameUtil.frameTick == 120) {
			GameUtil.frameTick = 0;
		}
		canvas.paint(g);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame(graphics);
		}
	}

	/**
	 * A tap: pressed and released before the next frame, which sees it.
	 */
	void press(int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		frame(graphics);
	}

	/**
	 * Frames until the canvas is in state, at most limit of them.
	 */
	void playTo(int state, int limit) {
		for (int i = 0; i < limit && canvas.getState() != state; i++) {
			frame(graphics);
		}
	}

	/**
	 * Skips the logos to the start screen.
	 */
	void toStartScreen() {
		press('5');
		press('5');
	}

	/**
	 * From the map select, through the mode select and loading, into a round.
	 */
	void startRound() {
		press(SELECT);
		press(SELECT);
		playTo(4, 20);
	}

	void awaitState(final int state) throws Exception {
		await(new Check() {
			public boolean done() {
				return canvas.getState() == state;
			}
		});
	}

	Form awaitForm() throws Exception {
		await(new Check() {
			public boolean done() {
				return midlet.display.getCurrent() instanceof Form;
			}
		});
		return (Form) midlet.display.getCurrent();
	}

	/**
	 * Gives the command of that type on the screen shown, as its soft key does.
	 */
	void answer(int commandType) throws Exception {
		Displayable shown = midlet.display.getCurrent();
		// With no command of that type the first is used; if several match, the last wins.
		Command command = commands(shown)[0];
		for (Command each : commands(shown)) {
			if (each.getCommandType() == commandType) {
				command = each;
			}
		}
		// The emulator's display access calls the screen's listener as a soft key would; the sleep
		// gives a thread waiting in ResourceLoader time to wake.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(command, shown);
		Thread.sleep(100);
	}

	static Command[] commands(Displayable displayable) throws Exception {
		// Displayable has no public getter for its commands, so the emulator's private getCommands
		// is called by reflection; it returns a Vector.
		Method method = Displayable.class.getDeclaredMethod("getCommands");
		method.setAccessible(true);
		Vector<?> commands = (Vector<?>) method.invoke(displayable);
		return commands.toArray(new Command[commands.size()]);
	}

	interface Check {
		boolean done();
	}

	static void await(Check check) throws Exception {
		// Polls for at most 100 × 50 ms, 5 s.
		for (int i = 0; i < 100 && !check.done(); i++) {
			Thread.sleep(50);
		}
		// Checked once more so a condition that turned true during the last sleep still passes.
		if (!check.done()) {
			throw new AssertionError("timed out");
		}
		// Lets the phone finish its own repaint of the new screen before the test steps frames.
		Thread.sleep(200);
	}
}
