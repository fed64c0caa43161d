/*
 * Switches the login password field between shown and masked text whenever the show-password box
 * changes. It then puts the cursor back at the end of the text so typing continues where it
 * stopped.
 */
package com.autonavi.xmgd.user;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class GDAccountCheckedListener implements OnCheckedChangeListener
{
	final GDAccount activity;
	GDAccountCheckedListener(GDAccount gdAccount)
	{
		activity = gdAccount;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked){
		if(isChecked){
			activity.mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else{
			activity.mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
			
		activity.mEditPassword.setSelection(activity.mEditPassword.getText().length());
	}
}
