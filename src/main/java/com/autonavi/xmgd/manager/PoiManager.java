/*
 * Central access point for point-of-interest data. It forwards search, distance and
 * administrative-area queries to the navigation engine held in naviBL. It also keeps three local
 * stores (favorite addresses, history and safe marks) in step with that engine and with launcher
 * shortcuts. One instance is built by create and torn down by reset: the constructor installs the
 * engine search callback and subscribes to DataEventSource, and destroy undoes both and closes the
 * stores. Each successful write posts a change task with a signed delta to the main thread:
 * positive for additions, negative for removals, 0 for edits.
 */
package com.autonavi.xmgd.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.NaviBLImpl;
import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiCatCode;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.enumconst.GAdareaDataFlag;
import com.autonavi.xm.navigation.engine.enumconst.GAdareaType;
import com.autonavi.xm.navigation.engine.enumconst.GCoordTelType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.navigator.ShortCutTransfer;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PoiManager implements com.autonavi.xmgd.event.EventListener {
	/**
	 * Cached copy of the last value passed to setCurrentAdcode; it starts at 0 and is never read
	 * back from the engine.
	 */
	private int currentAdcode;

	private INaviBL naviBL;

	private com.autonavi.xmgd.data.PoiStore poiStore;

	private com.autonavi.xmgd.data.HistoryStore historyStore;

	private com.autonavi.xmgd.data.SafeStore safeStore;

	/**
	 * Search callback registrations; each entry pairs a callback with a stream type, and addEntry
	 * keeps a (callback, type) pair from appearing twice.
	 */
	private ArrayList<ListenerEntry> entries = new ArrayList<ListenerEntry>();

	private static PoiManager instance;

	/**
	 * Installed on the engine in the constructor and detached in destroy, so engine search results
	 * reach this instance only while it is the live singleton.
	 */
	private NaviBLImpl.GPoiCallback searchCallback = new PoiCallbackImpl(
			PoiManager.this);

	com.autonavi.xmgd.event.EventMessage observers = new com.autonavi.xmgd.event.EventMessage();

	/**
	 * Returns -1 when either coordinate is null; otherwise the engine writes the distance into a
	 * one-slot out array, and that value is returned unchanged.
	 */
	int calcDistance(GCoord currentCoord, GCoord dstCoord) {
		int distance = -1;
		if (null == currentCoord || null == dstCoord)
			return distance;

		int[] distanceOut = new int[1];
		naviBL.GDBL_CalcDistance(currentCoord, dstCoord, distanceOut);
		distance = distanceOut[0];
		return distance;
	}

	/**
	 * Private so that create is the only way in; building a second instance would register the
	 * engine search callback and an event listener a second time.
	 */
	private PoiManager(INaviBL naviBL, Context context) {
		super();
		this.naviBL = naviBL;
		this.naviBL.GDBL_SetSearchCallback(searchCallback);

		this.poiStore = new com.autonavi.xmgd.data.PoiStore(context);
		this.historyStore = new com.autonavi.xmgd.data.HistoryStore(context);
		this.safeStore = new com.autonavi.xmgd.data.SafeStore(context);

		com.autonavi.xmgd.event.DataEventSource.getInstance().addListener(this);
	}

	private GStatus startSearchPoi(GSearchCondition condition,
			GLanguage language, int pageSize) {
		return naviBL.GDBL_StartSearchPOI(condition, language, pageSize);
	}

	public static PoiManager getInstance() {
		return instance;
	}

	/**
	 * Arguments are used only on the first call; later calls ignore naviBL and context and return
	 * the existing instance until reset clears it.
	 */
	public static PoiManager create(INaviBL naviBL, Context context) {
		if (instance == null) {

			instance = new PoiManager(naviBL, context);
		}
		return instance;
	}

	/**
	 * 取得launcher的authority，用于存取launcher的database
	 * <p>string static variable = "content://<authority>/favorites?notify=true"
	 */
	private String findProviderAuthority(Context context, String permission) {
		String result = null;
		if (permission == null) {
			return result;
		}
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packageInfos != null) {
			for (PackageInfo packageInfo : packageInfos) {
				if (packageInfo.providers != null) {
					for (ProviderInfo provider : packageInfo.providers) {
						if (permission.equals(provider.readPermission)) {
							return provider.authority;
						}
						if (permission.equals(provider.writePermission)) {
							return provider.authority;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns null for a null keyword. Any language other than English, including a null language,
	 * sends the keyword through Tool.convertToSBC before it reaches the engine.
	 */
	private String convertKeyword(String keyword, GLanguage language) {
		String convertedKeyword = null;
		if (keyword == null) {
			return null;
		}
		if (language == null
				|| language != GLanguage.GLANGUAGE_ENGLISH) {
			convertedKeyword = Tool.convertToSBC(keyword);
		} else {
			convertedKeyword = keyword;
		}
		return convertedKeyword;
	}

	/**
	 * Maps type 0 to whoLastSet 1 and any other type to 2. It then replaces the launcher shortcut
	 * only if one is already installed, so no shortcut is created when none exists. Any exception
	 * is swallowed, so the caller goes on to store the address.
	 */
	private void updateShortcut(int type, String uuid,
			com.autonavi.xmgd.poi.FavoriteAddress fav) {
		// 如修改/更新当前常用/历史的地址，要同步完成Shortcut的修改
		int whoLastSet;
		if (type == 0) {
			whoLastSet = 1;
		} else {
			whoLastSet = 2;
		}

		try {
			// Set before the shortcut calls, and it stays set even when no shortcut is installed.
			NaviApplication.whoLastSet = whoLastSet;
			// 先检测是有没有生成
			if (isShortcutInstalled(type)) {
				removeShortcut(type);
				
				// remove 不一定成功,如果取不到家和公司的uuid,可能会返回无数据,remove失败,又会创建一个相同的shortcut
				if(!isShortcutInstalled(type)) {
					// The type is passed as homeOrOffice, so 0 installs the home title and 1 the
					// office title.
					createShortcut(fav, type);
				}
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Compares only the leading digits, because the code is cut down to a multiple of 10000. For
	 * example, 110105 becomes 110000, which is in the list, so the result is true; 130105 becomes
	 * 130000 and gives false.
	 */
	public static boolean isMunicipality(int adcode) {
		switch ((adcode / 10000) * 10000) {
		case 110000:
		case 120000:
		case 310000:
		case 500000:
		case 810000:
		case 820000:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Works when no instance exists: destroy is skipped and instance stays null, so getInstance
	 * returns null until create runs again.
	 */
	public static void reset() {
		if (instance != null) {
			instance.destroy();
		}
		instance = null;
	}

	/**
	 * Undoes the constructor: detaches the engine search callback, closes the three stores and
	 * unregisters from DataEventSource.
	 */
	private void destroy() {
		this.naviBL.GDBL_SetSearchCallback(null);
		this.poiStore.close();
		this.historyStore.close();
		this.safeStore.close();
		com.autonavi.xmgd.event.DataEventSource.getInstance().removeListener(this);
	}

	/**
	 * Fixed at simplified Chinese, so getAreaName always takes its Chinese branch.
	 */
	private GLanguage getLanguage() {
		return GLanguage.GLANGUAGE_SIMPLE_CHINESE;
	}

	/**
	 * Collects the callbacks registered under the given type, in registration order; the list is
	 * empty when none match.
	 */
	ArrayList<SearchCallback> getItemsByType(int type) {
		ArrayList<SearchCallback> items = new ArrayList<SearchCallback>();
		Iterator<ListenerEntry> iterator = this.entries.iterator();
		while (iterator.hasNext()) {
			ListenerEntry entry = iterator.next();
			if (entry.type == type)
				items.add(entry.callback);
		}
		return items;
	}

	/**
	 * A new main-looper Handler is made on each call, so the task runs on the main thread; delta
	 * is the signed count change passed in by the caller.
	 */
	private void postPoiChanged(int delta) {
		new Handler(Looper.getMainLooper())
				.post(new PoiChangedTask(this, delta));
	}

	private void postHistoryChanged(int delta) {
		new Handler(Looper.getMainLooper())
				.post(new HistoryChangedTask(this, delta));
	}

	private void postSafeChanged(int delta) {
		new Handler(Looper.getMainLooper()).post(new SafeChangedTask(this,
				delta));
	}

	/**
	 * 根据安全放标记信息查找，用于修改或删除安全放标记
	 * 
	 * @param safeInfo
	 *            安全放标记信息
	 * @return 返回安全放标记在列表中的顺序，未找到时返回0
	 * */
	public int findSafeIndex(com.autonavi.xmgd.data.SafeInfo safeInfo) {
		// Fetches the engine's full safe list (all categories) and returns the engine nIndex of
		// the first entry for which isSame matches safeInfo.userSafeInfo. Returns 0 when the list
		// is null or no entry matches.
		int index = 0;
		int count = 0;

		GUserSafeInfoList[] safeList = new GUserSafeInfoList[1];
		naviBL.GDBL_GetUserSafeInfoList(
				GSafeCategory.GSAFE_CATEGORY_ALL, safeList);
		if (safeList[0] == null) {
			return index;
		}

		for (count = 0; count < safeList[0].nNumberOfItem; count++) {
			if (safeList[0].pSafeInfo[count].isSame(safeInfo.userSafeInfo)) {// 进行比较
				index = safeList[0].pSafeInfo[count].nIndex;
				break;
			}
		}
		return index;
	}

	/**
	 * 添加安全信息
	 * 
	 * @param src
	 *            安全信息
	 * @param dataName
	 *            更新的用户名称
	 * @return -1： 失败（超过最大值） 1：成功
	 * */
	public int addSafe(com.autonavi.xmgd.data.SafeInfo src, String dataName) {
		// Returns 0 for a null source or a null userSafeInfo, -1 when the count for dataName has
		// reached the limit, and otherwise the store's insert result. The angle is set to 360
		// before the insert. Only an insert result of 1 mirrors the mark into the engine and posts
		// +1.
		int ret = 0;
		if (src == null || src.userSafeInfo == null) {
			return ret;
		}

		// 改变安全放的角度
		src.userSafeInfo.nAngle = 360;

		int safeCount = countSafe(dataName);
		if (safeCount >= 100000000) {// 达到上限时不可再添加新的安全放标记
			return -1;
		}
		ret = this.safeStore.insert(src, dataName);
		if (ret == 1) {
			naviBL.GDBL_AddUserSafeInfo(src.userSafeInfo);
			postSafeChanged(1);
		}
		return ret;
	}

	/**
	 * 添加历史地址
	 * 
	 * @param src
	 *            要添加的内容
	 * @param dataName
	 *            用户名称
	 * @return
	 */
	public int addHistory(com.autonavi.xmgd.poi.PlaceItem src, String dataName) {
		// Only an insert result of 1 posts +1; any other result is returned without a
		// notification.
		int addResult = this.historyStore.insert(src, dataName); 
		if (addResult == 1) {
			postHistoryChanged(1);
		}
		return addResult;
	}

	/**
	 * 根据中文省市名称，解析对应的adcode
	 * 
	 * @param provinceCityName
	 *            区域名，例如：北京市
	 * @return
	 */
	public int resolveAdcode(String provinceCityName) {
		int index;
		int ret = -1;

		GAdareaList adareaList[] = new GAdareaList[1];
		if (null == naviBL || provinceCityName == null) {
			return ret;
		}
		provinceCityName = provinceCityName.trim();
		if (provinceCityName.length() <= 0) {
			return ret;
		}

		GStatus status = naviBL.GDBL_GetAdareaList(
				GAdareaDataFlag.ADAREA_DATA_WHOLE, 0, adareaList,
				GRegionCode.eREGION_CODE_CHN);
		if (status != GStatus.GD_ERR_OK) { // 获取省级信息
			return ret;
		}

		int provinceCode = -1;
		String outerProvinceName = null;
		// 先根据省的名称找到adcode
		for (index = 0; index < adareaList[0].lNumberOfAdarea; index++) {
			GAdarea adArea = adareaList[0].pAdarea[index];
			String provinceName = adArea.szAdminName;
			// Assigned before the length check, so after the loop it holds the matched province
			// name, or the last name visited when no province matched.
			outerProvinceName = provinceName;
			if (provinceName == null || provinceName.length() < 2) {
				continue;
			}
			String provinceKeyword = provinceName.substring(0, 2);
			if (provinceCityName.contains(provinceKeyword)) {
				provinceCode = adArea.lAdminCode;
				break;
			}
		}

		// An unmatched province leaves -1 here, and this check returns it; any other code below
		// 10000 also stops the search at this level.
		if (provinceCode < 10000)
			return provinceCode; // 省和直辖市直接返回

		GAdarea[] cityAreas = getAdareas(provinceCode, true);
		if (null == cityAreas) {
			return ret;
		}
		
		// Builds an alternation of three parts: the full province name, the name with its first 省
		// or 市 removed, and its first two characters. replaceFirst removes the first of these
		// found in the input.
		String trimType = "(" + outerProvinceName + ")|(" + outerProvinceName.replaceFirst("[省市]", "") +")|(" + outerProvinceName.substring(0, 2) + ")";
		/**若包含省级信息，则先去除*/
		provinceCityName = provinceCityName.replaceFirst(trimType, "");
		
		/**去除全角逗号*/
		provinceCityName = provinceCityName.replaceAll("[,，]", "").trim();// 去除全角中文逗号
		// From here the province code is the fallback, so an input that names only the province,
		// and is empty after stripping, returns it.
		ret = provinceCode;

		if((provinceCityName == null) || (provinceCityName.length() <= 0)) {
			return ret;
		}

		// 用去除省、直辖市之后的字符串尝试解析
		if (cityAreas != null) {
			for (GAdarea c : cityAreas) {
				String cName = c.szAdminName;
				if (cName == null || cName.length() < 2)
					continue;
				// Matches both ways so a short form works: the input may contain the full city
				// name, or the city name may contain the whole leftover input. The first city in
				// engine order wins.
				if (provinceCityName.contains(cName) 
				|| cName.contains(provinceCityName) // 支持简名。
				) {
					ret = c.lAdminCode;
					break;
				}
			}
		}
		
		// Leftover text that matched no city gives -1 rather than the province code, provided the
		// province has cities to compare against.
		if (ret == provinceCode && provinceCityName.length() != 0 && cityAreas.length != 0)
			ret = -1;
		
		return ret;
	}

	/**
	 * 根据语言环境位置，解析adcode
	 * 
	 * @param adareaName
	 *            行政区名称
	 * @param locale
	 *            地图语言，简体中文、繁体中文|香港，其余视为英文
	 * @return
	 */
	public int resolveAdcodeByLocale(String adareaName, Locale locale) {
		// Locale.equals compares every field, so only zh_CN, zh_TW and zh_HK take the Chinese
		// matcher; plain "zh" and every other locale go to resolveAdcodeLower.
		if (locale.equals(Locale.SIMPLIFIED_CHINESE)
				|| locale.equals(Locale.TRADITIONAL_CHINESE)
				|| locale.toString().equals("zh_HK")) {
			return resolveAdcode(adareaName);
		} else {
			return resolveAdcodeLower(adareaName);
		}
	}

	/**
	 * 将一组地址插入到存放常用地址的数据库中
	 * 
	 * @param itemList
	 *            要插入的地址的列表
	 * @dataName 数据用户名称
	 * 
	 * @return 插入地址的个数
	 */
	public synchronized int addPois(
			ArrayList<com.autonavi.xmgd.poi.FavoriteAddress> itemList,
			String dataName) {
		// Routes each item by its type field. Type 3 goes through addPoiToSafe (secondary entry
		// plus shortcut refresh) and type 2 through addPoiWithNotify (primary entry plus shortcut
		// refresh). Any other value goes to a plain store insert, counted only when it returns 1.
		// A null or empty list returns 0 without posting.
		int count = 0;

		if (itemList == null || itemList.size() == 0) {
			return count;
		}

		int nSize = itemList.size();
		for (int i = 0; i < nSize; i++) {
			if (itemList.get(i).type == 3) {
				if (addPoiToSafe(itemList.get(i), dataName)) {
					count++;
				}
			} else {
				if (itemList.get(i).type == 2) { // 将常用地址保存并且更新桌面快捷方式
					if (addPoiWithNotify(itemList.get(i), dataName)) {
						count++;
					}
				} else {
					if (this.poiStore.insert(itemList.get(i), dataName) == 1) {
						count++;
					}
				}
			}
		}

		// Posted once for the whole batch with the number of items that succeeded, even when that
		// number is 0.
		postPoiChanged(count);

		return count;
	}

	/**
	 * 对一组POI进行排序
	 * 
	 * @param list
	 *            poi信息列表
	 * @return 0
	 * */
	public int sortPois(GPoi[] list) {
		// A null array or one with fewer than two elements is left as it is; the result is always
		// 0.
		if (list != null && list.length > 1) {
			Arrays.sort(list, new PoiSortComparator(this));
		}

		return 0;
	}

	/**
	 * 以车辆当前位置为中心进行排序，取不到车辆信息时不排序
	 **/
	public int sortByDistance(com.autonavi.xmgd.poi.PoiInfo[] list) {
		// Sorts in place around the car's current coordinate from NaviLogic. A null or
		// single-element array, or missing car info, leaves the order unchanged; the result is
		// always 0.
		if (null == list || list.length <= 1) {
			return 0;
		}

		GCarInfo mCarInfo = NaviLogic.shareInstance().getCarInfo();
		if (mCarInfo == null)
			return 0;
		
		GCoord centerCoord = mCarInfo.Coord;
		Arrays.sort(list, new PoiDistanceComparator(this, centerCoord));
		return 0;
	}

	public GStatus getCountryAreaCode(int level, int mapLaguage,
			GRegionCode[] gRegionCodeAllOut) {
		return naviBL.GDBL_GetCountryAreaCode(level, mapLaguage,
				gRegionCodeAllOut);
	}

	/**
	 * 添加为常用地址
	 * 
	 * @param address
	 * @param dataName
	 * @return
	 */
	public boolean addPoiWithNotify(
			com.autonavi.xmgd.poi.FavoriteAddress address, String dataName) {
		// A null dataName is stored under "", matching getHomePoi, which makes the same
		// substitution.
		if (dataName == null) {
			dataName = "";
		}

		// 更新桌面快捷方式
		updateShortcut(0, dataName, address);

		// The shortcut refresh above runs before this write, so it happens even when addPrimary
		// fails; this method posts no change task.
		return this.poiStore.addPrimary(address, dataName);
	}

	/**
	 * 在指定的范围内按照关键字进行查找，形成查找任务
	 * 
	 * @param centerPoint
	 *            中心点坐标
	 * @param searchKeyBound
	 *            查找范围
	 * @param catCode
	 *            分类代码
	 * @param attrCodes
	 *            分类属性数组
	 * @param keyWord
	 *            关键字
	 * @param lang
	 *            当前语言编码
	 * @param nResultCnt
	 *            返回结果的数目
	 * 
	 * @return 状态编码
	 */
	public GStatus searchAround(GCoord centerPoint, int searchKeyBound,
			int catCode, int[] attrCodes, String keyWord, GLanguage lang,
			int nResultCnt) {
		// The keyword goes to the engine as given, without the convertKeyword step used by the
		// name, address and cross searches. searchKeyBound becomes the around range, catCode fills
		// the first slot of vnCatCodeCnt, and attrCodes replaces vnCatCode.
		GSearchCondition searchCondition = new GSearchCondition();
		searchCondition.eSearchType = GSearchType.GSEARCH_TYPE_AROUND;
		searchCondition.Coord = centerPoint;
		searchCondition.stCatCode = new GPoiCatCode();
		searchCondition.stCatCode.vnCatCodeCnt[0] = catCode;
		searchCondition.stCatCode.vnCatCode = attrCodes;
		searchCondition.lAroundRange = searchKeyBound;
		searchCondition.szKeyword = keyWord;

		return startSearchPoi(searchCondition, lang, nResultCnt);
	}

	public GStatus searchRoutePoi(GCoord centerPoint, int groupCode,
			int[] subCodes, int searchKeyBound, String keyWord,
			GLanguage lang, int nResultCnt) {
		// Same layout as searchAround but with the route search type; groupCode takes the count
		// slot and subCodes the code array.
		GSearchCondition searchCondition = new GSearchCondition();
		searchCondition.eSearchType = GSearchType.GSEARCH_TYPE_ROUTEPOI;
		searchCondition.Coord = centerPoint;
		searchCondition.stCatCode = new GPoiCatCode();
		searchCondition.stCatCode.vnCatCodeCnt[0] = groupCode;
		searchCondition.stCatCode.vnCatCode = subCodes;
		searchCondition.lAroundRange = searchKeyBound;
		searchCondition.szKeyword = keyWord;

		return startSearchPoi(searchCondition, lang, nResultCnt);
	}

	/**
	 * 在默认的范围（10000）内按照关键字进行查找，形成查找任务
	 * 
	 * @param centerPoint
	 *            中心点坐标
	 * @param catCode
	 *            分类代码
	 * @param attrCodes
	 *            分类属性数组
	 * @param keyWord
	 *            关键字
	 * @param lang
	 *            当前语言编码
	 * @param nResultCnt
	 *            返回结果的数目
	 * 
	 * @return 状态编码
	 */
	public GStatus searchAroundDefault(GCoord centerPoint, int catCode,
			int[] attrCodes, String keyWord, GLanguage lang, int nResultCnt) {
		// Passes 10000 as the range and forwards every other argument unchanged.
		GStatus retStatus = searchAround(centerPoint, 10000,
				catCode, attrCodes, keyWord, lang, nResultCnt);
		return retStatus;
	}

	/**
	 * 以关键字input进行查找，形成查找任务
	 * 
	 * @param keyWord
	 *            关键字
	 * @param Lang
	 *            语言编码
	 * @param nResultCnt
	 *            返回结果的数目
	 * 
	 * @return 状态编码
	 */

	public GStatus searchName(String keyWord, GLanguage lang, int nResultCnt) {
		// The keyword passes through convertKeyword with the same language that is handed to the
		// engine.
		GSearchCondition searchCondition = new GSearchCondition();
		searchCondition.eSearchType = GSearchType.GSEARCH_TYPE_NAME;
		searchCondition.szKeyword = this.convertKeyword(keyWord, lang);
		return startSearchPoi(searchCondition, lang, nResultCnt);
	}

	/**
	 * 获得指定坐标所在地区的区号
	 * 
	 * @param lat
	 * @param lon
	 * @return 长途区号
	 */
	public String getAreaTelCode(int lat, int lon) {
		// Finds the area containing the point, then prefixes the engine's numeric tel value: "00"
		// for the three listed leading codes and "0" otherwise, so a tel value of 21 gives "021"
		// in the default case. Returns "" when the lookup fails or yields nothing.
		String code = "";
		int areaId = getAdcodeAt(lat, lon);
		GAdareaInfoEx[] gdAdAreainfo = new GAdareaInfoEx[1];
		GStatus status = naviBL.GDBL_GetAdareaInfoEx(areaId, gdAdAreainfo);

		if (status != GStatus.GD_ERR_OK || gdAdAreainfo[0] == null) {
			return code;
		}

		// The code is reduced to its leading digits as in isMunicipality, so 810105 becomes
		// 810000.
		switch ((areaId / 10000) * 10000) {
		case 710000:
		case 810000:
		case 820000:
			code = "00" + String.valueOf(gdAdAreainfo[0].nTel);
			break;
		default:
			code = "0" + String.valueOf(gdAdAreainfo[0].nTel);
			break;
		}

		return code;
	}

	/**
	 * 根据坐标返回所在行政区中没有地图数据的行政区基本信息列表
	 * 
	 * @param coord
	 *            坐标
	 * @return 行政区列表
	 */
	public List<com.autonavi.xmgd.admin.AdminDistrict> getAdminRegions(GCoord coord) {
		// Asks the engine for up to 20 codes for the coordinate. Null slots and codes of 0 or
		// below are skipped. Only areas for which hasAdareaData is false are returned, each one
		// unchecked and named by getCityName.
		GCoordTel coordTel = new GCoordTel(
				GCoordTelType.COORDTEL_TYPE_COORD.ordinal(),
				GAdareaType.ADAREA_TYPE_CITY.nativeValue, coord, 0);

		GAdminCode[] adminCodeList = new GAdminCode[20];
		naviBL.GDBL_GetAdminCode(coordTel, 20, adminCodeList);

		List<com.autonavi.xmgd.admin.AdminDistrict> retList = new ArrayList<com.autonavi.xmgd.admin.AdminDistrict>();
		int nIndex = 0;
		int nCount = adminCodeList.length;
		for (nIndex = 0; nIndex < nCount; nIndex++) {
			if (null == adminCodeList[nIndex]) {
				continue;
			}
			
			if (adminCodeList[nIndex].nAdCode > 0) {
				int adcode = adminCodeList[nIndex].nAdCode;
				if (!hasAdareaData(adcode)) {
					com.autonavi.xmgd.admin.AdminDistrict adminRegion = new com.autonavi.xmgd.admin.AdminDistrict();
					adminRegion.euRegionCode = adminCodeList[nIndex].euRegionCode;
					adminRegion.nAdCode = adcode;
					adminRegion.checked = false;
					adminRegion.name = this.getCityName(adcode);
					retList.add(adminRegion);
				}
			}
		}
		
		return retList;
	}

	public void createShortcut(
			com.autonavi.xmgd.poi.FavoriteAddress address, int homeOrOffice) {
		// A null address does nothing.
		if (address == null) {
			return;
		}

		Context context = Tool.getTool().getApplicationContext();
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Only 0 and 1 set a title; any other value broadcasts a shortcut without a name extra.
		if (homeOrOffice == 0) {
			shortcutIntent.putExtra(
					"android.intent.extra.shortcut.NAME",
					context.getResources().getString(R.string.shortcut_go_home));
		} else if (homeOrOffice == 1) {
			shortcutIntent.putExtra(
					"android.intent.extra.shortcut.NAME",
					context.getResources().getString(R.string.shortcut_go_office));
		}

		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.putExtra(
				"android.intent.extra.shortcut.ICON_RESOURCE",
				Intent.ShortcutIconResource.fromContext(context,
						R.drawable.ic_shortcut_home_office));
		Intent launchIntent = new Intent(context, ShortCutTransfer.class);
		launchIntent.setAction("android.intent.action.MAIN");
		// Coordinates are stored as integers scaled by one million, so x 116397000 becomes
		// 116.397. The data reads "NAVI:x,y,name," with a trailing comma, and removeShortcut
		// builds the same string from the stored item.
		launchIntent.setData(Uri.parse("NAVI:"
				+ (((double) address.Coord.x / 1000000)) + ","
				+ (((double) address.Coord.y / 1000000)) + ","
				+ address.szName + ","));
		shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
		context.sendBroadcast(shortcutIntent);
	}

	/**
	 * Removes only the first entry whose callback is the same object, whatever its type; the same
	 * callback registered under other types stays.
	 */
	public boolean removeEntry(SearchCallback callback) {
		Iterator<ListenerEntry> iterator = this.entries.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().callback == callback) {
				iterator.remove();
				return true;
			}
		}

		return false;
	}

	/**
	 * Rejects, with false, only an exact repeat of both callback object and type; the same
	 * callback may be registered under several types.
	 */
	public boolean addEntry(SearchCallback callback, int streamNumber) {
		Iterator<ListenerEntry> iterator = this.entries.iterator();
		while (iterator.hasNext()) {
			ListenerEntry existing = iterator.next();
			if (existing.callback == callback && existing.type == streamNumber) {
				return false;
			}
		}

		ListenerEntry entry = new ListenerEntry(this);
		entry.type = streamNumber;
		entry.callback = callback;
		this.entries.add(entry);
		return true;
	}

	/**
	 * 修改常用地址
	 * 
	 * @param oldAddress
	 *            原地址
	 * @param newAddress
	 *            新地址
	 * @return
	 */
	public boolean modifyPoi(com.autonavi.xmgd.poi.FavoriteAddress oldAddress,
			com.autonavi.xmgd.poi.FavoriteAddress newAddress, String dataName) {
		// Success posts 0 because the number of items is unchanged.
		boolean modifyResult = poiStore.update(oldAddress, newAddress, dataName);
		if (modifyResult) {
			postPoiChanged(0);
		}

		return modifyResult;
	}

	public boolean savePoi(com.autonavi.xmgd.poi.FavoriteAddress poi,
			String dataName) {
		// Returns false for null without touching the store; no change task is posted on success.
		boolean saved = false;
		if (poi == null) {
			return saved;
		}

		saved = this.poiStore.save(poi, dataName);
		return saved;
	}

	/**
	 * 修改安全放标记，并同步到导航内核
	 * 
	 * @param oldSafe
	 *            原安全放标记
	 * @param newSafe
	 *            新安全放标记
	 * @return
	 */
	public boolean modifySafe(com.autonavi.xmgd.data.SafeInfo oldSafe,
			com.autonavi.xmgd.data.SafeInfo newSafe, String dataName) {
		boolean modifyResult = true;
		// The store is written first, and the engine is updated only when that succeeds. The old
		// index must be looked up before the delete, since findSafeIndex searches the engine list
		// that the delete changes.
		if (safeStore.update(oldSafe, newSafe, dataName)) {
			int oldIndex = findSafeIndex(oldSafe);
			naviBL.GDBL_DelUserSafeInfo(oldIndex, 1);
			naviBL.GDBL_AddUserSafeInfo(newSafe.userSafeInfo);
			postSafeChanged(0);
		} else {
			modifyResult = false;
		}

		return modifyResult;
	}

	/**
	 * 判断是否有相同位置（经纬度）的常用地址。
	 * 
	 * @param poi
	 *            要查询的位置
	 * @param dataName
	 *            用户名称
	 * @return
	 */
	public boolean hasSameLocationPoi(com.autonavi.xmgd.poi.PoiInfo poi,
			String dataName) {
		// Compares only against the primary entry for dataName, by exact x and y. Returns false
		// when poi or that entry is missing; a null dataName becomes "".
		if (poi == null) {
			return false;
		}

		if (dataName == null) {
			dataName = "";
		}

		com.autonavi.xmgd.poi.FavoriteAddress existPoi = poiStore
				.findPrimary(dataName);
		if (existPoi == null) {
			return false;
		}

		if (poi.Coord.x != existPoi.Coord.x
				|| poi.Coord.y != existPoi.Coord.y) {
			return false;
		}

		return true;
	}

	public boolean removePoiByName(String name, boolean expected) {
		// r is the number of rows removed, and the posted delta is its negation; for example, 2
		// removed posts -2.
		int r = poiStore.remove(name, expected);

		if (r > 0) {
			postPoiChanged(-r);
			return true;
		}

		return false;
	}

	/**
	 * 获得指定区域的下级行政区列表
	 * 
	 * @param adcode
	 *            指定区域
	 * @return 下级行政区数组
	 */
	public GAdarea[] getAdareas(int adcode, boolean getAll) {
		// getAll chooses the whole-data flag; otherwise the flag for existing areas is used. The
		// result is null when the engine reports an error. Passing 0 asks for the top level, as
		// resolveAdcode does.
		GAdarea[] retAdareas = null;
		GStatus status = GStatus.GD_ERR_OK;
		GAdareaList[] pAdareaList = new GAdareaList[1];
		if (getAll) {
			status = naviBL.GDBL_GetAdareaList(
					GAdareaDataFlag.ADAREA_DATA_WHOLE, adcode, pAdareaList,
					GRegionCode.eREGION_CODE_CHN);
		} else {
			status = naviBL.GDBL_GetAdareaList(
					GAdareaDataFlag.ADAREA_DATA_EXIST, adcode, pAdareaList,
					GRegionCode.eREGION_CODE_CHN);
		}
		if (status == GStatus.GD_ERR_OK) {
			retAdareas = pAdareaList[0].pAdarea;
		}
		return retAdareas;
	}

	public int insertPoi(com.autonavi.xmgd.poi.FavoriteAddress poi,
			String dataName) {
		int insertResult;

		// Returns -1 when the count has reached the limit; otherwise the store result, with +1
		// posted only for a result of 1.
		int poiCount = countPois(dataName);
		if (poiCount >= 200000000) {
			insertResult = -1;
		} else {
			insertResult = poiStore.insert(poi, dataName);
			if (insertResult == 1) {
				postPoiChanged(1);
			}
		}

		return insertResult;
	}

	public int checkSafe(com.autonavi.xmgd.data.SafeInfo src, String dataName) {
		// Only checks and never writes: -2 for null, -1 at the limit, 2 when the store already
		// contains src, 1 when it could be added. The checks run in that order, so a full store
		// reports -1 even for a duplicate.
		if (src == null) {
			return -2;
		}

		int safeCount = countSafe(dataName);
		if (safeCount >= 100000000) {
			return -1;
		}

		if (this.safeStore.contains(src, dataName)) {
			return 2;
		}
		return 1;
	}

	/**
	 * Same steps as resolveAdcode on lower-cased input. Provinces match by their first five
	 * characters, and the stripped pattern uses the province name and its five-character prefix.
	 */
	public int resolveAdcodeLower(String provinceCityName) {
		int index;
		int ret = -1;

		GAdareaList[] adareaList = new GAdareaList[1];
		if (provinceCityName == null) {
			return ret;
		}
		String provinceCityLowerName = provinceCityName.trim().toLowerCase();
		if (provinceCityLowerName.length() <= 0) {
			return ret;
		}

		GStatus status = naviBL.GDBL_GetAdareaList(
				GAdareaDataFlag.ADAREA_DATA_WHOLE, 0, adareaList,
				GRegionCode.eREGION_CODE_CHN);
		if (status != GStatus.GD_ERR_OK) { // 获取省级信息
			return ret;
		}

		int provinceCode = -1;
		// After the loop this holds the matched name, or the last one visited when none matched;
		// the pattern below still uses it.
		String provinceName = null;
		// 先根据省的名称找到adcode
		for (index = 0; index < adareaList[0].lNumberOfAdarea; index++) {
			GAdarea adArea = adareaList[0].pAdarea[index];
			provinceName = adArea.szAdminName.toLowerCase();
			// Names shorter than five characters can never match, since the prefix needs five.
			if ((provinceName.length() < 5 )) {
				continue;
			}
			String provinceKeyword = provinceName.substring(0, 5);
			if (provinceCityLowerName.contains(provinceKeyword)) {
				provinceCode = adArea.lAdminCode;
				break;
			}
		}

		if (provinceCode < 10000) { // 省和直辖市直接返回
			return provinceCode;
		}

		GAdarea[] cityAreas = getAdareas(provinceCode, true);
		if (null == cityAreas) {
			return ret;
		}

		provinceCityLowerName = provinceCityLowerName.replaceFirst("(" + provinceName + ")|(" + provinceName.substring(0, 5) + ")", "");// 去除省、直辖市的名字
		provinceCityLowerName = provinceCityLowerName.replaceAll("[,，]", "").trim();// 去除全角中文逗号
		ret = provinceCode;

		if((provinceCityLowerName == null) || (provinceCityLowerName.length() <= 0)) {
			return ret;
		}

		// 用去除省、直辖市之后的字符串尝试解析
		if (cityAreas != null) {
			for (GAdarea c : cityAreas) {
				String cName = c.szAdminName.toLowerCase();
				if (cName == null || cName.length() < 2)
					continue;

				if (provinceCityLowerName.contains(cName) 
				|| cName.contains(provinceCityLowerName) // 支持简名。
				) {
					ret = c.lAdminCode;
					break;
				}
			}
		}
		
		// As in resolveAdcode, leftover text that matches no city gives -1.
		if (ret == provinceCode && provinceCityLowerName.length() != 0 && cityAreas.length != 0)
			ret = -1;

		return ret;
	}

	/***
	 * 批量添加历史地址
	 */

	public synchronized int addHistoryList(
			ArrayList<com.autonavi.xmgd.poi.PlaceItem> itemList, String dataName) {
		// Only a result of 1 posts a change, and then with +1 whatever the list size.
		int result = historyStore.insertAll(itemList, dataName);
		if (result == 1) {
			postHistoryChanged(1);
		}

		return result;
	}

	public GAdareaInfoEx getAdareaInfo(int adcode) {
		// Returns whatever the engine put in the slot, or null when it left the slot empty, since
		// the status is not checked.
		GAdareaInfoEx[] adareaInfo = new GAdareaInfoEx[1];
		naviBL.GDBL_GetAdareaInfoEx(adcode, adareaInfo);

		return adareaInfo[0];
	}

	/**
	 * 以关键字keyword进行地址类型的搜索，形成搜索任务
	 * 
	 * @param keyWord
	 *            关键字
	 * @param lang
	 *            语言编码
	 * @param nResultCnt
	 *            返回结果的数目
	 * 
	 * @return 状态编码
	 */
	public GStatus searchAddress(String keyWord, GLanguage lang, int nResultCnt) {
		// Uses the address search type, with the same keyword conversion as searchName.
		GSearchCondition searchCondition = new GSearchCondition();
		searchCondition.eSearchType = GSearchType.GSEARCH_TYPE_ADDRESS;
		searchCondition.szKeyword = convertKeyword(keyWord, lang);
		return startSearchPoi(searchCondition, lang, nResultCnt);
	}

	/**
	 * 获得指定区域ID的名称
	 * 
	 * @param areaId
	 *            区域ID
	 * @param displayFlag
	 *            0：省+市+区，1：省+市，2：市+区
	 * @return 区域名称，取不到信息时返回空字符串
	 * */
	public String getAreaName(int areaId, int displayFlag) {
		// Returns "" when the engine gives no info. With province P, city C and town T, the
		// Chinese branch joins the names without separators: flag 0 gives "PCT" and 2 gives "CT".
		// The other branch reverses the order with commas, e.g. "T,C,P", and drops an empty town
		// or city. Any flag other than 0, 1 or 2 gives "".
		String areaName = "";
		GAdareaInfoEx[] gdAdareaInfo = new GAdareaInfoEx[1];
		naviBL.GDBL_GetAdareaInfoEx(areaId, gdAdareaInfo);

		if (null == gdAdareaInfo[0]) {
			return areaName;
		}

		// getLanguage is fixed, so the first branch below is the one taken.
		GLanguage gLanguage = getLanguage();

		
        if (gLanguage == GLanguage.GLANGUAGE_SIMPLE_CHINESE || gLanguage == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        {
            if (displayFlag == 0)
        		areaName += gdAdareaInfo[0].szProvName 
        				  + gdAdareaInfo[0].szCityName 
        				  + gdAdareaInfo[0].szTownName;
            else if (displayFlag == 1)
            {
                areaName += gdAdareaInfo[0].szProvName 
                		  + gdAdareaInfo[0].szCityName;
            }
            else if (displayFlag == 2)
            {
                areaName += gdAdareaInfo[0].szCityName 
                	      + gdAdareaInfo[0].szTownName;
            }
        }
        else
        {
            if (displayFlag == 0)
            {
                if (gdAdareaInfo[0].szTownName != null
						&& gdAdareaInfo[0].szTownName.length() != 0)
                    areaName += gdAdareaInfo[0].szTownName 
                              + "," 
                              + gdAdareaInfo[0].szCityName
                              + "," 
                              + gdAdareaInfo[0].szProvName;
                else
                    areaName += gdAdareaInfo[0].szCityName 
                              + "," 
                              + gdAdareaInfo[0].szProvName;
            }
            else if (displayFlag == 1)
            {
                if (gdAdareaInfo[0].szCityName != null
						&& gdAdareaInfo[0].szCityName.length() != 0)
                    areaName += gdAdareaInfo[0].szCityName 
                              + "," 
                              + gdAdareaInfo[0].szProvName;
                else
                    areaName += gdAdareaInfo[0].szProvName;
            }
            else if (displayFlag == 2)
            {
                if (gdAdareaInfo[0].szTownName != null
						&& gdAdareaInfo[0].szTownName.length() != 0)
                    areaName += gdAdareaInfo[0].szTownName 
                              + "," 
                              + gdAdareaInfo[0].szCityName;
                else
                    areaName += gdAdareaInfo[0].szCityName;
            }
        }
        
		return areaName;
	}

	/**
	 * 检查指定坐标是否有地图数据
	 * 
	 * @param coord
	 *            坐标
	 * @return true：有数据；false：无数据
	 */
	public boolean hasMapData(GCoord coord) {
		// True only when the engine returns exactly one code for the point and that area has map
		// data; several codes, or none, give false.
		boolean ret = false;
		if (coord != null) {
			List<Integer> codeList = getAdcodeList(coord);
			Tool.LOG_D("autonavi70_hmi", "[PoiManager]isHasMapData size ["+ codeList.size() + "] x:" + coord.x + ",y:" + coord.y);
			
			if (null != codeList && codeList.size() == 1) {
				ret = hasAdareaData(codeList.get(0));
			}
		}

		return ret;
	}

	/**
	 * 由于删除历史信息
	 * 
	 * @param itemObj
	 *            要删除的历史
	 * @return 如果删除成功，返回true，否则返回false
	 */
	public boolean deleteHistory(com.autonavi.xmgd.poi.PlaceItem itemObj,
			String dataName) {
		// Posts -1 only when the store reports the delete; otherwise it returns false without a
		// notification.
		boolean retValue = true;

		if (historyStore.delete(itemObj, dataName)) {
			postHistoryChanged(-1);
		} else {
			retValue = false;
		}
		return retValue;
	}

	public boolean hasSameLocationHistory(com.autonavi.xmgd.poi.PoiInfo poi, String dataName) {
		// Compares against poiStore's secondary entry, not historyStore, by exact x and y; a null
		// dataName becomes "".
		if (poi == null) {
			return false;
		}

		if (dataName == null) {
			dataName = "";
		}

		com.autonavi.xmgd.poi.FavoriteAddress existPoi = this.poiStore
				.findSecondary(dataName);
		if (existPoi == null) {
			return false;
		}

		if (poi.Coord.x != existPoi.Coord.x
				|| poi.Coord.y != existPoi.Coord.y) {
			return false;
		}

		return true;
	}

	/**
	 * 获取当前设置的adcode
	 * 
	 * @return current adcode
	 */
	public int getCurrentAdcode() {
		return this.currentAdcode;
	}

	/**
	 * 根据坐标返回所在行政区简要信息
	 * 
	 * @param latitude
	 * @param longitude
	 * @return adcode
	 */
	public int getAdcodeAt(int latitude, int longitude) {
		// Wraps the pair in a GCoord in the order given and returns the first code from
		// getFirstAdcode, or 0.
		return getFirstAdcode(new GCoord(latitude, longitude));
	}

	/**
	 * 添加安全放标记
	 * 
	 * @param list
	 *            安全放标记信息
	 * @param dataName
	 *            更新值的用户名称
	 * 
	 * */
	public synchronized int addSafeList(
			ArrayList<com.autonavi.xmgd.data.SafeInfo> list, String dataName) {
		int right;

		// Returns -1 for a null or empty list. Otherwise it returns the count of entries that the
		// store accepted and that carry userSafeInfo; each such entry gets angle 360 and is added
		// to the engine. The total is posted once, even when it is 0.
		if (list == null || list.size() == 0) {
			right = -1;
		} else {
			right = 0;
			int nSize = list.size();
			for (int i = 0; i < nSize; i++) {
				if (safeStore.insert(list.get(i), dataName) == 1) {
					// 改变安全放的角度
					if (list.get(i).userSafeInfo != null) {
						list.get(i).userSafeInfo.nAngle = 360;

						naviBL.GDBL_AddUserSafeInfo(list.get(i).userSafeInfo);
						right++;
					}					
				}
			}
			postSafeChanged(right);
		}

		return right;
	}

	public GStatus searchCross(String keyword, GLanguage lang, int nResultCnt) {
		GSearchCondition searchCondition = new GSearchCondition();
		searchCondition.eSearchType = GSearchType.GSEARCH_TYPE_CROSS;
		searchCondition.szKeyword = convertKeyword(keyword, lang);
		// Calls the engine directly rather than through startSearchPoi, with the same effect.
		return naviBL.GDBL_StartSearchPOI(searchCondition, lang, nResultCnt);
	}

	public com.autonavi.xmgd.data.SafeInfo toSafeInfo(com.autonavi.xmgd.poi.PoiInfo poi, String dataName) {
		// Returns null for a null poi; otherwise the store's match for dataName.
		if (poi == null)
			return null;
		return this.safeStore.find(poi, dataName);
	}

	/**
	 * 获得指定区域ID的城市名称
	 * 
	 * @param areaId
	 *            区域ID
	 * @return
	 * 
	 * */
	public String getCityName(int areaId) {
		// Prefers the city name and falls back to the province name when the city name is null or
		// empty; returns "" when the engine gives nothing.
		GAdareaInfoEx[] gdAdareaInfo = new GAdareaInfoEx[1];
		naviBL.GDBL_GetAdareaInfoEx(areaId, gdAdareaInfo);

		String areaName = "";
		if (null != gdAdareaInfo[0]) {
			if (gdAdareaInfo[0].szCityName == null
					|| gdAdareaInfo[0].szCityName.length() == 0) {
				areaName = gdAdareaInfo[0].szProvName;
			} else {
				areaName = gdAdareaInfo[0].szCityName;
			}
		}

		return areaName;
	}

	/**
	 * 从指定的用户中读取常用地址信息
	 * 
	 * @param dataName
	 *            数据用户名称
	 * 
	 * @return 常用地址列表
	 */
	public ArrayList<com.autonavi.xmgd.poi.FavoriteAddress> loadPois(String dataName) {
		return poiStore.load(dataName);
	}

	/**
	 * 同步用：指定用户的常用地址，含已删除待同步的
	 */
	public ArrayList<com.autonavi.xmgd.poi.FavoriteAddress> loadPoisForSync(String dataName) {
		return poiStore.loadForSync(dataName);
	}

	/**
	 * 同步成功：已删除待同步的常用地址从库中去掉
	 */
	public int clearDeletedPois(String dataName) {
		return poiStore.clearDeleted(dataName);
	}

	/**
	 * 根据坐标返回所在行政区及相邻行政区code列表
	 * 
	 * @param coord
	 *            坐标
	 * @return 行政区code列表
	 */
	public List<Integer> getAdcodeList(GCoord coord) {
		List<Integer> list;
		// A null coordinate gives null. Otherwise the engine fills up to 20 slots, null slots are
		// skipped and the rest keep their order, so index 0 is the code getFirstAdcode uses.
		if (coord == null) {
			list = null;
		} else {
			GCoordTel coordTel = new GCoordTel(
					GCoordTelType.COORDTEL_TYPE_COORD.ordinal(),
					GAdareaType.ADAREA_TYPE_CITY.nativeValue, coord, 0);

			GAdminCode adminCodeList[] = new GAdminCode[20];
			naviBL.GDBL_GetAdminCode(coordTel, 20,
					adminCodeList);

			list = new ArrayList<Integer>();
			for (int i = 0; i < adminCodeList.length; i++) {
				if (null == adminCodeList[i]) {
					continue;
				}
				
				Tool.LOG_D("autonavi70_hmi", "[PoiManager]getAdmincode ["+i+"]:" + adminCodeList[i].nAdCode);
				list.add(adminCodeList[i].nAdCode);
			}
		}
		return list;
	}

	/**
	 * 将搜索到的兴趣点添加进常用地址
	 * 
	 * @param poiInfo
	 *            搜索到的兴趣点的相关信息
	 * @param dataName
	 *            数据用户名称
	 * 
	 * @return false:添加失败 true:添加成功
	 */
	public boolean markAsFavorite(com.autonavi.xmgd.poi.FavoriteAddress poiInfo, String dataName) {
		// Returns false for null without calling the store.
		boolean addResult = false;
		if (poiInfo != null) {
			if (poiInfo.type != 1) {
				// Any other type is forced to 1 with an empty typeName before storing. Success
				// posts a delta of 1.
				poiInfo.type = 1; 
				poiInfo.typeName = "";
			}
			
			addResult = poiStore.addFavorite(poiInfo, dataName);
			if (addResult) {
				postPoiChanged(1);
			}
		}

		return addResult;
	}

	/**
	 * 根据安全放标记信息，删除安全放标记
	 * 
	 * @param safeInfo
	 *            安全放标记信息
	 * 
	 * */
	public boolean removeSafe(com.autonavi.xmgd.data.SafeInfo safeInfo, String dataName) {
		// The store delete runs first. The engine entry is found by comparing against the engine
		// list, so the lookup must run before GDBL_DelUserSafeInfo removes it. Success posts -1.
		boolean result = false;

		if (safeInfo != null) {
			if (safeStore.delete(safeInfo, dataName)) {
				int retIndex = findSafeIndex(safeInfo);
				naviBL.GDBL_DelUserSafeInfo(retIndex, 1);
				this.postSafeChanged(-1);
				result = true;
			}
		}

		return result;
	}

	/**
	 * 返回指定坐标的第一个adcode
	 * 
	 * @param coord
	 * @return
	 */
	public int getFirstAdcode(GCoord coord) {
		// Returns 0 when coord is null or no code comes back.
		int adcode = 0;
		if (coord != null) {
			List<Integer> list = getAdcodeList(coord);
			if (list != null && list.size() > 0) {
				adcode = list.get(0);
			}
		}

		return adcode;
	}

	/**
	 * 以模糊的方式从用户数据库中读取对应的常用地址信息
	 * 
	 * @param keyWord
	 *            搜索关键字
	 * 
	 * @return 存放读取到的常用地址信息
	 */
	public ArrayList<com.autonavi.xmgd.poi.FavoriteAddress> loadPoisByKeyword(
			String keyWord) {
		// Delegates to the store; unlike most loaders here, it takes no dataName.
		return poiStore.loadByKeyword(keyWord);
	}

	/**
	 * save current adcode. 设置当前的城市代码，并同步到导航内核
	 * 
	 * @param adcode
	 *            要设置的当前城市代码
	 */
	public void setCurrentAdcode(int adcode) {
		// Keeps the cached field and the engine's current area in step; getCurrentAdcode reads
		// only the field.
		this.currentAdcode = adcode;
		naviBL.GDBL_SetCurAdarea(adcode);
	}

	/**
	 * 判断是否已存有该安全放标记
	 * 
	 * @param src
	 *            安全放标记信息
	 * @param dataName
	 *            数据用户名称
	 * @return
	 */
	public boolean hasSafe(com.autonavi.xmgd.data.SafeInfo src, String dataName) {
		// Returns false for null; otherwise the store decides.
		if (src == null) {
			return false;
		}

		return this.safeStore.isStored(src, dataName);
	}

	/**
	 * 获取最近的poi
	 * 
	 * @param centerCoord
	 *            地图中心点
	 * 
	 * @return String 短文本信息
	 */
	public String getNearestPoiName(GCoord centerCoord) {
		// Starts with the unknown-place string, which is returned as is when NaviLogic has no
		// instance or the engine finds no nearby POI.
		String result = Tool.getString(Tool.getTool().getApplicationContext(), R.string.nearest_poi_unknown);
		if (NaviLogic.shareInstance() == null) {
			return result;
		}

		com.autonavi.xmgd.poi.PoiInfo nearestPoi = naviBL.GDBL_FindNearestPOI(null, centerCoord);
		if (nearestPoi != null) {
			String nearestPoiName = nearestPoi.szName;
			int poiDis = NaviLogic.shareInstance().calDistance(
					nearestPoi.Coord, centerCoord);

			GRoadInfo[] roadInfo = new GRoadInfo[1];
			GStatus status = naviBL.GDBL_GetRoadInfoByCoord(centerCoord,
					roadInfo);
			String nearestRoadName = result;
			int roadDis = -1;
			// If the road lookup fails, roadDis stays -1 and the POI name is returned.
			if (status == GStatus.GD_ERR_OK) {
				nearestRoadName = roadInfo[0].szRoadName;
				roadDis = roadInfo[0].nDistance;
			}
			// The road name wins only when the road lookup succeeded and the road distance is
			// strictly smaller, e.g. a road at 30 against a POI at 50; a tie keeps the POI name.
			if (status == GStatus.GD_ERR_OK && roadDis < poiDis)
				result = Tool.replaceRoadName(nearestRoadName);
			else
				result = nearestPoiName;
		}
		return result;
	}

	/**
	 * 判断adcode是否有效：为0或以7开头时无效。
	 * 
	 * @param adcode
	 * @return
	 */
	public boolean isValidAdcode(int adcode) {
		boolean bResultCode = false;
		if (adcode != 0) {
			// The decimal text of the code is tested, so 710000 is invalid, while a negative code
			// starts with "-" and passes.
			bResultCode = !(("" + adcode).startsWith("7"));
		}
		return bResultCode;
	}

	/**
	 * 添加地址并同步更新桌面快捷方式
	 * 
	 * @param src
	 * @param dataName
	 * 
	 * @return
	 * */
	public boolean addPoiToSafe(
			com.autonavi.xmgd.poi.FavoriteAddress src, String dataName) {
		// Writes the secondary entry after refreshing the type 1 shortcut, which is the path
		// addPois takes for type 3 items. A null dataName becomes "", and no change task is posted
		// here.
		if (dataName == null) {
			dataName = "";
		}

		// 更新桌面快捷方式
		updateShortcut(1, dataName, src);

		return poiStore.addSecondary(src, dataName);
	}

	/**
	 * 判断常用地址库中是否含有指定名称的数据
	 * 
	 * @param name
	 *            名称
	 * 
	 * @return true：有，false：没有
	 */
	public synchronized boolean hasPoiNamed(String name) {
		return poiStore.contains(name);
	}

	public int countPois(String dataName) {
		return poiStore.count(dataName);
	}

	/**
	 * 判断是否存在某个id的地图数据
	 * 
	 * @param areaId
	 * @return
	 */
	public boolean hasAdareaData(int areaId) {
		// True only when the status is OK and the engine info reports data; the short-circuit &&
		// reads the info slot only after the status check passes.
		GAdareaInfoEx[] gdAdareaInfo = new GAdareaInfoEx[1];

		GStatus status = naviBL.GDBL_GetAdareaInfoEx(areaId, gdAdareaInfo);
		return (status == GStatus.GD_ERR_OK) && gdAdareaInfo[0].bHasData;
	}

	/***
	 * 获得POI 大小、中、小点的列表
	 * 
	 * @param eLevel
	 *            大、中、小类点的标识
	 * 
	 * @return 返回相应的列表
	 */

	public GPoiCategoryList getPoiCategoryList(int eLevel) {
		// Returns the engine's slot, which is null if the engine left it empty.
		GPoiCategoryList[] gdPoiCategory = new GPoiCategoryList[1];

		naviBL.GDBL_GetPOICategoryList(eLevel, gdPoiCategory);

		return gdPoiCategory[0];
	}

	/**
	 * 判断常用地址库中是否含有指定数据名称的常用地址
	 * 
	 * @param name
	 *            数据名称
	 * 
	 * @return true：有，false：没有
	 */
	public boolean isPoiNameUsed(String name) {
		return this.poiStore.isNameUsed(name);
	}

	/**
	 * 用户设置的家
	 * 
	 * @param dataName
	 *            用户名称
	 * @return 没有设置时为null
	 */
	public com.autonavi.xmgd.poi.FavoriteAddress getHomePoi(String dataName) {
		// A null dataName is read as "".
		return poiStore.findPrimary(dataName == null ? "" : dataName);
	}

	/**
	 * 用户设置的公司
	 * 
	 * @param dataName
	 *            用户名称
	 * @return 没有设置时为null
	 */
	public com.autonavi.xmgd.poi.FavoriteAddress getCompanyPoi(String dataName) {
		return poiStore.findSecondary(dataName == null ? "" : dataName);
	}

	/**
	 * 根据常用地址名称获取该常用地址的详细信息
	 * 
	 * @param name
	 *            地址名称
	 * @return 如果找到，返回地址详细信息；否则，返回null
	 */
	public com.autonavi.xmgd.poi.FavoriteAddress findPoiByName(String name) {
		// Same lookup as getHomePoi: the name is used as the dataName key of the primary entry.
		if (name == null) {
			name = "";
		}

		return poiStore.findPrimary(name);
	}

	/**
	 * 从桌面移除快捷方式
	 * 
	 * @param type
	 *            当前要判断的条目，0：常用地址，1：历史地址
	 */
	public void removeShortcut(int type) {
		// Looks up the current entry under NaviApplication.userid: the primary entry for type 0
		// and the secondary entry for any other type. Nothing is broadcast when no entry exists.
		String name = NaviApplication.userid;

		// 获取常用地址或者历史地址的详细信息
		com.autonavi.xmgd.poi.FavoriteAddress item;		
		if (type == 0) {
			item = this.findPoiByName(name);
		} else {
			item = this.findHistoryByName(name);
		}

		if (item != null) {
			Context context = Tool.getTool().getApplicationContext();
			Intent intent = new Intent(
					"com.android.launcher.action.UNINSTALL_SHORTCUT");
			if (type == 0) {
				intent.putExtra(
						"android.intent.extra.shortcut.NAME",
						context.getResources().getString(R.string.shortcut_go_home));
			} else if (type == 1) {
				intent.putExtra(
						"android.intent.extra.shortcut.NAME",
						context.getResources().getString(R.string.shortcut_go_office));
			}

			Intent contextIntent = new Intent(context, ShortCutTransfer.class);
			contextIntent.setAction(Intent.ACTION_MAIN);
			// Built the same way as the launch data in createShortcut, from the stored item's
			// coordinates and name.
			contextIntent.setData(Uri.parse("NAVI:"
					+ (((double) item.Coord.x / 1000000)) + ","
					+ (((double) item.Coord.y / 1000000)) + ","
					+ item.szName + ","));
			intent.putExtra("android.intent.extra.shortcut.INTENT",
					contextIntent);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 判断桌面是否已经有了快捷方式
	 * 
	 * @param type
	 *            当前要判断的条目，0：常用地址，1：历史地址
	 * 
	 * @return ture：已经有，false：还没有
	 */
	public boolean isShortcutInstalled(int type) {
		// Titles come from the same string resources as in createShortcut, so type 0 checks the
		// home title and 1 the office title.
		Context context = Tool.getTool().getApplicationContext();
		String title = null;
		if (type == 0) {
			title = context.getResources().getString(R.string.shortcut_go_home);
		} else if (type == 1) {
			title = context.getResources().getString(R.string.shortcut_go_office);
		}

		ContentResolver resolver = context.getContentResolver();
		// The launcher provider is found by its read permission; a fixed authority is used when
		// none is found.
		String authority = findProviderAuthority(context,
				"com.android.launcher.permission.READ_SETTINGS");
		if (authority == null) {
			authority = "com.android.launcher2.settings";
		}
		Cursor cursor = resolver.query(
				Uri.parse("content://" + authority + "/favorites?notify=true"),
				null, "title=?", new String[] { title }, null);
		// Any row with the title counts as installed; the cursor is closed once its rows are
		// counted.
		boolean installed = cursor != null && (cursor.getCount() > 0);
		if (cursor != null) {
			cursor.close();
		}
		return installed;
	}

	/**
	 * 判断常用地址库中是否存在指定名称的数据
	 * 
	 * @param name
	 *            数据用户名称
	 * @return true：有，false：没有
	 */
	public boolean isSafeNameUsed(String name) {
		// Delegates to the favorite-address store, not the safe store.
		return this.poiStore.exists(name);
	}

	/**
	 * 在数据库中找到指定的历史地址
	 * 
	 * @param name
	 *            历史地址名称
	 * 
	 * @return 找到OK：返回找到的历史地址信息 没有找到:null
	 */
	public com.autonavi.xmgd.poi.FavoriteAddress findHistoryByName(String name) {
		if (name == null) {
			name = "";
		}

		// A null name becomes "", and the method reads the secondary entry of the favorite-address
		// store.
		return this.poiStore.findSecondary(name);
	}
	/**
	 * 判断是不是常用地址
	 * 
	 * @param name
	 *            新的数据名称
	 * 
	 * @return true：常用地址库中已经存在此常用地址数据名称，false：没有
	 */
	public boolean isPoiKeyUsed(String name) {
		return this.poiStore.isKeyUsed(name);
	}

	/**
	 * 读取历史地址
	 */
	public ArrayList<com.autonavi.xmgd.poi.PlaceItem> loadHistory(
			String dataName) {
		return historyStore.load(dataName);
	}

	/**
	 * 同步用：指定用户的历史目的地，含已删除待同步的
	 */
	public ArrayList<com.autonavi.xmgd.poi.PlaceItem> loadHistoryForSync(String dataName) {
		return historyStore.loadForSync(dataName);
	}

	/**
	 * 同步成功：已删除待同步的历史目的地从库中去掉
	 */
	public int clearDeletedHistory(String dataName) {
		return historyStore.clearDeleted(dataName);
	}

	/**
	 * 通过关键字找历史元素
	 * 
	 * @param dataName
	 *            关键字
	 * 
	 * @return ArrayList<PlaceItem>: histories
	 */
	public ArrayList<com.autonavi.xmgd.poi.PlaceItem> loadHistoryByKeyword(
			String dataName) {
		return historyStore.loadByKeyword(dataName);
	}

	/***
	 * 删除历史地址
	 * 
	 * @param name
	 *            要删除地址的名称
	 * 
	 * @return 如果删除成功返回true，否则false
	 */
	public boolean removeHistoryByName(String name) {
		// Posts the negated number removed; returns false with no post when nothing was removed.
		int removeNumber = historyStore.remove(name);
		if (removeNumber > 0) {
			postHistoryChanged(-removeNumber);
			return true;
		}
		return false;
	}

	/**
	 * 判断是不是历史地址
	 * 
	 * @param name
	 *            新的数据名称
	 * @return true：历史地址库中已经存在此历史地址数据名称，false：没有
	 */
	public synchronized boolean isHistoryKeyUsed(String name) {
		return historyStore.isKeyUsed(name);
	}

	public int countHistory(String name) {
		return historyStore.count(name);
	}

	public boolean hasHistoryNamed(String name) {
		return historyStore.exists(name);
	}

	/**
	 * 从数据库中读取安全放标记信息
	 * 
	 * @param dataName
	 *            更新的用户名称
	 * 
	 * @return 返回从数据库中读取的安全放标记信息 null：读取失败
	 */
	public ArrayList<com.autonavi.xmgd.data.SafeInfo> loadSafe(String dataName) {
		return safeStore.load(dataName);
	}

	/***
	 * 根据关键字找安全放
	 * 
	 * @param dataName
	 *            关键字
	 * 
	 * @return ArrayList<SafeInfo:> safes
	 */
	public ArrayList<com.autonavi.xmgd.data.SafeInfo> loadSafeByKeyword(
			String dataName) {
		return safeStore.loadByKeyword(dataName);
	}

	/**
	 * 删除安全放标记
	 * 
	 * @param name
	 *            安全放标记的原全称
	 * 
	 * @return 成功：true 失败：false
	 */
	public boolean removeSafeByName(String name) {
		// Any removal clears the engine's whole safe list, not just the removed entries, and then
		// posts the negated count.
		int safeCount = this.safeStore.remove(name);
		if (safeCount > 0) {
			naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
			postSafeChanged(-safeCount);
			return true;
		}
		return false;
	}

	public synchronized boolean isSafeKeyUsed(String name) {
		// A used key also clears every safe entry in the engine.
		boolean used = this.safeStore.isKeyUsed(name);

		if (used) {
			naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
		}

		return used;
	}

	public int countSafe(String name) {
		return this.safeStore.count(name);
	}

	public boolean restoreSafe(String dataName) {
		boolean result = false;
		// When reload succeeds, the engine list is cleared and rebuilt from the store, and the
		// result is true even for an empty store. A failed reload leaves the engine untouched and
		// returns false.
		if (this.safeStore.reload(dataName)) {
			naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
			ArrayList<com.autonavi.xmgd.data.SafeInfo> safeList = this.loadSafe(dataName);
			if (safeList == null || safeList.size() == 0) {
				result = true;
			} else {
				int nSize = safeList.size();
				for (int i = 0; i < nSize; i++) {
					this.naviBL.GDBL_AddUserSafeInfo(safeList.get(i).userSafeInfo);
				}
				result = true;
			}

		}
		return result;
	}

	/**
	 * 恢复安全放标记数据
	 * 
	 * @param dataName
	 *            更新的用户名称
	 * 
	 * */
	public void syncSafe(String dataName) {
		// Reconciles the engine with the store by count only. An empty store clears a non-empty
		// engine, an empty engine gets every stored entry, and differing counts clear the engine
		// and re-add all entries. For example, store 3 against engine 2 rebuilds with 3, but 3
		// against 3 does nothing even if the contents differ.
		if (dataName == null) {
			dataName = "";
		}
		ArrayList<com.autonavi.xmgd.data.SafeInfo> safeList = this.loadSafe(dataName);
		if (safeList == null || safeList.size() <= 0) {
			GUserSafeInfoList[] tempList = new GUserSafeInfoList[1];
			naviBL.GDBL_GetUserSafeInfoList(
					GSafeCategory.GSAFE_CATEGORY_ALL, tempList);
			if (tempList[0] != null && tempList[0].nNumberOfItem > 0) {
				naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
			}
		} else {
			GUserSafeInfoList[] tempList = new GUserSafeInfoList[1];
			naviBL.GDBL_GetUserSafeInfoList(
					GSafeCategory.GSAFE_CATEGORY_ALL, tempList);
			if (tempList[0] == null || tempList[0].nNumberOfItem == 0) { // 没有安全放标记数据
				int nSize = safeList.size();
				for (int i = 0; i < nSize; i++) {
					naviBL.GDBL_AddUserSafeInfo(safeList.get(i).userSafeInfo);
				}
			} else { // 有安全放标记数据
				if (safeList.size() != tempList[0].nNumberOfItem) {
					naviBL.GDBL_ClearUserSafeInfo(GSafeCategory.GSAFE_CATEGORY_ALL);
					int nSize = safeList.size();
					for (int i = 0; i < nSize; i++) {
						naviBL.GDBL_AddUserSafeInfo(safeList.get(i).userSafeInfo);
					}
				}
			}
		}
	}

	@Override
	public void onEventOccured(com.autonavi.xmgd.event.NaviEvent event, Object data) {
		// A null event or null data is ignored; only an event that is a DataEventSource posts,
		// with delta 0.
		if (event == null || data == null) {
			return;
		}

		if (event instanceof com.autonavi.xmgd.event.DataEventSource) {
			postPoiChanged(0);
		}
	}

}
