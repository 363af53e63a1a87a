/*
 * Lists named int constants whose values, in hex, equal each name's suffix, with no methods or
 * state. The suffixes cover every step from 0x7f030000 to 0x7f030046 exactly once. They start at
 * 0x1a, with 0x00 placed after 0x33 and 0x01 to 0x19 at the end. As static final ints with literal
 * initializers, the values are inlined into callers at compile time.
 */
package com.tordavio.android;

/**
 * Final and instance-free, it is used only through its static fields. Its largest value,
 * 2130903110, is below the smallest value in DimenResourceIds (2131165184), so no layout value
 * here equals one of those.
 */
public final class LayoutResourceIds {
  /**
   * 0x7f030000 is 2130903040, and 0x1a adds 26, giving 2130903066.
   */
  public static final int layout_7f03001a = 2130903066;

  public static final int layout_7f03001b = 2130903067;

  public static final int layout_7f03001c = 2130903068;

  public static final int layout_7f03001d = 2130903069;

  public static final int layout_7f03001e = 2130903070;

  public static final int layout_7f03001f = 2130903071;

  public static final int layout_7f030020 = 2130903072;

  public static final int layout_7f030021 = 2130903073;

  public static final int layout_7f030022 = 2130903074;

  public static final int layout_7f030023 = 2130903075;

  public static final int layout_7f030024 = 2130903076;

  public static final int layout_7f030025 = 2130903077;

  public static final int layout_7f030026 = 2130903078;

  public static final int layout_7f030027 = 2130903079;

  public static final int layout_7f030028 = 2130903080;

  public static final int layout_7f030029 = 2130903081;

  public static final int layout_7f03002a = 2130903082;

  public static final int layout_7f03002b = 2130903083;

  public static final int layout_7f03002c = 2130903084;

  public static final int layout_7f03002d = 2130903085;

  public static final int layout_7f03002e = 2130903086;

  public static final int layout_7f03002f = 2130903087;

  public static final int layout_7f030030 = 2130903088;

  public static final int layout_7f030031 = 2130903089;

  public static final int layout_7f030032 = 2130903090;

  public static final int layout_7f030033 = 2130903091;

  /**
   * This zero suffix is the base: 0x7f000000 (2130706432) plus 0x30000 (196608) is 2130903040.
   */
  public static final int layout_7f030000 = 2130903040;

  public static final int layout_7f030034 = 2130903092;

  public static final int layout_7f030035 = 2130903093;

  public static final int layout_7f030036 = 2130903094;

  public static final int layout_7f030037 = 2130903095;

  public static final int layout_7f030038 = 2130903096;

  public static final int layout_7f030039 = 2130903097;

  public static final int layout_7f03003a = 2130903098;

  public static final int layout_7f03003b = 2130903099;

  public static final int layout_7f03003c = 2130903100;

  public static final int layout_7f03003d = 2130903101;

  public static final int layout_7f03003e = 2130903102;

  public static final int layout_7f03003f = 2130903103;

  public static final int layout_7f030040 = 2130903104;

  public static final int layout_7f030041 = 2130903105;

  public static final int layout_7f030042 = 2130903106;

  public static final int layout_7f030043 = 2130903107;

  public static final int layout_7f030044 = 2130903108;

  public static final int layout_7f030045 = 2130903109;

  /**
   * 0x46 adds 70, giving 2130903110, the highest suffix in this table.
   */
  public static final int layout_7f030046 = 2130903110;

  public static final int layout_7f030001 = 2130903041;

  public static final int layout_7f030002 = 2130903042;

  public static final int layout_7f030003 = 2130903043;

  public static final int layout_7f030004 = 2130903044;

  public static final int layout_7f030005 = 2130903045;

  public static final int layout_7f030006 = 2130903046;

  public static final int layout_7f030007 = 2130903047;

  public static final int layout_7f030008 = 2130903048;

  public static final int layout_7f030009 = 2130903049;

  public static final int layout_7f03000a = 2130903050;

  public static final int layout_7f03000b = 2130903051;

  public static final int layout_7f03000c = 2130903052;

  public static final int layout_7f03000d = 2130903053;

  public static final int layout_7f03000e = 2130903054;

  public static final int layout_7f03000f = 2130903055;

  public static final int layout_7f030010 = 2130903056;

  public static final int layout_7f030011 = 2130903057;

  public static final int layout_7f030012 = 2130903058;

  public static final int layout_7f030013 = 2130903059;

  public static final int layout_7f030014 = 2130903060;

  public static final int layout_7f030015 = 2130903061;

  public static final int layout_7f030016 = 2130903062;

  public static final int layout_7f030017 = 2130903063;

  public static final int layout_7f030018 = 2130903064;

  /**
   * 0x19 adds 25, giving 2130903065, one below the first field's value.
   */
  public static final int layout_7f030019 = 2130903065;
}
