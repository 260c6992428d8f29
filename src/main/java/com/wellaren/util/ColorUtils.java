package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils {
	/** White to stand on a dark colour, black on a light one. */
	public static int getContrastColor(int color) {
		int brightness = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
		return brightness < 128 ? Color.WHITE : Color.BLACK;
	}
}
