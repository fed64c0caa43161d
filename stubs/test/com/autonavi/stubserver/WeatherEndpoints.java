package com.autonavi.stubserver;

/*
 * Stand-in for the weather pages' server, which can't be reached here: the page of the weather along
 * the route (ServerUrls.routeWeatherUrl, GET /nis/routeweather, opened by the route overview in
 * plugin.Plugin2) and the car-owner home screen's weather strip (ServerUrls.weatherUrl, GET
 * /nis/weather, carowner.CarOwnerLocal). Each is a small HTML page holding today's weather of the
 * cities of server/weather.txt; its script asks the app's JS bridge (the object "jsInterface",
 * plugin.JSBaseCallBack) for the page's parameters, getParams("showWeather"), and lists the weather
 * of the cities the app hands it: "cityinfo" (the admin codes of the route's cities) or else
 * "adcode" (the car's area); a district counts as its city. The route's page also sets its title
 * through the bridge (setTitle).
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherEndpoints implements NaviStubServer.Endpoints {
	@Override
	public boolean answer(NaviStubServer server, HttpExchange ex, String path, byte[] body) throws IOException, JSONException {
		if (!path.equals("/nis/routeweather") && !path.equals("/nis/weather")) {
			return false;
		}
		boolean route = path.equals("/nis/routeweather");
		ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		NaviStubServer.send(ex, 200, page(route ? "沿途天气" : "天气").getBytes(StandardCharsets.UTF_8), false);
		return true;
	}

	/** The page with the weather of the data file's cities, by admin code. */
	static String page(String title) throws IOException, JSONException {
		JSONObject weather = new JSONObject();
		for (String[] f : NaviStubServer.rows("/server/weather.txt")) {
			weather.put(f[0], new JSONObject().put("name", f[1]).put("weather", f[2])
					.put("low", Integer.parseInt(f[3])).put("high", Integer.parseInt(f[4].trim())));
		}
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title>\n"
				+ "<style>body{font-size:22px;margin:12px} p{margin:8px 0}</style></head>\n"
				+ "<body><div id=\"list\">…</div>\n<script>\n"
				+ "var WEATHER = " + weather + ";\n"
				+ "function cityWeather(code) {\n"
				+ "  return WEATHER[code] || WEATHER[code - code % 100] || WEATHER[code - code % 10000];\n"
				+ "}\n"
				+ "function showWeather(params) {\n"
				+ "  var codes = params.cityinfo || (params.adcode ? [parseInt(params.adcode, 10)] : []);\n"
				+ "  var rows = [];\n"
				+ "  for (var i = 0; i < codes.length; i++) {\n"
				+ "    var w = cityWeather(codes[i]);\n"
				+ "    rows.push(w ? '<p>' + w.name + ' ' + w.weather + ' ' + w.low + '~' + w.high + '℃</p>'\n"
				+ "        : '<p>' + codes[i] + ' 暂无天气</p>');\n"
				+ "  }\n"
				+ "  document.getElementById('list').innerHTML = rows.length ? rows.join('') : '没有城市';\n"
				+ "  if (params.cityinfo) {\n"
				+ "    jsInterface.setTitle('" + title + "');\n"
				+ "  }\n"
				+ "}\n"
				+ "jsInterface.getParams('showWeather');\n"
				+ "</script></body></html>\n";
	}
}
