/*
 * Draws one frame at a time out of a horizontal strip image, cutting out the region at frame ×
 * frameWidth and shifting it back by the pivot. The self-stepping draw overloads keep their own
 * frame and delay counters, so one instance animates at one pace wherever it is drawn. The clipped
 * overload narrows drawing to one side of a split screen and then puts the caller's clip back.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A strip of equally wide frames side by side in one image. Point (pivotX, pivotY) of a frame is
 * drawn at the (x, y) passed in.
 */
public final class AnimatedSprite {
	private Image image;
	public int frameCount;
	private int frameWidth;
	private int pivotX;
	private int pivotY;
	private int currentFrame = 0;
	private int delayCount = 0;

	public AnimatedSprite(String path, int frameCount, int pivotX, int pivotY) {
		this.image = GameUtil.loadImage(path);
		this.frameCount = frameCount;
		// Integer division: a 100 px strip with 3 frames gives 33 px frames, and the rightmost
		// pixel column is never drawn.
		this.frameWidth = this.image.getWidth() / frameCount;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	public void draw(int frame, Graphics g, int x, int y) {
		drawFrame(frame, g, x, y);
	}

	public void drawFrame(int frame, Graphics g, int x, int y) {
		// Frame 2 of 16 px frames with pivot (8, 16), drawn at (40, 80), copies strip x 32..47 to
		// top-left (32, 64).
		g.drawRegion(this.image, frame * this.frameWidth, 0, this.frameWidth, this.image.getHeight(),
				Sprite.TRANS_NONE, x - this.pivotX, y - this.pivotY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the sprite's own frame, then steps to the next one, wrapping at the end.
	 */
	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, 1);
	}

	/**
	 * As draw(g, x, y), but steps once every delay calls.
	 */
	public void draw(Graphics g, int x, int y, int delay) {
		drawFrame(this.currentFrame, g, x, y);
		// With delay 3 the frame advances on every third call; a delay of 0 or 1 advances it on
		// every call.
		if (++this.delayCount >= delay) {
			this.delayCount = 0;
			if (++this.currentFrame >= this.frameCount) {
				this.currentFrame = 0;
			}
		}
	}

	/**
	 * Draws inside one player's half only: left of edge when left, else from edge on. The caller's
	 * clip is restored afterwards.
	 */
	public void draw(Graphics g, int x, int y, int edge, boolean left) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		if (left) {
			// clipRect intersects with the clip already set, so the half drawn never reaches
			// outside the caller's clip.
			g.clipRect(clipX, clipY, edge - clipX, clipHeight);
		} else {
			g.clipRect(edge, clipY, clipX + clipWidth - edge, clipHeight);
		}
		draw(g, x, y);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
}
