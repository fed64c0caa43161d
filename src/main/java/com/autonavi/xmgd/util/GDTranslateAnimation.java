/*
 * Declares a class holding one private Animation field that starts as null.
 */
package com.autonavi.xmgd.util;

import android.view.animation.Animation;

public class GDTranslateAnimation
{
	private Animation moveAnimation = null;
}
