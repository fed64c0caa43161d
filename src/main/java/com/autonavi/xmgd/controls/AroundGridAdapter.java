package com.autonavi.xmgd.controls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.IconTextGridAdapter;
import com.autonavi.xmgd.skin.SkinManager;

import java.util.ArrayList;

/**
 * The categories of the around search as grid cells: the icon above the name, in the skin's colour.
 */
public class AroundGridAdapter extends IconTextGridAdapter {

	public AroundGridAdapter(Context context, ArrayList<AroundItem> items) {
		super(context, items);
	}

	@Override
	protected void bindCell(TextView cell, Object item) {
		AroundItem around = (AroundItem) item;
		cell.setText(around.name);
		cell.setTextColor(SkinManager.getInstance().getColorStateList("edittext_text"));
		cell.setCompoundDrawablesWithIntrinsicBounds(null, around.icon == null ? null
				: new BitmapDrawable(context.getResources(), around.icon), null, null);
	}
}
