/*
 * Runs keyword searches against the POI search service and reports the results to registered
 * listeners. getInstance keeps one loader per accepted search id, and each loader registers with
 * HttpRequestManager using that id as its task tag. setSearchParams or startSearch resets the
 * state, loadNext sends the first request, and refresh asks for a later page. The HTTP callbacks
 * parse each matching reply with PoiSaxHandler and report through notifyResult or
 * notifyCitySuggestions. Results build up in one list across pages until the next reset.
 */
package com.autonavi.xmgd.search;

import android.util.Xml;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.http.HttpCallback;
import com.autonavi.xmgd.http.HttpRequestManager;
import com.autonavi.xmgd.navconfig.AppConfig;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class PoiSearchLoader implements HttpCallback, PagedDataSource<NetPoi>, Serializable {
    // Upper bound for the result count reported by the server
    private static int maxPageSize = 500;
    /**
     * Registry shared by every loader, holding at most one loader per search id; getInstance adds
     * to it, release and destroyAll remove from it.
     */
    private static final ArrayList<PoiSearchLoader> instances = new ArrayList<>();
    private GLanguage language;
    private int pageSize = 10;
    private ArrayList<NetPoi> results = new ArrayList<>();
    /**
     * True while a request is outstanding; hasMore returns it directly, and loadNext refuses to
     * send while it is set.
     */
    private boolean loading = false;
    private int pageIndex = 1;
    private int totalCount = 0;
    private String keyword = "";
    private int adCode = 0;
    private int searchType = 0;
    /**
     * Single slot passed to sendRequest on every send; onHttpRequestFinish parses a reply only
     * when its requestId equals the value held here.
     */
    private int[] requestIds = new int[1];
    /**
     * Set by loadNext. notifyResult reports nothing while it is false, so outcomes that arrive
     * after setSearchParams or reset are dropped.
     */
    private boolean searching = false;
    private int requestTag = 0;
    private boolean suggestionEnabled = false;
    /**
     * Data element texts from the last parsed reply, or null after setSearchParams.
     */
    private ArrayList<String> dataStrings = null;
    private ArrayList<SearchDataListener<NetPoi>> listeners = new ArrayList<>();
    private int searchId;

    /**
     * The search id doubles as the HTTP task tag. A loader built directly registers its callback
     * but is not added to the registry, so getInstance never returns it.
     */
    public PoiSearchLoader(int requestTag) {
        this.searchId = requestTag;
        this.requestTag = this.searchId;
        HttpRequestManager.getInstance().addCallback(this, this.requestTag);
    }

    /**
     * Only ids 17001 to 17005 are accepted; any other id returns null. A known id returns its
     * existing loader and an unknown one creates and registers a loader.
     */
    public static PoiSearchLoader getInstance(int searchId) {
        if (searchId != 17001 && searchId != 17002 && searchId != 17003 && searchId != 17004 && searchId != 17005) {
            return null;
        }
        int size = instances.size();
        for (int i = 0; i < size; i++) {
            if (instances.get(i).searchId == searchId) {
                return instances.get(i);
            }
        }
        PoiSearchLoader retval = new PoiSearchLoader(searchId);
        instances.add(retval);
        return retval;
    }

    /**
     * Writes the request as an og document of fixed child tags and returns it as a string, or an
     * empty string if serializing throws. For keyword "park", adcode "0", size 20 and page 1, the
     * output carries <search>park</search>, <adcode>100000</adcode>, <size>20</size> and
     * <page>1</page>.
     */
    private String buildRequestXml(String keyword, String adcode, int size, int page) {
        int searchMode;
        int inTaiwan;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        String retval = "";
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "og");
            serializer.startTag("", "servcode");
            serializer.text("0005");
            serializer.endTag("", "servcode");
            serializer.startTag("", "search");
            // A null keyword becomes empty before it is written, so the sign below is computed
            // over the system code alone.
            if (keyword == null) {
                keyword = "";
            }
            serializer.text(keyword);
            serializer.endTag("", "search");
            serializer.startTag("", "adcodesrc");
            serializer.text(String.valueOf(1));
            serializer.endTag("", "adcodesrc");
            serializer.startTag("", "mapv");
            String mapv = StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/");
            serializer.text(mapv);
            serializer.endTag("", "mapv");
            // An area code of "0" is sent as 100000; a null area code is passed to the serializer
            // unchanged.
            if (adcode != null && adcode.equalsIgnoreCase("0")) {
                adcode = String.valueOf(100000);
            }
            serializer.startTag("", "adcode");
            serializer.text(adcode);
            serializer.endTag("", "adcode");
            serializer.startTag("", "size");
            serializer.text("" + size);
            serializer.endTag("", "size");
            serializer.startTag("", "page");
            serializer.text("" + page);
            serializer.endTag("", "page");
            serializer.startTag("", "imei");
            serializer.text(Tool.getTool().getImei());
            serializer.endTag("", "imei");
            serializer.startTag("", "syscode");
            serializer.text(String.valueOf(AppConfig.sysCode));
            serializer.endTag("", "syscode");
            serializer.startTag("", "sign");
            // The sign is the MD5 helper applied to the system code followed by the keyword, e.g.
            // the system code's digits plus "park".
            serializer.text(MD5.getSign(String.valueOf(AppConfig.sysCode) + keyword));
            serializer.endTag("", "sign");
            serializer.startTag("", "searchtype");
            serializer.text(String.valueOf(this.searchType));
            serializer.endTag("", "searchtype");
            // Only English sends language 1; every other language, or none, sends 0.
            if (this.language != null && this.language == GLanguage.GLANGUAGE_ENGLISH) {
                searchMode = 1;
            } else {
                searchMode = 0;
            }
            serializer.startTag("", "language");
            serializer.text(String.valueOf(searchMode));
            serializer.endTag("", "language");
            boolean inTaiwanModel = NaviApplication.cache_autonavi.getBoolean("in_taiwan_mode", false);
            serializer.startTag("", "model");
            if (inTaiwanModel) {
                inTaiwan = 1;
            } else {
                inTaiwan = 0;
            }
            serializer.text(String.valueOf(inTaiwan));
            serializer.endTag("", "model");
            serializer.startTag("", "suggestion");
            if (this.suggestionEnabled) {
                serializer.text("true");
            } else {
                serializer.text("false");
            }
            serializer.endTag("", "suggestion");
            serializer.endTag("", "og");
            serializer.endDocument();
            String retval2 = writer.toString();
            return retval2;
        } catch (Exception e) {
            e.printStackTrace();
            return retval;
        }
    }

    /**
     * Ignored unless a search is active. Either way it clears loading. On success it appends any
     * new POIs and reports the whole accumulated list; on failure it reports the current list with
     * success false.
     */
    private void notifyResult(boolean ok, ArrayList<NetPoi> pois, String error) {
        if (this.searching) {
            this.loading = false;
            if (ok) {
                if (pois != null) {
                    this.results.addAll(pois);
                }
                notifyDataLoaded(this.results, true, error);
                return;
            }
            notifyDataLoaded(this.results, false, error);
        }
    }

    /**
     * Walks backwards because release removes entries from the same list, then clears whatever is
     * left.
     */
    public static void destroyAll() {
        if (instances != null) {
            for (int i = instances.size() - 1; i >= 0; i--) {
                instances.get(i).release();
            }
            instances.clear();
        }
    }

    /**
     * Drops all listeners, unregisters from HTTP callbacks and removes the first registry entry
     * that has this search id.
     */
    private void release() {
        this.listeners.clear();
        HttpRequestManager.getInstance().removeCallback(this);
        int size = instances.size();
        for (int i = 0; i < size; i++) {
            if (instances.get(i).searchId == this.searchId) {
                instances.remove(i);
                return;
            }
        }
    }

    @Override
    public int getCurrentPage() {
        // Returns the server's capped total once a page has arrived, otherwise the number of
        // results held.
        return this.totalCount == 0 ? this.results.size() : this.totalCount;
    }

    @Override
    public void addListener(SearchDataListener<NetPoi> listener) {
        // A listener that is already registered is not added a second time.
        if (this.listeners.indexOf(listener) == -1) {
            this.listeners.add(listener);
        }
    }

    /**
     * Stores the query and resets the paging state. Unlike reset, it does not cancel an
     * outstanding request; it clears searching, so notifyResult ignores that request's outcome.
     */
    public void setSearchParams(String keyword, int adcode, int searchType, int size, boolean suggestionEnabled, GLanguage language) {
        this.keyword = keyword;
        this.adCode = adcode;
        this.searchType = searchType;
        this.pageSize = size;
        this.language = language;
        this.results.clear();
        this.searching = false;
        this.loading = false;
        this.pageIndex = 1;
        this.totalCount = 0;
        this.suggestionEnabled = suggestionEnabled;
        this.dataStrings = null;
    }

    /**
     * Only prepares the query with a page size of 10; no request goes out until loadNext.
     */
    public void startSearch(String keyword, int adcode, int searchType, boolean suggestionEnabled, GLanguage language) {
        setSearchParams(keyword, adcode, searchType, 10, suggestionEnabled, language);
    }

    public void notifyCitySuggestions(ArrayList<SearchItem> results) {
        for (int i = 0; i < this.listeners.size(); i++) {
            SearchDataListener<NetPoi> listener = this.listeners.get(i);
            if (this.listeners != null) {
                listener.citySearchResult(results);
            }
        }
    }

    public void notifyDataLoaded(ArrayList<NetPoi> results, boolean success, String error) {
        for (int i = 0; i < this.listeners.size(); i++) {
            SearchDataListener<NetPoi> listener = this.listeners.get(i);
            if (this.listeners != null) {
                listener.dataLoaded(results, success, error);
            }
        }
    }

    @Override
    public int getTotalCount() {
        // Counts the results loaded so far, not the server's total.
        return this.results.size();
    }

    @Override
    public void removeListener(SearchDataListener<NetPoi> listener) {
        int index = this.listeners.indexOf(listener);
        if (index >= 0) {
            this.listeners.remove(index);
        }
    }

    @Override
    public void loadNext() {
        // Sends only when nothing has been loaded and no request is outstanding. Otherwise it
        // reports the current results as a success with error text "[-1]".
        if (!this.results.isEmpty() || this.loading) {
            notifyDataLoaded(this.results, true, "[-1]");
            return;
        }
        this.loading = true;
        this.searching = true;
        // The first request always asks for 20 results, whatever pageSize holds.
        String req = buildRequestXml(this.keyword, String.valueOf(this.adCode), 20, this.pageIndex);
        HttpRequestManager.getInstance().sendRequest(ServerUrls.poiSearchUrl, req.getBytes(), this.requestIds, this.requestTag, this.pageSize);
        if (Tool.LOG) {
            Tool.LOG_I("autonavi70_hmi", "[NetPoiDataLoaderHandler] startSearch = " + req);
        }
    }

    @Override
    public void refresh() {
        // Works only after loadNext has started a search, and asks for page pageIndex + 1 with 10
        // results.
        if (this.searching) {
            this.loading = true;
            String req = buildRequestXml(this.keyword, String.valueOf(this.adCode), 10, this.pageIndex + 1);
            HttpRequestManager.getInstance().sendRequest(ServerUrls.poiSearchUrl, req.getBytes(), this.requestIds, this.requestTag, this.pageSize);
        }
    }

    @Override
    public boolean hasMore() {
        return this.loading;
    }

    /**
     * Cancels the outstanding request and clears the results and paging state. The keyword, area
     * code and search type are kept.
     */
    public void reset() {
        cancelRequest();
        this.totalCount = 0;
        this.pageIndex = 1;
        this.results.clear();
        this.searching = false;
        this.loading = false;
        this.suggestionEnabled = false;
        this.language = null;
    }

    public void cancelRequest() {
        this.loading = false;
        HttpRequestManager.getInstance().cancel(this.requestTag);
    }

    public ArrayList<String> getDataStrings() {
        return this.dataStrings;
    }

    @Override
    public void onHttpException(Exception e, int requestId, int taskId, String url) {
        // Reports a failure with the URL as the error text, but only for this loader's task tag.
        if (taskId == this.requestTag) {
            notifyResult(false, null, "" + url);
        }
    }

    @Override
    public void onHttpRequestByteReceived(int count, int expected, int taskId) {
    }

    @Override
    public void onHttpRequestFinish(byte[] data, int length, int requestId, int taskId) {
        // Newlines are removed because the SAX handler keeps text that sits between tags.
        String xml = Tool.getString(data);
        if (xml != null) {
            xml = xml.replaceAll("\n", "");
        }
        if (Tool.LOG) {
            Tool.LOG_I("autonavi70_hmi", "[NetPoiDataLoaderHandler] onHttpRequestFinish = " + xml);
        }
        // Parses only replies that match both the task tag and the last request id. Any other
        // reply only clears loading.
        if (taskId == this.requestTag && this.requestIds != null && this.requestIds[0] == requestId) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // External entities are not resolved; ignored where the parser does not know these features
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            try {
                SAXParser parser = factory.newSAXParser();
                PoiSaxHandler handler = new PoiSaxHandler(this);
                // A null body throws here, and the catch below reports it as a failure.
                ByteArrayInputStream inStream = new ByteArrayInputStream(xml.getBytes());
                parser.parse(inStream, handler);
                this.dataStrings = handler.dataStrings;
                // A nonzero error code is reported as a failure with empty error text.
                if (!handler.errorCode.equalsIgnoreCase("0000")) {
                    notifyResult(false, null, "");
                } else if (handler.pois == null || handler.pois.size() <= 0) {
                    // When there are no POIs, city suggestions go to the listeners if there are
                    // any; otherwise an empty success is reported with error text "[-1]".
                    if (handler.citySuggestions != null && handler.citySuggestions.size() > 0) {
                        notifyCitySuggestions(handler.citySuggestions);
                    } else {
                        notifyResult(true, null, "[-1]");
                    }
                } else {
                    this.pageIndex++;
                    // The reported count is capped, so 1200 becomes 500 while 35 stays 35.
                    this.totalCount = handler.count > maxPageSize ? maxPageSize : handler.count;
                    notifyResult(true, handler.pois, handler.errorCode);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                notifyResult(false, null, "");
            }
        } else {
            this.loading = false;
        }
    }

    @Override
    public void onHttpTaskCanceled(byte[] data, int length, int statusCode, int taskId) {
    }

    @Override
    public void onHttpTimeOut(String url, int timeout, int taskId) {
        // A timeout on this loader's task tag is reported as a failure with empty error text.
        if (taskId == this.requestTag) {
            notifyResult(false, null, "");
        }
    }
}
