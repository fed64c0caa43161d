/*
 * Detail screen for one skin plugin. It shows an info page and two preview pages in a swipeable
 * ViewPager and offers a download button. Fetching the detail and running the download are left to
 * an INaviSkinDetailLogic, whose results come back through SkinLogicDetailListener and update the
 * widget fields that this class exposes to the package. onCreate must run in this order: create
 * the logic, inflate the layout, read the plugin data and downloaded flag, call createViews, then
 * updateSkins (which touches those views), then request the detail or show the cached one. A
 * progress dialog stays up while a detail request is pending.
 */
package com.autonavi.xmgd.skin;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.ViewListPagerAdapter;
import com.autonavi.xmgd.logic.INaviSkinDetailLogic;
import com.autonavi.xmgd.logic.NaviSkinDetailLogicImpl;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitleEx;

import java.util.ArrayList;
import java.util.Locale;

public class NaviSkinDetail extends GDActivity {
    private static final int DIALOG_DEALING = 1;
    private static final int DIALOG_EXIT = 2;
    private static final int PAGE_ONE = 0;
    private static final int PAGE_THREE = 2;
    private static final int PAGE_TWO = 1;
    /**
     * Intent extra key for the downloaded flag. onCreate reads the same literal and casts it to
     * Boolean, so the launching intent must carry a Boolean under it.
     */
    public static final String SKIN_DOWNLOADED = "skin_downladed";
    private View mDetailView1;
    ImageView mDetailView1_Icon;
    private TextView mDetailView1_Size;
    private TextView mDetailView1_Summary_Text;
    private TextView mDetailView1_Summary_Title;
    private TextView mDetailView1_Vendor;
    private View mDetailView2;
    ImageView mDetailView2_Image;
    private View mDetailView3;
    ImageView mDetailView3_Image;
    private ImageView mDetail_Indicator_1;
    private ImageView mDetail_Indicator_2;
    private ImageView mDetail_Indicator_3;
    Button mLoad;
    View mNonetView;
    private ViewListPagerAdapter mPagerAdapter;
    private SkinManager mSkinManager;
    private GDTitleEx mTitle;
    ViewPager mViewPager;
    private SkinPluginData mSkinPluginData = null;
    /**
     * Set from the intent in onCreate. createViews and DownloadClickListener read it to decide
     * whether the button can start a download.
     */
    boolean isPluginDownloaded = false;
    INaviSkinDetailLogic mNaviSkinDetailLogic = null;
    /**
     * Locale matching compares language and country. For example zh_CN uses title_zw and zh_TW
     * uses title_ft, while a bare "zh" or any other locale keeps the English-suffixed title_yw.
     */
    private String mErrorStringTip = "";
    RelativeLayout viewPagerContainer;

    private void createViews() {
        this.mTitle = (GDTitleEx) findViewById(R.id.naviskin_detail_title);
        String title_yw = this.mSkinPluginData.title_yw;
        Locale locale = getResources().getConfiguration().locale;
        if(Locale.SIMPLIFIED_CHINESE.equals(locale))
            title_yw = this.mSkinPluginData.title_zw;
        else
        if(Locale.TRADITIONAL_CHINESE.equals(locale))
            title_yw = this.mSkinPluginData.title_ft;
        this.mTitle.setText(title_yw);
        this.mLoad = (Button)findViewById(R.id.naviskin_detail_load);
        // A downloaded plugin shows a disabled "downloaded" label. Otherwise the button is enabled
        // and DownloadClickListener handles the click.
        if(isPluginDownloaded)
        {
            mLoad.setText(R.string.naviskin_detail_downloaded);
            mLoad.setEnabled(false);
        } else
        {
            this.mLoad.setText(R.string.naviskin_detail_download);
            mLoad.setEnabled(true);
        }
        this.mLoad.setOnClickListener(new DownloadClickListener(this));
        this.mDetail_Indicator_1 = (ImageView)findViewById(R.id.naviskin_detail_indicator_1);
        this.mDetail_Indicator_2 = (ImageView)findViewById(R.id.naviskin_detail_indicator_2);
        this.mDetail_Indicator_3 = (ImageView)findViewById(R.id.naviskin_detail_indicator_3);
        this.mViewPager = (ViewPager)findViewById(R.id.naviskin_detail_viewpager);
        initDetailView1();
        initDetailView2();
        initDetailView3();
        // The list order fixes the page index: 0 is info, 1 is the first preview and 2 is the
        // second. updateIndicator depends on this order.
        ArrayList pages = new ArrayList();
        pages.add(this.mDetailView1);
        pages.add(this.mDetailView2);
        pages.add(this.mDetailView3);
        this.mPagerAdapter = new ViewListPagerAdapter(pages);
        this.viewPagerContainer = (RelativeLayout)findViewById(R.id.naviskin_detail_viewpager_container);
        this.mViewPager.setAdapter(mPagerAdapter);
        // A limit of 3, the page count, keeps all three pages attached, so their views and images
        // are not rebuilt when the user swipes.
        this.mViewPager.setOffscreenPageLimit(pages.size());
        this.mViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.naviskin_detail_page_margin));
        // Touches that reach the surrounding container are passed on to the pager, so a drag on
        // the container area still moves the pages.
        this.viewPagerContainer.setOnTouchListener(new ViewPagerTouchListener(this));
        this.mViewPager.setOnPageChangeListener(new PageChangeListener(this));
        this.mViewPager.setCurrentItem(0);
        this.mNonetView = findViewById(R.id.naviskin_detail_nonet);
        // Tapping the no-network view retries the detail request.
        mNonetView.setOnClickListener(new RetryClickListener(this));
    }

    final void doExit()
    {
        // Stops the download before finishing, so the logic stops an in-progress task when the
        // user confirms the exit.
        mNaviSkinDetailLogic.stopDownloadTask();
        finish();
        return;
    }

    private void initDetailView1() {
        this.mDetailView1 = View.inflate(this, R.layout.naviskin_detail_page_info, null);
        this.mDetailView1_Icon = (ImageView)this.mDetailView1.findViewById(R.id.naviskin_detail_icon);
        this.mDetailView1_Vendor = (TextView)this.mDetailView1.findViewById(R.id.naviskin_detail_vendor);
        this.mDetailView1_Size = (TextView)this.mDetailView1.findViewById(R.id.naviskin_detail_size);
        this.mDetailView1_Summary_Title = (TextView)this.mDetailView1.findViewById(R.id.naviskin_detail_summary_title);
        this.mDetailView1_Summary_Text = (TextView)this.mDetailView1.findViewById(R.id.naviskin_detail_summary_text);
    }

    private void initDetailView2() {
        this.mDetailView2 = View.inflate(this, R.layout.naviskin_detail_page_preview1, null);
        this.mDetailView2_Image = (ImageView)this.mDetailView2.findViewById(R.id.naviskin_detail_image_2);
    }

    private void initDetailView3() {
        this.mDetailView3 = View.inflate(this, R.layout.naviskin_detail_page_preview2, null);
        this.mDetailView3_Image = (ImageView)this.mDetailView3.findViewById(R.id.naviskin_detail_image_3);
    }

    /**
     * Marks the indicator for the given page index (0 to 2) as selected and the other two as
     * normal. Any other value leaves all three unchanged.
     */
    final void updateIndicator(int page) {
        if (0 == page) {
            this.mDetail_Indicator_1.setImageDrawable(this.mSkinManager.getDrawable("indicator_selector"));
            this.mDetail_Indicator_2.setImageDrawable(this.mSkinManager.getDrawable("indicator_normal"));
            this.mDetail_Indicator_3.setImageDrawable(this.mSkinManager.getDrawable("indicator_normal"));
        } else if (1 == page) {
            this.mDetail_Indicator_1.setImageDrawable(this.mSkinManager.getDrawable("indicator_normal"));
            this.mDetail_Indicator_2.setImageDrawable(this.mSkinManager.getDrawable("indicator_selector"));
            this.mDetail_Indicator_3.setImageDrawable(this.mSkinManager.getDrawable("indicator_normal"));
        } else if (2 == page) {
            this.mDetail_Indicator_1.setImageDrawable(this.mSkinManager.getDrawable("indicator_normal"));
            this.mDetail_Indicator_2.setImageDrawable(this.mSkinManager.getDrawable("indicator_normal"));
            this.mDetail_Indicator_3.setImageDrawable(this.mSkinManager.getDrawable("indicator_selector"));
        }
    }

    /**
     * A null pluginData is the failure case: the no-network view is shown and the pager is hidden.
     * Otherwise the info page is filled with locale-chosen vendor and description text, the
     * formatted size and the thumbnail, and the pager is shown again.
     */
    final void updatePluginDetail(SkinPluginData pluginData) {
        if (pluginData != null) {
            String vendor_yw = pluginData.vendor_yw;
            String description_yw = pluginData.description_yw;

            Locale locale = getResources().getConfiguration().locale;
            if(Locale.SIMPLIFIED_CHINESE.equals(locale)) {
                vendor_yw = pluginData.vendor_zw;
                description_yw = pluginData.description_zw;
            } else
            if(Locale.TRADITIONAL_CHINESE.equals(locale)) {
                vendor_yw = pluginData.vendor_ft;
                description_yw = pluginData.description_ft;
            }
            this.mDetailView1_Icon.setImageBitmap(pluginData.thumbnail);
            String tip = this.getResources().getString(R.string.naviskin_detail_vendor);
            this.mDetailView1_Vendor.setText(tip + vendor_yw);
            tip = this.getResources().getString(R.string.naviskin_detail_size);
            this.mDetailView1_Size.setText(tip + Tool.getFormatSize(pluginData.size));
            this.mDetailView1_Summary_Text.setText(description_yw);
            this.mNonetView.setVisibility(View.INVISIBLE);
            this.mViewPager.setVisibility(View.VISIBLE);
        } else {
            this.mNonetView.setVisibility(View.VISIBLE);
            this.mViewPager.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * finish is called only when the activity is really finishing, not when it is destroyed for
     * recreation. onDestory runs in either case whenever a logic exists.
     */
    public void destroyLogic(boolean isFinish) {
        if (isFinish && this.mNaviSkinDetailLogic != null) {
            this.mNaviSkinDetailLogic.finish(this.getApplicationContext());
        }

        if (this.mNaviSkinDetailLogic != null) {
            this.mNaviSkinDetailLogic.onDestory(this.getApplicationContext());
        }
    }

    public void doDownLoadClicked() {
        this.mNaviSkinDetailLogic.startDownloadTask();
    }

    /**
     * While a download is running, back opens the exit dialog instead of leaving, so the user must
     * confirm before doExit stops the task.
     */
    @Override
    public void onBackPressed() {
        if (this.mNaviSkinDetailLogic.isDownLoading()) {
            this.showDialog(DIALOG_EXIT);
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When isNeedFinishAndReboot is true, none of the setup runs, so the view and logic fields
        // stay null.
        if (!this.isNeedFinishAndReboot()) {
            this.mNaviSkinDetailLogic = NaviSkinDetailLogicImpl.createInstance();
            this.mNaviSkinDetailLogic.onCreate(this.getApplication(), new SkinLogicDetailListener(this));

            this.mSkinManager = SkinManager.getInstance();
            this.setContentView(R.layout.naviskin_detail);
            this.mSkinPluginData = ((NaviApplication)this.getApplication()).getSkinPluginData();
            this.isPluginDownloaded = ((Boolean)this.getIntent().getSerializableExtra("skin_downladed")).booleanValue();
            if (!this.mNaviSkinDetailLogic.isGetDetailFinished()) {
                this.mNaviSkinDetailLogic.setSkinPluginData(this.mSkinPluginData);
            }

            this.createViews();
            this.updateSkins();
            // If no detail has been fetched yet, a request starts and the progress dialog (id 1)
            // is shown. SkinLogicDetailListener dismisses it when the request succeeds or fails.
            if (!this.mNaviSkinDetailLogic.isGetDetailFinished()) {
                this.mNaviSkinDetailLogic.reuqestDetail();
                this.showDialog(DIALOG_DEALING);
            } else {
                this.mSkinPluginData = this.mNaviSkinDetailLogic.getSkinPluginData();
                this.updatePluginDetail(this.mSkinPluginData);
            }
        }
    }

    /**
     * Dialog 1 is a non-cancelable progress dialog with no title or buttons, so only the detail
     * callbacks can close it. Dialog 2 is a confirm dialog handled by ExitDialogListener. Its case
     * falls through to default, which returns the built dialog. Any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_DEALING:
            dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_PROGRESSBAR, null);
            ((CustomDialog)dialog).setTitleVisibility(false);
            ((CustomDialog)dialog).setButtonVisibility(false);
            ((CustomDialog)dialog).setProgressBarContent(Tool.getString(this.getApplicationContext(), R.string.naviskin_detail_dealing));
            ((CustomDialog)dialog).setCancelable(false);
            return dialog;
        case DIALOG_EXIT:
            dialog = new CustomDialog(this, CustomDialog.DIALOG_TYPE_TEXT, new ExitDialogListener(this));
            ((CustomDialog)dialog).setTitleName(Tool.getString(this.getApplicationContext(), R.string.custom_dialog_title));
            ((CustomDialog)dialog).setTextContent(Tool.getString(this.getApplicationContext(), R.string.naviskin_detail_exit_message));
            ((CustomDialog)dialog).setBtnSureText(Tool.getString(this.getApplicationContext(), R.string.custom_dialog_sure));
            ((CustomDialog)dialog).setBtnCancelText(Tool.getString(this.getApplicationContext(), R.string.custom_dialog_cancel));
        default:
            return dialog;
        }
    }

    protected void onDestroy() {
        this.destroyLogic(this.isFinishing());
        super.onDestroy();
    }

    /**
     * Applies the current skin's drawables, colors and text sizes to every view built in
     * createViews, so it must run after createViews. COMPLEX_UNIT_PX applies the skin dimension as
     * raw pixels.
     */
    protected void updateSkins() {
        super.updateSkins();
        this.mTitle.updateSkins();
        this.mLoad.setBackgroundDrawable(this.mSkinManager.getDrawable("button_background"));

        this.mDetailView1.setBackgroundDrawable(this.mSkinManager.getDrawable("naviskin_detail_viewpager_bg"));

        ColorStateList colorStateList = this.mSkinManager.getColorStateList("naviskin_detail_1_textcolor");
        float textSize = this.mSkinManager.getDimen("naviskin_detail_1_textsize");
        this.mDetailView1_Vendor.setTextColor(colorStateList);
        this.mDetailView1_Size.setTextColor(colorStateList);
        this.mDetailView1_Summary_Title.setTextColor(colorStateList);
        this.mDetailView1_Summary_Text.setTextColor(colorStateList);
        this.mDetailView1_Vendor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.mDetailView1_Size.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.mDetailView1_Summary_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.mDetailView1_Summary_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        this.mDetailView2.setBackgroundDrawable(this.mSkinManager.getDrawable("naviskin_detail_viewpager_bg"));
        this.mDetailView3.setBackgroundDrawable(this.mSkinManager.getDrawable("naviskin_detail_viewpager_bg"));

        this.mDetailView1_Icon.setBackgroundDrawable(this.mSkinManager.getDrawable("skin_detail_icon_default"));
        this.mLoad.setTextColor(this.mSkinManager.getColorStateList("button_text"));

        this.mNonetView.setBackgroundDrawable(this.mSkinManager.getDrawable("naviskin_detail_viewpager_bg"));
        TextView tv = (TextView)this.findViewById(R.id.naviskin_detail_nonet_text);
        tv.setTextColor(this.mSkinManager.getColorStateList("naviskin_detail_nonet_textcolor"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mSkinManager.getDimen("naviskin_detail_nonet_textsize"));

        // A preview whose bytes have not arrived yet gets the loading placeholder. A preview
        // already decoded is left alone, so a skin refresh does not overwrite it.
        SkinPluginData skinPluginData = this.mNaviSkinDetailLogic.getSkinPluginData();
        if (skinPluginData != null) {
            if (skinPluginData.preview1 == null) {
                this.mDetailView2_Image.setImageDrawable(this.mSkinManager.getDrawable("naviskin_detail_loading"));
            }

            if (skinPluginData.preview2 == null) {
                this.mDetailView3_Image.setImageDrawable(this.mSkinManager.getDrawable("naviskin_detail_loading"));
            }
        }
    }
}
