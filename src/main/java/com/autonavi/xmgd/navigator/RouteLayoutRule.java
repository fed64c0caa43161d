/*
 * Lets the user choose one of four route planning rules, where the tapped list index is the value
 * stored under Const.GD_PATH_COMPUTE_RULE. onCreate reads the current rule, and init checks that
 * row. A tap saves the new rule at once. If it differs from the rule read at start and a route is
 * active, a progress dialog shows, Map prepares, the route is recomputed as a background task, and
 * the result picks Map's success or failure handler before Map reopens and this screen finishes.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.TaskService;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;

/*
路线规则
 */
public final class RouteLayoutRule extends GDActivity {
	/**
	 * Order matters: each label's index is the rule value written to the engine.
	 */
	private final String[] routeLayoutItem = { "最佳路线", "高速优先", "少走收费", "距离最短" };
	private ListAdapter lAdapter;
	private ListView lView;
	/**
	 * Rule in effect when the screen opened; a tap recomputes only if it picks a different index.
	 */
	private int m_oldPlanRuleIndex;
	private Dialog calRouteDlg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Global.settings_LowMemory != null) {
			m_oldPlanRuleIndex = MapEngine.MEK_GetParam(Const.GD_PATH_COMPUTE_RULE);
			onScreenChanged();
		}
	}

	private void init() {
		lAdapter = new ArrayAdapter<String>(this, R.layout.route_rule_item, android.R.id.text1,
				routeLayoutItem);
		lView = (ListView) findViewById(R.id.list_listactivity);
		lView.setAdapter(lAdapter);
		lView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE); // << 单选
		// Assumes the engine's stored rule is a valid index from 0 to 3.
		lView.setItemChecked(m_oldPlanRuleIndex, true);
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The rule is saved before the comparison, so it persists even when no
				// recalculation follows.
				MapEngine.MEK_SetParam(Const.GD_PATH_COMPUTE_RULE, position);
				MapEngine.MEK_SaveParam();

				if (position != m_oldPlanRuleIndex) {
					int is_pathing = MapEngine.MEK_GetParam(Const.GD_PATHING);
					// Only a nonzero GD_PATHING leads to recalculation; otherwise only the saved
					// rule changes and the screen stays open.
					if (is_pathing != 0) {
						// Shows the dialog from onCreateDialog, which also stores it in
						// calRouteDlg for onTaskFinish to dismiss.
						showDialog(1);
						Map.Self.preReCalRouteWithNewRule();
						TaskService.getService().submit(4,
								new TaskService.ILongTimeTask() {
									public Object doLongTimeTask() {
										// 重新规划路径
										return Map.Self.reCalRouteWithNewRule() ;
									}

									public void onTaskFinish(int idTask,
											Object ret) {
										calRouteDlg.dismiss();
										// Unboxes the value returned by reCalRouteWithNewRule in
										// doLongTimeTask.
										boolean isSuccess = (Boolean)ret;
										if(isSuccess)
										{
											Map.Self.onReCalRouteWithNewRuleSuccess();
										}
										else
										{
											Map.Self.onReCalRouteWithNewRuleFail();
										}
										// 前往地图界面，重新规划了路线。
										final Intent intent = new Intent(RouteLayoutRule.this,
												Map.class);
										startActivity(intent);

										// 关闭 自己
										finish();
									}

								});

					}

				}
			}
		});
		// + 标题="路线规则"
		GDTitle titleV = (GDTitle) findViewById(R.id.title_listactivity);
		titleV.setText(R.string.list_routerule);
	}

	@Override
	protected void initOnScreenChanged(int nWhichButton) {
		init();
	}

	@Override
	protected void onScreenChanged() {
		doScreenChanged(R.layout.list_activity, R.layout.list_activity);
	}

	/**
	 * Ignores id and always builds the progress dialog; it cannot be cancelled, so it stays up
	 * until onTaskFinish dismisses it.
	 */
	protected Dialog onCreateDialog(int id) {
		/* 界面实例 */
		calRouteDlg = new Dialog( this );
		/* 取掉默认的标题栏 */
		calRouteDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 设置对话框的主体内容 */
		calRouteDlg.setContentView(R.layout.progress_dlg);

		/* 取对应的显示文字的控件的新的文字 */
		TextView tv = (TextView) calRouteDlg.findViewById(R.id.message);

		tv.setText(R.string.dialog_message_planingroute);
		/* 设置成不可取消 */
		calRouteDlg.setCancelable(false);
		return calRouteDlg;
	}

}
