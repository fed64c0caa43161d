/*
 * Shows a route-management menu as a list or as car-mode buttons, chosen by Global.m_iCarMode.
 * createMenuItems fills the shared listItems, onScreenChanged picks the layout, and
 * initOnScreenChanged fills it in. Both list clicks and button clicks index into listItems, so
 * view positions must follow list order. The simulate, whole-view, detail and delete items are
 * enabled only while GD_PATHING is above zero. A timer watches Global.isSimulating and resets the
 * simulate entry once simulation stops. The route-rule dialog can start a background recalculation
 * that ends by opening Map.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.interfaces.ITimerListener;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.GDRouteManagerMenuItem;
import com.autonavi.xmgd.util.GDTimer;
import com.autonavi.xmgd.util.TaskService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDCarModeBuilder;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;

import java.util.ArrayList;

public final class RouteManage extends GDActivity 
{
    /**
     * Replaced with a fresh adapter whenever list mode refreshes, so the ListView re-reads every
     * row from listItems.
     */
    private ListAdapter lAdapter;
    private ListView lView;
    
    /**
     * Non-null only in car mode: created in onScreenChanged, and set to null for list mode and in
     * onDestroy. updateCarModeButton dereferences it, so call that only in car mode.
     */
    private GDCarModeBuilder mCarModeBuilder;
    
    /**
     * The order of items here is the row or button index used by every click handler.
     */
    private final ArrayList<GDRouteManagerMenuItem> listItems 
		= new ArrayList<GDRouteManagerMenuItem>();
	/**
	 * customize stays null when GDConfig.config[25] is false, because that item is then never
	 * built.
	 */
	private GDRouteManagerMenuItem customize, simulate, 
		wholeview, delete, routedetail, routerule;
	
	private final long delayMillis = 888;

	/**
	 * Started in onCreate and stopped by doTimer, before simulation toggles, before a route
	 * delete, and in onDestroy.
	 */
	private final GDTimer RMTimer = new GDTimer(delayMillis, 
    		new ITimerListener(){

				public void onTimer() {
					doTimer();
				}});
    
	/**
	 * Once the simulation is no longer running, resets the simulate item
	 * and refreshes the views, then stops the timer.
	 */
    public void doTimer()
    {
    	// While simulation runs, each tick does nothing and the timer keeps going.
    	if(!Global.isSimulating)
    	{
	    	simulate.setTitle(Tool.getString(this, R.string.list_beginsimu));
			simulate.setDescript(Tool.getString(this, R.string.list_beginsimu_description));
			
			// List mode needs a new adapter so the new simulate title shows. Car mode rewrites
			// each button's text and enabled state instead.
			if(Global.m_iCarMode == 0) 
			{
				lAdapter = new GDSimpleAdapter(this);
	            lView.setAdapter(lAdapter);					
			}
			else
			{
				int size = listItems.size();
				for(int i = 0; i < size; i++)
				{
					updateCarModeButton(i);
				}
			}
				
			// Stopping after one reset keeps later ticks from rewriting the same titles.
			RMTimer.stop();
    	}
    }
    
    /**
     * Car mode in effect when the views were last built; onRestart compares it with the global to
     * detect a change.
     */
    private int carMode;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);        
        if(Global.settings_LowMemory != null)// app 已启动时才初始化
        {        	
        	// Builds listItems and the layout for the current mode before the timer can touch the
        	// simulate item.
        	onScreenChanged();
        	RMTimer.start();
        	carMode = Global.m_iCarMode;
        }
    }
    
    @Override
	public void onDestroy() 
    {
		super.onDestroy();
		
		// Stopped here so no later tick calls doTimer on this finished activity.
		RMTimer.stop();
		
		mCarModeBuilder = null;
	}

    @Override
	protected void onRestart() {
		super.onRestart();
		
		// Rebuilds only if the mode changed while the activity was stopped, for example from list
		// (0) to car mode (1).
		if(carMode != Global.m_iCarMode)
		{
			carMode = Global.m_iCarMode;
			onScreenChanged();	
		}
	}
	
	@Override
    protected void onResume()
	{
        super.onResume();
	}
    
    /**
     * Clears and rebuilds every item, so enabled states follow the current route. It runs on each
     * screen change and after a route delete. Each item is an anonymous subclass that supplies its
     * own onItemClick.
     */
    private void createMenuItems()
    {
    	listItems.clear();
    	// Read once per rebuild, so items keep this enabled state until createMenuItems runs
    	// again.
    	boolean enabled = MapEngine.MEK_GetParam(Const.GD_PATHING) > 0;
    	
    	// When this flag is off, every later item moves up one position. The list then has five
    	// entries instead of six.
    	if(GDConfig.config[25])
    	{
    		GDRouteManagerMenuItem item = new GDRouteManagerMenuItem(
				Tool.getString(this, R.string.list_roadset)) {
					public void onItemClick() {
						if (MapEngine.MEK_GetParam(Const.GD_PATHING) == 1) {
						}
						GDActivity.showToast("开发中...");
					}
				};
		
    		item.setTitleId(R.string.list_roadset);
    		item.setIcon(Tool.getBitmapByNameFromRes(this, "route_icon_setting"));
    		item.setDescript(Tool.getString(this, R.string.list_roadset_description));
    		item.setDescriptId(R.string.list_roadset_description);
			listItems.add(item);
			
			customize = item;
    	}
    	
    	{
	    	GDRouteManagerMenuItem item = new GDRouteManagerMenuItem(
	    		Tool.getString(this, R.string.list_routerule)) {
		    		public void onItemClick() {
		    			routeRuleDialog();
		    		}
	    		};
    		item.setTitleId(R.string.list_routerule);
	    	item.setIcon(Tool.getBitmapByNameFromRes(this, "system_icon_routerule"));
	    	item.setDescript(Tool.getString(this, R.string.list_routerule_description));
	    	item.setDescriptId(R.string.list_routerule_description);
	    	listItems.add(item);	
	    	
	    	routerule = item;
    	}
    	
    	{
			GDRouteManagerMenuItem item = new GDRouteManagerMenuItem(
	    		Tool.getString(this, R.string.list_beginsimu)) {
		    		// Acts only while a route exists; otherwise the click does nothing.
		    		public void onItemClick() {
		    			if((MapEngine.MEK_GetParam(Const.GD_PATHING)) != 0)
			    		{
		    				// Stops the timer first so it cannot rewrite the simulate titles while
		    				// control passes to Map.
		    				RMTimer.stop();
		    				
			    			Global.isSimulate = true;
			    			Global.mapIsMoved = false;
							Global.mapKeepMoving = false;
			    	        // Toggled rather than set, so the same item both starts and stops
			    	        // simulation.
			    	        Global.isSimulating = !Global.isSimulating;
			    	        Global.isSimulatePause = false;
			    	        Map.isBtnBackCar = true;	    	        
			    	        Map.Self.killSimuEndDlg();
			    	        
			    	        // Map.Self is used right after startActivity, so this needs a Map
			    	        // instance that already exists.
			    	        startActivity(new Intent(RouteManage.this, Map.class));
			    	        Map.Self.toggleSimulate();
			    	        RouteManage.this.finish();
			    		}
	    			}
	    		};
			item.setTitleId(R.string.list_beginsimu);
	    	item.setIcon(Tool.getBitmapByNameFromRes(this, "route_icon_simulate"));
	    	item.setDescript(Tool.getString(this, R.string.list_beginsimu_description));
	    	item.setDescriptId(R.string.list_beginsimu_description);
	    	item.setEnabled(enabled);
	    	listItems.add(item);	
	    	
	    	simulate = item;
    	}
    	
    	{
			GDRouteManagerMenuItem item = new GDRouteManagerMenuItem(
	    		Tool.getString(this, R.string.title_whole))
	    		{
	    			@Override
	    			public void onItemClick()
	    			{
	    				if((MapEngine.MEK_GetParam(Const.GD_PATHING)) != 0)
    	        		{
	    					if((MapEngine.MEK_GetParam(Const.GD_PATHING)) == 0)
	    					{
	    						showToast(Tool.getString(RouteManage.this, R.string.toast_noroute));
	    					}
	    					else
	    					{
				    			startActivity(new Intent(RouteManage.this, Whole.class));
	    					}			    	
    	        		}
	    			}
	    		};
			item.setTitleId(R.string.title_whole);
	    	item.setIcon(Tool.getBitmapByNameFromRes(this, "route_icon_wholeview"));
	    	item.setDescript(Tool.getString(this, R.string.list_whole_description));
	    	item.setDescriptId(R.string.list_whole_description);
	    	item.setEnabled(enabled);
	    	listItems.add(item);
			
	    	wholeview = item;
    	}
    	
    	{
			GDRouteManagerMenuItem item = new GDRouteManagerMenuItem(
	    		Tool.getString(this, R.string.title_routeinfo))
	    		{
	    			@Override
	    			public void onItemClick()
	    			{
	    				// Route details open only while a route exists.
	    				if((MapEngine.MEK_GetParam(Const.GD_PATHING)) != 0)
					    {
							startActivity(new Intent(RouteManage.this, RouteInfo.class));
					    }
	    			}
	    		};
			item.setTitleId(R.string.title_routeinfo);
	    	item.setIcon(Tool.getBitmapByNameFromRes(this, "route_icon_detail"));
	    	item.setDescript(Tool.getString(this, R.string.list_routeinfo_description));
	    	item.setDescriptId(R.string.list_routeinfo_description);
	    	item.setEnabled(enabled);
	    	listItems.add(item);
			
	    	routedetail = item;
    	}
    	
    	{
    		GDRouteManagerMenuItem item = new GDRouteManagerMenuItem(
	    		Tool.getString(this, R.string.list_deleteroute))
	    		{
	    			@Override
	    			public void onItemClick()
	    			{
	    				// The confirmation dialog appears only while a route exists.
	    				if((MapEngine.MEK_GetParam(Const.GD_PATHING)) != 0)
	    				{
	    					openDeleteDlg();
	    				}
	    			}
	    		};
			item.setTitleId(R.string.list_deleteroute);
	    	item.setIcon(Tool.getBitmapByNameFromRes(this, "route_icon_delete"));
	    	item.setDescript(Tool.getString(this, R.string.list_deleteroute_description));
	    	item.setDescriptId(R.string.list_deleteroute_description);
	    	item.setEnabled(enabled);
	    	listItems.add(item);
			
	    	delete = item;
    	}
    }
   
    /**
     * Same refresh as in doTimer, but without touching the simulate item or the timer.
     */
    private void updateViews()
    {
    	if(Global.m_iCarMode == 0) 
		{
			lAdapter = new GDSimpleAdapter(this);
            lView.setAdapter(lAdapter);					
		}
		else
		{
			int size = listItems.size();
			for(int i = 0; i < size; i++)
			{
				updateCarModeButton(i);
			}
		}
    }
    
	/**
	 * List-mode setup. Both branches build the same adapter; only the simulate title and
	 * description differ.
	 */
	private void init()
	{
		if(!Global.isSimulating)
		{
			simulate.setTitle(Tool.getString(this, R.string.list_beginsimu));
			simulate.setDescript(Tool.getString(this, R.string.list_beginsimu_description));
			lAdapter = new RouteManage.GDSimpleAdapter(this);	
		}
		else
		{
			simulate.setTitle(Tool.getString(this, R.string.list_stopsimu));
			simulate.setDescript(Tool.getString(this, R.string.list_stopsimu_description));
			lAdapter = new RouteManage.GDSimpleAdapter(this);		
		}
		
	    lView = (ListView) findViewById(R.id.list_listactivity);
	    lView.setAdapter(lAdapter);
	    
	    lView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position matches the listItems index because the adapter's getCount is
				// listItems.size().
				listItems.get(position).onItemClick();
			}
		});
	    
	    GDTitle titlelistactivity = (GDTitle) findViewById(R.id.title_listactivity);
		titlelistactivity.setText(Tool.getString(this, R.string.title_routemanage));
	}
	
	/**
	 * Car-mode setup: button i shows listItems.get(i). It assumes mCarModeBuilder was created with
	 * listItems.size() slots.
	 */
	private void initWithCarMode()
	{
		if(!Global.isSimulating)//initial simulate state
		{
			simulate.setTitle(Tool.getString(this, R.string.list_beginsimu));
			simulate.setDescript(Tool.getString(this, R.string.list_beginsimu_description));
		}
		else
		{
			simulate.setTitle(Tool.getString(this, R.string.list_stopsimu));
			simulate.setDescript(Tool.getString(this, R.string.list_stopsimu_description));
		}
		
		mCarModeBuilder.getGDTitle().setText(R.string.title_routemanage);
		
		int size = listItems.size();
		for(int i = 0; i < size; i++)
		{
			GDRouteManagerMenuItem item = listItems.get(i);
			mCarModeBuilder.setIcon(i, item.getIcon());
			
			Button button = mCarModeBuilder.getButton(i);
			// The tag stores the index, so one listener body serves every button by reading it
			// back in onClick.
			button.setTag(Integer.valueOf(i));
			
			button.setText(item.getTitle());
			button.setOnClickListener(new View.OnClickListener() 
		    {
				@Override
				public void onClick(View v) {
					listItems.get((Integer)v.getTag()).onItemClick();
				}   	
		    });
			
			boolean enable = item.isEnabled();
			button.setEnabled(enable);
			
			// Disabled entries are dimmed to alpha 128 of 255 with grey text. Enabled ones use
			// full alpha and white text.
			mCarModeBuilder.getIcon(i).setAlpha(enable ? 255 : 128);
			button.setTextColor(enable ? Color.WHITE : Color.GRAY);
		}
	}
	
	/**
	 * Refreshes only the title and enabled look of one button; the icon and click listener set in
	 * initWithCarMode stay as they are.
	 */
	private void updateCarModeButton(int index)
	{
		Button button = mCarModeBuilder.getButton(index);
		
		GDRouteManagerMenuItem item = listItems.get(index);
		button.setText(item.getTitle());
		
		boolean enable = item.isEnabled();
		button.setEnabled(enable);
		
		mCarModeBuilder.getIcon(index).setAlpha(enable ? 255 : 128);
		button.setTextColor(enable ? Color.WHITE : Color.GRAY);
	}
	
	@Override
	protected void initOnScreenChanged(int id)
	{
		if(Global.m_iCarMode == 0)
		{
			init();
		}
		else
		{
			initWithCarMode();
		}
	}
	
    /**
     * The items must exist before the builder, since its slot count is listItems.size(): 6 with
     * config[25] set, 5 without.
     */
    @Override
	protected void onScreenChanged()
	{	
		createMenuItems();
		
		if(Global.m_iCarMode == 0)
		{
			mCarModeBuilder = null;
			
			doScreenChanged(R.layout.list_activity, R.layout.list_activity);			
		}
		else
		{
			mCarModeBuilder = new GDCarModeBuilder(this, listItems.size());
			
			doScreenChanged(mCarModeBuilder.getView());
		}	
	}

	private void openDeleteDlg()
    {    	
    	new AlertDialog.Builder(this)
		    .setIcon(R.drawable.alert_dialog_icon)
		    .setTitle(R.string.alert_dialog_title)
		    .setMessage(R.string.dialog_message_deleteroute)
		    .setPositiveButton(R.string.alert_dialog_yes, 
	    		new DialogInterface.OnClickListener() {
				    public void onClick(
				    	DialogInterface dialog, 
				    	int whichButton) 
				    {
				    	// The timer stops before the route is deleted. Items are then rebuilt so
				    	// GD_PATHING is read again and the route-only entries can turn disabled.
				    	RMTimer.stop();
				    	Map.Self.deleteRoute(true);//删除路径
				    	Map.Self.killSimuEndDlg();
				    	createMenuItems();
				    	updateViews();
				    }
	    	})
	    	.setNegativeButton(R.string.alert_dialog_no, 
		    	new DialogInterface.OnClickListener() {
				    public void onClick(
				    	DialogInterface dialog, 
					    int whichButton) 
					{
						
					}
			}).show();
    }
	
	/**
	 * lValue holds the rule picked in the dialog; oldValue and lValue2 both hold the rule in force
	 * when the dialog opened.
	 */
	private int lValue, lValue2, oldValue;
	private int checkedItem;
    private void routeRuleDialog()
    {       
        lValue = MapEngine.MEK_GetParam(Const.GD_PATH_COMPUTE_RULE);
        lValue2 = lValue;
        oldValue = lValue;
        // Engine rules 0–3 map to the same radio index. Any other value leaves checkedItem as it
        // was on the last opening (0 at first).
        if(lValue == 0)
        {
        	checkedItem = 0;
        }
        else if(lValue == 1)
        {
        	checkedItem = 1;
        }
        else if(lValue == 2)
        {
        	checkedItem = 2;
        }
        else if(lValue == 3)
        {
        	checkedItem = 3;
        }
        	
        new AlertDialog.Builder(this)
            .setIcon(R.drawable.alert_dialog_icon)
            .setTitle(R.string.list_routerule)
            .setSingleChoiceItems(R.array.routerule_dialog_items, checkedItem, new DialogInterface.OnClickListener() {
			// Each choice only records the rule; nothing reaches the engine until OK is pressed.
			public void onClick(DialogInterface dialog, int which) {
				switch(which)
				{
					case 0:
					{
						lValue = 0;
					}break;
					
					case 1:
					{
						lValue = 1;
					}break;
					
					case 2:
					{
						lValue = 2;
					}break;
					
					case 3:
					{
						lValue = 3;
					}break;
				}
			}
		 }).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
		 {
		 	public void onClick(DialogInterface dialog, int which)
		 	{
		 		// Worked case: opened at rule 1, then choosing 2 and OK sets, saves and
		 		// recalculates; choosing 1 again does nothing. This also needs an existing route.
		 		if(oldValue != lValue)
		 		{
			 		if(lValue != lValue2)
		            {
			 			if((MapEngine.MEK_GetParam(Const.GD_PATHING)) != 0)
			            {
			            	MapEngine.MEK_SetParam(Const.GD_PATH_COMPUTE_RULE, lValue);
	    			    	MapEngine.MEK_SaveParam();
	    			    	reCalRoute();  
			            }
		            }
		 		}
		 	}
		 }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
		 	public void onClick(DialogInterface dialog, int which)
		 	{
		 	}
		 }).show();
    }
    
    /**
     * The flags stop a second recalculation, or one during offset replanning, from starting while
     * another is in progress.
     */
    private void reCalRoute()
    {
	    {
	    	if(!Global.isRoutePlanning && !Global.isOffsetRouteRePlanning)
	    	{
	    		Global.isRoutePlanning = true;

	    		// showDialog makes onCreateDialog build calRouteDlg, which the task callback later
	    		// dismisses.
	    		showDialog(DLG_CALROUTE);
	    		Map.Self.preReCalRouteWithNewRule();
	    		
	    		// The long task returns reCalRouteWithNewRule's result, and onTaskFinish receives
	    		// it as result.
	    		TaskService.getService().submit(4, new TaskService.ILongTimeTask()
	    		{
					public Object doLongTimeTask() {
						return Map.Self.reCalRouteWithNewRule();
					}

					public void onTaskFinish(int taskId, Object result) {
						
						calRouteDlg.dismiss();
						// A true result runs the success handler; anything else runs the failure
						// handler. Either way the screen then returns to Map.
						if((Boolean)result == true)
						{
							Map.Self.onReCalRouteWithNewRuleSuccess();
						}
						else
						{
							Map.Self.onReCalRouteWithNewRuleFail();
						}
						
						Intent intent = new Intent(RouteManage.this, Map.class);
						startActivity (intent);
						RouteManage.this.finish();
						// The planning flag is cleared only after navigation starts, so the guard
						// in reCalRoute holds for the whole task.
						Global.isRoutePlanning = false;
					}
	    			
	    		});
	    	}
	    }
    }
    
    /**
     * Dialog ids for showDialog and onCreateDialog.
     */
    private final int DLG_ISRECALROUTE = 0;	
    private final int DLG_CALROUTE = 1;
    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialog = null;
        switch (id) 
        {
        // Asks whether to replan; Yes runs reCalRoute and No just closes.
        case DLG_ISRECALROUTE:
        	dialog = new AlertDialog.Builder(this)
	        	.setCancelable(false)
	        	.setIcon(R.drawable.alert_dialog_icon)
        		.setTitle(R.string.alert_dialog_title)
        		.setMessage(R.string.dialog_message_isreplanroute)
        		.setPositiveButton(R.string.alert_dialog_yes, new
        				DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int whichButton) 
        				{
        					reCalRoute();
        				}
        		})
        		.setNeutralButton(R.string.alert_dialog_no, new
        				DialogInterface.OnClickListener() {
        				public void onClick(DialogInterface dialog, int whichButton) 
        				{
        				}
        		}).create();
        	break;
        	
        case DLG_CALROUTE:
        	// Kept in a field so the task callback in reCalRoute can dismiss it.
        	calRouteDlg = new Dialog(this);
        	calRouteDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	calRouteDlg.setContentView(R.layout.progress_dlg);
			TextView message = ((TextView)calRouteDlg.findViewById(R.id.message));
			message.setText(R.string.dialog_message_planingroute);
			
        	// Not cancelable, so the progress stays up until onTaskFinish dismisses it.
        	calRouteDlg.setCancelable(false);
        	dialog = calRouteDlg;
    		break;
        }
        return dialog;
     }
	
    private Dialog calRouteDlg;
    
	/**
	 * Reads listItems live. After the items change, the ListView needs a new adapter to redraw.
	 */
	public class GDSimpleAdapter extends BaseAdapter {
		
		private final LayoutInflater mInflater;
		
		public GDSimpleAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		class ViewHolder {
			TextView text;
			TextView text1;
			ImageView icon;
		}
		
		/**
		 * Returning false makes the ListView ask isEnabled for each row, so disabled items cannot
		 * be clicked.
		 */
		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}
		
		@Override
		public boolean isEnabled(int position)
		{
			return listItems.get(position).isEnabled();
		}

		/**
		 * Reuses recycled rows through a ViewHolder tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.route_manage_item, null);
	
	            holder = new ViewHolder();
	            holder.text = (TextView) convertView.findViewById(R.id.item_text_route_manage);
	            holder.text1 = (TextView) convertView.findViewById(R.id.item_text1_route_manage);
	            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
	
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        holder.icon.setImageBitmap(listItems.get(position).getIcon());
	        
	        holder.text.setText(listItems.get(position).getTitle());
			holder.text1.setText(listItems.get(position).getDescript());
			
			boolean enable = listItems.get(position).isEnabled();
			// Enabled rows draw the icon at alpha 255, with white titles and light grey
			// descriptions. Disabled rows use alpha 128 and darker greys.
			holder.icon.getDrawable().setAlpha(enable ? 255 : 128);
			holder.text.setTextColor(enable ? Color.WHITE : Color.GRAY);
			holder.text1.setTextColor(enable ? 0xffaaaaaa : 0xff555555);

	        return convertView;
	    }

	    public int getCount() 
	    {
	        return listItems.size();
	    }

	    public long getItemId(int position) 
	    {
	        return position;
	    }

	    /**
	     * Returns the boxed position, not the menu item.
	     */
	    public Object getItem(int position) 
	    {
	        return position;
	    }
    }
}
