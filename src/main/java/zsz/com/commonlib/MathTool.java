package zsz.com.commonlib;

/**
 * Number helpers.
 */
public class MathTool {
	/**
	 * A random int from min to max, both included.
	 */
	public static int getRandom(int min, int max) {
		return min + (int) (Math.random() * (max - min + 1));
	}
}
