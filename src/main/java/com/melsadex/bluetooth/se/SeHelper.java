/*
 * Turns hex response strings from a secure element into a boolean, balances, card numbers,
 * transaction records and recharge data. Each parser first runs convertApdu, which strips spaces
 * and splits off the trailing four-character status word. It returns its empty default (false,
 * null or a fresh bean) unless that word is exactly "9000". Field extraction is delegated to
 * CardUtil and MoneyParseUtil, which get resp.result, the whole cleaned string with the status
 * word still attached, not resp.body. Exceptions from those utilities are logged and dropped, so
 * callers see null or a partly filled bean rather than an exception.
 */
package com.melsadex.bluetooth.se;

import android.text.TextUtils;

import com.melsadex.bluetooth.bean.resp.SeResponse;
import com.melsadex.bluetooth.bean.se.SeCardNumberBean;
import com.melsadex.bluetooth.bean.se.SeRechargeBean;
import com.melsadex.bluetooth.bean.se.SeTranRecordBean;
import com.melsadex.bluetooth.util.CardUtil;
import com.melsadex.bluetooth.util.LogUtil;
import com.melsadex.bluetooth.util.MoneyParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SeHelper {

    /** 选择支付应用 */
    public static boolean selectPaymentSystem(String result) {
        SeResponse resp = convertApdu(result);
        // An empty input leaves resultCode null in convertApdu, so this check returns before the
        // status comparison.
        if (TextUtils.isEmpty(resp.resultCode)) {
            return false;
        }
        // Only 9000 counts as success; warnings and the 61xx follow-up status are refused too.
        if (!SeResultConstant.CODE_9000.equals(resp.resultCode)) {
            return false;
        }
        return true;
    }

    /** 查询余额 */
    public static String getBalance(String result) {
        String balance = null;
        SeResponse resp = convertApdu(result);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return balance;
        }
        if (!SeResultConstant.CODE_9000.equals(resp.resultCode)) {
            return balance;
        }
        try {
            balance = MoneyParseUtil.balanceSpareAndParseDecimal(resp.result);
        } catch (Exception e) {
            // A parse failure leaves balance null, the same value a rejected status gives, so
            // callers cannot tell the two apart.
            LogUtil.v("balance error" + e);
        }
        return balance;
    }

    /** 卡号卡编号解析 */
    public static SeCardNumberBean getCardNumber(String result) {
        // Created before the checks so that every path returns a non-null bean; a rejected
        // response yields one with no fields set.
        SeCardNumberBean bean = new SeCardNumberBean();
        SeResponse resp = convertApdu(result);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return bean;
        }
        if (!SeResultConstant.CODE_9000.equals(resp.resultCode)) {
            return bean;
        }
        try {
            bean.cardIssuer = CardUtil.parseCardIssuer(resp.result);
            bean.cardNumber = CardUtil.parseCardNumber(resp.result);
            bean.validityDate = CardUtil.parseValidityDate(resp.result);
        } catch (Exception e) {
            LogUtil.v("balance error" + e);
        }
        return bean;
    }

    /** 卡内号解析 */
    public static String getCardNumberInner(String result) {
        String cardNumberInner = null;
        SeResponse resp = convertApdu(result);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return cardNumberInner;
        }
        if (!SeResultConstant.CODE_9000.equals(resp.resultCode)) {
            return cardNumberInner;
        }
        try {
            cardNumberInner = CardUtil.parseCardWithinNumber(resp.result);
        } catch (Exception e) {
            LogUtil.v("balance error" + e);
        }
        return cardNumberInner;
    }

    /** 交易记录读取 */
    public static SeTranRecordBean getTranRecord(String result) {
        SeTranRecordBean bean = new SeTranRecordBean();
        SeResponse resp = convertApdu(result);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return bean;
        }
        if (!SeResultConstant.CODE_9000.equals(resp.resultCode)) {
            return bean;
        }
        try {
            bean.tranNumber = CardUtil.parseTranNumber(resp.result);
            bean.tranYear = CardUtil.parseTranYear(resp.result);
            bean.tranMonth = CardUtil.parseTranMonth(resp.result);
            bean.tranDay = CardUtil.parseTranDay(resp.result);
            bean.tranHour = CardUtil.parseTranHour(resp.result);
            bean.tranMinute = CardUtil.parseTranMinute(resp.result);
            bean.tranSecond = CardUtil.parseTranSecond(resp.result);
            // The amount text from CardUtil is converted by MoneyParseUtil; if either step throws,
            // tranAmount and tranType stay unset while the date and time fields already read
            // remain.
            bean.tranAmount = MoneyParseUtil.balanceParseDecimal(CardUtil.parseTranAmount(resp.result));
            // Type code "02" maps to tranType 0, and every other code, null included, maps to 1.
            if ("02".equals(CardUtil.parseTranType(resp.result))) {
                bean.tranType = 0;
            } else {
                bean.tranType = 1;
            }
        } catch (Exception e) {
            LogUtil.v("balance error" + e);
        }
        return bean;
    }

    /** 获取最近的指定数量的交易记录 */
    public static List<SeTranRecordBean> getTranRecordList(int maxCount) {
        List<SeTranRecordBean> list = new ArrayList<>();
        for (int i = 1; i <= maxCount; i++) {
            String str = String.valueOf(i);
            // Index 10 is sent as "A"; every other index, 11 and above included, stays a decimal
            // string.
            if (i == 10) {
                str = "A";
            }
            SeTranRecordBean bean = getTranRecord(str);
            // Records with an empty or "0000" year are skipped, so the list may hold fewer than
            // maxCount entries, and a maxCount of 0 or less gives an empty list.
            if (TextUtils.isEmpty(bean.tranYear) || "0000".equals(bean.tranYear)) {//过滤空记录
                continue;
            } else {
                list.add(bean);
            }
        }
        return list;
    }

    /** 消费初始化 */
    public static String initConsumption(String result) {
        String consumptionNumber = null;
        SeResponse resp = convertApdu(result);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return consumptionNumber;
        }
        if (!SeResultConstant.CODE_9000.equals(resp.resultCode)) {
            return consumptionNumber;
        }
        try {
            consumptionNumber = CardUtil.parseConsumptionNumber(resp.result);
        } catch (Exception e) {
            LogUtil.v("balance error" + e);
        }
        return consumptionNumber;
    }

    /** 充值初始化 */
    public static SeRechargeBean initRecharge(String result) {
        SeRechargeBean bean = new SeRechargeBean();
        SeResponse resp = convertApdu(result);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return bean;
        }
        if (!SeResultConstant.CODE_9000.equals(resp.resultCode)) {
            return bean;
        }
        try {
            bean.preRechargeBalance = CardUtil.parsePreRechargeBalance(resp.result);
            bean.rechargeTranNumber = CardUtil.parseRechargeTranNumber(resp.result);
            bean.pseudoRandomNumber = CardUtil.parsePseudoRandomNumber(resp.result);
            bean.mac1 = CardUtil.parseMAC1(resp.result);
            bean.rechargeOriginal = CardUtil.parseRechargeOriginal(resp.result);
        } catch (Exception e) {
            LogUtil.v("balance error" + e);
        }
        return bean;
    }

    /** 写卡结果 */
    public static String getWriteCardResult(String result) {
        String tac = null;
        SeResponse resp = convertApdu(result);
        if (TextUtils.isEmpty(resp.resultCode)) {
            return tac;
        }
        if (!SeResultConstant.CODE_9000.equals(resp.resultCode)) {
            return tac;
        }
        try {
            tac = CardUtil.parseTac(resp.result);
        } catch (Exception e) {
            LogUtil.v("balance error" + e);
        }
        return tac;
    }

    /** 根据结果拆分为主体内容和SW12指令 */
    public static SeResponse convertApdu(String result) {
        // Spaces are removed everywhere, then trim drops leading or trailing whitespace such as
        // line breaks; a null result throws NullPointerException here.
        String str = result.replace(" ", "").trim();
        SeResponse resp = new SeResponse();
        resp.result = str;
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            // The last four characters are the status word: "6F 12 90 00" becomes "6F129000", with
            // body "6F12" and resultCode "9000". An input of four or fewer characters, such as
            // "9000", becomes the whole code, with body null.
            resp.body = length > 4 ? str.substring(0, length - 4) : null;
            resp.resultCode = length > 4 ? str.substring(length - 4) : str;
            resp.describe = getSeRespDescribe(resp.resultCode);
        }
        LogUtil.v("resp.result=" + resp.result);
        LogUtil.v("resp.body=" + resp.body);
        LogUtil.v("resp.resultCode=" + resp.resultCode);
        LogUtil.v("resp.describe=" + resp.describe);
        return resp;
    }

    /**
     * 获取SE错误码的描述
     */
    private static String getSeRespDescribe(String resultCode) {
        if (TextUtils.isEmpty(resultCode)) {
            return null;
        }
        try {
            // Lookup makes three passes over the keys and returns the first hit: exact match, then
            // a key whose first three characters prefix the code, then its first two.
            Set<String> keys = SeResultConstant.seCodeMap.keySet();
            for (String key : keys) {
                if (key.equals(resultCode)) {
                    return SeResultConstant.seCodeMap.get(key);
                }
            }
            // Patterned keys match in the prefix passes: "63C2" finds "63Cx" through "63C", and in
            // the next pass "6110" finds "61xx" and "6C10" finds "6Cxx" through their
            // two-character prefixes.
            for (String key : keys) {
                // HashMap order is unspecified, so a code that shares a prefix with several keys,
                // such as "6A85" against "6A80" to "6A88", may get any of their descriptions.
                if (resultCode.startsWith(key.substring(0, 3))) {
                    return SeResultConstant.seCodeMap.get(key);
                }
            }

            for (String key : keys) {
                if (resultCode.startsWith(key.substring(0, 2))) {
                    return SeResultConstant.seCodeMap.get(key);
                }
            }
        } catch (Exception e) {

        }
        // Null means the code was empty or matched no key, even by its two-character prefix.
        return null;
    }
}
