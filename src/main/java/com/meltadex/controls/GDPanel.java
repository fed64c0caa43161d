/*
 * A FrameLayout that keeps an ordered list of GDItem entries, each with a title, three bitmaps, an
 * integer tag and a click callback that subclasses supply. Items are added or removed by reference
 * or by position, and the view records its size each time the size changes.
 */
package com.meltadex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class GDPanel extends FrameLayout {

	/**
	 * An inner, non-static class, so every item needs an enclosing GDPanel instance to be created.
	 */
	abstract class GDItem {
		private String title;
		private Bitmap normal;
		private Bitmap press;
		private Bitmap disable;
		/**
		 * Defaults to 0 until setTag is called.
		 */
		private int tag;

		public GDItem() {

		}

		public GDItem(String title) {
			this.title = title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setBitmap(Bitmap normal, Bitmap press, Bitmap disable) {
			this.normal = normal;
			this.press = press;
			this.disable = disable;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		public String getTitle() {
			return this.title;
		}

		public Bitmap getNormal() {
			return this.normal;
		}

		public Bitmap getPress() {
			return this.press;
		}

		public Bitmap getDisable() {
			return this.disable;
		}

		public int getTag() {
			return this.tag;
		}

		public abstract void onItemClick();
	}

	/**
	 * Kept in insertion order, and the same item may appear more than once.
	 */
	private ArrayList<GDItem> items;
	private int width;
	private int height;

	public GDPanel(Context context) {
		this(context, null);
	}

	public GDPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GDPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		items = new ArrayList<GDItem>();
		init();
	}

	private void init() {

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = w;
		height = h;

		layout(w, h);
	}

	private void layout(int w, int h) {

		Iterator<GDItem> it = items.iterator();

		while (it.hasNext()) {
			it.next();
		}
	}

	public boolean addItem(GDItem item) {
		return items.add(item);
	}

	/**
	 * ArrayList.add throws IndexOutOfBoundsException when location is below 0 or above the current
	 * size.
	 */
	public void addItem(GDItem item, int location) {
		items.add(location, item);
	}

	/**
	 * Removes only the first equal entry and returns false if there is none; the int overload
	 * returns the removed item and throws on a bad index.
	 */
	public boolean removeItem(GDItem item) {
		return items.remove(item);
	}
	
	public GDItem removeItem(int location) {
		return items.remove(location);
	}

}
