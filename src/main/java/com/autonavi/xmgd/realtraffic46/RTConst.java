package com.autonavi.xmgd.realtraffic46;

/**
 * 常量
 */
public final class RTConst {
	/**
	 * 交通工业的错误码
	 */
	public static final int
	
	RT_Err_No = 0,		// 没错误
	RT_Err_ProtocolVer = 1,		// 通信协议版本无效
	RT_Err_IllegalReq = 2,		// 非法请求
	RT_Err_ProviderIDExpire = 3,// 数据提供商ID已过期
	RT_Err_UserIDExpire = 4,	// 用户ID已过期
	RT_Err_Password = 5,		// 客户密码不正确
	RT_Err_UnLogon = 6,			// 登录信息不匹配
	RT_Err_InputData = 7,		// 外部参数不合法
	RT_Err_BufferMalloc = 8,	// 内存分配失败
	RT_Err_DataPatch = 9,		// 数据缺失
	RT_Err_DataEmpty = 10,		// 数据为空
	RT_Err_Unkown = 11,			// 未知错误
	RT_Err_Max = 12;			// 错误个数
	
	/**
	 * 常量
	 */
	public static final int
	DATA_LEN_LOGON = 12,		// 登录包长度
	DATA_HEADER_LEN = 11,		// 数据头信息长度
	DATA_PACKET_LEN = 5,		// 实况路况每个数据包中的事件的个数
	DATA_LEN_BATCHINFO = 6;		// 批量路况数据包的长度
	
	// 城市的Admin Code
	public static final int
	RT_CITY_BJ = 110000,		// 北京
	RT_CITY_SH = 310000,		// 上海
	RT_CITY_GZ = 440100,		// 广州
	RT_CITY_SZ = 440300,		// 深圳
	RT_CITY_SY = 210100,		// 沈阳
	RT_CITY_WH = 420100;		// 武汉
}
