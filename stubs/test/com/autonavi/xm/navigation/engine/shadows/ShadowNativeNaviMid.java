/*
 * Stand-in for the native navigation engine (the JNI library behind
 * com.autonavi.xm.navigation.engine.NativeNaviMid), as a Robolectric shadow. It does not route on
 * roads or draw maps: it keeps what the app hands to the engine (journey points, settings, the
 * car's position, views) and answers from that and from a small data set (EngineData):
 *   - status 0 (GD_ERR_OK) for success, other GStatus codes for the cases the app checks;
 *   - a journey's points come back as they were set; a route runs from point to point, each leg
 *     by way of a bend point at its middle (straight for the recommended route; the alternatives
 *     of a multi-route calculation bend sideways; a leg over an avoided road goes round it), its
 *     length is the sum of the great-circle pieces and its time that length at 60 km/h; two
 *     points in a row at one place have no route; the cloud avoidance file (UpdateCloudAvoidInfo)
 *     names roads to go round; a road avoided while guiding is also known by the car standing on
 *     it (the recalculation from the car goes round it);
 *   - the car is where the last GPS position (or AdjustCar, or the demo) put it; the demo's car
 *     goes back to the GPS's when it stops;
 *   - each view's centre starts at the car, else at the first city whose data is in the data
 *     folder, else at the data's first city; a view centred on the car follows it as it moves;
 *   - guidance (and its demo) follows the car along the route: the maneuvers are the journey
 *     points after the start, each with its turn (see TURN_*; the goal's is the arrival turn);
 *     the maneuver info gives the arrival turn once the car is at the goal; the engine speaks
 *     through the app's sound callback when guidance starts, as the car nears each maneuver
 *     (SPEAK_METRES) and on arrival; a car more than DEVIATE_METRES from the route is off it;
 *   - guided or not, the engine speaks of a safety point the user set as the GPS brings the car
 *     within SAFE_METRES of it;
 *   - the driving record's trace (SetTrackLineInfo) is kept, printed, and the main view fits its bounds;
 *   - a search matches the keyword against the names/addresses/phones of EngineData's POIs; an
 *     address search matches the street part of the address (not the area's names) of places
 *     whose name does not hold the keyword (the name search finds those);
 *   - the road nearest a point (GetRoadInfoByCoord, and so the road a view's centre is on) from
 *     EngineData's roads; a tap on a view (SelectElementsByHit) hits its places and road there;
 *   - a guided route that passes the exits and service areas of a highway of EngineData has
 *     highway guidance (the places ahead of the car);
 *   - areas, admin codes and categories come from EngineData; the engine and its data carry the
 *     stand-in's own version (V 1.0.0.1); an area has data (bHasData) only when its city's package
 *     (chn/SPELL/SPELL.dat) is in the data folder; the base data covers none.
 *   - real-time traffic: the network config file parsed as text; login and traffic requests made
 *     from their inputs; the server's traffic reply parsed into road sections, shown on a route's
 *     legs (the heaviest traffic within 500 m) once updated.
 * Natives not listed here keep Robolectric's default for an instrumented native (0 / false /
 * null), which the app reads as success with nothing to report.
 * Registration: the licence check stays in force (IsValidateUser and Register fail).
 */
package com.autonavi.xm.navigation.engine.shadows;

import android.content.Context;

import com.autonavi.xm.navigation.engine.NativeNaviMid;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.callback.ISafeInfoCallback;
import com.autonavi.xm.navigation.engine.dto.CFGConfigData;
import com.autonavi.xm.navigation.engine.dto.CFGGetConfigData;
import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xm.navigation.engine.dto.GDate;
import com.autonavi.xm.navigation.engine.dto.GDateTime;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadCityInfo;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverText;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GPaletteList;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticInfo;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiCategory;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GServiceArea;
import com.autonavi.xm.navigation.engine.dto.GSize;
import com.autonavi.xm.navigation.engine.dto.GTime;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.dto.RTLogon;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GServiceAreaFlag;
import com.autonavi.xm.navigation.engine.enumconst.GVersionID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Implements(NativeNaviMid.class)
public class ShadowNativeNaviMid {

    // GStatus codes (enumconst.GStatus)
    static final int OK = 0;
    static final int INVALID_PARAM = 1;
    static final int NO_DATA = 3;
    static final int NO_ROUTE = 6;
    static final int NOT_SUPPORT = 9;
    static final int NOT_START = 10;
    static final int INVALID_USER = 14;
    static final int OP_END = 16;

    /** Version of this stand-in engine and of the data it answers from. */
    static final int[] ENGINE_VERSION = { 1, 0, 0, 1 };
    static final int[] DATA_VERSION = { 1, 0, 0, 1 };

    /** Speed a route's time is worked out with: 60 km/h, in metres per second. */
    static final double ROUTE_SPEED = 60000.0 / 3600.0;
    /** A journey point counts as reached within this many metres. */
    static final double ARRIVE_RADIUS = 30.0;
    /** Metres shown by 100 pixels at each zoom level code (enumconst.GZoomLevel.zoomValue). */
    static final int[] SCALE_METRES = { 500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000,
            1000, 500, 200, 100, 50, 25, 15 };
    static final int DEFAULT_ZOOM = 9; // 500 m
    static final int VIEW_HANDLE_BASE = 0x10;
    static final int ROUTE_HANDLE_BASE = 0x1000;
    /** Handle of the view state saved by ViewToOverView. */
    static final int BACKUP_HANDLE = 0x0F;
    static final int JOURNEY_SLOTS = 7;
    static final int COUNTRY_CHN = 156;
    static final int COUNTRY_TWN = 158;

    /** Turn ids of the maneuvers (the stand-in's own numbering, but for the arrival turn the app reads). */
    static final int TURN_STRAIGHT = 0;
    static final int TURN_LEFT = 2;
    static final int TURN_RIGHT = 3;
    static final int TURN_ARRIVAL = 6;
    /** A maneuver turns when the way bends by more than this many degrees there. */
    static final double TURN_ANGLE = 30;
    /** Guidance speaks of the next maneuver when the car comes within each of these distances (metres). */
    static final int[] SPEAK_METRES = { 2000, 500, 100 };
    /** GSpeachText: guidance, and the destination reached. */
    static final int SPEAK_GUIDE = 0;
    static final int SPEAK_GUIDE_END = 7;
    /** GSpeachText of a safety prompt: the engine speaks of a safety point the user set as the car comes within SAFE_METRES of it. */
    static final int SPEAK_SAFE = 4;
    static final double SAFE_METRES = 200;
    /** A place picked on the map is named after a road only within this many metres of it. */
    static final double ROAD_RANGE = 3000;
    /** The car stands on a road within this many metres of its line. */
    static final double ROAD_WIDTH = 50;

    /** The lowest pitch a view tilts to. */
    static final double MIN_PITCH = 10;

    static final class View {
        final int type;
        int zoom = DEFAULT_ZOOM;
        int mapMode;
        double angle;
        /** Pitch in degrees: 90 looks straight down; below 90 the view is tilted, which is the 3D mode. */
        double elevation = 90;
        GCoord center;

        View(int type) {
            this.type = type;
        }
    }

    static final class Route {
        final int handle;
        final GPoi[] points; // start, vias, goal in order
        final int[] options; // route option of each point
        /** Where each leg bends: bends[i] on the leg from points[i - 1] to points[i]; a straight leg at its middle. */
        final GCoord[] bends;
        /** The route option (GRouteOption) a multi-route calculation made this route for, or -1. */
        final int rule;
        /** Made by a recalculation during guidance: guiding it goes on with the guidance. */
        boolean reroute;
        final int length;
        final int time;
        /** Calculated while traffic was shown. */
        boolean tmc;

        /**
         * side: how far each leg bends sideways at its middle, as a share of the leg (0 straight,
         * positive to the left); a leg whose middle is an avoided road's bends round it.
         */
        Route(int handle, GPoi[] points, int[] options, int rule, double side) {
            this.handle = handle;
            this.points = points;
            this.options = options;
            this.rule = rule;
            this.bends = new GCoord[points.length];
            double sum = 0;
            for (int i = 1; i < points.length; i++) {
                GCoord a = points[i - 1].Coord;
                GCoord b = points[i].Coord;
                bends[i] = bend(a, b, side);
                if (side == 0 && avoided(bends[i], a, b)) {
                    bends[i] = bend(a, b, DETOUR_SIDE);
                    if (avoided(bends[i], a, b)) bends[i] = bend(a, b, -DETOUR_SIDE);
                }
                sum += leg(i);
            }
            this.length = (int) Math.round(sum);
            this.time = seconds(sum);
        }

        double leg(int i) {
            return half(i, true) + half(i, false);
        }

        /** The first (to the bend) or second (from the bend) half of leg i, in metres. */
        double half(int i, boolean first) {
            GCoord a = first ? points[i - 1].Coord : bends[i];
            GCoord b = first ? bends[i] : points[i].Coord;
            return EngineData.distance(a.x, a.y, b.x, b.y);
        }

        /** The place at this many metres along leg i. */
        GCoord along(int i, double metres) {
            double first = half(i, true);
            GCoord a = metres <= first ? points[i - 1].Coord : bends[i];
            GCoord b = metres <= first ? bends[i] : points[i].Coord;
            double len = metres <= first ? first : half(i, false);
            double f = len == 0 ? 1 : Math.min(1, (metres <= first ? metres : metres - first) / len);
            return new GCoord((int) Math.round(a.x + (b.x - a.x) * f), (int) Math.round(a.y + (b.y - a.y) * f));
        }

        /** The road of leg i as the engine names it: one id for each half (first: 1, second: 2). */
        GObjectId roadId(int i, int halfNo) {
            GCoord m = bends[i];
            int id = ((m.x * 31 + m.y) * 4 + halfNo) & 0x7FFFFFFF;
            return new GObjectId((byte) 1, (byte) 0, (short) 0, 0, id == 0 ? 1 : id, 0);
        }
    }

    /** A detour bends a leg this far (share of the leg) off its straight line. */
    static final double DETOUR_SIDE = 0.25;
    /** The bend of each alternative of a multi-route calculation, by route option: recommended, highway, economy, shortest. */
    static final double[] MULTI_ROUTE_SIDES = { 0, 0.125, -0.125, 0 };

    /** The point at the middle of a to b, moved side * |ab| to the left of the way. */
    static GCoord bend(GCoord a, GCoord b, double side) {
        double lonScale = metresPerDegreeLon((a.y + b.y) / 2);
        double east = (b.x - a.x) / 1000000.0 * lonScale;
        double north = (b.y - a.y) / 1000000.0 * METRES_PER_DEGREE;
        double mx = (a.x + b.x) / 2.0 - north * side / lonScale * 1000000.0;
        double my = (a.y + b.y) / 2.0 + east * side / METRES_PER_DEGREE * 1000000.0;
        return new GCoord((int) Math.round(mx), (int) Math.round(my));
    }

    /**
     * True when the way from a to b through m runs over an avoided road: its middle near the road's
     * middle (within an eighth of the leg), or, starting on the road (the car on it), its middle
     * along the road.
     */
    static boolean avoided(GCoord m, GCoord a, GCoord b) {
        double range = Math.max(ARRIVE_RADIUS, EngineData.distance(a.x, a.y, b.x, b.y) / 8);
        for (EngineData.Road r : avoidedRoads) {
            int mid = r.xs.length / 2;
            if (EngineData.distance(m.x, m.y, r.xs[mid], r.ys[mid]) <= range) return true;
            if (toRoad(a, r)[0] <= ROAD_WIDTH && toRoad(m, r)[0] <= range) return true;
        }
        for (GCoord r : cloudAvoidedRoads) {
            if (EngineData.distance(m.x, m.y, r.x, r.y) <= range) return true;
        }
        return false;
    }

    private static boolean started;
    private static boolean viewsCreated;
    private static String dataPath;
    /** The map data folder (chn/SPELL/SPELL.dat per city): InitData's path, else beside the engine's start path. */
    private static String dataDir;
    private static int curAdarea;
    private static final Map<Integer, Object> configs = new HashMap<Integer, Object>();
    private static final Map<Integer, View> views = new HashMap<Integer, View>();
    private static int shownViewType;
    private static int backupOf; // the view whose state BACKUP_HANDLE holds

    // journey: slot -> point, and the route option given with it
    private static final GPoi[] journey = new GPoi[JOURNEY_SLOTS];
    private static final int[] journeyOptions = new int[JOURNEY_SLOTS];

    private static final Map<Integer, Route> routes = new HashMap<Integer, Route>();
    private static final List<Integer> guideRoutes = new ArrayList<Integer>();
    private static int nextRouteHandle = ROUTE_HANDLE_BASE;
    /** The roads the user chose to avoid (start, bend, end of the leg); later calculations go round them. */
    private static final List<EngineData.Road> avoidedRoads = new ArrayList<EngineData.Road>();
    /** The middles of the roads of the cloud avoidance data (UpdateCloudAvoidInfo); all calculations go round them. */
    private static final List<GCoord> cloudAvoidedRoads = new ArrayList<GCoord>();
    private static int guidedRoute;
    private static boolean guiding;
    private static int legIndex; // the car is on the leg from points[legIndex] to points[legIndex + 1]
    /** The car reached the goal under guidance / in the demo. */
    private static boolean arrived;
    private static boolean demoArrived;
    /** The route, the maneuver (journey point) and the distance step (SPEAK_METRES) last spoken of. */
    private static int spokenRoute;
    private static int spokenPoint;
    private static int spokenStep;
    /** Where the car was when the engine last placed it from the GPS (SetGpsCarLoc). */
    private static GCoord placedCar;
    /** What the engine says next through the sound callback: text and GSpeachText, in turn. */
    private static final List<Object[]> toSay = new ArrayList<Object[]>();
    /** The ids of the user's safety points the car is within SAFE_METRES of (spoken of as it came there). */
    private static final List<Integer> nearSafe = new ArrayList<Integer>();

    // car and GPS
    private static GCoord car;
    private static int carAzimuth;
    private static int gpsSpeed; // km/h
    private static int gpsAltitude;
    private static int satellites;
    private static boolean gpsValid;
    private static GDate gpsDate;
    private static GTime gpsTime;

    // demo
    private static boolean demoing;
    /** The GPS's car while the demo moves its own. */
    private static GCoord gpsCar;
    private static int demoLastTick;
    private static double demoTravelled; // metres along the guided route

    // search
    private static GSearchCondition searchCondition;
    private static final List<GPoi> searchResult = new ArrayList<GPoi>();
    private static GPoi nearestPoi;

    // real-time traffic: road sections as parsed from the server and as shown (after Update)
    static final class TmcRoad {
        final int x, y;
        final String road;
        final int stream;

        TmcRoad(int x, int y, String road, int stream) {
            this.x = x;
            this.y = y;
            this.road = road;
            this.stream = stream;
        }
    }

    static final int G_MAP_SHOW_TMC = 0x600;
    static final int FAILED = -1;
    private static boolean tmcPrepared;
    private static boolean tmcUpdated;
    private static int tmcFrequency;
    private static final List<TmcRoad> tmcParsed = new ArrayList<TmcRoad>();
    private static final List<TmcRoad> tmcShown = new ArrayList<TmcRoad>();

    private static final List<GUserSafeInfo> userSafeInfos = new ArrayList<GUserSafeInfo>();
    private static IGSoundCallback soundCallback;
    private static ISafeInfoCallback safeInfoCallback;

    @Resetter
    public static synchronized void reset() {
        started = false;
        viewsCreated = false;
        dataPath = null;
        dataDir = null;
        curAdarea = 0;
        configs.clear();
        views.clear();
        trackLines.clear();
        shownViewType = 0;
        backupOf = 0;
        for (int i = 0; i < JOURNEY_SLOTS; i++) {
            journey[i] = null;
            journeyOptions[i] = 0;
        }
        routes.clear();
        guideRoutes.clear();
        nextRouteHandle = ROUTE_HANDLE_BASE;
        avoidedRoads.clear();
        cloudAvoidedRoads.clear();
        guidedRoute = 0;
        guiding = false;
        legIndex = 0;
        arrived = false;
        demoArrived = false;
        spokenRoute = 0;
        spokenPoint = 0;
        spokenStep = 0;
        placedCar = null;
        toSay.clear();
        nearSafe.clear();
        gpsCar = null;
        car = null;
        carAzimuth = 0;
        gpsSpeed = 0;
        gpsAltitude = 0;
        satellites = 0;
        gpsValid = false;
        gpsDate = null;
        gpsTime = null;
        demoing = false;
        demoLastTick = 0;
        demoTravelled = 0;
        searchCondition = null;
        searchResult.clear();
        nearestPoi = null;
        userSafeInfos.clear();
        tmcPrepared = false;
        tmcUpdated = false;
        tmcFrequency = 0;
        tmcParsed.clear();
        tmcShown.clear();
        soundCallback = null;
        safeInfoCallback = null;
    }

    // ------------------------------------------------------------------ state for tests to read

    /** The car's position as the engine holds it, or null before any position was given. */
    public static synchronized GCoord getCarCoord() {
        return car == null ? null : new GCoord(car.x, car.y);
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    public static synchronized boolean isGuiding() {
        return guiding;
    }

    // ------------------------------------------------------------------ lifecycle, data, version

    @Implementation
    protected static synchronized int native_GDMID_Startup(Context context, String path) {
        started = true;
        // The app reads the map views (centre, handles) right after the start, before the map's
        // surface exists: the started engine has its views; CreateView/DestroyView give and take the
        // surface they are drawn on.
        viewsCreated = true;
        dataPath = path;
        // The start path is the resource folder (res/SIZE/); the map data lies two levels up, in data/.
        if (path != null) dataDir = java.nio.file.Paths.get(path, "..", "..", "data").normalize().toString();
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Cleanup() {
        started = false;
        viewsCreated = false;
        views.clear();
        guiding = false;
        demoing = false;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_InitData(String path) {
        dataPath = path;
        dataDir = path;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_UninitData() {
        return OK;
    }

    /** GVersionID order: engine core, global data, one city's data (found in EngineData). */
    @Implementation
    protected static int native_GDMID_GetVersion(int type, int option, String path, GVersion[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        int[] v;
        if (type == GVersionID.GVERSION_ID_NAVI_CORE.ordinal()) {
            v = ENGINE_VERSION;
        } else if (type == GVersionID.GVERSION_ID_DATA_GLOBAL.ordinal()) {
            v = DATA_VERSION;
        } else if (type == GVersionID.GVERSION_ID_DATA_CITY.ordinal()) {
            v = cityDataVersion(path, option);
            if (v == null) return NO_DATA;
        } else {
            return INVALID_PARAM;
        }
        // Written as a two-character mark and the four numbers: the app strips the first two
        // characters and reads "major.x.y.build" (StaticNaviBL, GlobalCity.compareCityVersion).
        result[0] = new GVersion(v[0], v[1], v[2], v[3], "V " + v[0] + "." + v[1] + "." + v[2] + "." + v[3]);
        return OK;
    }

    /**
     * A city's data is present when its package was unpacked under the data path (chn/SPELL/SPELL.dat,
     * for the area, its city or its province): the version is the last tab field of that file.
     */
    private static int[] cityDataVersion(String path, int adminCode) {
        EngineData.Area a = installedArea(path, adminCode);
        if (a == null) return null;
        try {
            java.io.File f = new java.io.File(path, "chn/" + a.spell + "/" + a.spell + ".dat");
            String text = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8").trim();
            String[] n = text.substring(text.lastIndexOf('\t') + 1).split("\\.");
            return new int[] { Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]) };
        } catch (Exception e) {
            return null; // not a package of ours
        }
    }

    /** The area, its city or its province, whichever has its package file under the data path. */
    private static EngineData.Area installedArea(String path, int adminCode) {
        for (int code : new int[] { adminCode, adminCode / 100 * 100, adminCode / 10000 * 10000 }) {
            EngineData.Area a = EngineData.find(code);
            if (path != null && a != null && new java.io.File(path, "chn/" + a.spell + "/" + a.spell + ".dat").isFile()) {
                return a;
            }
        }
        return null;
    }

    /** The base resources count as present. */
    @Implementation
    protected static int native_GDMID_CheckResource(String path, boolean[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        result[0] = true;
        return OK;
    }

    /** Global data (adCode 0, the base data) and the areas whose city package is under the path count as installed. */
    @Implementation
    protected static int native_GDMID_CheckAdareaData(String path, int regionCode, int adCode, boolean[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        result[0] = adCode == 0 || hasData(path, adCode);
        return OK;
    }

    @Implementation
    protected static int native_GDMID_GetAdareaDataStatus(String path, int adminCode, boolean[] status) {
        if (status == null || status.length == 0) return INVALID_PARAM;
        status[0] = hasData(path, adminCode);
        return OK;
    }

    /** An area has data when its package (or its city's or province's) is under the path; a province when one of its areas has. */
    private static boolean hasData(String path, int adminCode) {
        if (installedArea(path, adminCode) != null) return true;
        if (adminCode % 10000 != 0) return false;
        for (EngineData.Area a : EngineData.areas()) {
            if (a.adminCode != adminCode && a.adminCode / 10000 == adminCode / 10000 && installedArea(path, a.adminCode) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called as (data path, admin code, 1, holder) (citydata.DataRemover): the folder of the area's
     * installed data under the data path ("chn/SPELL/", for the area, its city or its province).
     */
    @Implementation
    protected static int native_GDMID_GetAdareaDirList(String path, int adminCode, int count, GDataDirInfo[] result) {
        if (result == null || result.length == 0 || count < 1) return INVALID_PARAM;
        EngineData.Area a = installedArea(path, adminCode);
        if (a == null) return NO_DATA;
        result[0] = new GDataDirInfo("chn/" + a.spell + "/");
        return OK;
    }

    // ------------------------------------------------------------------ registration (stays in force)

    @Implementation
    protected static int native_GDMID_IsValidateUser(String user, String password, int flag) {
        return INVALID_USER;
    }

    @Implementation
    protected static int native_GDMID_Register(String code) {
        return INVALID_USER;
    }

    @Implementation
    protected static int native_GDMID_GetInstallCode(String deviceId, String[] result) {
        return NOT_SUPPORT;
    }

    // ------------------------------------------------------------------ configuration store

    @Implementation
    protected static synchronized int native_GDMID_Configs_PutInt(int key, int value) {
        configs.put(key, Integer.valueOf(value));
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_PutBoolean(int key, boolean value) {
        configs.put(key, Boolean.valueOf(value));
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_PutRect(int key, int left, int top, int right, int bottom) {
        configs.put(key, new GRect(left, top, right, bottom));
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_PutCoord(int key, int x, int y) {
        configs.put(key, new GCoord(x, y));
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_PutSize(int key, int width, int height) {
        configs.put(key, new GSize(width, height));
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_GetInt(int key, int[] value) {
        if (value == null || value.length == 0) return INVALID_PARAM;
        Object v = configs.get(key);
        value[0] = v instanceof Integer ? ((Integer) v).intValue() : v instanceof Boolean && ((Boolean) v) ? 1 : 0;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_GetBoolean(int key, boolean[] value) {
        if (value == null || value.length == 0) return INVALID_PARAM;
        Object v = configs.get(key);
        value[0] = v instanceof Boolean ? ((Boolean) v).booleanValue() : v instanceof Integer && ((Integer) v) != 0;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_GetRect(int key, GRect[] value) {
        if (value == null || value.length == 0) return INVALID_PARAM;
        Object v = configs.get(key);
        GRect r = v instanceof GRect ? (GRect) v : new GRect();
        value[0] = new GRect(r.left, r.top, r.right, r.bottom);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_GetCoord(int key, GCoord[] value) {
        if (value == null || value.length == 0) return INVALID_PARAM;
        Object v = configs.get(key);
        GCoord c = v instanceof GCoord ? (GCoord) v : new GCoord();
        value[0] = new GCoord(c.x, c.y);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_GetSize(int key, GSize[] value) {
        if (value == null || value.length == 0) return INVALID_PARAM;
        Object v = configs.get(key);
        GSize s = v instanceof GSize ? (GSize) v : new GSize();
        value[0] = new GSize(s.cx, s.cy);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_Configs_GetString(int key, String[] value) {
        if (value == null || value.length == 0) return INVALID_PARAM;
        Object v = configs.get(key);
        value[0] = v == null ? "" : String.valueOf(v);
        return OK;
    }

    @Implementation
    protected static int native_GDMID_SaveUserConfig() {
        return OK;
    }

    // ------------------------------------------------------------------ location and car

    /**
     * Called with the two points of a GGpsPos, (x, y, z) then (sx, sy, sz): the position is the
     * second point when given, else the first; z is the altitude. The car goes there (during the
     * demo, once the demo stops), and the views centred on it go with it.
     */
    @Implementation
    protected static synchronized int native_GDMID_SetLocData_GpsPos(byte ns, byte ew,
            int x, int y, int z, int sx, int sy, int sz, int tick) {
        GCoord at;
        if (sx != 0 || sy != 0) {
            at = new GCoord(sx, sy);
            gpsAltitude = sz;
        } else {
            at = new GCoord(x, y);
            gpsAltitude = z;
        }
        if (demoing) {
            gpsCar = at;
        } else {
            moveCar(at);
        }
        gpsValid = true;
        return OK;
    }

    /**
     * The engine's periodic update of the car from the GPS: 1 when the car has moved since the
     * last one. Under guidance the car is followed along the route: the engine speaks of the
     * maneuver ahead as the car nears it, and of the arrival at the goal. Guided or not, it speaks
     * of a safety point the user set as the car comes near it.
     */
    @Implementation
    protected static int native_GDMID_SetGpsCarLoc(int tick) {
        int moved;
        synchronized (ShadowNativeNaviMid.class) {
            moved = car != null && !demoing && (placedCar == null || placedCar.x != car.x || placedCar.y != car.y) ? 1 : 0;
            if (moved == 1) {
                placedCar = new GCoord(car.x, car.y);
                Route r = routes.get(guidedRoute);
                if (guiding && r != null) guide(r, car);
                warnSafe(car);
            }
        }
        sayAll();
        return moved;
    }

    /** Puts the car at a new place; the views centred on the car go with it. */
    private static void moveCar(GCoord at) {
        GCoord was = carOrCenter();
        for (View v : views.values()) {
            if (v.center != null && v.center.x == was.x && v.center.y == was.y) v.center = new GCoord(at.x, at.y);
        }
        car = at;
    }

    @Implementation
    protected static synchronized int native_GDMID_SetLocData_GpsAzi(double azimuth, int tick) {
        carAzimuth = (int) Math.round(azimuth);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_SetLocData_GpsSpd(double speed, int tick) {
        gpsSpeed = (int) Math.round(speed);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_SetLocData_GpsAlt(double altitude, int tick) {
        gpsAltitude = (int) Math.round(altitude);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_SetLocData_GpsSataNum(int satelliteCount, int tick) {
        satellites = satelliteCount;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_SetLocData_GpsDate(int year, int month, int day, int hour,
            int minute, int second, int tick) {
        gpsDate = new GDate((short) year, (byte) month, (byte) day);
        gpsTime = new GTime((byte) hour, (byte) minute, (byte) second);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_LocResetGpsInfo() {
        gpsValid = false;
        gpsSpeed = 0;
        satellites = 0;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_GetGpsInfo(GGpsInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        result[0] = new GGpsInfo(gpsDate == null ? new GDate() : gpsDate.clone(),
                gpsTime == null ? new GTime() : gpsTime.clone(), (byte) (gpsValid ? 1 : 0),
                (byte) satellites, (byte) 0, (byte) 0, gpsSpeed, carAzimuth, gpsAltitude * 100);
        return OK;
    }

    /** The car stands at the last position given; before any, at the centre of the current area (a moved map leaves it). */
    @Implementation
    protected static synchronized int native_GDMID_GetCarInfo(GCarInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        GCoord c = carOrCenter();
        // The car's road is the one of the data nearest it (GetRoadInfoByCoord), if any is.
        GRoadInfo[] road = new GRoadInfo[1];
        String name = native_GDMID_GetRoadInfoByCoord(c.x, c.y, road) == OK ? road[0].szRoadName : "";
        result[0] = new GCarInfo(new GObjectId(), 0, new GCoord(c.x, c.y), (short) carAzimuth, (short) 0, name);
        return OK;
    }

    /** Puts the car at the point and centres the given map view on it (NaviLogic.adjustCar). */
    @Implementation
    protected static synchronized int native_GDMID_AdjustCar(int handle, int x, int y, int direction) {
        car = new GCoord(x, y);
        View v = view(handle);
        if (v != null) v.center = new GCoord(x, y);
        carAzimuth = direction;
        return OK;
    }

    /** Centres the main view on the car. */
    @Implementation
    protected static synchronized int native_GDMID_GoToCCP() {
        GCoord c = carOrCenter();
        for (View v : views.values()) {
            v.center = new GCoord(c.x, c.y);
        }
        return OK;
    }

    @Implementation
    protected static int native_GDMID_CalcDistance(int x1, int y1, int x2, int y2, int[] distance) {
        if (distance == null || distance.length == 0) return INVALID_PARAM;
        distance[0] = (int) Math.round(EngineData.distance(x1, y1, x2, y2));
        return OK;
    }

    /** No datum shift is applied: the GPS coordinate is taken as the map coordinate. */
    @Implementation
    protected static int native_GDMID_WGSToGDCoord(GCoord wgsCoord, GCoord[] result) {
        if (wgsCoord == null || result == null || result.length == 0) return INVALID_PARAM;
        result[0] = new GCoord(wgsCoord.x, wgsCoord.y);
        return OK;
    }

    @Implementation
    protected static int native_GDMID_GetCountryAreaCode(int x, int y, int[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        boolean taiwan = x >= 119300000 && x <= 122100000 && y >= 21800000 && y <= 25400000;
        result[0] = taiwan ? COUNTRY_TWN : COUNTRY_CHN;
        return OK;
    }

    // ------------------------------------------------------------------ map views

    @Implementation
    protected static synchronized int native_GDMID_CreateView() {
        viewsCreated = true;
        return OK;
    }

    /** The surface goes; the map views keep their state (centre, scale, mode) for the next one. */
    @Implementation
    protected static synchronized int native_GDMID_DestroyView() {
        return OK;
    }

    /** Each view type has its own non-zero handle once the views exist. */
    @Implementation
    protected static synchronized int native_GDMID_GetMapViewHandle(int viewType, int[] handle) {
        if (handle == null || handle.length == 0) return INVALID_PARAM;
        if (!viewsCreated) return NOT_START;
        view(VIEW_HANDLE_BASE + viewType);
        handle[0] = VIEW_HANDLE_BASE + viewType;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_ShowMapView(int viewType, int flag, int x, int y) {
        if (!viewsCreated) return NOT_START;
        shownViewType = viewType;
        view(VIEW_HANDLE_BASE + viewType);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_GetMapObjectInfo(int viewHandle, GMapViewInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        GCoord c = center(v);
        result[0] = new GMapViewInfo(v.type, v.zoom, SCALE_METRES[v.zoom], v.elevation, v.angle, MIN_PITCH,
                v.elevation < 90 ? 2 : v.mapMode, 0, new GCoord(c.x, c.y), false);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_GetMapViewCenterInfo(int viewHandle, GMapCenterInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        GCoord c = center(v);
        // The centre lies on the road nearest it, as a picked point does (GetRoadInfoByCoord).
        GRoadInfo[] road = new GRoadInfo[1];
        boolean named = native_GDMID_GetRoadInfoByCoord(c.x, c.y, road) == OK;
        result[0] = new GMapCenterInfo(named ? road[0].stGObjectID : new GObjectId(), new GCoord(c.x, c.y),
                named ? road[0].szRoadName : "");
        return OK;
    }

    /** Zoom steps end at once (OP_END), one level per call, within 500 km .. 15 m. */
    @Implementation
    protected static synchronized int native_GDMID_MapViewZoomIn(int viewHandle, int frame, int tick) {
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        if (frame == 0) v.zoom = Math.min(SCALE_METRES.length - 1, v.zoom + 1);
        return OP_END;
    }

    @Implementation
    protected static synchronized int native_GDMID_MapViewZoomOut(int viewHandle, int frame, int tick) {
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        if (frame == 0) v.zoom = Math.max(0, v.zoom - 1);
        return OP_END;
    }

    @Implementation
    protected static synchronized int native_GDMID_MapViewZoomTo(int viewHandle, int scaleLevel, int frame, int tick) {
        View v = view(viewHandle);
        if (v == null || scaleLevel < 0 || scaleLevel >= SCALE_METRES.length) return INVALID_PARAM;
        v.zoom = scaleLevel;
        return OP_END;
    }

    /**
     * MOVEMAP_OP_GEO_DIRECT (4) centres the view on the given coordinate; the other operations
     * shift the centre by the given screen pixels at the view's scale.
     */
    @Implementation
    protected static synchronized int native_GDMID_MoveMapView(int viewHandle, int operation, double deltaX, double deltaY) {
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        if (operation == 4) {
            v.center = new GCoord((int) deltaX, (int) deltaY);
        } else {
            GCoord c = center(v);
            v.center = offset(c, deltaX * metresPerPixel(v), -deltaY * metresPerPixel(v));
        }
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_RotateMapView(int viewHandle, double angle) {
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        v.angle = angle;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_AdjustMapViewElevation(int viewHandle, double elevation) {
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        v.elevation = Math.max(MIN_PITCH, Math.min(90, v.elevation + elevation));
        return OK;
    }

    /**
     * A stepped mode change (step = the animation step): the change is made at step 0 and ends
     * there (OP_END). setMode (GSetMapViewMode): 0 next, 1 previous, 2 the given mode, 3 the
     * given mode but not 3D; three modes. The 3D mode tilts the view to its lowest pitch, the
     * others look straight down.
     */
    @Implementation
    protected static synchronized int native_GDMID_SetMapViewMode(int viewHandle, int setMode, int viewMode, int step, int tick) {
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        if (step == 0) {
            if (setMode == 0) v.mapMode = (v.mapMode + 1) % 3;
            else if (setMode == 1) v.mapMode = (v.mapMode + 2) % 3;
            else if (setMode == 3 && viewMode == 2) return INVALID_PARAM;
            else v.mapMode = viewMode;
            v.elevation = v.mapMode == 2 ? MIN_PITCH : 90;
        }
        return OP_END;
    }

    /**
     * Screen and map coordinates of a view: the view's centre is at the middle of the map view
     * rectangle the app configured (G_H_MAP_VIEW_RECT, else G_V_MAP_VIEW_RECT), at the view's scale.
     */
    @Implementation
    protected static synchronized int native_GDMID_CoordConvert(int viewHandle, int convert, double screenX, double screenY,
            int geoX, int geoY, Object[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        GRect rect = mapViewRect();
        if (rect == null) return NO_DATA;
        double midX = (rect.left + rect.right) / 2.0;
        double midY = (rect.top + rect.bottom) / 2.0;
        GCoord c = center(v);
        double mpp = metresPerPixel(v);
        if (convert == 1) { // geo to screen
            double east = (geoX - c.x) / 1000000.0 * metresPerDegreeLon(c.y);
            double north = (geoY - c.y) / 1000000.0 * METRES_PER_DEGREE;
            result[0] = new GFCoord(midX + east / mpp, midY - north / mpp);
        } else { // screen to geo
            result[0] = offset(c, (screenX - midX) * mpp, -(screenY - midY) * mpp);
        }
        return OK;
    }

    /**
     * Overview: keeps the view's state under a backup handle (result[0]) and sets the view so the
     * guided route's points fit the front rectangle (route overview, type 0, needs a route).
     */
    @Implementation
    protected static synchronized int native_GDMID_ViewToOverView(int viewHandle, int type, int frontLeft, int frontTop,
            int frontRight, int frontBottom, int backLeft, int backTop, int backRight, int backBottom, boolean whole,
            int mode, int pointLeft, int pointTop, int pointRight, int pointBottom, int[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        View v = view(viewHandle);
        if (v == null) return INVALID_PARAM;
        Route r = routes.get(guidedRoute);
        if (r == null) return NO_ROUTE;
        View backup = new View(v.type);
        backup.zoom = v.zoom;
        backup.mapMode = v.mapMode;
        backup.angle = v.angle;
        backup.elevation = v.elevation;
        GCoord c = center(v);
        backup.center = new GCoord(c.x, c.y);
        views.put(BACKUP_HANDLE, backup);
        backupOf = viewHandle;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (GPoi p : r.points) {
            minX = Math.min(minX, p.Coord.x);
            maxX = Math.max(maxX, p.Coord.x);
            minY = Math.min(minY, p.Coord.y);
            maxY = Math.max(maxY, p.Coord.y);
        }
        fit(v, new GRect(minX, minY, maxX, maxY), frontRight - frontLeft, frontBottom - frontTop);
        result[0] = BACKUP_HANDLE;
        return OK;
    }

    /** Centres the view on the middle of the bounds (map coordinates) at the largest scale that shows them in width x height pixels. */
    private static void fit(View v, GRect bounds, int width, int height) {
        GCoord mid = new GCoord((int) (((long) bounds.left + bounds.right) / 2), (int) (((long) bounds.top + bounds.bottom) / 2));
        double widthM = (bounds.right - bounds.left) / 1000000.0 * metresPerDegreeLon(mid.y);
        double heightM = (bounds.bottom - bounds.top) / 1000000.0 * METRES_PER_DEGREE;
        double needed = Math.max(widthM / Math.max(1, width), heightM / Math.max(1, height));
        int zoom = 0;
        for (int i = SCALE_METRES.length - 1; i >= 0; i--) {
            if (SCALE_METRES[i] / 100.0 >= needed) {
                zoom = i;
                break;
            }
        }
        v.zoom = zoom;
        v.center = mid;
    }

    /** The driving record's trace on the map (SetTrackLineInfo): each line's points, x and y. */
    private static final List<int[][]> trackLines = new ArrayList<int[][]>();

    /** The trace's lines are kept (printed for a run to show) and the main view fits their bounds; none clears them. */
    @Implementation
    protected static synchronized int native_GDMID_SetTrackLineInfo(com.autonavi.xm.navigation.engine.dto.GTrackLineInfo[] infos,
            int count, int left, int top, int right, int bottom) {
        trackLines.clear();
        StringBuilder said = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The line's fields are the engine's to read (package access): read as the JNI layer reads them.
            com.autonavi.xm.navigation.engine.dto.GPoint[] pts = (com.autonavi.xm.navigation.engine.dto.GPoint[]) field(infos[i], "pCoord");
            int n = (Integer) field(infos[i], "nNum");
            int[][] line = new int[n][];
            for (int j = 0; j < n; j++) line[j] = new int[] { pts[j].x, pts[j].y };
            trackLines.add(line);
            said.append(i == 0 ? "" : "; ").append(n).append(" points ").append(degrees(line[0])).append(" .. ").append(degrees(line[n - 1]));
        }
        if (count == 0) return OK;
        View v = view(VIEW_HANDLE_BASE); // the main view
        GRect screen = mapViewRect();
        if (v != null && screen != null) {
            fit(v, new GRect(left, top, right, bottom), screen.right - screen.left, screen.bottom - screen.top);
            said.append("; the map at ").append(degrees(new int[] { v.center.x, v.center.y })).append(", scale ").append(SCALE_METRES[v.zoom]).append(" m");
            viewChanged();
        }
        System.out.println("engine shows the track: " + said); // what the map shows, for a run to show
        return OK;
    }

    /** The lines of the trace the map shows, each as its points (x, y). */
    public static synchronized List<int[][]> getTrackLines() {
        return new ArrayList<int[][]>(trackLines);
    }

    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tells the app that the map view changed, as the engine posts it (GpiTM's WM_GETMAPVIEW): the scale label follows. */
    private static void viewChanged() {
        try {
            java.lang.reflect.Method post = com.autonavi.xm.navigation.engine.GpiTM.class.getDeclaredMethod("postMessage",
                    int.class, int.class, int.class);
            post.setAccessible(true);
            post.invoke(null, com.autonavi.xm.navigation.engine.GpiTM.MessageId.WM_GETMAPVIEW, 0, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String degrees(int[] xy) {
        return xy[0] / 1000000.0 + "," + xy[1] / 1000000.0;
    }

    /** The switch between two views ends in one step. */
    @Implementation
    protected static int native_GDMID_DynamicView(int fromView, int toView, int dynamicViewType, int index, int tick) {
        return OP_END;
    }

    /** Leaves the overview: the view saved by ViewToOverView gets its state back. */
    @Implementation
    protected static synchronized int native_GDMID_RecoveryView(int[] handles, int count) {
        View backup = views.remove(BACKUP_HANDLE);
        if (backup == null || backupOf == 0) return OK;
        View v = view(backupOf);
        if (v != null) {
            v.zoom = backup.zoom;
            v.mapMode = backup.mapMode;
            v.angle = backup.angle;
            v.elevation = backup.elevation;
            v.center = backup.center;
        }
        backupOf = 0;
        return OK;
    }

    /** No pictures are drawn, so there is no image to give. */
    @Implementation
    protected static int native_GDMID_GetImage(int imageType, int imageId, int flag, GObjectId objectId, GBitmap[] result) {
        return NO_DATA;
    }

    // ------------------------------------------------------------------ areas and admin codes

    @Implementation
    protected static synchronized int native_GDMID_SetCurAdarea(int adminCode) {
        if (adminCode != 0 && !hasArea(adminCode)) return NO_DATA;
        curAdarea = adminCode;
        return OK;
    }

    /** Called as (data flag, parent admin code, holder, region code): the areas under the parent
     * (0: the provinces), each with its sub-areas; every area of EngineData has its data. */
    @Implementation
    protected static int native_GDMID_GetAdareaList(int dataFlag, int adminCode, GAdareaList[] result, int regionCode) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        result[0] = areaList(adminCode);
        return OK;
    }

    /** Called as (parent admin code, holder, region code): the installed areas under the parent. */
    @Implementation
    protected static int native_GDMID_GetAdareaWithDataList(int adminCode, GAdareaList[] result, int regionCode) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        result[0] = areaList(adminCode);
        return OK;
    }

    @Implementation
    protected static int native_GDMID_GetAdareaInfoEx(int adminCode, GAdareaInfoEx[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        EngineData.Area a = EngineData.find(adminCode);
        if (a == null) return NO_DATA;
        result[0] = new GAdareaInfoEx(a.adminCode, a.province, a.city, a.town, a.tel, new GCoord(a.x, a.y), hasData(dataDir, adminCode));
        return OK;
    }

    /** The area whose centre is nearest to the coordinate. */
    @Implementation
    protected static int native_GDMID_GetAdminCode(GCoordTel coordTel, int option, GAdminCode[] result) {
        if (coordTel == null || coordTel.Coord == null || result == null || result.length == 0) return INVALID_PARAM;
        EngineData.Area a = EngineData.nearestArea(coordTel.Coord.x, coordTel.Coord.y);
        if (a == null) return NO_DATA;
        result[0] = new GAdminCode(GRegionCode.eREGION_CODE_CHN.nativeValue, a.adminCode);
        return OK;
    }

    // ------------------------------------------------------------------ journey and routes

    @Implementation
    protected static synchronized int native_GDMID_AddJourneyPoint(int pointType, GPoi poi, int option) {
        if (poi == null || pointType < 0 || pointType >= JOURNEY_SLOTS) return INVALID_PARAM;
        journey[pointType] = copy(poi);
        journeyOptions[pointType] = option;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_DelJourneyPoint(int pointType) {
        if (pointType < 0 || pointType >= JOURNEY_SLOTS) return INVALID_PARAM;
        journey[pointType] = null;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_ClearJourneyPoint() {
        for (int i = 0; i < JOURNEY_SLOTS; i++) journey[i] = null;
        return OK;
    }

    /** Every slot is filled; slots with no point hold an empty GPoi (coordinate 0, 0). */
    @Implementation
    protected static synchronized int native_GDMID_GetJourneyPoint(GPoi[] points) {
        if (points == null) return INVALID_PARAM;
        for (int i = 0; i < points.length && i < JOURNEY_SLOTS; i++) {
            points[i] = journey[i] == null ? new GPoi() : copy(journey[i]);
        }
        return OK;
    }

    /** The points of the guided route (start, vias, goal in their slots), null elsewhere. */
    @Implementation
    protected static synchronized int native_GDMID_GetCurrentJourneyPoint(GPoi[] points) {
        Route r = routes.get(guidedRoute);
        if (r == null) return NO_ROUTE;
        for (int i = 0; i < points.length; i++) points[i] = null;
        int via = 1;
        for (int i = 0; i < r.points.length; i++) {
            int slot = i == 0 ? GJourneyPointType.GJOURNEY_START.ordinal()
                    : i == r.points.length - 1 ? GJourneyPointType.GJOURNEY_GOAL.ordinal() : via++;
            if (slot < points.length) points[slot] = copy(r.points[i]);
        }
        return OK;
    }

    @Implementation
    protected static int native_GDMID_BindRoad() {
        return OK;
    }

    /**
     * Called as (multiRoute, handles[4], count[1], recalculate). Makes one route through the
     * journey points (from the car when no start is set, or when recalculating); a journey with no
     * goal, or with two points in a row at the same place, has no route (NO_ROUTE).
     */
    @Implementation
    protected static synchronized int native_GDMID_StartRouteCalculation(boolean multiRoute, int[] handles, int[] count,
            boolean recalculate) {
        if (handles == null || handles.length == 0 || count == null || count.length == 0) return INVALID_PARAM;
        count[0] = 0;
        int goal = GJourneyPointType.GJOURNEY_GOAL.ordinal();
        if (journey[goal] == null) return NO_ROUTE;
        // Avoided roads hold for the journey they were chosen on (its recalculations).
        if (!recalculate) avoidedRoads.clear();
        List<GPoi> pts = new ArrayList<GPoi>();
        List<Integer> opts = new ArrayList<Integer>();
        GPoi start = journey[GJourneyPointType.GJOURNEY_START.ordinal()];
        if (start == null || recalculate) {
            if (car == null && start == null) return NO_ROUTE;
            GPoi fromCar = new GPoi();
            GCoord c = car != null ? car : start.Coord;
            fromCar.Coord = new GCoord(c.x, c.y);
            start = fromCar;
        }
        pts.add(copy(start));
        opts.add(journeyOptions[GJourneyPointType.GJOURNEY_START.ordinal()]);
        for (int i = GJourneyPointType.GJOURNEY_VIA1.ordinal(); i < goal; i++) {
            if (journey[i] != null) {
                pts.add(copy(journey[i]));
                opts.add(journeyOptions[i]);
            }
        }
        pts.add(copy(journey[goal]));
        opts.add(journeyOptions[goal]);
        // Two points in a row at one place (e.g. the destination where the start is) have no route.
        for (int i = 1; i < pts.size(); i++) {
            if (pts.get(i).Coord.x == pts.get(i - 1).Coord.x && pts.get(i).Coord.y == pts.get(i - 1).Coord.y) return NO_ROUTE;
        }
        int[] options = new int[opts.size()];
        for (int i = 0; i < options.length; i++) options[i] = opts.get(i);
        // A multi-route calculation makes one route for each option (up to the handles given).
        int n = multiRoute ? Math.min(handles.length, MULTI_ROUTE_SIDES.length) : 1;
        for (int k = 0; k < n; k++) {
            Route r = new Route(nextRouteHandle++, pts.toArray(new GPoi[pts.size()]), options, multiRoute ? k : -1,
                    multiRoute ? MULTI_ROUTE_SIDES[k] : 0);
            r.reroute = recalculate && guiding;
            r.tmc = native_GDMID_TMC_IsShow();
            routes.put(r.handle, r);
            handles[k] = r.handle;
        }
        count[0] = n;
        return OK;
    }

    /**
     * Avoid a road of a route: called as (route handle, detour option, maneuver id), the road
     * being the leg that ends at that maneuver. The recalculation goes round it.
     */
    @Implementation
    protected static synchronized int native_GDMID_AddAvoidMainRoad(int routeIndex, int roadId, int flag) {
        Route r = routes.get(routeIndex);
        if (r == null) r = routes.get(guidedRoute);
        if (r == null || flag < 0 || flag + 1 >= r.points.length) return INVALID_PARAM;
        avoidedRoads.add(legRoad(r, flag + 1));
        return OK;
    }

    /** Avoid the road with this object id on a calculated route; the recalculation goes round it. */
    @Implementation
    protected static synchronized int native_GDMID_AddDetourRoad(int index, byte layerId, byte objectRev, short adareaId,
            int meshId, int objectId, int rev, int x, int y, int option, long reserved1, long reserved2, String roadName) {
        for (Route r : routes.values()) {
            for (int i = 1; i < r.points.length; i++) {
                if (r.roadId(i, 1).unObjectID == objectId || r.roadId(i, 2).unObjectID == objectId) {
                    avoidedRoads.add(legRoad(r, i));
                    return OK;
                }
            }
        }
        return INVALID_PARAM;
    }

    @Implementation
    protected static int native_GDMID_AbortRouteCalculation() {
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_AddGuideRoute(int routeHandle) {
        if (!routes.containsKey(routeHandle)) return INVALID_PARAM;
        if (!guideRoutes.contains(routeHandle)) guideRoutes.add(routeHandle);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_DelGuideRoute(int routeHandle) {
        guideRoutes.remove(Integer.valueOf(routeHandle));
        routes.remove(routeHandle);
        if (guidedRoute == routeHandle) guidedRoute = 0;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_RemoveGuideRoute(int routeHandle) {
        guideRoutes.remove(Integer.valueOf(routeHandle));
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_ClearGuideRoute() {
        guideRoutes.clear();
        routes.clear();
        guidedRoute = 0;
        guiding = false;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_GuideTheRoute(int routeHandle) {
        if (!routes.containsKey(routeHandle)) return INVALID_PARAM;
        if (guidedRoute != routeHandle) {
            legIndex = 0;
            arrived = false;
        }
        guidedRoute = routeHandle;
        // A route recalculated during guidance (off the route, or round an avoided road) is guided on.
        if (routes.get(routeHandle).reroute) guiding = true;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_ChangeGuideRoute(int routeHandle) {
        return native_GDMID_GuideTheRoute(routeHandle);
    }

    @Implementation
    protected static synchronized int native_GDMID_GetGuideRouteList(int[] routeHandles, int maxCount, int[] count) {
        if (routeHandles == null || count == null || count.length == 0) return INVALID_PARAM;
        int n = 0;
        for (Integer h : guideRoutes) {
            if (n < routeHandles.length && n < maxCount) routeHandles[n] = h;
            n++;
        }
        count[0] = n;
        return OK;
    }

    /** nRule holds the route option given with each journey slot (7 slots); traffic used if shown when calculated. */
    @Implementation
    protected static synchronized int native_GDMID_GetGuideRouteInfo(int routeHandle, GGuideRouteInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        Route r = routes.get(routeHandle);
        if (r == null) return INVALID_PARAM;
        int[] rule = new int[JOURNEY_SLOTS];
        for (int i = 0; i < JOURNEY_SLOTS; i++) rule[i] = journeyOptions[i];
        rule[GJourneyPointType.GJOURNEY_GOAL.ordinal()] = r.rule >= 0 ? r.rule : r.options[r.options.length - 1];
        result[0] = new GGuideRouteInfo(rule, false, r.tmc, new GDateTime(new GDate(), new GTime()));
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_GetPathStatisticInfo(int routeHandle, boolean whole, boolean detail,
            GPathStatisticList[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        Route r = routes.get(routeHandle);
        if (r == null) return INVALID_PARAM;
        int remain = routeHandle == guidedRoute && (guiding || demoing) ? (int) Math.round(remaining(r)) : r.length;
        GPathStatisticInfo info = new GPathStatisticInfo(r.length, 0, 0, 0, 0, 0, r.length, 0, 0, 0,
                remain, 0, 0, 0, 0, 0, remain, 0, 0, 0, (r.time + 30) / 60); // nTime in minutes, as the overview reads it
        result[0] = new GPathStatisticList(1, new GPathStatisticInfo[] { info });
        return OK;
    }

    /**
     * Two roads per leg (to its bend and on from it), named after the journey points it runs
     * between, each at the place it starts, with the traffic shown on it.
     */
    @Implementation
    protected static synchronized int native_GDMID_GetGuideRoadList(int routeHandle, boolean whole, GGuideRoadList[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        Route r = routes.get(routeHandle);
        if (r == null) return INVALID_PARAM;
        int legs = r.points.length - 1;
        GGuideRoadInfo[] roads = new GGuideRoadInfo[legs * 2];
        double remain = r.length;
        for (int i = 1; i <= legs; i++) {
            GPoi from = r.points[i - 1];
            GPoi to = r.points[i];
            for (int h = 1; h <= 2; h++) {
                double part = r.half(i, h == 1);
                GCoord start = h == 1 ? from.Coord : r.bends[i];
                int fromCar = car == null ? 0 : (int) Math.round(EngineData.distance(car.x, car.y, start.x, start.y));
                int n = (i - 1) * 2 + h - 1;
                remain -= part; // the distance left at the road's end, as the route bar reads it
                roads[n] = new GGuideRoadInfo(n, 0, (int) Math.round(part), seconds(part), (int) Math.round(remain),
                        from.szName, to.szName, h == 1 ? legTraffic(from.Coord, r.bends[i]) : legTraffic(r.bends[i], to.Coord), 0, 0, 0, fromCar, r.roadId(i, h), start.x, start.y, 0,
                        new short[0], 0);
            }
        }
        result[0] = new GGuideRoadList(roads.length, roads);
        return OK;
    }

    /** One maneuver per journey point after the start, with its turn (the goal's: the arrival turn). */
    @Implementation
    protected static synchronized int native_GDMID_GetManeuverTextList(int routeHandle, GManeuverTextList[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        Route r = routes.get(routeHandle);
        if (r == null) return INVALID_PARAM;
        int legs = r.points.length - 1;
        GManeuverText[] texts = new GManeuverText[legs];
        double remain = r.length;
        for (int i = 1; i <= legs; i++) {
            double leg = r.leg(i);
            GPoi to = r.points[i];
            int fromCar = car == null ? 0 : (int) Math.round(EngineData.distance(car.x, car.y, to.Coord.x, to.Coord.y));
            texts[i - 1] = new GManeuverText(r.roadId(i, 2), i - 1, turn(r, i), (int) Math.round(leg), seconds(leg),
                    (int) Math.round(remain), 0, 7, 0, new GObjectId[0], 0, 0, fromCar, to.szName,
                    new GCoord(to.Coord.x, to.Coord.y), 0, new GManeuverText[0]);
            remain -= leg;
        }
        result[0] = new GManeuverTextList(legs, texts);
        return OK;
    }

    /**
     * The cities the route passes, in order (the city of each journey point; a municipality's
     * districts count as the municipality), with the time to reach each.
     */
    @Implementation
    protected static synchronized int native_GDMID_GetGuideRouteCityInfo(int routeHandle, int routeType, int adaLevel,
            GGuideRouteCityInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        Route r = routes.get(routeHandle);
        if (r == null) return INVALID_PARAM;
        List<Integer> codes = new ArrayList<Integer>();
        List<Integer> etas = new ArrayList<Integer>();
        double along = 0;
        for (int i = 0; i < r.points.length; i++) {
            if (i > 0) along += r.leg(i);
            GCoord c = r.points[i].Coord;
            int code = r.points[i].lAdminCode;
            if (code == 0) {
                EngineData.Area a = EngineData.nearestArea(c.x, c.y);
                code = a == null ? 0 : a.adminCode;
            }
            int city = cityOf(code);
            if (city != 0 && !codes.contains(city)) {
                codes.add(city);
                etas.add(seconds(along));
            }
        }
        int[] codeArray = new int[codes.size()];
        int[] etaArray = new int[etas.size()];
        for (int i = 0; i < codeArray.length; i++) {
            codeArray[i] = codes.get(i);
            etaArray[i] = etas.get(i);
        }
        result[0] = new GGuideRouteCityInfo(codeArray.length, codeArray, etaArray);
        return OK;
    }

    /** Starts guiding the route from the car; the engine says how long the route is. */
    @Implementation
    protected static int native_GDMID_StartGuide(int routeHandle) {
        synchronized (ShadowNativeNaviMid.class) {
            Route r = routes.get(routeHandle);
            if (r == null) return NO_ROUTE;
            guidedRoute = routeHandle;
            guiding = true;
            legIndex = 0;
            arrived = false;
            placedCar = car == null ? null : new GCoord(car.x, car.y);
            toSay.add(new Object[] { "全程" + spokenDistance(r.length) + "，开始导航", SPEAK_GUIDE });
            guide(r, car != null ? car : r.points[0].Coord);
        }
        sayAll();
        return OK;
    }

    /** Stops guiding; with clear, the guide route list is emptied too (calculated routes stay). */
    @Implementation
    protected static synchronized int native_GDMID_StopGuide(boolean clear) {
        guiding = false;
        arrived = false;
        demoing = false;
        if (clear) {
            guideRoutes.clear();
            guidedRoute = 0;
        }
        return OK;
    }

    /**
     * The next journey point ahead of the car on the guided route, in guidance or its simulation,
     * with its turn; on the way to the goal straight on, and the arrival turn once the car is there.
     */
    @Implementation
    protected static synchronized int native_GDMID_GetManeuverInfo(GManeuverInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        Route r = routes.get(guidedRoute);
        if (r == null || !(guiding || demoing)) return NO_ROUTE;
        GCoord c = car != null ? car : r.points[0].Coord;
        advanceLeg(r, c);
        GPoi from = r.points[legIndex];
        GPoi next = r.points[legIndex + 1];
        double toNext = toNextPoint(r, c);
        double total = remaining(r);
        int turn = legIndex + 1 < r.points.length - 1 ? turn(r, legIndex + 1)
                : (demoing ? demoArrived : arrived) ? TURN_ARRIVAL : TURN_STRAIGHT;
        // The car's road is the one nearest it (roads.txt), else the leg's start point's name.
        GRoadInfo[] road = new GRoadInfo[1];
        String current = native_GDMID_GetRoadInfoByCoord(c.x, c.y, road) == OK ? road[0].szRoadName : from.szName;
        // The arrival times in minutes, as the guidance panel reads them.
        result[0] = new GManeuverInfo(new GObjectId(), turn, (int) Math.round(toNext), (seconds(toNext) + 30) / 60,
                (int) Math.round(total), (seconds(total) + 30) / 60, new GCoord(next.Coord.x, next.Coord.y), current, next.szName);
        return OK;
    }

    /**
     * The car counts as off the guided route farther than this from every leg of it: a GPS fix is
     * good to some tens of metres, and the route's legs are straight lines through its bends, so
     * 100 m off is a car on another road (as a device's engine takes it, a few fixes' error aside).
     */
    static final double DEVIATE_METRES = 100;

    /** Under guidance (not in the demo): whether the car is more than DEVIATE_METRES from the guided route. */
    @Implementation
    protected static synchronized boolean native_GDMID_CheckDeviate() {
        Route r = routes.get(guidedRoute);
        if (!guiding || demoing || r == null || car == null) return false;
        for (int i = 1; i < r.points.length; i++) {
            if (toRoad(car, legRoad(r, i))[0] <= DEVIATE_METRES) return false;
        }
        return true;
    }

    // ------------------------------------------------------------------ demo

    /** The demo's car starts at the route's start; the GPS's car waits until the demo stops. */
    @Implementation
    protected static synchronized int native_GDMID_StartDemo() {
        Route r = routes.get(guidedRoute);
        if (r == null) return NO_ROUTE;
        if (!demoing) gpsCar = car;
        demoing = true;
        demoArrived = false;
        demoLastTick = 0;
        demoTravelled = 0;
        moveCar(new GCoord(r.points[0].Coord.x, r.points[0].Coord.y));
        legIndex = 0;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_ContinueDemo(int tick) {
        if (!demoing) return NOT_START;
        demoLastTick = tick;
        return OK;
    }

    /**
     * Moves the car along the guided route at the route speed for the time since the last tick,
     * speaking as guidance does; at the goal the demo ends (OP_END) with the arrival turn.
     */
    @Implementation
    protected static int native_GDMID_Demoing(int tick) {
        int status = demoStep(tick);
        sayAll();
        return status;
    }

    private static synchronized int demoStep(int tick) {
        Route r = routes.get(guidedRoute);
        if (!demoing || r == null) return NOT_START;
        if (demoLastTick != 0 && tick > demoLastTick) {
            demoTravelled += (tick - demoLastTick) / 1000.0 * ROUTE_SPEED;
        }
        demoLastTick = tick;
        if (demoTravelled >= r.length) {
            GPoi goal = r.points[r.points.length - 1];
            moveCar(new GCoord(goal.Coord.x, goal.Coord.y));
            guide(r, car);
            return OP_END;
        }
        double along = demoTravelled;
        for (int i = 1; i < r.points.length; i++) {
            double leg = r.leg(i);
            if (along <= leg) {
                moveCar(r.along(i, along));
                carAzimuth = along <= r.half(i, true) ? bearing(r.points[i - 1].Coord, r.bends[i])
                        : bearing(r.bends[i], r.points[i].Coord);
                break;
            }
            along -= leg;
        }
        guide(r, car);
        return OK;
    }

    /** Ends the demo: the car is the GPS's again. */
    @Implementation
    protected static synchronized int native_GDMID_StopDemo() {
        if (demoing) {
            demoing = false;
            demoArrived = false;
            if (gpsCar != null) {
                moveCar(gpsCar);
            } else {
                car = null;
            }
            legIndex = 0;
        }
        return OK;
    }

    // ------------------------------------------------------------------ POI search

    @Implementation
    protected static synchronized int native_GDMID_InitSearchCondition(GSearchCondition condition) {
        if (condition == null) return INVALID_PARAM;
        searchCondition = condition;
        return OK;
    }

    /**
     * Name, address, road, crossing, phone and full-text searches match the keyword (ignoring
     * case) within the current area (an address search the street part of the address, of places
     * whose name does not hold it); around searches take the POIs within lAroundRange metres of
     * Coord whose name holds the keyword (if any) and whose category is one of the codes (if any),
     * nearest first; category searches match the category codes.
     */
    @Implementation
    protected static synchronized int native_GDMID_StartSearchPOI(GSearchCondition condition) {
        GSearchCondition c = condition != null ? condition : searchCondition;
        if (c == null || c.eSearchType == null) return INVALID_PARAM;
        searchResult.clear();
        String keyword = c.szKeyword == null ? "" : c.szKeyword.trim().toLowerCase(Locale.ROOT);
        GSearchType type = c.eSearchType;
        final GCoord origin = c.Coord != null && (c.Coord.x != 0 || c.Coord.y != 0) ? c.Coord : carOrCenter();
        for (EngineData.Poi p : EngineData.pois()) {
            boolean hit;
            if (type == GSearchType.GSEARCH_TYPE_AROUND || type == GSearchType.GSEARCH_TYPE_ROUTEPOI) {
                double range = c.lAroundRange > 0 ? c.lAroundRange : 1000;
                hit = near(p, origin, type == GSearchType.GSEARCH_TYPE_ROUTEPOI, range)
                        && (keyword.length() == 0 || matches(p.name, keyword))
                        && (noCategory(c) || matchesCategory(p, c));
            } else if (type == GSearchType.GSEARCH_TYPE_CATEGORY) {
                hit = matchesCategory(p, c) && EngineData.within(p.adminCode, curAdarea);
            } else if (keyword.length() == 0) {
                hit = false;
            } else if (type == GSearchType.GSEARCH_TYPE_TEL) {
                hit = p.tel.replace("-", "").contains(keyword.replace("-", ""));
            } else if (type == GSearchType.GSEARCH_TYPE_ADDRESS) {
                hit = matches(street(p), keyword) && !matches(p.name, keyword) && EngineData.within(p.adminCode, curAdarea);
            } else if (type == GSearchType.GSEARCH_TYPE_ROADNAME || type == GSearchType.GSEARCH_TYPE_CROSS) {
                hit = matches(p.address, keyword) && EngineData.within(p.adminCode, curAdarea);
            } else if (type == GSearchType.GSEARCH_TYPE_FTS) {
                hit = (matches(p.name, keyword) || matches(p.address, keyword)) && EngineData.within(p.adminCode, curAdarea);
            } else {
                hit = matches(p.name, keyword) && EngineData.within(p.adminCode, curAdarea);
            }
            if (hit) searchResult.add(toPoi(p, origin));
        }
        if (type == GSearchType.GSEARCH_TYPE_AROUND || type == GSearchType.GSEARCH_TYPE_ROUTEPOI) {
            Collections.sort(searchResult, new Comparator<GPoi>() {
                public int compare(GPoi a, GPoi b) {
                    return a.lDistance < b.lDistance ? -1 : a.lDistance == b.lDistance ? 0 : 1;
                }
            });
        }
        for (int i = 0; i < searchResult.size(); i++) searchResult.get(i).lPoiIndex = i;
        return OK;
    }

    @Implementation
    protected static int native_GDMID_AbortSearchPOI() {
        return OK;
    }

    /** The hits of the last search from start on, at most count of them. */
    @Implementation
    protected static synchronized int native_GDMID_GetPOIResult(short start, short count, GPoiResult[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        int from = Math.max(0, Math.min(start, searchResult.size()));
        int to = Math.min(searchResult.size(), from + Math.max(0, (int) count));
        GPoi[] pois = new GPoi[to - from];
        for (int i = from; i < to; i++) pois[i - from] = copy(searchResult.get(i));
        result[0] = new GPoiResult((short) searchResult.size(), (short) from, (short) pois.length, (short) 0, pois);
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_RequestNearestPOI(int x, int y) {
        nearestPoi = null;
        GCoord at = new GCoord(x, y);
        double best = Double.MAX_VALUE;
        for (EngineData.Poi p : EngineData.pois()) {
            double d = EngineData.distance(x, y, p.x, p.y);
            if (d < best) {
                best = d;
                nearestPoi = toPoi(p, at);
            }
        }
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_GetNearestPOI(GPoi[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        result[0] = nearestPoi == null ? null : copy(nearestPoi);
        return nearestPoi == null ? NO_DATA : OK;
    }

    /** A tap hits what lies within this many pixels of it. */
    static final int HIT_PIXELS = 20;

    /**
     * A tap at a screen point of a view (as CoordConvert places it): the places of EngineData
     * within HIT_PIXELS of it, nearest first, then the road nearest it (GetRoadInfoByCoord) if
     * that is within reach too, as the point on the road.
     */
    @Implementation
    protected static synchronized int native_GDMID_SelectElementsByHit(int viewType, int x, int y, int command,
            GPoi[][] result, int[] count) {
        if (result == null || result.length == 0 || count == null || count.length == 0) return INVALID_PARAM;
        Object[] at = new Object[1];
        int status = native_GDMID_CoordConvert(VIEW_HANDLE_BASE + viewType, 0, x, y, 0, 0, at); // screen to geo
        if (status != OK) return status;
        GCoord p = (GCoord) at[0];
        double reach = HIT_PIXELS * metresPerPixel(view(VIEW_HANDLE_BASE + viewType));
        List<GPoi> hits = new ArrayList<GPoi>();
        for (EngineData.Poi poi : EngineData.pois()) {
            if (EngineData.distance(p.x, p.y, poi.x, poi.y) <= reach) hits.add(toPoi(poi, p));
        }
        Collections.sort(hits, new Comparator<GPoi>() {
            public int compare(GPoi a, GPoi b) {
                return a.lDistance - b.lDistance;
            }
        });
        GRoadInfo[] road = new GRoadInfo[1];
        if (native_GDMID_GetRoadInfoByCoord(p.x, p.y, road) == OK && road[0].nDistance <= reach) {
            GPoi g = new GPoi();
            g.Coord = road[0].coord;
            g.szName = road[0].szRoadName;
            g.lNaviLon = g.Coord.x;
            g.lNaviLat = g.Coord.y;
            g.lDistance = road[0].nDistance;
            EngineData.Area a = EngineData.nearestArea(g.Coord.x, g.Coord.y);
            g.lAdminCode = a == null ? 0 : a.adminCode;
            hits.add(g);
        }
        result[0] = hits.toArray(new GPoi[hits.size()]);
        count[0] = hits.size();
        return OK;
    }

    /** The categories under the given index (0: the top level), from EngineData. */
    @Implementation
    protected static int native_GDMID_GetPOICategoryList(int index, GPoiCategoryList[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        List<GPoiCategory> list = new ArrayList<GPoiCategory>();
        for (EngineData.Category c : EngineData.categories()) {
            if (c.parent == index) {
                list.add(new GPoiCategory(c.ids.length, c.ids.clone(), c.index, (short) 0, c.name));
            }
        }
        result[0] = new GPoiCategoryList(list.size(), list.toArray(new GPoiCategory[list.size()]));
        return OK;
    }

    // ------------------------------------------------------------------ user safety points

    @Implementation
    protected static synchronized int native_GDMID_AddUserSafeInfo(int index, int id, int adminCode, int category, int x, int y,
            short speed, short angle, String name, short year, byte month, byte day, byte hour, byte minute, byte second) {
        int newId = id;
        for (GUserSafeInfo s : userSafeInfos) {
            if (s.nId >= newId) newId = s.nId + 1;
        }
        userSafeInfos.add(new GUserSafeInfo(userSafeInfos.size(), id != 0 ? id : newId, adminCode, category,
                new GCoord(x, y), speed, angle, name, new GDate(year, month, day), new GTime(hour, minute, second)));
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_DelUserSafeInfo(int category, int id) {
        for (int i = 0; i < userSafeInfos.size(); i++) {
            GUserSafeInfo s = userSafeInfos.get(i);
            if (s.nId == id && (s.eCategory == null || s.eCategory.nativeValue == category || category == 0)) {
                userSafeInfos.remove(i);
                return OK;
            }
        }
        return NO_DATA;
    }

    @Implementation
    protected static synchronized int native_GDMID_ClearUserSafeInfo(int category) {
        for (int i = userSafeInfos.size() - 1; i >= 0; i--) {
            GUserSafeInfo s = userSafeInfos.get(i);
            if (category == 0 || (s.eCategory != null && s.eCategory.nativeValue == category)) userSafeInfos.remove(i);
        }
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_GetUserSafeInfoList(int category, GUserSafeInfoList[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        List<GUserSafeInfo> list = new ArrayList<GUserSafeInfo>();
        for (GUserSafeInfo s : userSafeInfos) {
            if (category == 0 || (s.eCategory != null && s.eCategory.nativeValue == category)) list.add(s);
        }
        result[0] = new GUserSafeInfoList(list.size(), list.toArray(new GUserSafeInfo[list.size()]));
        return OK;
    }

    // ------------------------------------------------------------------ callbacks

    /** Lets a run have the engine speak a guidance text through the sound callback the app gave it. */
    public static void speak(String text, int speachText) {
        IGSoundCallback cb = soundCallback;
        if (cb != null) {
            cb.pSoundFun(text, speachText);
        }
    }

    @Implementation
    protected static synchronized int native_GDMID_SetSoundCallback(IGSoundCallback callback) {
        soundCallback = callback;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_SetSafeInfoCallback(ISafeInfoCallback callback) {
        safeInfoCallback = callback;
        return OK;
    }

    // ------------------------------------------------------------------ what the stand-in has no data for

    /**
     * The road of EngineData nearest the point, within ROAD_RANGE: its name, its distance and the
     * place on it nearest the point.
     */
    @Implementation
    protected static int native_GDMID_GetRoadInfoByCoord(int x, int y, GRoadInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        GCoord at = new GCoord(x, y);
        EngineData.Road best = null;
        double[] bestAt = null;
        for (EngineData.Road r : EngineData.roads()) {
            double[] d = toRoad(at, r);
            if (d[0] <= ROAD_RANGE && (bestAt == null || d[0] < bestAt[0])) {
                best = r;
                bestAt = d;
            }
        }
        if (best == null) return NO_DATA;
        GObjectId id = new GObjectId((byte) 1, (byte) 0, (short) 0, 0, best.name.hashCode() & 0x7FFFFFFF, 0);
        result[0] = new GRoadInfo(id, 0, (int) Math.round(bestAt[0]), new GCoord((int) Math.round(bestAt[1]),
                (int) Math.round(bestAt[2])), best.name, 0, 0);
        return OK;
    }

    /** No road attributes, no detour cities. */

    @Implementation
    protected static int native_GDMID_GetRoadAttr(GObjectId roadId, GObjectId nextRoadId, int option, GRoadAttr[] result) {
        return NO_DATA;
    }

    /**
     * The cloud avoidance data: the file at this path (the stand-in's own format: the longitude and
     * latitude of each road's middle, tab separated, one a line); later calculations go round them.
     */
    @Implementation
    protected static synchronized int native_GDMID_UpdateCloudAvoidInfo(String avoidInfo) {
        if (avoidInfo == null) return INVALID_PARAM;
        List<GCoord> roads = new ArrayList<GCoord>();
        try {
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                    new java.io.FileInputStream(avoidInfo), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.length() == 0 || line.startsWith("#")) continue;
                    String[] f = line.split("\t");
                    roads.add(new GCoord((int) Math.round(Double.parseDouble(f[0]) * 1000000.0),
                            (int) Math.round(Double.parseDouble(f[1]) * 1000000.0)));
                }
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            return NO_DATA;
        } catch (RuntimeException e) {
            return INVALID_PARAM;
        }
        cloudAvoidedRoads.clear();
        cloudAvoidedRoads.addAll(roads);
        return OK;
    }

    @Implementation
    protected static int native_GDMID_GetDetourRoadCityInfo(String path, GDetourRoadCityInfo[][] infos, int[] count) {
        return NO_DATA;
    }

    /** No junction pictures or highway boards: nothing to zoom into. */
    @Implementation
    protected static int native_GDMID_GetZoomViewObject(GZoomObject[] result) {
        return NO_DATA;
    }

    /** A highway's exit or service area counts as on the route within this many metres of it. */
    static final double HIGHWAY_RANGE = 300.0;

    /**
     * While guiding or in the demo, on a route that runs along a highway of EngineData (passes two
     * or more of its places): the next of its places ahead, the next exit (name, metres and
     * seconds) and the service areas ahead, nearest first. Elsewhere NO_DATA.
     */
    @Implementation
    protected static synchronized int native_GDMID_GetHighwayManeuverInfo(GHighWayManeuverInfo[] result) {
        if (result == null || result.length == 0) return INVALID_PARAM;
        Route r = routes.get(guidedRoute);
        if (r == null || !(guiding || demoing)) return NO_DATA;
        double carAlong = r.length - remaining(r);
        String highway = null;
        List<EngineData.HighwayPlace> ahead = new ArrayList<EngineData.HighwayPlace>();
        List<Double> aheadAt = new ArrayList<Double>();
        for (EngineData.HighwayPlace h : EngineData.highwayPlaces()) {
            if (highway != null && !highway.equals(h.highway)) continue;
            List<EngineData.HighwayPlace> on = new ArrayList<EngineData.HighwayPlace>();
            List<Double> at = new ArrayList<Double>();
            for (EngineData.HighwayPlace p : EngineData.highwayPlaces()) {
                if (!p.highway.equals(h.highway)) continue;
                double along = alongRoute(r, p.x, p.y);
                if (along >= 0) {
                    on.add(p);
                    at.add(along);
                }
            }
            if (on.size() < 2) continue;
            highway = h.highway;
            for (int i = 0; i < on.size(); i++) {
                if (at.get(i) > carAlong) {
                    ahead.add(on.get(i));
                    aheadAt.add(at.get(i) - carAlong);
                }
            }
            break;
        }
        if (highway == null || ahead.isEmpty()) return NO_DATA;
        int nextDis = (int) Math.round(aheadAt.get(0));
        int exitDis = 0;
        String exitName = null;
        List<GServiceArea> services = new ArrayList<GServiceArea>();
        for (int i = 0; i < ahead.size(); i++) {
            EngineData.HighwayPlace p = ahead.get(i);
            int dis = (int) Math.round(aheadAt.get(i));
            if (p.exit && exitName == null) {
                exitName = p.name;
                exitDis = dis;
            } else if (!p.exit) {
                int flags = 0;
                for (String f : p.services) flags |= GServiceAreaFlag.valueOf(f.trim()).nativeValue;
                services.add(new GServiceArea(dis, seconds(dis), flags, p.name));
            }
        }
        int total = (int) Math.round(r.length - carAlong);
        result[0] = new GHighWayManeuverInfo(new GObjectId(), 0, nextDis, seconds(nextDis), exitDis, seconds(exitDis),
                total, seconds(total), highway, exitName, highway, services.size(),
                services.toArray(new GServiceArea[services.size()]));
        return OK;
    }

    /** Metres along the route to its place nearest (x, y), or -1 when the route passes no nearer than HIGHWAY_RANGE. */
    private static double alongRoute(Route r, int x, int y) {
        double best = -1;
        double bestDistance = HIGHWAY_RANGE;
        double before = 0;
        for (int i = 1; i < r.points.length; i++) {
            double leg = r.leg(i);
            int steps = Math.max(1, (int) Math.ceil(leg / (HIGHWAY_RANGE / 4)));
            for (int s = 0; s <= steps; s++) {
                GCoord c = r.along(i, leg * s / steps);
                double d = EngineData.distance(c.x, c.y, x, y);
                if (d <= bestDistance) {
                    bestDistance = d;
                    best = before + leg * s / steps;
                }
            }
            before += leg;
        }
        return best;
    }

    /** No map style data: the app keeps its own palette count. */
    @Implementation
    protected static int native_GDMID_GetPaletteList(boolean night, GPaletteList[] result) {
        return NO_DATA;
    }

    // ------------------------------------------------------------------ real-time traffic (TMC)

    /** Real-time traffic is supported: the app fetches it from the server its network config names. */
    @Implementation
    protected static boolean native_GDMID_TMC_IsSupport() {
        return true;
    }

    /**
     * The network config file, read as text: "key=value" lines before any section give the header
     * (project, version, config, host, hostbak, info); "[NAME]" starts a section whose
     * "field=value" lines are its entries. The TMC section's "frequency" (ms) is the update period
     * the engine gives (GetFrequency).
     */
    @Implementation
    protected static synchronized int native_GDNET_CFG_ConfigParse(byte[] data, int length, CFGGetConfigData[] configs,
            int[] count, String[] project, String[] version, String[] config, String[] host, String[] hostBak,
            String[] info) {
        if (data == null || configs == null || count == null) return INVALID_PARAM;
        String[] header = { "project", "version", "config", "host", "hostbak", "info" };
        String[][] headerOut = { project, version, config, host, hostBak, info };
        List<String> names = new ArrayList<String>();
        List<List<CFGConfigData>> sections = new ArrayList<List<CFGConfigData>>();
        for (String line : new String(data, 0, length, java.nio.charset.StandardCharsets.UTF_8).split("\r?\n")) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                names.add(line.substring(1, line.length() - 1));
                sections.add(new ArrayList<CFGConfigData>());
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) return INVALID_PARAM;
            String field = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
            if (sections.isEmpty()) {
                for (int i = 0; i < header.length; i++) {
                    if (header[i].equals(field) && headerOut[i] != null && headerOut[i].length > 0) headerOut[i][0] = value;
                }
            } else {
                String name = names.get(names.size() - 1);
                sections.get(sections.size() - 1).add(new CFGConfigData(name, field, value));
                if ("TMC".equals(name) && "frequency".equals(field)) tmcFrequency = Integer.parseInt(value);
            }
        }
        for (int i = 0; i < sections.size() && i < configs.length; i++) {
            List<CFGConfigData> entries = sections.get(i);
            configs[i] = new CFGGetConfigData(names.get(i), entries.size(), entries.toArray(new CFGConfigData[entries.size()]));
        }
        count[0] = sections.size();
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_TMC_Prepare() {
        tmcPrepared = true;
        return OK;
    }

    @Implementation
    protected static synchronized int native_GDMID_TMC_Release() {
        tmcPrepared = false;
        tmcParsed.clear();
        tmcShown.clear();
        tmcUpdated = false;
        return OK;
    }

    /** The period the network config gave (0: none, the app keeps its own). */
    @Implementation
    protected static synchronized int native_GDMID_TMC_GetFrequency(int[] frequency) {
        frequency[0] = tmcFrequency;
        return OK;
    }

    /** Traffic is kept per city: a district's code becomes its city's (given back in the array). */
    @Implementation
    protected static synchronized int native_GDMID_TMC_SelectCity(int[] cityCodes) {
        cityCodes[0] = cityOf(cityCodes[0]);
        return OK;
    }

    /** The login request, relative to the server's address: the logon's fields as a query. */
    @Implementation
    protected static int native_GDMID_TMC_GetLoginSubUrl(RTLogon logon, String[] url) {
        if (logon == null) return INVALID_PARAM;
        url[0] = "login?provider=" + encode(logon.szProvider) + "&userid=" + encode(logon.szUserID) + "&pwd="
                + encode(logon.szPwd) + "&sid=" + encode(logon.szSID);
        return OK;
    }

    /** The server's login reply: "status=0" is a login. */
    @Implementation
    protected static int native_GDMID_TMC_CheckLoginData(byte[] data, int length) {
        return "status=0".equals(new String(data, 0, length, java.nio.charset.StandardCharsets.UTF_8).trim()) ? OK : FAILED;
    }

    /** The traffic request of a city; no city selected (a negative code), no request. */
    @Implementation
    protected static int native_GDMID_TMC_GetDownloadSubUrl(int cityCode, boolean whole, String[] url) {
        if (cityCode < 0) return NO_DATA;
        url[0] = "traffic?city=" + cityCode + "&whole=" + (whole ? 1 : 0);
        return OK;
    }

    /**
     * The server's traffic reply: "city=CODE", then one line a road section:
     * lon, lat (degrees), road, traffic stream (GTrafficStream code), tab-separated.
     */
    @Implementation
    protected static synchronized int native_GDMID_TMC_ParseDownloadedData(byte[] data, int length) {
        String[] lines = new String(data, 0, length, java.nio.charset.StandardCharsets.UTF_8).split("\r?\n");
        if (!lines[0].startsWith("city=")) return FAILED;
        List<TmcRoad> parsed = new ArrayList<TmcRoad>();
        try {
            for (int i = 1; i < lines.length; i++) {
                String[] f = lines[i].split("\t");
                if (f.length < 4) continue;
                parsed.add(new TmcRoad((int) Math.round(Double.parseDouble(f[0]) * 1000000),
                        (int) Math.round(Double.parseDouble(f[1]) * 1000000), f[2], Integer.parseInt(f[3].trim())));
            }
        } catch (NumberFormatException e) {
            return FAILED;
        }
        tmcParsed.clear();
        tmcParsed.addAll(parsed);
        return OK;
    }

    /** The parsed traffic becomes the traffic the map and the routes show. */
    @Implementation
    protected static synchronized int native_GDMID_TMC_Update() {
        if (!tmcPrepared) return NOT_START;
        tmcShown.clear();
        tmcShown.addAll(tmcParsed);
        tmcUpdated = true;
        return OK;
    }

    /** Whether traffic is held and the map is set to show it (G_MAP_SHOW_TMC). */
    @Implementation
    protected static synchronized boolean native_GDMID_TMC_IsShow() {
        return tmcUpdated && Integer.valueOf(1).equals(configs.get(G_MAP_SHOW_TMC));
    }

    /** Traffic stream of a leg: the heaviest of the shown road sections within 500 m of it. */
    private static int legTraffic(GCoord a, GCoord b) {
        if (!native_GDMID_TMC_IsShow()) return 7; // GTRAFFIC_STREAM_NONE
        int stream = 1; // GTRAFFIC_STREAM_FREE
        double len = EngineData.distance(a.x, a.y, b.x, b.y);
        int steps = Math.max(1, (int) (len / 100));
        for (TmcRoad road : tmcShown) {
            for (int s = 0; s <= steps; s++) {
                int x = a.x + (int) ((long) (b.x - a.x) * s / steps), y = a.y + (int) ((long) (b.y - a.y) * s / steps);
                if (EngineData.distance(x, y, road.x, road.y) <= 500) {
                    stream = Math.max(stream, road.stream);
                    break;
                }
            }
        }
        return stream;
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    static final double METRES_PER_DEGREE = 111320.0;

    /**
     * Guidance at the car's new place on the route: on arriving at the goal the engine says so
     * (once); before, it speaks of the next maneuver when the car first comes within each of
     * SPEAK_METRES of it (of the nearest step only, when one place passes several).
     */
    private static void guide(Route r, GCoord c) {
        advanceLeg(r, c);
        int next = legIndex + 1;
        boolean last = next == r.points.length - 1;
        GPoi point = r.points[next];
        if (spokenRoute != r.handle) {
            spokenRoute = r.handle;
            spokenPoint = 0;
            spokenStep = -1;
        }
        if (last && EngineData.distance(c.x, c.y, point.Coord.x, point.Coord.y) <= ARRIVE_RADIUS) {
            if (!(demoing ? demoArrived : arrived)) {
                if (demoing) {
                    demoArrived = true;
                } else {
                    arrived = true;
                }
                toSay.add(new Object[] { "已到达目的地" + nameOf(point) + "，本次导航结束", SPEAK_GUIDE_END });
            }
            return;
        }
        double d = toNextPoint(r, c);
        int step = -1;
        for (int k = 0; k < SPEAK_METRES.length; k++) {
            if (d <= SPEAK_METRES[k]) step = k;
        }
        if (step < 0 || (spokenPoint == next && spokenStep >= step)) return;
        spokenPoint = next;
        spokenStep = step;
        int turn = turn(r, next);
        toSay.add(new Object[] { "前方" + spokenDistance(d) + (last ? "到达目的地" : "到达途经点") + nameOf(point)
                + (turn == TURN_LEFT ? "，然后左转" : turn == TURN_RIGHT ? "，然后右转" : ""), SPEAK_GUIDE });
    }

    /** The engine speaks of each of the user's safety points that the car has come within SAFE_METRES of. */
    private static void warnSafe(GCoord c) {
        for (GUserSafeInfo s : userSafeInfos) {
            double d = EngineData.distance(c.x, c.y, s.coord.x, s.coord.y);
            if (d > SAFE_METRES) {
                nearSafe.remove(Integer.valueOf(s.nId));
            } else if (!nearSafe.contains(s.nId)) {
                nearSafe.add(s.nId);
                toSay.add(new Object[] { "前方" + spokenDistance(d) + "有电子眼", SPEAK_SAFE });
            }
        }
    }

    /** Speaks what the engine has to say through the app's sound callback, outside the engine's lock (as its own thread would). */
    private static void sayAll() {
        List<Object[]> said;
        IGSoundCallback cb;
        synchronized (ShadowNativeNaviMid.class) {
            if (toSay.isEmpty()) return;
            said = new ArrayList<Object[]>(toSay);
            toSay.clear();
            cb = soundCallback;
        }
        for (Object[] s : said) {
            System.out.println("engine says: " + s[0]); // what the speaker gives out, for a run to show
            if (cb != null) cb.pSoundFun((String) s[0], ((Integer) s[1]).intValue());
        }
    }

    /** The turn at the route's journey point i: left or right where the way bends there, the arrival turn at the goal. */
    private static int turn(Route r, int i) {
        if (i == r.points.length - 1) return TURN_ARRIVAL;
        int in = bearing(r.bends[i], r.points[i].Coord);
        int out = bearing(r.points[i].Coord, r.bends[i + 1]);
        int delta = ((out - in) % 360 + 540) % 360 - 180; // clockwise positive
        return delta > TURN_ANGLE ? TURN_RIGHT : delta < -TURN_ANGLE ? TURN_LEFT : TURN_STRAIGHT;
    }

    /** A distance as guidance says it: metres to the ten below a kilometre, else kilometres to one decimal. */
    static String spokenDistance(double metres) {
        if (metres < 1000) return Math.round(metres / 10) * 10 + "米";
        long tenths = Math.round(metres / 100);
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : tenths / 10 + "." + tenths % 10) + "公里";
    }

    private static String nameOf(GPoi p) {
        return p.szName == null ? "" : p.szName;
    }

    /** Leg i of the route as a road: its start, bend and end. */
    private static EngineData.Road legRoad(Route r, int i) {
        EngineData.Road road = new EngineData.Road();
        road.xs = new int[] { r.points[i - 1].Coord.x, r.bends[i].x, r.points[i].Coord.x };
        road.ys = new int[] { r.points[i - 1].Coord.y, r.bends[i].y, r.points[i].Coord.y };
        return road;
    }

    /** Metres from p to the road's line, and the place on the line nearest p (x, y). */
    static double[] toRoad(GCoord p, EngineData.Road r) {
        double lonScale = metresPerDegreeLon(p.y);
        double[] best = null;
        int n = r.xs.length;
        for (int i = 0; i < Math.max(1, n - 1); i++) {
            int j = Math.min(i + 1, n - 1);
            double ax = (r.xs[i] - p.x) / 1000000.0 * lonScale, ay = (r.ys[i] - p.y) / 1000000.0 * METRES_PER_DEGREE;
            double bx = (r.xs[j] - p.x) / 1000000.0 * lonScale, by = (r.ys[j] - p.y) / 1000000.0 * METRES_PER_DEGREE;
            double dx = bx - ax, dy = by - ay, len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            double d = Math.hypot(ax + t * dx, ay + t * dy);
            if (best == null || d < best[0]) {
                best = new double[] { d, r.xs[i] + (r.xs[j] - r.xs[i]) * t, r.ys[i] + (r.ys[j] - r.ys[i]) * t };
            }
        }
        return best;
    }

    /** The street part of a place's address: without the names of its province, city and district in front. */
    private static String street(EngineData.Poi p) {
        String s = p.address == null ? "" : p.address;
        EngineData.Area a = EngineData.find(p.adminCode);
        if (a == null) return s;
        for (String part : new String[] { a.province, a.city, a.town }) {
            if (part.length() > 0 && s.startsWith(part)) s = s.substring(part.length());
        }
        return s;
    }

    private static boolean hasArea(int adminCode) {
        return EngineData.find(adminCode) != null;
    }

    /** The city an admin code belongs to: the city itself, or the province for a municipality. */
    private static int cityOf(int code) {
        if (code == 0 || code % 10000 == 0) return code;
        int city = code / 100 * 100;
        return EngineData.find(city) != null ? city : code / 10000 * 10000;
    }

    private static View view(int handle) {
        if (!viewsCreated || handle < VIEW_HANDLE_BASE) return null;
        View v = views.get(handle);
        if (v == null) {
            v = new View(handle - VIEW_HANDLE_BASE);
            views.put(handle, v);
        }
        return v;
    }

    private static GCoord center(View v) {
        if (v.center == null) {
            GCoord c = carOrCenter();
            v.center = new GCoord(c.x, c.y);
        }
        return v.center;
    }

    /**
     * The car; before any position, the centre of the current area, else of the first area whose
     * data is in the data folder, else of the data's first area (moving the map leaves it there).
     */
    private static GCoord carOrCenter() {
        if (car != null) return car;
        EngineData.Area a = EngineData.find(curAdarea);
        if (a != null) return new GCoord(a.x, a.y);
        for (EngineData.Area city : EngineData.areas()) {
            if (installedArea(dataDir, city.adminCode) != null) return new GCoord(city.x, city.y);
        }
        if (EngineData.areas().isEmpty()) return new GCoord();
        EngineData.Area first = EngineData.areas().get(0);
        return new GCoord(first.x, first.y);
    }

    private static double metresPerPixel(View v) {
        return SCALE_METRES[v.zoom] / 100.0;
    }

    static double metresPerDegreeLon(int y) {
        return METRES_PER_DEGREE * Math.cos(Math.toRadians(y / 1000000.0));
    }

    private static GCoord offset(GCoord c, double east, double north) {
        double lonScale = Math.max(1.0, metresPerDegreeLon(c.y));
        return new GCoord((int) Math.round(c.x + east / lonScale * 1000000.0),
                (int) Math.round(c.y + north / METRES_PER_DEGREE * 1000000.0));
    }

    private static GRect mapViewRect() {
        for (int key : new int[] { 0x100, 0x200 }) {
            Object v = configs.get(key);
            if (v instanceof GRect) {
                GRect r = (GRect) v;
                if (r.right > r.left && r.bottom > r.top) return r;
            }
        }
        return null;
    }

    private static int bearing(GCoord a, GCoord b) {
        double east = (b.x - a.x) / 1000000.0 * metresPerDegreeLon(a.y);
        double north = (b.y - a.y) / 1000000.0 * METRES_PER_DEGREE;
        int deg = (int) Math.round(Math.toDegrees(Math.atan2(east, north)));
        return (deg + 360) % 360;
    }

    static int seconds(double metres) {
        return (int) Math.round(metres / ROUTE_SPEED);
    }

    private static void advanceLeg(Route r, GCoord c) {
        if (legIndex >= r.points.length - 1) legIndex = r.points.length - 2;
        while (legIndex < r.points.length - 2) {
            GCoord next = r.points[legIndex + 1].Coord;
            if (EngineData.distance(c.x, c.y, next.x, next.y) > ARRIVE_RADIUS) break;
            legIndex++;
        }
    }

    /** Metres from the car to the goal: to the next journey point, then the legs after it. */
    private static double remaining(Route r) {
        GCoord c = car != null ? car : r.points[0].Coord;
        advanceLeg(r, c);
        double sum = toNextPoint(r, c);
        for (int i = legIndex + 2; i < r.points.length; i++) sum += r.leg(i);
        return sum;
    }

    /** Metres from c to the next journey point: past the leg's bend straight on, before it by way of the bend. */
    private static double toNextPoint(Route r, GCoord c) {
        GCoord next = r.points[legIndex + 1].Coord;
        GCoord bend = r.bends[legIndex + 1];
        double afterBend = r.half(legIndex + 1, false);
        double toNext = EngineData.distance(c.x, c.y, next.x, next.y);
        return toNext < afterBend ? toNext : EngineData.distance(c.x, c.y, bend.x, bend.y) + afterBend;
    }

    private static GAdareaList areaList(int parent) {
        List<GAdarea> list = new ArrayList<GAdarea>();
        for (EngineData.Area a : EngineData.areas()) {
            if (a.parentCode() == parent) list.add(toAdarea(a));
        }
        return new GAdareaList(list.size(), list.toArray(new GAdarea[list.size()]));
    }

    private static GAdarea toAdarea(EngineData.Area a) {
        List<GAdarea> subs = new ArrayList<GAdarea>();
        for (EngineData.Area s : EngineData.areas()) {
            if (s.parentCode() == a.adminCode) subs.add(toAdarea(s));
        }
        return new GAdarea(a.adminCode, a.name(), a.spell, subs.size(), 0, subs.toArray(new GAdarea[subs.size()]));
    }

    private static boolean matches(String text, String keyword) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** The condition names no category (all of them). */
    private static boolean noCategory(GSearchCondition c) {
        if (c.stCatCode == null || c.stCatCode.vnCatCode == null) return true;
        for (int code : c.stCatCode.vnCatCode) {
            if (code != 0) return false;
        }
        return true;
    }

    private static boolean matchesCategory(EngineData.Poi p, GSearchCondition c) {
        if (c.stCatCode == null || c.stCatCode.vnCatCode == null) return false;
        for (int code : c.stCatCode.vnCatCode) {
            if (code != 0 && (code == p.categoryId || code == p.categoryId / 100)) return true;
        }
        return false;
    }

    /** Within range of the origin, or (along the route) of any leg of the guided route. */
    private static boolean near(EngineData.Poi p, GCoord origin, boolean alongRoute, double range) {
        if (!alongRoute) return EngineData.distance(origin.x, origin.y, p.x, p.y) <= range;
        Route r = routes.get(guidedRoute);
        if (r == null) return false;
        for (GPoi point : r.points) {
            if (EngineData.distance(point.Coord.x, point.Coord.y, p.x, p.y) <= range) return true;
        }
        for (int i = 1; i < r.points.length; i++) {
            double leg = r.leg(i);
            int steps = (int) Math.ceil(leg / range);
            for (int s = 1; s < steps; s++) {
                GCoord c = r.along(i, leg * s / steps);
                if (EngineData.distance(c.x, c.y, p.x, p.y) <= range) return true;
            }
        }
        return false;
    }

    private static GPoi toPoi(EngineData.Poi p, GCoord from) {
        GPoi g = new GPoi();
        g.Coord = new GCoord(p.x, p.y);
        g.szName = p.name;
        g.szAddr = p.address;
        g.szTel = p.tel;
        g.lAdminCode = p.adminCode;
        g.lCategoryID = p.categoryId;
        g.lNaviLon = p.x;
        g.lNaviLat = p.y;
        g.lDistance = from == null ? 0 : (int) Math.round(EngineData.distance(from.x, from.y, p.x, p.y));
        return g;
    }

    private static GPoi copy(GPoi p) {
        GPoi g = new GPoi();
        g.Coord = p.Coord == null ? new GCoord() : new GCoord(p.Coord.x, p.Coord.y);
        g.lCategoryID = p.lCategoryID;
        g.lMatchCode = p.lMatchCode;
        g.lDistance = p.lDistance;
        g.lHilightFlag = p.lHilightFlag;
        g.lAdminCode = p.lAdminCode;
        g.stPoiId = p.stPoiId;
        g.lNaviLon = p.lNaviLon;
        g.lNaviLat = p.lNaviLat;
        g.szName = p.szName;
        g.szAddr = p.szAddr;
        g.szTel = p.szTel;
        g.lPoiIndex = p.lPoiIndex;
        g.ucFlag = p.ucFlag;
        g.Reserved = p.Reserved;
        g.u8Priority = p.u8Priority;
        return g;
    }
}
