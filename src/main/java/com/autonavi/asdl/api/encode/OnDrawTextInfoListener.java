package com.autonavi.asdl.api.encode;

/**
 * Draws one text item of the projected guidance (road names, distances, times) in the given size
 * and colour (0-255 channels) inside the rectangle left, top, right, bottom.
 */
public interface OnDrawTextInfoListener {
	public void drawText(String text, int textSize, int red, int green, int blue, int alpha,
			int lineSpacing, int left, int top, int right, int bottom);
}
