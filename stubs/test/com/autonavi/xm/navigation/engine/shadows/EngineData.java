/*
 * Part of the stand-in for the native navigation engine (libNativeNaviMid, bound by
 * com.autonavi.xm.navigation.engine.NativeNaviMid): the small data set the stand-in answers
 * searches and area queries from, read from the test resources engine/areas.txt,
 * engine/pois.txt, engine/categories.txt, engine/highways.txt and engine/roads.txt (tab
 * separated, '#' starts a comment line).
 * Coordinates are kept as the engine gives them: degrees times 1,000,000.
 */
package com.autonavi.xm.navigation.engine.shadows;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class EngineData {

    static final class Area {
        int adminCode;
        String province;
        String city;
        String town;
        String spell;
        int x;
        int y;
        int tel;

        /** The display name: the town, else the city, else the province. */
        String name() {
            if (town.length() > 0) return town;
            if (city.length() > 0) return city;
            return province;
        }

        /** 0 for a province, 1 for a city, 2 for a district. */
        int level() {
            if (adminCode % 10000 == 0) return 0;
            if (adminCode % 100 == 0) return 1;
            return 2;
        }

        /** The area this one belongs to, or 0 for a province. */
        int parentCode() {
            int level = level();
            if (level == 0) return 0;
            if (level == 1) return adminCode / 10000 * 10000;
            int city = adminCode / 100 * 100;
            // Municipalities list their districts directly under the province.
            return find(city) != null ? city : adminCode / 10000 * 10000;
        }
    }

    static final class Poi {
        String name;
        String address;
        String tel;
        int x;
        int y;
        int adminCode;
        int categoryId;
    }

    static final class Category {
        int index;
        int parent;
        String name;
        int[] ids;
    }

    /** An exit or service area of a road marked highway. */
    static final class HighwayPlace {
        String highway;
        boolean exit;
        String name;
        int x;
        int y;
        /** The services of a service area, as GServiceAreaFlag names. */
        String[] services;
    }

    /** A named road: its line, point after point. */
    static final class Road {
        String name;
        int[] xs;
        int[] ys;
    }

    private static List<HighwayPlace> highwayPlaces;
    private static List<Road> roads;
    private static List<Area> areas;
    private static List<Poi> pois;
    private static List<Category> categories;

    private EngineData() {
    }

    static synchronized List<Area> areas() {
        if (areas == null) {
            areas = new ArrayList<Area>();
            for (String[] f : read("engine/areas.txt", 8)) {
                Area a = new Area();
                a.adminCode = Integer.parseInt(f[0]);
                a.province = f[1];
                a.city = f[2];
                a.town = f[3];
                a.spell = f[4];
                a.x = degrees(f[5]);
                a.y = degrees(f[6]);
                a.tel = Integer.parseInt(f[7]);
                areas.add(a);
            }
        }
        return areas;
    }

    static synchronized List<Poi> pois() {
        if (pois == null) {
            pois = new ArrayList<Poi>();
            for (String[] f : read("engine/pois.txt", 7)) {
                Poi p = new Poi();
                p.name = f[0];
                p.address = f[1];
                p.tel = f[2];
                p.x = degrees(f[3]);
                p.y = degrees(f[4]);
                p.adminCode = Integer.parseInt(f[5]);
                p.categoryId = Integer.parseInt(f[6]);
                pois.add(p);
            }
        }
        return pois;
    }

    static synchronized List<Category> categories() {
        if (categories == null) {
            categories = new ArrayList<Category>();
            for (String[] f : read("engine/categories.txt", 4)) {
                Category c = new Category();
                c.index = Integer.parseInt(f[0]);
                c.parent = Integer.parseInt(f[1]);
                c.name = f[2];
                String[] ids = f[3].split(",");
                c.ids = new int[ids.length];
                for (int i = 0; i < ids.length; i++) c.ids[i] = Integer.parseInt(ids[i].trim());
                categories.add(c);
            }
        }
        return categories;
    }

    static synchronized List<HighwayPlace> highwayPlaces() {
        if (highwayPlaces == null) {
            highwayPlaces = new ArrayList<HighwayPlace>();
            for (String[] f : read("engine/highways.txt", 6)) {
                HighwayPlace h = new HighwayPlace();
                h.highway = f[0];
                h.exit = "exit".equals(f[1]);
                h.name = f[2];
                h.x = degrees(f[3]);
                h.y = degrees(f[4]);
                h.services = f[5].length() == 0 ? new String[0] : f[5].split(",");
                highwayPlaces.add(h);
            }
        }
        return highwayPlaces;
    }

    static synchronized List<Road> roads() {
        if (roads == null) {
            roads = new ArrayList<Road>();
            for (String[] f : read("engine/roads.txt", 2)) {
                Road r = new Road();
                r.name = f[0];
                String[] pts = f[1].trim().split(" +");
                r.xs = new int[pts.length];
                r.ys = new int[pts.length];
                for (int i = 0; i < pts.length; i++) {
                    String[] c = pts[i].split(",");
                    r.xs[i] = degrees(c[0]);
                    r.ys[i] = degrees(c[1]);
                }
                roads.add(r);
            }
        }
        return roads;
    }

    static Area find(int adminCode) {
        for (Area a : areas()) {
            if (a.adminCode == adminCode) return a;
        }
        return null;
    }

    /** True when code lies in area (equal, or a district or city of it). */
    static boolean within(int code, int area) {
        if (area == 0 || code == area) return true;
        if (area % 10000 == 0) return code / 10000 == area / 10000;
        if (area % 100 == 0) return code / 100 == area / 100;
        return false;
    }

    /** The finest known area whose centre is nearest to the point. */
    static Area nearestArea(int x, int y) {
        Area best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Area a : areas()) {
            double d = distance(x, y, a.x, a.y);
            if (best == null || d < bestDistance || (d == bestDistance && a.level() > best.level())) {
                best = a;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres between two engine coordinates. */
    static double distance(int x1, int y1, int x2, int y2) {
        double lat1 = Math.toRadians(y1 / 1000000.0);
        double lat2 = Math.toRadians(y2 / 1000000.0);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((x2 - x1) / 1000000.0);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private static int degrees(String s) {
        return (int) Math.round(Double.parseDouble(s) * 1000000.0);
    }

    /** The rows of a tab-separated data file (at least fields each), without comments and blank lines. */
    public static List<String[]> read(String resource, int fields) {
        List<String[]> rows = new ArrayList<String[]>();
        InputStream in = EngineData.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            return rows;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() == 0 || line.startsWith("#")) continue;
                    String[] f = line.split("\t", -1);
                    if (f.length >= fields) rows.add(f);
                }
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        return rows;
    }
}
