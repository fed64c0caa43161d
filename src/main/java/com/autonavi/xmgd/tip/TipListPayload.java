package com.autonavi.xmgd.tip;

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
}
