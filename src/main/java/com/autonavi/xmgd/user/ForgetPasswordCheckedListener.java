/*
 * Switches both new-password fields on the reset screen between shown and masked text whenever the
 * show-password box changes, by rewriting their input type. Afterwards the cursor in each field is
 * placed back at the end of its text, so typing continues where it stopped.
 */
package com.autonavi.xmgd.user;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ForgetPasswordCheckedListener implements OnCheckedChangeListener
{
	final ForgetPassword activity;
	
	ForgetPasswordCheckedListener(ForgetPassword forgetPassword)
	{
		activity = forgetPassword;
	}
	@Override
	public void onCheckedChanged(CompoundButton b, boolean isChecked){
		if(isChecked){
			// The visible variation is set together with TYPE_CLASS_TEXT. Hiding restores the class
			// together with the password variation.
			activity.mEditInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.mEditInputPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else{
			activity.mEditInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.mEditInputPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}			
		activity.mEditInputPassword.setSelection(activity.mEditInputPassword.getText().length());
		activity.mEditInputPasswordAgain.setSelection(activity.mEditInputPasswordAgain.getText().length());
	}
}
