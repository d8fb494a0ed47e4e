package com.melsadex.bluetooth.util;

import com.melsadex.ble.util.HexUtils;

import java.math.BigDecimal;
import java.util.Locale;

public class MoneyParseUtil {

    /**
     * The empty array serves only as a monitor. All methods below run one at a time on it.
     */
    private static final Object[] sLock = new Object[] {

    };

    /**
     * Parse cliped cardBalance.</p>
     * 去除末尾操作状态的命令信息(9000)
     *
     * @param clipedCardBalance the cliped cardBalance
     * @return the string
     * @throws Exception the exception
     */
    public static String balanceSpareAndParseDecimal(String clipedCardBalance)
            throws Exception {
        synchronized (sLock) {
            // Cuts at the last "9000". If there is none, lastIndexOf gives -1 and substring throws.
            // Balance digits that themselves contain "9000" are kept whole.
            int a = clipedCardBalance.lastIndexOf("9000");
            // "000003E89000" keeps "000003E8", which is 1000 cents and gives "10.00". parseInt
            // fails for 8-digit values above 7FFFFFFF.
            int b = Integer.parseInt(clipedCardBalance.substring(0, a), 16);
            return DataUtil.parseDou(b / 100f);
        }
    }

    /**
     * Parse cliped cardBalance.</p>
     * 去除末尾操作状态的命令信息(9000)
     *
     * @param clipedCardBalance the cliped card Balance
     * @return the balance
     * @throws Exception the exception
     */
    public static float balanceSpareFloatAndParseDecimal(String clipedCardBalance)
            throws Exception {
        synchronized (sLock) {
            int a = clipedCardBalance.lastIndexOf("9000");
            int b = Integer.parseInt(clipedCardBalance.substring(0, a), 16);
            return b / 100f;
        }
    }


    /**
     * Parse the card balance
     *
     * @param clipedCardBalance the cliped card Balance
     * @return decimal balance
     * @throws Exception the exception
     */
    public static String balanceParseDecimal(String clipedCardBalance) throws Exception {
        synchronized (sLock) {
            int b = Integer.parseInt(clipedCardBalance, 16);
            return DataUtil.parseDou(b / 100f);
        }
    }

    /**
     * Parse the card balance
     *
     * @param clipedCardBalance the cliped card Balance
     * @return decimal balance float
     * @throws Exception the exception
     */
    public static float balanceParseFloatDecimal(String clipedCardBalance) throws Exception {
        synchronized (sLock) {
            int b = Integer.parseInt(clipedCardBalance, 16);
            return b / 100f;
        }
    }


    /**
     * Converts a yuan string to cents and returns 8 upper-case hex characters. "10.5" becomes 1050
     * cents. intValue drops fractions of a cent, and text that is not a number throws
     * NumberFormatException.
     */
    public static String rechargeMoneyHex(String money) {
        synchronized (sLock) {
            BigDecimal id = new BigDecimal(money);
            BigDecimal cent = new BigDecimal(100);
            id = id.multiply(cent);
            int result = id.intValue();
            String hex = HexUtils.intToHex(result);
            String uplHex = hex.toUpperCase(Locale.getDefault());
            // Left-pads with zeros to 8 characters. Longer text makes len negative, so it is
            // returned unpadded.
            int len = 8 - uplHex.length();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < len; i++) {
                sb.append("0");
            }
            String tmp = sb.append(uplHex).toString();
            return tmp;
        }
    }

}
