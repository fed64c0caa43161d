/*
 * Test screen that builds pageCount sample pages, turns them into views through PageViewFactory
 * and shows them in a ViewPager. It also wires a previous-page button and a page-change listener
 * that both receive this activity.
 */
package com.autonavi.xmgd.laboratory;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.controls.PageItem;
import com.autonavi.xmgd.controls.PageViewFactory;

import java.util.ArrayList;

public class ViewPaperTestActivity extends Activity {

	PageAdapter pagerAdapter;
	ViewPager viewPager;
	PageItem[] page;
	static int pageCount = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_viewpaper_view);

		View preView = findViewById(R.id.btn_viewpaper_pre);
		preView.setOnClickListener(new ViewPaperClickListener(this));

		// 1.生成页面
		ArrayList<View> viewList;
		page = new PageItem[pageCount];
		for(int i =0;i<pageCount;i++){
			page[i] = new PageItem();
			page[i].title = "第"+ i + "条";
			// Ids start at 35, so five pages get ids 35 through 39 and titles numbered 0 through
			// 4.
			page[i].id = i + 35;
		}
		viewList = PageViewFactory.getInstance(this.getApplicationContext()).createViews(page);

		// 2.生成适配器
		viewPager = (ViewPager)findViewById(R.id.test_viewpaper_viewPager);
		pagerAdapter = new PageAdapter(this, viewList);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 999 is larger than pageCount, so ViewPager keeps every page's view alive
		// instead of destroying pages that scroll off screen.
		viewPager.setOffscreenPageLimit(999);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
}
