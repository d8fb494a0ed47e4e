/*
 * Turns hex responses from the SE into status checks, balances, field strings and beans. Each
 * public parser except getTranRecords first runs parseResponse to split off the trailing
 * four-character status word. It returns an empty bean, zero or null unless that word is exactly
 * 9000, and otherwise cuts fields out of the full response string through ApduFields.
 * lookupDescription attaches a text from StatusWordCodes to each parsed response, falling back
 * from an exact match to prefix matches. Exceptions raised during field extraction are caught and
 * logged rather than thrown to the caller.
 */
package com.melsadex.ble.apdu;

import android.text.TextUtils;

import com.melsadex.ble.bean.resp.SeResponse;
import com.melsadex.ble.bean.se.SeCardNumberBean;
import com.melsadex.ble.bean.se.SeRechargeBean;
import com.melsadex.ble.bean.se.SeTranRecordBean;
import com.melsadex.ble.util.ApduFields;
import com.melsadex.ble.util.BalanceConverter;
import com.melsadex.ble.util.BleLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SE apdu 返回数据解析类
 * 末尾4位为状态码，与状态码表进行匹配
 */
public class SeResponseParser {

    /**
     * Success means the status word is exactly 9000, compared case-sensitively; a bare 9000 with
     * no data passes, while empty input or a warning word such as 6281 fails.
     */
    public static boolean isSuccess(String resultStr) {
        SeResponse seResponse = parseResponse(resultStr);

        String result = seResponse.resultCode;
        if (TextUtils.isEmpty(result)) {
            return false;
        } else if (!"9000".equals(result)) {
            return false;
        }

        return true;
    }

    public static float getBalance(String resultStr) {
        // Zero comes back for a real zero balance and also for a non-9000 status or an unparsable
        // amount, so the value alone cannot tell them apart.
        SeResponse seResponse = parseResponse(resultStr);
        String result = seResponse.resultCode;
        if (TextUtils.isEmpty(result)) {
            return 0;
        } else if (!"9000".equals(result)) {
            return 0;
        }

        float balance = 0;
        try {
            // The full response, status word included, goes to the converter, not the body.
            String balanceStr = BalanceConverter.formatBalanceFromHex(seResponse.result);
            balance = Float.parseFloat(balanceStr);
        } catch (Exception e) {
            BleLog.verbose("balance error" + e);
        }

        return balance;
    }

    public static SeCardNumberBean getCardNumberInfo(String resultStr) {
        SeCardNumberBean bean = new SeCardNumberBean();
        SeResponse seResponse = parseResponse(resultStr);

        String result = seResponse.resultCode;
        if (TextUtils.isEmpty(result)) {
            return bean;
        } else if (!"9000".equals(result)) {
            return bean;
        }

        // If one extraction throws, fields set before it keep their values and later ones stay
        // unset, so the bean can come back partly filled.
        try {
            bean.cardIssuer = ApduFields.getField0To16(seResponse.result);
            bean.cardNumber = ApduFields.getField21To40(seResponse.result);
            bean.validityDate = ApduFields.getField48To56(seResponse.result);
        } catch (Exception e) {
            BleLog.verbose("balance error" + e);
        }

        return bean;
    }

    public static String getDataField(String resultStr) {
        SeResponse seResponse = parseResponse(resultStr);
        String dataField = null;

        String result = seResponse.resultCode;
        if (TextUtils.isEmpty(result)) {
            return dataField;
        } else if (!"9000".equals(result)) {
            return dataField;
        }
        try {
            dataField = ApduFields.getField8To16(seResponse.result);
        } catch (Exception e) {
            BleLog.verbose("balance error" + e);
        }
        return dataField;
    }

    public static SeTranRecordBean parseTranRecord(String resultStr) {
        SeTranRecordBean bean = new SeTranRecordBean();
        SeResponse seResponse = parseResponse(resultStr);

        String result = seResponse.resultCode;
        if (TextUtils.isEmpty(result)) {
            return bean;
        } else if (!"9000".equals(result)) {
            return bean;
        }
        // Fields are read in order (count, date, time, amount, type), so an exception part-way
        // leaves every later field unset.
        try {
            //交易笔数
            bean.tranNumber = ApduFields.getField0To4(seResponse.result);
            //交易年 - 2B
            bean.tranYear = ApduFields.getField32To36(seResponse.result);
            //交易月 - 1B
            bean.tranMonth = ApduFields.getField36To38(seResponse.result);
            //交易日 - 1B
            bean.tranDay = ApduFields.getField38To40(seResponse.result);
            //交易时 - 1B
            bean.tranHour = ApduFields.getField40To42(seResponse.result);
            //交易分 - 1B
            bean.tranMinute = ApduFields.getField42To44(seResponse.result);
            //交易秒 - 1B
            bean.tranSecond = ApduFields.getField44To46(seResponse.result);

            //交易金额
            bean.tranAmount = BalanceConverter.formatHexAmount(ApduFields.getField10To18(seResponse.result));
            //交易类型 - 1B
            if ("02".equals(ApduFields.getField18To20(seResponse.result))){
                // Type is 0 only when that slice equals 02; any other value, null included, gives
                // 1.
                bean.tranType = 0;
            }else {
                bean.tranType = 1;
            }
        } catch (Exception e) {
            BleLog.verbose("balance error" + e);
        }
        return bean;
    }

    public static List<SeTranRecordBean> getTranRecords(int maxRecordCount) {
        List<SeTranRecordBean> list =new ArrayList<>();

        // Runs from 1 to maxRecordCount inclusive, so zero or a negative count yields an empty
        // list; index 10 is written as A, the same way readRecordCommand writes it.
        for (int i = 1; i <= maxRecordCount; i++) {
            String numberString = String.valueOf(i);
            if (i == 10){
                numberString = "A";
            }
            SeTranRecordBean bean = parseTranRecord(numberString);
            // A record whose year is empty or 0000 counts as an empty slot and is dropped.
            if (!TextUtils.isEmpty(bean.tranYear) && !"0000".equals(bean.tranYear)){//过滤空记录
                list.add(bean);
            }
        }

        return list;
    }

    public static String getIssueField(String resultStr) {
        SeResponse seResponse = parseResponse(resultStr);
        String issueField = null;

        String result = seResponse.resultCode;
        if (TextUtils.isEmpty(result)) {
            return issueField;
        } else if (!"9000".equals(result)) {
            return issueField;
        }
        // Same null-on-failure rule as getDataField, with a different slice taken through
        // ApduFields.
        try {
            issueField = ApduFields.getField8To12Alt(seResponse.result);
        } catch (Exception e) {
            BleLog.verbose("balance error" + e);
        }
        return issueField;
    }

    public static SeRechargeBean parseRechargeRecord(String resultStr) {
        SeRechargeBean bean = new SeRechargeBean();
        SeResponse seResponse = parseResponse(resultStr);
        String result = seResponse.resultCode;
        if (TextUtils.isEmpty(result)) {
            return bean;
        } else if (!"9000".equals(result)) {
            return bean;
        }
        // Balance, serial number, pseudo-random number and MAC1 are read one by one, then the
        // combined leading block is kept as rechargeOriginal; an exception leaves the later fields
        // unset.
        try {
            //充值前余额
            bean.preRechargeBalance = ApduFields.getBalanceField(seResponse.result);
            //充值交易序号
            bean.rechargeTranNumber = ApduFields.getField8To12(seResponse.result);
            //伪随机数
            bean.pseudoRandomNumber = ApduFields.getField16To24(seResponse.result);

            bean.mac1 = ApduFields.getField24To32(seResponse.result);
            bean.rechargeOriginal = ApduFields.getField0To32(seResponse.result);
        } catch (Exception e) {
            BleLog.verbose("balance error" + e);
        }
        return bean;
    }

    public static String getRechargeField(String resultStr) {
        SeResponse seResponse = parseResponse(resultStr);
        String dataField = null;

        String result = seResponse.resultCode;
        if (TextUtils.isEmpty(result)) {
            return dataField;
        } else if (!"9000".equals(result)) {
            return dataField;
        }
        // Null on a failing status word or an extraction error, otherwise the leading slice from
        // ApduFields.getField0To8.
        try {
            dataField = ApduFields.getField0To8(seResponse.result);
        } catch (Exception e) {
            BleLog.verbose("balance error" + e);
        }
        return dataField;
    }


    /**
     * Spaces are removed before the split, so 12 34 90 00 gives result 12349000, body 1234 and
     * resultCode 9000. Input of four characters or fewer has no body and becomes the resultCode
     * whole, so 9000 alone parses as success. Empty or null input leaves the fresh SeResponse as
     * constructed, and its fields are still logged.
     */
    public static SeResponse parseResponse(String resultStr) {
        SeResponse response = new SeResponse();
        if (!TextUtils.isEmpty(resultStr)) {

            resultStr = resultStr.replace(" ","");

            response.result = resultStr.trim();

            int len = response.result.length();
            response.body = len > 4 ? response.result.substring(0, len - 4) : null;
            response.resultCode = len > 4 ? response.result.substring(len - 4) : response.result;
            response.describe = lookupDescription(response.resultCode);
        }
        BleLog.verbose("resp.result=" + response.result);
        BleLog.verbose("resp.body=" + response.body);
        BleLog.verbose("resp.resultCode=" + response.resultCode);
        BleLog.verbose("resp.describe=" + response.describe);
        return response;
    }

    /**
     * Makes three passes over the table: an exact match, then a key's first three characters, then
     * its first two. The placeholder keys 63Cx, 6Cxx and 61xx are reachable only through the
     * prefix passes; for example 63C2 matches 63Cx in the second pass. The table is a HashMap, so
     * when several keys share a prefix, which description wins depends on iteration order.
     */
    private static String lookupDescription(String resultCode) {
        if (TextUtils.isEmpty(resultCode)) {
            return null;
        }

        try {
            Iterator<String> iterator = StatusWordCodes.STATUS_DESCRIPTIONS.keySet().iterator();

            // 完全匹配 xxxx
            for (; iterator.hasNext(); ) {
                String key = iterator.next();
                if (key.equals(resultCode)) {
                    return StatusWordCodes.STATUS_DESCRIPTIONS.get(key);
                }
            }

            // 前三位匹配
            iterator = StatusWordCodes.STATUS_DESCRIPTIONS.keySet().iterator();
            for (; iterator.hasNext(); ) {
                String key = iterator.next();
                // Every key has four characters, so substring(0, 3) does not throw. A short code
                // such as 90 fails this pass and still reaches 9000 in the two-character pass.
                if (resultCode.startsWith(key.substring(0, 3))) {
                    return StatusWordCodes.STATUS_DESCRIPTIONS.get(key);
                }
            }

            // 前两位匹配
            iterator = StatusWordCodes.STATUS_DESCRIPTIONS.keySet().iterator();
            for (; iterator.hasNext(); ) {
                String key = iterator.next();
                if (resultCode.startsWith(key.substring(0, 2))) {
                    return StatusWordCodes.STATUS_DESCRIPTIONS.get(key);
                }
            }

        } catch (Exception e) {
        }

        // Reached when no pass matches or when an exception was swallowed.
        return null;
    }

}
