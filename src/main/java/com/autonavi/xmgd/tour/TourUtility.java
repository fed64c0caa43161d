/*
 * Wraps the native tour engine for the tour screens. It lazily loads and caches provinces, main
 * classes and the scenic and hotel level lists in static fields, and converts between engine byte
 * arrays and strings as null-terminated GBK. It also formats distances and converts text between
 * half-width and full-width characters. Searches run one at a time: submitSearch starts a worker
 * thread that calls the engine and stores the results in a static field, then signals a
 * main-looper handler that passes them to the listener and clears the busy flag. Main class codes
 * are 1-based against the cached class array, so class code n is read at index n - 1.
 */
package com.autonavi.xmgd.tour;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;

import com.autonavi.xmgd.global.Global;
import com.meltadex.tour.TourEngine;
import com.meltadex.tour.ZCITY;
import com.meltadex.tour.ZITEM;
import com.meltadex.tour.ZPROV;
import com.meltadex.tour.ZRESULT;
import com.meltadex.tour.ZSEARCHINFO;
import com.meltadex.tour.wrapperZCITY;
import com.meltadex.tour.wrapperZITEM;
import com.meltadex.tour.wrapperZPROV;
import com.meltadex.tour.wrapperZRESULT;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class TourUtility
{
    // ////////////////////////////////////////////////////////////////////
    // constants
    // ////////////////////////////////////////////////////////////////////
    public final static int MAIN_CLASS_SCENIC = 1;
    public final static int MAIN_CLASS_HOTEL = 3;
    
    /**
     * Root of the tour data on the navigation data path; getImagePath adds an images folder per
     * screen size.
     */
    private final static String DATA_PATH = Global.NAVIDATA + ".tourdata/";

    // ////////////////////////////////////////////////////////////////////
    // fields
    // ////////////////////////////////////////////////////////////////////
    private static ZPROV[] mProvinces;
    private static ZITEM[] mMainClasses;
    private static ZITEM[] mScenicLevelItems;
    private static ZITEM[] mScenicSubTypes;
    private static ZITEM[] mHotelLevelItems;

    /**
     * State of the single search in flight: the listener waiting for it, the results, and the flag
     * that blocks a second search.
     */
    private static SearchListener mSearchListener;

    private static boolean isSearching = false;
    private static ZRESULT[] mSearchResults;
    /**
     * Bound to the main looper, so listeners run on the UI thread even though the worker thread
     * posts the message.
     */
    private static Handler mSearchHandler = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg)
        {
            if (mSearchListener != null)
            {
                mSearchListener.onComplete(mSearchResults);

                // Cleared after delivery so the results array and listener are not held until the
                // next search.
                mSearchResults = null;
                mSearchListener = null;
            }

            // Reset only here, so a new search can start only after the previous one has been
            // delivered.
            isSearching = false;
        }
    };

    /**
     * One decimal place, e.g. 1500 metres becomes 1.5.
     */
    private static DecimalFormat mDistanceFormat = new DecimalFormat("###0.0");

    // ////////////////////////////////////////////////////////////////////
    // methods
    // ////////////////////////////////////////////////////////////////////
    public static String getDataPath(Display display)
    {
        String datapath = DATA_PATH;
        int dmlength = display.getWidth() * display.getHeight();

        switch (dmlength)
        {
            case 76800:
                datapath += "";
                break;

            case 153600:
                datapath += "";
                break;

            case 384000:
                datapath += "";
                break;

            case 409920:
                datapath += "";
                break;
        }

        return datapath;
    }

    public static String getImagePath(Display display)
    {
        String imgpath = DATA_PATH + "images/";
        // The width times height product picks the image folder; any size not listed falls back to
        // the WVGA folder.
        int dmlength = display.getWidth() * display.getHeight();

        switch (dmlength)
        {
            case 76800:
                imgpath += "QVGA/";
                break;

            case 153600:
                imgpath += "HVGA/";
                break;

            case 384000:
                imgpath += "WVGA/";
                break;

            case 409920:
                imgpath += "WFVGA/";
                break;

            default:
                imgpath += "WVGA/";
                break;
        }

        return imgpath;
    }

    public static ZPROV[] getProvinces()
    {
        // Loaded from the engine on first use and cached; if the wrapper comes back null, the next
        // call asks the engine again.
        if (mProvinces == null)
        {
            wrapperZPROV ppZProv = new wrapperZPROV();
            TourEngine.ZEK_ZGetProvsInfo(ppZProv);
            mProvinces = ppZProv.wrapper;
        }

        return mProvinces;
    }

    public static ZCITY[] getCities(ZPROV pstZProv)
    {
        // Not cached; each call asks the engine for the given province's cities.
        wrapperZCITY ppZCity = new wrapperZCITY();
        TourEngine.ZEK_ZGetCitysInfo(pstZProv, ppZCity);

        return ppZCity.wrapper;
    }

    public static ZITEM[] getMainClasses()
    {
        if (mMainClasses == null)
        {
            wrapperZITEM ppZMainClass = new wrapperZITEM();
            TourEngine.ZEK_ZGetMainClass(ppZMainClass);
            mMainClasses = ppZMainClass.wrapper;
        }

        return mMainClasses;
    }

    public static void fillSubTypeCodeSet(ZSEARCHINFO searchinfo, byte[] subTypeCodeSet)
    {
        if (subTypeCodeSet != null)
        {
            // Copies into the fixed-size engine array: shorter input is zero-padded and longer
            // input truncated, e.g. a 4-slot array and input {5, 7} give {5, 7, 0, 0}; null input
            // leaves the array untouched.
            for (int i = 0; i < searchinfo.szSubTypeCodeSet.length; i++)
            {
                if (i >= subTypeCodeSet.length)
                    searchinfo.szSubTypeCodeSet[i] = 0;
                else
                    searchinfo.szSubTypeCodeSet[i] = subTypeCodeSet[i];
            }
        }
    }

    public static void fillSubLevelCodeSet(ZSEARCHINFO searchinfo, byte[] subLevelCodeSet)
    {
        if (subLevelCodeSet != null)
        {
            // Same fill rules as fillSubTypeCodeSet, applied to the level code set.
            for (int i = 0; i < searchinfo.szSubLevelCodeSet.length; i++)
            {
                if (i >= subLevelCodeSet.length)
                    searchinfo.szSubLevelCodeSet[i] = 0;
                else
                    searchinfo.szSubLevelCodeSet[i] = subLevelCodeSet[i];
            }
        }
    }

    public static String getScenicLevelName(int level)
    {
        String name;

        if (mScenicLevelItems == null)
        {
            wrapperZITEM ppZSubType = new wrapperZITEM();
            wrapperZITEM ppZSubLevel = new wrapperZITEM();
            // Index 0 is taken as the scenic class, matching MAIN_CLASS_SCENIC = 1 under n - 1
            // indexing; only the level list from this call is kept.
            ZITEM scenicClass = getMainClasses()[0];
            TourEngine.ZEK_ZGetSubTypeAndLevel(scenicClass, ppZSubType, ppZSubLevel);
            mScenicLevelItems = ppZSubLevel.wrapper;
        }

        name = null;
        
        // Linear search by code; returns null when no level matches.
        for (ZITEM item : mScenicLevelItems)
        {
            if (item.cCode == level)
            {
                name = bytes2String(item.wzName);
                break;
            }
        }
        
        return name;
    }

    public static ZITEM[] getScenicSubTypes()
    {
        if (mScenicSubTypes == null)
        {
            wrapperZITEM ppZSubType = new wrapperZITEM();
            wrapperZITEM ppZSubLevel = new wrapperZITEM();
            ZITEM scenicClass = getMainClasses()[0];
            // Cached only when the engine returns 1, so after a failure this returns null and the
            // next call tries again.
            boolean succeed = TourEngine.ZEK_ZGetSubTypeAndLevel(scenicClass, ppZSubType,
                    ppZSubLevel) == 1;

            if (succeed)
                mScenicSubTypes = ppZSubType.wrapper;
        }

        return mScenicSubTypes;
    }

    public static String getHotelLevelName(int level)
    {
        String name;
        
        if (mHotelLevelItems == null)
        {
            wrapperZITEM ppZSubType = new wrapperZITEM();
            wrapperZITEM ppZSubLevel = new wrapperZITEM();
            // Index 2 is taken as the hotel class, matching MAIN_CLASS_HOTEL = 3.
            ZITEM hotelClass = getMainClasses()[2];
            TourEngine.ZEK_ZGetSubTypeAndLevel(hotelClass, ppZSubType, ppZSubLevel);
            mHotelLevelItems = ppZSubLevel.wrapper;
        }

        name = null;
        
        for (ZITEM item : mHotelLevelItems)
        {
            if (item.cCode == level)
            {
                name = bytes2String(item.wzName);
                break;
            }
        }
        
        return name;
    }

    public static String getSubTypeName(int mainclass, int subtype)
    {
        wrapperZITEM ppZSubType = new wrapperZITEM();
        wrapperZITEM ppZSubLevel = new wrapperZITEM();
        // mainclass is 1-based, e.g. 3 reads index 2; the engine is queried on every call, with no
        // caching.
        ZITEM classItem = getMainClasses()[mainclass - 1];
        boolean succeed = TourEngine.ZEK_ZGetSubTypeAndLevel(classItem, ppZSubType, ppZSubLevel) == 1;

        if (succeed)
        {
            for (ZITEM item : ppZSubType.wrapper)
            {
                if (item.cCode == subtype)
                    return bytes2String(item.wzName);
            }
        }
        
        // Null covers both an engine failure and an unmatched sub-type code.
        return null;
    }

    public static boolean submitSearch(final ZSEARCHINFO searchinfo,
            final SearchListener searchlistener)
    {
        boolean succeed;
        
        // While a search is pending this returns false and the new listener is never called.
        if (isSearching)
            succeed = false;
        else
        {
            isSearching = true;
            mSearchListener = searchlistener;

            new Thread("Thread-TourSearch")
            {
                public void run()
                {
                    wrapperZRESULT ppZResult = new wrapperZRESULT();
                    // Runs on the worker thread; an engine failure and an empty result both end as
                    // null results.
                    boolean succeed = TourEngine.ZEK_ZSearch(searchinfo, ppZResult) == 1;
                    if (succeed && ppZResult.wrapper.length > 0)
                        mSearchResults = ppZResult.wrapper;
                    else
                        mSearchResults = null;

                    // Hands off to mSearchHandler, which delivers on the main thread.
                    mSearchHandler.sendEmptyMessage(0);
                }
            }.start();
            
            // True means the search was started, not that it found anything.
            succeed = true;
        }

        return succeed;
    }

    public static String getAreaName(int admincode, String formater)
    {
        if (formater == null)
            formater = "%s %s";

        String strArea = null;
        boolean succeed;
        ZPROV ppZProv = new ZPROV();
        ZCITY ppZCity = new ZCITY();
        // The engine fills the province and city for the code; a return other than 1, or a missing
        // province name, yields null.
        succeed = TourEngine.ZEK_ZGetPCByAdcode(ppZProv, ppZCity, admincode) == 1;

        if (succeed)
        {
            if (succeed && ppZProv.wzName != null)
                strArea = String.format(formater, bytes2String(ppZProv.wzName),
                        (ppZCity.wzName != null ? bytes2String(ppZCity.wzName) : ""));
            else
                strArea = null;
        }

        return strArea;
    }

    public static String bytes2String(byte[] data)
    {
        String ret = null;
        
        if (data == null)
            ret = null;
        else
        {
            try
            {
                // Bytes are taken up to the first zero, as in a C string, then decoded as GBK,
                // e.g. {65, 66, 0, 67} gives "AB"; with no zero the whole array is used, and an
                // unsupported charset leaves the result null.
                int len = data.length;
                int clen = 0;
                for (int i = 0; i < len; i++)
                {
                    if (data[i] != 0)
                        clen++;
                    else
                        break;
                }

                byte[] buf = new byte[clen];
                for (int i = 0; i < clen; i++)
                    buf[i] = data[i];

                ret = new String(buf, "GBK");
            }
            catch (UnsupportedEncodingException e)
            {
            }
        }
        
        return ret;
    }

    public static byte[] string2Bytes(String data)
    {
        byte[] bs = null;

        try
        {
            // Encodes with GBK and appends no terminating zero; null input and an unsupported
            // charset both give null.
            bs = (data == null ? null : data.getBytes("GBK"));
        }
        catch (UnsupportedEncodingException e)
        {
        }

        return bs;
    }

    public static String formatDistance(int dis)
    {
        // Below 1000 the metres print as an integer, e.g. 850 gives "850m"; from 1000 up the value
        // is divided by 1000 with one decimal, e.g. 1500 gives "1.5km".
        return dis >= 1000 ? mDistanceFormat.format(dis / 1000f) + "km" : dis + "m";
    }

    public static String convertToDBC(String input)
    {
        if (input == null)
            return null;

        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            // Maps the ideographic space U+3000 to an ASCII space, and the full-width forms U+FF01
            // to U+FF5E back to ASCII by subtracting 65248, e.g. 65313 becomes 'A' (65); other
            // characters pass through.
            if (c[i] == 12288)
            {
                c[i] = (char)32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char)(c[i] - 65248);
        }
        return new String(c);
    }

    public static String convertToSBC(String input)
    {
        if (input == null)
            return null;

        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            // The reverse mapping: an ASCII space becomes U+3000 and every other character below
            // 127 gains 65248, e.g. 'A' (65) becomes 65313; control characters below 32 are
            // shifted too, and anything at 127 or above is unchanged.
            if (c[i] == 32)
            {
                c[i] = (char)12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char)(c[i] + 65248);
        }
        return new String(c);
    }

    // ////////////////////////////////////////////////////////////////////
    // inner classes & interfaces
    // ////////////////////////////////////////////////////////////////////
    public static interface SearchListener
    {
        /**
         * Called once per started search, on the main thread, with null when nothing was found or
         * the engine failed.
         */
        void onComplete(ZRESULT[] zResults);
    }
}
