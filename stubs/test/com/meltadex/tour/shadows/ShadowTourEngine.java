/*
 * Stand-in for the native tour-guide engine (the JNI library behind com.meltadex.tour.TourEngine),
 * as a Robolectric shadow. It answers from a small data file (test resource tour/tour.txt: areas,
 * main classes, levels and points of interest); texts go to the app as GBK bytes, as the app's
 * TourUtility reads them. Success is 1 in this engine.
 *   - ZEK_ZSearch: the points in the given area (a province's code takes in its cities), of the
 *     given main class (0: any) whose name holds the keyword (none: any);
 *   - ZEK_ZGetDetail: the address, phone, price, hours and introduction of a found point;
 *   - ZEK_ZGetMainClass, ZEK_ZGetSubTypeAndLevel, ZEK_ZGetPCByAdcode: classes, levels and the
 *     province/city of an admin code from the data file.
 * Natives not listed here keep Robolectric's default for an instrumented native (0 / null).
 */
package com.meltadex.tour.shadows;

import com.autonavi.xm.navigation.engine.shadows.EngineData;
import com.meltadex.tour.TourEngine;
import com.meltadex.tour.ZCITY;
import com.meltadex.tour.ZDETAIL;
import com.meltadex.tour.ZITEM;
import com.meltadex.tour.ZPROV;
import com.meltadex.tour.ZRESULT;
import com.meltadex.tour.ZSEARCHINFO;
import com.meltadex.tour.wrapperZITEM;
import com.meltadex.tour.wrapperZRESULT;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

@Implements(TourEngine.class)
public class ShadowTourEngine {

    private static List<String[]> rows;

    @Implementation
    protected static int ZEK_ZInitialize(String path) {
        return data().isEmpty() ? 0 : 1;
    }

    @Implementation
    protected static int ZEK_ZGetMainClass(wrapperZITEM items) {
        List<ZITEM> list = new ArrayList<ZITEM>();
        for (String[] r : rows("class")) {
            list.add(item(Short.parseShort(r[1]), r[2]));
        }
        items.wrapper = list.toArray(new ZITEM[list.size()]);
        return 1;
    }

    @Implementation
    protected static int ZEK_ZGetSubTypeAndLevel(ZITEM main, wrapperZITEM subTypes, wrapperZITEM levels) {
        List<ZITEM> list = new ArrayList<ZITEM>();
        for (String[] r : rows("level")) {
            if (Short.parseShort(r[1]) == main.cCode) {
                list.add(item(Short.parseShort(r[2]), r[3]));
            }
        }
        subTypes.wrapper = new ZITEM[0];
        levels.wrapper = list.toArray(new ZITEM[list.size()]);
        return 1;
    }

    @Implementation
    protected static int ZEK_ZGetPCByAdcode(ZPROV prov, ZCITY city, int adcode) {
        for (String[] r : rows("area")) {
            if (Integer.parseInt(r[1]) == adcode) {
                prov.lAdcode = adcode / 10000 * 10000;
                prov.wzName = gbk(r[2]);
                city.lAdcode = adcode;
                city.wzName = r[3].length() == 0 ? null : gbk(r[3]);
                return 1;
            }
        }
        return 0;
    }

    @Implementation
    protected static int ZEK_ZSearch(ZSEARCHINFO info, wrapperZRESULT results) {
        String keyword = info.wzKeyWord == null ? null : text(info.wzKeyWord);
        List<ZRESULT> list = new ArrayList<ZRESULT>();
        for (String[] r : rows("poi")) {
            int adcode = Integer.parseInt(r[4]);
            boolean inArea = info.lAdminCode == 0 || adcode == info.lAdminCode
                    || (info.lAdminCode % 10000 == 0 && adcode / 10000 == info.lAdminCode / 10000);
            boolean inClass = info.cMainClass == 0 || Short.parseShort(r[1]) == info.cMainClass;
            if (inArea && inClass && (keyword == null || r[7].contains(keyword))) {
                ZRESULT z = new ZRESULT();
                z.cMainType = Short.parseShort(r[1]);
                z.cSubType = Short.parseShort(r[2]);
                z.cSubLevel = Short.parseShort(r[3]);
                z.lAdcode = adcode;
                z.lLon = Integer.parseInt(r[5]);
                z.lLat = Integer.parseInt(r[6]);
                z.wzName = gbk(r[7]);
                z.wzCity = gbk(cityName(adcode));
                z.lDetailOff = rows("poi").indexOf(r);
                list.add(z);
            }
        }
        results.wrapper = list.toArray(new ZRESULT[list.size()]);
        return 1;
    }

    @Implementation
    protected static int ZEK_ZGetDetail(ZRESULT result, ZDETAIL detail) {
        List<String[]> pois = rows("poi");
        if (result.lDetailOff < 0 || result.lDetailOff >= pois.size()) {
            return 0;
        }
        String[] r = pois.get(result.lDetailOff);
        detail.wzAddr3 = gbk(r[8]);
        detail.wzTel4 = gbk(r[9]);
        detail.wzPrice5 = gbk(r[10]);
        detail.wzOpentime6 = gbk(r[11]);
        detail.wzIntro1 = gbk(r[12]);
        return 1;
    }

    private static String cityName(int adcode) {
        for (String[] r : rows("area")) {
            if (Integer.parseInt(r[1]) == adcode) {
                return r[3].length() == 0 ? r[2] : r[3];
            }
        }
        return "";
    }

    private static ZITEM item(short code, String name) {
        ZITEM i = new ZITEM();
        i.cCode = code;
        i.wzName = gbk(name);
        return i;
    }

    private static byte[] gbk(String s) {
        try {
            return s.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(byte[] b) {
        try {
            return new String(b, "GBK");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String[]> rows(String kind) {
        List<String[]> out = new ArrayList<String[]>();
        for (String[] r : data()) {
            if (r[0].equals(kind)) {
                out.add(r);
            }
        }
        return out;
    }

    private static synchronized List<String[]> data() {
        if (rows == null) {
            rows = EngineData.read("tour/tour.txt", 0);
        }
        return rows;
    }
}
