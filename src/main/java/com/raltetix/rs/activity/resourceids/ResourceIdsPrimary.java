package com.raltetix.rs.activity.resourceids;

/**
 * Resource ids, named after their raw values.
 */
public final class ResourceIdsPrimary {
	/**
	 * Each value is its name's hex read as an int. The high byte 0x7F is the app package id, the
	 * next byte 0x07 is the resource type shared by every constant here, and the low 16 bits are
	 * the entry index. Example: 0x7F070031 = 0x7F070000 (2131165184) + 0x31 (49) = 2131165233.
	 * When a constant is edited, its name and value must change together. The values must also
	 * match the ids built from the same resources, since entry indexes shift when resources are
	 * added or removed. Declaration order has no effect.
	 */
	public static final int RES_7F070031 = 2131165233;
	public static final int RES_7F07002E = 2131165230;
	public static final int RES_7F07002F = 2131165231;
	public static final int RES_7F070030 = 2131165232;
	/**
	 * Entries above 0xFF still fit the 16-bit index: 0x104 is 260, so 2131165184 + 260 =
	 * 2131165444.
	 */
	public static final int RES_7F0700EB = 2131165419;
	public static final int RES_7F070104 = 2131165444;
	public static final int RES_7F070102 = 2131165442;
	public static final int RES_7F070100 = 2131165440;
	public static final int RES_7F0700FE = 2131165438;
	public static final int RES_7F070103 = 2131165443;
	public static final int RES_7F070101 = 2131165441;
	public static final int RES_7F0700FF = 2131165439;
	public static final int RES_7F07003F = 2131165247;
	public static final int RES_7F0700C8 = 2131165384;
	public static final int RES_7F0700C7 = 2131165383;
	public static final int RES_7F0700C5 = 2131165381;
	public static final int RES_7F0700C6 = 2131165382;
	public static final int RES_7F070105 = 2131165445;
	public static final int RES_7F07000C = 2131165196;
	public static final int RES_7F0700D3 = 2131165395;
	public static final int RES_7F07000A = 2131165194;
	public static final int RES_7F0700D2 = 2131165394;
	public static final int RES_7F0700B7 = 2131165367;
	public static final int RES_7F0700B8 = 2131165368;
	public static final int RES_7F0700CF = 2131165391;
	public static final int RES_7F0700CE = 2131165390;
	public static final int RES_7F0700BF = 2131165375;
	public static final int RES_7F0700C0 = 2131165376;
	public static final int RES_7F0700BD = 2131165373;
	public static final int RES_7F0700BE = 2131165374;
	public static final int RES_7F0700CD = 2131165389;
	public static final int RES_7F0700D0 = 2131165392;
	public static final int RES_7F0700C1 = 2131165377;
	public static final int RES_7F0700C2 = 2131165378;
	public static final int RES_7F0700D1 = 2131165393;
	public static final int RES_7F0700CA = 2131165386;
	public static final int RES_7F0700C9 = 2131165385;
	public static final int RES_7F0700CC = 2131165388;
	public static final int RES_7F0700CB = 2131165387;
	public static final int RES_7F0700BB = 2131165371;
	public static final int RES_7F0700BC = 2131165372;
	public static final int RES_7F070106 = 2131165446;
	/**
	 * 0x107 (263) is the highest entry in this class, giving 2131165447.
	 */
	public static final int RES_7F070107 = 2131165447;
	public static final int RES_7F0700B9 = 2131165369;
	public static final int RES_7F0700BA = 2131165370;
	public static final int RES_7F0700AD = 2131165357;
	public static final int RES_7F0700AC = 2131165356;
	public static final int RES_7F0700AB = 2131165355;
	public static final int RES_7F07005C = 2131165276;
	public static final int RES_7F0700B5 = 2131165365;
	public static final int RES_7F07000D = 2131165197;
	public static final int RES_7F07000E = 2131165198;
	
	/**
	 * Entry 0x0B is 11, giving 2131165195. Entries 0x20 and 0x22 to 0x25 are 32 and 34 to 37,
	 * giving 2131165216 and 2131165218 to 2131165221.
	 */
	public static final int RES_7F07000B = 2131165195;
	public static final int RES_7F0700D4 = 2131165396;
	public static final int RES_7F0700C4 = 2131165380;
	public static final int RES_7F0700C3 = 2131165379;
	public static final int RES_7F070009 = 2131165193;
	public static final int RES_7F0700FD = 2131165437;
	public static final int RES_7F0700D5 = 2131165397;
	public static final int RES_7F070022 = 2131165218;
	public static final int RES_7F070023 = 2131165219;
	public static final int RES_7F070020 = 2131165216;
	public static final int RES_7F070024 = 2131165220;
	public static final int RES_7F070025 = 2131165221;
	
	/**
	 * Entries 0x02 to 0x08 (2131165186 to 2131165192) form one unbroken run here. Entries 0xDD to
	 * 0xE4 (221 to 228, so 2131165405 to 2131165412) form another.
	 */
	public static final int RES_7F070021 = 2131165217;
	public static final int RES_7F07001A = 2131165210;
	public static final int RES_7F070002 = 2131165186;
	public static final int RES_7F070008 = 2131165192;
	public static final int RES_7F070007 = 2131165191;
	public static final int RES_7F070005 = 2131165189;
	public static final int RES_7F070004 = 2131165188;
	public static final int RES_7F070003 = 2131165187;
	public static final int RES_7F070006 = 2131165190;
	public static final int RES_7F0700DE = 2131165406;
	public static final int RES_7F0700DD = 2131165405;
	public static final int RES_7F0700E1 = 2131165409;
	public static final int RES_7F0700E3 = 2131165411;
	public static final int RES_7F0700DF = 2131165407;
	public static final int RES_7F0700E2 = 2131165410;
	public static final int RES_7F0700E0 = 2131165408;
	public static final int RES_7F0700E4 = 2131165412;
	
	/**
	 * 0xB4 is 180, so this value is 2131165184 + 180 = 2131165364.
	 */
	public static final int RES_7F0700B4 = 2131165364;
	
	/**
	 * 0x40 to 0x46 (64 to 70) give 2131165248 to 2131165254. They are declared out of order, which
	 * changes nothing.
	 */
	public static final int RES_7F070041 = 2131165249;
	public static final int RES_7F070043 = 2131165251;
	public static final int RES_7F070042 = 2131165250;
	public static final int RES_7F070046 = 2131165254;
	public static final int RES_7F070045 = 2131165253;
	public static final int RES_7F070040 = 2131165248;
	public static final int RES_7F070044 = 2131165252;
	public static final int RES_7F0700B2 = 2131165362;
	
	/**
	 * Entry 0 gives the base value 2131165184 itself, the lowest in this class.
	 */
	public static final int RES_7F070000 = 2131165184;
	public static final int RES_7F0700EC = 2131165420;
	public static final int RES_7F0700E7 = 2131165415;
	public static final int RES_7F0700E8 = 2131165416;
	
	/**
	 * 0x66 to 0x6B are 102 to 107, giving 2131165286 to 2131165291.
	 */
	public static final int RES_7F07000F = 2131165199;
	public static final int RES_7F070011 = 2131165201;
	public static final int RES_7F070010 = 2131165200;
	public static final int RES_7F070067 = 2131165287;
	public static final int RES_7F070069 = 2131165289;
	public static final int RES_7F07006B = 2131165291;
	public static final int RES_7F07006A = 2131165290;
	public static final int RES_7F070068 = 2131165288;
	public static final int RES_7F070066 = 2131165286;
	
	/**
	 * 0x01 is entry 1, one above the base: 2131165185.
	 */
	public static final int RES_7F0700FC = 2131165436;
	public static final int RES_7F070001 = 2131165185;
	public static final int RES_7F070034 = 2131165236;
	public static final int RES_7F070032 = 2131165234;
	public static final int RES_7F070033 = 2131165235;
	public static final int RES_7F070013 = 2131165203;
	public static final int RES_7F070012 = 2131165202;
	public static final int RES_7F070014 = 2131165204;
	public static final int RES_7F070015 = 2131165205;
	public static final int RES_7F0700DC = 2131165404;
	public static final int RES_7F0700DB = 2131165403;
	public static final int RES_7F0700D8 = 2131165400;
	public static final int RES_7F07004D = 2131165261;
	public static final int RES_7F07004E = 2131165262;
	public static final int RES_7F07004F = 2131165263;
	public static final int RES_7F070050 = 2131165264;
	public static final int RES_7F07004B = 2131165259;
	public static final int RES_7F07004C = 2131165260;
	public static final int RES_7F07005B = 2131165275;
	public static final int RES_7F07005A = 2131165274;
	public static final int RES_7F070059 = 2131165273;
	public static final int RES_7F070056 = 2131165270;
	public static final int RES_7F070054 = 2131165268;
	public static final int RES_7F070053 = 2131165267;
	public static final int RES_7F07004A = 2131165258;
	public static final int RES_7F070049 = 2131165257;
	public static final int RES_7F0700D6 = 2131165398;
	public static final int RES_7F0700D7 = 2131165399;
	public static final int RES_7F070052 = 2131165266;
	public static final int RES_7F070051 = 2131165265;
	public static final int RES_7F070057 = 2131165271;
	public static final int RES_7F070058 = 2131165272;
	public static final int RES_7F070055 = 2131165269;
	public static final int RES_7F0700DA = 2131165402;
	public static final int RES_7F0700D9 = 2131165401;
	public static final int RES_7F0700E6 = 2131165414;
	public static final int RES_7F0700B1 = 2131165361;
	
	/**
	 * The fifteen entries 0xED to 0xFB (237 to 251) form one unbroken run, 2131165421 to
	 * 2131165435.
	 */
	public static final int RES_7F0700FB = 2131165435;
	public static final int RES_7F0700F3 = 2131165427;
	public static final int RES_7F0700F2 = 2131165426;
	public static final int RES_7F0700F5 = 2131165429;
	public static final int RES_7F0700F0 = 2131165424;
	public static final int RES_7F0700F7 = 2131165431;
	public static final int RES_7F0700ED = 2131165421;
	public static final int RES_7F0700EE = 2131165422;
	public static final int RES_7F0700EF = 2131165423;
	public static final int RES_7F0700F4 = 2131165428;
	public static final int RES_7F0700F1 = 2131165425;
	public static final int RES_7F0700F8 = 2131165432;
	public static final int RES_7F0700F6 = 2131165430;
	public static final int RES_7F0700F9 = 2131165433;
	public static final int RES_7F0700FA = 2131165434;
	
	/**
	 * 0x90 is 144, so this value is 2131165184 + 144 = 2131165328.
	 */
	public static final int RES_7F070090 = 2131165328;
	public static final int RES_7F0700A6 = 2131165350;
	public static final int RES_7F0700A2 = 2131165346;
	public static final int RES_7F070099 = 2131165337;
	public static final int RES_7F07009B = 2131165339;
	public static final int RES_7F07008E = 2131165326;
	public static final int RES_7F07008F = 2131165327;
	public static final int RES_7F070098 = 2131165336;
	public static final int RES_7F070077 = 2131165303;
	public static final int RES_7F070079 = 2131165305;
	public static final int RES_7F070078 = 2131165304;
	public static final int RES_7F07007B = 2131165307;
	public static final int RES_7F07007A = 2131165306;
	public static final int RES_7F070076 = 2131165302;
	public static final int RES_7F070074 = 2131165300;
	public static final int RES_7F07007D = 2131165309;
	public static final int RES_7F07007C = 2131165308;
	public static final int RES_7F07009D = 2131165341;
	public static final int RES_7F07009E = 2131165342;
	public static final int RES_7F07008D = 2131165325;
	public static final int RES_7F070075 = 2131165301;
	public static final int RES_7F070087 = 2131165319;
	
	/**
	 * 0xA9 is 169, giving 2131165353. A step of one in the name is always a step of one in the
	 * value.
	 */
	public static final int RES_7F0700A9 = 2131165353;
	public static final int RES_7F070081 = 2131165313;
	public static final int RES_7F070084 = 2131165316;
	public static final int RES_7F070082 = 2131165314;
	public static final int RES_7F070083 = 2131165315;
	public static final int RES_7F0700A8 = 2131165352;
	public static final int RES_7F07009F = 2131165343;
	public static final int RES_7F07008B = 2131165323;
	public static final int RES_7F070086 = 2131165318;
	public static final int RES_7F0700A1 = 2131165345;
	public static final int RES_7F07007F = 2131165311;
	public static final int RES_7F070085 = 2131165317;
	public static final int RES_7F070095 = 2131165333;
	public static final int RES_7F070096 = 2131165334;
	public static final int RES_7F07008C = 2131165324;
	public static final int RES_7F070088 = 2131165320;
	public static final int RES_7F070092 = 2131165330;
	public static final int RES_7F070094 = 2131165332;
	public static final int RES_7F070091 = 2131165329;
	public static final int RES_7F070089 = 2131165321;
	public static final int RES_7F070080 = 2131165312;
	public static final int RES_7F07006C = 2131165292;
	public static final int RES_7F0700A5 = 2131165349;
	public static final int RES_7F07007E = 2131165310;
	public static final int RES_7F070070 = 2131165296;
	public static final int RES_7F07009C = 2131165340;
	public static final int RES_7F070097 = 2131165335;
	public static final int RES_7F07009A = 2131165338;
	public static final int RES_7F07006D = 2131165293;
	public static final int RES_7F0700A0 = 2131165344;
	public static final int RES_7F07008A = 2131165322;
	
	/**
	 * 0x6F is 111, giving 2131165295. 0x7F0700E5 at the end of this group is 229 past the base,
	 * giving 2131165413.
	 */
	public static final int RES_7F07006F = 2131165295;
	public static final int RES_7F070093 = 2131165331;
	public static final int RES_7F0700A3 = 2131165347;
	public static final int RES_7F0700A4 = 2131165348;
	public static final int RES_7F070072 = 2131165298;
	public static final int RES_7F070073 = 2131165299;
	public static final int RES_7F070071 = 2131165297;
	public static final int RES_7F07006E = 2131165294;
	public static final int RES_7F0700A7 = 2131165351;
	public static final int RES_7F0700E5 = 2131165413;
	
	/**
	 * 0x39 is 57, giving 2131165241. The 0x2E to 0x34 entries between this group's two runs are
	 * declared in other groups.
	 */
	public static final int RES_7F070039 = 2131165241;
	public static final int RES_7F07003A = 2131165242;
	public static final int RES_7F070037 = 2131165239;
	public static final int RES_7F070038 = 2131165240;
	public static final int RES_7F07003E = 2131165246;
	public static final int RES_7F07003B = 2131165243;
	public static final int RES_7F07003C = 2131165244;
	public static final int RES_7F07003D = 2131165245;
	public static final int RES_7F07002A = 2131165226;
	public static final int RES_7F07002B = 2131165227;
	public static final int RES_7F07002D = 2131165229;
	public static final int RES_7F07002C = 2131165228;
	public static final int RES_7F070036 = 2131165238;
	public static final int RES_7F070035 = 2131165237;
	public static final int RES_7F070026 = 2131165222;
	public static final int RES_7F070028 = 2131165224;
	public static final int RES_7F070029 = 2131165225;
	public static final int RES_7F070027 = 2131165223;
	public static final int RES_7F0700EA = 2131165418;
	public static final int RES_7F0700E9 = 2131165417;

	/**
	 * 0x5D to 0x65 (93 to 101) form an unbroken run, 2131165277 to 2131165285.
	 */
	public static final int RES_7F070048 = 2131165256;
	public static final int RES_7F070047 = 2131165255;
	public static final int RES_7F0700AF = 2131165359;
	public static final int RES_7F0700B6 = 2131165366;
	public static final int RES_7F0700AE = 2131165358;
	public static final int RES_7F070064 = 2131165284;
	public static final int RES_7F0700AA = 2131165354;
	public static final int RES_7F07005D = 2131165277;
	public static final int RES_7F070061 = 2131165281;
	public static final int RES_7F070063 = 2131165283;
	public static final int RES_7F070060 = 2131165280;
	public static final int RES_7F070062 = 2131165282;
	public static final int RES_7F07005E = 2131165278;
	public static final int RES_7F07005F = 2131165279;
	public static final int RES_7F0700B0 = 2131165360;
	public static final int RES_7F07001D = 2131165213;
	public static final int RES_7F07001E = 2131165214;
	public static final int RES_7F070065 = 2131165285;
	public static final int RES_7F070018 = 2131165208;
	public static final int RES_7F07001C = 2131165212;
	public static final int RES_7F07001F = 2131165215;
	public static final int RES_7F070019 = 2131165209;
	public static final int RES_7F07001B = 2131165211;
	public static final int RES_7F070016 = 2131165206;
	public static final int RES_7F070017 = 2131165207;
	/**
	 * 0xB3 is 179, giving 2131165363.
	 */
	public static final int RES_7F0700B3 = 2131165363;
}
