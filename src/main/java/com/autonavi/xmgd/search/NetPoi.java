package com.autonavi.xmgd.search;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.poi.PoiInfo;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * A POI of the online search answer (one &lt;poi&gt; element). Coordinates are degrees times one
 * million; entry/exit are 0 when the answer has none.
 */
public class NetPoi implements Serializable {
	private static final long serialVersionUID = 1L;

	public String guid;
	public String name;
	public String englishName;
	public int adcode;
	public String address;
	public String englishAddress;
	public String provinceName;
	public String provinceEnglishName;
	public String cityName;
	public String cityEnglishName;
	public String districtName;
	public String districtEnglishName;
	public String tel;
	public int x;
	public int y;
	public int entryX;
	public int entryY;
	public int exitX;
	public int exitY;

	public NetPoi() {
	}

	private static String pick(GLanguage language, String english, String local) {
		if (language == GLanguage.GLANGUAGE_ENGLISH && english != null && english.length() > 0) {
			return english;
		}
		return local != null ? local : "";
	}

	/**
	 * The POI for the map and the route: English names and address when language is English and
	 * the answer has them, the entry point (when given) as navigation point.
	 */
	public PoiInfo toPoiInfo(GLanguage language) {
		PoiInfo poi = new PoiInfo(new GCoord(x, y), language);
		poi.szName = pick(language, englishName, name);
		poi.szAddr = pick(language, englishAddress, address);
		poi.szTel = tel != null ? tel : "";
		poi.lAdminCode = adcode;
		poi.guid = guid != null ? guid : "";
		poi.lNaviLon = entryX;
		poi.lNaviLat = entryY;
		return poi;
	}

	/**
	 * The POIs of an online search answer; null when the answer reports an error or cannot be
	 * read.
	 */
	public static ArrayList<NetPoi> parseAnswer(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			PoiSaxHandler handler = new PoiSaxHandler(null);
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);
			return handler.errorCode.equalsIgnoreCase("0000") ? handler.pois : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
