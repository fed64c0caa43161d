/*
 * Result codes of the navigation engine: 0 is success, 1–29 are specific errors and -1 is a
 * generic failure. valueOf turns a returned code into a constant and, when debug logging is on,
 * records which caller asked and what came back.
 */
package com.autonavi.xm.navigation.engine.enumconst;

import android.util.Log;

import com.autonavi.xm.util.Logger;

public enum GStatus
{
	/** 成功*/
	GD_ERR_OK(0),
	
	GD_ERR_INVALID_PARAM(1),
	
	/** 内存不足*/
	GD_ERR_NO_MEMORY(2), 
	
	/** 数据不存在*/
	GD_ERR_NO_DATA(3),
	
	/** 版本不兼容*/
	GD_ERR_VER_INCOMPATIBLE(4),
	
	/** 正在处理*/
	GD_ERR_IN_PROCESS(5),  
	
	/** 没有路线*/
	GD_ERR_NO_ROUTE(6),
	
	/** 状态错误*/
	GD_ERR_RUNNING(7),
	
	/** 重复数据*/
	GD_ERR_DUPLICATE_DATA(8),
	
	/** 接口不支持*/
	GD_ERR_NOT_SUPPORT(9),
	
	GD_ERR_NOT_START(10),
	
	/** 没有定位*/
	GD_ERR_NO_GPS(11),  
	
	GD_ERR_NO_SPACE(12),
	
	// 超出任务自动打点数量
	GD_ERR_OUT_OF_RANGE(13),                                
	
	// 私有类别用户关系
	GD_ERR_INVALID_USER(14),
	
	// 操作取消
	GD_ERR_OP_CANCELED(15),
	
	// 操作结束
	GD_ERR_OP_END(16),
	
	// 任务小人进入最小触发区域
	GD_ERR_TOO_NEAR(17),
	
	// 任务小人进入最大触发区域外
	GD_ERR_TOO_FAR(18),															
	
	// 用公交出行，超过允许范围
	GD_ERR_BUS_BOTH_WALK_TOO_FAR(19),
	
	// 用公交出行，超过允许范围
	GD_ERR_BUS_START_WALK_TOO_FAR(20), 
	
	// 用公交出行，超过允许范围
	GD_ERR_BUS_END_WALK_TOO_FAR(21),
	
	// 解密失败
	GD_ERR_NETPOI_DECODEFAILED(22),
	
	// 导入失败
	GD_ERR_NETPOI_IMPORTFAILED(23),
	
	// 获取失败
	GD_ERR_NETPOI_GETDATAFAILED(24),
	
	// 请求失败
	GD_ERR_NET_REQUESTFAILED(25),
	
	// 请求超时
	GD_ERR_NET_TIMEOUT(26),
	
	/** 失败*/
	GD_ERR_NET_FAILED(27),
	
	GD_ERR_NET_SUGGESTION(28),
	
	/** 计算路线中 */
	GD_ERR_ROUTE_CALCULATING(29),
	
	/** 失败*/
	GD_ERR_FAILED(-1);
	
	public int nativeValue;

	GStatus(int val)
	{
		this.nativeValue = val;
	}
	
	
	/**
	 * Linear scan by nativeValue: valueOf(-1) returns GD_ERR_FAILED, and an unlisted code such as
	 * 30 returns null.
	 */
	public static GStatus valueOf(int value)
	{
		GStatus ret = null;
		for (GStatus t : values() )
		{
			if ( t.nativeValue==value )
			{
				ret = t;
				break;
			}
		}
		
		// Runs only when Logger.LOG is set; it logs under the tag autonavi70_status the current
		// time, the method name from Logger.getCurrentMethodName(4) and the resolved constant,
		// including when that constant is null.
		if ( Logger.LOG) {
			String buf;
			buf = Logger.getNow()+":"+Logger.getCurrentMethodName(4);
			Log.d("autonavi70_status", buf+",ret="+ret);
		}
		return ret;
	}
}
