/*
 * Builds and shows the nearby-search screen, a grid of categories plus a keyword box, centred on a
 * longitude/latitude and place name. onCreate reads those values from the launching intent, then
 * lets any state saved in SearchStateHolder override them. It adds one grid item per plugin before
 * the predefined POI categories, and only then calls initViews and updateSkins, which depend on
 * those items and views. Listeners created with this activity call startSearch, which hands a
 * bundle to SearchStateHolder and switches to SearchResultActivity. saveState writes the fields
 * back to SearchStateHolder, so a recreated instance can restore them.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.server.poi.GPoiCategoryList;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.controls.ActivityStack;
import com.autonavi.xmgd.controls.AroundGridAdapter;
import com.autonavi.xmgd.controls.AroundItem;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PluginInfo;
import com.autonavi.xmgd.controls.SearchStateHolder;
import com.autonavi.xmgd.naviservice.AdCodeResolver;
import com.autonavi.xmgd.plugin.interfaces.ICustomizedAroundPlugin;
import com.autonavi.xmgd.skin.SkinManager;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * <br>
 * 功能简述:周边查询选择界面<br>
 */
public class AroundSearch extends GDActivity
{
	private GridView categoryGrid;

	/**
	 * Grid content in display order: plugin groups first, then the predefined POI categories.
	 * Filled once in onCreate before the adapter is built.
	 */
	ArrayList<AroundItem> aroundItems = new ArrayList<AroundItem>();

	private int longitude;

	private int latitude;

	private String localName;

	View voiceButton;

	View searchButton;

	EditText keyWordEdit;

	/**
	 * Not read in this class; it is only saved into and restored from the around-state bundle.
	 */
	boolean voiceEnabled = true;

	String keyWord = "";

	/**
	 * Category passed to the result screen as "mAroundClass"; null unless something outside this
	 * class sets it.
	 */
	AroundItem aroundClass = null;

	/**
	 * Search style code that startSearch maps to a result search type (see there); 10 unless the
	 * intent or the restored state supplies one.
	 */
	private int searchStyle = 10;

	private AroundGridAdapter gridAdapter;

	private AroundSpeechReceiver receiver;

	private SkinManager skinManager;

	private GDImageButton voiceImageButton;

	private GDImageButton searchImageButton;

	private TextView tipText;

	/**
	 * Set by the first Back press so that later Back events fall through to the default handling.
	 */
	private boolean backPressed = false;

	// 初始化界面
	private void initViews()
	{
		// The voice views are looked up and wired only when the voice plugin exists, so
		// voiceImageButton stays null otherwise and updateSkins checks for that.
		GDTitle title = (GDTitle) findViewById(R.id.search_title);
		title.setText(R.string.around_search_title);
		if (NaviApplication.getPluginExist_Voice())
		{
			voiceImageButton = (GDImageButton) findViewById(R.id.search_voice_btn);
			voiceImageButton.setVisibility(View.VISIBLE);
			voiceButton = findViewById(R.id.search_voice_layout);
			voiceButton.setOnClickListener(new VoiceClickListener(this));
		}

		searchImageButton = (GDImageButton) findViewById(R.id.search_btn_search);
		searchButton = findViewById(R.id.search_layout_search);
		searchButton.setOnClickListener(new SearchClickListener(this));
		keyWordEdit = (EditText) findViewById(R.id.search_edit);
		keyWordEdit.setText("");
		// Clearing and then appending puts the restored keyword in the box with the cursor after
		// it.
		keyWordEdit.append(keyWord);
		keyWordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		keyWordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		keyWordEdit.setOnEditorActionListener(new SearchEditorActionListener(
				this));

		tipText = (TextView) findViewById(R.id.search_tip);
		// The tip is formatted with localName, and part of it is coloured with the skin's
		// highlight colour.
		SpannableString ss = new SpannableString(getString(
				R.string.around_search_tip, localName));
		if (localName != null)
		{
			Locale curLocale = getResources().getConfiguration().locale;
			// For both Chinese locales the span covers localName, assumed to start at index 1 of
			// the tip, e.g. a 2-character name gets [1, 3).
			int length = 1;
			if (curLocale.equals(Locale.SIMPLIFIED_CHINESE))
			{
				ss.setSpan(new ForegroundColorSpan(SkinManager.getInstance()
						.getColor("around_tip_hl_color")), length, localName
						.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (curLocale.equals(Locale.TRADITIONAL_CHINESE)
					|| curLocale.toString().equals("zh_HK"))
			{
				ss.setSpan(new ForegroundColorSpan(SkinManager.getInstance()
						.getColor("around_tip_hl_color")), length, localName
						.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else
			{
				// For other locales everything from index 6 to the end of the tip is highlighted.
				length = 6;
				ss.setSpan(new ForegroundColorSpan(SkinManager.getInstance()
						.getColor("around_tip_hl_color")), length, ss.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
		tipText.setText(ss);

		// 加载周边查询内容列表
		gridAdapter = new AroundGridAdapter(this, aroundItems);
		// The adapter holds the aroundItems list built in onCreate, so that list must be complete
		// before this runs.
		categoryGrid = (GridView) findViewById(R.id.around_class_select_grid);
		categoryGrid.setAdapter(gridAdapter);
		categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	/**
	 * Maps searchStyle to the result search type: 40 gives 32, 30 gives 22, 20 gives 12, and
	 * anything else, including the default 10 or a 0 from a missing intent extra, gives 2.
	 */
	final void startSearch()
	{
		Bundle bundle = new Bundle();
		bundle.putString("mKeyWord", keyWord);

		int ts = 2;
		if (searchStyle == 40)
		{
			ts = 32;
		} else if (searchStyle == 30)
		{
			ts = 22;
		} else if (searchStyle == 20)
		{
			ts = 12;
		}
		bundle.putInt("mSearchType", ts);
		bundle.putSerializable("mAroundClass", aroundClass);

		bundle.putInt("mLon", longitude);
		bundle.putInt("mLat", latitude);
		// The result screen gets its query through SearchStateHolder rather than intent extras;
		// the stored target is cleared before it starts.
		SearchStateHolder.getInstance().saveBundle(bundle);
		SearchStateHolder.getInstance().setTarget(null);

		String resultActivityClass = SearchResultActivity.class.getName();
		// The result class name is pushed onto ActivityStack so that the app's custom back
		// navigation can return to it later.
		ActivityStack.getInstance().push(resultActivityClass);

		Intent intent = new Intent(this, SearchResultActivity.class);
		startActivity(intent);
		// This screen closes after handing off, so returning here means recreating it from the
		// saved around state.
		finish();
	}

	/**
	 * Writes the fields that onCreate reads back from loadAroundState, using the same keys, so
	 * that a recreated screen resumes with the same keyword, position and style.
	 */
	final void saveState()
	{
		Bundle bundle = new Bundle();
		bundle.putString("mKeyWord", keyWord);
		bundle.putInt("mLon", longitude);
		bundle.putInt("mLat", latitude);
		bundle.putString("mLocalName", localName);
		bundle.putBoolean("isBtnVoiceEnable", voiceEnabled);
		bundle.putInt("mSearchStyle", searchStyle);
		SearchStateHolder.getInstance().saveAroundState(bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When the app must restart, setup stops here, so no content view, list or receiver
		// exists; onDestroy returns early on the same check.
		if (isNeedFinishAndReboot())
		{
			return;
		}

		setContentView(R.layout.around_search);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// Intent values come first; a saved around state, if present, overwrites all of them and
		// also restores the keyword and voice flag.
		if (bundle != null)
		{
			longitude = bundle.getInt("lon");
			latitude = bundle.getInt("lat");
			localName = bundle.getString("name");
			searchStyle = bundle.getInt("mSearchStyle");
		}

		bundle = SearchStateHolder.getInstance().loadAroundState();
		if (bundle != null)
		{
			keyWord = bundle.getString("mKeyWord");
			longitude = bundle.getInt("mLon");
			latitude = bundle.getInt("mLat");
			localName = bundle.getString("mLocalName");
			voiceEnabled = bundle
					.getBoolean("isBtnVoiceEnable");
			searchStyle = bundle.getInt("mSearchStyle");
		}

		// 加载插件定制的功能
		ArrayList<PluginInfo> pluginInfoList = SearchStateHolder.getInstance()
				.getPluginInfos();
		// Each plugin becomes a group item with typeCode 0 that keeps a reference to the plugin.
		// Its sub-items come from the plugin's sub-list.
		for (PluginInfo pluginInfo : pluginInfoList)
		{
			ICustomizedAroundPlugin cPlugin = (ICustomizedAroundPlugin) pluginInfo.instance
					.getPlugin();
			AroundItem aroundItem = new AroundItem();
			aroundItem.isGroup = true;
			aroundItem.name = cPlugin.getTitle(getResources()
					.getConfiguration().locale);
			aroundItem.typeCode = 0;
			aroundItem.icon = cPlugin.getIcon();
			aroundItem.plugin = cPlugin;
			if (cPlugin.getSubListSize() > 0)
			{
				String[] titles = cPlugin.getSubTitles(null);
				Bitmap[] icons = cPlugin.getSubIcons();
				int subSettingCount = cPlugin.getSubListSize();
				aroundItem.subItems = new ArrayList<AroundItem>();
				// getSubListSize sets the loop bound, so non-null titles and icons arrays must
				// hold at least that many entries.
				for (int j = 0; j < subSettingCount; j++)
				{
					AroundItem subItem = new AroundItem();
					subItem.isGroup = false;
					if (titles != null)
					{
						subItem.name = titles[j];
					}
					subItem.typeCode = 0;
					if (icons != null)
					{
						subItem.icon = icons[j];
					}
					subItem.plugin = null;
					subItem.subItems = null;
					aroundItem.subItems.add(subItem);
				}
			} else
			{
				aroundItem.subItems = null;
			}
			aroundItems.add(aroundItem);
		}

		// 加载预定义的内容
		GPoiCategoryList poiCategoryList = AdCodeResolver.getInstance()
				.getPoiCategoryList(0);
		// Category 0 is skipped and the loop starts at 1. The icon file uses i - 1, so category 1
		// loads aroundIcon0_0.png from the skin's around-icon path.
		if (poiCategoryList != null)
		{
			int categoryCount = poiCategoryList.lNumberOfCategory;
			for (int i = 1; i < categoryCount; i++)
			{
				AroundItem aroundItem = new AroundItem();
				aroundItem.isGroup = false;
				aroundItem.name = poiCategoryList.pCategory[i].szName;
				aroundItem.typeCode = poiCategoryList.pCategory[i].lCategoryID;
				String pathName = Resource.getResource().mAroundIconPath
						+ "aroundIcon" + (i - 1) + "_0.png";
				aroundItem.icon = Tool
						.loadStreamImage(SkinManager.getInstance()
								.getAssetsInputStream(pathName));
				aroundItem.plugin = null;
				String tname = poiCategoryList.pCategory[i].szName;
				if (poiCategoryList.pCategory[i].nNumberOfSubCategory > 0)
				{
					aroundItem.subItems = new ArrayList<AroundItem>();
					for (int j = 0; j < poiCategoryList.pCategory[i].nNumberOfSubCategory; j++)
					{
						String cname = poiCategoryList.pCategory[i].pSubCategory[j].szName;
						// Sub-categories whose name matches one of six fixed names, in Chinese or
						// English and ignoring case, are left out of the list.
						if (cname.equalsIgnoreCase("票务")
								|| cname.equalsIgnoreCase("票務")
								|| cname.equalsIgnoreCase("Ticket Office")
								|| cname.equalsIgnoreCase("典当拍卖")
								|| cname.equalsIgnoreCase("典當拍賣")
								|| cname.equalsIgnoreCase("Pawn Auction"))
						{
							continue;
						} else
						{
							boolean taiwanMode = NaviApplication.cache_autonavi
									.getBoolean("in_taiwan_mode", false);
						}

						AroundItem subItem = new AroundItem();
						subItem.isGroup = false;
						subItem.name = poiCategoryList.pCategory[i].pSubCategory[j].szName;
						subItem.typeCode = poiCategoryList.pCategory[i].pSubCategory[j].lCategoryID;
						subItem.plugin = null;
						subItem.subItems = null;
						aroundItem.subItems.add(subItem);
					}
				} else
				{
					aroundItem.subItems = null;
				}
				aroundItems.add(aroundItem);
			}
		}

		// Views are set up only after aroundItems is filled, because the grid adapter is created
		// in initViews.
		initViews();

		// Listens for the speech-command broadcast action. The receiver is unregistered in
		// onDestroy.
		receiver = new AroundSpeechReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.plugin.installapk.speechcommand.sendaction");
		this.registerReceiver(receiver, filter);

		skinManager = SkinManager.getInstance();
		// skinManager must be assigned before updateSkins, which also relies on the grid, adapter,
		// edit box and search button made in initViews.
		this.updateSkins();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Matches the early return in onCreate, where no receiver was registered.
		if (isNeedFinishAndReboot())
		{
			return;
		}

		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first Back press pops the previous screen's class name from ActivityStack, starts
		// that screen and closes this one.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed == false)
		{
			backPressed = true;
			try
			{
				// An empty or null name shows a toast instead. A name that does not resolve to a
				// class is only logged. In both cases the screen still finishes.
				String str = (String) ActivityStack.getInstance().pop();
				if (str != null && str.length() != 0)
				{
					startActivity(new Intent(this, Class.forName(str)));
				} else
				{
					Toast.makeText(this, "从返回栈中取出空类名", Toast.LENGTH_LONG)
							.show();
				}
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			finish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// State goes to SearchStateHolder instead of a retained object, so null is returned.
		saveState();
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		saveState();
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void updateSkins()
	{
		super.updateSkins();
		this.getContentView().setBackgroundColor(
				skinManager.getColor("aroundsearch_back_color"));
		GDTitle title = (GDTitle) findViewById(R.id.search_title);
		title.updateSkins();

		// The voice layout is looked up and skinned whether or not the voice plugin exists; only
		// the image button is guarded.
		voiceButton = findViewById(R.id.search_voice_layout);
		voiceButton.setBackgroundDrawable(skinManager
				.getDrawable("button_background_voice"));
		searchButton = findViewById(R.id.search_layout_search);
		searchButton.setBackgroundDrawable(skinManager
				.getDrawable("button_background_search"));

		TextView tipView = (TextView) findViewById(R.id.search_tip);
		RelativeLayout relative = (RelativeLayout) findViewById(R.id.search_top_back);
		relative.setBackgroundDrawable(skinManager
				.getDrawable("general_list_backgrounud_top"));
		// 语音按钮只在语音插件存在时初始化
		if (voiceImageButton != null)
		{
			voiceImageButton.setImageDrawable(skinManager
					.getDrawable("ic_btn_search_speak"));
		}
		searchImageButton.setImageDrawable(skinManager
				.getDrawable("ic_btn_search"));

		View aroundLayout = (View) findViewById(R.id.around_lay);
		aroundLayout.setBackgroundDrawable(skinManager
				.getDrawable("aroundsearch_list_backgrounud_bottom"));

		tipView.setTextColor(skinManager
				.getColorStateList("around_tip_textcolor"));
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager
				.getDimen("textSizeLarge"));

		categoryGrid.setBackgroundColor(skinManager
				.getColor("aroundsearch_back_color"));
		// Refreshing the adapter makes the grid items redraw with the new skin resources.
		gridAdapter.notifyDataSetChanged();

		keyWordEdit.setBackgroundDrawable(skinManager
				.getDrawable("edittext_background"));
		keyWordEdit.setTextColor(skinManager.getColorStateList("edittext_text"));
		keyWordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinManager
				.getDimen("edittext_text_size"));
	}
}
