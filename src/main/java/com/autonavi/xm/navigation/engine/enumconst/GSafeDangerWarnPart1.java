package com.autonavi.xm.navigation.engine.enumconst;

/**
 * Each constant is one bit of a 32-bit mask, so warnings combine with bitwise OR. For example,
 * GSAF_JDFX | GSAF_WAITLIGHT = 0x3.
 */
public enum GSafeDangerWarnPart1{
	GSAF_JDFX(0x00000001),						//距离交叉路口
	GSAF_WAITLIGHT(0x00000002),					//距离等候信号灯
	GSAF_PEDESTRIANLIGHT(0x00000004),			//距离行人信号灯
	GSAF_PEDESTRIAN(0x00000008),				//距离行人缓行
	GSAF_CSLS(0x00000010),						//距离螺旋加速	
	GSAF_CHILDRENSAFE(0x00000020),				//距离儿童安全
	GSAF_RAILWAYCROSSING(0x00000040),			//距离铁路道口
	GSAF_FALLINGROCK(0x00000080),				//距离落石
	GSAF_ACCIDENTPRONELOCATIONS(0x00000100),	//距离事故易发地点
	GSAF_EASYGLIDE(0x00000200),					//距离易滑区
	GSAF_VILLAGE(0x00000400),					//距离村庄
	GSAF_OVERPASS(0x00000800),					//距离立交桥
	GSAF_SCHOOLZONE(0x00001000),				//距离学校区域
	GSAF_PEOPLEWATCHCROSS(0x00002000),			//距离有人看守
	GSAF_NOPEOPLEWATCHCROSS(0x00004000),		//距离无人看守
	GSAF_NARROWROADAHEAD(0x00008000),			//距离前方狭窄
	GSAF_SHARPLEFTTURN(0x00010000),				//距离左急弯路
	GSAF_SHARPRIGHTTURN(0x00020000),			//距离右急弯路
	GSAF_REVERSETURN(0x00040000),				//距离反向弯路
	GSAF_CONTINUOUS(0x00080000),				//距离连续弯路		
	GSAF_LEFTSIGNBOARD(0x00100000),				//向左合流标志
	GSAF_RIGHTSIGNBOARD(0x00200000),			//向右合流标志
	GSAF_SPEEDPLACARD(0x00400000),				//限速标志牌
	GSAF_DONOTPASS(0x00800000),					//禁止超车
	GSAF_PASSTOLIFT(0x01000000),				//解除禁止超车
	GSAF_PARKGIVEWAY(0x02000000),				//停车让行
	GSAF_SLOWDOWNGIVEWAY(0x04000000),			//减速让行
	GSAF_CARRETURNGIVEWAY(0x08000000),			//会车让行
	GSAF_RIGHTNARROW(0x10000000),				//右侧变窄
	GSAF_LEFTNARROW(0x20000000),				//左侧变窄
	GSAF_NARROWBRIDGE(0x40000000),				//窄桥标志
	/**
	 * 0x80000000 is the sign bit, so this nativeValue equals Integer.MIN_VALUE. Test bits with
	 * (mask & bit) != 0, not > 0.
	 */
	GSAF_LEFTRIGHTAROUND(0x80000000),			//左右绕行
	;
	
	GSafeDangerWarnPart1(int part1Warn){
		this.nativeValue = part1Warn;
	}
	public int nativeValue;
	
	public static GSafeDangerWarnPart1 valueOf(int part1Warn){
		for(GSafeDangerWarnPart1 e:GSafeDangerWarnPart1.values()){
			if(e.ordinal() == part1Warn) return e;
		}
		return null;
	}
}
