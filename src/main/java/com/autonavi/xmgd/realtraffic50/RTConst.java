/*
 * Holds shared integer constants: server error codes numbered upward from RT_Err_Base,
 * administrative codes for the cities that have named constants, and fixed lengths for the header,
 * packet, logon and batch-info data.
 */
package com.autonavi.xmgd.realtraffic50;

public final class RTConst
{
	/* 返回值错误码 */
	public static final int RT_Err_Base             = 1000;  /* 錯誤碼開始號 */
	/**
	 * The error codes run one by one from 1001 to 1023, each one above the one before it, starting
	 * one above RT_Err_Base.
	 */
	public static final int RT_Err_No 				= 1001;
	public static final int RT_Err_ProtocolVer 		= 1002;  /* 此協定版本與上一次的不同，請使用上次的協定版本 */	
	public static final int RT_Err_IllegalReq 		= 1003;  /* 不合法的請求 */
	public static final int RT_Err_ProviderIDExpire = 1004;  /* 發布商編號過期 */
	public static final int RT_Err_UserIDExpire     = 1005;  /* 用戶ID過期 */
	public static final int RT_Err_Password 		= 1006;  /* 登陸密碼錯誤 */	
	public static final int RT_Err_UnLogon 			= 1007;  /* 尚未登陸系統 */	
	public static final int RT_Err_InputData 		= 1008;  /* 非正確的輸入類型 */	
	public static final int RT_Err_BufferMalloc 	= 1009;  /* 局部緩衝區分配內存錯誤 */	
	public static final int RT_Err_DataPatch 		= 1010;  /* 上傳的數據包錯誤 */	
	public static final int RT_Err_DataEmpty 		= 1011;  /* 上傳的數據包內容為空 */	
	public static final int RT_Err_Unkown 			= 1012;  /* 未知錯誤 */	
	public static final int RT_Err_Max 				= 1013;  /* 該次服務器的等待隊列已滿 */	
	public static final int RT_Err_InputDataGroup 	= 1014;  /* 返回的數據被分為了2個包或是多個包，該錯誤碼會做爲客戶端的提示信息 */	
	public static final int RT_Err_InputDataExtend 	= 1015;  /* 當返回的數據被分爲多個數據包來傳輸時，從第2個包開始就會有該錯誤，客戶端不該顯示該數據，應繼續接收其它被分離開的數據包 */	
	public static final int RT_Err_InputDataCRC 	= 1016;  /* 校驗碼錯誤 */	
	public static final int RT_Err_inValidCode  	= 1017;  /* 不合法的編碼 */	
	public static final int RT_Err_Validate 		= 1018;  /* 消息體爲空 */	
	public static final int RT_Err_RequestArg 		= 1019;  /* 不合法的參數格式 */	
	public static final int RT_Err_InfoUnExist 		= 1020;  /* 沒有最新信息返回 */	
	public static final int RT_Err_Domain  			= 1021;  /* 指定區域不存在 */	
	public static final int RT_Err_StateCode 		= 1022;  /* 城市狀態錯誤 */	
	public static final int RT_Err_ValidCode  		= 1023;  /* 數據的校驗碼錯誤 */	

	//cityCodes
	public static final int RT_CITY_BJ 		= 110000;	// 北京
	/**
	 * The city codes are six-digit administrative codes. Beijing and Shanghai end in 0000 and the
	 * others end in 00, which is why RealTraffic.getCityIndex first rounds a code to the nearest
	 * 10000 and then to the nearest 100.
	 */
	public static final int RT_CITY_GZ 		= 440100;	// 广州
	public static final int RT_CITY_SZ 		= 440300;	// 深圳
	public static final int RT_CITY_SH 		= 310000;	// 上海
	public static final int RT_CITY_WH 		= 420100;	// 武汉
	public static final int RT_CITY_SY 		= 210100;	// 沈阳
	
	
	//packet lens
	public static final int DATA_HEADER_LEN      = 11;
	public static final int DATA_HTTP_HEADER_LEN = 9;
	public static final int DATA_HTTP_PACKET_LEN = 4;
	public static final int DATA_PACKET_LEN      = 5;
	
	public static final int DATA_LEN_LOGON       = 12;
	public static final int DATA_LEN_BATCHINFO   = 6;
}
