package com.autonavi.aps.amapapi;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formatting with a DecimalFormat pattern, always with '.' as the decimal point so the
 * text parses back with Double.parseDouble.
 */
public class FormatUtil {
	public static String format(Double value, String pattern) {
		if (value == null) {
			return null;
		}
		DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
		return df.format(value.doubleValue());
	}
}
