/*
 * Builds a screen of navigation preferences as an expandable list with four groups, and creates
 * the choice dialogs that its rows open. onCreate first builds every row into allItems and one
 * group list, then initViews places the groups in a fixed order, attaches the adapter and click
 * listeners, and expands every group. onCreateDialog seeds each dialog from the current
 * NaviSettings value. It stores the preselection in shared fields such as chosenIndex,
 * tempChosenIndex and selectedStatus, and each listener object receives this activity. A
 * NaviSettings listener is registered on create and removed on destroy, when every plugin layer is
 * also unloaded. Three selection fields survive configuration changes through a retained Bundle.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.LayerEntry;
import com.autonavi.xmgd.manager.NaviSettingListener;
import com.autonavi.xmgd.manager.NaviSettings;
import com.autonavi.xmgd.navconfig.RouteAroundHelper;
import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NaviSetting extends GDActivity{

	/**
	 * Direct handles to some of the rows built in initMenuItems. speechItem stays null when the
	 * TTS row is skipped for an English system language.
	 */
	GDSystemConfigMenuItem backlightItem;
	GDSystemConfigMenuItem speechItem;
	GDSystemConfigMenuItem fontItem;
	GDSystemConfigMenuItem navigationModeItem;
	GDSystemConfigMenuItem displayModeItem;
	GDSystemConfigMenuItem voiceFrequencyItem;
	
	/**
	 * Preselected row of the most recently built single-choice dialog. For dialog 9 it holds the
	 * plugin's index, which a multi-select plugin treats as a bit mask.
	 */
	int chosenIndex;
	/**
	 * Second preselection slot, used by dialogs 4, 5 and 7. Dialog 5 maps every nonzero stored
	 * prompt option to row 1.
	 */
	int tempChosenIndex;
	
	Resources resources;
	
	/**
	 * Every row in creation order, across all four groups, including plugin rows.
	 */
	ArrayList<GDSystemConfigMenuItem> allItems = new ArrayList<GDSystemConfigMenuItem>();//全部的菜单项
    /**
     * Only its length (4) is read here, and it sets how many groups the loop in initViews expands.
     * It has to stay equal to the number of lists added to groups, or expandGroup would be asked
     * for a group that does not exist.
     */
    String[] groupNames = new String[4];
    /**
     * Filled by initViews with the basic, voice, map and advanced lists, in that order.
     */
    ArrayList<ArrayList<GDSystemConfigMenuItem>> groups = new ArrayList<ArrayList<GDSystemConfigMenuItem>>();
    private ArrayList<GDSystemConfigMenuItem> basicItems = new ArrayList<GDSystemConfigMenuItem>();//基础设置
    private ArrayList<GDSystemConfigMenuItem> voiceItems = new ArrayList<GDSystemConfigMenuItem>();//语音设置
    private ArrayList<GDSystemConfigMenuItem> mapItems = new ArrayList<GDSystemConfigMenuItem>();//地图设置
    private ArrayList<GDSystemConfigMenuItem> advancedItems = new ArrayList<GDSystemConfigMenuItem>();//高级设置
    
	private GDTitleEx titleBar;
	private ExpandableListView expandableList;

	private NaviSettingAdapter adapter;
	private TextView saveButton;
    
	/**
	 * Registered with NaviSettings in onCreate only when the singleton exists. Otherwise it stays
	 * null, and onDestroy checks for that before removing it.
	 */
	private NaviSettingListener settingObserver;//设置监听者
    
	/**
	 * Index into pluginSettings that selects which plugin dialog 9 shows. It is restored after a
	 * configuration change.
	 */
	int pluginIndex = 0;
	/**
	 * Each entry maps "plugin" to a LayerEntry and "seting number" to an Integer. That exact key
	 * spelling is read in initMenuItems, onCreateDialog and onDestroy.
	 */
	ArrayList<HashMap<String,Object>> pluginSettings = new ArrayList<HashMap<String,Object>>();
	/**
	 * Checkbox states for multi-select dialogs. It is reallocated per dialog: sized to the
	 * plugin's value count in dialog 9 and to 2 in dialog 11.
	 */
	private boolean[] selectedStatus;//多选标示

	/**
	 * -1 means no pick has been made yet, so dialog 11 falls back to the stored ecompass setting.
	 * Values 0 to 3 choose its checkbox pattern directly.
	 */
	int selectItem = -1;//当前选择项
	
	/**
	 * Saved under "check" in the retained Bundle and read back in onCreate.
	 */
	int checkedItem = -1;
	
    /**
     * Set by the first Back press, so any later Back press goes to the superclass instead of
     * calling finish a second time.
     */
    private boolean finishing = false;
	
    /**
     * Notifies the adapter so every row is rebound and shows the current setting values.
     */
    void refreshList(int position) {
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Toggles the title bar's left view and the confirm button together. onResume turns both back
     * on.
     */
    void setTitleClickable(boolean enabled) {    	
	 	titleBar.getLeftView().setClickable(enabled);
	 	saveButton.setClickable(enabled);
    }
	
    /**
     *初始化Menu 
     */
	private void initMenuItems()
	{
		
		// Rows follow one pattern: build with a localized label, set a title id, icon name and
		// layout type, then add to allItems and to one group list. The add order within each list
		// is the row order on screen.
		GDSystemConfigMenuItem showMenuItem = new PreferentialMenuItem(this, Tool.getString(this, R.string.navi_setting_show_preferential_menu));//基础设置
		showMenuItem.setTitleId(R.string.navi_setting_show_preferential_menu);
		showMenuItem.setDrawableName("ic_setting_customize");
		showMenuItem.setLayoutType(0);
		this.allItems.add(showMenuItem);
		this.basicItems.add(showMenuItem);
		
		GDSystemConfigMenuItem navigationMenuItem = new NaviModeMenuItem(this, Tool.getString(this, R.string.navi_setting_navi_mode));//导航视角
		navigationMenuItem.setTitleId(R.string.navi_setting_navi_mode);
		navigationMenuItem.setDrawableName("ic_setting_customize");
		navigationMenuItem.setLayoutType(3);
		this.allItems.add(navigationMenuItem);
		this.navigationModeItem = navigationMenuItem;
		this.basicItems.add(navigationMenuItem);
		
		GDSystemConfigMenuItem dayNightMode = new DayNightModeMenuItem(this, Tool.getString(this, R.string.navi_setting_daynight_mode));//日夜模式
		dayNightMode .setTitleId(R.string.navi_setting_daynight_mode);
		dayNightMode .setDrawableName("ic_setting_displaymode");
		dayNightMode .setLayoutType(1);
		this.allItems.add(dayNightMode);
		this.displayModeItem = dayNightMode;
		this.basicItems.add(dayNightMode);
		
		
		GDSystemConfigMenuItem fontSizeMenuItem = new FontSizeMenuItem(this, Tool.getString(this, R.string.navi_setting_font_size));  //字体
		fontSizeMenuItem .setTitleId(R.string.navi_setting_font_size);
		fontSizeMenuItem .setDrawableName("ic_setting_font");
		fontSizeMenuItem .setLayoutType(1);
		this.allItems.add(fontSizeMenuItem);
		this.fontItem = fontSizeMenuItem;
		this.basicItems.add(fontSizeMenuItem);
		
		GDSystemConfigMenuItem lockMapMenuItem = new LockMapMenuItem(this, Tool.getString(this, R.string.navi_setting_lock_map)); //锁定地图
		lockMapMenuItem.setTitleId(R.string.navi_setting_lock_map);
		lockMapMenuItem.setDrawableName("ic_setting_block_diagram");
		lockMapMenuItem.setLayoutType(2);
		this.allItems.add(lockMapMenuItem);
		this.basicItems.add(lockMapMenuItem);
		
		//第二组
		GDSystemConfigMenuItem segmentVoice = new SegmentVoiceMenuItem(this, Tool.getString(this, R.string.navi_setting_segment_voice));//路段语音
		segmentVoice.setTitleId(R.string.navi_setting_segment_voice);
		segmentVoice.setDrawableName("ic_setting_voice");
		segmentVoice.setLayoutType(2);
		this.allItems.add(segmentVoice);
		this.voiceItems .add(segmentVoice);
		
		
		// The TTS row is left out for an English system language, so the voice group is one row
		// shorter and speechItem stays null.
		if(Tool.getSystemLanguage(this) != GLanguage.GLANGUAGE_ENGLISH){//非英文版本才有TTS开关
			GDSystemConfigMenuItem voiceMenuItem = new VoiceModeMenuItem(this, Tool.getString(this, R.string.navi_setting_voice_mode));//TTS开关设置
			voiceMenuItem.setTitleId(R.string.navi_setting_voice_mode);
			voiceMenuItem.setDrawableName("ic_setting_speech");
			voiceMenuItem.setLayoutType(3);
			this.allItems.add(voiceMenuItem );
			this.speechItem = voiceMenuItem;
			this.voiceItems.add(voiceMenuItem);
		}
		
		GDSystemConfigMenuItem voiceFrequencyItem = new VoiceFrequencyMenuItem(this, Tool.getString(this, R.string.navi_setting_voice_frequency)); //语音频率设置
		voiceFrequencyItem.setTitleId(R.string.navi_setting_voice_frequency);
		voiceFrequencyItem.setDrawableName("ic_setting_voicefrepuency");
		voiceFrequencyItem.setLayoutType(4);
		this.allItems.add(voiceFrequencyItem);
		this.voiceFrequencyItem = voiceFrequencyItem;
		this.voiceItems.add(voiceFrequencyItem);
		
		GDSystemConfigMenuItem voiceSearchItem = new SearchVoiceMenuItem(this, Tool.getString(this, R.string.navi_setting_search_voice));  //语音搜索
		voiceSearchItem .setTitleId(R.string.navi_setting_search_voice);
		voiceSearchItem .setDrawableName("ic_setting_camera");
		voiceSearchItem .setLayoutType(2);
		this.allItems.add(voiceSearchItem);
		this.voiceItems .add(voiceSearchItem);
		
		// The title comes from R.string.copilot_po through setTitle rather than setTitleId. That
		// same string is used as the title of dialog 11.
		GDSystemConfigMenuItem broadcastMenuItem = new ValueSelectMenuItem(this,Tool.getString(this, R.string.navi_setting_broadcast));//播报设置
		broadcastMenuItem.setTitle(getResources().getString(R.string.copilot_po));
		broadcastMenuItem.setDrawableName("ic_setting_broadcast");
		broadcastMenuItem.setLayoutType(3);
		this.allItems.add(broadcastMenuItem);
		this.voiceItems.add(broadcastMenuItem);
		
		GDSystemConfigMenuItem configSysHello = new SystemHelloMenuItem(this, Tool.getString(this, R.string.sys_setting_system_hello));
		configSysHello.setTitleId(R.string.sys_setting_system_hello); 
		configSysHello.setDrawableName("ic_setting_welcome");
		configSysHello.setLayoutType(2);
		this.allItems.add(configSysHello);
		this.voiceItems.add(configSysHello);
		
		//第三组
		GDSystemConfigMenuItem groupSearchItem = new InvertedToggleMenuItem(this, Tool.getString(this, R.string.navi_setting_group_search));  //组合搜索点亮
		groupSearchItem .setTitleId(R.string.navi_setting_group_search);
		groupSearchItem .setDrawableName("ic_setting_search");
		groupSearchItem .setLayoutType(2);
		this.allItems.add(groupSearchItem);
		this.mapItems .add(groupSearchItem);
		
		// No icon name is set for this row, unlike its neighbours.
		GDSystemConfigMenuItem bytesGps = new UsbGpsMenuItem(this, Tool.getString(this, R.string.navi_setting_usb_bytes_gps)); //USB口报位置信息
		bytesGps.setTitleId(R.string.navi_setting_usb_bytes_gps);
		bytesGps.setLayoutType(2);
		this.allItems.add(bytesGps);
		this.mapItems .add(bytesGps);
		
		GDSystemConfigMenuItem tmpItem = new AutoZoomMenuItem(this, Tool.getString(this, R.string.navi_setting_auto_zoom)); //自动缩放
		tmpItem.setTitleId(R.string.navi_setting_auto_zoom);
		tmpItem.setDrawableName("ic_setting_autozoom");
		tmpItem.setLayoutType(2);
		this.allItems.add(tmpItem);
		this.mapItems .add(tmpItem);
		
		GDSystemConfigMenuItem tmpItem2 = new BacklightMenuItem(this, Tool.getString(this, R.string.navi_setting_lock_up)); //保持屏幕常亮
		tmpItem2.setTitleId(R.string.navi_setting_lock_up);
		tmpItem2.setDrawableName("ic_setting_backlight");
		tmpItem2.setLayoutType(4);
		this.allItems.add(tmpItem2);
		this.mapItems .add(tmpItem2);
		this.backlightItem = tmpItem2;

		GDSystemConfigMenuItem setDeclinationItem = new ToggleSettingMenuItem(this, Tool.getString(this, R.string.navi_setting_electric_compass)); //电子指南针
		setDeclinationItem.setTitleId(R.string.navi_setting_electric_compass);
		setDeclinationItem.setDrawableName("ic_setting_compass");
		setDeclinationItem.setLayoutType(2);
		this.allItems.add(setDeclinationItem);
		this.mapItems .add(setDeclinationItem);
		
		GDSystemConfigMenuItem pushMessageState = new PushMessageMenuItem(this, Tool.getString(this, R.string.navi_setting_push_message));
		pushMessageState.setTitleId(R.string.navi_setting_push_message);
		pushMessageState.setDrawableName("ic_push_message");
		pushMessageState.setLayoutType(2);
		this.allItems.add(pushMessageState);
		this.mapItems.add(pushMessageState);
		
		GDSystemConfigMenuItem routeAroundState = new RouteAroundMenuItem(this, Tool.getString(this, R.string.navi_setting_route_around));
		routeAroundState.setTitleId(R.string.navi_setting_route_around);
		routeAroundState.setDrawableName("ic_push_message");
		routeAroundState.setLayoutType(2);
		this.allItems.add(routeAroundState);
		this.mapItems.add(routeAroundState); 
		
		// When RouteAroundHelper.sdkVersion equals 21013 this row is skipped, and the advanced
		// group then starts with the help row.
		if (RouteAroundHelper.sdkVersion != 21013) {
        GDSystemConfigMenuItem evadeDiAndAcbStateItem = new EvadeDiAndAcbMenuItem(this, Tool.getString(this, R.string.navi_setting_evadeDiAndAcb));
        evadeDiAndAcbStateItem.setTitleId(R.string.navi_setting_evadeDiAndAcb);
        evadeDiAndAcbStateItem.setDrawableName("ic_push_message");
        evadeDiAndAcbStateItem.setLayoutType(0);
        this.allItems.add(evadeDiAndAcbStateItem);
        this.advancedItems.add(evadeDiAndAcbStateItem);
		}
		
		GDSystemConfigMenuItem showHelpItem = new ShowHelpMenuItem(this, Tool.getString(this, R.string.navi_setting_show_help_info));//查看帮助信息
		showHelpItem .setTitleId(R.string.navi_setting_show_help_info);
		showHelpItem .setDrawableName("ic_push_message");
		showHelpItem .setLayoutType(0);
		this.allItems.add(showHelpItem);
		this.advancedItems .add(showHelpItem);
		
		GDSystemConfigMenuItem showPolyItem = new ShowPolyMenuItem(this, Tool.getString(this, R.string.navi_setting_show_poly));//显示过路信息
		showPolyItem.setTitleId(R.string.navi_setting_show_poly);
		showPolyItem.setDrawableName("ic_push_message");
		showPolyItem.setLayoutType(0);
		this.allItems.add(showPolyItem);
		this.advancedItems.add(showPolyItem);
		
		GDSystemConfigMenuItem showTMCItem = new ShowTmcMenuItem(this, Tool.getString(this, R.string.navi_setting_show_tmc_info));//显示交通事件信息
		showTMCItem    .setTitleId(R.string.navi_setting_show_tmc_info);
		showTMCItem.setDrawableName("ic_push_message");
		showTMCItem.setLayoutType(0);  
		this.allItems.add(showTMCItem);
		this.advancedItems.add(showTMCItem);

		
		GDSystemConfigMenuItem showRoadAppItem = new ShowRoadAppMenuItem(this, Tool.getString(this, R.string.navi_setting_show_roadapp_info));//显示道路附加信息
		showRoadAppItem  .setTitleId(R.string.navi_setting_show_roadapp_info);
		showRoadAppItem.setDrawableName("ic_push_message");
		showRoadAppItem .setLayoutType(0);
		this.allItems.add(showRoadAppItem);
		this.advancedItems.add(showRoadAppItem);
		
		
		// Adds one map-group row per pluginSettings entry. The plugin gets its setting number
		// before its title and icon are read, and the tag stores the entry index i. The row label
		// uses Locale.getDefault, while the title uses the resource configuration locale.
		if(pluginSettings != null){//显示PluginSettingItem
			int mCount = pluginSettings.size();
			for(int i = 0 ; i < mCount;i++){
				// Unwraps the LayerEntry stored under "plugin" and casts the object it loads. An
				// entry holding another type would throw ClassCastException here.
				IPrefernceSettingItemPlugin tPlugin = (IPrefernceSettingItemPlugin)((LayerEntry)pluginSettings.get(i).get("plugin")).plugin.getPlugin();
				tPlugin.setSettingNum((Integer)pluginSettings.get(i).get("seting number"));
				GDSystemConfigMenuItem tmpSettingItem = new PluginMenuItem(this, tPlugin.getTitle(Locale.getDefault()), tPlugin);//显示插件
				tmpSettingItem .setTitle(tPlugin.getSettingTitle(getResources().getConfiguration().locale));
				tmpSettingItem .setIcon(tPlugin.getItemIcon());
				tmpSettingItem .setTag(i);
				this.allItems.add(tmpSettingItem   );
				this.mapItems .add(tmpSettingItem);
			}
		}
	}
	
	/**
	 * Treats bitsValue as a mask in which bit i drives selectedStatus[i]. A 1 bit sets true, a 0
	 * bit inside the binary string leaves the entry as it was, and entries past the highest set
	 * bit become false. Example: 6 with length 4 gives "110"; i=0 reads '0' (unchanged), i=1 and
	 * i=2 read '1' (true), and i=3 runs past the string (false).
	 */
	private void setSelectedBits(int bitsValue){
	
		String s = Integer.toBinaryString(bitsValue);
		char[] ca = s.toCharArray();
		for(int i = 0; i<this.selectedStatus.length; i++){
			// Counts from the right end of the string, so ca.length-1-i is bit i. A negative value
			// yields 32 digits, and only its low bits are used.
			if(((ca.length-1-i)>=0)){
				if(ca[ca.length-1-i]=='1')
					this.selectedStatus[i] = true;
			}else{
				this.selectedStatus[i] = false;
			}
		}		
	}
	
	/**
	 * Must run after initMenuItems, because it wraps the already filled lists into groups and
	 * gives them to the adapter. The title bar's right button is hidden here.
	 */
	final void initViews() {
	    setContentView(R.layout.navi_setting);
	    resources = getResources();
		titleBar = (GDTitleEx)findViewById(R.id.title);
		titleBar.setText(R.string.prefernce_setting);
		titleBar.getRightView().setVisibility(View.GONE);//不显示查询按钮
		
		saveButton = (TextView)findViewById(R.id.btn_sure);
    	saveButton.setText(R.string.japan_back_day_night_confirm);
    	saveButton.setTextColor(resources.getColor(R.color.blue_132));
    	saveButton.setOnClickListener(new ConfirmClickListener(this));
		// The order of these adds fixes group positions 0 to 3, which the expansion loop below
		// indexes.
		groups.add(basicItems);
	    groups.add(voiceItems);
	    groups.add(mapItems);
	    groups.add(advancedItems);
		
		expandableList = (ExpandableListView)findViewById(R.id.expandableList); 
		adapter = new NaviSettingAdapter(this,this);
		expandableList.setAdapter(adapter );
		expandableList.setFastScrollEnabled(true);
		expandableList.setGroupIndicator(null);//去掉收缩小图标
		expandableList.setOnChildClickListener(new ChildItemClickListener(this));
		expandableList.setOnGroupClickListener(new GroupItemClickListener(this));
		adapter.notifyDataSetChanged();
	
	    // Expands groups 0 to 3, so every row is visible as soon as the screen opens.
	    int length = groupNames.length;
		for (int i = 0; i < length; i++) {
			expandableList.expandGroup(i);
		}
		updateSkin();
	}
    
    /**
     * Also called at the end of initViews. It re-applies the title skin, the divider drawable and
     * a divider height of one pixel, then rebinds all rows.
     */
    protected void updateSkin() {
		GDTitleEx title = (GDTitleEx)findViewById(R.id.title);
		title.updateSkins();
		expandableList.setDivider(resources.getDrawable(R.drawable.line));
		expandableList.setDividerHeight(1);		
		adapter.notifyDataSetChanged();	
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a restart is needed, the activity finishes without building rows, views or the
		// settings listener. That is why onDestroy repeats this check before cleanup.
		if (this.isNeedFinishAndReboot()) {
			// 如果需要重启软件，就结束此界面
			finish();
		} else {
			initMenuItems();
			initViews();
			// Restores the three values saved by onRetainNonConfigurationInstance. On a fresh
			// start this is null, and the field defaults (-1, 0, -1) stay.
			Bundle bundleInstance = (Bundle) getLastNonConfigurationInstance();
			if(bundleInstance != null){
				selectItem = bundleInstance.getInt("selectItem");
				pluginIndex = bundleInstance.getInt("mPluginIndex");
				checkedItem = bundleInstance.getInt("check");
			}
			if (NaviSettings.getInstance() != null) {
				settingObserver = new NaviSettingObserver(this);
				NaviSettings.getInstance().addListener(settingObserver);
			}
		}
	}
	
	/**
	 * Builds a CustomDialog for ids 0, 1, 3, 4, 5, 6, 7, 8, 9, 11, 13, 15 and 16, and returns null
	 * for any other id. Ids 0 and 16 are type 0 message dialogs. The rest are type 1 lists whose
	 * preselection comes from the current NaviSettings value or the chosen plugin, and most are
	 * non-cancelable.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {
		case 0: {
			int type = 0;
			dialog = new CustomDialog(this, type, new RightHandWarnListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.infomation));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.right_hand_warn_message));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
		}			 
		break;
		case 1: {
			// Read before the dialog is built, so setInitWhichIsChose marks the stored font size
			// as selected.
			chosenIndex = NaviSettings.getInstance().getSetting(NaviSettings.fontSize);
			int type = 1;
			dialog = new CustomDialog(this, type, new FontSizeDialogListener(this));
			dialog.setListViewType(2);
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navi_setting_font_size));
			dialog.setListViewContent(getApplicationContext().getResources().getStringArray(R.array.font_size));
			dialog.setInitWhichIsChose(chosenIndex);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
		}
			break;
		case 3: {
			chosenIndex = NaviSettings.getInstance().getSetting(NaviSettings.dayNightMode);
			int type = 1;
			dialog = new CustomDialog(this, type, new DayNightModeDialogListener(this));
			dialog.setListViewType(2);
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navi_setting_daynight_mode));
			dialog.setListViewContent(getApplicationContext().getResources().getStringArray(R.array.daynight_mode));
			dialog.setInitWhichIsChose(chosenIndex);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
		}
			break;
		 /* 巡航速度  */
		case 4: {
			int type = 1;
			chosenIndex = NaviSettings.getInstance().getSetting(NaviSettings.demoSpeed);
			// The preselection is taken from tempChosenIndex, while chosenIndex also holds the
			// stored demo speed.
			tempChosenIndex = chosenIndex;
			dialog = new CustomDialog(this, type, new DemoSpeedDialogListener(this));
			dialog.setListViewType(2);
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navi_Automatic_CruisingSpeed));
			dialog.setListViewContent(getApplicationContext().getResources().getStringArray(R.array.demo_speed));
			dialog.setInitWhichIsChose(tempChosenIndex);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
		}
			break;

		/* 语音提示选项 */
		case 5: {
			int type = 1;
			chosenIndex = NaviSettings.getInstance().getSetting(NaviSettings.promptOption);
			
			// Collapses the stored option onto two rows. Example: stored 0 selects row 0, and
			// stored 2 selects row 1.
			if(chosenIndex == 0)//分段语音
				tempChosenIndex = 0;
			else
				tempChosenIndex = 1;
			dialog = new CustomDialog(this, type, new PromptOptionDialogListener(this));
			dialog.setListViewType(2);
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navi_setting_voice_frequency));
			dialog.setListViewContent(getApplicationContext().getResources().getStringArray(R.array.prompt_option));
			dialog.setInitWhichIsChose(tempChosenIndex);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
		}
			break;
			/* TTS  选项 */
		case 6: {
			// The list is offset by one from the stored TTS value. Stored 0 selects row 1, and
			// stored -1 selects row 0.
			chosenIndex = NaviSettings.getInstance().getSetting(NaviSettings.ttsVoice) + 1;
			int type = 1;
			dialog = new CustomDialog(this, type, new VoiceModeDialogListener(this));
			dialog.setListViewType(2);
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navi_setting_voice_mode));
			dialog.setListViewContent(getApplicationContext().getResources().getStringArray(R.array.tts_voice_option));
			dialog.setInitWhichIsChose(chosenIndex);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
		}
			break;

		 /* 地图色彩  */
		case 7: {
			String[] index;
			int type = 1;
			tempChosenIndex = NaviSettings.getInstance().getSetting(NaviSettings.paletteIndex);
			// The labels come from the day or night palette array, depending on the current night
			// mode. The preselected index is the same stored palette index either way.
			if (!NaviSettings.getInstance().isNightMode()) {
				index = getResources().getStringArray(R.array.day_palette);
			} else {
				index = getResources().getStringArray(R.array.night_palette);
			}
			dialog = new CustomDialog(this, type, new PaletteDialogListener(this));
			dialog.setListViewType(2);
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navi_setting_navi_mode));
			dialog.setListViewContent(index);
			dialog.setInitWhichIsChose(tempChosenIndex);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
		}
			break;
		case 8: {
			chosenIndex = NaviSettings.getInstance().getSetting(NaviSettings.mapTheme);
			int type = 1;
			dialog = new CustomDialog(this, type, new BacklightDialogListener(this));
			dialog.setListViewType(2);
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navi_setting_lock_up));
			dialog.setListViewContent(getApplicationContext().getResources().getStringArray(R.array.open_close_select));
			dialog.setInitWhichIsChose(chosenIndex);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
		}
			break;
		case 9 : {
			ArrayList<String> itemList = new ArrayList<String>();	
			// pluginIndex must point at an existing pluginSettings entry. The plugin's setting
			// number is set again before getIndex is read, so the index matches that setting.
			IPrefernceSettingItemPlugin tPlugin = (IPrefernceSettingItemPlugin)((LayerEntry)pluginSettings.get(pluginIndex).get("plugin")).plugin.getPlugin();
			tPlugin.setSettingNum((Integer)pluginSettings.get(pluginIndex).get("seting number"));
			chosenIndex = tPlugin.getIndex();
			
			// 多选对话框
			if (tPlugin.getDialogType() == 3) {
				if(tPlugin.getItemValuesArray(Locale.getDefault()) != null){
					selectedStatus = new boolean[tPlugin.getItemValuesArray(Locale.getDefault()).length];
				}
				if (chosenIndex != -1) {
					setSelectedBits(chosenIndex);
				}
			}
			int type = 1;
			dialog = new CustomDialog(this, type, new PluginDialogListener(this,tPlugin));
			dialog.setListViewType(tPlugin.getDialogType());
			dialog.setTitleName(tPlugin.getSettingTitle(Locale.getDefault()));
			dialog.setListViewContent(tPlugin.getItemValuesArray(Locale.getDefault()));
			// Multi-select dialogs take the checkbox array. Other types take a single preselected
			// row.
			if (tPlugin.getDialogType() == 3) {				
				dialog.setDefaultSelectedStatus(selectedStatus);
			} else {
				dialog.setInitWhichIsChose(chosenIndex);
			}		
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
			break;
		}
		case 11:{
			if (Tool.LOG){
				Tool.LOG_D("settings.debug", "DLG_BROADCAST  selectItem = " + selectItem);
			}
			// Two checkboxes encode a value from 0 to 3: 0 checks none, 1 the first, 2 the second,
			// and any other value both.
			this.selectedStatus = new boolean[2];
			// With no pick yet (-1) the stored ecompass value decides. Otherwise selectItem
			// decides; for example, selectItem 2 checks only the second box.
			if (selectItem == -1){
				int defaultSelectedNumber = NaviSettings.getInstance().getSetting(NaviSettings.ecompass);
				if (Tool.LOG){
					Tool.LOG_D("settings.debug", "defaultSelectedNumber = " + defaultSelectedNumber);
				}
				if (defaultSelectedNumber == 0){
					selectedStatus[0] = false;
					selectedStatus[1] = false;
				} else if (defaultSelectedNumber == 1){
					selectedStatus[0] = true;
					selectedStatus[1] = false;								
				} else if (defaultSelectedNumber == 2){
					selectedStatus[0] = false;
					selectedStatus[1] = true;
				} else {
					selectedStatus[0] = true;
					selectedStatus[1] = true;								
				}
			} else if (selectItem == 0){
				selectedStatus[0] = false;
				selectedStatus[1] = false;
			} else if (selectItem == 1){
				selectedStatus[0] = true;
				selectedStatus[1] = false;
			} else if (selectItem == 2){
				selectedStatus[0] = false;
				selectedStatus[1] = true;
			} else {
				selectedStatus[0] = true;
				selectedStatus[1] = true;		
			}
			int type = 1;
			dialog = new CustomDialog(this, type, new CompassDialogListener(this));
			dialog.setListViewType(3);
			dialog.setTitleName(getResources().getString(R.string.copilot_po));
			dialog.setListViewContent(getResources().getStringArray(R.array.set_po_select));
			dialog.setDefaultSelectedStatus(selectedStatus);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);	
			break;
		}	
		case 13: {
			chosenIndex = NaviSettings.getInstance().getSetting(NaviSettings.highlightRoad);
			int type = 1;
			dialog = new CustomDialog(this, type, new GroupSearchDialogListener(this));
			dialog.setListViewType(2);
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.navi_setting_group_search));
			dialog.setListViewContent(getApplicationContext().getResources().getStringArray(R.array.group_search));
			dialog.setInitWhichIsChose(chosenIndex);
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.exit));
			dialog.setCancelable(false);
		}			 
		break;
		case 15:
			{
				// A single-choice list with no confirm or cancel buttons that preselects row 0.
				// Unlike the lists above, it does not call setCancelable(false).
				String[] index = this.getResources().getStringArray(R.array.route_around_method_select);
				int type = 1;
				dialog = new CustomDialog(this, type, new RouteAroundMethodDialogListener(this));
				dialog.setListViewType(1);					
				dialog.setTitleName(Tool.getString(this, R.string.route_around_method));
				dialog.setListViewContent(index);
				dialog.setInitWhichIsChose(0);
				dialog.setButtonVisibility(false);//不显示确定与取消按钮
				break;		  
			}
		case 16: {
			// Same message-dialog shape as id 0, with the left-hand warning text and its own
			// listener.
			int type = 0;
			dialog = new CustomDialog(this, type, new LeftHandWarnListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.infomation));
			dialog.setTextContent(Tool.getString(getApplicationContext(), R.string.left_hand_warn_message));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.custom_dialog_sure));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.custom_dialog_cancel));
		}
			break;

		default:
			break;
		}
		
		
		
		// null for any id not handled above.
		return dialog;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleanup runs only when onCreate did its full setup, using the same check as onCreate.
		if (!isNeedFinishAndReboot()) {
			//Plugin
			if(pluginSettings != null){
				for(int i=0; i<pluginSettings.size(); i++){
					// The LayerEntry is read again from the "plugin" key. unload is given that
					// entry's layerId, matching the layer the plugin was loaded into.
					LayerEntry layer = (LayerEntry)(pluginSettings.get(i).get("plugin"));
					layer.plugin.unload(layer.layerId); //每次退出此界面，都要unload所有插件
				}
			}
			//删除监听者
			if (NaviSettings.getInstance() != null) {
				// The observer is null when NaviSettings had no instance during onCreate, so
				// removal is skipped then.
				if (settingObserver != null) {
					NaviSettings.getInstance().removeListener(settingObserver);
				}
			}
		}
	}	
	
	/**
	 * The first Back press finishes the activity and consumes the event. Later Back presses and
	 * all other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		boolean retvalue = true;
		if(keyCode == KeyEvent.KEYCODE_BACK && finishing == false){
 			finishing = true;
 			finish();
 		}
	    else {
		    retvalue = super.onKeyDown(keyCode, event);
		}
	    return retvalue;
	}
	
	@Override
	protected void  onResume(){
		super.onResume();
		// Re-enables the title button and the confirm button each time the screen returns to the
		// foreground.
		setTitleClickable(true);
	}
	
	/** keeps the selection state across configuration changes */
	 @Override  
	 public Object onRetainNonConfigurationInstance() {  
	     // These keys must match the ones onCreate reads: "selectItem", "mPluginIndex" and
	     // "check".
	     Bundle data = new Bundle();  
	     data.putInt("selectItem", selectItem);
	     data.putInt("mPluginIndex", pluginIndex);
	     data.putInt("check",checkedItem);
	     return data;
	 }
	 
}
