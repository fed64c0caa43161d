package com.autonavi.xmgd.realtraffic50;

public final class RtEngine {
	/*************************************************************
	 * Function: RT_BatchInfo_CombURL Description: 产生批量校验数据包的URL地址
	 * Input: int batchcity 需要检查的城市批次时间
	 *        short* buffer 存储产生的URL地址的缓冲区地址
	 * Output:
	 * Return: 返回产生的URL的长度，如果返回0，则表示失败
	 * Others:  使用前请确保已登录
	 *************************************************************/
	
	public static native int RT_BatchInfo_CombURL(int batchcity,byte[] buffer);

	/******************************************************************
	* Function: RT_BatchInfo_Parse
	* Description:  批量校验返回结果数据的解析
	* Input: unsigned char* buffer 存储有批量校验返回数据的缓冲区
	*		int byteNum:buffer数据的字节长度
	* Output:
	* Return: 返回是否需要更新相应城市的批次时间1表示需要更新批次时间，0表示忽略，一般为改错误号
	* Others: 默认会存储更新码表的编码长度和与服务器的时间差
	*******************************************************************/
	public static native int RT_BatchInfo_Parse(byte[] buffer,int byteNum);

	 /***********************************************************************
	* Function:  RT_Logon_Parse
	* Description:  登陆系统返回结果数据的解析
	* Input: unsigned char* buffer 存储有待解析数据的缓冲区
	*		int byteNum:buffer数据的字节长度
	* Output:
	* Return: 返回0说明系统没有登陆上，返回1说明系统登陆上,返回其他负数则表示错误
	 ***********************************************************************/
	public static native int RT_Logon_Parse(byte[] buffer,int byteNum);

	/***************************************************************
	* Function: RT_Logon_CombURL
	* Description: 产生登陆信息的URL地址
	* Input: RT_Logon* pLogon 登陆的相关信息
	*	   short* buffer 存储产生的URL地址的缓冲区地址
	* Output:
	* Return:返回产生的URL的长度，如果返回0，则表示失败
	***************************************************************/
	public static native int RT_Logon_CombURL(RT_Logon logon,byte[] buffer);

	/**************************************************************
	* Function: RT_GetRTData_CombURL
	* Description: 产生获取实时广播数据的URL地址
	* Input: RT_DataReq* pReq 实时数据相关信息
	*		short* buffer 存储产生的URL地址的缓冲区地址
	* Output:
	* Return:返回产生的URL的长度，如果返回0，则表示失败
	**************************************************************/
	public static native int RT_GetRTData_CombURL(RT_DataReq request,byte[] buffer);
		
	/*****************************************************************
	* Function: RT_RoadInfo_Parse
	* Description: 实时广播数据的解析
	* Input: unsigned char* buffer 存储有待解析数据的缓冲区
	*		int byteNum:buffer数据的字节长度
	* Output:
	* Return: 返回解析出的实时交通站点的个数, 一般为0, 为-3时，表示无实时数据传送
	*******************************************************************/
	public static native int RT_RoadInfo_Parse(byte[] buffer,int byteNum);

	/*****************************************************************
	*Function: RT_GetRoadInfo
	*Description: 实时交通数据的获取
	*Input:
	*Output:
	*		RT_EventCollent* pRecords:存储解析出的实时交通信息的指针，结构
	*		RT_EventCollent中的事件和敌对指，所指向的结构信息都是由底层维护的数据。
	*		其中RT_EventCollent*的内存空间由外部申请
	*RetrTurn: 返回解析出的可以的事件点信息的个数
	*Others:***	绝对不要释放RT_EventCollent结构中事件的指针，这些释放有底层处理
	*******************************************************************/
	public static native int RT_GetRoadInfo(wrapperEventContentEx_RT records);

	/*****************************************************************
	*Function: RT_GetFormerBatchTime
	*Description:  用来获取上次更新的码表时间，方便下次更新批次校验时
	*     使用，为防止冲突，必须同ga_Server响应程序中的内容一致
	*Input: unsigned short* buffer 存储上次更新码表批次时间的缓冲区
	*Output: 0 No Data Avilible, other is valid data 8 21->1821
	*Return: 返回获取上次更新的码表时间所占用的长度，一个short = 1
	*******************************************************************/

	
	public static native int RT_GetFormerBatchTime(byte[] buffer);

	/*****************************************************************
	*Function: RT_GetErrorCode
	*Description: 得到错误代码
	*Input:
	*Output:
	*Return: GetRoadInfo时获得的ErrorCode
	*******************************************************************/
	public static native int RT_GetErrorCode();

	/*****************************************************************
	*Function: RT_ClearErrorCode
	*Description:  清除上次GetRoadinfo时获得的ErrorCode   		
	*Input:   
	*Output: 
	*Return: 
	*******************************************************************/

	public static native void RT_ClearErrorCode();

	/*****************************************************************
	*Function: RT_GetProtocalVersion
	*Description:  获取协议版本
	*Input:   
	*Output: 
	*Return: unsigned short * cp
	*******************************************************************/
	public static native int RT_GetProtocalVersion(byte[] buffer);

	/*****************************************************************
	*Function: RT_Parse_Init
	*Description:  只函数RT_RoadInfo_Parse这一接口中, 数据一来, 不会立即
	*				进行解析, 需要另开线程，在线程函数中单独调用Engine.
	*				RT_RoadInfo_Parse(record,len), 在退出线程时, 调用
	*				Engine.RT_Parse_Release(), 这样可以实现不等待解析
	*Input:
	*Output:
	*Return:
	*******************************************************************/

	public static native void RT_Parse_Init();

	/*****************************************************************
	*Function: RT_Parse_Release
	*Description:   只函数RT_RoadInfo_Parse这一接口中, 数据一来, 不会立即
	*				进行解析, 需要另开线程，在线程函数中单独调用Engine.
	*				RT_RoadInfo_Parse(record,len), 在退出线程时, 调用
	*				Engine.RT_Parse_Release(), 这样可以实现不等待解析
	*Input:
	*Output:
	*Return:
	*******************************************************************/
	public static native void RT_Parse_Release();
	
	public static native int RT_GetTimeSpan(short[] timeSpan);

    static {
		try {
			System.loadLibrary("RtEngine50");
			
	    } catch (UnsatisfiedLinkError e) {
	    }
    }

}
