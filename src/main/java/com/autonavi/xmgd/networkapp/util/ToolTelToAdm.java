/*
 * Converts a telephone area code into a six-digit administrative division code by looking it up in
 * a fixed table of 257 code pairs. The first call to getInstance creates the single instance; its
 * constructor allocates the shared static table, fills every slot with an empty pair, and then
 * runs init to load the data. getAdmByTel narrows the area code to a short, scans the table in
 * order through search, and turns the matching four-digit code into six digits by appending two
 * zeros. Area codes with no entry give 0.
 */
package com.autonavi.xmgd.networkapp.util;

/**
 * 
 * 电话区号 换算为行政区划码
 * 
 */
public final class ToolTelToAdm {
	/**
	 * Table size. It must match the number of slots init fills, indices 0 to 256. A larger value
	 * leaves pairs with both fields at 0 that search still scans. A smaller value makes init throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int CITY_NUM = 257;
	/**
	 * Shared lookup table, in the order init loads it. It is static, but only the constructor
	 * assigns and fills it, so it is null until getInstance has run once.
	 */
	private static CodeTel[] adtel;
	/**
	 * Lazily created single instance that getInstance returns; it stays null until the first call.
	 */
	private static ToolTelToAdm instance = null;

	/**
	 * Building the table happens here rather than in a static initializer because CodeTel is an
	 * inner (non-static) class, so each new CodeTel() needs the enclosing instance that only
	 * exists inside the constructor.
	 */
	private ToolTelToAdm() {
		adtel = new CodeTel[CITY_NUM];
		// Every slot gets an object before init runs, because init writes fields of adtel[i]
		// directly and would hit a NullPointerException on an empty slot.
		for (int i = 0; i < CITY_NUM; i++)
			adtel[i] = new CodeTel();
		// Must come after the allocation loop above, which gives init the objects it assigns to.
		init();
	}

	/**
	 * Creates the instance on the first call and returns the same object afterwards. There is no
	 * locking, so the check and the assignment are not atomic across threads.
	 */
	public static ToolTelToAdm getInstance() {
		if (instance == null)
			instance = new ToolTelToAdm();
		return instance;
	}

	/**
	 * Linear scan over all CITY_NUM entries comparing tel. It returns the index of the first
	 * match, or -1 when no entry matches, and the caller relies on that -1. Example: 755 matches
	 * at index 160, while 0 matches nothing because no loaded entry has tel 0.
	 */
	private int search(short tel) {
		// The scan follows the table order from init, so if two entries ever shared a tel value,
		// the lower index would win.
		for (int ii = 0; ii < CITY_NUM; ii++)
			if (adtel[ii].tel == tel)
				return ii;
		return -1;
	}

	/**
	 * The area code is given as a plain number, so a leading zero cannot be part of it; for
	 * example, the table holds 10 and 755. The result is the admin code followed by "00", or 0
	 * when the code is unknown.
	 */
	public int getAdmByTel(int tel) {
		// The cast keeps only the low 16 bits, so inputs outside the short range wrap before the
		// search. Example: 65546 becomes 10 and is then treated like 10.
		int index = search((short) tel);

		// Appending "00" to the decimal text of the admin code and parsing it back is numerically
		// admin * 100. Example: tel 10 gives admin 1100, then "110000", then 110000; tel 755 gives
		// 4403, then 440300. The Integer from valueOf is unboxed into the int return value.
		return index == -1 ? 0 : Integer.valueOf((new StringBuilder()
				.append(adtel[index].admin).append("00").toString()));
	}

	/**
	 * Loads all 257 pairs by fixed index, from 0 up to CITY_NUM - 1. Each admin value is four
	 * digits and each tel value is at most three digits, so both fit in a short. Adding an entry
	 * means raising CITY_NUM and using the next free index.
	 */
	private void init() {
		// Entry 0 pairs admin 1100 with tel 10, so getAdmByTel(10) returns 110000. Entries with
		// two-digit tel values such as 21, 22, 23, 24 and 25 appear among the three-digit ones.
		adtel[0].admin = 1100;
		adtel[0].tel = 10;

		adtel[1].admin = 1200;
		adtel[1].tel = 22;

		adtel[2].admin = 1301;
		adtel[2].tel = 311;

		adtel[3].admin = 1302;
		adtel[3].tel = 315;

		adtel[4].admin = 1303;
		adtel[4].tel = 335;

		adtel[5].admin = 1304;
		adtel[5].tel = 310;

		adtel[6].admin = 1305;
		adtel[6].tel = 319;

		adtel[7].admin = 1306;
		adtel[7].tel = 312;

		adtel[8].admin = 1307;
		adtel[8].tel = 313;

		adtel[9].admin = 1308;
		adtel[9].tel = 314;

		adtel[10].admin = 1309;
		adtel[10].tel = 317;

		adtel[11].admin = 1310;
		adtel[11].tel = 316;

		adtel[12].admin = 1311;
		adtel[12].tel = 318;

		adtel[13].admin = 1401;
		adtel[13].tel = 351;

		adtel[14].admin = 1402;
		adtel[14].tel = 352;

		adtel[15].admin = 1403;
		adtel[15].tel = 353;

		adtel[16].admin = 1404;
		adtel[16].tel = 355;

		adtel[17].admin = 1405;
		adtel[17].tel = 356;

		adtel[18].admin = 1408;
		adtel[18].tel = 359;

		adtel[19].admin = 1409;
		adtel[19].tel = 350;

		adtel[20].admin = 1410;
		adtel[20].tel = 357;

		adtel[21].admin = 1501;
		adtel[21].tel = 471;

		adtel[22].admin = 1502;
		adtel[22].tel = 472;

		adtel[23].admin = 1503;
		adtel[23].tel = 473;

		adtel[24].admin = 1504;
		adtel[24].tel = 476;

		adtel[25].admin = 1505;
		adtel[25].tel = 475;

		// Here the two-digit tel 24 starts the 21xx admin group, which then continues with
		// three-digit codes from 411 upward. This shows the table is ordered by admin code, not by
		// tel, so search cannot stop early.
		adtel[26].admin = 2101;
		adtel[26].tel = 24;

		adtel[27].admin = 2102;
		adtel[27].tel = 411;

		adtel[28].admin = 2103;
		adtel[28].tel = 412;

		adtel[29].admin = 2104;
		adtel[29].tel = 413;

		adtel[30].admin = 2105;
		adtel[30].tel = 414;

		adtel[31].admin = 2106;
		adtel[31].tel = 415;

		adtel[32].admin = 2107;
		adtel[32].tel = 416;

		adtel[33].admin = 2108;
		adtel[33].tel = 417;

		adtel[34].admin = 2109;
		adtel[34].tel = 418;

		adtel[35].admin = 2110;
		adtel[35].tel = 419;

		adtel[36].admin = 2111;
		adtel[36].tel = 427;

		adtel[37].admin = 2112;
		adtel[37].tel = 410;

		adtel[38].admin = 2113;
		adtel[38].tel = 421;

		adtel[39].admin = 2114;
		adtel[39].tel = 429;

		adtel[40].admin = 2201;
		adtel[40].tel = 431;

		adtel[41].admin = 2202;
		adtel[41].tel = 432;

		adtel[42].admin = 2203;
		adtel[42].tel = 434;

		adtel[43].admin = 2204;
		adtel[43].tel = 437;

		adtel[44].admin = 2205;
		adtel[44].tel = 435;

		adtel[45].admin = 2207;
		adtel[45].tel = 438;

		adtel[46].admin = 2208;
		adtel[46].tel = 436;

		adtel[47].admin = 2301;
		adtel[47].tel = 451;

		adtel[48].admin = 2302;
		adtel[48].tel = 452;

		adtel[49].admin = 2306;
		adtel[49].tel = 459;

		adtel[50].admin = 2307;
		adtel[50].tel = 458;

		adtel[51].admin = 2308;
		adtel[51].tel = 454;

		adtel[52].admin = 2310;
		adtel[52].tel = 453;

		adtel[53].admin = 2311;
		adtel[53].tel = 456;

		adtel[54].admin = 2312;
		adtel[54].tel = 455;

		adtel[55].admin = 3100;
		adtel[55].tel = 21;

		adtel[56].admin = 3201;
		adtel[56].tel = 25;

		adtel[57].admin = 3202;
		adtel[57].tel = 510;

		adtel[58].admin = 3203;
		adtel[58].tel = 516;

		adtel[59].admin = 3204;
		adtel[59].tel = 519;

		adtel[60].admin = 3205;
		adtel[60].tel = 512;

		adtel[61].admin = 3206;
		adtel[61].tel = 513;

		adtel[62].admin = 3207;
		adtel[62].tel = 518;

		adtel[63].admin = 3208;
		adtel[63].tel = 517;

		adtel[64].admin = 3209;
		adtel[64].tel = 515;

		adtel[65].admin = 3210;
		adtel[65].tel = 514;

		adtel[66].admin = 3211;
		adtel[66].tel = 511;

		adtel[67].admin = 3212;
		adtel[67].tel = 523;

		adtel[68].admin = 3301;
		adtel[68].tel = 571;

		adtel[69].admin = 3302;
		adtel[69].tel = 574;

		adtel[70].admin = 3303;
		adtel[70].tel = 577;

		adtel[71].admin = 3304;
		adtel[71].tel = 573;

		adtel[72].admin = 3305;
		adtel[72].tel = 572;

		adtel[73].admin = 3306;
		adtel[73].tel = 575;

		adtel[74].admin = 3307;
		adtel[74].tel = 579;

		adtel[75].admin = 3308;
		adtel[75].tel = 570;

		adtel[76].admin = 3309;
		adtel[76].tel = 580;

		adtel[77].admin = 3310;
		adtel[77].tel = 576;

		adtel[78].admin = 3311;
		adtel[78].tel = 578;

		adtel[79].admin = 3401;
		adtel[79].tel = 551;

		adtel[80].admin = 3402;
		adtel[80].tel = 553;

		adtel[81].admin = 3403;
		adtel[81].tel = 552;

		adtel[82].admin = 3404;
		adtel[82].tel = 554;

		adtel[83].admin = 3405;
		adtel[83].tel = 555;

		adtel[84].admin = 3406;
		adtel[84].tel = 561;

		adtel[85].admin = 3407;
		adtel[85].tel = 562;

		adtel[86].admin = 3408;
		adtel[86].tel = 556;

		adtel[87].admin = 3410;
		adtel[87].tel = 559;

		adtel[88].admin = 3411;
		adtel[88].tel = 550;

		adtel[89].admin = 3412;
		adtel[89].tel = 558;

		adtel[90].admin = 3413;
		adtel[90].tel = 557;

		adtel[91].admin = 3414;
		adtel[91].tel = 565;

		adtel[92].admin = 3415;
		adtel[92].tel = 564;

		adtel[93].admin = 3418;
		adtel[93].tel = 563;

		adtel[94].admin = 3501;
		adtel[94].tel = 591;

		adtel[95].admin = 3502;
		adtel[95].tel = 592;

		adtel[96].admin = 3503;
		adtel[96].tel = 594;

		adtel[97].admin = 3504;
		adtel[97].tel = 598;

		adtel[98].admin = 3505;
		adtel[98].tel = 595;

		adtel[99].admin = 3506;
		adtel[99].tel = 596;

		adtel[100].admin = 3507;
		adtel[100].tel = 599;

		adtel[101].admin = 3508;
		adtel[101].tel = 597;

		adtel[102].admin = 3509;
		adtel[102].tel = 593;

		adtel[103].admin = 3601;
		adtel[103].tel = 791;

		adtel[104].admin = 3602;
		adtel[104].tel = 798;

		adtel[105].admin = 3603;
		adtel[105].tel = 799;

		adtel[106].admin = 3604;
		adtel[106].tel = 792;

		adtel[107].admin = 3605;
		adtel[107].tel = 790;

		adtel[108].admin = 3606;
		adtel[108].tel = 701;

		adtel[109].admin = 3607;
		adtel[109].tel = 797;

		adtel[110].admin = 3608;
		adtel[110].tel = 796;

		adtel[111].admin = 3609;
		adtel[111].tel = 795;

		adtel[112].admin = 3611;
		adtel[112].tel = 793;

		adtel[113].admin = 3701;
		adtel[113].tel = 531;

		adtel[114].admin = 3702;
		adtel[114].tel = 532;

		adtel[115].admin = 3703;
		adtel[115].tel = 533;

		adtel[116].admin = 3706;
		adtel[116].tel = 535;

		adtel[117].admin = 3708;
		adtel[117].tel = 537;

		adtel[118].admin = 3709;
		adtel[118].tel = 538;

		adtel[119].admin = 3713;
		adtel[119].tel = 539;

		adtel[120].admin = 3714;
		adtel[120].tel = 534;

		adtel[121].admin = 3717;
		adtel[121].tel = 530;

		adtel[122].admin = 4101;
		adtel[122].tel = 371;

		adtel[123].admin = 4102;
		adtel[123].tel = 378;

		adtel[124].admin = 4103;
		adtel[124].tel = 379;

		adtel[125].admin = 4104;
		adtel[125].tel = 375;

		adtel[126].admin = 4105;
		adtel[126].tel = 372;

		adtel[127].admin = 4106;
		adtel[127].tel = 392;

		adtel[128].admin = 4107;
		adtel[128].tel = 373;

		adtel[129].admin = 4108;
		adtel[129].tel = 391;

		adtel[130].admin = 4109;
		adtel[130].tel = 393;

		adtel[131].admin = 4110;
		adtel[131].tel = 374;

		adtel[132].admin = 4111;
		adtel[132].tel = 395;

		adtel[133].admin = 4112;
		adtel[133].tel = 398;

		adtel[134].admin = 4113;
		adtel[134].tel = 377;

		adtel[135].admin = 4114;
		adtel[135].tel = 370;

		adtel[136].admin = 4115;
		adtel[136].tel = 376;

		adtel[137].admin = 4116;
		adtel[137].tel = 394;

		adtel[138].admin = 4117;
		adtel[138].tel = 396;

		adtel[139].admin = 4201;
		adtel[139].tel = 27;

		adtel[140].admin = 4202;
		adtel[140].tel = 714;

		adtel[141].admin = 4203;
		adtel[141].tel = 719;

		adtel[142].admin = 4205;
		adtel[142].tel = 717;

		adtel[143].admin = 4207;
		adtel[143].tel = 711;

		adtel[144].admin = 4208;
		adtel[144].tel = 724;

		adtel[145].admin = 4209;
		adtel[145].tel = 712;

		adtel[146].admin = 4212;
		adtel[146].tel = 715;

		adtel[147].admin = 4301;
		adtel[147].tel = 731;

		adtel[148].admin = 4303;
		adtel[148].tel = 732;

		adtel[149].admin = 4304;
		adtel[149].tel = 734;

		adtel[150].admin = 4305;
		adtel[150].tel = 739;

		adtel[151].admin = 4306;
		adtel[151].tel = 730;

		adtel[152].admin = 4307;
		adtel[152].tel = 736;

		adtel[153].admin = 4308;
		adtel[153].tel = 744;

		adtel[154].admin = 4309;
		adtel[154].tel = 737;

		adtel[155].admin = 4310;
		adtel[155].tel = 735;

		adtel[156].admin = 4312;
		adtel[156].tel = 745;

		adtel[157].admin = 4313;
		adtel[157].tel = 738;

		adtel[158].admin = 4401;
		adtel[158].tel = 20;

		adtel[159].admin = 4402;
		adtel[159].tel = 751;

		adtel[160].admin = 4403;
		adtel[160].tel = 755;

		adtel[161].admin = 4404;
		adtel[161].tel = 756;

		adtel[162].admin = 4405;
		adtel[162].tel = 754;

		adtel[163].admin = 4406;
		adtel[163].tel = 757;

		adtel[164].admin = 4408;
		adtel[164].tel = 759;

		adtel[165].admin = 4412;
		adtel[165].tel = 758;

		adtel[166].admin = 4413;
		adtel[166].tel = 752;

		adtel[167].admin = 4414;
		adtel[167].tel = 753;

		adtel[168].admin = 4415;
		adtel[168].tel = 660;

		adtel[169].admin = 4416;
		adtel[169].tel = 762;

		adtel[170].admin = 4417;
		adtel[170].tel = 662;

		adtel[171].admin = 4418;
		adtel[171].tel = 763;

		adtel[172].admin = 4419;
		adtel[172].tel = 769;

		adtel[173].admin = 4420;
		adtel[173].tel = 760;

		adtel[174].admin = 4451;
		adtel[174].tel = 768;

		adtel[175].admin = 4453;
		adtel[175].tel = 766;

		adtel[176].admin = 4501;
		adtel[176].tel = 771;

		adtel[177].admin = 4502;
		adtel[177].tel = 772;

		adtel[178].admin = 4503;
		adtel[178].tel = 773;

		adtel[179].admin = 4504;
		adtel[179].tel = 774;

		adtel[180].admin = 4505;
		adtel[180].tel = 779;

		adtel[181].admin = 4506;
		adtel[181].tel = 770;

		adtel[182].admin = 4507;
		adtel[182].tel = 777;

		adtel[183].admin = 4509;
		adtel[183].tel = 775;

		adtel[184].admin = 4510;
		adtel[184].tel = 776;

		adtel[185].admin = 4512;
		adtel[185].tel = 778;

		adtel[186].admin = 4601;
		adtel[186].tel = 898;

		adtel[187].admin = 4602;
		adtel[187].tel = 899;

		adtel[188].admin = 4690;
		adtel[188].tel = 890;

		adtel[189].admin = 5000;
		adtel[189].tel = 23;

		adtel[190].admin = 5101;
		adtel[190].tel = 28;

		adtel[191].admin = 5103;
		adtel[191].tel = 813;

		adtel[192].admin = 5104;
		adtel[192].tel = 812;

		adtel[193].admin = 5105;
		adtel[193].tel = 840;

		adtel[194].admin = 5106;
		adtel[194].tel = 838;

		adtel[195].admin = 5107;
		adtel[195].tel = 816;

		adtel[196].admin = 5108;
		adtel[196].tel = 839;

		adtel[197].admin = 5109;
		adtel[197].tel = 825;

		adtel[198].admin = 5110;
		adtel[198].tel = 832;

		adtel[199].admin = 5111;
		adtel[199].tel = 833;

		adtel[200].admin = 5113;
		adtel[200].tel = 817;

		adtel[201].admin = 5115;
		adtel[201].tel = 831;

		adtel[202].admin = 5116;
		adtel[202].tel = 826;

		adtel[203].admin = 5118;
		adtel[203].tel = 835;

		adtel[204].admin = 5119;
		adtel[204].tel = 827;

		adtel[205].admin = 5201;
		adtel[205].tel = 851;

		adtel[206].admin = 5202;
		adtel[206].tel = 858;

		adtel[207].admin = 5203;
		adtel[207].tel = 852;

		adtel[208].admin = 5204;
		adtel[208].tel = 853;

		adtel[209].admin = 5301;
		adtel[209].tel = 871;

		adtel[210].admin = 5303;
		adtel[210].tel = 874;

		adtel[211].admin = 5304;
		adtel[211].tel = 877;

		adtel[212].admin = 5305;
		adtel[212].tel = 875;

		adtel[213].admin = 5306;
		adtel[213].tel = 870;

		adtel[214].admin = 5307;
		adtel[214].tel = 888;

		adtel[215].admin = 5308;
		adtel[215].tel = 879;

		adtel[216].admin = 5309;
		adtel[216].tel = 883;

		adtel[217].admin = 5401;
		adtel[217].tel = 891;

		adtel[218].admin = 5423;
		adtel[218].tel = 892;

		adtel[219].admin = 6101;
		adtel[219].tel = 29;

		adtel[220].admin = 6102;
		adtel[220].tel = 919;

		adtel[221].admin = 6103;
		adtel[221].tel = 917;

		adtel[222].admin = 6104;
		adtel[222].tel = 910;

		adtel[223].admin = 6105;
		adtel[223].tel = 913;

		adtel[224].admin = 6106;
		adtel[224].tel = 911;

		adtel[225].admin = 6107;
		adtel[225].tel = 916;

		adtel[226].admin = 6108;
		adtel[226].tel = 912;

		adtel[227].admin = 6109;
		adtel[227].tel = 915;

		adtel[228].admin = 6110;
		adtel[228].tel = 914;

		adtel[229].admin = 6201;
		adtel[229].tel = 931;

		adtel[230].admin = 6204;
		adtel[230].tel = 943;

		adtel[231].admin = 6205;
		adtel[231].tel = 938;

		adtel[232].admin = 6206;
		adtel[232].tel = 935;

		adtel[233].admin = 6207;
		adtel[233].tel = 936;

		adtel[234].admin = 6208;
		adtel[234].tel = 933;

		adtel[235].admin = 6209;
		adtel[235].tel = 937;

		adtel[236].admin = 6211;
		adtel[236].tel = 932;

		adtel[237].admin = 6301;
		adtel[237].tel = 971;

		adtel[238].admin = 6401;
		adtel[238].tel = 951;

		adtel[239].admin = 6402;
		adtel[239].tel = 952;

		adtel[240].admin = 6403;
		adtel[240].tel = 953;

		adtel[241].admin = 6404;
		adtel[241].tel = 954;

		adtel[242].admin = 6501;
		adtel[242].tel = 991;

		adtel[243].admin = 6502;
		adtel[243].tel = 990;

		adtel[244].admin = 6521;
		adtel[244].tel = 995;

		adtel[245].admin = 6522;
		adtel[245].tel = 902;

		adtel[246].admin = 6523;
		adtel[246].tel = 994;

		adtel[247].admin = 6527;
		adtel[247].tel = 909;

		adtel[248].admin = 6528;
		adtel[248].tel = 996;

		adtel[249].admin = 6529;
		adtel[249].tel = 997;

		adtel[250].admin = 6530;
		adtel[250].tel = 908;

		adtel[251].admin = 6531;
		adtel[251].tel = 998;

		adtel[252].admin = 6532;
		adtel[252].tel = 903;

		adtel[253].admin = 6540;
		adtel[253].tel = 999;

		adtel[254].admin = 6542;
		adtel[254].tel = 901;

		adtel[255].admin = 6543;
		adtel[255].tel = 906;

		// Last slot, index 256 = CITY_NUM - 1. Writing beyond it would throw.
		adtel[256].admin = 6590;
		adtel[256].tel = 993;
	}

	/**
	 * One table row holding an admin code and its tel code. It is an inner class, so instances
	 * exist only alongside a ToolTelToAdm instance.
	 */
	private final class CodeTel {
		/**
		 * Four-digit administrative code that getAdmByTel turns into six digits. It stays 0 in any
		 * slot init never sets.
		 */
		public short admin;
		/**
		 * Area code compared against the short-cast input in search.
		 */
		public short tel;

		/**
		 * Leaves both fields at 0 until init assigns them.
		 */
		private CodeTel() {
		}

	}
}
