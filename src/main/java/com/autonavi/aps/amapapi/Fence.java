/*
 * Describes one circular geofence by an id, a center given as lon and lat, and a radius, plus the
 * events it should report. The STATUS_ values say whether the token is outside or inside the fence
 * or unknown. The TRANS_ values are bit flags that are ORed into the trigger mask. The fence also
 * holds an absolute expiry, a loitering delay and an entry time. toStr joins the main fields into
 * a single '#'-separated string.
 */
package com.autonavi.aps.amapapi;

public class Fence {
	
	 /**
	 * 令牌未知
	 */
	public static final int STATUS_UNKNOWN = -1;
	 /**
	 * 令牌停留在围栏之外
	 */
	public static final int STATUS_OUT = 0;
	 /**
	 * 令牌停留在围栏之内
	 */
	public static final int STATUS_IN = 1;
    /**
    * 令牌进入围栏
    */
	public static final int TRANS_ENTER=1;

    /**
    * 令牌走出围栏
    */
	public static final int TRANS_EXIT=2;

    /**
     * 令牌停在围栏
     */
	public static final int TRANS_DWELL=4;

	/** 围栏ID */
    public String id = null;
    /** 中心点经度坐标 */
    public double lon = 0;
    /** 中心点纬度坐标 */
    public double lat = 0;
    /** 围栏半径 */
    public float rad = 0;

    /**
     * 围栏失效时间,单位为毫秒；若为-1，表示不设失效时间；
     */
    private long exp = -1;
    /**
     * 停留触发延迟,单位为毫秒
     */
    private long loiteringdelay = -1;
    /**
     *触发事件类型
     *0：不添加任何事件类型；
     *1：按位或,添加进入事件类型时置为1
     *2：按位或,添加离开事件类型时置为1
     *4：按位或,添加停留事件类型时置为1
     *3：添加进入/离开事件类型时置为3
     *7：添加进入/离开/停留事件类型时置为7
     */
    private int transtype=0;

    /**
     令牌在围栏的状态
     令牌的位置和围栏状态的关系
     **/
    protected int status=STATUS_UNKNOWN;
    /**
     *令牌进入围栏时间
     */
    protected long entertime=-1;

    /**
     * 设置触发事件类型
     * @param transtype 活动类型
     */
    public void setTransType(int transtype) {
        // Stored as given with no check; TRANS_ENTER|TRANS_EXIT gives 3, and adding TRANS_DWELL
        // gives 7.
        this.transtype = transtype;
    }

    /**
     * 获取触发事件类型
     * @return
     */
    public int getTransType() {
        return transtype;
    }



    /**
     * Returns the absolute expiry moment set by setExp, or -1 when there is none.
     */
    public long getExp() {
        return exp;
    }

    /**
     * 设置超时时期
     * @param ttl 多少ms后超时过期
     */
    public void setExp(long ttl) {
        // A negative ttl means no expiry; otherwise it is added to the current time, so a ttl of
        // 60000 at time 1000 gives exp 61000.
        if(ttl<0)
            this.exp=-1;
        else
            this.exp = LocationUtil.currentTime() + ttl;
    }

    public long getLoiteringdelay() {
        return loiteringdelay;
    }

    /**
     * 设置逗留时期
     * @param loiteringdelay
     */
    public void setLoiteringdelay(long loiteringdelay) {
        // Stored unchanged with no range check; the default stays -1 until set.
        this.loiteringdelay = loiteringdelay;
    }

    public String toStr(){
        // Gives id#lon#lat#rad#transtype, for example a#116.3#39.9#100.0#3; a null id prints as
        // "null", and exp, loitering delay, status and entry time are left out.
        StringBuilder sb= new StringBuilder();
        sb.append(id).append("#")
                .append(lon).append("#")
                .append(lat)
                .append("#").append(rad)
                .append("#").append(getTransType());
        return sb.toString();
    }
}
