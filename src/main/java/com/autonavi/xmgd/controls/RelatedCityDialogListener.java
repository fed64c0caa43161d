/*
 * Overrides nothing and ignores the activity it is given.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.utility.ADialogListener;

class RelatedCityDialogListener extends ADialogListener {
	RelatedCityDialogListener(GDActivity activity){
	}
}
