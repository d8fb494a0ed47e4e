/*
 * Maps four-character SE status words to description texts for SeResponseParser.lookupDescription.
 * The constants name each status word, and the static block puts one entry for each of them when
 * the class is first initialised. The map is a shared, mutable static, so an entry added at
 * runtime is seen by every later lookup. Keys use upper-case hex, and three of them carry
 * lower-case x placeholders for digits that vary.
 */
package com.melsadex.ble.apdu;

import java.util.HashMap;
import java.util.Map;

public class StatusWordCodes {

    /**
     * A plain HashMap with unspecified iteration order, which decides the result of the prefix
     * passes in lookupDescription whenever several keys share a prefix.
     */
    public static Map<String, String> STATUS_DESCRIPTIONS = new HashMap<>();

    /**
     * SeResponseParser tests for success against its own 9000 literal, so changing this constant
     * alters only the table key, not the success check.
     */
    public static final String SW_9000 = "9000";
    public static final String SW_6200 = "6200";
    public static final String SW_6281 = "6281";
    public static final String SW_6282 = "6282";
    public static final String SW_6283 = "6283";
    public static final String SW_6284 = "6284";
    public static final String SW_6300 = "6300";
    //x-允许重试次数
    public static final String SW_63CX = "63Cx";
    public static final String SW_6400 = "6400";
    public static final String SW_6581 = "6581";
    public static final String SW_6700 = "6700";
    public static final String SW_6882 = "6882";
    public static final String SW_6981 = "6981";
    public static final String SW_6982 = "6982";
    public static final String SW_6983 = "6983";
    public static final String SW_6984 = "6984";
    public static final String SW_6985 = "6985";
    public static final String SW_6986 = "6986";
    public static final String SW_6987 = "6987";
    public static final String SW_6988 = "6988";
    /**
     * Lookup is case-sensitive and parseResponse does not change case, so a lower-case 698d gets
     * no exact match and falls to the prefix pass, where 698 can land on any 698x key.
     */
    public static final String SW_698D = "698D";
    /**
     * Seven keys share the prefix 6A8, so an unlisted code such as 6A87 gets whichever of them the
     * map yields first.
     */
    public static final String SW_6A80 = "6A80";
    public static final String SW_6A81 = "6A81";
    public static final String SW_6A82 = "6A82";
    public static final String SW_6A83 = "6A83";
    public static final String SW_6A84 = "6A84";
    public static final String SW_6A86 = "6A86";
    public static final String SW_6A88 = "6A88";
    public static final String SW_6B00 = "6B00";
    //xx-Le长度错误，实际长度是xx
    public static final String SW_6CXX = "6Cxx";
    public static final String SW_6E00 = "6E00";
    public static final String SW_6F00 = "6F00";
    public static final String SW_6D00 = "6D00";
    /**
     * Unlisted words such as 9304 land on one of the listed 93xx or 94xx entries through the
     * prefix passes.
     */
    public static final String SW_9301 = "9301";
    public static final String SW_9302 = "9302";
    public static final String SW_9303 = "9303";
    public static final String SW_9401 = "9401";
    public static final String SW_9402 = "9402";
    public static final String SW_9403 = "9403";
    public static final String SW_9406 = "9406";
    public static final String SW_6900 = "6900";
    public static final String SW_6901 = "6901";
    /**
     * No other key starts with 61, so a code like 6110 skips the three-character pass and resolves
     * here on the prefix 61.
     */
    public static final String SW_61XX = "61xx";
    /**
     * Five keys share 660, so an unlisted 6605 gets whichever of 6600 to 6604 the map yields
     * first.
     */
    public static final String SW_6600 = "6600";
    public static final String SW_6601 = "6601";
    public static final String SW_6602 = "6602";
    public static final String SW_6603 = "6603";
    public static final String SW_6604 = "6604";

    static {
        // Runs once at class initialisation, so the table is complete before any lookup that
        // touches STATUS_DESCRIPTIONS.
        STATUS_DESCRIPTIONS.put(SW_9000, "\u6b63\u5e38:\u6210\u529f\u6267\u884c");
        STATUS_DESCRIPTIONS.put(SW_6200, "\u8b66\u544a:\u4fe1\u606f\u672a\u63d0\u4f9b");
        STATUS_DESCRIPTIONS.put(SW_6281, "\u8b66\u544a:\u56de\u9001\u6570\u636e\u53ef\u80fd\u51fa\u9519");
        STATUS_DESCRIPTIONS.put(SW_6282, "\u8b66\u544a:\u6587\u4ef6\u957f\u5ea6\u5c0f\u4e8eLe");
        STATUS_DESCRIPTIONS.put(SW_6283, "\u8b66\u544a:\u9009\u4e2d\u7684\u6587\u4ef6\u65e0\u6548");
        STATUS_DESCRIPTIONS.put(SW_6284, "\u8b66\u544a:FCI\u683c\u5f0f\u4e0eP2\u6307\u5b9a\u7684\u4e0d\u7b26");
        STATUS_DESCRIPTIONS.put(SW_6300, "\u8b66\u544a:\u9274\u522b\u5931\u8d25");
        STATUS_DESCRIPTIONS.put(SW_63CX, "\u8b66\u544a:\u6821\u9a8c\u5931\u8d25\uff08x\uff0d\u5141\u8bb8\u91cd\u8bd5\u6b21\u6570\uff09");
        STATUS_DESCRIPTIONS.put(SW_6400, "\u51fa\u9519:\u72b6\u6001\u6807\u5fd7\u4f4d\u6ca1\u6709\u53d8");
        STATUS_DESCRIPTIONS.put(SW_6581, "\u51fa\u9519:\u5185\u5b58\u5931\u8d25");
        STATUS_DESCRIPTIONS.put(SW_6700, "\u51fa\u9519:\u957f\u5ea6\u9519\u8bef");
        STATUS_DESCRIPTIONS.put(SW_6882, "\u51fa\u9519:\u4e0d\u652f\u6301\u5b89\u5168\u62a5\u6587");
        STATUS_DESCRIPTIONS.put(SW_6981, "\u51fa\u9519:\u547d\u4ee4\u4e0e\u6587\u4ef6\u7ed3\u6784\u4e0d\u76f8\u5bb9\uff0c\u5f53\u524d\u6587\u4ef6\u975e\u6240\u9700\u6587\u4ef6");
        STATUS_DESCRIPTIONS.put(SW_6982, "\u51fa\u9519:\u64cd\u4f5c\u6761\u4ef6\uff08AC\uff09\u4e0d\u6ee1\u8db3\uff0c\u6ca1\u6709\u6821\u9a8cPIN");
        STATUS_DESCRIPTIONS.put(SW_6983, "\u51fa\u9519:\u8ba4\u8bc1\u65b9\u6cd5\u9501\u5b9a\uff0cPIN\u88ab\u9501\u5b9a");
        STATUS_DESCRIPTIONS.put(SW_6984, "\u51fa\u9519:\u968f\u673a\u6570\u65e0\u6548\uff0c\u5f15\u7528\u7684\u6570\u636e\u65e0\u6548");
        STATUS_DESCRIPTIONS.put(SW_6985, "\u51fa\u9519:\u4f7f\u7528\u6761\u4ef6\u4e0d\u6ee1\u8db3");
        STATUS_DESCRIPTIONS.put(SW_6986, "\u51fa\u9519:\u4e0d\u6ee1\u8db3\u547d\u4ee4\u6267\u884c\u6761\u4ef6\uff08\u4e0d\u5141\u8bb8\u7684\u547d\u4ee4\uff0cINS\u6709\u9519\uff09");
        STATUS_DESCRIPTIONS.put(SW_6987, "\u51fa\u9519:MAC\u4e22\u5931");
        STATUS_DESCRIPTIONS.put(SW_6988, "\u51fa\u9519:MAC\u4e0d\u6b63\u786e");
        STATUS_DESCRIPTIONS.put(SW_698D, "\u4fdd\u7559");
        STATUS_DESCRIPTIONS.put(SW_6A80, "\u51fa\u9519:\u6570\u636e\u57df\u53c2\u6570\u4e0d\u6b63\u786e");
        STATUS_DESCRIPTIONS.put(SW_6A81, "\u51fa\u9519:\u529f\u80fd\u4e0d\u652f\u6301\uff1b\u521b\u5efa\u4e0d\u5141\u8bb8\uff1b\u76ee\u5f55\u65e0\u6548\uff1b\u5e94\u7528\u9501\u5b9a");
        STATUS_DESCRIPTIONS.put(SW_6A82, "\u51fa\u9519:\u8be5\u6587\u4ef6\u672a\u627e\u5230");
        STATUS_DESCRIPTIONS.put(SW_6A83, "\u51fa\u9519:\u8be5\u8bb0\u5f55\u672a\u627e\u5230");
        STATUS_DESCRIPTIONS.put(SW_6A84, "\u51fa\u9519:\u6587\u4ef6\u9884\u7559\u7a7a\u95f4\u4e0d\u8db3");
        STATUS_DESCRIPTIONS.put(SW_6A86, "\u51fa\u9519:P1\u6216P2\u4e0d\u6b63\u786e");
        STATUS_DESCRIPTIONS.put(SW_6A88, "\u51fa\u9519:\u5f15\u7528\u6570\u636e\u672a\u627e\u5230");
        STATUS_DESCRIPTIONS.put(SW_6B00, "\u51fa\u9519:\u53c2\u6570\u9519\u8bef");
        STATUS_DESCRIPTIONS.put(SW_6CXX, "\u51fa\u9519:Le\u957f\u5ea6\u9519\u8bef\uff0c\u5b9e\u9645\u957f\u5ea6\u662fxx");
        STATUS_DESCRIPTIONS.put(SW_6E00, "\u51fa\u9519:\u4e0d\u652f\u6301\u7684\u7c7b\uff1aCLA\u6709\u9519");
        STATUS_DESCRIPTIONS.put(SW_6F00, "\u51fa\u9519:\u6570\u636e\u65e0\u6548");
        STATUS_DESCRIPTIONS.put(SW_6D00, "\u51fa\u9519:\u4e0d\u652f\u6301\u7684\u6307\u4ee4\u4ee3\u7801");
        STATUS_DESCRIPTIONS.put(SW_9301, "\u51fa\u9519:\u8d44\u91d1\u4e0d\u8db3");
        STATUS_DESCRIPTIONS.put(SW_9302, "\u51fa\u9519:MAC\u65e0\u6548");
        STATUS_DESCRIPTIONS.put(SW_9303, "\u51fa\u9519:\u5e94\u7528\u88ab\u6c38\u4e45\u9501\u5b9a");
        STATUS_DESCRIPTIONS.put(SW_9401, "\u51fa\u9519:\u4ea4\u6613\u91d1\u989d\u4e0d\u8db3");
        STATUS_DESCRIPTIONS.put(SW_9402, "\u51fa\u9519:\u4ea4\u6613\u8ba1\u6570\u5668\u8fbe\u5230\u6700\u5927\u503c");
        STATUS_DESCRIPTIONS.put(SW_9403, "\u51fa\u9519:\u5bc6\u94a5\u7d22\u5f15\u4e0d\u652f\u6301");
        STATUS_DESCRIPTIONS.put(SW_9406, "\u51fa\u9519:\u6240\u9700MAC\u4e0d\u53ef\u7528");
        STATUS_DESCRIPTIONS.put(SW_6900, "\u51fa\u9519:\u4e0d\u80fd\u5904\u7406");
        STATUS_DESCRIPTIONS.put(SW_6901, "\u51fa\u9519:\u547d\u4ee4\u4e0d\u63a5\u53d7\uff08\u65e0\u6548\u72b6\u6001\uff09");
        STATUS_DESCRIPTIONS.put(SW_61XX, "\u6b63\u5e38:\u9700\u53d1GET RESPONSE\u547d\u4ee4");
        STATUS_DESCRIPTIONS.put(SW_6600, "\u51fa\u9519:\u63a5\u6536\u901a\u8baf\u8d85\u65f6");
        STATUS_DESCRIPTIONS.put(SW_6601, "\u51fa\u9519:\u63a5\u6536\u5b57\u7b26\u5947\u5076\u9519");
        STATUS_DESCRIPTIONS.put(SW_6602, "\u51fa\u9519:\u6821\u9a8c\u548c\u4e0d\u5bf9");
        STATUS_DESCRIPTIONS.put(SW_6603, "\u8b66\u544a:\u5f53\u524dDF\u6587\u4ef6\u65e0FCI");
        STATUS_DESCRIPTIONS.put(SW_6604, "\u8b66\u544a:\u5f53\u524dDF\u4e0b\u65e0SF\u6216KF");
    }
}
