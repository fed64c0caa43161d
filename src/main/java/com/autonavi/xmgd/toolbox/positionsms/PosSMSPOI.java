package com.autonavi.xmgd.toolbox.positionsms;

import java.io.Serializable;

/**
 * One position message: the place (name, area, longitude and latitude as the engine gives them)
 * and the message it came in or went out with (number, date, sent or received, read). Kept in
 * the position message file and handed between screens as a serialized extra.
 */
public class PosSMSPOI implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ppoiName;
	private String ppoiArea;
	private int longitude;
	private int latitude;
	private String phoneNumber;
	private String smsDate;
	/** PositionSmsManager.FLAG_RECIEVE or FLAG_SEND. */
	private int type;
	private boolean read = true;

	public PosSMSPOI() {
	}

	public PosSMSPOI(String name, int lon, int lat) {
		ppoiName = name;
		longitude = lon;
		latitude = lat;
	}

	/** A copy with the same values, independent of the original. */
	public static PosSMSPOI myClone(PosSMSPOI ppoi) {
		PosSMSPOI copy = new PosSMSPOI(ppoi.ppoiName, ppoi.longitude, ppoi.latitude);
		copy.ppoiArea = ppoi.ppoiArea;
		copy.phoneNumber = ppoi.phoneNumber;
		copy.smsDate = ppoi.smsDate;
		copy.type = ppoi.type;
		copy.read = ppoi.read;
		return copy;
	}

	public String getPpoiName() {
		return ppoiName;
	}

	public void setPpoiName(String ppoiName) {
		this.ppoiName = ppoiName;
	}

	public String getPpoiArea() {
		return ppoiArea;
	}

	public void setPpoiArea(String ppoiArea) {
		this.ppoiArea = ppoiArea;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSmsDate() {
		return smsDate;
	}

	public void setSmsDate(String smsDate) {
		this.smsDate = smsDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
