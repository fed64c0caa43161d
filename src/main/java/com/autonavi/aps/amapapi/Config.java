/*
 * Keeps remote settings as string pairs in memory and refreshes them from a server when a JSON
 * object switches this on. updateFromJson checks the "enablecfg" flag, an in-progress flag and a
 * minimum gap since the last attempt, then calls callSrv. callSrv builds a JSON request body,
 * encrypts it, reverses it, posts it and reverses and decrypts the reply into a JSONObject. Each
 * key of an accepted reply goes through putConfig into the cache, getConfig reads it back, and
 * clearConfig empties it and drops the in-progress flag.
 */
package com.autonavi.aps.amapapi;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 远程配置文件更新代理
 */
public class Config {
    /**
     * Created lazily by getInstance; the constructor is public as well, so other instances with
     * their own cache can still exist.
     */
    private static Config instance=null;

    /**
     * Keys and values stored here are never empty or null, because putConfig skips such pairs.
     */
    private Hashtable<String, String> cache =null;

    /**
     * True from the start of a fetch in updateFromJson until it ends, so a call made in that
     * window returns at once.
     */
    private boolean requesting = false;
    /**
     * Starts at 0, so on a first call the gap check passes whenever the current time exceeds the
     * interval.
     */
    private long lastUpdateTime = 0L;

    /**
     * 获取单例模式
     * @return Config
     */
    public static synchronized Config getInstance() {
        // The method is synchronized, so concurrent first callers still get a single shared
        // instance.
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * 构造函数
     */
    public Config() {
        cache = new Hashtable<String, String>();
        lastUpdateTime = 0L;
        requesting = false;
    }

    /**
     * 更新远程定位参数
     * 
     * @param jo
     * @param context
     */
    public final void updateFromJson(JSONObject jo, Context context) {

        // A missing or unreadable flag leaves this false, so updating stays off unless the value
        // reads exactly "1".
        boolean enablecfg = false;
        if (LocationUtil.hasKey(jo, "enablecfg")) {
            try {
                enablecfg = "1".equals(jo.getString("enablecfg"));
            } catch (Exception e) {
            }
        }

        if (!enablecfg) {
            return;
        }

        // The gap is Const.cfgUpdateInterval times 1000 in LocationUtil.currentTime units; with an
        // interval of 3600 and a last attempt at t, calls before t+3600000 return here.
        if (requesting || LocationUtil.currentTime() - lastUpdateTime < (Const.cfgUpdateInterval) * 1000L) {
            return;
        }

        requesting = true;
        // Stamped before the network call, so a failed fetch also starts a full waiting period.
        lastUpdateTime = LocationUtil.currentTime();

        //更新配置参数
        JSONObject config_jo = null;

        // Any exception from callSrv is swallowed; config_jo stays null and the flag is cleared
        // just below.
        try {
            // 取得远程配置参数
            config_jo = callSrv(context, null);
        } catch (Exception e) {

        }

        // callSrv returns an empty object, not null, when it gets no reply; an empty object passes
        // here and the loop below stores nothing.
        if (config_jo == null) {
            requesting = false;
            return;
        }

        // A reply without "state" is accepted; only a present value other than "ok" stops the
        // update, and an accepted "state" key is stored like any other.
        if (LocationUtil.hasKey(config_jo, "state")) {
            try {
                if (!config_jo.getString("state").equals("ok")) {
                    requesting = false;
                    return;
                }
            } catch (Exception e) {
            }
        }

        // A value that cannot be read as a string stays null and putConfig drops it, so one bad
        // entry does not stop the others.
        Iterator keys = config_jo.keys();
        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            String value = null;
            try {
                value = config_jo.getString(key);
            } catch (Exception e) {
            }
            putConfig(key, value);
        }

        requesting = false;
    }

    /**
     * 从远端网络调用
     * 
     * @param context 上下文请求
     * @param param 请求参数: src、license、imei、product
     * 
     * @return 返回配置信息
     * @throws Exception
     */
    public JSONObject callSrv(Context context, String[] param) throws Exception {
        // Returned unchanged when there is no network, the encrypted body is empty or the status
        // is not 200, so callers get an empty object, not null.
        JSONObject resultJson = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        HttpPost httpPost = null;
        HttpClient httpClient = null;
        BufferedReader reader = null;
        StringBuilder stringBuffer = new StringBuilder();
        GZIPInputStream gzin = null;
        InputStream myInput = null;
        InputStreamReader inputStream = null;

        // 构造请求包体
        try {
            jsonBody.put("ver", 1.0);
            // With four or more params the first four are sent and the rest ignored; fewer or null
            // falls back to the Const values.
            if (param != null && param.length >= 4) {
                jsonBody.put("src", param[0]);
                jsonBody.put("license", param[1]);
                jsonBody.put("imei", param[2]);
                jsonBody.put("product", param[3]);
            } else {
                jsonBody.put("src", Const.src);
                jsonBody.put("license", Const.license);
                jsonBody.put("imei", Const.imei);
                jsonBody.put("product", "2.0.201501131131");
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(jsonBody.toString())) {
            return resultJson;
        }

        // DebugLog.getNetworkType returning -1 means no connection, and no request is made.
        NetworkInfo networkInfo = LocationUtil.getNetworkInfo(context);
        // 没网的情况，不接着走了
        if (DebugLog.getNetworkType(networkInfo) == -1) {
            return resultJson;
        }
        // The body is encrypted with CryptoUtil.encrypt mode 2 and the result is reversed
        // character by character, for example "abc" becomes "cba"; the reply is undone in the
        // opposite order.
        stringBuffer.append(jsonBody.toString());

        // 加密
        String enStr = CryptoUtil.encrypt(stringBuffer.toString(), 2);
        stringBuffer.delete(0, stringBuffer.length());

        //反转
        stringBuffer.append(enStr);
        stringBuffer.reverse();

        String pb = stringBuffer.toString();
        stringBuffer.delete(0, stringBuffer.length());

        if (TextUtils.isEmpty(pb)) {
            return resultJson;
        }

        try {
            httpClient = DebugLog.createHttpClient(context, networkInfo, null);
            // The reversed ciphertext is sent as a UTF-8 string entity with a "ver" header of
            // "1.0".
            httpPost = new HttpPost("http://config.example/conf/r");
            HttpEntity httpEntity = new StringEntity(pb, "UTF-8");
            httpPost.setEntity(httpEntity);
            httpPost.addHeader("ver", "1.0");
            HttpResponse response = httpClient.execute(httpPost);
            int retCode = response.getStatusLine().getStatusCode();

            // Only status 200 reads the body; 404 and every other code leave resultJson empty.
            if (retCode == 200) {
                myInput = response.getEntity().getContent();
                // The body is wrapped for decompression only when DebugLog.isGzip reports the
                // response as gzip.
                if (DebugLog.isGzip(response)) {
                    gzin = new GZIPInputStream(myInput);
                }
                if (null != gzin) {
                    inputStream = new InputStreamReader(gzin, "UTF-8");
                } else {
                    inputStream = new InputStreamReader(myInput, "UTF-8");
                }
                reader = new BufferedReader(inputStream, 2048);

                String str = null;
                // Reading stops at the first empty line or at end of stream, where readLine gives
                // null; lines are joined with no separator.
                while (true) {
                    str = reader.readLine();
                    if (TextUtils.isEmpty(str)) {
                        break;
                    }
                    stringBuffer.append(str);
                }

                // 反转回来
                stringBuffer.reverse();
                // Reversed first, then decrypted, the mirror of the request steps; a JSONException
                // from the parse is not caught here and goes to the caller.
                String res = CryptoUtil.decrypt(stringBuffer.toString());
                resultJson = new JSONObject(res);
                stringBuffer.delete(0, stringBuffer.length());
            } else if (retCode == 404) {
            } else {
            }

        } catch (UnknownHostException e) {
        } catch (SocketException e) {
        } catch (SocketTimeoutException e) {
        } catch (ConnectTimeoutException e) {
        } catch (IllegalStateException e) {
        } catch (EOFException e) {
        } finally {
            // Runs on every path, so each call aborts its request and shuts down its own client's
            // connection manager.
            if (httpPost != null) {
                httpPost.abort();
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
            if (gzin != null) {
                try {
                    gzin.close();
                } catch (Exception e) {
                }
            }
            if (myInput != null) {
                try {
                    myInput.close();
                } catch (Exception e) {
                }
            }
            // These two closes are not wrapped, so an IOException from them reaches the caller
            // through the declared throws.
            if (inputStream != null) {
                inputStream.close();
            }
            if (reader != null) {
                reader.close();
            }
        }

        stringBuffer.delete(0, stringBuffer.length());
        return resultJson;
    }

    /**
     * 往缓存里插入值
     * 
     * @param key
     *            键
     * @param value
     *            值
     */
    public final void putConfig(String key, String value) {
        // A null or empty key or value is ignored, so a setting cannot be erased this way; only
        // clearConfig removes entries.
        if (TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // An existing key is rewritten only when the value differs; either way the cache ends
            // up holding the new value.
            if (cache.containsKey(key)) {
                if (!cache.get(key).equals(value)) {
                    cache.put(key, value);
                }
            } else {
                cache.put(key, value);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取缓存中的值
     * 
     * @param key
     *            键
     * 
     * @return 值
     */
    public final String getConfig(String key) {
        String v = null;
        // Returns null both for an empty key and for a key that is not cached.
        if (TextUtils.isEmpty(key)) {
            return v;
        }

        try {
            v = cache.get(key);
        } catch (Exception e) {

        }
        return v;
    }

    /**
     * 清空缓存
     */
    public final void clearConfig() {
        try {
            cache.clear();
        } catch (Exception e) {
        }
        // Resets the in-progress flag but not lastUpdateTime, so the next updateFromJson still
        // waits out the interval.
        requesting = false;
    }
}
