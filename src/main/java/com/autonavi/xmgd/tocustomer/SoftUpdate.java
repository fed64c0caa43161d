/*
 * Shows the software update screen: onCreate inflates the layout and sets the title to the app
 * name. It then looks up the progress bar, progress text, description and action button, and
 * registers the activity as the button's click listener.
 */
package com.autonavi.xmgd.tocustomer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;

/**
 * 提示用户软件版本更新的界面
 */
public class SoftUpdate extends Activity implements View.OnClickListener {

    public final static String PRIVATE_FILE_NAME_IMPORTANT_VERSION = "PRE_KEY_IMPORTANT_VERSION";

    /**
     * Preference name taken from this class's fully qualified name, so moving or renaming the
     * class changes it.
     */
    public final static String PRE_NAME_SOFT_UPDATE = SoftUpdate.class.getName();
	
    public static final String PRE_KEY_LAST_UPDATE_TIME = "PRE_KEY_LAST_UPDATE_TIME";

    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * 进度条显示的文字
     */
    private TextView mProgressText;
    /**
     * 更新的特性介绍
     */
    private TextView mTextDescription;
    /**
     * 操作按钮
     */
    private Button mBtnAction;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tocustomer_soft_update);
        TextView title = (TextView) this.findViewById(R.id.title_text);
        title.setText(R.string.app_name);
        
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressText = (TextView) findViewById(R.id.progressText);
        mTextDescription = (TextView) findViewById(R.id.updateDescription);
        mBtnAction = (Button) findViewById(R.id.action);
        // The activity itself handles action button clicks through onClick below.
        mBtnAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
