package com.autonavi.xmgd.utility;

import java.util.List;

import com.autonavi.xmgd.utility.CustomDialog.ICustomDialogInterface;

/**
 * monitor custom dialog click
 *
 */

public  abstract class ADialogListener implements ICustomDialogInterface {
    /**
     * notify the custom dialog listener that sure button is clicked.
     * 
     * @param selectContent
     *            contents which have been check
     */
    @Override
    public void onSureClicked(List<String> selectContent) {
        //do nothing
    }

    
    /**
     * notify the custom dialog listener that an list item is clicked.
     * 
     * @param position
     *            the seleted item index number.
     * @param selectContent
     *            contents which have been check
     */
    @Override
    public void onListViewItemSelected(int position, List<String> selectContent) {
        //do nothing
    }

    /**
     * notify the custom dialog listener that cancel button is clicked.
     */
    @Override
    public void onCancelClicked() {
        //do nothing
    }

    
    /**
     * notify the custom dialog listener that mid button is clicked.
     */
    @Override
    public void onMidBtnClicked() {
        //do nothing
    }
    
    /**
     * notify the custom dialog listener that title right button is clicked.
     */
    @Override
    public void onTitleRightBtnClicked() {
        //do nothing
    }
    
    /**
     * Like every callback here, this is an empty default. Subclasses override only the dialog
     * events they care about.
     */
    @Override
    public void onDismiss(){
    	
    }
}
