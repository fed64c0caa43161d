/*
 * Empty HistoryOwner implementation; its constructor keeps nothing from the activity.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.HistoryOwner;

class SearchBxListener implements HistoryOwner {

    SearchBxListener(SearchActivity context) {
    }
}
