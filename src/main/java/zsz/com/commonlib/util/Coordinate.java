package zsz.com.commonlib.util;

/**
 * A point in view pixels: the top-left corner of a puzzle piece or one end of an outline.
 */
public class Coordinate {
	public int x;
	public int y;

	public Coordinate(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
