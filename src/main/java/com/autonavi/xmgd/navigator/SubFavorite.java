/*
 * Shows the favorite POIs stored under the category in Flag as a PoiListView and acts on them:
 * per-item delete, edit, show on map, set as start or destination, and upload, plus clearing,
 * uploading or downloading the whole set. getData reloads the stored favorites into mPoiData, and
 * onScreenChanged rebuilds the list from that array, so deletes and downloads call getData and
 * then onScreenChanged. Network requests go through one NetFavorite; its callbacks onResult,
 * onException and onUploadFinish dismiss the progress dialog shown when the request started. An
 * empty category ends this screen and opens PoiSearch instead.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.netfavorite.NetFavorite;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.PoiListView;
import com.meltadex.mek.POI;
import com.meltadex.middleware.NaviPoi;
import com.meltadex.middleware.NaviUserData;

import java.util.ArrayList;

public final class SubFavorite extends GDActivity implements NetFavorite.IResultListener,
        PoiListView.OnActionPerformListener, View.OnClickListener
{
    /*** the flag that shows where the pois are from. */
    public static int Flag = 5;

    /**
     * Static, so it outlives this activity; it sets the first selection when a new instance builds
     * its list, and the back key resets it to 0.
     */
    private static int ItemPosition = 0;

    /**
     * The array the list displays; onActionPerform indexes it by the list position, so it must
     * match what the list was last given.
     */
    private POI[] mPoiData;

    /**
     * Passed to the NetFavorite constructor together with this activity as the result listener.
     */
    private final int LISTENER_ID = 9228;

    /*** the dialog id, delete poi. */
    private final int DIALOG_DEL = 0;

    /*** the dialog id, delete all poi. */
    private final int DIALOG_DELALL = 1;

    /**
     * Managed dialog id for the upload progress dialog, cancelled through
     * NetFavorite.cancelUpload.
     */
    private final int DIALOG_UPLOADING = 2;

    /**
     * Managed dialog id for the download progress dialog, cancelled through
     * NetFavorite.cancelDownload.
     */
    private final int DIALOG_DOWNLOADING = 3;

    /**
     * the POIListView.
     */
    private PoiListView mWidePoilist;

    /**
     * Created in onCreate before any data is loaded and released in onDestroy.
     */
    private NetFavorite netfavo;

    /**
     * Stays null until the upload dialog is first created, so every callback checks it for null
     * before dismissing.
     */
    private Dialog dlgUploading;

    private Dialog dlgDownloading;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created first so the menu and list actions always have a request object, even if getData
        // then ends the activity.
        netfavo = new NetFavorite(this, 0, LISTENER_ID, this);
        // On an empty category, getData has already finished this activity and opened PoiSearch,
        // so nothing more is set up here.
        if (!getData())
        {
            return;
        }
    }

    /**
     * Returns false after sending the user to PoiSearch when the category is empty; otherwise it
     * refills mPoiData and returns true.
     */
    private boolean getData()
    {
        // A result of 0 counts as no favorites; any other result is followed by reading
        // Global.m_pFavorite.wrapper.
        if (0 == NaviUserData.getInstance().getFavorite(Flag))
        {
            showToast(Tool.getString(SubFavorite.this, R.string.toast_nodata));
            finish();
            startActivity(new Intent(SubFavorite.this, PoiSearch.class));
            return false;
        }
        // The array length comes from the global wrapper array, so a reload after a delete or
        // download gives a new length.
        int size = Global.m_pFavorite.wrapper.length;
        mPoiData = new POI[size];
        for (int i = 0; i < size; i++)
        {
            // A new array is built, but its elements are the same POI objects held in the global
            // wrappers.
            mPoiData[i] = Global.m_pFavorite.wrapper[i].stPOI;
        }
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The list view is built here rather than in onCreate, and only when
        // Global.settings_LowMemory is set.
        if (Global.settings_LowMemory != null)
        {
            onScreenChanged();
        }
    }

    /*
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        if (netfavo != null)
        {
            netfavo.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onScreenChanged()
    {
        // A live list keeps its own selection across rebuilds; a fresh instance falls back to
        // ItemPosition. For example, after the item at position 3 is deleted, the rebuilt list
        // selects 3 again.
        int selected = mWidePoilist == null ? ItemPosition
                : mWidePoilist.getSelectedPosition();
        {
            // Each call builds a new PoiListView and replaces the old one, so the data, listener
            // and title buttons are attached again every time.
            final PoiListView v = mWidePoilist = new PoiListView(this);
            v.setTitle(R.string.title_favorite);
            v.setSelectedPosition(selected);
            v.setSelection(selected);
            v.setPoiListData(mPoiData);
            v.setOnActionPerformListener(this);
            v.setActionsEnabled(false, true, true, true, true, true, true);
            // Inflates the title buttons into the list's right frame; their clicks reach onClick,
            // which runs the same actions as the options menu.
            final View view = View.inflate(this, R.layout.title_menu,
                    v.getRightContentFrame());
            view.findViewById(R.id.menu_clear).setOnClickListener(this);
            view.findViewById(R.id.menu_upload).setOnClickListener(this);
            view.findViewById(R.id.menu_download).setOnClickListener(this);
            doScreenChanged(v);
        }
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
        case R.id.menu_clear:
            showDialog(DIALOG_DELALL);
            break;
        case R.id.menu_upload:
            // Uploads the whole wrapper array last loaded by getData; onUploadFinish or
            // onException closes the dialog shown next.
            netfavo.upload(Global.m_pFavorite.wrapper, 0);
            showDialog(DIALOG_UPLOADING);
            break;
        case R.id.menu_download:
            // The downloaded POIs arrive in onResult, which adds them to the category in Flag and
            // reloads the list.
            netfavo.download();
            showDialog(DIALOG_DOWNLOADING);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Returns true without adding items; onPrepareOptionsMenu inflates them each time.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        // Clearing before inflating keeps the items from piling up, since this runs each time the
        // menu opens.
        if (menu != null)
        {
            menu.clear();
        }
        getMenuInflater().inflate(R.menu.favorite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.menu_upload:
            netfavo.upload(Global.m_pFavorite.wrapper, 0);
            showDialog(DIALOG_UPLOADING);
            break;
        case R.id.menu_download:
            netfavo.download();
            showDialog(DIALOG_DOWNLOADING);
            break;
        case R.id.menu_clear:
            showDialog(DIALOG_DELALL);
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    protected void initOnScreenChanged(final int scrOrien)
    {
    }

    @Override
    protected Dialog onCreateDialog(final int id)
    {
        // Unknown ids fall through and return null.
        Dialog dialog = null;
        switch (id)
        {
        case DIALOG_DEL:
            dialog = new AlertDialog.Builder(SubFavorite.this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.dialog_message_deletepoi)
                    .setPositiveButton(R.string.alert_dialog_yes,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(final DialogInterface dialogInterface,
                                        final int which)
                                {
                                    // Deletes the clone that onActionPerform placed in
                                    // Global.poiInfo before showing this dialog.
                                    doDelete();
                                }
                            })
                    .setNegativeButton(R.string.alert_dialog_no,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(final DialogInterface dialogInterface,
                                        final int which)
                                {

                                }
                            }).create();
            break;
        case DIALOG_DELALL:
            dialog = new AlertDialog.Builder(SubFavorite.this)
                    .setIcon(R.drawable.alert_dialog_icon)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(R.string.dialog_message_clearpoi)
                    .setPositiveButton(R.string.alert_dialog_ok,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(final DialogInterface dialogInterface,
                                        final int which)
                                {
                                    doDeleteAll();
                                }
                            })
                    .setNegativeButton(R.string.alert_dialog_cancel,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(final DialogInterface dialogInterface,
                                        final int which)
                                {

                                }
                            }).create();
            break;
        case DIALOG_UPLOADING:
            // Kept in a field so the network callbacks can dismiss it; the framework reuses a
            // managed dialog after its first creation.
            dlgUploading = new Dialog(SubFavorite.this);
            dlgUploading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgUploading.setContentView(R.layout.progress_dlg);
            TextView txt = (TextView) dlgUploading.findViewById(R.id.message);
            txt.setText(R.string.dialog_message_uploading);
            dlgUploading
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        // Cancelling the dialog, for example with the back key, also stops the
                        // upload request.
                        public void onCancel(DialogInterface dialog)
                        {
                            netfavo.cancelUpload();
                        }
                    });
            dialog = dlgUploading;
            break;
        case DIALOG_DOWNLOADING:
            dlgDownloading = new Dialog(SubFavorite.this);
            dlgDownloading.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlgDownloading.setContentView(R.layout.progress_dlg);
            TextView txt2 = (TextView) dlgDownloading
                    .findViewById(R.id.message);
            txt2.setText(R.string.dialog_message_downloading);
            dlgDownloading
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        public void onCancel(DialogInterface dialog)
                        {
                            netfavo.cancelDownload();
                        }
                    });
            dialog = dlgDownloading;
            break;
        default:
            break;
        }
        return dialog;
    }

    public void doDelete()
    {
        // Deletes by the clone in Global.poiInfo from the category in Flag; only a result of 1
        // counts as success.
        int ret = NaviUserData.getInstance()
                .delFavoriteEx(Global.poiInfo, Flag);

        if (1 == ret)
        {
            showToast(Tool.getString(SubFavorite.this,
                    R.string.toast_deletesucess));

            // If that was the last favorite, getData leaves for PoiSearch and the list is not
            // rebuilt.
            if (getData())
            {
                onScreenChanged();
            }
        } else
        {
            showToast(Tool.getString(SubFavorite.this,
                    R.string.toast_deletefail));
        }
    }

    public void doDeleteAll()
    {
        // Passes -1 with the category in Flag to clear it, then shows the success toast, ends this
        // screen and returns to PoiSearch.
        NaviUserData.getInstance().delFavorite(-1, Flag);
        showToast(Tool.getString(SubFavorite.this, R.string.toast_clearsucess));
        finish();
        startActivity(new Intent(SubFavorite.this, PoiSearch.class));
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Resetting the static position makes the next visit start at the top of the list.
            ItemPosition = 0;
            Intent intent = new Intent(SubFavorite.this, PoiSearch.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * @see
     * com.autonavi.xmgd.netfavorite.NetFavorite.IResultListener#onResult(java
     * .util.ArrayList, int)
     */
    public void onResult(ArrayList<POI> poiList, int favoriteFlag)
    {
        // Only the download dialog is dismissed here, since this callback carries downloaded data.
        if (dlgDownloading != null && dlgDownloading.isShowing())
        {
            dlgDownloading.dismiss();
        }

        showToast(Tool.getString(SubFavorite.this,
                R.string.toast_netfavodownloadsuccess));
        // With a null list, the success toast is still shown, but nothing is stored and the list
        // is not rebuilt.
        if (poiList != null)
        {
            int size = poiList.size();
            for (int i = 0; i < size; i++)
            {
                // Every downloaded POI is added to the category in Flag, the one the list reloads.
                NaviUserData.getInstance().addFavorite(
                        Flag, poiList.get(i));
            }
            // Reload and rebuild so the newly added favorites appear; the live list keeps its
            // current selection.
            if (getData())
            {
                onScreenChanged();
            }
        }
    }

    /*
     * @see
     * com.autonavi.xmgd.netfavorite.NetFavorite.IResultListener#onException
     * (java.lang.String)
     */
    public void onException(String msg)
    {
        // The failure does not say which request failed, so whichever progress dialog is showing
        // is closed.
        if (dlgDownloading != null && dlgDownloading.isShowing())
        {
            dlgDownloading.dismiss();
        }

        if (dlgUploading != null && dlgUploading.isShowing())
        {
            dlgUploading.dismiss();
        }
        showToast(Tool.getString(SubFavorite.this,
                R.string.dialog_message_netexception));
    }

    /*
     * @see
     * com.autonavi.xmgd.netfavorite.NetFavorite.IResultListener#onUploadFinish
     * ()
     */
    public void onUploadFinish()
    {
        if (dlgUploading != null && dlgUploading.isShowing())
        {
            dlgUploading.dismiss();
        }
        showToast(Tool.getString(SubFavorite.this,
                R.string.toast_netfavouploadsuccess));
    }

    /*
     * @see
     * com.meltadex.controls.PoiListView.OnActionPerformListener#onActionPerform
     * (int, int)
     */
    public void onActionPerform(int action, int position)
    {
        // Recorded so a later instance can restore this selection when its list is first built.
        ItemPosition = position;
        switch (action)
        {
        case 1: // delete
            // A clone, not the list entry itself, is kept globally for the delete dialog to use
            // after it is confirmed.
            Global.poiInfo = POI.myClone(mPoiData[position]);
            showDialog(DIALOG_DEL);
            break;
        case 2: // edit
            Global.poiInfo = POI.myClone(mPoiData[position]);
            // This screen finishes after starting PoiEdit, so coming back creates a new instance
            // that reloads its data.
            startActivity(new Intent(SubFavorite.this, PoiEdit.class));
            finish();
            break;
        case 3: // display on map
            // Hands the POI to NaviPoi, then switches to the Map screen and closes this one;
            // actions 4 and 5 follow the same pattern.
            NaviPoi.getInstance().poiToDisplay(mPoiData[position], 2);
            startActivity(new Intent(SubFavorite.this, Map.class));
            finish();
            break;
        case 4: // set as start
            NaviPoi.getInstance().poiToSetStart(mPoiData[position]);
            startActivity(new Intent(SubFavorite.this, Map.class));
            finish();
            break;
        case 5: // set as destination
            NaviPoi.getInstance().poiToSetDest(mPoiData[position], 2);
            startActivity(new Intent(SubFavorite.this, Map.class));
            finish();
            break;
        case 6: // upload
            // Uploads only the chosen POI, reusing the upload dialog that onUploadFinish or
            // onException later closes.
            netfavo.upload(mPoiData[position], 0);
            showDialog(DIALOG_UPLOADING);
            break;
        default:
            break;
        }
    }
}
