/*
 * Static helpers that decode a bitmap from an app asset and format an integer distance as a
 * kilometre string.
 */
package com.plugin.installapk.highwaymode.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public final class HighwayModeTool {
	/**
	 *从assets文件中获取IMG图片 
	 */
	public static Bitmap loadAssetsImage (Context context, final String fileName) {
		Bitmap bitmap = null;
		InputStream istr = null;
		// Every failure, including running out of memory while decoding, is swallowed, and the
		// method then returns null.
		try {
			istr = context.getAssets().open(fileName);
			if (null != istr) {
				bitmap = BitmapFactory.decodeStream(istr);
			}
		}
        catch (OutOfMemoryError e) {}
        catch (NullPointerException e) {}
        catch (Exception e) {}
        finally {
            // The stream is closed whether or not decoding succeeded; a failure to close is
            // ignored.
            if (null != istr) {
                try {
                    istr.close();
                } catch (IOException e) {}
            }
        }
		
		return bitmap;
	}

	/**
	 * 将一个int数值转化为km显示
	 */
	public static String turnToKm(int distance) {
		// Values of 1000 and below are returned as plain integers without conversion.
		if (distance>1000) {
			DecimalFormat df = new DecimalFormat("0.0");
			String strAfterTurn=df.format((float)distance/1000);
			// When the one-decimal text ends in 0, the decimal part is cut off: 2000 gives "2.0"
			// and then "2", while 2345 gives "2.3" and is kept. The loop body runs at most once
			// because of the break.
			int index=strAfterTurn.lastIndexOf("0");
			while(index==strAfterTurn.length()-1){
				strAfterTurn=strAfterTurn.substring(0,strAfterTurn.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
				break;
			}
			return strAfterTurn;//显示为整数,去掉结尾的0
		}
		else {
			return distance+"";
		}
	}
	

}
