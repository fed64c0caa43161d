/*
 * Lists result codes, each given an explicit integer in nativeValue instead of relying on ordinal
 * order, and maps an integer back to its constant by a linear search over all constants.
 */
package com.autonavi.xm.navigation.server;

public enum GStatus {
	GD_ERR_OK(0),                            // 通用返回值
	GD_ERR_INVALID_PARAM(1),                 // 参数不正确
	GD_ERR_NO_MEMORY(2),                     // 内存不够申请失败
    GD_ERR_NO_DATA(3),                       // 没有相应数据
    GD_ERR_VER_INCOMPATIBLE(4),              // 版本不兼容
    GD_ERR_IN_PROCESS(5),                    // 正在处理中
    GD_ERR_NO_ROUTE(6),                      // 范围内找不到道路 
    GD_ERR_RUNNING(7),                       // 已经启动 
    GD_ERR_DUPLICATE_DATA(8),                // 数据重复
    GD_ERR_NOT_SUPPORT(9),                   // 不支持
    GD_ERR_NOT_START(10),                    // 运行未开始
    GD_ERR_NO_GPS(11),                       // 缺少gps
    GD_ERR_NO_SPACE(12),					 // 磁盘空间不足
    GD_ERR_OUT_OF_RANGE(13),                 // 查询值超出范围
	GD_ERR_INVALID_USER(14),                 // 用户类型不合法
	GD_ERR_OP_CANCELED(15),                  // 操作取消
	GD_ERR_OP_END(16),						 //异步执行结束
	GD_ERR_TOO_NEAR(17),                     //距离太近
	GD_ERR_TOO_FAR(18),                      //距离太远
	GD_ERR_BUS_BOTH_WALK_TOO_FAR(19),		 //起终点离公交太远
	GD_ERR_BUS_START_WALK_TOO_FAR(20),		 //起点离公交太远
	GD_ERR_BUS_END_WALK_TOO_FAR(21),		 //终点离公交太远
	GD_ERR_NETPOI_DECODEFAILED(22),			 // 网络业务返回数据解包失败
	GD_ERR_NETPOI_IMPORTFAILED(23),			 // 网络业务返回数据导入到本地数据库失败
	GD_ERR_NETPOI_GETDATAFAILED(24),		 // 网络业务返回数据获取本地数据库中内容识别
	GD_ERR_NET_REQUESTFAILED(25),			 // 网络业务请求失败
	GD_ERR_NET_TIMEOUT(26),					 // 网络业务请求超时
	GD_ERR_NET_FAILED(27),					 // 网络业务请求失败返回失败
	GD_ERR_NET_SUGGESTION(28),                //网络业务请求超时 给出建议
	/**
	 * No constant uses 29, so valueOf(29) returns null even though this code is 30.
	 */
	GD_ERR_ROUTE_CALCULATING(30),                //正在进行路径计算
    GD_ERR_FAILED(-1);                       // 通用返回失败值
	
	/**
	 * Holds the integer each constant is declared with; valueOf matches against this field and
	 * never against ordinal().
	 */
	public int nativeValue;

    GStatus(int value) {
        nativeValue = value;
    }

    /**
     * Returns the first constant in declaration order whose nativeValue equals the argument, so -1
     * gives GD_ERR_FAILED, 30 gives GD_ERR_ROUTE_CALCULATING, and any unlisted value such as 29 or
     * 31 gives null; it sits beside the built-in valueOf(String).
     */
    public static GStatus valueOf(int value) {
        for (GStatus s : values()) {
            if (s.nativeValue == value) {
                return s;
            }
        }
        return null;
    }
}
