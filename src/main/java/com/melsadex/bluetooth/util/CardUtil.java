package com.melsadex.bluetooth.util;

/**
 * Every parser reads fixed character offsets from a hex string, two characters per byte, so
 * substring(0, 16) is the first 8 bytes. There is no length check: a string shorter than the end
 * index throws StringIndexOutOfBoundsException.
 */
public class CardUtil {


    //************************************卡片基本信息************************************

    /**
     * 解析发卡方机构ID
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 发卡方机构ID
     * @throws Exception The exception
     */
    public static String parseCardIssuer(String hexf) throws Exception {
        // Characters 0 to 15, the first 8 bytes.
        return hexf.substring(0, 16);
    }

    /**
     * 解析卡号
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 卡号
     * @throws Exception The exception
     */
    public static String parseCardNumber(String hexf) throws Exception {
        // Takes 19 characters, index 21 up to 40.
        return hexf.substring(21, 40);
    }

    /**
     * 解析卡有效期
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 卡有效期
     * @throws Exception The exception
     */
    public static String parseValidityDate(String hexf) throws Exception {
        return hexf.substring(48, 56);
    }

    /**
     * 解析城市地区代码
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 城市地区代码
     * @throws Exception The exception
     */
    public static String parseCardWithinNumber(String hexf) throws Exception {
        // Reads characters 8 to 15, the same span as the last 4 bytes returned by parseCardIssuer.
        return hexf.substring(8, 16);
    }

    //************************************卡片基本信息end************************************

    //************************************卡片充值信息************************************

    /**
     * 解析卡内余额(圈存前余额)
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 卡内余额
     * @throws Exception The exception
     */
    public static String parsePreRechargeBalance(String hexf) throws Exception {
        // The first 4 bytes are a hex amount in cents. For example "000003E8" is 1000, which gives
        // "10.00".
        return MoneyParseUtil.balanceParseDecimal(hexf.substring(0, 8));
    }

    /**
     * 解析PBOC电子钱包充值交易序号
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return PBOC电子钱包充值交易序号
     * @throws Exception The exception
     */
    public static String parseRechargeTranNumber(String hexf) throws Exception {
        // Reads the same span, characters 8 to 11 (2 bytes), as parseConsumptionNumber, but of a
        // different response.
        return hexf.substring(8, 12);
    }

    /**
     * 解析圈存伪随机数
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 圈存伪随机数
     * @throws Exception The exception
     */
    public static String parsePseudoRandomNumber(String hexf) throws Exception {
        return hexf.substring(16, 24);
    }

    /**
     * 解析初始化安全测试MAC1
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 初始化安全测试MAC1
     * @throws Exception The exception
     */
    public static String parseMAC1(String hexf) throws Exception {
        return hexf.substring(24, 32);
    }

    /**
     * 解析圈存交易原始数据
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 圈存交易原始数据
     * @throws Exception The exception
     */
    public static String parseRechargeOriginal(String hexf) throws Exception {
        // Spans characters 0 to 31, which covers balance, transaction number, random number and
        // MAC1 as read by the parsers above.
        return hexf.substring(0, 32);
    }

    //************************************卡片充值信息end************************************

    //************************************卡片消费信息************************************

    /**
     * 解析PBOC电子钱包消费交易序号
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return PBOC电子钱包消费交易序号
     * @throws Exception The exception
     */
    public static String parseConsumptionNumber(String hexf) throws Exception {
        return hexf.substring(8, 12);
    }

    /**
     * 解析TAC
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return TAC
     * @throws Exception The exception
     */
    public static String parseTac(String hexf) throws Exception {
        return hexf.substring(0, 8);
    }

    //************************************卡片消费信息end************************************

    //************************************总线交易记录************************************

    /**
     * 解析轨迹交易序号
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 轨迹交易序号
     * @throws Exception The exception
     */
    public static String parseTranNumber(String hexf) throws Exception {
        return hexf.substring(0, 4);
    }

    /**
     * 解析交易时间年
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 交易时间年
     * @throws Exception The exception
     */
    public static String parseTranYear(String hexf) throws Exception {
        // Year (4 chars) through second (2 chars each) occupy characters 32 to 45 in a row. Each
        // part is returned as raw text and is not converted to a number.
        return hexf.substring(32, 36);
    }

    /**
     * 解析交易时间月
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 交易时间月
     * @throws Exception The exception
     */
    public static String parseTranMonth(String hexf) throws Exception {
        return hexf.substring(36, 38);
    }

    /**
     * 解析交易时间天
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 交易时间天
     * @throws Exception The exception
     */
    public static String parseTranDay(String hexf) throws Exception {
        return hexf.substring(38, 40);
    }

    /**
     * 解析交易时间时
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 交易时间时
     * @throws Exception The exception
     */
    public static String parseTranHour(String hexf) throws Exception {
        return hexf.substring(40, 42);
    }

    /**
     * 解析交易时间分
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 交易时间分
     * @throws Exception The exception
     */
    public static String parseTranMinute(String hexf) throws Exception {
        return hexf.substring(42, 44);
    }

    /**
     * 解析交易时间秒
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 交易时间秒
     * @throws Exception The exception
     */
    public static String parseTranSecond(String hexf) throws Exception {
        return hexf.substring(44, 46);
    }

    /**
     * 解析交易金额
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 交易金额
     * @throws Exception The exception
     */
    public static String parseTranAmount(String hexf) throws Exception {
        // Returns the 4-byte amount as raw hex text, with no conversion through MoneyParseUtil as
        // the balance gets.
        return hexf.substring(10, 18);
    }

    /**
     * 解析交易类型
     *
     * @param hexf 从卡片获取到的十六进制字符串
     * @return 交易类型
     * @throws Exception The exception
     */
    public static String parseTranType(String hexf) throws Exception {
        return hexf.substring(18, 20);
    }

    //************************************总线交易记录end************************************

}
