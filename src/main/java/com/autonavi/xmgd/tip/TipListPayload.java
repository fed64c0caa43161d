/*
 * Fills the tip's action bar with one button per clickable action class. Each call to showActions
 * rebuilds the bar from actionClasses on the UI thread. It creates a fresh payload for each class,
 * gives it this payload's activity and listener, and runs its doAction on click. The categories
 * list is only stored and returned here.
 */
package com.autonavi.xmgd.tip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.poi.PoiInfo;

import java.util.ArrayList;

/**
 * Tip 中的操作列表：categories 为要显示的分类项（TipItem 类型），actionClasses 为可执行的操作
 * （Payload 类型），均按加入顺序显示。
 */
public class TipListPayload extends TipBasePayload {

	private static final long serialVersionUID = 1L;

	private ArrayList<Class> categories;
	private ArrayList<Class> actionClasses;

	public TipListPayload() {
	}

	public void setCategories(ArrayList<Class> categories) {
		this.categories = categories;
	}

	public ArrayList<Class> getCategories() {
		return categories;
	}

	public void setActionClasses(ArrayList<Class> actionClasses) {
		this.actionClasses = actionClasses;
	}

	public ArrayList<Class> getActionClasses() {
		return actionClasses;
	}

	/**
	 * 在显示 Tip 的界面的操作栏（R.id.tip_poi_bottom）里为 poi 列出各项操作（actionClasses 中
	 * 有按钮文字的项），点选即执行；poi 为 null 时清空。界面没有操作栏时什么也不做。
	 */
	public void showActions(final PoiInfo poi) {
		// Without an activity there is no UI thread or view to use, and without actionClasses
		// there is nothing to list.
		if (activity == null || actionClasses == null) {
			return;
		}
		// View changes must run on the UI thread, so the work is posted there; actionClasses is
		// read when the runnable runs, not when it is posted.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup panel = (ViewGroup) activity.findViewById(R.id.tip_poi_bottom);
				if (panel == null) {
					return;
				}
				// The old buttons are removed first, so repeated calls replace the bar instead of
				// adding to it.
				panel.removeAllViews();
				panel.setVisibility(poi == null ? View.GONE : View.VISIBLE);
				if (poi == null) {
					return;
				}
				for (Class actionClass : actionClasses) {
					final TipBasePayload action;
					try {
						// Needs an accessible no-argument constructor; a class that cannot be
						// created this way, or is not a TipBasePayload, is skipped rather than
						// stopping the loop.
						action = (TipBasePayload) actionClass.newInstance();
					} catch (Exception e) {
						continue;
					}
					// Skips non-action classes. For example, TipDetailPayload returns 0 and gets
					// no button, while TipCallPayload gets one.
					if (action.getActionText() == 0) {
						continue;
					}
					action.setActivity(activity);
					// Every button shares this payload's listener, so any of their actions reaches
					// the same screen callback.
					action.setListener(listener);
					Button button = new Button(activity);
					button.setText(action.getActionText());
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Acts on the poi captured when the bar was built, not on a later
							// selection.
							action.doAction(poi);
						}
					});
					panel.addView(button);
				}
			}
		});
	}
}
