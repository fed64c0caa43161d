/*
 * Turns a click on a group with no sub-maneuvers into a flat maneuver index, using the same
 * counting as the child-click listener, and opens the cross view for that index. Groups with
 * sub-maneuvers are left to the list's own expand handling.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.utility.Tool;

class ManeuverGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private MapWholeViewMode wholeView = null;

    ManeuverGroupClickListener(MapWholeViewMode view) {
        wholeView = view;
    }

    public boolean onGroupClick(ExpandableListView exlv, View v,
            int groupPosition, long id) {
        boolean toRet = false;

        // For expandable groups, toRet stays false, so the ExpandableListView expands or collapses
        // them as usual.
        if (wholeView.maneuverTextList.pManeuverText[groupPosition].nNumberOfSubManeuver == 0) {
            wholeView.hasChildRoute = false;
            if (Tool.LOG) {
                Tool.LOG_D("autonavi.chz", "【position】 groupPosition = "
                        + groupPosition);
            }

            int position = 0;
            // For example, if the earlier groups have 0 and 2 sub-maneuvers, groupPosition 2 maps
            // to 1+2 = 3.
            for (int i = 0; i <= (groupPosition - 1); i++) {
                if (wholeView.maneuverTextList.pManeuverText[i].nNumberOfSubManeuver == 0) {
                    position = position + 1;
                } else {
                    // able to expand
                    position = position
                            + wholeView.maneuverTextList.pManeuverText[i].nNumberOfSubManeuver;
                }
            }
            if (Tool.LOG) {
                Tool.LOG_D("autonavi.chz", "【position】 position = " + position);
            }

            wholeView.enterShowCross(position);
            // Returning true consumes the click, so a leaf group is not expanded.
            toRet = true;
        }

        return toRet;
    }
}
