package com.autonavi.xmgd.contact;

import android.content.ContentResolver;
import android.os.Build;

import java.util.ArrayList;

/**
 * The implementation is picked at runtime by SDK level. Subclasses need a public no-argument
 * constructor, because they are created with newInstance.
 */
public abstract class ContactsTool {

	/**
	 * 往sqlite和sdk联系人中添加字段，供高德使用。
	 * 
	 * @param c
	 *            ContentResolver
	 * @param contactName
	 *            要添加的联系人姓名
	 * @param fieldName
	 *            要添加的字段名称
	 * @param coordX
	 *            字段代表在地图上的X坐标
	 * @param coordY
	 *            字段代表在地图上的Y坐标
	 */
	public abstract void addContactFieldSdk(ContentResolver c,
			String contactName, String fieldName, String coordX, String coordY);

	/**
	 * 删除添加联系人的字段
	 * 
	 * @param c
	 *            ContentResolver
	 * @param contactName
	 *            要删除字段的联系人名称
	 * @param fieldName
	 *            要删除的字段名称
	 */
	public abstract void deleteContactFieldName(ContentResolver c,
			String contactName, String fieldName);

	/**
	 * 获取所有高德导航字段的联系人
	 * 
	 * @param c
	 *            ContentResolver
	 * @param fieldName
	 *            查询的字段名
	 * @return ArrayList<GDContactInfo> 放有查到联系人信息的ArrayList
	 */
	public abstract ArrayList<GDContactInfo> getNaviContacts(ContentResolver c,
			String fieldName);

	/**
	 * 按系统版本选用的实现实例
	 */
	private static ContactsTool sInstance;

	/**
	 * 联系人中标记导航数据的字段名
	 */
	public static final String CONTACT_FIELDNAME = "\u9ad8\u5fb7\u5bfc\u822a";

	/**
	 * This is an inner class, so instances need an enclosing ContactsTool. Coordinates are kept as
	 * strings, and Contact parses them as integers.
	 */
	public class GDContactInfo {
		private String displayName;
		private String phoneNum;
		private String coordX;
		private String coordY;

		/**
		 * 获取名字
		 * 
		 * @return
		 */
		public String getContactName() {
			return displayName;
		}

		/**
		 * 设置名字
		 * 
		 * @param displayName
		 *            要设置的名字
		 */
		public void setContactName(String displayName) {
			this.displayName = displayName;
		}

		/**
		 * 获取电话号码
		 * 
		 * @return
		 */
		public String getContactPhoneNum() {
			return phoneNum;
		}

		/**
		 * 设置电话号码
		 * 
		 * @param phoneNum
		 *            要设置的号码
		 */
		public void setContactPhoneNum(String phoneNum) {
			this.phoneNum = phoneNum;
		}

		/**
		 * 获取X坐标
		 * 
		 * @return
		 */
		public String getCoordX() {
			return coordX;
		}

		/**
		 * 设置X坐标
		 * 
		 * @param coordX
		 *            要设置的X坐标
		 */
		public void setCoordX(String coordX) {
			this.coordX = coordX;
		}

		/**
		 * 获取Y坐标
		 * 
		 * @return
		 */
		public String getCoordY() {
			return coordY;
		}

		/**
		 * 设置Y坐标
		 * 
		 * @param coordY
		 *            要设置的Y坐标
		 */
		public void setCoordY(String coordY) {
			this.coordY = coordY;
		}
	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static ContactsTool getInstance() {
		if (sInstance == null) {
			String clsName;
			// Build.VERSION.SDK is a string, so it is parsed here. Neither implementation is
			// referenced directly, so only the chosen class is loaded.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR)
				clsName = "com.autonavi.xmgd.contact.ContactsTool3_4";
			else
				clsName = "com.autonavi.xmgd.contact.ContactsTool5";
			try {
				Class<? extends ContactsTool> cls = Class.forName(clsName)
						.asSubclass(ContactsTool.class);
				sInstance = cls.newInstance();
			} catch (Exception e) {
				// Any reflection failure becomes an unchecked exception. sInstance stays null, so
				// the next call tries again.
				throw new IllegalStateException(e);
			}
		}

		return sInstance;
	}
}
