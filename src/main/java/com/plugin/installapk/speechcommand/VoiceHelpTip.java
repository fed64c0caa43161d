/*
 * Vertical layout that inflates voice_help_tip and fills its ListView from the voice_command
 * string array through an inner adapter, with one row per command showing its text and a play
 * icon.
 */
package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 语音帮助Tip
 *
 */
public class VoiceHelpTip extends LinearLayout {
	
	Context mContext;
	String []mVoiceCommands;

	/**
	 * -1 matches no row position.
	 */
	int mSpeakingIndex = -1;
	private LayoutInflater mLayoutInflater;
	private VoiceCommandsAdapter mVoiceCommandsAdapter;

	public VoiceHelpTip(Context context) {
		super(context);

		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		mLayoutInflater.inflate(R.layout.voice_help_tip, this);

		mVoiceCommands = getResources().getStringArray(R.array.voice_command);

		ListView listView = (ListView) findViewById(R.id.listView);
		mVoiceCommandsAdapter = new VoiceCommandsAdapter(this);
		listView.setAdapter(mVoiceCommandsAdapter);
	}

	class VoiceCommandsAdapter extends BaseAdapter {

		final VoiceHelpTip tip;
		
		VoiceCommandsAdapter(VoiceHelpTip tip) {
			super();
			this.tip = tip;
		}
		@Override
		public int getCount() {
			// Returns zero rows when no command array is loaded.
			return mVoiceCommands != null ? mVoiceCommands.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return mVoiceCommands[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates a new one otherwise.
			if (convertView == null) {
				convertView = View.inflate(tip.mContext,
						R.layout.voice_help_tip_item, null);
			}
			CheckedTextView cmdTv = (CheckedTextView) convertView
					.findViewById(R.id.command);
			cmdTv.setText(mVoiceCommands[position]);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.imageStatus);
			if (position == mSpeakingIndex) {
			}
			image.setImageResource(R.drawable.ic_menu_play_clip);
			return convertView;
		}

	}
}
