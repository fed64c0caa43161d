/*
 * Shows a list of POIs with name, area and distance from the car, and reports user actions
 * (favorite, delete, edit, upload, show on map, set start, set destination) on one POI through
 * OnActionPerformListener. The inflated layout decides the mode. If the list is an
 * ExpandableListView, each POI is a group whose single child row holds the detail texts and action
 * buttons. Otherwise a wide mode shows the details and buttons in a right-hand frame for the
 * selected row. Both adapters read the shared mPOIList array and build rows through getItemView,
 * and action clicks reach the listener through onClick.
 */
package com.meltadex.controls;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.CARINFO;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.middleware.DrawNaviMap;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 搜索兴趣点，地图点选点列表
 */
public class PoiListView extends LinearLayout implements AdapterView.OnItemClickListener,
    View.OnClickListener {
	/**
	 * The runtime type comes from the inflated layout and fixes the mode for the view's lifetime:
	 * ExpandableListView selects the expandable mode, any other ListView the wide mode.
	 */
	private ListView mListItems; // 列表，为ExpandableListView时使用窄屏展开模式
	/**
	 * Null and empty both mean no rows; adapter positions index it directly, so it must not change
	 * length without setPoiListData notifying the adapters.
	 */
	private POI[] mPOIList; // POI显示列表
	private OnActionPerformListener mOnActionPerformListener; // 按钮点击事件
	/**
	 * Set through setWallPaperEnabled, which also applies the wallpaper background at once.
	 */
	private boolean mWallPaperEnabled = false;

	/**
	 * Used for row highlighting, for the detail animation check, and as the position for action
	 * clicks whose button has no tag; selectListItem resets out-of-range values to 0.
	 */
	private int mSelectedPosition = 0;
	/**
	 * True only when initView finds a plain ListView; the cast in onLayout relies on false meaning
	 * ExpandableListView.
	 */
	private boolean mIsWideListMode = false;
	/**
	 * Computed once in initView; when true, the phone text is auto-linked so tapping it can dial.
	 */
	private boolean mIsDialSupport = false;

	/**
	 * These flags are kept so that expandable child rows built later apply them; in wide mode
	 * setActionsEnabled also applies them directly to the shared buttons.
	 */
	private boolean mFavorateEnabled = true; // 右边详细信息列表，收藏按钮控制
	private boolean mDeleteEnabled = false; // 右边详细信息列表，删除按钮控制
	private boolean mEditEnabled = false; // 右边详细信息列表，编辑按钮控制
	private boolean mUploadEnabled = false; // 右边详细信息列表，上传按钮控制
	private boolean mShowOnMapEnabled = true; // 右边详细信息列表，地图查看按钮控制
	private boolean mStartEnabled = true; // 右边详细信息列表，设置起点按钮控制
	private boolean mDestEnabled = true; // 右边详细信息列表，设置终点按钮控制

	public interface OnActionPerformListener {
		public static final int ACTION_FAVORITE = 0;
		public static final int ACTION_DELETE = 1;
		public static final int ACTION_EDIT = 2;
		public static final int ACTION_SHOW_ON_MAP = 3;
		public static final int ACTION_SET_START = 4;
		public static final int ACTION_SET_DESTINATION = 5;
		public static final int ACTION_UPLOAD = 6;

		/**
		 * @param action Action:
		 *        <ul>
		 *        <li/>{@link #ACTION_FAVORITE}
		 *        <li/>{@link #ACTION_DELETE}
		 *        <li/>{@link #ACTION_EDIT}
		 *        <li/>{@link #ACTION_SHOW_ON_MAP}
		 *        <li/>{@link #ACTION_SET_START}
		 *        <li/>{@link #ACTION_SET_DESTINATION}
		 *        <li/>{@link #ACTION_UPLOAD}
		 *        </ul>
		 * @param position Position in this poi list view, which POI is acting.
		 */
		public abstract void onActionPerform(int action, int position);
	}

	public PoiListView(Context context) {
		this(context, null);
	}

	/**
	 * Inflation and mode selection run here, so the layout and mode are fixed before any setter
	 * can be called.
	 */
	public PoiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context); // 调用初始化方法
	}

	private void initView(Context context) {
		final Resources resource = this.getResources(); // 获取资源
		// The forced wide style ORs the large-size bits into the configuration before inflating,
		// so large-screen layout resources are picked; e.g. NORMAL (2) | LARGE (3) gives 3, which
		// is LARGE.
		if (resource.getBoolean(R.bool.config_poi_list_forceWideStyle)) // 列表强制宽屏
		{
			final Configuration conf = resource.getConfiguration(); // 采集Android系统设置参数
			final DisplayMetrics metrics = resource.getDisplayMetrics(); // 采集Android系统度量值
			conf.screenLayout |= Configuration.SCREENLAYOUT_SIZE_MASK
			    & Configuration.SCREENLAYOUT_SIZE_LARGE; // 设置屏幕布局为大屏
			// This updates the Resources instance returned by getResources, so later lookups
			// through the same instance also see the large size.
			resource.updateConfiguration(conf, metrics); // 更新资源设置及度量值参数
			// The layout is fetched through the updated resources, so the large variant of
			// poi_list_view is inflated.
			LayoutInflater.from(context).inflate(
			    resource.getLayout(R.layout.poi_list_view), this);
		}
		else {
			inflate(context, R.layout.poi_list_view, this);
		}
		// 纵向排列
		this.setOrientation(LinearLayout.VERTICAL);

		if (mWallPaperEnabled) // 使用墙纸作为背景
		{
			final Drawable wallpaper = WallpaperManager.getInstance(context)
			    .getFastDrawable();
			this.setBackgroundDrawable(wallpaper);
		}

		mIsDialSupport = false;
		// Dialing needs both the config flag and at least one activity that resolves ACTION_DIAL;
		// without one, phone numbers stay plain text.
		if (resource.getBoolean(R.bool.config_launchDialEnabled)) {
			final PackageManager pm = context.getPackageManager();
			final Intent intent = new Intent(Intent.ACTION_DIAL);
			final List<ResolveInfo> activities = pm.queryIntentActivities(intent,
			    0);
			mIsDialSupport = activities != null && activities.size() > 0;
		}

		this.mListItems = (ListView) findViewById(R.id.listItems);
		if (mListItems instanceof ExpandableListView)
		// 根据 listItems 的类型判定列表模式
		{
			mIsWideListMode = false;
			// In expandable mode the details live in child rows, so the right frame is hidden.
			this.getRightContentFrame().setVisibility(View.GONE);
			final ExpandableListView elistItems = (ExpandableListView) this.mListItems;
			final PoiListExpandableAdapter adapter = new PoiListExpandableAdapter();
			elistItems.setAdapter(adapter);
		}
		else {

			mIsWideListMode = true; // 宽屏模式
			final FrameLayout rightFrame = this.getRightContentFrame(); // 右边详细信息区域
			rightFrame.setVisibility(View.VISIBLE); // 设置rightFrame显示状态
			// Only wide mode handles item clicks; in expandable mode a group click expands the row
			// instead.
			mListItems.setOnItemClickListener(this); // 设置mListItems的OnItemClickListener
			final BaseAdapter adapter = new PoiListAdapter();
			mListItems.setAdapter(adapter);

			// Wide-mode buttons carry no position tag, so onClick falls back to mSelectedPosition
			// for them.
			this.findViewById(R.id.favorite_poi).setOnClickListener(this);
			this.findViewById(R.id.delete_poi).setOnClickListener(this);
			this.findViewById(R.id.edit_poi).setOnClickListener(this);
			this.findViewById(R.id.upload_poi).setOnClickListener(this);
			this.findViewById(R.id.show_on_map).setOnClickListener(this);
			this.findViewById(R.id.setStart).setOnClickListener(this);
			this.findViewById(R.id.setDest).setOnClickListener(this);
		}
	}

	/**
	 * Moves the expand indicator to the right edge; e.g. width 480, indicator 40, padding 10 gives
	 * bounds 430 to 470. It runs only when the layout changed, because the bounds depend on the
	 * measured width.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			if (!mIsWideListMode) {
				ExpandableListView elistItems = (ExpandableListView) mListItems;
				if (elistItems != null) {
					int width = elistItems.getWidth();
					// 展开指示图标放在右侧
					int ind_width = this.getResources().getDimensionPixelSize(
					    R.dimen.poi_list_view_indicator_width);
					int ind_pad = this.getResources().getDimensionPixelSize(
					    R.dimen.poi_list_view_indicator_right_padding);
					elistItems.setIndicatorBounds(width - ind_pad - ind_width, width
					    - ind_pad);
				}
			}
		}
	}

	/**
	 * @see GDTitle#setText(String)
	 */
	public void setTitle(String title) {
		((GDTitle) this.findViewById(R.id.title)).setText(title);
	}

	public void setTitle(int resTitle) {
		((GDTitle) this.findViewById(R.id.title)).setText(resTitle);
	}

	/**
	 * 显示或隐藏标题栏
	 */
	public void setTitleEnabled(boolean enabled) {
		this.findViewById(R.id.title).setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public FrameLayout getRightContentFrame() {
		return (FrameLayout) findViewById(R.id.right_content);
	}

	/**
	 * 返回标题栏的左边按钮
	 */
	public Button getLeftView()
	{
		return ((GDTitle) this.findViewById(R.id.title)).getLeftView();

	}

	/**
	 * The array is kept as given, not copied. Adapters are notified for every list, even an empty
	 * one.
	 */
	public void setPoiListData(POI[] poiList) {
		// The adapter casts below rely on the adapter types installed in initView for each mode.
		this.mPOIList = poiList;

		{
			if (mListItems instanceof ExpandableListView) {
				final ExpandableListView elistItems = (ExpandableListView) mListItems;
				final BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) elistItems
				    .getExpandableListAdapter();
				adapter.notifyDataSetChanged(); // 实现动态表数据更新
			}
			else {
				final BaseAdapter adapter = (BaseAdapter) mListItems.getAdapter();
				adapter.notifyDataSetChanged(); // 实现动态表数据更新
			}
		}

		// Re-applies the previous selection to the new data without a row view, so highlights are
		// untouched but wide-mode details are refreshed; e.g. selection 7 with a new list of 5
		// resets to 0.
		selectListItem(null, mSelectedPosition);
	}

	/**
	 * Set wallpaper setting status.
	 * 
	 * @param wallPaperEnabled Is wallpaper set enabled or not.
	 */
	public void setWallPaperEnabled(boolean wallPaperEnabled) {
		// Passing false only stores the flag and leaves the current background unchanged.
		this.mWallPaperEnabled = wallPaperEnabled;
		if (wallPaperEnabled) // 使用墙纸作为背景
		{
			this.setBackgroundDrawable(WallpaperManager.getInstance(getContext())
			    .getFastDrawable());
		}
	}

	/**
	 * 设置右边按钮控制
	 * 
	 * @param favoEnabled 收藏
	 * @param delEnabled 删除
	 * @param editEnabled 编辑
	 * @param uploadEnabled 上传
	 * @param showEnabled 地图查看
	 * @param startEnabled 设置起点
	 * @param destEnabled 设置终点
	 */
	public void setActionsEnabled(boolean favoEnabled, boolean delEnabled,
	    boolean editEnabled, boolean uploadEnabled, boolean showEnabled,
	    boolean startEnabled, boolean destEnabled) {
		mFavorateEnabled = favoEnabled;
		mDeleteEnabled = delEnabled;
		mEditEnabled = editEnabled;
		mUploadEnabled = uploadEnabled;
		mShowOnMapEnabled = showEnabled;
		mStartEnabled = startEnabled;
		mDestEnabled = destEnabled;

		// Expandable mode has no shared buttons; child rows pick up the stored flags in
		// getChildView, so rows already built keep their old state until the adapter rebinds them.
		if (mIsWideListMode) {
			this.findViewById(R.id.favorite_poi).setEnabled(favoEnabled);
			this.findViewById(R.id.delete_poi).setEnabled(delEnabled);
			this.findViewById(R.id.edit_poi).setEnabled(editEnabled);
			this.findViewById(R.id.upload_poi).setEnabled(uploadEnabled);
			this.findViewById(R.id.show_on_map).setEnabled(showEnabled);
			this.findViewById(R.id.setStart).setEnabled(startEnabled);
			this.findViewById(R.id.setDest).setEnabled(destEnabled);
		}
	}

	public void setOnActionPerformListener(
	    OnActionPerformListener actionPerformListener) {
		this.mOnActionPerformListener = actionPerformListener;
	}

	@Override
	public void onClick(View v) {
		final int viewID = v.getId();
		// Stays -1 if the view id matches none of the cases, and the listener still receives that
		// value.
		int action = -1;
		switch (viewID) {
			case R.id.favorite_poi: // 收藏按钮
				action = OnActionPerformListener.ACTION_FAVORITE;
				break;
			case R.id.delete_poi: // 删除按钮
				action = OnActionPerformListener.ACTION_DELETE;
				break;
			case R.id.edit_poi: // 编辑按钮
				action = OnActionPerformListener.ACTION_EDIT;
				break;
			case R.id.upload_poi: // 上传按钮
				action = OnActionPerformListener.ACTION_UPLOAD;
				break;
			case R.id.setStart: // 起点按钮
				action = OnActionPerformListener.ACTION_SET_START;
				break;
			case R.id.setDest: // 终点按钮
				action = OnActionPerformListener.ACTION_SET_DESTINATION;
				break;
			case R.id.show_on_map: // 地图查看按钮
				action = OnActionPerformListener.ACTION_SHOW_ON_MAP; // ACTION_SHOW_ON_MAP==3
				break;
		}
		// Expandable child buttons carry their group position as a tag; wide-mode buttons have no
		// tag, so the current selection is used.
		final Integer position = (Integer) v.getTag();
		// Without a listener the click is dropped.
		if (mOnActionPerformListener != null) {
			mOnActionPerformListener.onActionPerform(action,
			    position != null ? position.intValue() : this.mSelectedPosition);
		}
	}

	public int getSelectedPosition() {
		return this.mSelectedPosition;
	}

	/**
	 * 设置当前选中的位置
	 * 
	 * @param position
	 */
	public void setSelectedPosition(int position) {
		// The value is not range-checked and the highlight and details are not refreshed; it takes
		// effect at the next selectListItem call or row bind.
		this.mSelectedPosition = position;
	}

	/**
	 * 按照指定的索引项开始布局
	 * 
	 * @param selection The position of the item to display at the top of the
	 *        screen.
	 */
	public void setSelection(int selection) {
		// Places the chosen item 15 pixels below the top of the list.
		this.mListItems.setSelectionFromTop(selection, 15); // 按照指定的索引项开始布局
	}

	/**
	 * Callback method to be invoked when an item in this AdapterView has been
	 * clicked.
	 * 
	 * @param parent The AdapterView where the click happened.
	 * @param view The view within the AdapterView that was clicked (this will be
	 *        a view provided by the adapter) 被单击的视图
	 * @param position The position of the view in the adapter. 单击的位置
	 * @param id The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
		selectListItem(view, position); // 选中被单击的视图
	}

	/**
	 * Shared by item clicks (with the row view) and setPoiListData (with null). In wide mode it
	 * updates details and highlight, and in every valid case it stores the new selection.
	 */
	private void selectListItem(View view, int position) {
		final int count = this.mPOIList == null ? 0 : this.mPOIList.length;
		// For a negative position or an empty list, it returns without touching mSelectedPosition
		// or the details.
		if (position < 0 || count <= 0) // 无POI或位置无效
		{
			return;
		}

		// A position past the end falls back to the first POI instead of failing.
		if (position >= count) {
			position = 0;
		}

		// Only visible children are reset; recycled rows get their background from getItemView by
		// comparing with mSelectedPosition.
		if (mIsWideListMode) {
			setDetailTexts(this, position);
			if (view != null) {
				final int childCount = mListItems.getChildCount();
				for (int i = 0; i < childCount; i++) {
					mListItems.getChildAt(i).setBackgroundResource(
					    R.drawable.list_selector_background);
				}
				view.setBackgroundResource(R.drawable.list_selector_background_focused);
			}
		}
		// Stored after setDetailTexts, because that method compares the old selection with the new
		// position to decide on the fade animation.
		mSelectedPosition = position;
	}

	/**
	 * Fills the phone, address and area views found under parentView: this view in wide mode, or a
	 * child row in expandable mode.
	 */
	private void setDetailTexts(View parentView, int position) {
		final TextView itemPhone = (TextView) parentView
		    .findViewById(R.id.tel_content); // 采集Phone布局信息
		final TextView itemAddr = (TextView) parentView
		    .findViewById(R.id.addr_content); // 采集Address布局信息
		final TextView itemArea = (TextView) parentView
		    .findViewById(R.id.area_content); // 采集Area布局信息

		// The auto-link mask is set before setText, since links are built when the text is set.
		if (mIsDialSupport) {
			// phone号码的链接掩码
			itemPhone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		}

		itemPhone.setText(Tool.getString(mPOIList[position].szTel));
		itemAddr.setText(Tool.getString(mPOIList[position].szAddr));
		// Show admin info when there's no town.
		String szAreaInfo = Tool.getString(mPOIList[position].szTown);
		if (szAreaInfo == null || szAreaInfo.length() <= 0) {
			int lAdminCode = mPOIList[position].lAdminCode;
			// Admin codes below 10000 are replaced by a code looked up from the POI's coordinates.
			if (lAdminCode < 10000) // 行政代码无效时按经纬度查询
			{
				lAdminCode = MapEngine.MEK_GetAdmincode(mPOIList[position].lLon,
				    mPOIList[position].lLat);
			}
			final ADMININFOEX pCurAdminInfo = new ADMININFOEX(); // 定义行政区域信息类
			MapEngine.MEK_GetAdminInfo(lAdminCode, pCurAdminInfo);
			szAreaInfo = Tool.getString(pCurAdminInfo.szTownName);
		}
		itemArea.setText(szAreaInfo);

		// The fade runs only in wide mode and only when the selection moves to another POI, so
		// expandable child rows never animate.
		if (mIsWideListMode && mSelectedPosition != position) {
			final Animation fadeInAnimation = AnimationUtils.loadAnimation(
			    this.getContext(), android.R.anim.fade_in); // 加载动画
			itemPhone.startAnimation(fadeInAnimation);
			itemAddr.startAnimation(fadeInAnimation);
			itemArea.startAnimation(fadeInAnimation);
		}
	}

	/**
	 * Builds one list row for both adapters, reusing convertView when given. Every styled property
	 * is set in both branches so that recycled rows don't keep a previous POI's state.
	 */
	private View getItemView(int groupPosition, View convertView,
	    ViewGroup parent) {
		if (convertView == null) {
			convertView = inflate(getContext(), R.layout.poi_list_view_item, null);
		}
		final TextView itemName = (TextView) convertView
		    .findViewById(R.id.item_text); // 采集item布局信息
		final TextView itemArea = (TextView) convertView
		    .findViewById(R.id.item_area); // 返回area布局信息
		final TextView itemDis = (TextView) convertView.findViewById(R.id.item_dis); // 返回Distance布局信息

		// Negative POI types are shown in yellow, all others in white.
		if (mPOIList[groupPosition].nPOIType < 0) {
			itemName.setTextColor(Color.YELLOW);
		}
		else {
			itemName.setTextColor(Color.WHITE);
		}
		itemName.setText(Tool.convertToDBC(Tool.getString(mPOIList[groupPosition].szName)));

		// Get admin info
		int lAdminCode = mPOIList[groupPosition].lAdminCode;
		if (lAdminCode < 10000) {
			lAdminCode = MapEngine.MEK_GetAdmincode(mPOIList[groupPosition].lLon,
			    mPOIList[groupPosition].lLat);
		}
		final ADMININFOEX pCurAdminInfo = new ADMININFOEX(); // 定义行政区域信息类
		MapEngine.MEK_GetAdminInfo(lAdminCode, pCurAdminInfo);
		final String szCityName = Tool.getString(pCurAdminInfo.szCityName);
		final String szTownName = Tool.getString(pCurAdminInfo.szTownName);
		// Shows "city,town", or the city alone when the town name is empty.
		itemArea.setText(szCityName
		    + (szTownName != null && szTownName.length() > 0 ? ("," + szTownName)
		        : ""));

		final int distance;
		int value;
		final CARINFO carInfo = new CARINFO(); // 定义车辆信息类
		// The distance is measured from the car position returned for index 0 to the POI's
		// coordinates.
		DrawNaviMap.getInstance().getCarInfo(0, carInfo); // 获取车辆信息
		distance = MapEngine.MEK_CalcDistance(carInfo.lLon, carInfo.lLat,
		    mPOIList[groupPosition].lLon, mPOIList[groupPosition].lLat); // 用MEK_CalcDistance方法采集距离信息
		String unit = "m";
		// Values of 1000 m or more are shown in km with one decimal, e.g. 1234 gives "1.2km" and
		// 1000 gives "1.0km"; below that, e.g. 999 gives "999m".
		if (distance >= 1000) {
			value = distance;
			unit = "km";
			DecimalFormat df = new DecimalFormat("####.0");
			itemDis.setText(df.format((float) (value / 1000.0)) + unit);
		}
		else {
			value = distance;
			itemDis.setText(Integer.toString(value) + unit);
		}

		// In wide mode the selected row gets the focused background and every other row the normal
		// one.
		if (mIsWideListMode) {
			convertView.setBackgroundResource(groupPosition == mSelectedPosition ? R.drawable.list_selector_background_focused
			    : R.drawable.list_selector_background);
		}

		return convertView;
	}

	/**
	 * Each POI is one group with exactly one child, the detail row with the texts and action
	 * buttons; ids are plain positions.
	 */
	private class PoiListExpandableAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return groupPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
		    boolean isLastChild, View convertView, ViewGroup parent) {
			// Listeners are attached only when a row is inflated; recycled rows keep them, while
			// tags and enabled states are reset on every bind below.
			if (convertView == null) {
				convertView = inflate(getContext(), R.layout.poi_detail, null);
				convertView.findViewById(R.id.favorite_poi).setOnClickListener(
				    PoiListView.this);
				convertView.findViewById(R.id.delete_poi).setOnClickListener(
				    PoiListView.this);
				convertView.findViewById(R.id.edit_poi).setOnClickListener(
				    PoiListView.this);
				convertView.findViewById(R.id.upload_poi)
				    .setOnClickListener(PoiListView.this);
				convertView.findViewById(R.id.show_on_map).setOnClickListener(
				    PoiListView.this);
				convertView.findViewById(R.id.setStart).setOnClickListener(
				    PoiListView.this);
				convertView.findViewById(R.id.setDest).setOnClickListener(
				    PoiListView.this);
			}

			// Here mIsWideListMode is false, so setDetailTexts fills the texts without animating.
			setDetailTexts(convertView, groupPosition);

			View imageView = convertView.findViewById(R.id.favorite_poi);
			// The tag tells onClick which group's POI the button acts on.
			imageView.setTag(Integer.valueOf(groupPosition));
			imageView.setEnabled(mFavorateEnabled);
			imageView = convertView.findViewById(R.id.delete_poi);
			imageView.setTag(Integer.valueOf(groupPosition));
			imageView.setEnabled(mDeleteEnabled);
			imageView = convertView.findViewById(R.id.edit_poi);
			imageView.setTag(Integer.valueOf(groupPosition));
			imageView.setEnabled(mEditEnabled);
			imageView = convertView.findViewById(R.id.upload_poi);
			imageView.setTag(Integer.valueOf(groupPosition));
			imageView.setEnabled(mUploadEnabled);
			imageView = convertView.findViewById(R.id.show_on_map);
			imageView.setTag(Integer.valueOf(groupPosition));
			imageView.setEnabled(mShowOnMapEnabled);
			imageView = convertView.findViewById(R.id.setStart);
			imageView.setTag(Integer.valueOf(groupPosition));
			imageView.setEnabled(mStartEnabled);
			imageView = convertView.findViewById(R.id.setDest);
			imageView.setTag(Integer.valueOf(groupPosition));
			imageView.setEnabled(mDestEnabled);

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the POI itself, or null when no list was set.
			return mPOIList == null ? null : mPOIList[groupPosition];
		}

		@Override
		public int getGroupCount() {
			return mPOIList == null ? 0 : mPOIList.length;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
		    View convertView, ViewGroup parent) {
			return getItemView(groupPosition, convertView, parent);
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which change when the list changes, so they are not stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// The child row itself can't be selected; its buttons still react through their own
			// click listeners.
			return false;
		}

	}

	/**
	 * 宽屏模式下的列表适配器
	 * 
	 */
	private class PoiListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Same count rule as the expandable adapter: null gives zero rows.
			return mPOIList == null ? 0 : mPOIList.length;
		}

		@Override
		public Object getItem(int position) {
			// Always returns null; rows read mPOIList directly by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, matching the id passed to onItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(position, convertView, parent);
		}

	}

}
