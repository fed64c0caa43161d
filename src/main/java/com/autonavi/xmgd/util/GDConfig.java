/*
 * Holds the feature switches and activation parameters that the navigator reads from a config file
 * through the map engine. load has MapEngine.UI_LoadGDConfig fill an integer flag buffer and a
 * list of byte-buffer strings. It turns the flags into the config array, indexed by the need*
 * constants, and copies the strings in a fixed order into the public static fields. Without flag
 * data it falls back to built-in defaults, and config stays null until a load sets it.
 */
package com.autonavi.xmgd.util;

import com.meltadex.mek.MapEngine;
import com.meltadex.mek.wrapperByteBuffer;
import com.meltadex.mek.wrapperIntegerBuffer;
import com.meltadex.mek.wrapperwrapperByteBuffer;

/**
 * 配置工具类
 * 获取配置信息
 */
public final class GDConfig {

	/**
	 * Number of need* indices (0 to 39); config is always at least this long after a load that
	 * returns 1 or 2.
	 */
	public static final int MAX = 40;

	/**
	 * Each need* value is an index into config, where true turns that feature on.
	 */
	public static final int needReal3D = 0; // 四级动画
	
	public static final int needPrintTestString = 1; // 界面上打印测试数字
	
	public static final int needCarMode = 2; // 车标模式
	
	public static final int needMoveMapMode = 3; // 动态移动中心点模式
	
	public static final int needAutoBackCar = 4; // 自动回到车标
	
	public static final int needPositionSMS = 5; // 发送定位信息
	
	public static final int needPositionMMS = 6; // 彩信发送定位信息
	
	public static final int needTour = 7; //是否需要全程游览角度(2D视角)
	
	public static final int needExpo = 8; //是否需要展会
	
	public static final int needPoiSearchByNet=9;	//是否需要网络地图POI查询
	
	public static final int needAroudSearchByNet=10;	//是否需要网络地图周边
	
	public static final int needVoiceSearch=11;	//是否需要语音搜索
	
	public static final int needVoiceNavi=12;	//是否需要语音导航
	
	public static final int needCurrentPoint=13;	//是否需要独立定位点
	
	public static final int needGesture=14;	//是否需要手势
	
	public static final int needNaviSecretary=15;	//是否需要路小二
	
	public static final int needUpdate=16;	//是否需要增量升级
	
	public static final int needShortcut=17;	//是否需要快捷方式
	
	public static final int needMoveMapCache=18;	//是否需要移图缓存
	
	public static final int needInstrument=19;	//是否需要仪表盘
	
	public static final int needAroundMe=20;	//是否需要周边功能
	
	public static final int needSNS=21;	//是否需要校内等社交网络的通用接口
	
	public static final int needUserFeedBack=22;	//是否需要用户反馈
	
	public static final int needWhereAmI=23;	//是否需要当前位置
	
	public static final int needTrace=24;	//是否需要车迹
	
	public static final int needRouteCustomize=25;	//是否需要高级路径设置（算路设置）
	
	public static final int needDebugMode=26;	//是否需要testdisk等调试模式
	
	public static final int needNoRegister=27;	// 是否需要免注册(全局用)
	
	public static final int needBus=28;	//是否需要Bus
	
	public static final int needLowEnergy=29;	//是否需要省电
	
	public static final int needSafeHelper=30;	//是否需要安假助手
	
	public static final int needContact=31;	// 联系人与我的位置

	public static final int needShare=32;	//是否需要分享
		
	public static final int needMultiSkin=33;	//是否要多皮肤
	
	public static final int needDoorSearch=34;	// 是否需要门牌搜索
	
	public static final int needAppWidget=35;	// 是否需要桌面组建, 导航即启

	public static final int needWeather=36;	// 是否需要天气
	
	public static final int needRealtrafficSetting=37;	// 是否需要应对后台用户名密码帐号
	
	public static final int needUdpRealtraffic=38;	// 是否需要UDP实时路况

	public static final int needPlayRoadBook=39;	//是否播放路书
	
	//不需要修改
	public static int Version,ModelNo;
	public static boolean[] config=null;
	
	/**
	 * Output holders passed to the engine; each load call replaces them.
	 */
	private static wrapperIntegerBuffer func = null;
	private static wrapperwrapperByteBuffer param = null;
	/**
	 * These defaults are kept unless load receives string parameters from the engine.
	 */
	public static String[] RealTrafficUserInfo={"REALTRAFFIC_USER","REALTRAFFIC_PASSWORD","REALTRAFFIC_ACCOUNT"};
	public static int ClientNo=88;
	public static int RegisteType;
	public static int DataVersion;
	public static int Syscode=3008;
	public static String ActiveCode=null;
	public static String Url="http://activate.example:8080/navisoftware/qdactive.do";
	/**
	 * Text of the exception from the last load that returned 0.
	 */
	public static String exception="";

	private static void defaultConfig(){
		// Defaults: every feature off except needPrintTestString and needCurrentPoint.
		config=new boolean[MAX];
		int i;
		for(i=0;i<MAX;i++)
			config[i]=false;
		config[needPrintTestString]=true;
		config[needCurrentPoint]=true;
	}

	public static int load(String cfg) {
		try {
			func=new wrapperIntegerBuffer();
			param=new wrapperwrapperByteBuffer();
			// The returned Version decides how many string parameters are read below.
			Version=MapEngine.UI_LoadGDConfig(cfg, func, param);
			if (func.buffer!=null){
				// Sized to at least MAX so every need* index is valid even when the engine returns
				// fewer flags; extra flags beyond 40 are kept.
				config=new boolean[Math.max(func.buffer.length, MAX)];
				int i,p;
				for (i=0,p=0;i<func.buffer.length;i++){
					// Only a flag value of exactly 1 counts as on.
					config[i]=(func.buffer[i]==1);
					p+=(config[i]?1:0);
				}
				String toast=func.buffer.length+","+p+","+(param.wrapper!=null?param.wrapper.length:0);
				if (param.wrapper!=null)
				{
					for (p=0;p<param.wrapper.length;p++){
						toast+="..."+Tool.getString(param.wrapper[p].buffer);
					}
					p=0;
					// Reads in this order: three real-traffic strings, ClientNo, two more when
					// Version > 0, two more when Version > 1, then Syscode and Url. That is 6
					// entries for Version 0, 8 for 1 and 10 for 2 or more. Too few entries or a
					// non-numeric value throws, load returns 0, and the fields already assigned
					// keep their new values.
					RealTrafficUserInfo[0]=Tool.getString(param.wrapper[p++].buffer);
					RealTrafficUserInfo[1]=Tool.getString(param.wrapper[p++].buffer);
					RealTrafficUserInfo[2]=Tool.getString(param.wrapper[p++].buffer);
					ClientNo=Integer.parseInt(Tool.getString(param.wrapper[p++].buffer));
					if (Version>0){
						RegisteType=Integer.parseInt(Tool.getString(param.wrapper[p++].buffer));
						ActiveCode=Tool.getString(param.wrapper[p++].buffer);
					}
					if (Version>1){
						DataVersion=Integer.parseInt(Tool.getString(param.wrapper[p++].buffer));
						ModelNo=Integer.parseInt(Tool.getString(param.wrapper[p++].buffer));
					}
					Syscode=Integer.parseInt(Tool.getString(param.wrapper[p++].buffer));
					Url=Tool.getString(param.wrapper[p++].buffer);
				}
				// needCurrentPoint is forced on whatever the file says.
				config[needCurrentPoint]=true;
				// Returns 2 when flags came from the engine, 1 when defaults were used, and 0 on
				// any exception.
				return 2;
			}else{
				defaultConfig();
				return 1;
			}
		} catch (Exception e) {
			exception=e.toString();
			return 0;
		}
	}
}
