/*
 * Turns text into its pinyin reading. A byte table read from the pinyin.dat asset gives each
 * character from U+4E00 to U+9FA5 a two-byte index into the static syllable table, and any other
 * character maps to itself in lower case. convert also uses override maps for the first character
 * or the first two characters. It returns the tab-separated syllables, a key made of each
 * syllable's first letter, and the first syllable. Construct an instance first, since that fills
 * the override maps, and call loadDictionary before any CJK character is looked up.
 */
package com.tordavio.android.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AddressSplitter {
  /**
   * Tab placed between syllables in convert's first result; separatorText holds the same character
   * as a one-character string so it can be concatenated.
   */
  private final char separator;
  private final String separatorText;

  private Context context;
  private InputStream dataStream = null;
  /**
   * Whole content of pinyin.dat, two bytes per character starting at U+4E00. It stays null until
   * loadDictionary reads it, and getPinyin uses it without a null check, so a CJK lookup before
   * loading throws NullPointerException.
   */
  private byte[] dataBytes = null;

  /**
   * The indices stored in dataBytes point into this table, so its order must match the data file.
   */
  private static String[] syllables = null;
  /**
   * Keyed by a one-character string and consulted only for the first character of the text in
   * convert. The map is static but is replaced by every constructor call, so all instances share
   * the maps built by the newest one.
   */
  private static HashMap charOverrides = null;
  /**
   * Matched against the first two characters of the text in convert and checked before
   * charOverrides, so a matching prefix wins over a single-character override.
   */
  private static HashMap wordOverrides = null;

  /**
   * Both static maps are replaced with new ones and refilled here. The raw HashMap holds String
   * keys and String values, which convert casts back when it reads them.
   */
  public AddressSplitter(Context context) {
    separator = '\t';
    separatorText = new String(new char[] { separator });
    
    this.context = context;
    
    charOverrides = new HashMap();
    wordOverrides = new HashMap();
    initCharOverrides();
    initWordOverrides();
  }

  private void initCharOverrides() {
    charOverrides.put("\u4e50", "yue");
    charOverrides.put("\u79cd", "chong");
    charOverrides.put("\u5355", "shan");
    charOverrides.put("\u89e3", "xie");
    charOverrides.put("\u67e5", "zha");
    charOverrides.put("\u76d6", "ge");
    charOverrides.put("\u7f2a", "miao");
    charOverrides.put("\u6734", "piao");
    charOverrides.put("\u533a", "ou");
    charOverrides.put("\u7e41", "po");
    charOverrides.put("\u4ec7", "qiu");
    charOverrides.put("\u80fd", "nai");
    charOverrides.put("\u5458", "yun");
    charOverrides.put("\u4e0d", "fou");
    charOverrides.put("\u79d8", "bi");
    charOverrides.put("\u6298", "she");
    charOverrides.put("\u66fe", "zeng");
  }
  
  
  /**
   * Keys must be exactly two characters long, because convert only tests text.substring(0, 2); a
   * longer key could never match.
   */
  private void initWordOverrides() {
    wordOverrides.put("\u4e07\u4fdf", "moqi");
    wordOverrides.put("\u5c09\u8fdf", "yuchi");
  }

  
  /**
   * Returns the table syllable for a character from U+4E00 to U+9FA5, the lower-cased character
   * for anything else, and null for '\0'. The override maps are not consulted here.
   */
  public String getPinyin(char word)
  {
    String result = null;
    
    // char is unsigned, so only the zero character passes this test.
    if (word <= 0)
      return null;
    
    int unicode = Integer.valueOf(word);
    
    // Outside the table's range the character stands for itself, so 'B' gives "b" and '7' gives
    // "7".
    if (unicode < 0x4e00 || unicode > 0x9fa5)
    {
      result = String.valueOf(word).toLowerCase();
    }
    else
    {
      // Two bytes per CJK character, holding the index into the syllable table
      int base = (unicode - 0x4e00) * 2;
      
      // The two bytes are combined big-endian: the first byte times 256, plus the second byte read
      // as 0 to 255, rebuilt from its top bit (worth 128) and its low seven bits. For bytes 0x01
      // and 0x8A this gives 256 + 128 + 10 = 394, and syllables[394] is "ting". U+9FA5 uses base
      // 41802, so the data must hold at least 41804 bytes.
      int idx1 = ((int)dataBytes[base] * 256);
      int idx2 = ((dataBytes[base + 1] & 0x80) >> 7) * 128;
      int idx3 = idx1 + idx2 + (dataBytes[base + 1] & 0x7f);
      
      // Index 0 yields the empty string, which initialOf turns into no letter in the sort key.
      result = syllables[idx3];
    }
    
    return result;
  }
  

  /**
   * Reads the whole asset into dataBytes. An IOException is only printed and the method returns
   * normally: dataBytes stays null if the asset could not be opened, or is partly filled if
   * reading stopped midway.
   */
  public void loadDictionary() {
    try {
      dataStream = context.getAssets().open("pinyin.dat");
      // The buffer is sized from available() on the freshly opened asset, which this code treats
      // as the full length.
      dataBytes = new byte[dataStream.available()];
      int off = 0, n;
      // read may return fewer bytes than asked for, so the loop keeps reading at the advanced
      // offset until the buffer is full or read returns no more data.
      while (off < dataBytes.length
          && (n = dataStream.read(dataBytes, off, dataBytes.length - off)) > 0)
        off += n;
      dataStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  

  /**
   * Gives the first letter of a syllable for the sort key. A null syllable (from '\0') or the
   * table's empty entry gives an empty string, so these add nothing to the key.
   */
  private static String initialOf(String syllable) {
    return (syllable == null || syllable.length() == 0) ? "" : String.valueOf(syllable.charAt(0));
  }

  static {
    // Runs once when the class loads, so the table is ready before any instance exists, unlike
    // dataBytes. The size 484 covers entries 0 to 483.
    syllables = new String[484];

    // Caution! Keep the order of syllables!
    syllables[0] = "";
    syllables[1] = "a";
    syllables[2] = "ai";
    syllables[3] = "an";
    syllables[4] = "ang";
    syllables[5] = "ao";
    syllables[6] = "ba";
    syllables[7] = "bai";
    syllables[8] = "ban";
    syllables[9] = "bang";
    syllables[10] = "bao";
    syllables[11] = "be";
    syllables[12] = "bei";
    syllables[13] = "ben";
    syllables[14] = "beng";
    syllables[15] = "bi";
    syllables[16] = "bia";
    syllables[17] = "bian";
    syllables[18] = "biao";
    syllables[19] = "bie";
    syllables[20] = "bin";
    syllables[21] = "bing";
    syllables[22] = "bo";
    syllables[23] = "bu";
    syllables[24] = "ca";
    syllables[25] = "cai";
    syllables[26] = "can";
    syllables[27] = "cang";
    syllables[28] = "cao";
    syllables[29] = "ce";
    syllables[30] = "cen";
    syllables[31] = "ceng";
    syllables[32] = "ceok";
    syllables[33] = "ceom";
    syllables[34] = "ceon";
    syllables[35] = "ceor";
    syllables[36] = "cha";
    syllables[37] = "chai";
    syllables[38] = "chan";
    syllables[39] = "chang";
    syllables[40] = "chao";
    syllables[41] = "che";
    syllables[42] = "chen";
    syllables[43] = "cheng";
    syllables[44] = "chi";
    syllables[45] = "chong";
    syllables[46] = "chou";
    syllables[47] = "chu";
    syllables[48] = "chua";
    syllables[49] = "chuai";
    syllables[50] = "chuan";
    syllables[51] = "chuang";
    syllables[52] = "chui";
    syllables[53] = "chun";
    syllables[54] = "chuo";
    syllables[55] = "ci";
    syllables[56] = "cis";
    syllables[57] = "cong";
    syllables[58] = "cou";
    syllables[59] = "cu";
    syllables[60] = "cuan";
    syllables[61] = "cui";
    syllables[62] = "cun";
    syllables[63] = "cuo";
    syllables[64] = "da";
    syllables[65] = "dai";
    syllables[66] = "dan";
    syllables[67] = "dang";
    syllables[68] = "dao";
    syllables[69] = "de";
    syllables[70] = "dei";
    syllables[71] = "dem";
    syllables[72] = "den";
    syllables[73] = "deng";
    syllables[74] = "di";
    syllables[75] = "dia";
    syllables[76] = "dian";
    syllables[77] = "diao";
    syllables[78] = "die";
    syllables[79] = "dim";
    syllables[80] = "ding";
    syllables[81] = "diu";
    syllables[82] = "dong";
    syllables[83] = "dou";
    syllables[84] = "du";
    syllables[85] = "duan";
    syllables[86] = "dui";
    syllables[87] = "dul";
    syllables[88] = "dun";
    syllables[89] = "duo";
    syllables[90] = "e";
    syllables[91] = "ei";
    syllables[92] = "en";
    syllables[93] = "eng";
    syllables[94] = "eo";
    syllables[95] = "eol";
    syllables[96] = "eom";
    syllables[97] = "eos";
    syllables[98] = "er";
    syllables[99] = "fa";
    syllables[100] = "fan";
    syllables[101] = "fang";
    syllables[102] = "fei";
    syllables[103] = "fen";
    syllables[104] = "feng";
    syllables[105] = "fo";
    syllables[106] = "fou";
    syllables[107] = "fu";
    syllables[108] = "ga";
    syllables[109] = "gad";
    syllables[110] = "gai";
    syllables[111] = "gan";
    syllables[112] = "gang";
    syllables[113] = "gao";
    syllables[114] = "ge";
    syllables[115] = "gei";
    syllables[116] = "gen";
    syllables[117] = "geng";
    syllables[118] = "gib";
    syllables[119] = "go";
    syllables[120] = "gong";
    syllables[121] = "gou";
    syllables[122] = "gu";
    syllables[123] = "gua";
    syllables[124] = "guai";
    syllables[125] = "guan";
    syllables[126] = "guang";
    syllables[127] = "gui";
    syllables[128] = "gun";
    syllables[129] = "guo";
    syllables[130] = "ha";
    syllables[131] = "hai";
    syllables[132] = "hal";
    syllables[133] = "han";
    syllables[134] = "hang";
    syllables[135] = "hao";
    syllables[136] = "he";
    syllables[137] = "hei";
    syllables[138] = "hen";
    syllables[139] = "heng";
    syllables[140] = "ho";
    syllables[141] = "hol";
    syllables[142] = "hong";
    syllables[143] = "hou";
    syllables[144] = "hu";
    syllables[145] = "hua";
    syllables[146] = "huai";
    syllables[147] = "huan";
    syllables[148] = "huang";
    syllables[149] = "hui";
    syllables[150] = "hun";
    syllables[151] = "huo";
    syllables[152] = "hwa";
    syllables[153] = "i";
    syllables[154] = "ji";
    syllables[155] = "jia";
    syllables[156] = "jian";
    syllables[157] = "jiang";
    syllables[158] = "jiao";
    syllables[159] = "jie";
    syllables[160] = "jin";
    syllables[161] = "jing";
    syllables[162] = "jiong";
    syllables[163] = "jiu";
    syllables[164] = "jou";
    syllables[165] = "ju";
    syllables[166] = "juan";
    syllables[167] = "jue";
    syllables[168] = "jun";
    syllables[169] = "ka";
    syllables[170] = "kai";
    syllables[171] = "kal";
    syllables[172] = "kan";
    syllables[173] = "kang";
    syllables[174] = "kao";
    syllables[175] = "ke";
    syllables[176] = "kei";
    syllables[177] = "ken";
    syllables[178] = "keng";
    syllables[179] = "ki";
    syllables[180] = "kong";
    syllables[181] = "kos";
    syllables[182] = "kou";
    syllables[183] = "ku";
    syllables[184] = "kua";
    syllables[185] = "kuai";
    syllables[186] = "kuan";
    syllables[187] = "kuang";
    syllables[188] = "kui";
    syllables[189] = "kun";
    syllables[190] = "kuo";
    syllables[191] = "kweok";
    syllables[192] = "kwi";
    syllables[193] = "la";
    syllables[194] = "lai";
    syllables[195] = "lan";
    syllables[196] = "lang";
    syllables[197] = "lao";
    syllables[198] = "le";
    syllables[199] = "lei";
    syllables[200] = "leng";
    syllables[201] = "li";
    syllables[202] = "lia";
    syllables[203] = "lian";
    syllables[204] = "liang";
    syllables[205] = "liao";
    syllables[206] = "lie";
    syllables[207] = "lin";
    syllables[208] = "ling";
    syllables[209] = "liu";
    syllables[210] = "lo";
    syllables[211] = "long";
    syllables[212] = "lou";
    syllables[213] = "lu";
    syllables[214] = "luan";
    syllables[215] = "lue";
    syllables[216] = "lun";
    syllables[217] = "luo";
    syllables[218] = "lv";
    syllables[219] = "m";
    syllables[220] = "ma";
    syllables[221] = "mai";
    syllables[222] = "man";
    syllables[223] = "mang";
    syllables[224] = "mao";
    syllables[225] = "me";
    syllables[226] = "mei";
    syllables[227] = "men";
    syllables[228] = "meng";
    syllables[229] = "meo";
    syllables[230] = "mi";
    syllables[231] = "mian";
    syllables[232] = "miao";
    syllables[233] = "mie";
    syllables[234] = "min";
    syllables[235] = "ming";
    syllables[236] = "miu";
    syllables[237] = "mo";
    syllables[238] = "mou";
    syllables[239] = "mu";
    syllables[240] = "myeo";
    syllables[241] = "myeon";
    syllables[242] = "myeong";
    syllables[243] = "n";
    syllables[244] = "na";
    syllables[245] = "nai";
    syllables[246] = "nan";
    syllables[247] = "nang";
    syllables[248] = "nao";
    syllables[249] = "ne";
    syllables[250] = "nei";
    syllables[251] = "nem";
    syllables[252] = "nen";
    syllables[253] = "neng";
    syllables[254] = "neus";
    syllables[255] = "ng";
    syllables[256] = "ngag";
    syllables[257] = "ngai";
    syllables[258] = "ngam";
    syllables[259] = "ni";
    syllables[260] = "nian";
    syllables[261] = "niang";
    syllables[262] = "niao";
    syllables[263] = "nie";
    syllables[264] = "nin";
    syllables[265] = "ning";
    syllables[266] = "niu";
    syllables[267] = "nong";
    syllables[268] = "nou";
    syllables[269] = "nu";
    syllables[270] = "nuan";
    syllables[271] = "nue";
    syllables[272] = "nun";
    syllables[273] = "nung";
    syllables[274] = "nuo";
    syllables[275] = "nv";
    syllables[276] = "nve";
    syllables[277] = "o";
    syllables[278] = "oes";
    syllables[279] = "ol";
    syllables[280] = "on";
    syllables[281] = "ou";
    syllables[282] = "pa";
    syllables[283] = "pai";
    syllables[284] = "pak";
    syllables[285] = "pan";
    syllables[286] = "pang";
    syllables[287] = "pao";
    syllables[288] = "pei";
    syllables[289] = "pen";
    syllables[290] = "peng";
    syllables[291] = "peol";
    syllables[292] = "phas";
    syllables[293] = "phdeng";
    syllables[294] = "phoi";
    syllables[295] = "phos";
    syllables[296] = "pi";
    syllables[297] = "pian";
    syllables[298] = "piao";
    syllables[299] = "pie";
    syllables[300] = "pin";
    syllables[301] = "ping";
    syllables[302] = "po";
    syllables[303] = "pou";
    syllables[304] = "ppun";
    syllables[305] = "pu";
    syllables[306] = "q";
    syllables[307] = "qi";
    syllables[308] = "qia";
    syllables[309] = "qian";
    syllables[310] = "qiang";
    syllables[311] = "qiao";
    syllables[312] = "qie";
    syllables[313] = "qin";
    syllables[314] = "qing";
    syllables[315] = "qiong";
    syllables[316] = "qiu";
    syllables[317] = "qu";
    syllables[318] = "quan";
    syllables[319] = "que";
    syllables[320] = "qun";
    syllables[321] = "ra";
    syllables[322] = "ram";
    syllables[323] = "ran";
    syllables[324] = "rang";
    syllables[325] = "rao";
    syllables[326] = "re";
    syllables[327] = "ren";
    syllables[328] = "reng";
    syllables[329] = "ri";
    syllables[330] = "rong";
    syllables[331] = "rou";
    syllables[332] = "ru";
    syllables[333] = "rua";
    syllables[334] = "ruan";
    syllables[335] = "rui";
    syllables[336] = "run";
    syllables[337] = "ruo";
    syllables[338] = "sa";
    syllables[339] = "saeng";
    syllables[340] = "sai";
    syllables[341] = "sal";
    syllables[342] = "san";
    syllables[343] = "sang";
    syllables[344] = "sao";
    syllables[345] = "se";
    syllables[346] = "sed";
    syllables[347] = "sei";
    syllables[348] = "sen";
    syllables[349] = "seng";
    syllables[350] = "seo";
    syllables[351] = "seon";
    syllables[352] = "sha";
    syllables[353] = "shai";
    syllables[354] = "shan";
    syllables[355] = "shang";
    syllables[356] = "shao";
    syllables[357] = "she";
    syllables[358] = "shei";
    syllables[359] = "shen";
    syllables[360] = "sheng";
    syllables[361] = "shi";
    syllables[362] = "shou";
    syllables[363] = "shu";
    syllables[364] = "shua";
    syllables[365] = "shuai";
    syllables[366] = "shuan";
    syllables[367] = "shuang";
    syllables[368] = "shui";
    syllables[369] = "shun";
    syllables[370] = "shuo";
    syllables[371] = "shw";
    syllables[372] = "si";
    syllables[373] = "so";
    syllables[374] = "sol";
    syllables[375] = "song";
    syllables[376] = "sou";
    syllables[377] = "su";
    syllables[378] = "suan";
    syllables[379] = "sui";
    syllables[380] = "sun";
    syllables[381] = "suo";
    syllables[382] = "ta";
    syllables[383] = "tae";
    syllables[384] = "tai";
    syllables[385] = "tan";
    syllables[386] = "tang";
    syllables[387] = "tao";
    syllables[388] = "te";
    syllables[389] = "teng";
    syllables[390] = "ti";
    syllables[391] = "tian";
    syllables[392] = "tiao";
    syllables[393] = "tie";
    syllables[394] = "ting";
    syllables[395] = "tol";
    syllables[396] = "ton";
    syllables[397] = "tong";
    syllables[398] = "tou";
    syllables[399] = "tu";
    syllables[400] = "tuan";
    syllables[401] = "tui";
    syllables[402] = "tun";
    syllables[403] = "tuo";
    syllables[404] = "uu";
    syllables[405] = "wa";
    syllables[406] = "wai";
    syllables[407] = "wan";
    syllables[408] = "wang";
    syllables[409] = "wei";
    syllables[410] = "wen";
    syllables[411] = "weng";
    syllables[412] = "wie";
    syllables[413] = "wo";
    syllables[414] = "wu";
    syllables[415] = "xi";
    syllables[416] = "xia";
    syllables[417] = "xian";
    syllables[418] = "xiang";
    syllables[419] = "xiao";
    syllables[420] = "xie";
    syllables[421] = "xin";
    syllables[422] = "xing";
    syllables[423] = "xiong";
    syllables[424] = "xiu";
    syllables[425] = "xu";
    syllables[426] = "xuan";
    syllables[427] = "xue";
    syllables[428] = "xun";
    syllables[429] = "ya";
    syllables[430] = "yan";
    syllables[431] = "yang";
    syllables[432] = "yao";
    syllables[433] = "ye";
    syllables[434] = "yi";
    syllables[435] = "yiao";
    syllables[436] = "yin";
    syllables[437] = "ying";
    syllables[438] = "yo";
    syllables[439] = "yong";
    syllables[440] = "you";
    syllables[441] = "yu";
    syllables[442] = "yuan";
    syllables[443] = "yue";
    syllables[444] = "yun";
    syllables[445] = "za";
    syllables[446] = "zad";
    syllables[447] = "zai";
    syllables[448] = "zan";
    syllables[449] = "zang";
    syllables[450] = "zao";
    syllables[451] = "ze";
    syllables[452] = "zei";
    syllables[453] = "zen";
    syllables[454] = "zeng";
    syllables[455] = "zha";
    syllables[456] = "zhai";
    syllables[457] = "zhan";
    syllables[458] = "zhang";
    syllables[459] = "zhao";
    syllables[460] = "zhe";
    syllables[461] = "zhei";
    syllables[462] = "zhen";
    syllables[463] = "zheng";
    syllables[464] = "zhi";
    syllables[465] = "zhong";
    syllables[466] = "zhou";
    syllables[467] = "zhu";
    syllables[468] = "zhua";
    syllables[469] = "zhuai";
    syllables[470] = "zhuan";
    syllables[471] = "zhuang";
    syllables[472] = "zhui";
    syllables[473] = "zhun";
    syllables[474] = "zhuo";
    syllables[475] = "zi";
    syllables[476] = "zo";
    syllables[477] = "zong";
    syllables[478] = "zou";
    syllables[479] = "zu";
    syllables[480] = "zuan";
    syllables[481] = "zui";
    syllables[482] = "zun";
    syllables[483] = "zuo";
  }

  /**
   * Returns three strings: [0] the syllables joined by tabs, prefixed with '#' unless it starts
   * with a to z; [1] the first letter of each syllable; [2] the first syllable, or a fixed first
   * syllable for a matched two-character prefix. For "Ab", 'A' is not an override key and
   * getPinyin gives "a" and "b", so the result is {"a\tb", "ab", "a"}.
   */
  public String[] convert(String text) {
    String[] result = new String[3];

    // Null or empty text gives {"#", "", ""}: the bare '#' bucket, with no key and no leading
    // syllable.
    if (text == null || text.length() == 0) {
      result[0] = "#";
      result[1] = "";
      result[2] = "";
      return result;
    }

    // This local string hides the static syllables table for the rest of the method; getPinyin
    // still reads the table.
    String syllables = "";
    String sortkey = "";
    /*
     * Two-character words (compound surnames) whose reading differs from
     * the reading of their single characters are looked up as a whole.
     */
    if (text.length() >= 2
        && wordOverrides.containsKey(text.substring(0, 2))) {
      String hint = text.substring(0, 2);
      syllables += (String)wordOverrides.get(text.substring(0, 2));

      // The matched word gets a fixed two-letter sort key rather than letters taken from its
      // reading. result[2] holds only the word's first syllable, for example "mo" out of "moqi".
      if ("\u4e07\u4fdf".equals(hint)) {
        sortkey += "mq";
        result[2] = "mo";
      } else {
        sortkey += "yc";
        result[2] = "yu";
      }

      String syllable;
      // The loop starts at index 2 because the prefix was consumed as one unit; each later
      // character is added after a tab.
      for (int i = 2; i < text.length(); ++i) {
        syllable = getPinyin(text.charAt(i));
        syllables += separatorText + syllable;
        sortkey += initialOf(syllable);
      }

    } else {
      String syllable;

      // Only the first character may use charOverrides; the same character later in the text gets
      // its table reading from getPinyin.
      if (charOverrides.containsKey(text.substring(0, 1))) {
        syllable = (String)charOverrides.get(text.substring(0, 1));
        syllables += syllable;
        // Every override value is non-empty, so charAt(0) is taken directly instead of going
        // through initialOf.
        sortkey += String.valueOf(syllable.charAt(0));
        result[2] = syllable;
      } else {
        syllable = getPinyin(text.charAt(0));
        syllables += syllable;
        sortkey += initialOf(syllable);
        result[2] = syllable;
      }

      for (int i = 1; i < text.length(); ++i) {
        syllable = getPinyin(text.charAt(i));
        syllables += separatorText + syllable;
        sortkey += initialOf(syllable);
      }
    }
    
    result[0] = syllables;

    // Only the first character of the joined text decides the bucket. Empty joined text, for
    // example one character whose table entry is empty, falls back to '#'.
    char index = syllables.length() > 0 ? syllables.charAt(0) : '#';

    // Text not starting with a lower-case letter gets the '#' prefix: "9x" becomes "#9\tx" and
    // empty text becomes "#". result[1] and result[2] stay unprefixed.
    if (index < 'a' || index > 'z') {
      result[0] = "#" + syllables;
    }

    result[1] = sortkey;

    return result;
  }
}
