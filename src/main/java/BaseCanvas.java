import javax.microedition.lcdui.Canvas;

/**
 * GameScreen's superclass. Everything that the game calls on it is Canvas's own.
 */
public abstract class BaseCanvas extends Canvas {
}
