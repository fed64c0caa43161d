/*
 * Holds a fixed width of 500 and height of 300, set by its constructor.
 */
package unnamed;

class Dimensions {

	private final int width;
	private final int height;

	Dimensions() {
		width = 500;
		height = 300;
	}
}
