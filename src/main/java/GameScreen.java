/*
 * Runs the shared front end of a canvas game. A worker thread repaints about every 100 ms, and key
 * events are folded into two bit masks. Per-screen methods (logo, start, trial, menu, sound, mode,
 * map select) read those masks, draw, and move a byte state machine through setState. setState
 * saves the previous state, does setup for the transition, such as loading or dropping menu images
 * or choosing random player planes, then clears all keys so input never carries over to the next
 * screen. Most screen methods consume or poll keys, change state or selection, clear keys, then
 * draw.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameScreen extends Canvas implements CommandListener, Runnable {
	public boolean paused = false;
	public GameMIDlet midlet = null;
	public Font font;

	// state machine
	private byte state = 0;

	protected byte previousState = 0;
	long frameTime;
	/**
	 * Volatile so that run sees stopThread's null promptly and leaves its loop after the current
	 * frame.
	 */
	private volatile Thread thread;

	// available keys groups
	public final byte[] okKeys;
	public final byte[] backKeys;
	public final byte[] optionKeys;
	public final byte[] menuKeys;

	// key state flags
	int heldKeys = 0;
	int pressedKeys = 0;

	// logo state
	private Image logoImage = null;
	private byte logoStep = 0;

	// menu resources
	private Image menuBackground = null;
	private AnimatedSprite selectSprite = null;
	private AnimatedSprite menuWordSprite = null;
	protected byte menuCursor = 0;

	public byte subPhase = 0;
	public boolean loadingDone = false;
	protected Image mapSelectBackground = null;
	protected Image[] mapImages = new Image[3];
	public boolean modeTwoPlayer = false;
	byte selectedIndex = 0;
	byte lastIndex = -1;
	boolean mapLoaded = false;
	private ResourceLoader loader;
	int tickCount = 0;
	Form helpForm = null;
	int sentCount;
	boolean trialMode = true;
	Image feeImage;

	/**
	 * Reads the saved count before anything else, so trialMode is known by the time drawStart
	 * picks its fee image.
	 */
	public GameScreen(GameMIDlet midlet) {
		this.loadSentCount();
		this.loader = new ResourceLoader(midlet, "/h.png");
		this.midlet = midlet;
		setFullScreenMode(true);
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		setState((byte) 5);
		GameUtil.soundOn = true;
		GameUtil.frameTick = 0;

		// These index arrays must match the bit positions chosen in keyPressed.
		this.okKeys = new byte[] { 5, 17, 14 };
		this.backKeys = new byte[] { 18, 19 };
		this.optionKeys = new byte[] { 17 };
		this.menuKeys = new byte[] { 18 };
	}

	/**
	 * The state-specific setup depends on previousState, which is captured before the switch, so
	 * the same target state can act differently depending on where it is entered from.
	 */
	public final void setState(byte newState) {
		this.previousState = this.state;
		this.state = newState;
		switch (this.state) {
			case 1:
				this.subPhase = 0;
				switch (this.previousState) {
					case 3:
						this.modeTwoPlayer = false;
						this.selectedIndex = 0;
						break;
					case 4:
						this.loadMenuImages();
						break;
					case 9:
						this.clearMenuImages();
						// nextRandom is never negative, so the modulo gives a type from 0 to 2.
						GameUtil.players[0] = new Plane(GameUtil.nextRandom() % 3, true);
						byte[] otherTypes = new byte[2];
						byte index = 0;
						// Collects the two types other than player 1's type. With player 1 of type
						// 1, otherTypes becomes {0, 2}, so player 2 never matches player 1.
						for (byte i = 0; index < otherTypes.length && i < 3; i++) {
							if (i != GameUtil.players[0].type) {
								otherTypes[index] = i;
								index++;
							}
						}
						// Picks one of the two remaining types at random.
						GameUtil.players[1] = new Plane(otherTypes[GameUtil.nextRandom() % 2], false);
						break;
					default:
						break;
				}
				break;
			case 3:
				this.loadMenuImages();
				break;
			case 4:
				switch (this.previousState) {
					case 3:
						this.clearMenuImages();
						this.initGame();
						break;
					default:
						break;
				}
				break;
			case 5:
				if (this.menuBackground == null) {
					this.menuBackground = GameUtil.loadImage("/menu.png");
				}
				break;
			case 8:
				this.paused = false;
				this.modeTwoPlayer = false;
				this.selectedIndex = 0;
				break;
			default:
				break;
		}

		// Clearing here stops a key that triggered the transition from acting again on the new
		// screen.
		clearKeys();
	}

	protected final void clearMenuImages() {
		this.menuBackground = null;
		this.selectSprite = null;
		this.menuWordSprite = null;
	}

	private void loadMenuImages() {
		if (this.menuBackground == null) {
			this.menuBackground = GameUtil.loadImage("/menu.png");
		}
		if (this.selectSprite == null) {
			this.selectSprite = new AnimatedSprite("/select.png", 1, 32, 0);
		}
		if (this.menuWordSprite == null) {
			this.menuWordSprite = new AnimatedSprite("/menuword.png", 6, 25, 0);
		}
	}

	abstract void initGame();

	public final byte getState() {
		return this.state;
	}

	public final synchronized void startThread() {
		this.thread = new Thread(this);
		this.thread.start();
	}

	/**
	 * Does not interrupt the thread; run exits once it next checks the field, at most about one
	 * frame later.
	 */
	public final synchronized void stopThread() {
		this.thread = null;
	}

	/**
	 * Keeps each frame at about 100 ms: a paint that takes 40 ms is followed by a 60 ms wait, and
	 * a paint of 100 ms or more only yields.
	 */
	public final void run() {
		Thread current = Thread.currentThread();
		while (current == this.thread) {
			tickCount++;
			// The reset lands far above 15, so drawTrial's tickCount == 15 check cannot fire again
			// just because the counter wrapped.
			if (tickCount > 999999999) {
				tickCount = 100000;
			}
			try {
				GameUtil.frameTick++;
				// frameTick cycles from 0 to 119, which keeps it inside a byte and drives
				// drawStart's blinking.
				if (GameUtil.frameTick == 120) {
					GameUtil.frameTick = 0;
				}
				this.frameTime = System.currentTimeMillis();
				if (isShown()) {
					repaint();
					serviceRepaints();
				}

				// Measures only the time spent painting, which sets the length of the wait below.
				this.frameTime = System.currentTimeMillis() - this.frameTime;

				if (this.frameTime >= 100L) {
					Thread.yield();
				} else
					synchronized (this) {
						this.wait(100L - this.frameTime);
					}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Maps each key code to one bit: KEY_NUM0 to KEY_NUM9 take bits 0 to 9, codes -3, -1, -4, -2,
	 * -5 take bits 10 to 14, star and pound take 15 and 16, -6 and -7 take 17 and 18, and code 99
	 * takes bit 19.
	 */
	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
			case -7:
				this.heldKeys |= 262144;
				break;
			case -6:
				this.heldKeys |= 131072;
				break;
			case -5:
				this.heldKeys |= 16384;
				break;
			case -4:
				this.heldKeys |= 4096;
				break;
			case -3:
				this.heldKeys |= 1024;
				break;
			case -2:
				this.heldKeys |= 8192;
				break;
			case -1:
				this.heldKeys |= 2048;
				break;
			case KEY_POUND:
				this.heldKeys |= 65536;
				break;
			case KEY_STAR:
				this.heldKeys |= 32768;
				break;
			case KEY_NUM0:
				this.heldKeys |= 1;
				break;
			case KEY_NUM1:
				this.heldKeys |= 2;
				break;
			case KEY_NUM2:
				this.heldKeys |= 4;
				break;
			case KEY_NUM3:
				this.heldKeys |= 8;
				break;
			case KEY_NUM4:
				this.heldKeys |= 16;
				break;
			case KEY_NUM5:
				this.heldKeys |= 32;
				break;
			case KEY_NUM6:
				this.heldKeys |= 64;
				break;
			case KEY_NUM7:
				this.heldKeys |= 128;
				break;
			case KEY_NUM8:
				this.heldKeys |= 256;
				break;
			case KEY_NUM9:
				this.heldKeys |= 512;
				break;
			case 99:
				this.heldKeys |= 524288;
				break;
		}
		// Copies every held key into pressedKeys, not only the new one, so keys still held also
		// read as freshly pressed.
		this.pressedKeys = this.heldKeys;
	}

	/**
	 * Clears only heldKeys; a quick tap stays in pressedKeys until a screen consumes it.
	 */
	protected final void keyReleased(int keyCode) {
		switch (keyCode) {
			case -7:
				this.heldKeys &= -262145;
				break;
			case -6:
				this.heldKeys &= -131073;
				break;
			case -5:
				this.heldKeys &= -16385;
				break;
			case -4:
				this.heldKeys &= -4097;
				break;
			case -3:
				this.heldKeys &= -1025;
				break;
			case -2:
				this.heldKeys &= -8193;
				break;
			case -1:
				this.heldKeys &= -2049;
				break;
			case KEY_POUND:
				this.heldKeys &= -65537;
				break;
			case KEY_STAR:
				this.heldKeys &= -32769;
				break;
			case KEY_NUM0:
				this.heldKeys &= -2;
				break;
			case KEY_NUM1:
				this.heldKeys &= -3;
				break;
			case KEY_NUM2:
				this.heldKeys &= -5;
				break;
			case KEY_NUM3:
				this.heldKeys &= -9;
				break;
			case KEY_NUM4:
				this.heldKeys &= -17;
				break;
			case KEY_NUM5:
				this.heldKeys &= -33;
				break;
			case KEY_NUM6:
				this.heldKeys &= -65;
				break;
			case KEY_NUM7:
				this.heldKeys &= -129;
				break;
			case KEY_NUM8:
				this.heldKeys &= -257;
				break;
			case KEY_NUM9:
				this.heldKeys &= -513;
				break;
			case 99:
				this.heldKeys &= -524289;
				break;
		}
	}

	/**
	 * True for a pending press, which it consumes, or for a key still held, so holding a key
	 * repeats the action every frame.
	 */
	private boolean pollPressed(byte key) {
		if ((this.pressedKeys >>> key & 1) == 1) {
			this.pressedKeys &= ~(1 << key);
			return true;
		}

		if ((this.heldKeys >>> key & 1) == 1) {
			return true;
		}

		return false;
	}

	/**
	 * Reacts only to a pending press and clears the held bit too, so holding the key does not fire
	 * again until it is pressed anew.
	 */
	public final boolean consumeKey(byte key) {
		if ((this.pressedKeys >>> key & 1) == 1) {
			this.pressedKeys &= ~(1 << key);
			this.heldKeys &= ~(1 << key);
			return true;
		}
		return false;
	}

	/**
	 * Stops at the first pending key in the group and consumes only that one.
	 */
	public final boolean consumeAny(byte[] keys) {
		for (int i = 0; i < keys.length; i++) {
			if ((this.pressedKeys >>> keys[i] & 1) == 1) {
				this.pressedKeys &= ~(1 << keys[i]);
				this.heldKeys &= ~(1 << keys[i]);
				return true;
			}
		}
		return false;
	}

	public final void clearKeys() {
		this.pressedKeys = 0;
		this.heldKeys = 0;
	}

	/**
	 * The form is built once and reused until commandAction drops it; state 3 is set so the menu
	 * is ready when the canvas is shown again.
	 */
	protected final void showHelp() {
		if (this.helpForm == null) {
			this.helpForm = new Form(GameUtil.getText(3));
			this.helpForm.append(GameUtil.getHelpText());
			this.helpForm.addCommand(new Command(GameUtil.getText(20), Command.OK, 1));
			this.helpForm.setCommandListener(this);
		}

		this.midlet.display.setCurrent(this.helpForm);
		setState((byte) 3);
	}

	/**
	 * Dropping the form means the next showHelp builds it again from scratch.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (displayable == this.helpForm && command.getCommandType() == Command.OK) {
			this.midlet.display.setCurrent(this);
			this.helpForm = null;
		}
	}

	/**
	 * Each frame advances logoStep by one; the first logo loads at step 0 and the second at step
	 * 25, and at 50 the screen moves to state 5. A key press jumps to 25, or from 25 on straight
	 * to 50.
	 */
	protected final void drawLogo(Graphics graphics) {
		if (this.heldKeys != 0 || this.pressedKeys != 0) {
			if (this.logoStep < 25) {
				this.logoStep = 25;
			} else {
				this.logoStep = 50;
			}
		}

		if (this.logoStep >= 50) {
			if (this.logoImage != null) {
				this.logoImage = null;
				System.gc();
			}

			this.logoStep = 0;
			setState((byte) 5);
			clearKeys();
			return;
		}

		switch (this.logoStep) {
			case 0:
				this.logoImage = GameUtil.loadImage("/logo_0.png");
				break;
			case 25:
				this.logoImage = GameUtil.loadImage("/logo_1.png");
				break;
		}

		// The image is drawn only on the frame it was loaded, then released to free memory.
		if (this.logoImage != null) {
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 0, 128, 128);
			graphics.drawImage(this.logoImage, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
			this.logoImage = null;
		}
		this.logoStep++;
	}

	/**
	 * Draws nothing on a frame where a menu choice left the menu.
	 */
	protected final void drawMenu(Graphics graphics) {
		if (handleMenuInput()) {
			return;
		}

		// Entry 1 closes the menu only when a paused game is continued; else it is still drawn that
		// frame.
		graphics.drawImage(this.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		this.selectSprite.draw(graphics, 64, 126);

		// While no game is paused, entry 1 shows frame 5 of the word sprite instead of its own
		// frame.
		if (!this.paused && this.menuCursor == 1) {
			this.menuWordSprite.drawFrame(5, graphics, 64, 130);
		} else {
			this.menuWordSprite.drawFrame(this.menuCursor, graphics, 64, 130);
		}
	}

	/**
	 * Returns true only when an OK press led to another screen. Entry 1 with no paused game is
	 * ignored and the menu stays.
	 */
	private boolean handleMenuInput() {
		if (this.pressedKeys == 0) {
			return false;
		}

		boolean menuClosed = false;

		if (consumeAny(this.okKeys)) {
			handleMenuSelect();
			if (this.menuCursor != 1 || this.paused) {
				menuClosed = true;
			}
		} else if (pollPressed((byte) 10) || pollPressed((byte) 11)) {
			// Moving up from 3 lands on 2, which is skipped to 1, so entry 2 is never selected;
			// from 0 the cursor wraps to 4.
			this.menuCursor--;
			if (this.menuCursor == 2) {
				this.menuCursor = 1;
			}
			if (this.menuCursor < 0) {
				this.menuCursor = (byte) (GameUtil.menuOptions.length - 1);
			}
		} else if (pollPressed((byte) 12) || pollPressed((byte) 13)) {
			// Moving down from 1 skips 2 and lands on 3; from 4 it wraps to 0.
			this.menuCursor++;
			if (this.menuCursor == 2) {
				this.menuCursor = 3;
			}
			if (this.menuCursor == GameUtil.menuOptions.length) {
				this.menuCursor = 0;
			}
		}

		clearKeys();
		return menuClosed;
	}

	/**
	 * Entry 2 does nothing, matching the cursor never stopping on it.
	 */
	private void handleMenuSelect() {
		switch (this.menuCursor) {
			case 0:
				setState((byte) 1);
				break;
			case 1:
				if (this.paused) {
					setState((byte) 4);
				}
				break;
			case 2:
				break;
			case 3:
				setState((byte) 6);
				break;
			case 4:
				stopThread();
				this.midlet.exitGame();
				break;
			default:
				break;
		}
	}

	/**
	 * Bit 10 turns sound on and bit 12 turns it off; OK or back returns to state 3, which reloads
	 * the menu images.
	 */
	public final void drawSound(Graphics graphics) {
		if (consumeAny(this.okKeys) || consumeAny(this.backKeys)) {
			setState((byte) 3);
			clearKeys();
			return;
		}

		if (pollPressed((byte) 10)) {
			GameUtil.soundOn = true;
		} else if (pollPressed((byte) 12)) {
			GameUtil.soundOn = false;
		}

		clearKeys();

		graphics.drawImage(this.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		graphics.setColor(0xffff00);
		graphics.drawString(GameUtil.getText(17), 64, 115, Graphics.TOP | Graphics.HCENTER);

		// The current setting is drawn white and the other one grey.
		graphics.setColor(GameUtil.soundOn ? 0xffffff : 0x888888);
		graphics.drawString(GameUtil.getText(25), 70, 140, Graphics.TOP | Graphics.HCENTER);

		graphics.setColor(!GameUtil.soundOn ? 0xffffff : 0x888888);
		graphics.drawString(GameUtil.getText(26), 106, 140, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Keys 11 and 13 both toggle between one and two players.
	 */
	protected final void drawMode(Graphics graphics) {
		if (consumeAny(this.okKeys)) {
			this.loadingDone = false;
			setState((byte) 1);
		} else if (consumeAny(this.backKeys)) {
			setState((byte) 8);
			this.modeTwoPlayer = false;
		} else if (pollPressed((byte) 11) || pollPressed((byte) 13)) {
			this.modeTwoPlayer = !this.modeTwoPlayer;
		}

		clearKeys();
		graphics.setColor(0);
		graphics.fillRect(0, 0, 128, 128);
		graphics.setColor(0x888888);
		graphics.drawString("双人游戏", 64, 44, Graphics.TOP | Graphics.HCENTER);
		graphics.drawString("单人游戏", 64, 24, Graphics.TOP | Graphics.HCENTER);

		graphics.setColor(0xffffff);
		if (this.modeTwoPlayer) {
			graphics.drawString("双人游戏", 64, 44, Graphics.TOP | Graphics.HCENTER);
		} else {
			graphics.drawString("单人游戏", 64, 24, Graphics.TOP | Graphics.HCENTER);
		}

		graphics.setColor(0x0ffff0);

		graphics.drawString("玩家1按4键控制风向", 64, 58, Graphics.TOP | Graphics.HCENTER);
		if (this.modeTwoPlayer) {
			graphics.drawString("玩家2按6键控制风向", 64, 78, Graphics.TOP | Graphics.HCENTER);
		}
		graphics.setColor(0xffffff);
		graphics.fillRect(0, 107, 128, 1);
		graphics.setColor(0xbbbbbb);
		graphics.fillRect(0, 108, 128, 20);
		graphics.setColor(0);
		graphics.drawString("确定", 0, 127, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("返回", 128, 127, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Keys 11 and 13 step through the three maps, wrapping in both directions; OK moves to state
	 * 9, where setState picks the planes.
	 */
	protected final void drawMapSelect(Graphics graphics) {
		if (consumeAny(this.okKeys)) {
			setState((byte) 9);
		} else if (consumeAny(this.backKeys)) {
			setState((byte) 3);
			this.menuCursor = 0;
		} else if (pollPressed((byte) 11)) {
			this.selectedIndex--;
			// Cycles through 0 to 2, the valid indices of mapImages.
			if (this.selectedIndex < 0) {
				this.selectedIndex = 2;
			}
		} else if (pollPressed((byte) 13)) {
			this.selectedIndex++;
			if (this.selectedIndex >= 3) {
				this.selectedIndex = 0;
			}
		}

		clearKeys();

		graphics.setColor(0);
		graphics.fillRect(0, 0, 128, 128);
		graphics.drawImage(this.mapSelectBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(this.mapImages[this.selectedIndex], 38, 6, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * With no saved record, trialMode keeps its default of true. Only the first byte of the record
	 * is used.
	 */
	private void loadSentCount() {
		byte[] record;
		if ((record = GameUtil.accessRecord(true, null, "sm")) != null) {
			this.sentCount = record[0];
			if (this.sentCount >= 4) {
				this.trialMode = false;
				return;
			} 
			this.trialMode = true;
		}
	}

	/**
	 * Stored as one byte, enough for counts 0 to 4. A failed write is ignored.
	 */
	protected final void saveSentCount() {
		try {
			byte[] record = new byte[1];
			record[0] = (byte) this.sentCount;
			GameUtil.accessRecord(false, record, "sm");
		} catch (Exception ex) {
		}
	}

	/**
	 * For the first 15 ticks after drawStart resets tickCount, key bit 18 exits. At exactly tick
	 * 15 a background thread starts calling loader.confirm for each remaining step up to 4.
	 */
	protected final void drawTrial(Graphics graphics) {

		if (pollPressed((byte) 18) && tickCount < 15) {
			midlet.exitGame();
		} else if (tickCount == 15) {
			new Thread() {
				public final void run() {
					// Each confirmed step is saved at once, so progress survives a restart; the
					// first refusal ends the loop.
					while (sentCount < 4) {
						boolean ok;
						if (ok = loader.confirm(sentCount + 1, true)) {
							sentCount++;
							saveSentCount();
						} else break;
					}
					// Fewer than 4 confirmations returns to the start screen in trial mode, and 4
					// opens the menu.
					if (sentCount < 4) {
						trialMode = true;
						setState((byte) 5);
					} else {
						setState((byte) 3);
					}
				}
			}.start();
		}

		graphics.setColor(0);
		graphics.fillRect(0, 0, 128, 160);
		graphics.setGrayScale(255);
		graphics.drawString("系统将发送四次文字短",64,34,Graphics.BASELINE | Graphics.HCENTER);
		graphics.drawString("信请连续按确认键，即",64,49,Graphics.BASELINE | Graphics.HCENTER);
		graphics.drawString("可开始精彩游戏！要有",64,64,Graphics.BASELINE | Graphics.HCENTER);
		graphics.drawString("耐心哦！",64,79,Graphics.BASELINE | Graphics.HCENTER);
	}

	/**
	 * Loads the background and the fee image lazily, choosing the image by trialMode when it is
	 * first needed.
	 */
	protected final void drawStart(Graphics graphics) {
		if (this.menuBackground == null) {
			this.menuBackground = GameUtil.loadImage("/menu.png");
		}

		if (feeImage == null) {
			if (trialMode) {
				feeImage = GameUtil.loadImage("/zifei0.png");
			} else {
				feeImage = GameUtil.loadImage("/zifei1.png");
			}
		}

		if (pollPressed((byte) 18)) {
			stopThread();
			this.midlet.exitGame();
			return;
		}

		// 任意键继续
		if (this.pressedKeys != 0) {
			// 总内存超过6MB时退出
			if (Runtime.getRuntime().totalMemory() >> 20 > 6) {
				// Shifting by 20 gives whole megabytes, so 6.5 MB gives 6 and stays, while 7 MB or
				// more exits.
				midlet.exitGame();
				return;
			}

			// Outside trial mode a press opens the menu only when the count has reached 4. Either
			// way the frame ends without drawing.
			if (!this.trialMode) {
				if (this.sentCount >= 4) {
					setState((byte) 3);
				}
				return;
			} else {
				setState((byte) 15);
				tickCount = 0;
			}

		}

		if (this.menuBackground != null) {
			graphics.drawImage(this.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		// The text is hidden 2 frames out of every 8: frameTick 0 and 1 are hidden, 2 to 7 are
		// shown.
		if ((GameUtil.frameTick / 2) % 4 != 0) {
			GameUtil.drawOutlinedText(graphics, "按任意键确定", 64, 88, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
			GameUtil.drawOutlinedText(graphics, "让你爽翻天", 64, 108, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
		}

		graphics.setClip(0, 0, this.getWidth(), this.getHeight());
		// Placed 2 pixels from the right edge, with its bottom at y 160.
		if (feeImage != null) {
			graphics.drawImage(feeImage, 128 - feeImage.getWidth() - 2, 128 - feeImage.getHeight() + 32, Graphics.TOP | Graphics.LEFT);
		}
	}
}
