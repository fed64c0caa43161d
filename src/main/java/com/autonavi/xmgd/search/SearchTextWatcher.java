/*
 * Keeps the search button's enabled state and text color in line with whether the keyword field
 * has text, and resets the hint color when the field is edited.
 */
package com.autonavi.xmgd.search;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    private SearchActivity activity;

    SearchTextWatcher(SearchActivity context) {
        this.activity = context;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an empty field disables the button; a null Editable falls through and enables it.
        if (s != null && s.length() == 0) {
            this.activity.searchButton.setEnabled(false);
            this.activity.searchButton.setTextColor(this.activity.getResources().getColor(R.color.search_btn_disabled_textcolor));
            return;
        }
        this.activity.searchButton.setEnabled(true);
        this.activity.searchButton.setTextColor(this.activity.getResources().getColor(R.color.public_textcolor_white));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted, so a pure deletion such as clearing the
        // field gives 0 and reapplies the hint color.
        if (count == 0) {
            this.activity.keywordInput.setHintTextColor(this.activity.getResources().getColor(R.color.edittext_hint));
        }
    }
}
