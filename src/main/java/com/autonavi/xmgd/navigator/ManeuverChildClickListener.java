/*
 * Converts a sub-maneuver click in the expandable maneuver list into a flat maneuver index and
 * opens the cross view for it.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

class ManeuverChildClickListener implements ExpandableListView.OnChildClickListener {
    private MapWholeViewMode wholeView = null;

    ManeuverChildClickListener(MapWholeViewMode view) {
        wholeView = view;
    }

    public boolean onChildClick(ExpandableListView exlv, View v,
            int groupPosition, int childPosition, long id) {
        wholeView.hasChildRoute = true;
        int position = 0;
        // Each earlier group adds 1 when it has no sub-maneuvers, or its sub-maneuver count
        // otherwise. For groups with 0 and 3 subs, a click on group 2, child 1 gives 1+3+1 = 5.
        for (int i = 0; i <= (groupPosition - 1); i++) {
            if (wholeView.maneuverTextList.pManeuverText[i].nNumberOfSubManeuver == 0) {
                position = position + 1;
            } else {
                // able to expand
                position = position
                        + wholeView.maneuverTextList.pManeuverText[i].nNumberOfSubManeuver;
            }
        }
        position = position + childPosition;

        wholeView.enterShowCross(position);
        // Returning false leaves the list's default child-click handling in place.
        return false;
    }
}
