/*
 * Shows the feedback menu, a list of four entries: software feedback, electronic-eye feedback,
 * feedback history and a call entry. onCreate gets the skin manager, builds the menu items (which
 * need its drawables), then lays out the list and applies skins. The list adapter and the click
 * listener receive this activity and work on the shared menuItems list. onKeyDown implements
 * custom Back navigation through ActivityStack, and the action-bar home button is turned into the
 * same Back key events.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDMenuItem;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

/**
 * 
 * <br>功能简述:反馈界面
 */
public class Feedback extends GDActivity
{

    SkinManager skinManager;

    /**
     * Menu entries in the order shown, filled once by initMenuItems before the list adapter is
     * created.
     */
    ArrayList<GDMenuItem> menuItems = new ArrayList<GDMenuItem>();

    private ListView feedbackList;

    private ListAdapter listAdapter;

    /**
     * Set by the first Back press so that later Back events fall through to the default handling.
     */
    private boolean backPressed = false;

    /**
     * Each entry stores both its title text and its title resource id, plus an icon from the
     * current skin. skinManager must already be set.
     */
    private void initMenuItems()
    {
        GDMenuItem item = new FeedbackSoftwareItem(this, Tool.getString(this,
                R.string.feedback_software));
        item.setTitleId(R.string.feedback_software);
        item.setDrawable(skinManager.getDrawable("ic_feedback_software"));
        menuItems.add(item);

        item = new FeedbackElectronicEyeItem(this, Tool.getString(this,
                R.string.feedback_electoniceye));
        item.setTitleId(R.string.feedback_electoniceye);
        item.setDrawable(skinManager.getDrawable("ic_feedback_electoniceyes"));
        menuItems.add(item);

        item = new FeedbackHistoryItem(this, Tool.getString(this,
                R.string.feedback_history));
        item.setTitleId(R.string.feedback_history);
        item.setDrawable(skinManager.getDrawable("ic_ic_feedback_history"));
        menuItems.add(item);

        item = new FeedbackCallItem(this, Tool.getString(this,
                R.string.feedback_call));
        item.setTitleId(R.string.feedback_call);
        item.setDrawable(skinManager.getDrawable("ic_feedback_call"));
        menuItems.add(item);
    }

    private void initViews()
    {
        // The content view is set here instead of in onCreate, so findViewById works only after
        // this runs.
        setContentView(R.layout.feedback_list);
        GDTitle title = (GDTitle) findViewById(R.id.feedback_title);
        title.setText(R.string.feedback);

        listAdapter = new FeedbackListAdapter(this, this);

        feedbackList = (ListView) findViewById(R.id.feedback_list_view);
        feedbackList.setAdapter(listAdapter);

        feedbackList.setFastScrollEnabled(true);

        feedbackList.setOnItemClickListener(new FeedbackItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (isNeedFinishAndReboot())
        {
            return;
        }
        skinManager = SkinManager.getInstance();

        // Items come first because the adapter built in initViews takes this activity, whose
        // menuItems it reads.
        initMenuItems();
        initViews();

        this.updateSkins();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Only id 0 builds a dialog: a confirmation with no title that cannot be dismissed with
        // Back. Any other id returns null instead of going to the default handling.
        Dialog dialog = null;
        switch (id)
        {
        // 反馈功能的提示对话框
            case 0:
            {
                CustomDialog customDialog = null;
                customDialog = new CustomDialog(this, 0,
                        new FeedbackConfirmDialogListener(this));
                customDialog.setTitleVisibility(false);
                customDialog.setTextContent(Tool.getString(
                        getApplicationContext(), R.string.feedback_confirm));
                customDialog.setBtnSureText(Tool.getString(
                        getApplicationContext(), R.string.ok));
                customDialog.setBtnCancelText(Tool.getString(
                        getApplicationContext(), R.string.cancel));
                customDialog.setCancelable(false);
                dialog = customDialog;
                break;
            }
            default:
                break;
        }
        return dialog;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (isNeedFinishAndReboot())
        {
            return;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first Back press pops the previous screen's class name from ActivityStack, starts
        // that screen and finishes this one. An empty name shows a toast, and a name that does not
        // resolve is only logged.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressed == false)
        {
            backPressed = true;
            try
            {
                String str = (String) ActivityStack.getInstance().pop();
                if (str != null && str.length() != 0)
                {
                    startActivity(new Intent(this, Class.forName(str)));
                }
                else
                {
                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                }
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button sends a Back key down and up, so it goes through onKeyDown and uses the
        // same ActivityStack navigation.
        if (item.getItemId() == android.R.id.home)
        {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK));
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_BACK));
            return true; 
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void updateSkins()
    {
        super.updateSkins();
        GDTitle title = (GDTitle) findViewById(R.id.feedback_title);
        title.updateSkins();
        this.getContentView().setBackgroundColor(skinManager.getColor("general_back_color"));

        // The list background and divider are re-applied from the current skin; the divider is 1
        // pixel high.
        feedbackList.setBackgroundColor(skinManager
                .getColor("general_list_back_color"));
        feedbackList.setDivider(skinManager.getDrawable("listview_line_color"));
        feedbackList.setDividerHeight(1);
    }
}
