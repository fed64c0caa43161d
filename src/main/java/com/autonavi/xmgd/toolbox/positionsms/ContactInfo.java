package com.autonavi.xmgd.toolbox.positionsms;

/**
 * Plain holder for one contact's display name and phone number; both stay null until set.
 */
public class ContactInfo {
	private String mDisplayName;
	private String mPhoneNumber;

	public void setDisplayName(String mDisplayName) {
		this.mDisplayName = mDisplayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

}
