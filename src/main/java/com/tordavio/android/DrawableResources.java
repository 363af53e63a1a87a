/*
 * Declares 281 int constants whose values fill 0x7f020000 to 0x7f020118 with no gap and no repeat.
 * Each name ends in its own value written in decimal, and "offset" below means that value minus
 * 0x7f020000. All share the upper half 0x7f02, unlike the 0x7f01, 0x7f06 and 0x7f08 prefixes in
 * the sibling classes, so the low four hex digits alone tell them apart. The fields are constant
 * variables, so javac copies the literals into any class that reads them, and reading one never
 * triggers initialization of this class.
 */
package com.tordavio.android;

/**
<p>Resource IDs of the drawables under 
<code>res/drawable*</code>.</p>
*/
public final class DrawableResources
    {
    /**
     * The first run, 0x7f020019 to 0x7f020032, covers offsets 25 to 50; for this field, 2130837529
     * minus the base 2130837504 gives 25, which is 0x19.
     */
    public static final int drawable2130837529 = 0x7f020019;
    public static final int drawable2130837530 = 0x7f02001a;
    public static final int drawable2130837531 = 0x7f02001b;
    public static final int drawable2130837532 = 0x7f02001c;
    public static final int drawable2130837533 = 0x7f02001d;
    public static final int drawable2130837534 = 0x7f02001e;
    public static final int drawable2130837535 = 0x7f02001f;
    public static final int drawable2130837536 = 0x7f020020;
    public static final int drawable2130837537 = 0x7f020021;
    public static final int drawable2130837538 = 0x7f020022;
    public static final int drawable2130837539 = 0x7f020023;
    public static final int drawable2130837540 = 0x7f020024;
    public static final int drawable2130837541 = 0x7f020025;
    public static final int drawable2130837542 = 0x7f020026;
    public static final int drawable2130837543 = 0x7f020027;
    public static final int drawable2130837544 = 0x7f020028;
    public static final int drawable2130837545 = 0x7f020029;
    public static final int drawable2130837546 = 0x7f02002a;
    public static final int drawable2130837547 = 0x7f02002b;
    public static final int drawable2130837548 = 0x7f02002c;
    public static final int drawable2130837549 = 0x7f02002d;
    public static final int drawable2130837550 = 0x7f02002e;
    public static final int drawable2130837551 = 0x7f02002f;
    public static final int drawable2130837552 = 0x7f020030;
    public static final int drawable2130837553 = 0x7f020031;
    /**
     * Last of the opening run: 2130837554 − 2130837504 = 50 = 0x32, so the run is 26 fields long,
     * and offsets 0 to 4 are scattered further down rather than placed here.
     */
    public static final int drawable2130837554 = 0x7f020032;
    /**
     * Offset 0, the lowest value in the class: 2130837504 is exactly 0x7f020000, the base that
     * every other name's decimal number is measured from.
     */
    public static final int drawable2130837504 = 0x7f020000;
    /**
     * A run of 26 from 0x7f02004d (2130837581, offset 77) to 0x7f020066 (offset 102); it sits
     * ahead of the 51–76 run that follows, so source order is not numeric order.
     */
    public static final int drawable2130837581 = 0x7f02004d;
    public static final int drawable2130837582 = 0x7f02004e;
    public static final int drawable2130837583 = 0x7f02004f;
    public static final int drawable2130837584 = 0x7f020050;
    public static final int drawable2130837585 = 0x7f020051;
    public static final int drawable2130837586 = 0x7f020052;
    public static final int drawable2130837587 = 0x7f020053;
    public static final int drawable2130837588 = 0x7f020054;
    public static final int drawable2130837589 = 0x7f020055;
    public static final int drawable2130837590 = 0x7f020056;
    public static final int drawable2130837591 = 0x7f020057;
    public static final int drawable2130837592 = 0x7f020058;
    public static final int drawable2130837593 = 0x7f020059;
    public static final int drawable2130837594 = 0x7f02005a;
    public static final int drawable2130837595 = 0x7f02005b;
    public static final int drawable2130837596 = 0x7f02005c;
    public static final int drawable2130837597 = 0x7f02005d;
    public static final int drawable2130837598 = 0x7f02005e;
    public static final int drawable2130837599 = 0x7f02005f;
    public static final int drawable2130837600 = 0x7f020060;
    public static final int drawable2130837601 = 0x7f020061;
    public static final int drawable2130837602 = 0x7f020062;
    public static final int drawable2130837603 = 0x7f020063;
    public static final int drawable2130837604 = 0x7f020064;
    public static final int drawable2130837605 = 0x7f020065;
    /**
     * Ends at offset 102; offset 103 continues in the run starting with 0x7f020067 further down,
     * not on the next line.
     */
    public static final int drawable2130837606 = 0x7f020066;
    /**
     * Offsets 51 to 76 fill the gap between the first run, which ends at 50, and the
     * earlier-listed run starting at 77; 2130837555 − 2130837504 = 51 = 0x33.
     */
    public static final int drawable2130837555 = 0x7f020033;
    public static final int drawable2130837556 = 0x7f020034;
    public static final int drawable2130837557 = 0x7f020035;
    public static final int drawable2130837558 = 0x7f020036;
    public static final int drawable2130837559 = 0x7f020037;
    public static final int drawable2130837560 = 0x7f020038;
    public static final int drawable2130837561 = 0x7f020039;
    public static final int drawable2130837562 = 0x7f02003a;
    public static final int drawable2130837563 = 0x7f02003b;
    public static final int drawable2130837564 = 0x7f02003c;
    public static final int drawable2130837565 = 0x7f02003d;
    public static final int drawable2130837566 = 0x7f02003e;
    public static final int drawable2130837567 = 0x7f02003f;
    public static final int drawable2130837568 = 0x7f020040;
    public static final int drawable2130837569 = 0x7f020041;
    public static final int drawable2130837570 = 0x7f020042;
    public static final int drawable2130837571 = 0x7f020043;
    public static final int drawable2130837572 = 0x7f020044;
    public static final int drawable2130837573 = 0x7f020045;
    public static final int drawable2130837574 = 0x7f020046;
    public static final int drawable2130837575 = 0x7f020047;
    public static final int drawable2130837576 = 0x7f020048;
    public static final int drawable2130837577 = 0x7f020049;
    public static final int drawable2130837578 = 0x7f02004a;
    public static final int drawable2130837579 = 0x7f02004b;
    public static final int drawable2130837580 = 0x7f02004c;
    /**
     * Offset 1, placed between runs like offsets 0, 2, 3 and 4; a field inserted anywhere here
     * still needs a value not already used, or a switch over these constants fails to compile on
     * duplicate case labels.
     */
    public static final int drawable2130837505 = 0x7f020001;
    /**
     * An 18-field run, 0x7f020081 to 0x7f020092 (offsets 129 to 146), broken after its last entry
     * by two fields from the top of the range.
     */
    public static final int drawable2130837633 = 0x7f020081;
    public static final int drawable2130837634 = 0x7f020082;
    public static final int drawable2130837635 = 0x7f020083;
    public static final int drawable2130837636 = 0x7f020084;
    public static final int drawable2130837637 = 0x7f020085;
    public static final int drawable2130837638 = 0x7f020086;
    public static final int drawable2130837639 = 0x7f020087;
    public static final int drawable2130837640 = 0x7f020088;
    public static final int drawable2130837641 = 0x7f020089;
    public static final int drawable2130837642 = 0x7f02008a;
    public static final int drawable2130837643 = 0x7f02008b;
    public static final int drawable2130837644 = 0x7f02008c;
    public static final int drawable2130837645 = 0x7f02008d;
    public static final int drawable2130837646 = 0x7f02008e;
    public static final int drawable2130837647 = 0x7f02008f;
    public static final int drawable2130837648 = 0x7f020090;
    public static final int drawable2130837649 = 0x7f020091;
    public static final int drawable2130837650 = 0x7f020092;
    /**
     * Offset 279 (2130837783 − 2130837504 = 279 = 0x117), one below the class maximum 0x7f020118,
     * though it appears among offsets near 146.
     */
    public static final int drawable2130837783 = 0x7f020117;
    /**
     * Offset 276, 0x114; like the previous line, an out-of-order entry from the 273–280 band that
     * is spread over the class.
     */
    public static final int drawable2130837780 = 0x7f020114;
    /**
     * Resumes the 129–146 run at offset 147 (0x93) and runs six fields to 152 (0x98); offsets 153
     * to 157 come later, at the start of a separate block.
     */
    public static final int drawable2130837651 = 0x7f020093;
    public static final int drawable2130837652 = 0x7f020094;
    public static final int drawable2130837653 = 0x7f020095;
    public static final int drawable2130837654 = 0x7f020096;
    public static final int drawable2130837655 = 0x7f020097;
    public static final int drawable2130837656 = 0x7f020098;
    /**
     * Offsets 103 to 128 form the 26-field run between 0x7f020067 and 0x7f020080; its first value,
     * 2130837607, is 103 above the base and picks up where offset 102 stopped.
     */
    public static final int drawable2130837607 = 0x7f020067;
    public static final int drawable2130837608 = 0x7f020068;
    public static final int drawable2130837609 = 0x7f020069;
    public static final int drawable2130837610 = 0x7f02006a;
    public static final int drawable2130837611 = 0x7f02006b;
    public static final int drawable2130837612 = 0x7f02006c;
    public static final int drawable2130837613 = 0x7f02006d;
    public static final int drawable2130837614 = 0x7f02006e;
    public static final int drawable2130837615 = 0x7f02006f;
    public static final int drawable2130837616 = 0x7f020070;
    public static final int drawable2130837617 = 0x7f020071;
    public static final int drawable2130837618 = 0x7f020072;
    public static final int drawable2130837619 = 0x7f020073;
    public static final int drawable2130837620 = 0x7f020074;
    public static final int drawable2130837621 = 0x7f020075;
    public static final int drawable2130837622 = 0x7f020076;
    public static final int drawable2130837623 = 0x7f020077;
    public static final int drawable2130837624 = 0x7f020078;
    public static final int drawable2130837625 = 0x7f020079;
    public static final int drawable2130837626 = 0x7f02007a;
    public static final int drawable2130837627 = 0x7f02007b;
    public static final int drawable2130837628 = 0x7f02007c;
    public static final int drawable2130837629 = 0x7f02007d;
    public static final int drawable2130837630 = 0x7f02007e;
    public static final int drawable2130837631 = 0x7f02007f;
    public static final int drawable2130837632 = 0x7f020080;
    /**
     * Offset 2 (0x7f020002), another lone low value placed before the next run.
     */
    public static final int drawable2130837506 = 0x7f020002;
    /**
     * Fifteen fields run from 0x7f0200b2 (offset 178) to 0x7f0200c0 (offset 192), after which
     * single fields from the 273–280 band are woven in among offsets 193 to 195.
     */
    public static final int drawable2130837682 = 0x7f0200b2;
    public static final int drawable2130837683 = 0x7f0200b3;
    public static final int drawable2130837684 = 0x7f0200b4;
    public static final int drawable2130837685 = 0x7f0200b5;
    public static final int drawable2130837686 = 0x7f0200b6;
    public static final int drawable2130837687 = 0x7f0200b7;
    public static final int drawable2130837688 = 0x7f0200b8;
    public static final int drawable2130837689 = 0x7f0200b9;
    public static final int drawable2130837690 = 0x7f0200ba;
    public static final int drawable2130837691 = 0x7f0200bb;
    public static final int drawable2130837692 = 0x7f0200bc;
    public static final int drawable2130837693 = 0x7f0200bd;
    public static final int drawable2130837694 = 0x7f0200be;
    public static final int drawable2130837695 = 0x7f0200bf;
    public static final int drawable2130837696 = 0x7f0200c0;
    /**
     * Offset 273, 0x111, the lowest of the eight high-band values 273 to 280, which are scattered
     * across the class rather than kept together.
     */
    public static final int drawable2130837777 = 0x7f020111;
    /**
     * Offset 193: 2130837697 − 2130837504 = 193 = 0xc1, continuing directly from 192 two lines
     * above.
     */
    public static final int drawable2130837697 = 0x7f0200c1;
    public static final int drawable2130837778 = 0x7f020112;
    public static final int drawable2130837698 = 0x7f0200c2;
    /**
     * Offset 278, 0x116; the neighbouring lines at 194 and 195 show the run continuing around it.
     */
    public static final int drawable2130837782 = 0x7f020116;
    public static final int drawable2130837699 = 0x7f0200c3;
    public static final int drawable2130837700 = 0x7f0200c4;
    public static final int drawable2130837701 = 0x7f0200c5;
    public static final int drawable2130837702 = 0x7f0200c6;
    public static final int drawable2130837703 = 0x7f0200c7;
    public static final int drawable2130837704 = 0x7f0200c8;
    /**
     * Offsets 153 to 157 (0x99 to 0x9d) continue the 147–152 run listed earlier; the next line
     * breaks it with offset 277.
     */
    public static final int drawable2130837657 = 0x7f020099;
    public static final int drawable2130837658 = 0x7f02009a;
    public static final int drawable2130837659 = 0x7f02009b;
    public static final int drawable2130837660 = 0x7f02009c;
    public static final int drawable2130837661 = 0x7f02009d;
    /**
     * Offset 277, 0x115; without it the numbers here would step straight from 157 to 158.
     */
    public static final int drawable2130837781 = 0x7f020115;
    /**
     * Offsets 158 to 177 (0x9e to 0xb1), a 20-field run that ends one below the 178 that opens the
     * earlier block at 0x7f0200b2.
     */
    public static final int drawable2130837662 = 0x7f02009e;
    public static final int drawable2130837663 = 0x7f02009f;
    public static final int drawable2130837664 = 0x7f0200a0;
    public static final int drawable2130837665 = 0x7f0200a1;
    public static final int drawable2130837666 = 0x7f0200a2;
    public static final int drawable2130837667 = 0x7f0200a3;
    public static final int drawable2130837668 = 0x7f0200a4;
    public static final int drawable2130837669 = 0x7f0200a5;
    public static final int drawable2130837670 = 0x7f0200a6;
    public static final int drawable2130837671 = 0x7f0200a7;
    public static final int drawable2130837672 = 0x7f0200a8;
    public static final int drawable2130837673 = 0x7f0200a9;
    public static final int drawable2130837674 = 0x7f0200aa;
    public static final int drawable2130837675 = 0x7f0200ab;
    public static final int drawable2130837676 = 0x7f0200ac;
    public static final int drawable2130837677 = 0x7f0200ad;
    public static final int drawable2130837678 = 0x7f0200ae;
    public static final int drawable2130837679 = 0x7f0200af;
    public static final int drawable2130837680 = 0x7f0200b0;
    public static final int drawable2130837681 = 0x7f0200b1;
    /**
     * Offset 3 (2130837507 = 0x7f020003), again set between runs rather than beside offsets 0 to
     * 2.
     */
    public static final int drawable2130837507 = 0x7f020003;
    /**
     * Offsets 227 to 252 are 26 fields from 0x7f0200e3 to 0x7f0200fc, listed before the 201–226
     * run that numerically precedes them.
     */
    public static final int drawable2130837731 = 0x7f0200e3;
    public static final int drawable2130837732 = 0x7f0200e4;
    public static final int drawable2130837733 = 0x7f0200e5;
    public static final int drawable2130837734 = 0x7f0200e6;
    public static final int drawable2130837735 = 0x7f0200e7;
    public static final int drawable2130837736 = 0x7f0200e8;
    public static final int drawable2130837737 = 0x7f0200e9;
    public static final int drawable2130837738 = 0x7f0200ea;
    public static final int drawable2130837739 = 0x7f0200eb;
    public static final int drawable2130837740 = 0x7f0200ec;
    public static final int drawable2130837741 = 0x7f0200ed;
    public static final int drawable2130837742 = 0x7f0200ee;
    public static final int drawable2130837743 = 0x7f0200ef;
    public static final int drawable2130837744 = 0x7f0200f0;
    public static final int drawable2130837745 = 0x7f0200f1;
    public static final int drawable2130837746 = 0x7f0200f2;
    public static final int drawable2130837747 = 0x7f0200f3;
    public static final int drawable2130837748 = 0x7f0200f4;
    public static final int drawable2130837749 = 0x7f0200f5;
    public static final int drawable2130837750 = 0x7f0200f6;
    public static final int drawable2130837751 = 0x7f0200f7;
    public static final int drawable2130837752 = 0x7f0200f8;
    public static final int drawable2130837753 = 0x7f0200f9;
    public static final int drawable2130837754 = 0x7f0200fa;
    public static final int drawable2130837755 = 0x7f0200fb;
    public static final int drawable2130837756 = 0x7f0200fc;
    /**
     * Offsets 201 to 226 (0x7f0200c9 to 0x7f0200e2) continue from 200 at 0x7f0200c8 in the earlier
     * block and end one below 227.
     */
    public static final int drawable2130837705 = 0x7f0200c9;
    public static final int drawable2130837706 = 0x7f0200ca;
    public static final int drawable2130837707 = 0x7f0200cb;
    public static final int drawable2130837708 = 0x7f0200cc;
    public static final int drawable2130837709 = 0x7f0200cd;
    public static final int drawable2130837710 = 0x7f0200ce;
    public static final int drawable2130837711 = 0x7f0200cf;
    public static final int drawable2130837712 = 0x7f0200d0;
    public static final int drawable2130837713 = 0x7f0200d1;
    public static final int drawable2130837714 = 0x7f0200d2;
    public static final int drawable2130837715 = 0x7f0200d3;
    public static final int drawable2130837716 = 0x7f0200d4;
    public static final int drawable2130837717 = 0x7f0200d5;
    public static final int drawable2130837718 = 0x7f0200d6;
    public static final int drawable2130837719 = 0x7f0200d7;
    public static final int drawable2130837720 = 0x7f0200d8;
    public static final int drawable2130837721 = 0x7f0200d9;
    public static final int drawable2130837722 = 0x7f0200da;
    public static final int drawable2130837723 = 0x7f0200db;
    public static final int drawable2130837724 = 0x7f0200dc;
    public static final int drawable2130837725 = 0x7f0200dd;
    public static final int drawable2130837726 = 0x7f0200de;
    public static final int drawable2130837727 = 0x7f0200df;
    public static final int drawable2130837728 = 0x7f0200e0;
    public static final int drawable2130837729 = 0x7f0200e1;
    public static final int drawable2130837730 = 0x7f0200e2;
    /**
     * Offset 4, the last of the five lone low values 0 to 4.
     */
    public static final int drawable2130837508 = 0x7f020004;
    /**
     * In offsets 253 to 266 the low four hex digits pass 0x00ff: the fourth line of the run holds
     * 2130837760 − 2130837504 = 256 = 0x100. The values stay below 0x7f030000, so the shared
     * 0x7f02 prefix still holds.
     */
    public static final int drawable2130837757 = 0x7f0200fd;
    public static final int drawable2130837758 = 0x7f0200fe;
    public static final int drawable2130837759 = 0x7f0200ff;
    public static final int drawable2130837760 = 0x7f020100;
    public static final int drawable2130837761 = 0x7f020101;
    public static final int drawable2130837762 = 0x7f020102;
    public static final int drawable2130837763 = 0x7f020103;
    public static final int drawable2130837764 = 0x7f020104;
    public static final int drawable2130837765 = 0x7f020105;
    public static final int drawable2130837766 = 0x7f020106;
    public static final int drawable2130837767 = 0x7f020107;
    public static final int drawable2130837768 = 0x7f020108;
    public static final int drawable2130837769 = 0x7f020109;
    public static final int drawable2130837770 = 0x7f02010a;
    /**
     * Offset 280 (0x118), the highest value in the class, set inside the 253–272 sequence between
     * 266 and 267.
     */
    public static final int drawable2130837784 = 0x7f020118;
    /**
     * Offsets 267 to 272 (0x10b to 0x110), the last consecutive numbers before the scattered
     * 273–280 band.
     */
    public static final int drawable2130837771 = 0x7f02010b;
    public static final int drawable2130837772 = 0x7f02010c;
    public static final int drawable2130837773 = 0x7f02010d;
    public static final int drawable2130837774 = 0x7f02010e;
    public static final int drawable2130837775 = 0x7f02010f;
    public static final int drawable2130837776 = 0x7f020110;
    /**
     * Offsets 5 to 9 follow on from the lone fields 0 to 4; 2130837509 − 2130837504 = 5.
     */
    public static final int drawable2130837509 = 0x7f020005;
    public static final int drawable2130837510 = 0x7f020006;
    public static final int drawable2130837511 = 0x7f020007;
    public static final int drawable2130837512 = 0x7f020008;
    public static final int drawable2130837513 = 0x7f020009;
    /**
     * Offset 275 (0x113), the only one of the 273–280 band in this last block.
     */
    public static final int drawable2130837779 = 0x7f020113;
    /**
     * Offsets 10 to 24 (0xa to 0x18) make up the run that ends one below 25, where the first field
     * of the class begins.
     */
    public static final int drawable2130837514 = 0x7f02000a;
    public static final int drawable2130837515 = 0x7f02000b;
    public static final int drawable2130837516 = 0x7f02000c;
    public static final int drawable2130837517 = 0x7f02000d;
    public static final int drawable2130837518 = 0x7f02000e;
    public static final int drawable2130837519 = 0x7f02000f;
    public static final int drawable2130837520 = 0x7f020010;
    public static final int drawable2130837521 = 0x7f020011;
    public static final int drawable2130837522 = 0x7f020012;
    public static final int drawable2130837523 = 0x7f020013;
    public static final int drawable2130837524 = 0x7f020014;
    public static final int drawable2130837525 = 0x7f020015;
    public static final int drawable2130837526 = 0x7f020016;
    public static final int drawable2130837527 = 0x7f020017;
    /**
     * Offset 24: 2130837528 − 2130837504 = 24 = 0x18. A value edited here without recompiling the
     * classes that read it leaves them holding the old inlined number.
     */
    public static final int drawable2130837528 = 0x7f020018;
    }
