package com.plugin.installapk.speechcommand;

import android.widget.ExpandableListAdapter;

/**
 * An adapter GDPageableListView.applyAdapter takes: a list of groups (e.g. the POI results of
 * SpeechPoiExpandableListAdapter).
 */
public interface GroupListAdapter extends ExpandableListAdapter {
}
