/*
 * Holds a flat table of named int constants, each with a decimal value that, written in
 * hexadecimal, matches the hex suffix of its name: 2131165253 for dimen_7f070045 is 0x7f070045.
 * The class has no methods and no mutable state, so other code simply reads the fields by name.
 * Each field is a static final int with a literal initializer, so Java copies its value into every
 * class that uses it at compile time. The fields are declared out of numeric order, so no code may
 * find a value by its position here.
 */
package com.tordavio.android;

/**
 * Being final, the class cannot be subclassed. With no constructor of its own it gets Java's
 * default public no-argument one, but an instance holds nothing, and every member is read through
 * the class name. Because the fields are compile-time constants, a changed value here reaches
 * callers only once they are recompiled, and a field can also serve as a case label in a switch.
 */
public final class DimenResourceIds {
  /**
   * Worked example of the name-to-value match: 0x7f070000 is 2131165184, and the suffix 0x45 adds
   * 69, giving 2131165253.
   */
  public static final int dimen_7f070045 = 2131165253;

  /**
   * Comes right after 0x45 yet its suffix is 0x14, which adds 20 to 2131165184 to give 2131165204.
   * Declaration order here does not follow value order.
   */
  public static final int dimen_7f070014 = 2131165204;

  /**
   * The suffixes 0x105, 0x106 and 0x107 on these three fields add 261, 262 and 263, giving
   * 2131165445, 2131165446 and 2131165447, one apart each.
   */
  public static final int dimen_7f070105 = 2131165445;

  public static final int dimen_7f070106 = 2131165446;

  public static final int dimen_7f070107 = 2131165447;

  /**
   * 0x0b adds 11, giving 2131165195. The next three fields run 0x0d, 0x0f, 0x0e, so their values
   * 2131165197, 2131165199 and 2131165198 are likewise out of order.
   */
  public static final int dimen_7f07000b = 2131165195;

  public static final int dimen_7f07000d = 2131165197;

  public static final int dimen_7f07000f = 2131165199;

  public static final int dimen_7f07000e = 2131165198;

  public static final int dimen_7f070010 = 2131165200;

  public static final int dimen_7f070013 = 2131165203;

  public static final int dimen_7f070011 = 2131165201;

  public static final int dimen_7f070012 = 2131165202;

  public static final int dimen_7f07000a = 2131165194;

  /**
   * 0x01 adds 1, so this value is one above 2131165184.
   */
  public static final int dimen_7f070001 = 2131165185;

  public static final int dimen_7f0700e0 = 2131165408;

  public static final int dimen_7f070111 = 2131165457;

  /**
   * 0x92 adds 146, giving 2131165330, and the next field's 0x91 gives 2131165329, so the pair sits
   * in descending order.
   */
  public static final int dimen_7f070092 = 2131165330;

  public static final int dimen_7f070091 = 2131165329;

  public static final int dimen_7f070094 = 2131165332;

  public static final int dimen_7f07009a = 2131165338;

  public static final int dimen_7f070098 = 2131165336;

  public static final int dimen_7f070093 = 2131165331;

  public static final int dimen_7f070095 = 2131165333;

  public static final int dimen_7f070099 = 2131165337;

  public static final int dimen_7f070096 = 2131165334;

  /**
   * 0x109 is 265, and 2131165184 + 265 = 2131165449.
   */
  public static final int dimen_7f070109 = 2131165449;

  public static final int dimen_7f070063 = 2131165283;

  public static final int dimen_7f070064 = 2131165284;

  public static final int dimen_7f07006b = 2131165291;

  public static final int dimen_7f07006e = 2131165294;

  public static final int dimen_7f070068 = 2131165288;

  public static final int dimen_7f070065 = 2131165285;

  public static final int dimen_7f070070 = 2131165296;

  public static final int dimen_7f070060 = 2131165280;

  public static final int dimen_7f070062 = 2131165282;

  public static final int dimen_7f07005e = 2131165278;

  public static final int dimen_7f070061 = 2131165281;

  public static final int dimen_7f07005d = 2131165277;

  public static final int dimen_7f07006f = 2131165295;

  public static final int dimen_7f07005f = 2131165279;

  public static final int dimen_7f070075 = 2131165301;

  public static final int dimen_7f070074 = 2131165300;

  public static final int dimen_7f070073 = 2131165299;

  public static final int dimen_7f070072 = 2131165298;

  public static final int dimen_7f07007c = 2131165308;

  public static final int dimen_7f0700a8 = 2131165352;

  public static final int dimen_7f070048 = 2131165256;

  public static final int dimen_7f07004a = 2131165258;

  public static final int dimen_7f07004d = 2131165261;

  public static final int dimen_7f070059 = 2131165273;

  public static final int dimen_7f07007e = 2131165310;

  public static final int dimen_7f07007f = 2131165311;

  public static final int dimen_7f070097 = 2131165335;

  public static final int dimen_7f07008b = 2131165323;

  public static final int dimen_7f070017 = 2131165207;

  public static final int dimen_7f07001a = 2131165210;

  public static final int dimen_7f07001c = 2131165212;

  public static final int dimen_7f070019 = 2131165209;

  public static final int dimen_7f07001b = 2131165211;

  public static final int dimen_7f070029 = 2131165225;

  public static final int dimen_7f070030 = 2131165232;

  public static final int dimen_7f070032 = 2131165234;

  public static final int dimen_7f07002b = 2131165227;

  public static final int dimen_7f07002a = 2131165226;

  public static final int dimen_7f07002d = 2131165229;

  public static final int dimen_7f07002f = 2131165231;

  public static final int dimen_7f070031 = 2131165233;

  public static final int dimen_7f07002e = 2131165230;

  public static final int dimen_7f070034 = 2131165236;

  public static final int dimen_7f070033 = 2131165235;

  public static final int dimen_7f070079 = 2131165305;

  public static final int dimen_7f07002c = 2131165228;

  public static final int dimen_7f070069 = 2131165289;

  public static final int dimen_7f07006a = 2131165290;

  public static final int dimen_7f07006c = 2131165292;

  public static final int dimen_7f07006d = 2131165293;

  public static final int dimen_7f070066 = 2131165286;

  public static final int dimen_7f070067 = 2131165287;

  public static final int dimen_7f0700b3 = 2131165363;

  public static final int dimen_7f070084 = 2131165316;

  public static final int dimen_7f070036 = 2131165238;

  public static final int dimen_7f070039 = 2131165241;

  public static final int dimen_7f07003a = 2131165242;

  /**
   * 0x138 is 312, giving 2131165496.
   */
  public static final int dimen_7f070138 = 2131165496;

  public static final int dimen_7f07003f = 2131165247;

  public static final int dimen_7f07008c = 2131165324;

  public static final int dimen_7f0700ca = 2131165386;

  public static final int dimen_7f070037 = 2131165239;

  public static final int dimen_7f07003d = 2131165245;

  public static final int dimen_7f07008f = 2131165327;

  public static final int dimen_7f07008e = 2131165326;

  public static final int dimen_7f070090 = 2131165328;

  public static final int dimen_7f07003b = 2131165243;

  public static final int dimen_7f07003c = 2131165244;

  public static final int dimen_7f0700cb = 2131165387;

  /**
   * 0xd2 is 210, giving 2131165394. The fields after it jump around within the 0xcb to 0xd5 block.
   */
  public static final int dimen_7f0700d2 = 2131165394;

  public static final int dimen_7f0700d5 = 2131165397;

  public static final int dimen_7f0700d4 = 2131165396;

  public static final int dimen_7f0700d1 = 2131165393;

  public static final int dimen_7f0700cd = 2131165389;

  public static final int dimen_7f0700cc = 2131165388;

  public static final int dimen_7f0700ce = 2131165390;

  public static final int dimen_7f0700d3 = 2131165395;

  public static final int dimen_7f070038 = 2131165240;

  public static final int dimen_7f07008d = 2131165325;

  public static final int dimen_7f070083 = 2131165315;

  public static final int dimen_7f07004c = 2131165260;

  public static final int dimen_7f070052 = 2131165266;

  public static final int dimen_7f07004f = 2131165263;

  public static final int dimen_7f070057 = 2131165271;

  public static final int dimen_7f070056 = 2131165270;

  public static final int dimen_7f070055 = 2131165269;

  public static final int dimen_7f070051 = 2131165265;

  public static final int dimen_7f070058 = 2131165272;

  public static final int dimen_7f070050 = 2131165264;

  public static final int dimen_7f070054 = 2131165268;

  public static final int dimen_7f070049 = 2131165257;

  public static final int dimen_7f070053 = 2131165267;

  public static final int dimen_7f070081 = 2131165313;

  public static final int dimen_7f070082 = 2131165314;

  public static final int dimen_7f070080 = 2131165312;

  public static final int dimen_7f07004e = 2131165262;

  public static final int dimen_7f07005b = 2131165275;

  public static final int dimen_7f070023 = 2131165219;

  public static final int dimen_7f070076 = 2131165302;

  public static final int dimen_7f07009c = 2131165340;

  public static final int dimen_7f07009e = 2131165342;

  public static final int dimen_7f07009f = 2131165343;

  public static final int dimen_7f07009d = 2131165341;

  public static final int dimen_7f07009b = 2131165339;

  public static final int dimen_7f070043 = 2131165251;

  public static final int dimen_7f0700b2 = 2131165362;

  public static final int dimen_7f070078 = 2131165304;

  public static final int dimen_7f0700a2 = 2131165346;

  public static final int dimen_7f0700a9 = 2131165353;

  public static final int dimen_7f0700b7 = 2131165367;

  public static final int dimen_7f0700b8 = 2131165368;

  public static final int dimen_7f0700b4 = 2131165364;

  public static final int dimen_7f0700b6 = 2131165366;

  public static final int dimen_7f0700bc = 2131165372;

  public static final int dimen_7f0700b9 = 2131165369;

  public static final int dimen_7f0700ba = 2131165370;

  public static final int dimen_7f0700bb = 2131165371;

  /**
   * 0x02 adds 2, giving 2131165186.
   */
  public static final int dimen_7f070002 = 2131165186;

  public static final int dimen_7f070071 = 2131165297;

  public static final int dimen_7f070015 = 2131165205;

  public static final int dimen_7f070110 = 2131165456;

  /**
   * Java rejects a second field with an existing name at compile time, but it does not object if
   * two names share one value. Keeping each name's suffix equal to its value lets anyone check a
   * new entry by converting one to the other.
   */
  public static final int dimen_7f070016 = 2131165206;

  public static final int dimen_7f0700c1 = 2131165377;

  public static final int dimen_7f0700c2 = 2131165378;

  public static final int dimen_7f0700be = 2131165374;

  public static final int dimen_7f0700c0 = 2131165376;

  public static final int dimen_7f0700bd = 2131165373;

  public static final int dimen_7f0700bf = 2131165375;

  public static final int dimen_7f0700e8 = 2131165416;

  public static final int dimen_7f0700dd = 2131165405;

  public static final int dimen_7f0700de = 2131165406;

  public static final int dimen_7f0700d9 = 2131165401;

  public static final int dimen_7f0700cf = 2131165391;

  public static final int dimen_7f07000c = 2131165196;

  public static final int dimen_7f0700d0 = 2131165392;

  public static final int dimen_7f070085 = 2131165317;

  public static final int dimen_7f070089 = 2131165321;

  public static final int dimen_7f07008a = 2131165322;

  public static final int dimen_7f070086 = 2131165318;

  public static final int dimen_7f070087 = 2131165319;

  public static final int dimen_7f070088 = 2131165320;

  public static final int dimen_7f0700a0 = 2131165344;

  public static final int dimen_7f0700e4 = 2131165412;

  public static final int dimen_7f0700e5 = 2131165413;

  public static final int dimen_7f07003e = 2131165246;

  public static final int dimen_7f070026 = 2131165222;

  public static final int dimen_7f070116 = 2131165462;

  public static final int dimen_7f070117 = 2131165463;

  public static final int dimen_7f0700e3 = 2131165411;

  public static final int dimen_7f0700e2 = 2131165410;

  public static final int dimen_7f0700e6 = 2131165414;

  public static final int dimen_7f070077 = 2131165303;

  public static final int dimen_7f0700a3 = 2131165347;

  public static final int dimen_7f0700a7 = 2131165351;

  public static final int dimen_7f0700a4 = 2131165348;

  public static final int dimen_7f0700a6 = 2131165350;

  public static final int dimen_7f0700a5 = 2131165349;

  public static final int dimen_7f07007a = 2131165306;

  public static final int dimen_7f070025 = 2131165221;

  public static final int dimen_7f0700d6 = 2131165398;

  public static final int dimen_7f0700e1 = 2131165409;

  /**
   * 0x134 is 308, giving 2131165492.
   */
  public static final int dimen_7f070134 = 2131165492;

  public static final int dimen_7f070118 = 2131165464;

  public static final int dimen_7f07011a = 2131165466;

  public static final int dimen_7f070119 = 2131165465;

  public static final int dimen_7f07011b = 2131165467;

  public static final int dimen_7f070020 = 2131165216;

  public static final int dimen_7f07001d = 2131165213;

  public static final int dimen_7f0700fb = 2131165435;

  public static final int dimen_7f070035 = 2131165237;

  public static final int dimen_7f0700c3 = 2131165379;

  public static final int dimen_7f0700c4 = 2131165380;

  public static final int dimen_7f070009 = 2131165193;

  public static final int dimen_7f070006 = 2131165190;

  public static final int dimen_7f070005 = 2131165189;

  public static final int dimen_7f070008 = 2131165192;

  public static final int dimen_7f070007 = 2131165191;

  public static final int dimen_7f070003 = 2131165187;

  public static final int dimen_7f07007d = 2131165309;

  public static final int dimen_7f07004b = 2131165259;

  public static final int dimen_7f070041 = 2131165249;

  public static final int dimen_7f070040 = 2131165248;

  public static final int dimen_7f070042 = 2131165250;

  public static final int dimen_7f07010f = 2131165455;

  public static final int dimen_7f07010d = 2131165453;

  public static final int dimen_7f0700d8 = 2131165400;

  public static final int dimen_7f0700dc = 2131165404;

  public static final int dimen_7f0700da = 2131165402;

  public static final int dimen_7f0700df = 2131165407;

  public static final int dimen_7f0700db = 2131165403;

  public static final int dimen_7f0700d7 = 2131165399;

  /**
   * 0xed is 237, giving 2131165421.
   */
  public static final int dimen_7f0700ed = 2131165421;

  public static final int dimen_7f0700ef = 2131165423;

  public static final int dimen_7f0700f5 = 2131165429;

  public static final int dimen_7f0700f2 = 2131165426;

  public static final int dimen_7f0700f1 = 2131165425;

  public static final int dimen_7f0700f3 = 2131165427;

  public static final int dimen_7f0700f0 = 2131165424;

  public static final int dimen_7f0700f7 = 2131165431;

  public static final int dimen_7f0700f6 = 2131165430;

  public static final int dimen_7f0700f8 = 2131165432;

  public static final int dimen_7f0700f4 = 2131165428;

  public static final int dimen_7f0700ee = 2131165422;

  public static final int dimen_7f0700ea = 2131165418;

  public static final int dimen_7f0700eb = 2131165419;

  public static final int dimen_7f0700ec = 2131165420;

  public static final int dimen_7f0700e7 = 2131165415;

  public static final int dimen_7f070104 = 2131165444;

  public static final int dimen_7f070102 = 2131165442;

  public static final int dimen_7f070103 = 2131165443;

  public static final int dimen_7f0700e9 = 2131165417;

  public static final int dimen_7f070024 = 2131165220;

  public static final int dimen_7f07012d = 2131165485;

  public static final int dimen_7f070136 = 2131165494;

  public static final int dimen_7f070135 = 2131165493;

  public static final int dimen_7f070137 = 2131165495;

  /**
   * 0x14d is 333, giving 2131165517.
   */
  public static final int dimen_7f07014d = 2131165517;

  public static final int dimen_7f070151 = 2131165521;

  public static final int dimen_7f07014e = 2131165518;

  public static final int dimen_7f07014f = 2131165519;

  public static final int dimen_7f070150 = 2131165520;

  public static final int dimen_7f07013f = 2131165503;

  public static final int dimen_7f07013c = 2131165500;

  public static final int dimen_7f07013e = 2131165502;

  public static final int dimen_7f07013a = 2131165498;

  public static final int dimen_7f07013d = 2131165501;

  public static final int dimen_7f07013b = 2131165499;

  public static final int dimen_7f070139 = 2131165497;

  public static final int dimen_7f070127 = 2131165479;

  public static final int dimen_7f070140 = 2131165504;

  public static final int dimen_7f070142 = 2131165506;

  public static final int dimen_7f070141 = 2131165505;

  /**
   * 0x152 is 338, giving 2131165522.
   */
  public static final int dimen_7f070152 = 2131165522;

  public static final int dimen_7f070154 = 2131165524;

  public static final int dimen_7f07015a = 2131165530;

  public static final int dimen_7f070155 = 2131165525;

  public static final int dimen_7f070158 = 2131165528;

  public static final int dimen_7f07015b = 2131165531;

  public static final int dimen_7f07010e = 2131165454;

  public static final int dimen_7f070114 = 2131165460;

  public static final int dimen_7f070115 = 2131165461;

  public static final int dimen_7f070112 = 2131165458;

  public static final int dimen_7f070113 = 2131165459;

  public static final int dimen_7f070122 = 2131165474;

  public static final int dimen_7f070123 = 2131165475;

  public static final int dimen_7f07011e = 2131165470;

  public static final int dimen_7f070120 = 2131165472;

  public static final int dimen_7f070121 = 2131165473;

  public static final int dimen_7f07011f = 2131165471;

  public static final int dimen_7f070124 = 2131165476;

  public static final int dimen_7f070125 = 2131165477;

  public static final int dimen_7f07011c = 2131165468;

  public static final int dimen_7f07011d = 2131165469;

  public static final int dimen_7f070018 = 2131165208;

  public static final int dimen_7f0700b5 = 2131165365;

  public static final int dimen_7f07010c = 2131165452;

  public static final int dimen_7f0700a1 = 2131165345;

  public static final int dimen_7f07012a = 2131165482;

  public static final int dimen_7f07012b = 2131165483;

  public static final int dimen_7f070128 = 2131165480;

  public static final int dimen_7f070129 = 2131165481;

  public static final int dimen_7f07012c = 2131165484;

  public static final int dimen_7f070126 = 2131165478;

  public static final int dimen_7f07012e = 2131165486;

  public static final int dimen_7f0700b1 = 2131165361;

  public static final int dimen_7f07007b = 2131165307;

  public static final int dimen_7f070044 = 2131165252;

  public static final int dimen_7f070046 = 2131165254;

  public static final int dimen_7f0700c5 = 2131165381;

  public static final int dimen_7f0700c6 = 2131165382;

  /**
   * This value has a zero suffix: 0x7f000000 (2130706432) plus 0x70000 (458752) is 2131165184.
   * Every other field's value is this number plus its last three hex digits.
   */
  public static final int dimen_7f070000 = 2131165184;

  public static final int dimen_7f070108 = 2131165448;

  public static final int dimen_7f07010a = 2131165450;

  public static final int dimen_7f07010b = 2131165451;

  public static final int dimen_7f07005a = 2131165274;

  public static final int dimen_7f07005c = 2131165276;

  public static final int dimen_7f0700ab = 2131165355;

  public static final int dimen_7f0700aa = 2131165354;

  public static final int dimen_7f0700ad = 2131165357;

  public static final int dimen_7f0700ac = 2131165356;

  public static final int dimen_7f0700af = 2131165359;

  public static final int dimen_7f0700ae = 2131165358;

  public static final int dimen_7f0700b0 = 2131165360;

  public static final int dimen_7f070156 = 2131165526;

  public static final int dimen_7f070157 = 2131165527;

  public static final int dimen_7f070159 = 2131165529;

  public static final int dimen_7f070153 = 2131165523;

  /**
   * 0x144 is 324, giving 2131165508.
   */
  public static final int dimen_7f070144 = 2131165508;

  public static final int dimen_7f07015c = 2131165532;

  public static final int dimen_7f07014c = 2131165516;

  public static final int dimen_7f070145 = 2131165509;

  public static final int dimen_7f070146 = 2131165510;

  public static final int dimen_7f070148 = 2131165512;

  public static final int dimen_7f070147 = 2131165511;

  public static final int dimen_7f070149 = 2131165513;

  public static final int dimen_7f07014b = 2131165515;

  public static final int dimen_7f07014a = 2131165514;

  public static final int dimen_7f070143 = 2131165507;

  public static final int dimen_7f07015d = 2131165533;

  public static final int dimen_7f070161 = 2131165537;

  public static final int dimen_7f07015f = 2131165535;

  public static final int dimen_7f07015e = 2131165534;

  public static final int dimen_7f070162 = 2131165538;

  public static final int dimen_7f070160 = 2131165536;

  /**
   * 0x163 is 355, giving 2131165539. That is 16318108 below Integer.MAX_VALUE (2147483647), and
   * the leading hex digit 7 keeps the sign bit clear, so all of these ints are positive.
   */
  public static final int dimen_7f070163 = 2131165539;

  public static final int dimen_7f0700c8 = 2131165384;

  public static final int dimen_7f0700c7 = 2131165383;

  public static final int dimen_7f0700c9 = 2131165385;

  public static final int dimen_7f070047 = 2131165255;

  public static final int dimen_7f070028 = 2131165224;

  public static final int dimen_7f070027 = 2131165223;

  public static final int dimen_7f070022 = 2131165218;

  public static final int dimen_7f070021 = 2131165217;

  public static final int dimen_7f07001f = 2131165215;

  public static final int dimen_7f07001e = 2131165214;

  public static final int dimen_7f07012f = 2131165487;

  public static final int dimen_7f070130 = 2131165488;

  public static final int dimen_7f070133 = 2131165491;

  public static final int dimen_7f070132 = 2131165490;

  public static final int dimen_7f070131 = 2131165489;

  /**
   * 0xff is 255, giving 2131165439. The 0x100 field a few lines down gives 2131165440. Crossing
   * from two to three significant hex digits changes only the suffix text, while the values stay
   * one apart.
   */
  public static final int dimen_7f0700ff = 2131165439;

  public static final int dimen_7f0700fe = 2131165438;

  public static final int dimen_7f0700f9 = 2131165433;

  public static final int dimen_7f0700fd = 2131165437;

  public static final int dimen_7f0700fc = 2131165436;

  public static final int dimen_7f070100 = 2131165440;

  public static final int dimen_7f070101 = 2131165441;

  public static final int dimen_7f0700fa = 2131165434;

  /**
   * The last declaration, with suffix 0x04 adding 4, gives 2131165188.
   */
  public static final int dimen_7f070004 = 2131165188;
}
