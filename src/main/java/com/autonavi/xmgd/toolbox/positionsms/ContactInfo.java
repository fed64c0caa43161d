/*
 * Holds a contact's display name and phone number; PosSmsSend shows the name on its contact button
 * and puts the number in its number field.
 */
package com.autonavi.xmgd.toolbox.positionsms;

public class ContactInfo {
	private String mDisplayName;
	private String mPhoneNumber;

	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.mPhoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

}
