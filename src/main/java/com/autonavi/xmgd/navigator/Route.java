/*
 * Shows the route list held by RouteManager, with sort and delete actions, and reacts to
 * route-calculation results from the navigation service. onCreate restores the selected position
 * from SearchStateHolder and clears it there so it is used only once. It then registers a
 * RouteServiceListener on the NaviBinder before building views and applying skins, and onDestroy
 * removes that listener. Dialog ids 1 to 4 are the delete confirmation, clear-all, a wait dialog
 * during calculation and the missing-data notice. selectedPosition is written back to
 * SearchStateHolder when the state is saved, when the activity is retained and before moving to
 * the route-info screen.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.guide.GRouteErrorInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.RouteListAdapter;
import com.autonavi.xmgd.controls.SearchStateHolder;
import com.autonavi.xmgd.naviservice.NaviBinder;
import com.autonavi.xmgd.naviservice.NaviServiceHelper;
import com.autonavi.xmgd.controls.RouteItem;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;

public class Route extends GDActivity {
    
	private GDTitleEx titleBar;
	private TextView countView;
    private ListView listView;
    
    LinearLayout bottomTipLayout;
    private ImageButton closeTipButton;
    
    private SkinManager skinManager;
    
    private RouteListAdapter adapter;
    
    /**
     * May be null; updateCountText then shows a count of zero.
     */
    ArrayList<RouteItem> routeList = null;
    /**
     * Index of the chosen route, stored in SearchStateHolder under "mPosition" so a new instance
     * can restore it.
     */
    int selectedPosition = 0;
    private RouteServiceListener routeListener;
    NaviBinder naviService;        
    private CustomDialog waitDialog;
    
    
    
	/**
	 * Order matters: countView and the adapter must be bound before the final reloadRouteList,
	 * which fills both. The bottom tip is hidden only when the cached "route_tip" flag is true;
	 * its default of false keeps it visible.
	 */
	private void initViews() {
		titleBar = (GDTitleEx) this.findViewById(R.id.route_title_bar);
		titleBar.setText(R.string.route);
		titleBar.getRightView().setVisibility(View.GONE);
		
		routeList = RouteManager.getInstance().getRouteList();
		
		adapter = new RouteListAdapter(this.getApplicationContext(), routeList);
		listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new RouteItemLongClickListener(this));
		listView.setOnItemClickListener(new RouteItemClickListener(this));
		
		countView = (TextView)findViewById(R.id.route_total);
		
		

		Button tButton = (Button)findViewById(R.id.route_sort);
		tButton.setOnClickListener(new RouteSortClickListener(this));

		closeTipButton = (ImageButton) this.findViewById(R.id.btnDelBottomTip);
        closeTipButton.setOnClickListener(new RouteTipCloseListener(this));
        bottomTipLayout = (LinearLayout) findViewById(R.id.bottom_tip_route);
        if(NaviApplication.cache_autonavi.getBoolean("route_tip", false) == true) {
        	bottomTipLayout.setVisibility(View.GONE);
        } 
                
		TextView tTextView = (TextView)this.findViewById(R.id.tvBottomTip);
		tTextView.setText(R.string.routetips);  
		
		
		reloadRouteList();
	}

	/* 当算路返回的时候 */
    final void onRouteResult(int index, GStatus result) {
    	// Results are ignored while the map is in the foreground; only a result arriving while
    	// this list is in front is handled here.
    	if (NaviApplication.getIsMapForeground() == false) {
    		if (waitDialog != null && waitDialog.isShowing()) {
    			dismissDialog(3);
    		}
    		
    		// On success the position is saved and the Map class name is pushed, so a later pop of
    		// ActivityStack returns to the map. The route-info screen is then started by action
    		// and this list finishes.
    		if (result == GStatus.GD_ERR_OK) {
				saveRoutePosition();
	            ActivityStack.getInstance().push((Object) Map.class.getName());
				Intent showRouteInfoIntent = new Intent();
				showRouteInfoIntent.setAction("com.autonavi.xmgd.navigator_new.action.show_routeinfo");
				startActivity(showRouteInfoIntent);
				finish();
    		} else if (result == GStatus.GD_ERR_NO_DATA) {
				// Missing data gets dialog 4 only when the engine lists at least one entry; with
				// no error info, or zero entries, a toast is shown instead.
				GRouteErrorInfo info = naviService.getRouteErrorInfo();
				if (info != null && info.nNumberOfList > 0) {
					showDialog(4);
				} else {
					Tool.getTool().showToast(R.string.pathplan_err_no_data);
				}
    		} else {
				Tool.getTool().showToast(R.string.route_plan_failed);
			}
    	}
	}

	/**
	 * The position goes to SearchStateHolder rather than the framework bundle, which is why
	 * onCreate reads it from there.
	 */
	private void saveRoutePosition() {
		Bundle save = new Bundle();
		save.putInt("mPosition", selectedPosition);
		SearchStateHolder.getInstance().setRouteBundle(save);
	}

	/**更新算路结果个数显示 */
	private void updateCountText() {
		// A list of three routes, for example, formats routes_total with 3; a null list formats it
		// with 0.
		String tText = routeList == null ? 
	    	 getString(R.string.routes_total,0) : 
	    	 getString(R.string.routes_total,routeList.size());
	    countView.setText(tText);
	}

	/**刷新算路列表 */
	final void reloadRouteList() {
		// The list is taken again from RouteManager after a reload, so the adapter and the count
		// always show the same list.
		routeList = RouteManager.reload().getRouteList();
		adapter.setRouteList(routeList);
		adapter.notifyDataSetChanged();
		updateCountText();
	}

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(isNeedFinishAndReboot() == true)
        	return;
        
        this.setContentView(R.layout.route_layout);
        
        // The bundle is cleared right after reading, so an old position is not applied a second
        // time.
        Bundle save = SearchStateHolder.getInstance().getRouteBundle();
    	if (save != null) {
    		selectedPosition = save.getInt("mPosition");
    		SearchStateHolder.getInstance().setRouteBundle(null);
    	}
        
        skinManager = SkinManager.getInstance();
        
        naviService = NaviServiceHelper.getInstance().getNaviBinder();

        routeListener = new RouteServiceListener(this);
		// The listener is added before initViews so it is in place before any calculation is
		// started from the list.
		naviService.addListener(routeListener);        

        initViews();
        updateSkins();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
    	CustomDialog dg = null;
    	switch (id) {
    	case 1: 	//删除路线
	    	// Dialogs 1, 2 and 3 cannot be closed with the back key; only dialog 4 can.
	    	dg = new CustomDialog(this, 0, new RouteConfirmDialogListener(this)); 
	        dg.setTitleName(Tool.getString(this.getApplicationContext(), R.string.routeinfo_route_delete_tips));
	        dg.setTextContent(Tool.getString(
	    				this.getApplicationContext(), R.string.route_info_clear_route));
	        dg.setBtnSureText(Tool.getString(
					this.getApplicationContext(), R.string.infobox_ok));
			dg.setBtnCancelText(Tool.getString(
					this.getApplicationContext(), R.string.infobox_cancel));
			dg.setCancelable(false);
	        break;
	        
	        
    	case 2:// 清空
			dg = new CustomDialog(this, 0, new RouteClearDialogListener(this)); 
	        dg.setTitleName(Tool.getString(this.getApplicationContext(), R.string.routeinfo_route_delete_tips));
	        dg.setTextContent(Tool.getString(
	    				this.getApplicationContext(), R.string.route_list_clear));
	        dg.setBtnSureText(Tool.getString(
					this.getApplicationContext(), R.string.infobox_ok));
			dg.setBtnCancelText(Tool.getString(
					this.getApplicationContext(), R.string.infobox_cancel));
			dg.setCancelable(false);
			break;
	        
	        
    	case 3:
    		// It has no buttons and no listener; it is closed only by dismissDialog(3) in
    		// onRouteResult.
    		waitDialog = new CustomDialog(this, 2, null); 
	    	waitDialog.setTitleVisibility(false);
	    	waitDialog.setButtonVisibility(false);
		    dg=waitDialog;
			dg.setProgressBarContent(Tool.getString(this.getApplicationContext(),R.string.pathplanning));
			dg.setCancelable(false);
			break;
	        
	    case 4: 		//算路离线数据缺失
	    	dg = new CustomDialog(this, 0, new RouteNoDataDialogListener(this));
	    	
    		dg.setTitleName(Tool.getString(this.getApplicationContext(), R.string.tip));
	    	// An empty red font tag fills the format placeholder, so the message renders with no
	    	// route name in it.
	    	String endName = "<font color='red'></font>"; 
	    	dg.setTextContent(Html.fromHtml(getString(R.string.AD_pathplan_err_no_data_missing,endName)));
	    	dg.setBtnSureText(Tool.getString(this.getApplicationContext(), R.string.infobox_confirm));
    		dg.setBtnCancelText(Tool.getString(this.getApplicationContext(), R.string.custom_dialog_cancel));
    		dg.setCancelable(true);
    	}
	    
        return dg;
        
    }

    /** 活动退出 */
	@Override
    public void onDestroy() {
		// On the restart path the listener was never added, so only the base teardown runs.
		if(isNeedFinishAndReboot() == true)
        	super.onDestroy();
		else {
			if(routeListener != null && naviService != null) 
				naviService.removeListener(routeListener);
	        super.onDestroy();
		}
    }

	private boolean isExiting = false;
    /** KEY 事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press starts the popped activity, or shows a toast for an empty name,
		// then clears the stored search bundle and finishes. Later presses fall through to the
		// base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && !this.isExiting) {
			this.isExiting = true;
			try {
                final String lastActivity = (String) ActivityStack.getInstance().pop();
                if (lastActivity != null && lastActivity.length() != 0) {
                    Intent intent = new Intent(this, Class.forName(lastActivity));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG).show();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
			
			 
			SearchStateHolder.getInstance().setSearchBundle(null);
            this.finish();
			 return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		saveRoutePosition();
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The position is kept in SearchStateHolder; outState itself gets nothing extra.
		saveRoutePosition();
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void updateSkins() {
		super.updateSkins();
	
		// Every view touched here must already be bound by initViews, so this runs only after it.
		titleBar.updateSkins();
		
		this.getContentView().setBackgroundColor(skinManager.getColor("general_back_color"));
		countView.setBackgroundDrawable(skinManager.getDrawable("searchresult_total"));
		Button tButton = (Button)findViewById(R.id.route_sort);
		tButton.setBackgroundDrawable(skinManager.getDrawable("search_result_sort"));
		listView.setBackgroundColor(skinManager.getColor("general_list_back_color"));
		countView.setTextColor(skinManager.getColorStateList("history_total_textview_color"));
		tButton.setTextColor(skinManager.getColorStateList("history_clearlist_textview_color"));

		countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("search_result_nodata_textsize"));

		listView.setDivider(skinManager.getDrawable("listview_line_color"));
		// Dividers are drawn one pixel high whatever the skin drawable's own size.
		listView.setDividerHeight(1);
		View tView = bottomTipLayout.findViewById(R.id.ivBottomTip);
		tView.setBackgroundDrawable(skinManager.getDrawable("ic_bottom_tip"));
		tView = bottomTipLayout.findViewById(R.id.btnDelBottomTip);
		tView.setBackgroundDrawable(skinManager.getDrawable("btn_del_bottom_tip"));
		TextView tTextView = (TextView)bottomTipLayout.findViewById(R.id.tvBottomTip);
		tTextView.setTextColor(skinManager.getColorStateList("activity_bottom_tip_text_color"));
		tTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager.getDimen("textSize_tip"));

	}
}
