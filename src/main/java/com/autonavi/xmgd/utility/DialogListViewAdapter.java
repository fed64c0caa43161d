/*
 * Binds a string array to the rows of a dialog list, and each row can show a radio button (type 2)
 * or a checkbox (type 3); type 1 skips all selection handling. The mark of each row is kept as 0
 * or 1 in the static listArray, which every instance shares. getView rebuilds listArray whenever
 * its size differs from the item count, using defaultSelectedStatus or zeros. setIsCheck and
 * setInitWhichIsSelected record a row in changWhich and call notifyDataSetChanged, and the next
 * getView pass applies that row. The radio row that was last drawn as chosen stays in the static
 * signRadioButton.
 */
package com.autonavi.xmgd.utility;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class DialogListViewAdapter extends BaseAdapter {
	private String[] list = null;
	private LayoutInflater mInflater;
	private int type;
	private boolean[] defaultSelectedStatus;
	/**
	 * Shared by all adapters: index i holds 1 if row i is marked and 0 otherwise.
	 */
	private static List<Integer> listArray = new ArrayList<Integer>();
	//保存点击记录用于单选
	private static int signRadioButton = -1;
	//标记下一次刷新时切换changWhich项的勾选状态
	private boolean signIfCheckOrSlide = false;
	/**
	 * The row that the next getView pass checks (type 2) or toggles (type 3); -1 means none.
	 */
	private int changWhich = -1;
	private int mTextGravity;
	
	/**
	 * list must be non-null because getCount reads its length; initListArray runs before type is
	 * set, but it reads only list and static state.
	 */
	public DialogListViewAdapter(Context context, String[] list, int type, boolean[] defaultSelectedStatus, int gravity) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.defaultSelectedStatus = defaultSelectedStatus;
		initListArray();
		this.type = type;		
		this.mTextGravity = gravity;
	}
	
	public List<Integer> geListArray(){
		return listArray;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		
		// For example, with 3 items and defaultSelectedStatus {true,false,true}, listArray becomes
		// [1,0,1]. defaultSelectedStatus must be at least as long as list.
		if(listArray.size() != list.length)
		{
			listArray.removeAll(listArray);
			if(defaultSelectedStatus == null)		//表示项未使用选择
			{
				for(int i = 0;i < list.length;i++)
				{
					listArray.add(0);
				}		
			}
			else									//表示项使用了选择
			{
				for(int i = 0;i < list.length;i++)
				{
					if(defaultSelectedStatus[i])
					{
						listArray.add(1);
					}
					else
					{
						listArray.add(0);	
					}
				}				
			}
		}		

		// A recycled row reuses its cached holder and skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = mInflater.inflate(R.layout.listview_item_dialog, null);
			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.id_ListViewItemCheckBox_dialog);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.id_ListViewItemTextView_dialog);
			holder.mRadioButton = (RadioButton) convertView
					.findViewById(R.id.id_ListViewItemRadioButton_dialog);
			holder.view = convertView.findViewById(R.id.id_ListViewBottomDivision_Dialog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mTextView.setText(list[position]);
		holder.mTextView.setGravity(mTextGravity);
		
		//最后一项的分割线将被隐藏
		if(position == (list.length - 1))
		{
			holder.view.setVisibility(View.INVISIBLE);	
		}
		else
		{
			//其他项显示分割线
			holder.view.setVisibility(View.VISIBLE);	
		}
		
		if (type != 1){
			if(position==changWhich){
				if (type == 3){
					// The flag is cleared here, so the row toggles only once; later redraws of it
					// just show the stored mark. A stored 1 becomes unchecked and 0.
					if (signIfCheckOrSlide){
						signIfCheckOrSlide = false;
						if(listArray.get(position)==1){
							holder.mCheckBox.setChecked(false);
							// Removing by index and then adding at the same index replaces the
							// value in place.
							listArray.remove(position);
							listArray.add(position, 0);
						}else{
							holder.mCheckBox.setChecked(true);
							listArray.remove(position);
							listArray.add(position, 1);
						}
					}else{
						if (listArray.get(position) == 1) {
							holder.mCheckBox.setChecked(true);
						} else {
							holder.mCheckBox.setChecked(false);
						}
					}
				}else{
					//如果是选择按钮
					if(type == 2){
						holder.mRadioButton.setChecked(true);
						// The row drawn as checked becomes the recorded single choice.
						signRadioButton = position;
					}
				}
			}else{
				// Every other row is unchecked, so only changWhich can show as chosen.
				if (type == 2){
					holder.mRadioButton.setChecked(false);
				}else if(type == 3){
					if (listArray.get(position) == 1) {
						holder.mCheckBox.setChecked(true);
					} else {
						holder.mCheckBox.setChecked(false);
					}					
				}
			}
			
			if (type == 3) {
				holder.mCheckBox.setVisibility(View.VISIBLE);
			} else if (type == 2) {
				holder.mRadioButton.setVisibility(View.VISIBLE);
			}
		}

		// 为convertView的背景设置选中或不选中时的效果。
		convertView
				.setBackgroundResource(R.drawable.alertdialog_listview_background);

		return convertView;
	}
	
	/**
	 * Returns the chosen radio row, or -1 if there is none. The value is static, so it survives
	 * into new adapters.
	 */
	public int getWitchRadioButton(){
		return signRadioButton;
	}
	
	/**
	 * Copies the earlier radio choice into changWhich, so a new adapter redraws that row as
	 * checked.
	 */
	public void initListArray(){
		if (listArray.size() != list.length){
			listArray.removeAll(listArray);
			listArray.add(0);
		}
		changWhich = signRadioButton;
	}
	
	/**
	 * Empties the shared marks, which getView rebuilds, and forgets the radio choice.
	 */
	public void initListView(){
		for (int i=0;i<list.length;i++)
			listArray.removeAll(listArray);
		signRadioButton = -1;
	}
	
	/**
	 * With size 3 and witch 3, nothing is removed and 1 is appended. The size becomes 4, so the
	 * next getView finds a mismatch and rebuilds the list.
	 */
	public void setInitWhichIsSelected(int witch){
		if(signRadioButton  == -1){//尚无单选记录时只记录选中项
			changWhich = witch;
			this.notifyDataSetChanged();
		}else{
			if(witch < listArray.size())
				listArray.remove(witch);
			if(witch <= listArray.size())
				listArray.add(witch, 1);
			Log.d("tar", "listArray.size="+listArray.size());
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * New marks for the items; getView sets them up again from these.
	 */
	public void setdefaultSelectedStatus(boolean[] defaultSelectedStatus){
		this.defaultSelectedStatus = defaultSelectedStatus;
		listArray.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Schedules a single toggle of row witch for checkbox mode.
	 */
	public void setIsCheck(int witch){
		changWhich = witch;
		signIfCheckOrSlide = true;
		this.notifyDataSetChanged();
	}

}
