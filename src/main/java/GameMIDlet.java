/*
 * Starts the game only once: the first startApp makes the display and canvas, sets the opening
 * state and starts the canvas thread. An exit stops that thread before telling the phone the
 * MIDlet is gone.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. It holds the one game canvas and its thread.
 */
public final class GameMIDlet extends MIDlet {
	public Display display;
	private WindGameCanvas canvas;

	protected void startApp() {
		// Created once: a resume after pauseApp keeps the canvas, its state and its thread.
		if (this.canvas == null) {
			this.display = Display.getDisplay(this);
			this.canvas = new WindGameCanvas(this);
			// The program opens on the logos, which then go on to the start screen.
			this.canvas.setState((byte) 2);
			this.display.setCurrent(this.canvas);
			this.canvas.startThread();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		this.canvas.stopThread();
	}

	public void exitGame() {
		// The thread is stopped here because the phone does not call destroyApp after
		// notifyDestroyed.
		destroyApp(true);
		notifyDestroyed();
	}
}
