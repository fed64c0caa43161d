/*
 * Shows a skinned prompt that cannot be cancelled as soon as the activity starts, and ends the
 * activity once the user answers it. Close just finishes. Join either goes straight to
 * onActivityResult when GDAccount_Global.isLogin is set, or opens the login screen for a result.
 * onActivityResult is where the manager's saved mileage state is cleared and MileageActivity is
 * opened, and it finishes this activity for any result.
 */
package com.autonavi.xmgd.mileage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.user.GDAccount;
import com.autonavi.xmgd.user.GDAccount_Global;

public class MileageDialog extends GDActivity {
	private SkinManager skinManager; 
	
	/**
	 * Opens MileageActivity only for an OK result of the login request with the login flag set.
	 * The saved state is replaced with null first, before MileageActivity.onCreate reads it back.
	 * finish runs for every result, a cancelled login included.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( resultCode == RESULT_OK && requestCode==GDAccount_Global.REQUEST_CODE_FROM_MILEAGE_DIALOG_TO_GDACCOUNT_LOGIN )
		{
			if(GDAccount_Global.isLogin){
				if(MileageManager.getInstance() != null){
					//先清理活动状态
					MileageManager.getInstance().saveState(null);
				}
			    Intent intent = new Intent(this,MileageActivity.class);
				startActivity(intent);
			}	
		}
		finish();
	}
	
	/**
	 * skinManager must be set before showDialog, because onCreateDialog reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		skinManager = SkinManager.getInstance();
		
		showDialog(DIALOG_MILEAGEL_ID);
	}
	
	private static final int DIALOG_MILEAGEL_ID = 1;
	
	/**
	 * Builds the prompt from mileage_dialogview with skin drawables and wires the two buttons;
	 * other ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case DIALOG_MILEAGEL_ID:
				dialog = new Dialog(this);
				LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext()); 
				View layout = inflater.inflate( R.layout.mileage_dialogview, null );
				
				ImageView btnClose = (ImageView) layout.findViewById(R.id.mileage_dialog_close);
				btnClose.setBackgroundDrawable(skinManager.getDrawable("btn_map_mileage_close"));
				LinearLayout dialogBottom = (LinearLayout)layout.findViewById(R.id.mileage_dialog_bottom);
				dialogBottom.setBackgroundDrawable(skinManager.getDrawable("map_mileage_dialog_bottom"));
				Button btnJoin = (Button) layout.findViewById(R.id.mileage_dialog_joinin);
				btnJoin.setBackgroundDrawable(skinManager.getDrawable("btn_mileage_join"));
				btnJoin.setTextColor(skinManager.getColor("map_mileage_join_btn_color"));
				RelativeLayout dialogTop = (RelativeLayout)layout.findViewById(R.id.mileage_dialog_top);
				dialogTop.setBackgroundDrawable(skinManager.getDrawable("map_mileage_dialog_top"));
				ImageView dialogContent = (ImageView)layout.findViewById(R.id.mileage_dialog_content);
				dialogContent.setBackgroundDrawable(skinManager.getDrawable("map_mileage_dialog_content"));
			    
			    btnClose.setOnClickListener(new MileageCloseClickListener(this));
			    btnJoin.setOnClickListener(new MileageJoinClickListener(this));
			    
			    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			    // requestWindowFeature must come before setContentView, or the platform throws.
			    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    dialog.setContentView(layout);
			    // Neither outside taps nor the back key dismiss it, so only the close and join
			    // buttons leave the prompt.
			    dialog.setCanceledOnTouchOutside(false);
			    dialog.setCancelable(false);
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	/**
	 * Consumes the back key at activity level, so it cannot finish the activity behind the prompt.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/** Close button: leaves the prompt. */
	static class MileageCloseClickListener implements View.OnClickListener {
		private final MileageDialog activity;

		MileageCloseClickListener(MileageDialog activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The dialog is removed before finishing, so it is not left attached to the finishing
			// activity's window.
			activity.removeDialog(DIALOG_MILEAGEL_ID);
			activity.finish();
		}
	}

	/**
	 * Join button: opens the mileage screen for a logged-in user; otherwise the login screen
	 * first (request code 3), and onActivityResult goes on from there.
	 */
	static class MileageJoinClickListener implements View.OnClickListener {
		private final MileageDialog activity;

		MileageJoinClickListener(MileageDialog activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// When already logged in, this calls onActivityResult directly with RESULT_OK to reuse
			// its path; otherwise the login activity's result comes back there.
			activity.removeDialog(DIALOG_MILEAGEL_ID);
			if (GDAccount_Global.isLogin) {
				activity.onActivityResult(GDAccount_Global.REQUEST_CODE_FROM_MILEAGE_DIALOG_TO_GDACCOUNT_LOGIN, RESULT_OK, null);
			} else {
				activity.startActivityForResult(new Intent(activity, GDAccount.class), GDAccount_Global.REQUEST_CODE_FROM_MILEAGE_DIALOG_TO_GDACCOUNT_LOGIN);
			}
		}
	}
}
