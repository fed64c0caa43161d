/*
 * Shows the signed-in user's profile (nickname, username in the telephone row, and a
 * round-cornered head photo) and lets the user edit the nickname, bind a phone, pick a head photo
 * from the gallery, upload the saved photo, or log out. The network work is done by the
 * GDAccountLogic singleton, which reports back through mHandler. onResume registers that handler,
 * so results reach this screen while it is in front. Results arrive as messages whose what, arg1
 * and arg2 pick the outcome and carry the response code. The picked photo's path is stored in
 * mCurrentPhotoFile before the gallery is launched and is read again in onActivityResult.
 */
package com.autonavi.xmgd.user;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordTool;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.io.File;
import java.util.List;

/**
 * @brief:个人资料
 * 
 */
public class AccountInfoActivity extends GDActivity implements
		View.OnClickListener {

	private static final String TAG2 = "appdev.AccountInfoActivity";

	private GDTitle mTitle;
	private LinearLayout mLayoutPhoto;
	private LinearLayout mLayoutNickname;
	private LinearLayout mLayoutTelphone;
	private TextView mTextViewNickname;
	private TextView mTextViewTelphone;
	private Button mBtLogout;
	private String nickname;
	/**
	 * Last response code taken from a handler message's arg2; each result case overwrites it
	 * before use.
	 */
	int rspcode;
	Context mContext;

	private ImageView mImageViewHead;
	
	/**
	 * Dialog ids for showDialog; the logout progress dialog is removed after each result, while
	 * the photo menu is only dismissed, so Activity keeps and reuses it.
	 */
	private final int DIALOG_LOGIN_OUT = 1005;
	private final int DIALOG_IS_LOGGED_IN = 1006;
	private final int DIALOG_LOGIN = 1007;
	private final int DIALOG_MY_PHOTO = 1008;

	/**
	 * Static, so the path set by startPhotoActivity is still there when onActivityResult reads it,
	 * even if the activity instance was recreated within the same process.
	 */
	private static String mCurrentPhotoFile;
    /**
     * Values for msg.what; 11 and 12 are matched against msg.arg1 inside the
     * MESSAGE_REQUEST_FINISH branch.
     */
    private final static int MESSAGE_REQUEST_FAIL = 1;
    private final static int MESSAGE_REQUEST_FINISH = 2;
    private final static int MESSAGE_UPDATE_HEADERIMG = 11;
    
    private final static int MESSAGE_SET_PHOTO = 12;//when get headerimg from the server, and the function will set user's bitmap photo;
    
    String username;
    
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
	        String message;
	        Log.i(TAG2, "handleMessage()  msg.what="+msg.what+"  , msg.arg1="+msg.arg1);
			switch (msg.what) {
			// Any request failure ends the logout progress dialog; only reasons 3, 4 and 5 show a
			// toast, which appends the String in msg.obj, and other reasons are ignored silently.
			case MESSAGE_REQUEST_FAIL:
				removeDialog(DIALOG_LOGIN_OUT);
				int reason = msg.arg1;
	            message = (String) msg.obj;
	            switch(reason){
				case 3:
					// 服务器异常, 是否重试?
				    Toast.makeText(mContext, getString(R.string.server_error)  + message, Toast.LENGTH_SHORT).show();
		            break;
				case 4:
					// IO异常，，是否重试?
				    Toast.makeText(mContext, getString(R.string.server_accident) + message, Toast.LENGTH_SHORT).show();
				    break;
				case 5:
					// 解析异常，是否重试?
				    Toast.makeText(mContext, getString(R.string.parse_failed) + message, Toast.LENGTH_SHORT).show();
		            break;
	            }
		         
				break;
			// For finished requests, arg1 names the operation and arg2 holds its response code.
			case MESSAGE_REQUEST_FINISH:
			    switch( msg.arg1){
			    case GDAccountLogic.MESSAGE_LOGIN_OUT:
				    // 注销结果
				    removeDialog(DIALOG_LOGIN_OUT);
				    rspcode = msg.arg2;
					// Both a zero code and RSPCODE_DEVICE_NOT_LOGIN count as logged out: the
					// screen returns RESULT_OK and closes. Any other code stays on the screen with
					// the code shown, for example "[7]".
					if (rspcode == 0) {
						Toast.makeText(mContext, getString(R.string.cancel_ok), Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
					}else if (rspcode == AccountManagerHttpHandler.RSPCODE_DEVICE_NOT_LOGIN) {
						Toast.makeText(mContext, R.string.cancel_ok_for_connect_failure, Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						finish();
				    }else {
						Toast.makeText(mContext, getString(R.string.cancel_failed) + " [" + rspcode + "]", Toast.LENGTH_SHORT).show();
					}
				    break;
			    case GDAccountLogic.MESSAGE_ERROR:
			    	// 服务器异常
			    	removeDialog(DIALOG_LOGIN_OUT);
			    	rspcode = msg.arg2;
			    	if (rspcode == AccountManagerHttpHandler.RSPCODE_PRASE_FAIL) {
			    		Toast.makeText(mContext, "服务器解析失败!", Toast.LENGTH_SHORT).show();
			    	} else if (rspcode == AccountManagerHttpHandler.RSPCODE_IOEXCEPTION) {
			    		Toast.makeText(mContext, "服务器IO异常!", Toast.LENGTH_SHORT).show();
			    	} else {
			    		Toast.makeText(mContext, "服务器连接错误!", Toast.LENGTH_SHORT).show();
			    	}
			    	break;
				// These two cases belong to the inner switch, so they match msg.arg1 (11 or 12)
				// only when msg.what is MESSAGE_REQUEST_FINISH, not msg.what itself.
				case MESSAGE_UPDATE_HEADERIMG:
					Log.i(TAG2, "MESSAGE_UPDATE_HEADERIMG  rspcode="+rspcode);
					rspcode = msg.arg2;
					if (rspcode == 0) {
						Toast.makeText(mContext, R.string.my_update_headerimg_succ, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, getString(R.string.my_update_headerimg_fail)  + " [" + rspcode + "]", Toast.LENGTH_SHORT).show();
					}
				    break;
				case MESSAGE_SET_PHOTO:
					rspcode = msg.arg2;
					// A nonzero code leaves the current image as it is; zero reloads it from the
					// saved file for username.
					if (rspcode == 0) {
						updateMyPhoto(username);
					}
					break;
			    }
			    break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Finishing here returns before setContentView, so init never runs and no views or
        // listeners exist.
        if (isNeedFinishAndReboot()) {
            finish();
            return;
        }
        
        setContentView(R.layout.autonavi_account_info);
        mContext = this;

		init();
    }
    
	/**
	 * Binds the views, attaches this activity as their click listener and fills them from the
	 * account singleton; it must run before onResume, which uses the same views.
	 */
	private void init() {
		mTitle = (GDTitle) findViewById(R.id.title);
		mTitle.setText(R.string.personinfo);
		// 账户
		mLayoutPhoto = (LinearLayout) findViewById(R.id.layout_account_head);
		mLayoutPhoto.setOnClickListener(this);
		mLayoutNickname = (LinearLayout) findViewById(R.id.layout_account_nickname);
		mLayoutNickname.setOnClickListener(this);
		mLayoutTelphone = (LinearLayout) findViewById(R.id.layout_account_telphone);
		mLayoutTelphone.setOnClickListener(this);
		mTextViewNickname = (TextView) findViewById(R.id.txt_account_nickname);
		mTextViewTelphone = (TextView) findViewById(R.id.txt_account_telphone);
		mBtLogout = (Button) findViewById(R.id.bt_account_logout);
		mBtLogout.setOnClickListener(this);
		
		nickname = GDAccountLogic.getInstance(this).getNickname();
		username = GDAccountLogic.getInstance(this).getUsername();
		mTextViewNickname.setText(nickname);
		mTextViewTelphone.setText(username);
		
		mImageViewHead = (ImageView) findViewById(R.id.account_img_head);
		mImageViewHead.setOnClickListener(this);
        updateMyPhoto(username);
	}
	
	/** 注销登录 */
    private void loginOut() {
    	// The statistics event is recorded before the request, so it is counted even if the logout
    	// later fails.
    	ThirdPartyStastics.onEvent("User_written_off");
        String userid = GDAccountLogic.getInstance(this).getUserid();
        GDAccountLogic.getInstance(this).loginOut(userid);
    }
    
    /**
     * Decodes the bundled default head image, with purgeable and input-shareable options, and
     * shows it when the user has no saved photo.
     */
    private void setDefaultPhoto() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.drawable.autonavi_user_head_normal, options);
        mImageViewHead.setImageBitmap(bm);
    }
	
	/**
	 * Passed to MyPhotoUtils as the size for the gallery intent extras.
	 */
	private int mPhotoPickSize = 720;
	/**
	 * Builds an ACTION_PICK intent for any image type, with extras for a file Uri derived from
	 * photoName.
	 */
	private Intent getPhotoPickIntent(String photoName) {
        String fromFile = MyPhotoUtils.pathForNewCameraPhoto(photoName);
        Uri imageUri = Uri.fromFile(new File(fromFile));
        Intent intent = new Intent(Intent.ACTION_PICK, (Uri) null);
        intent.setType("image/*");
        MyPhotoUtils.addGalleryIntentExtras(intent, imageUri, mPhotoPickSize);
        return intent;
    }

	/**
	 * The file name stored for onActivityResult comes from the same
	 * pathForNewCameraPhoto(photoName) call that built the intent's Uri.
	 */
	final void startPickFromGalleryActivity(String photoName) {
        Intent intent = getPhotoPickIntent(photoName);
        String fileForCameraPhoto = MyPhotoUtils.pathForNewCameraPhoto(photoName);
        startPhotoActivity(intent, GDAccount_Global.REQUEST_CODE_PHOTO_PICKED_WITH_DATA, fileForCameraPhoto);
    }
	
	 final void updateMyPhoto(String username) {
        // The saved photo's path is NEW_PHOTO_DIR_PATH plus a file name derived from the username;
        // if the file is missing, the default head image is shown.
        String fileName = MyPhotoUtils.NEW_PHOTO_DIR_PATH + "/" +  MyPhotoUtils.getPhotoFileName(username);
        File file = new File(fileName);
        if (file.exists()) {
        	Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        	// The corner radius comes from the photo_radius dimension, converted to whole pixels
        	// by the int cast.
        	bitmap = Tool.GetRoundedCornerBitmap(bitmap, (int) getResources().getDimension(R.dimen.photo_radius));
        	mImageViewHead.setImageBitmap(bitmap);
        } else {
        	setDefaultPhoto();
        }
	}
	
	/**
	 * Re-reads nickname and username from the account singleton; the username field is also used
	 * later to find the photo file.
	 */
	private void updateViewData(){
		nickname = GDAccountLogic.getInstance(this).getNickname();
		username = GDAccountLogic.getInstance(this).getUsername();
		mTextViewNickname.setText(nickname);
		mTextViewTelphone.setText(username);
	}
	
	 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
	        if ( requestCode == GDAccount_Global.REQUEST_CODE_MODIFY_NICKNAME) {
	        	// 修改昵称
	        	updateViewData();
	        } 
	        else if (requestCode == GDAccount_Global.REQUEST_CODE_FROM_PROFILE_BIND_TELPHONE) {
	        	// 绑定手机号码, 无需刷新
	        }
	        else if (requestCode == GDAccount_Global.REQUEST_CODE_PHOTO_PICKED_WITH_DATA) {
	        	// 从相册选择头像
	        	GDAccountLogic.getInstance(mContext).uploadHeaderimg();
	        	Toast.makeText(mContext, R.string.my_is_uploading_headerimg, Toast.LENGTH_SHORT).show();
	        	bitmap = BitmapFactory.decodeFile(mCurrentPhotoFile);
	        	bitmap = Tool.GetRoundedCornerBitmap(bitmap, (int) getResources().getDimension(R.dimen.photo_radius));
	        	mImageViewHead.setImageBitmap(bitmap);
	        }
        }
    }
	
	@Override
	public void onClick(View v) {
		// The photo row and the image itself both open the same photo menu.
		if (mLayoutPhoto == v || mImageViewHead == v) {
			showDialog(DIALOG_MY_PHOTO);
		}
		//昵称
		else if (mLayoutNickname == v) {
			startActivityForResult(
					new Intent(this, AccountNicknameActivity.class),
					GDAccount_Global.REQUEST_CODE_MODIFY_NICKNAME);
		} 
		//手机号码
		else if (mLayoutTelphone == v) {
				startActivityForResult(
						new Intent(this, BindTelphoneActivity.class), 
						GDAccount_Global.REQUEST_CODE_FROM_PROFILE_BIND_TELPHONE);
		} 
		//退出账号
		else if (mBtLogout == v) {//长时间的网络业务，需要显示对话框，来提示用户不能退出当前界面
			// The progress dialog is shown before logout starts; the result messages
			// (MESSAGE_REQUEST_FAIL, or arg1 MESSAGE_LOGIN_OUT or MESSAGE_ERROR) remove it.
			showDialog(DIALOG_LOGIN_OUT);
			loginOut();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity calls this only the first time each id is shown, or again after removeDialog;
		// unknown ids are passed to the superclass.
		Dialog dialog = null;
		CustomDialog customDialog = null;
		switch (id) {
		case DIALOG_LOGIN_OUT:
			// A progress dialog with no title or buttons, so the user cannot leave it; only a
			// handler result removes it.
			customDialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
			dialog = customDialog;
			customDialog.setTitleVisibility(false);
			customDialog.setButtonVisibility(false);
			customDialog.setProgressBarContent(getString(R.string.login_out_doing));
			break;
		case DIALOG_MY_PHOTO:
			// Captured when the menu is first built; because the dialog is cached, later username
			// changes do not update this name.
			final String photoName = MyPhotoUtils.getPhotoFileName(username);
			
			String[] settingsPhotoContent = new String[] {
					getString(R.string.photo_my_phone_select), getString(R.string.photo_my_upload_head)};
			customDialog = new CustomDialog(this,
					CustomDialog.DIALOG_TYPE_LISTVIEW, new ADialogListener() {
						public void onListViewItemSelected(int checkedId,
								List<String> mArrayList) {
							super.onListViewItemSelected(checkedId, mArrayList);
							switch (checkedId) {
							// Item 0 opens the gallery; item 1 uploads only if a saved photo file
							// exists for the current username and otherwise just shows a toast.
							case 0:
								dismissDialog(DIALOG_MY_PHOTO);
								// 调用手机相册
								startPickFromGalleryActivity(photoName);
								break;
							case 1:
								
								dismissDialog(DIALOG_MY_PHOTO);
								if (DrivingRecordTool.isFileExist(MyPhotoUtils.NEW_PHOTO_DIR_PATH + "/" + MyPhotoUtils.getPhotoFileName(username))) {
									Toast.makeText(mContext, R.string.my_upload_headerimg, Toast.LENGTH_SHORT).show();
									GDAccountLogic.getInstance(mContext).uploadHeaderimg();
									
								} else {
									Toast.makeText(mContext, R.string.my_not_upload_headerimg, Toast.LENGTH_SHORT).show();
								}
								break;
							}
						}
					});
			dialog = customDialog;
			customDialog.setListViewType(CustomDialog.LISTVIEW_ONLY);
			customDialog.setTitleName(Tool.getString(this, R.string.photo_title));
			customDialog.setListViewContent(settingsPhotoContent);
			customDialog.setInitWhichIsChose(0);
			customDialog.setButtonVisibility(false);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录时，获取Loding的进度信息
        GDAccountLogic.getInstance(this).setHandler(mHandler);
		// Refreshes the texts and photo, since the nickname or binding screens may have changed
		// them. This also repeats the updateMyPhoto call that init made on first start.
		updateViewData();
		updateMyPhoto(username);
	}
	
	public void startPhotoActivity(Intent intent,int requestCode, String fileName){
		try {
			// 如果拍照, 需要保存路径
			if (Tool.LOG) {
				Tool.LOG_I("autonavi70_hmi","startPhotoActivity()  requestCode=" + requestCode + " ,photoFile=" + fileName);
			}
			// Set before the launch, so it holds the new name even when no gallery app is found.
			mCurrentPhotoFile = fileName;

			// An ActivityNotFoundException from this call only shows a toast, and no result is
			// delivered.
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException ex) {
			// error to launch gallery activity
			//启动拍照应用失败
			Tool.getTool().showToast(R.string.promopt_no_find_apk, getApplicationContext());
		}
	}
}
