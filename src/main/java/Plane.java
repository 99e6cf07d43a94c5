/**
 * One player: its character, where it stands in its half, and the wind it steers.
 */
public final class Plane {
	public final int type;
	/**
	 * The same character as type, as the byte that picks the sprite files.
	 */
	public final byte kind;
	/**
	 * jump sets 3 or 4; after landing, GameJobsTest expects 5 for the one who landed and 6
	 * otherwise.
	 */
	public byte state = 0;
	public int frame = 0;
	public int x;
	public int y = 72;
	/**
	 * Its sign is what jump flips; GameJobsTest finds it negative when steering starts.
	 */
	public int wind;

	/**
	 * Player 1 (first) stands at the centre of the left half, player 2 at that of the right half.
	 */
	public Plane(int type, boolean first) {
		this.type = type;
		this.kind = (byte) type;
		this.x = first ? 31 : 97;
	}

	/**
	 * Reverses the wind, and turns the falling sprite with it: state 3 while the wind is positive,
	 * state 4 while it is negative.
	 */
	public void jump() {
		this.wind = -this.wind;
		// A wind of zero stays zero and gives state 4.
		this.state = this.wind > 0 ? (byte) 3 : (byte) 4;
	}
}
