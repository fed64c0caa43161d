/*
 * Maps an administrative code to a telephone area-code string using a table of 257 pairs, each a
 * code prefix and an area code. The private constructor is reached only through getInstance. It
 * allocates every table slot, and init then fills the slots in ascending prefix order, which is
 * the order halfSearch relies on. getTelByAdm folds four top-level codes to their round value and
 * drops the last two digits to form a four-digit prefix. It binary-searches that prefix, then puts
 * a zero in front of the stored number, or returns "000" on a miss.
 */
package com.autonavi.xmgd.networkapp.util;

/**
 * ToolAdmToTel 通过admCode找到相应的电话区号
 *
 */
public final class ToolAdmToTel {
    /**
     * One table row. admin holds a code prefix (the input code divided by 100), and tel holds the
     * area code without its leading zero; for example, admin 1301 with tel 311 yields "0311".
     * Because this is an inner class, its instances are created in the constructor, which supplies
     * the enclosing instance.
     */
    private final class CodeTel {
        public short tel;
        public short admin;
    }

    /**
     * Lazily created single instance. Creating it is what fills adtel, so lookups must go through
     * getInstance.
     */
    private static ToolAdmToTel instance = null;

    /**
     * Number of rows. init writes exactly this many entries, so every slot holds a real row and
     * the last slot holds the largest prefix, which the range check in halfSearch depends on.
     */
    private static final int CITY_NUM = 257;

    /**
     * Shared table, sorted by admin in strictly ascending order. Slots start null and are
     * allocated in the constructor before init writes to them.
     */
    static private CodeTel[] adtel = new CodeTel[CITY_NUM];

    /**
     * getInstance 获取ToolAdmToTel实例
     *
     * @return ToolAdmToTel 实例
     */
    public static ToolAdmToTel getInstance() {
        // The first call builds the instance and so fills the table; later calls return the same
        // object.
        if (instance == null) {
            instance = new ToolAdmToTel();
        }

        return instance;
    }

    /**
     * halfSearch 二分查找区号
     *
     * @param key key
     * @return -1 无此区号 / 区号 index
     */
    private int halfSearch(short key) {
        // n and m are the inclusive bounds of the window still to be searched, starting at the
        // whole table.
        int n = 0;
        int m = adtel.length - 1;

        while (true) {
            // While n < m, the midpoint p lies in [n, m-1], so the p + 1 read below stays inside
            // the window.
            int p = (n + m) / 2;

            // Ends a miss when the key lies outside the values at the window's ends. The loop
            // keeps n <= m, and once n == m an absent key must fail this test, so indexing never
            // leaves the table. For example, a key of 9999 exceeds the last admin 6590 and returns
            // -1 on the first pass.
            if (adtel[n].admin > key || adtel[m].admin < key)
                return -1;
            // A hit at the midpoint returns its index at once; indices are unique because prefixes
            // are strictly ascending.
            if (adtel[p].admin == key)
                return p;
            // Here p > n, since a[n] > key would already have returned above, so m = p - 1 stays
            // >= n.
            if (adtel[p].admin > key)
                m = p - 1;
            else if (adtel[p].admin < key) {
                // Checks the next row before raising the lower bound, which saves an iteration
                // when the key sits just after p.
                if (adtel[p + 1].admin == key)
                    return p + 1;
                else
                    n = p + 1;
            } else {
                return p;
            }
        }
    }

    /**
     * getTelByAdm 根据key 获得电话区号
     *
     * @param key admcode
     * @return 电话区号
     */
    public String getTelByAdm(int key) {
        // Rounds the code down to its first two digits followed by zeros. For the four listed
        // codes, the whole code collapses to that round value, so every code under them maps to a
        // single row: 310104 becomes 310000, then 3100, giving "021". Other codes keep their own
        // digits. Without this step, 110105 would become 1101, which has no row, and would return
        // "000".
        switch (key / 10000 * 10000) {
            case 110000:
                key = 110000;
                break;
            case 120000:
                key = 120000;
                break;
            case 310000:
                key = 310000;
                break;
            case 500000:
                key = 500000;
                break;
        }

        // Drops the last two digits to form the row prefix; for example, 130102 becomes 1301. The
        // cast to short keeps only the low 16 bits, so the quotient must fit in a short (key up to
        // 3276799) for the intended value to be searched.
        key /= 100;
        int index = halfSearch((short) key);

        // A miss yields the fixed string "000" rather than null, so callers always receive a
        // string.
        if (index == -1) {
            return "000";
        } else {
            // Stored area codes omit the leading zero, and it is added back here: tel 10 gives
            // "010", and tel 311 gives "0311".
            return "0" + String.valueOf(adtel[index].tel);
        }
    }

    /**
     * Writes the rows in ascending admin order. Each pair sets admin at k and then tel at the same
     * k, and the post-increment moves k to the next slot. A row inserted out of order breaks
     * halfSearch. Adding a row without raising CITY_NUM overflows the array, and writing fewer
     * rows than CITY_NUM leaves zero-valued rows at the end, which breaks the sort order.
     */
    private void init() {
        int k = 0;
        // Rows ending in 00, such as 1100 here and 1200 below, are the targets of the collapsed
        // codes in getTelByAdm; codes under them never reach a search with their own district
        // digits.
        adtel[k].admin = 1100;
        adtel[k++].tel = 10;

        adtel[k].admin = 1200;
        adtel[k++].tel = 22;

        adtel[k].admin = 1301;
        adtel[k++].tel = 311;

        adtel[k].admin = 1302;
        adtel[k++].tel = 315;

        adtel[k].admin = 1303;
        adtel[k++].tel = 335;

        adtel[k].admin = 1304;
        adtel[k++].tel = 310;

        adtel[k].admin = 1305;
        adtel[k++].tel = 319;

        adtel[k].admin = 1306;
        adtel[k++].tel = 312;

        adtel[k].admin = 1307;
        adtel[k++].tel = 313;

        adtel[k].admin = 1308;
        adtel[k++].tel = 314;

        adtel[k].admin = 1309;
        adtel[k++].tel = 317;

        adtel[k].admin = 1310;
        adtel[k++].tel = 316;

        adtel[k].admin = 1311;
        adtel[k++].tel = 318;

        adtel[k].admin = 1401;
        adtel[k++].tel = 351;

        adtel[k].admin = 1402;
        adtel[k++].tel = 352;

        adtel[k].admin = 1403;
        adtel[k++].tel = 353;

        adtel[k].admin = 1404;
        adtel[k++].tel = 355;

        adtel[k].admin = 1405;
        adtel[k++].tel = 356;

        adtel[k].admin = 1408;
        adtel[k++].tel = 359;

        adtel[k].admin = 1409;
        adtel[k++].tel = 350;

        adtel[k].admin = 1410;
        adtel[k++].tel = 357;

        adtel[k].admin = 1501;
        adtel[k++].tel = 471;

        adtel[k].admin = 1502;
        adtel[k++].tel = 472;

        adtel[k].admin = 1503;
        adtel[k++].tel = 473;

        adtel[k].admin = 1504;
        adtel[k++].tel = 476;

        adtel[k].admin = 1505;
        adtel[k++].tel = 475;

        adtel[k].admin = 2101;
        adtel[k++].tel = 24;

        adtel[k].admin = 2102;
        adtel[k++].tel = 411;

        adtel[k].admin = 2103;
        adtel[k++].tel = 412;

        adtel[k].admin = 2104;
        adtel[k++].tel = 413;

        adtel[k].admin = 2105;
        adtel[k++].tel = 414;

        adtel[k].admin = 2106;
        adtel[k++].tel = 415;

        adtel[k].admin = 2107;
        adtel[k++].tel = 416;

        adtel[k].admin = 2108;
        adtel[k++].tel = 417;

        adtel[k].admin = 2109;
        adtel[k++].tel = 418;

        adtel[k].admin = 2110;
        adtel[k++].tel = 419;

        adtel[k].admin = 2111;
        adtel[k++].tel = 427;

        adtel[k].admin = 2112;
        adtel[k++].tel = 410;

        adtel[k].admin = 2113;
        adtel[k++].tel = 421;

        adtel[k].admin = 2114;
        adtel[k++].tel = 429;

        adtel[k].admin = 2201;
        adtel[k++].tel = 431;

        adtel[k].admin = 2202;
        adtel[k++].tel = 432;

        adtel[k].admin = 2203;
        adtel[k++].tel = 434;

        adtel[k].admin = 2204;
        adtel[k++].tel = 437;

        adtel[k].admin = 2205;
        adtel[k++].tel = 435;

        adtel[k].admin = 2207;
        adtel[k++].tel = 438;

        adtel[k].admin = 2208;
        adtel[k++].tel = 436;

        adtel[k].admin = 2301;
        adtel[k++].tel = 451;

        adtel[k].admin = 2302;
        adtel[k++].tel = 452;

        adtel[k].admin = 2306;
        adtel[k++].tel = 459;

        adtel[k].admin = 2307;
        adtel[k++].tel = 458;

        adtel[k].admin = 2308;
        adtel[k++].tel = 454;

        adtel[k].admin = 2310;
        adtel[k++].tel = 453;

        adtel[k].admin = 2311;
        adtel[k++].tel = 456;

        adtel[k].admin = 2312;
        adtel[k++].tel = 455;

        // 3100 is reached only through the 310000 case in getTelByAdm, because every code starting
        // with 31 is collapsed before the division.
        adtel[k].admin = 3100;
        adtel[k++].tel = 21;

        adtel[k].admin = 3201;
        adtel[k++].tel = 25;

        adtel[k].admin = 3202;
        adtel[k++].tel = 510;

        adtel[k].admin = 3203;
        adtel[k++].tel = 516;

        adtel[k].admin = 3204;
        adtel[k++].tel = 519;

        adtel[k].admin = 3205;
        adtel[k++].tel = 512;

        adtel[k].admin = 3206;
        adtel[k++].tel = 513;

        adtel[k].admin = 3207;
        adtel[k++].tel = 518;

        adtel[k].admin = 3208;
        adtel[k++].tel = 517;

        adtel[k].admin = 3209;
        adtel[k++].tel = 515;

        adtel[k].admin = 3210;
        adtel[k++].tel = 514;

        adtel[k].admin = 3211;
        adtel[k++].tel = 511;

        adtel[k].admin = 3212;
        adtel[k++].tel = 523;

        adtel[k].admin = 3301;
        adtel[k++].tel = 571;

        adtel[k].admin = 3302;
        adtel[k++].tel = 574;

        adtel[k].admin = 3303;
        adtel[k++].tel = 577;

        adtel[k].admin = 3304;
        adtel[k++].tel = 573;

        adtel[k].admin = 3305;
        adtel[k++].tel = 572;

        adtel[k].admin = 3306;
        adtel[k++].tel = 575;

        adtel[k].admin = 3307;
        adtel[k++].tel = 579;

        adtel[k].admin = 3308;
        adtel[k++].tel = 570;

        adtel[k].admin = 3309;
        adtel[k++].tel = 580;

        adtel[k].admin = 3310;
        adtel[k++].tel = 576;

        adtel[k].admin = 3311;
        adtel[k++].tel = 578;

        adtel[k].admin = 3401;
        adtel[k++].tel = 551;

        adtel[k].admin = 3402;
        adtel[k++].tel = 553;

        adtel[k].admin = 3403;
        adtel[k++].tel = 552;

        adtel[k].admin = 3404;
        adtel[k++].tel = 554;

        adtel[k].admin = 3405;
        adtel[k++].tel = 555;

        adtel[k].admin = 3406;
        adtel[k++].tel = 561;

        adtel[k].admin = 3407;
        adtel[k++].tel = 562;

        adtel[k].admin = 3408;
        adtel[k++].tel = 556;

        adtel[k].admin = 3410;
        adtel[k++].tel = 559;

        adtel[k].admin = 3411;
        adtel[k++].tel = 550;

        adtel[k].admin = 3412;
        adtel[k++].tel = 558;

        adtel[k].admin = 3413;
        adtel[k++].tel = 557;

        adtel[k].admin = 3414;
        adtel[k++].tel = 565;

        adtel[k].admin = 3415;
        adtel[k++].tel = 564;

        adtel[k].admin = 3418;
        adtel[k++].tel = 563;

        adtel[k].admin = 3501;
        adtel[k++].tel = 591;

        adtel[k].admin = 3502;
        adtel[k++].tel = 592;

        adtel[k].admin = 3503;
        adtel[k++].tel = 594;

        adtel[k].admin = 3504;
        adtel[k++].tel = 598;

        adtel[k].admin = 3505;
        adtel[k++].tel = 595;

        adtel[k].admin = 3506;
        adtel[k++].tel = 596;

        adtel[k].admin = 3507;
        adtel[k++].tel = 599;

        adtel[k].admin = 3508;
        adtel[k++].tel = 597;

        adtel[k].admin = 3509;
        adtel[k++].tel = 593;

        adtel[k].admin = 3601;
        adtel[k++].tel = 791;

        adtel[k].admin = 3602;
        adtel[k++].tel = 798;

        adtel[k].admin = 3603;
        adtel[k++].tel = 799;

        adtel[k].admin = 3604;
        adtel[k++].tel = 792;

        adtel[k].admin = 3605;
        adtel[k++].tel = 790;

        adtel[k].admin = 3606;
        adtel[k++].tel = 701;

        adtel[k].admin = 3607;
        adtel[k++].tel = 797;

        adtel[k].admin = 3608;
        adtel[k++].tel = 796;

        adtel[k].admin = 3609;
        adtel[k++].tel = 795;

        adtel[k].admin = 3611;
        adtel[k++].tel = 793;

        adtel[k].admin = 3701;
        adtel[k++].tel = 531;

        adtel[k].admin = 3702;
        adtel[k++].tel = 532;

        adtel[k].admin = 3703;
        adtel[k++].tel = 533;

        adtel[k].admin = 3706;
        adtel[k++].tel = 535;

        adtel[k].admin = 3708;
        adtel[k++].tel = 537;

        adtel[k].admin = 3709;
        adtel[k++].tel = 538;

        adtel[k].admin = 3713;
        adtel[k++].tel = 539;

        adtel[k].admin = 3714;
        adtel[k++].tel = 534;

        adtel[k].admin = 3717;
        adtel[k++].tel = 530;

        adtel[k].admin = 4101;
        adtel[k++].tel = 371;

        adtel[k].admin = 4102;
        adtel[k++].tel = 378;

        adtel[k].admin = 4103;
        adtel[k++].tel = 379;

        adtel[k].admin = 4104;
        adtel[k++].tel = 375;

        adtel[k].admin = 4105;
        adtel[k++].tel = 372;

        adtel[k].admin = 4106;
        adtel[k++].tel = 392;

        adtel[k].admin = 4107;
        adtel[k++].tel = 373;

        adtel[k].admin = 4108;
        adtel[k++].tel = 391;

        adtel[k].admin = 4109;
        adtel[k++].tel = 393;

        adtel[k].admin = 4110;
        adtel[k++].tel = 374;

        adtel[k].admin = 4111;
        adtel[k++].tel = 395;

        adtel[k].admin = 4112;
        adtel[k++].tel = 398;

        adtel[k].admin = 4113;
        adtel[k++].tel = 377;

        adtel[k].admin = 4114;
        adtel[k++].tel = 370;

        adtel[k].admin = 4115;
        adtel[k++].tel = 376;

        adtel[k].admin = 4116;
        adtel[k++].tel = 394;

        adtel[k].admin = 4117;
        adtel[k++].tel = 396;

        adtel[k].admin = 4201;
        adtel[k++].tel = 27;

        adtel[k].admin = 4202;
        adtel[k++].tel = 714;

        adtel[k].admin = 4203;
        adtel[k++].tel = 719;

        adtel[k].admin = 4205;
        adtel[k++].tel = 717;

        adtel[k].admin = 4207;
        adtel[k++].tel = 711;

        adtel[k].admin = 4208;
        adtel[k++].tel = 724;

        adtel[k].admin = 4209;
        adtel[k++].tel = 712;

        adtel[k].admin = 4212;
        adtel[k++].tel = 715;

        adtel[k].admin = 4301;
        adtel[k++].tel = 731;

        adtel[k].admin = 4303;
        adtel[k++].tel = 732;

        adtel[k].admin = 4304;
        adtel[k++].tel = 734;

        adtel[k].admin = 4305;
        adtel[k++].tel = 739;

        adtel[k].admin = 4306;
        adtel[k++].tel = 730;

        adtel[k].admin = 4307;
        adtel[k++].tel = 736;

        adtel[k].admin = 4308;
        adtel[k++].tel = 744;

        adtel[k].admin = 4309;
        adtel[k++].tel = 737;

        adtel[k].admin = 4310;
        adtel[k++].tel = 735;

        adtel[k].admin = 4312;
        adtel[k++].tel = 745;

        adtel[k].admin = 4313;
        adtel[k++].tel = 738;

        adtel[k].admin = 4401;
        adtel[k++].tel = 20;

        adtel[k].admin = 4402;
        adtel[k++].tel = 751;

        adtel[k].admin = 4403;
        adtel[k++].tel = 755;

        adtel[k].admin = 4404;
        adtel[k++].tel = 756;

        adtel[k].admin = 4405;
        adtel[k++].tel = 754;

        adtel[k].admin = 4406;
        adtel[k++].tel = 757;

        adtel[k].admin = 4408;
        adtel[k++].tel = 759;

        adtel[k].admin = 4412;
        adtel[k++].tel = 758;

        adtel[k].admin = 4413;
        adtel[k++].tel = 752;

        adtel[k].admin = 4414;
        adtel[k++].tel = 753;

        adtel[k].admin = 4415;
        adtel[k++].tel = 660;

        adtel[k].admin = 4416;
        adtel[k++].tel = 762;

        adtel[k].admin = 4417;
        adtel[k++].tel = 662;

        adtel[k].admin = 4418;
        adtel[k++].tel = 763;

        adtel[k].admin = 4419;
        adtel[k++].tel = 769;

        adtel[k].admin = 4420;
        adtel[k++].tel = 760;

        // Prefixes need not be consecutive. Gaps such as 4420 to 4451 are fine because the search
        // compares values, not positions.
        adtel[k].admin = 4451;
        adtel[k++].tel = 768;

        adtel[k].admin = 4453;
        adtel[k++].tel = 766;

        adtel[k].admin = 4501;
        adtel[k++].tel = 771;

        adtel[k].admin = 4502;
        adtel[k++].tel = 772;

        adtel[k].admin = 4503;
        adtel[k++].tel = 773;

        adtel[k].admin = 4504;
        adtel[k++].tel = 774;

        adtel[k].admin = 4505;
        adtel[k++].tel = 779;

        adtel[k].admin = 4506;
        adtel[k++].tel = 770;

        adtel[k].admin = 4507;
        adtel[k++].tel = 777;

        adtel[k].admin = 4509;
        adtel[k++].tel = 775;

        adtel[k].admin = 4510;
        adtel[k++].tel = 776;

        adtel[k].admin = 4512;
        adtel[k++].tel = 778;

        adtel[k].admin = 4601;
        adtel[k++].tel = 898;

        adtel[k].admin = 4602;
        adtel[k++].tel = 899;

        adtel[k].admin = 4690;
        adtel[k++].tel = 890;

        // 5000 is reached only through the 500000 case in getTelByAdm, as every code starting with
        // 50 is collapsed first.
        adtel[k].admin = 5000;
        adtel[k++].tel = 23;

        adtel[k].admin = 5101;
        adtel[k++].tel = 28;

        adtel[k].admin = 5103;
        adtel[k++].tel = 813;

        adtel[k].admin = 5104;
        adtel[k++].tel = 812;

        adtel[k].admin = 5105;
        adtel[k++].tel = 840;

        adtel[k].admin = 5106;
        adtel[k++].tel = 838;

        adtel[k].admin = 5107;
        adtel[k++].tel = 816;

        adtel[k].admin = 5108;
        adtel[k++].tel = 839;

        adtel[k].admin = 5109;
        adtel[k++].tel = 825;

        adtel[k].admin = 5110;
        adtel[k++].tel = 832;

        adtel[k].admin = 5111;
        adtel[k++].tel = 833;

        adtel[k].admin = 5113;
        adtel[k++].tel = 817;

        adtel[k].admin = 5115;
        adtel[k++].tel = 831;

        adtel[k].admin = 5116;
        adtel[k++].tel = 826;

        adtel[k].admin = 5118;
        adtel[k++].tel = 835;

        adtel[k].admin = 5119;
        adtel[k++].tel = 827;

        adtel[k].admin = 5201;
        adtel[k++].tel = 851;

        adtel[k].admin = 5202;
        adtel[k++].tel = 858;

        adtel[k].admin = 5203;
        adtel[k++].tel = 852;

        adtel[k].admin = 5204;
        adtel[k++].tel = 853;

        adtel[k].admin = 5301;
        adtel[k++].tel = 871;

        adtel[k].admin = 5303;
        adtel[k++].tel = 874;

        adtel[k].admin = 5304;
        adtel[k++].tel = 877;

        adtel[k].admin = 5305;
        adtel[k++].tel = 875;

        adtel[k].admin = 5306;
        adtel[k++].tel = 870;

        adtel[k].admin = 5307;
        adtel[k++].tel = 888;

        adtel[k].admin = 5308;
        adtel[k++].tel = 879;

        adtel[k].admin = 5309;
        adtel[k++].tel = 883;

        adtel[k].admin = 5401;
        adtel[k++].tel = 891;

        adtel[k].admin = 5423;
        adtel[k++].tel = 892;

        adtel[k].admin = 6101;
        adtel[k++].tel = 29;

        adtel[k].admin = 6102;
        adtel[k++].tel = 919;

        adtel[k].admin = 6103;
        adtel[k++].tel = 917;

        adtel[k].admin = 6104;
        adtel[k++].tel = 910;

        adtel[k].admin = 6105;
        adtel[k++].tel = 913;

        adtel[k].admin = 6106;
        adtel[k++].tel = 911;

        adtel[k].admin = 6107;
        adtel[k++].tel = 916;

        adtel[k].admin = 6108;
        adtel[k++].tel = 912;

        adtel[k].admin = 6109;
        adtel[k++].tel = 915;

        adtel[k].admin = 6110;
        adtel[k++].tel = 914;

        adtel[k].admin = 6201;
        adtel[k++].tel = 931;

        adtel[k].admin = 6204;
        adtel[k++].tel = 943;

        adtel[k].admin = 6205;
        adtel[k++].tel = 938;

        adtel[k].admin = 6206;
        adtel[k++].tel = 935;

        adtel[k].admin = 6207;
        adtel[k++].tel = 936;

        adtel[k].admin = 6208;
        adtel[k++].tel = 933;

        adtel[k].admin = 6209;
        adtel[k++].tel = 937;

        adtel[k].admin = 6211;
        adtel[k++].tel = 932;

        adtel[k].admin = 6301;
        adtel[k++].tel = 971;

        adtel[k].admin = 6401;
        adtel[k++].tel = 951;

        adtel[k].admin = 6402;
        adtel[k++].tel = 952;

        adtel[k].admin = 6403;
        adtel[k++].tel = 953;

        adtel[k].admin = 6404;
        adtel[k++].tel = 954;

        adtel[k].admin = 6501;
        adtel[k++].tel = 991;

        adtel[k].admin = 6502;
        adtel[k++].tel = 990;

        adtel[k].admin = 6521;
        adtel[k++].tel = 995;

        adtel[k].admin = 6522;
        adtel[k++].tel = 902;

        adtel[k].admin = 6523;
        adtel[k++].tel = 994;

        adtel[k].admin = 6527;
        adtel[k++].tel = 909;

        adtel[k].admin = 6528;
        adtel[k++].tel = 996;

        adtel[k].admin = 6529;
        adtel[k++].tel = 997;

        adtel[k].admin = 6530;
        adtel[k++].tel = 908;

        adtel[k].admin = 6531;
        adtel[k++].tel = 998;

        adtel[k].admin = 6532;
        adtel[k++].tel = 903;

        adtel[k].admin = 6540;
        adtel[k++].tel = 999;

        adtel[k].admin = 6542;
        adtel[k++].tel = 901;

        adtel[k].admin = 6543;
        adtel[k++].tel = 906;

        // Last row and largest prefix. It is the upper bound in the range check of halfSearch, so
        // any prefix above 6590 misses on the first pass.
        adtel[k].admin = 6590;
        adtel[k++].tel = 993;
    }

    private ToolAdmToTel()
    {
        // Allocates every slot before init runs. init writes fields directly, so without this it
        // would throw a NullPointerException on the first row.
        for (int i = 0; i < CITY_NUM; i++) {
            adtel[i] = new CodeTel();
        }
        // Fills the static table. Because getInstance builds only one instance, this runs once.
        init();
    }

}
