/*
 * Exposes a native tour-data library as static JNI methods covering initialization, category,
 * province and city lookups, search, detail and picture retrieval, and version queries. The static
 * block loads the library and ignores a load failure, so the class still initializes, but any
 * native method called afterwards throws UnsatisfiedLinkError. Results come back mostly through
 * caller-supplied holder objects such as wrapperZITEM, ZProvDetail or byte arrays, while the int
 * return values carry status or counts defined on the native side. Several getters have matching
 * ZFree entry points declared beside them.
 */
package com.meltadex.tour;

import com.meltadex.mek.wrapperByteBuffer;

public final class TourEngine
{
    static 
    {
        try 
        {
            // A failure here is caught below and ignored, so a missing library only shows up when
            // a native method is first called.
            System.loadLibrary("TourEngine");
        } catch (UnsatisfiedLinkError e) {
            
        } 
    }
	
	public static native	int ZEK_ZInitialize( String strPath );
	public static native	int ZEK_ZFinalRelease();
	public static native	int ZEK_ZSetDataPath( String strPath );
	public static native    int ZEK_ZGetMainClass( wrapperZITEM opItem ); //获取主要分类列表（景点、餐厅、娱乐...）
	public static native    int ZEK_GetItemNameById( wrapperByteBuffer szName, int nCount, ZITEM[] opItem ); //根据ID值获取项目内容
	public static native    int ZEK_ZGetSubTypeAndLevel( ZITEM mainItem, wrapperZITEM subItem, wrapperZITEM levelItem ); //获取子类列表与等级列表（景点，无子类、有子类"中国名胜，中国风景"？、有等级列表"国家A级景点..."？）,餐厅，有子类"中餐厅，西餐厅...",有等级列表"星级"）
	public static native    int ZEK_ZGetEaterySubType( wrapperZITEM opItem, int nLevel ); //获取餐饮类子类列表
    public static native    int ZEK_ZGetHEateSubType( int nLevel, wrapperZITEM opItem, int nCount ); //获取餐饮类子类列表
    public static native    int ZEK_ZGetSubNum( int nRootClass, int nSubClass ); //获取子类数量 //nRootClass=主要分类（景点、餐厅、...）,nSubClass=子类（中餐厅、西餐厅）
    public static native    int  ZEK_ZIsHaveEatery( int nSubClass ); //nSubClass=子类（中餐厅、西餐厅） //子类是否有餐厅级别选项（餐厅有，星级）
	public static native    int  ZEK_ZGetProvsInfo( wrapperZPROV opProv ); //获取省列表
	public static native    void ZEK_ZFreeProvsDetail();  //释放内存
    public static native    int ZEK_ZGetProvsDetail(ZPROV opProv, ZProvDetail wzProDetail);    //取省详细信息
    public static native    int ZEK_ZGetPCByAdcode( ZPROV opProv, ZCITY opCity, int nAdcode );    //取省市列表
    public static native	int ZEK_ZFreePCByAdcode();
    public static native	int ZEK_ZGetCitysInfo( ZPROV opProv, wrapperZCITY opCity );
	public static native	void ZEK_ZFreeCitysDetail();
    public static native	int ZEK_ZGetCitysDetail( ZCITY opCity, ZCityDetail oCityDetail );
	public static native	int ZEK_ZSearch(ZSEARCHINFO dcSearchInfo, wrapperZRESULT vcResult);
    public static native	int ZEK_ZGetDetail(ZRESULT dcResult, ZDETAIL zDetail);
	public static native	int ZEK_ZGetPicData(ZRESULT dcResult, wrapperZPICDATA vcPicData, int nMaxValidPicNum);
    public static native	int ZEK_ZFreePicData();
	/**
	 * The caller allocates the byte array and the native side writes into it; its needed length is
	 * set by the native side.
	 */
	public static native	int ZEK_ZGetEngineVec(byte[] cEngineVec);
    public static native	int ZEK_ZGetDataVec(int nProvID, byte[] cEngineVec);
	public static native	int ZEK_ZFreeDetail();
}
