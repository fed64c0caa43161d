/*
 * Builds a centered AlertDialog from a fixed layout and fills it with one of four content kinds:
 * plain text, a list of strings, a progress caption, or a view supplied by the caller. The
 * constructor stores the context, the content type and the callback, and the setters record
 * options in fields. On first show, onCreate inflates the layout, reads the landscape line limits,
 * and calls init to size the window. It then calls createView, which applies those fields to the
 * title, buttons and content. Button and row taps reach ICustomDialogInterface through onClick,
 * while create and ListenerAdapter adapt other listener shapes onto that interface.
 */
package com.autonavi.xmgd.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for each button it wires up, and onClick dispatches on the view id.
 */
public class CustomDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * Custom button captions. Null keeps the layout's own text. Setting a caption after creation
	 * also writes it to the live button.
	 */
	private String btnCancelText = null;
	private String btnSureText = null;
	private String btnMidText = null;

	/**
	 * Background drawable resource ids. A value of 0 means createView uses its built-in drawable
	 * for that button.
	 */
	private int btnMidResId;
	private int btnSureResId;
	/**
	 * Passed straight to setTextColor as a color value, not as a resource id. A value of 0 makes
	 * createView fall back to the standard color resource.
	 */
	private int btnSureTextColorId;
	
	private int mTitleTextViewGravity = -1;//-1之外的值代表用户设置了title的gravity
	
	/**
	 * Drawable id for the title's right button. It is applied only when nonzero and when that
	 * button is made visible.
	 */
	private int mTitleRightBtnBgID = 0;

	/**
	 * Read once in createView. When true, the title row is shown and its right button reports to
	 * onTitleRightBtnClicked without dismissing the dialog.
	 */
	private boolean mSignRightBtnVisibility = false;

	/**
	 * Initial check state for each row. It is handed to the adapter when createView builds it, or
	 * pushed into the adapter directly if the adapter already exists.
	 */
	private boolean[] defaultSelectedStatus;

	/**
	 * dialog中无内容，只有进度条。可多次调用setProgressBarContent
	 * 用于更新dialog中进度条的文字显示。
	 */
	public static final int DIALOG_TYPE_PROGRESSBAR = 2;
	/**
	 * 普通的dialog，内容为纯文本
	 */
	public static final int DIALOG_TYPE_TEXT = 0;
	/**
	 * 此种dialog中为一ListView，ListView中的选项显示纯文本
	 */
	public static final int DIALOG_TYPE_LISTVIEW = 1;
	/**
	 * 此种dialog是用户自定义的view，在使用的时候，push进来就可以
	 */
	public static final int DIALOG_TYPE_CUSTOM_VIEW = 3;

	/**
	 * Custom view size in pixels, with -1 meaning unset. Only the height is ever read, and
	 * createView applies it to the outer content layout.
	 */
	private int mCustomViewWidth = -1;
	private int mCustomViewHeight = -1;

	/**
	 * 此种dialog中为一ListView，ListView中的选项显示纯文本+checkBox(多选)
	 */
	public static final int LISTVIEW_CHECKBOX = 3;
	/**
	 * 在此种dialog中，listView只显示选项内容，不显示其它图标
	 */
	public static final int LISTVIEW_ONLY = 1;
	/**
	 * 此种dialog中为一ListView，ListView中的选项显示纯文本+radio(单选)
	 */
	public static final int LISTVIEW_RADIO = 2;

	private CharSequence mTextContent;

	/**
	 * Title text takes priority over mTitleNameId. If neither is set, the title text view keeps
	 * the layout's content.
	 */
	private CharSequence mTitleName = null;
	private int mTitleNameId;
	private String mTitleBgName = null;

	/**
	 * Progress caption. After creation it can be replaced any number of times through
	 * setProgressBarContent.
	 */
	private CharSequence mProgressBarContent = null;
	private String mProgressBarBgName = null;

	/**
	 * Static, so it is shared by every CustomDialog instance. The empty default yields zero rows
	 * and a list height of 0.
	 */
	private static String[] mListViewContent = new String[0];

	/**
	 * Added into the custom container by createView, so it must be set before the first show when
	 * the type is DIALOG_TYPE_CUSTOM_VIEW.
	 */
	private View mPushCustomView;

	/**
	 * These three switches are read only in createView. Together, the first two pick one of four
	 * content backgrounds.
	 */
	private boolean mSignTitleVisibility = true;
	private boolean mSignBtnVisibility = true;
	private boolean mSignBtnDouble = true;
	
	/**
	 * 默认没有被选中
	 */
	private int mInitWhichIsChose = -1;

	/**
	 * Set to true whenever a list dialog is dismissed.
	 */
	boolean cancelable = false;

	// 竖向情况下文本最多显示的行数
	private static final int TEXT_VERTICAL_MOST_LINE_NUM = 10;
	// 横向情况下文本最多显示的行数,从资源中读取
	private int TEXT_HORIZONTAL_MOST_LINE_NUM = 6;
	// 竖向情况下listview最多显示的行数
	private static final int LISTVIEW_VERTICAL_MOST_LINE_NUM = 5;
	// 横向情况下listview最多显示的行数,从资源中读取
	private int LISTVIEW_HORIZONTAL_MOST_LINE_NUM = 3;
	/**
	 * Screen size in pixels, captured by init. height <= width is treated as landscape, so a
	 * square screen counts as landscape.
	 */
	private int width = 0;
	private int height = 0;

	/**
	 * Chooses which content block createView reveals. It is compared only with the DIALOG_TYPE
	 * constants, even though DIALOG_TYPE_CUSTOM_VIEW and LISTVIEW_CHECKBOX share the value 3.
	 */
	int mDialogType; // 标志text模式为0；标志listView模式为1；标志progressBar模式为2，标志pushCustomView为3。

	private int mGravity = Gravity.LEFT;
	
	private int mListViewItemGravity = Gravity.CENTER_VERTICAL;
	/**
	 * Affects only how the buttons are laid out, set through setBtnType. It is independent of the
	 * content mode held in mDialogType.
	 */
	private int mDialogUsedType = 0;
	/**
	 * Compared with the LISTVIEW constants. It decides both how rows are drawn and what
	 * getSelected and the sure button report.
	 */
	private int mListViewType = LISTVIEW_ONLY;

	private ImageView mTitleImageView;
	private TextView mTitleTextView;

	/**
	 * Fetched in createView and null until the dialog has been created. The setters check for null
	 * to decide whether a live view also needs updating.
	 */
	private TextView contentTextView;
	private ListView contentListView;
	private LinearLayout mCustomView;

	// 取消按钮
	private Button btnCancel;
	// 中间按钮
	private Button btnMid;
	// 确定按钮
	private Button btnSure;
	private ImageButton mTitleRightBtn;
	// 定义一个listView adapter
	DialogListViewAdapter mDialogListViewAdapter;

	DialogInterface.OnCancelListener mCancelistener;

	private ProgressBar mProgressBar;
	private TextView mProgressBarTextView;
	/**
	 * Receives every row and button event. onClick and the row listener call it without a null
	 * check, so it must be non-null before anything is tapped.
	 */
	ICustomDialogInterface mCustomDialogInterface;
	private Context context;
	/**
	 * Height of one list row in dp, converted to pixels with dip2px when sizing the list.
	 */
	private static final int LINE_HEIGHT = 50;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param type
	 *            对话框的模式
	 * @param customDialogInterface
	 *            接口对象
	 */
	public CustomDialog(Context context, int type,
			ICustomDialogInterface customDialogInterface) {

		super(context);
		// Kept for the resource lookups in onCreate, createView and dip2px.
		this.context = context;
		mDialogType = type;
		mCustomDialogInterface = customDialogInterface;
	}

	/**
	 * A dialog whose sure and middle buttons answer listener's OK and whose cancel button answers
	 * its No, each with the dialog.
	 */
	public static CustomDialog create(Context context, int type, final CustomDialogListener listener) {
		// Built with no callback because the listener below needs the finished dialog reference to
		// hand back.
		final CustomDialog dialog = new CustomDialog(context, type, null);
		// Assigned after construction. Callbacks not overridden here keep whatever ADialogListener
		// defines.
		dialog.mCustomDialogInterface = new ADialogListener() {
			@Override
			public void onSureClicked(List<String> list) {
				listener.onOKClicked(dialog, null);
			}

			@Override
			public void onMidBtnClicked() {
				listener.onOKClicked(dialog, null);
			}

			@Override
			public void onCancelClicked() {
				listener.onNoClicked(dialog, null);
			}
		};
		return dialog;
	}

	/**
	 * Called once from onCreate, after init has filled width and height and after setContentView,
	 * which every findViewById here depends on. It applies the stored fields in this order: right
	 * title button, content background, buttons, title, then the single content block that
	 * mDialogType selects.
	 */
	private void createView() {
		// 右上角按钮
		if (mSignRightBtnVisibility) {
			LinearLayout linearLayout = (LinearLayout) this
					.findViewById(R.id.title_Layout);
			linearLayout.setVisibility(View.VISIBLE);
			
			
			mTitleRightBtn = (ImageButton) this.findViewById(R.id.titleRightBtn);
			mTitleRightBtn.setOnClickListener(this);

			if (mTitleRightBtnBgID != 0)
				mTitleRightBtn.setBackgroundDrawable(context.getResources().getDrawable(mTitleRightBtnBgID));
			
		}
		

		LinearLayout contentLayout = (LinearLayout) this
				.findViewById(R.id.content_Layout);

		// The background follows which bars are present: title only, buttons only, neither, or
		// both (the final else branch).
		if (mSignTitleVisibility && !mSignBtnVisibility) {
			contentLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_g_pop_05));
		} else if (!mSignTitleVisibility && mSignBtnVisibility) {
			contentLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_g_pop_09));
		} else if (!mSignTitleVisibility && !mSignBtnVisibility) {
			contentLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_g_pop_07));
		} else {
			contentLayout.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.bg_g_pop_03));
		}

		if (mSignBtnVisibility) {// 当为true时，绘制出按钮
			btnCancel = (Button) this.findViewById(R.id.btn_cancel);
			if (btnCancelText != null) {
				btnCancel.setText(btnCancelText);
			}
			btnCancel.setOnClickListener(this);
			btnCancel.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.supper_btn_notify));
			btnCancel.setTextColor(context.getResources().getColor(
					R.color.g_pop_back_lan));
			// In the list button style, each button gets width 0 and weight 1, so the visible
			// buttons split the row evenly on a single line. Otherwise they wrap their text, with
			// 50 pixels of padding on the cancel button's left.
			if (CustomDialog.DIALOG_TYPE_LISTVIEW == mDialogUsedType) {
				btnCancel.setGravity(Gravity.CENTER); // 设置btn的对齐方式
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT);
				param.weight = 1.0F;// 设置btn的weight
				btnCancel.setLayoutParams(param);
				btnCancel.setSingleLine(true);// 设置只能单行显示
			} else {
				btnCancel.setPadding(
						50,
						(int) context.getResources().getDimension(
								R.dimen.button_padding_top),
						0,
						(int) context.getResources().getDimension(
								R.dimen.button_padding_bottom));
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				param.weight = 1.0F;// 设置weight
				btnCancel.setLayoutParams(param);
			}

			// setAllCaps exists only from API 14 on, so older devices skip this call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				btnCancel.setAllCaps(false);
			}

			btnSure = (Button) this.findViewById(R.id.btn_sure);
			if (btnSureText != null) {
				btnSure.setText(btnSureText);
			}
			btnSure.setOnClickListener(this);
			// A zero id falls back to the standard sure background.
			if (btnSureResId != 0) {
				btnSure.setBackgroundResource(btnSureResId);
			} else {
				btnSure.setBackgroundResource(R.drawable.supper_btn_ok);
			}

			if (btnSureTextColorId != 0)
				btnSure.setTextColor(btnSureTextColorId);
			else
				btnSure.setTextColor(context.getResources().getColor(
						R.color.g_pop_back_lan));

			if (CustomDialog.DIALOG_TYPE_LISTVIEW == mDialogUsedType) {
				btnSure.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT);
				param.weight = 1.0F;// 设置btn的weight
				btnSure.setLayoutParams(param);
				btnSure.setSingleLine(true);// 设置只能单行显示
			} else {
				btnSure.setPadding(
						0,
						(int) context.getResources().getDimension(
								R.dimen.button_padding_top),
						50,
						(int) context.getResources().getDimension(
								R.dimen.button_padding_bottom));
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				param.weight = 1.0F;// 设置weight
				btnSure.setLayoutParams(param);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				btnSure.setAllCaps(false);
			}

			if (!mSignBtnDouble) { //当为false时，只有中间这一个button显示
				btnMid = (Button) this.findViewById(R.id.btn_mid);
				if (btnMidText != null) {
					btnMid.setText(btnMidText);
				}
				btnMid.setOnClickListener(this);
				if (btnMidResId != 0)
					btnMid.setBackgroundResource(btnMidResId);
				else
					btnMid.setBackgroundResource(R.drawable.supper_btn_cancel);

				btnMid.setTextColor(context.getResources().getColor(
						R.color.g_pop_back_lan));

				if (CustomDialog.DIALOG_TYPE_LISTVIEW == mDialogUsedType) {
					btnMid.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							0, LayoutParams.WRAP_CONTENT);
					param.weight = 1.0F;// 设置btn的weight
					btnMid.setLayoutParams(param);
				} else {
					btnMid.setPadding(
							0,
							(int) context.getResources().getDimension(
									R.dimen.button_padding_top),
							0,
							(int) context.getResources().getDimension(
									R.dimen.button_padding_bottom));
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					param.weight = 1.0F;// 设置weight
					btnMid.setLayoutParams(param);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					btnMid.setAllCaps(false);
				}

				// Cancel and sure were fully wired above but are hidden here, leaving the middle
				// button alone in the row.
				btnMid.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				btnSure.setVisibility(View.GONE);

			}
		} else {
			// Without buttons the whole row is removed and no button field is assigned, so the
			// button setters only store their values.
			LinearLayout buttonLayout = (LinearLayout) this
					.findViewById(R.id.button_layout);
			buttonLayout.setVisibility(View.GONE);
		}

		RelativeLayout mTitleLayout = (RelativeLayout) findViewById(R.id.alert_title_rl);
		mTitleLayout.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.supper_bg_title));

		if (mSignTitleVisibility) {
			mTitleImageView = (ImageView) findViewById(R.id.alert_logo_iv);

			mTitleTextView = (TextView) findViewById(R.id.alert_title_tv);

			if (mTitleName != null || mTitleNameId != 0) {// 设置了标题时才显示标题文字
				mTitleTextView.setTextColor(context.getResources().getColor(
						R.color.white));

				if (mTitleName != null) {
					mTitleTextView.setText(mTitleName);
				} else {
					mTitleTextView.setText(mTitleNameId);
				}
				// A value of -1 means no gravity was given through setTitleName(name, gravity), so
				// the layout's own gravity stays.
				if (mTitleTextViewGravity != -1) {
					mTitleTextView.setGravity(mTitleTextViewGravity);
				}
			}
		} else {
			mTitleLayout.setVisibility(View.GONE);
		}

		// 显示text模式
		if (mDialogType == DIALOG_TYPE_TEXT) {
			contentTextView = (TextView) findViewById(R.id.alert_content_tv);
			contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());// 让其可以使用滚动
			contentTextView.setVisibility(View.VISIBLE);
			// TEXT_HORIZONTAL_MOST_LINE_NUM was read from resources in onCreate. The scrolling
			// movement method lets text longer than the cap be scrolled within it.
			if (height <= width) {// 横屏时最多显示的行数从资源中读取
				contentTextView.setMaxLines(TEXT_HORIZONTAL_MOST_LINE_NUM);
			} else if (height > width) {
				contentTextView.setMaxLines(TEXT_VERTICAL_MOST_LINE_NUM);
			}
			contentTextView.setText(mTextContent);
			contentTextView.setGravity(mGravity);
			contentTextView.setTextColor(context.getResources().getColor(
					R.color.g_pop_back_black));
		} else if (mDialogType == DIALOG_TYPE_LISTVIEW) {// 显示listview模式
			contentListView = (ListView) findViewById(R.id.content_ListView);
			// 设置listView高度，条目多于最多显示行数时为固定高度，否则以内容高度为准
			LayoutParams lp = contentListView.getLayoutParams();

			// When there are more rows than the cap for the orientation, the height is the cap
			// times one row height, as long as that fits the screen height. Example: portrait at
			// density 2 with 8 rows gives 100 px per row and 5 × 100 = 500 px, which fits on a
			// 1920 px screen.
			if (height <= width) // 横竖屏判断，并判断条目的数量，和最多显示数目的大小
			{
				if (mListViewContent.length > LISTVIEW_HORIZONTAL_MOST_LINE_NUM) { // 条目数目比能显示的多
					if (LISTVIEW_HORIZONTAL_MOST_LINE_NUM * dip2px(LINE_HEIGHT) <= height) { //能显示的高度都比高度小
						lp.height = LISTVIEW_HORIZONTAL_MOST_LINE_NUM
								* dip2px(LINE_HEIGHT);
					} else {
						// If the capped rows do not fit, 70% of the screen height is used.
						// Example: 8 rows, a landscape cap of 6 and 150 px rows give 900 px, which
						// exceeds an 800 px screen, so the height becomes 560 px.
						lp.height = (int) (height * 0.7);
					}
				} else { // 条目数目小于能显示的数目
					// At or under the cap the list is exactly as tall as its rows, for example 3
					// rows of 100 px give 300 px. An empty array gives a height of 0.
					lp.height = mListViewContent.length * dip2px(LINE_HEIGHT);
				}
			} else if (height > width) {
				if (mListViewContent.length > LISTVIEW_VERTICAL_MOST_LINE_NUM) {
					if (dip2px(LINE_HEIGHT) * LISTVIEW_VERTICAL_MOST_LINE_NUM <= height) {
						lp.height = dip2px(LINE_HEIGHT)
								* LISTVIEW_VERTICAL_MOST_LINE_NUM;
					} else {
						lp.height = (int) (height * 0.7);
					}
				} else {
					lp.height = mListViewContent.length * dip2px(LINE_HEIGHT);
				}
			}

			// Built from the shared content array together with the stored row style, initial
			// states and item gravity.
			mDialogListViewAdapter = new DialogListViewAdapter(context,
					mListViewContent, mListViewType, defaultSelectedStatus,
					mListViewItemGravity);

			// -1 means no initial choice was set.
			if (mInitWhichIsChose != -1)
				mDialogListViewAdapter.setInitWhichIsSelected(mInitWhichIsChose);
				
			contentListView.setAdapter(mDialogListViewAdapter);
			contentListView.setVisibility(View.VISIBLE);

			contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// The adapter toggles the row first. The callback then receives the position
					// plus getSelected's result, which is null for every style other than
					// checkbox.
					mDialogListViewAdapter.setIsCheck(position);
					mCustomDialogInterface.onListViewItemSelected(position,
							getSelected(position));
				}
			});
		} else if (mDialogType == DIALOG_TYPE_PROGRESSBAR) {// 显示progressBar模式
			LinearLayout progressbarLayout = (LinearLayout) findViewById(R.id.content_ProgressBar_Ly);
			progressbarLayout.setVisibility(View.VISIBLE);

			mProgressBar = (ProgressBar) findViewById(R.id.content_ProgressBar);
			mProgressBarTextView = (TextView) findViewById(R.id.content_ProgressBar_TextView);
			// Without content set before creation, the text view keeps the layout's text until
			// setProgressBarContent is called.
			if (mProgressBarContent != null) {// 第一次初始化时，使他为传过来的值
				mProgressBarTextView.setText(mProgressBarContent);
				mProgressBarTextView.setTextColor(context.getResources()
						.getColor(R.color.g_pop_back_black));
			}

		} else if (mDialogType == DIALOG_TYPE_CUSTOM_VIEW) {
			mCustomView = (LinearLayout) findViewById(R.id.custom_layout);

			LinearLayout contentLy = (LinearLayout) findViewById(R.id.content_Layout);
			LayoutParams layoutParams = contentLy.getLayoutParams();

			// The height goes on the outer content layout, not on the pushed view.
			if (mCustomViewHeight != -1) {
				layoutParams.height = mCustomViewHeight;
			}

			// A later setPushCustomView call adds a further child to this same container.
			mCustomView.addView(mPushCustomView);
			mCustomView.setVisibility(View.VISIBLE);

		} else {
			// Any other type shows a short notice and reveals no content block.
			Toast.makeText(context, "对话框没有内容", Toast.LENGTH_SHORT).show();
		}

	}

	// 将dp转为px的方法
	private int dip2px(int dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * For checkbox lists, collects the indexes of checked rows as strings. The row equal to
	 * clickItem counts when its entry reads 0, and every other row counts when its entry reads 1.
	 * With states [1,0,1], clickItem 1 gives ["0","1","2"], while -1 matches no row and gives
	 * ["0","2"].
	 */
	final List<String> getSelected(int clickItem) {

		List<String> mSelected = null;

		// For any other style the method returns null, not an empty list.
		if (mListViewType == LISTVIEW_CHECKBOX) {

			mSelected = new ArrayList<String>();
			for (int i = 0; i < mDialogListViewAdapter.geListArray().size(); i++) {

				if (clickItem == i) {
					if (mDialogListViewAdapter.geListArray().get(i) == 0) {
						mSelected.add(i + "");
					}
				} else {
					if (mDialogListViewAdapter.geListArray().get(i) == 1) {
						mSelected.add(i + "");
					}
				}
			}
		}
		return mSelected;
	}

	// 初始化
	private void init() {
		// Clearing FLAG_ALT_FOCUSABLE_IM lets an input method serve editable views in the content,
		// such as those inside a pushed custom view.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = this.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager windowManager = (window).getWindowManager(); // 获得窗口管理器
		WindowManager.LayoutParams lp = window.getAttributes(); // 获得属性列表
		WindowManager manager = windowManager;
		Display d = manager.getDefaultDisplay(); // 获取屏幕宽、高用
		getWindow().setBackgroundDrawableResource(R.color.transparent);// 设置一个透明的背景

		height = d.getHeight();
		width = d.getWidth();
		// The dialog width is 90% of the shorter screen side. On a 1080x1920 portrait screen that
		// is 1080 × 0.9 = 972 px.
		if (height <= width) {// 横竖屏判断，宽度设置为屏幕短边的90%
			lp.width = (int) (d.getHeight() * 0.9);
		} else if (height > width) {
			lp.width = (int) (d.getWidth() * 0.9);
		}
		lp.gravity = Gravity.CENTER;// 控制容器对话框放置的位置
		window.setAttributes(lp);

		// 为对话框绑定当消失时的监听事件
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mDialogType == DIALOG_TYPE_LISTVIEW) {
					cancelable = true;
					/**
					 * 每次关闭dialog都重置列表
					 */
					mDialogListViewAdapter.initListView();
					mDialogListViewAdapter.initListArray();
				}
			}
		});

	}

	/**
	 * Each bottom button notifies its callback, then onDismiss, then closes the dialog. The
	 * title's right button only notifies.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_cancel:
			mCustomDialogInterface.onCancelClicked();
			mCustomDialogInterface.onDismiss();
			// The cancel callback runs before the list adapter is reset.
			if (mDialogType == DIALOG_TYPE_LISTVIEW) {
				mDialogListViewAdapter.initListView();
				mDialogListViewAdapter.initListArray();
			}

			dismiss();

			break;
		case R.id.btn_mid:
			// Here the reset happens first, so it has already taken place when onMidBtnClicked
			// runs.
			if (mDialogType == DIALOG_TYPE_LISTVIEW) {
				mDialogListViewAdapter.initListView();
				mDialogListViewAdapter.initListArray();
			}
			mCustomDialogInterface.onMidBtnClicked();
			mCustomDialogInterface.onDismiss();
			dismiss();

			break;

		case R.id.btn_sure:

			// Starts empty, so text, progress and custom dialogs report an empty list rather than
			// null.
			List<String> mSelected = new ArrayList<String>();

			if (mDialogType == DIALOG_TYPE_LISTVIEW) {
				if (mListViewType == LISTVIEW_RADIO) {
					// Radio lists report a single entry: the adapter's chosen row, as a string.
					mSelected.add(mDialogListViewAdapter.getWitchRadioButton()
							+ "");
				} else if (mListViewType == LISTVIEW_CHECKBOX) {
					// -1 matches no row, so this collects exactly the rows whose state reads 1.
					mSelected = getSelected(-1);
				}
			}
			mCustomDialogInterface.onSureClicked(mSelected);
			mCustomDialogInterface.onDismiss();

			// Resetting only after onSureClicked keeps the selection intact while it is read
			// above.
			if (mDialogType == DIALOG_TYPE_LISTVIEW) {
				
				mDialogListViewAdapter.initListView();
				mDialogListViewAdapter.initListArray();
			}

			dismiss();
			break;
		case R.id.titleRightBtn:
			// The dialog stays open after this callback.
			mCustomDialogInterface.onTitleRightBtnClicked();
			break;
		}
	}

	/**
	 * Runs when the dialog is first shown. The layout must be set before any findViewById, the
	 * landscape caps must be read before createView uses them, and init must fill width and height
	 * before createView sizes the content.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_alertdialog_layout);
		LISTVIEW_HORIZONTAL_MOST_LINE_NUM = context.getResources().getInteger(
				R.integer.listview_laterally_line);
		TEXT_HORIZONTAL_MOST_LINE_NUM = context.getResources().getInteger(
				R.integer.text_laterally_line);
		init();
		createView();
	}

	/**
	 * 设置dialog被取消时调用的回调函数对象
	 * 
	 * @param onCancelListener
	 *            被设置的回调对象
	 */
	public void onSetCanceListener(OnCancelListener onCancelListener) {

		// Passes straight through to setOnCancelListener. The bottom buttons call dismiss rather
		// than cancel, so they do not trigger this listener.
		this.setOnCancelListener(onCancelListener);
	}

	/**
	 * 设置取消按钮上显示的文字
	 * 
	 * @param str
	 *            文字内容
	 */
	public void setBtnCancelText(String str) {
		// Stored for createView and, once the buttons exist, written to the live button at once.
		// The other button setters follow the same pattern.
		this.btnCancelText = str;
		if (btnCancel != null) {
			btnCancel.setText(btnCancelText);
		}
	}

	/**
	 * 设置中间按钮的背景图片
	 * 
	 * @param id
	 *            图片id
	 */
	public void setBtnMidBackground(int id) {
		this.btnMidResId = id;
		if (btnMid != null) {
			btnMid.setBackgroundResource(btnMidResId);
		}
	}

	/**
	 * 设置中间按钮上显示的文字
	 * 
	 * @param str
	 *            文字的内容
	 */
	public void setBtnMidText(String str) {
		this.btnMidText = str;
		if (btnMid != null) {
			btnMid.setText(btnMidText);
		}
	}

	/**
	 * 设置保存按钮的背景图片
	 * 
	 * @param id
	 *            图片id
	 */
	public void setBtnSureBackground(int id) {
		this.btnSureResId = id;
		if (btnSure != null) {
			btnSure.setBackgroundResource(btnSureResId);
		}
	}

	/**
	 * 设置保存按钮上显示的文字
	 * 
	 * @param str
	 *            文字的内容
	 */
	public void setBtnSureText(String str) {
		this.btnSureText = str;
		if (btnSure != null) {
			btnSure.setText(btnSureText);
		}
	}

	/**
	 * Kept for createView and applied at once to an existing sure button. The int is used directly
	 * as a color.
	 */
	public void setBtnSureTextColor(int resId) {
		this.btnSureTextColorId = resId;
		if (btnSure != null) {
			btnSure.setTextColor(btnSureTextColorId);
		}
	}

	/**
	 * 设置按钮的排版类型
	 * 
	 * @param type
	 *            为DIALOG_TYPE_LISTVIEW时按钮文字居中、单行显示并按weight平分宽度
	 */
	public void setBtnType(int type) {
		// Read only in createView, so it must be set before the first show. It changes button
		// layout only, not the content mode.
		this.mDialogUsedType = type;
	}

	/**
	 * 设置按钮控件的显示与隐藏
	 * 
	 * @param flag
	 *            true为显示，false为隐藏
	 */
	public void setButtonVisibility(boolean flag) {
		// Read only in createView. onCreate runs once per dialog, so changing it after the first
		// show has no effect.
		this.mSignBtnVisibility = flag;
	}

	/**
	 * 设置自定义view的高
	 * 
	 * @param height
	 *            单位:像素
	 */
	public void setCustomViewHeight(int height) {
		// Given in pixels and applied in custom-view mode to the outer content layout's height.
		mCustomViewHeight = height;
	}

	/**
	 * 设置自定义view的宽
	 * 
	 * @param width
	 *            单位:像素
	 */
	public void setCustomViewWidth(int width) {
		mCustomViewWidth = width;
	}

	/**
	 * Pushed into the adapter at once if it exists; otherwise createView passes it along when
	 * building the adapter.
	 */
	public void setDefaultSelectedStatus(boolean[] defaultSelectedStatus) {
		this.defaultSelectedStatus = defaultSelectedStatus;
		if (mDialogListViewAdapter != null) {
			mDialogListViewAdapter
					.setdefaultSelectedStatus(defaultSelectedStatus);
		}
	}

	/**
	 * 设置列表中初始被选中的项
	 * 
	 * @param i
	 *            初始被选中项的序号
	 */
	public void setInitWhichIsChose(int i) {
		// An adapter that already exists is updated right away. Otherwise createView applies the
		// value when it is not -1.
		mInitWhichIsChose = i;
		Log.d("tar", "mInitWhichIsChose=" + i);
		if (mDialogListViewAdapter != null) {
			
			Log.d("tar", "mDialogListViewAdapter!=" + i);
			
			mDialogListViewAdapter.setInitWhichIsSelected(i);
		}else{
			Log.d("tar", "mDialogListViewAdapter=null");
		}
	}

	/**
	 * 设置listview的内容的值，类型为string数组
	 * 
	 * @param content
	 *            string数组，即要被显示的内容的集合
	 */
	public void setListViewContent(String[] content) {
		// Writes the static field, so the rows apply to every CustomDialog whose list is built
		// afterwards, not only this one. The list height is computed from the rows once, at
		// creation.
		CustomDialog.mListViewContent = content;
	}

	/**
	 * 设置listview中内容中文字的位置
	 * 
	 * @param value
	 *            对应于Gravity中的常量值
	 */
	public void setListViewTextGravity(int value) {
		mListViewItemGravity = value;
	}

	/**
	 * 设置listview的样式
	 * 
	 * @param type
	 *            其可选值有三：LISTVIEW_CHECKBOX,LISTVIEW_ONLY, LISTVIEW_RADIO;
	 *            默认值为：LISTVIEW_ONLY
	 */
	public void setListViewType(int type) {
		// createView builds the adapter with it, while getSelected and the sure button read it at
		// click time. Set it before the first show so these agree.
		this.mListViewType = type;
	}

	/**
	 * 设置进度条中进度的值
	 * 
	 * @param str
	 *            要填充的文字内容
	 */
	public void setProgressBarContent(CharSequence str) {
		// Before creation this only sets the initial caption. After creation it replaces the
		// visible text on each call.
		mProgressBarContent = str;

		if (mProgressBarTextView != null) {
			mProgressBarTextView.setText(mProgressBarContent);
		}
	}

	/**
	 * 设置进度条背景图片的名字
	 * 
	 * @param name
	 *            drawable的名字
	 */
	public void setProgressBarDrawableName(String name) {
		this.mProgressBarBgName = name;
	}

	/**
	 * 通过_view_将用户定义好的视图压入mPushCustomView,此种情况下listView/content/progressBar中的选项不在起作用
	 * 
	 * @param view
	 *            要被压入的视图
	 */
	public void setPushCustomView(View view) {
		// Before creation, createView adds the view. After creation it is added to the container
		// immediately, and each such call adds one more child.
		mPushCustomView = view;
		if (mCustomView != null) {
			mCustomView.addView(mPushCustomView);
		}
	}
	/**
	 * 设置右上角的按钮图标
	 * @param id
	 * R.drawable.idName
	 */
	public void setRightButtonBgName(int id){
		// Takes effect only if setSignRightBtnVisibility(true) is also set before the first show.
		mTitleRightBtnBgID = id;
	}

	/**
	 * 设置显示取消、确定两个按钮还是只显示中间按钮
	 * 
	 * @param flag
	 *            true:显示取消、确定两个按钮，false:表示中间按钮单独存在
	 */
	public void setSignBtnDouble(boolean flag) {
		// false leaves only the middle button, and only matters when buttons are visible at all.
		this.mSignBtnDouble = flag;
	}
	
	public void setSignRightBtnVisibility(boolean flag){
		mSignRightBtnVisibility = flag;
	}

	/**
	 * 给dialog类型的对话框放入要显示的文本内容
	 * 
	 * @param str
	 *            文本内容
	 */
	public void setTextContent(CharSequence str) {
		// Also updates the live text view when the dialog already exists in text mode.
		this.mTextContent = str;

		if (contentTextView != null) {
			contentTextView.setText(mTextContent);
		}
	}

	/**
	 * 设置dialog类型的对话框中text在其外部容器中的位置
	 * 
	 * @param value
	 *            对应于Gravity中的常量值
	 */
	public void setTextContentGravity(int value) {
		mGravity = value;

		if (contentTextView != null) {
			contentTextView.setGravity(mGravity);
		}
	}

	/**
	 * 给对话框设置标题内容
	 * 
	 * @param title
	 *            文本内容的id
	 */
	@Override
	public void setTitle(int title) {

		// Overrides AlertDialog's title handling: the id goes to the custom title view. In
		// createView it is used only when no text title was set.
		mTitleNameId = title;
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}

	/**
	 * 设置标题背景图片的名字
	 * 
	 * @param id
	 *            drawable的名字
	 */
	public void setTitleDrawableId(String id) {
		this.mTitleBgName = id;
	}

	/**
	 * 给对话框设置标题内容,Spanned类型
	 * 
	 * @param name
	 *            文本内容
	 */
	public void setTitleName(Spanned name) {
		this.mTitleName = name;
		if (mTitleTextView != null) {
			mTitleTextView.setText(name);
		}
	}

	/**
	 * 给对话框设置标题内容
	 * 
	 * @param name
	 *            文本内容
	 */
	public void setTitleName(CharSequence name) {
		this.mTitleName = name;
		if (mTitleTextView != null) {
			mTitleTextView.setText(name);
		}
	}

	/**
	 * 给对话框的标题设置字样以及字样在容器中的位置；注意这两个参数是一起设置的
	 * 
	 * @param name
	 *            字样的内容
	 * @param mGravity
	 *            字样在其容器中的位置，对应于Gravity中的常量值
	 */
	public void setTitleName(CharSequence name, int mGravity) {
		// Unlike the other title setters, this one also fixes the gravity that createView
		// reapplies.
		this.mTitleName = name;
		this.mTitleTextViewGravity = mGravity;

		if (mTitleTextView != null) {
			mTitleTextView.setText(name);
			mTitleTextView.setGravity(mTitleTextViewGravity);
		}
	}

	/**
	 * 设置标题的显示与隐藏
	 * 
	 * @param flag
	 *            为true时显示，为false时为隐藏
	 */
	public void setTitleVisibility(boolean flag) {
		// false removes the title bar in createView and changes which content background is
		// chosen.
		this.mSignTitleVisibility = flag;
	}

	/**
	 * Every method is called from click handling. onDismiss follows each of the three
	 * bottom-button callbacks.
	 */
	public interface ICustomDialogInterface {

		/**
		 * 当点击listview中的子选项时，会调用此方法，此方法中的first代表选中的序号，此序号和listView中listitem的position值一致；list有几种情况：
		 * <br>当列表中的子选项不为CHECKBOX 样式时，为null;<br>
		 * 而当列表中的子选项为CHECKBOX 样式时，便返回选中子项的 序号组，以String类型的对象填充，如：[0]/[0，1]/[0,2,3]...
		 * 
		 * @param first
		 * @param list
		 */
		public void onListViewItemSelected(int first, List<String> list);

		/**
		 * 当点击取消按钮时调用此处
		 */
		public void onCancelClicked();

		/**
		 * 当点击中间按钮时调用此处
		 */
		public void onMidBtnClicked();

		/**
		 * 当点击右上角图标时，调用此处
		 */
		public void onTitleRightBtnClicked();

		/**
		 * 当点击保存按钮时调用此处,返回点击确定按钮时选中项的状态：
		 * RADIO类型时为一个选中项的序号，如[0]；CHECKBOX类型时为选中子项的序号组；其它情况为空的集合
		 * 
		 * @param list
		 */
		public void onSureClicked(List<String> list);

		/**
		 * 当点击中间，左，确定按钮时都会调用此方法
		 */
		public void onDismiss();

	}

	/** The sure (left) and cancel (right) buttons as an {@link IListener} hears them. */
	public static final int BTN_LEFT = 0;
	public static final int BTN_RIGHT = 1;

	/**
	 * The dialog's callbacks in the form the intermediate version's screens use: a button by
	 * BTN_LEFT/BTN_RIGHT, a list row by its position. A listener of this form extends
	 * {@link ListenerAdapter}, which the dialog calls as any other.
	 */
	public interface IListener {

		/**
		 * ListenerAdapter forwards only to onButtonClick and onListItemClick. The other methods
		 * are left for its subclasses to implement.
		 */
		public void onListClick(View view, int index);

		public void onButtonClick(View view, int Btn, int index);

		public void onListItemClick(View view, int position);

		public void onKeyCodeClick(View view, int code);

		public void onTouch(View view);
	}

	/**
	 * Hands the dialog's events to an IListener: sure as BTN_LEFT, cancel as BTN_RIGHT (with the
	 * chosen row, -1 for none), a tapped row as onListItemClick.
	 */
	public static abstract class ListenerAdapter extends ADialogListener implements IListener {

		@Override
		public void onSureClicked(List<String> selected) {
			// -1 stands for no row, which is what text dialogs produce by sending an empty list.
			// Only the first entry is read, so ["0","2"] from a checkbox list gives 0 and ["3"]
			// from a radio list gives 3.
			int index = -1;
			if (selected != null && !selected.isEmpty()) {
				index = Integer.parseInt(selected.get(0));
			}
			onButtonClick(null, BTN_LEFT, index);
		}

		@Override
		public void onCancelClicked() {
			// Passes -1 as the index for cancel.
			onButtonClick(null, BTN_RIGHT, -1);
		}

		@Override
		public void onListViewItemSelected(int position, List<String> selected) {
			// The checkbox selection list is dropped; only the tapped position is forwarded.
			onListItemClick(null, position);
		}
	}

}
