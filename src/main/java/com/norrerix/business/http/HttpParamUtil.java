/*
 * Builds the parameter maps for the encrypted endpoints by layering keys onto a fresh HashMap.
 * getUserMap starts with uid, and getCardMap adds the card's alias code, inner number and balance.
 * Each public method extends one of these with request data or with the current order number from
 * SharedPreferencesUtil. Values are read from preferences at call time and may be null.
 */
package com.norrerix.business.http;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.response.RechargeAuthorizationBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 加密接口的请求参数：用户、卡片与当前订单取自 SharedPreferencesUtil
 */
public class HttpParamUtil {

    private Map<String, String> getUserMap() {
        // Each call returns a new map, so callers can add keys without affecting other requests.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharedPreferencesUtil.getUserUid());
        return map;
    }

    private Map<String, String> getCardMap() {
        // Keys afterwards: uid, aliasCode, cardWithinNumber, balance.
        Map<String, String> map = getUserMap();
        map.put("aliasCode", SharedPreferencesUtil.getEquipmentCardNumber());
        map.put("cardWithinNumber", SharedPreferencesUtil.getEquipmentCardWithinNumber());
        map.put("balance", SharedPreferencesUtil.getEquipmentBalance());
        return map;
    }

    //订单详情
    public Map<String, String> getOrderDetailMap() {
        Map<String, String> map = getUserMap();
        map.put("orderNo", SharedPreferencesUtil.getRechargeCurrentOrderNo());
        return map;
    }

    //订单列表
    public Map<String, String> getOrderListMap(int pageNo, int pageSize) {
        Map<String, String> map = getUserMap();
        // Example: pageNo 2 and pageSize 20 give page "2" and rows "20".
        map.put("page", String.valueOf(pageNo));
        map.put("rows", String.valueOf(pageSize));
        return map;
    }

    //未完成的订单
    public Map<String, String> getUnfinishedOrderMap() {
        return getCardMap();
    }

    //圈存预检
    public Map<String, String> getCheckCardInfoMap(String consumptionNumber, String rechargeNumber) {
        Map<String, String> map = getCardMap();
        map.put("consumptionNumber", consumptionNumber);
        map.put("rechargeNumber", rechargeNumber);
        return map;
    }

    //创建订单 payType 1 支付宝 2 微信，amount 单位元
    public Map<String, String> getCreateOrderMap(int payType, String amount) {
        Map<String, String> map = getCardMap();
        map.put("payType", String.valueOf(payType));
        map.put("amount", amount);
        map.put("queryType", EtuBandConstant.RECHARGE_APPOINTMENT);
        return map;
    }

    //当前订单直接圈存
    public Map<String, String> getReserveDirectMap(String consumptionNumber, String rechargeNumber) {
        return getReserveDirectMap(SharedPreferencesUtil.getRechargeCurrentOrderNo(), consumptionNumber, rechargeNumber);
    }

    public Map<String, String> getReserveDirectMap(String orderNo, String consumptionNumber, String rechargeNumber) {
        // Adds orderNo to the pre-check map, giving card keys plus consumptionNumber,
        // rechargeNumber and orderNo.
        Map<String, String> map = getCheckCardInfoMap(consumptionNumber, rechargeNumber);
        map.put("orderNo", orderNo);
        return map;
    }

    //获取MAC2：mac1, amount, rechargeTranCode, consumptionNumber, orderNo
    public Map<String, String> getMac2Map(Map<String, String> seMap) {
        Map<String, String> map = getCardMap();
        // putAll runs after the card keys, so an entry in seMap with the same key, such as
        // balance, overrides the stored value.
        map.putAll(seMap);
        return map;
    }

    //勾兑 writeCardResult 为写卡返回
    public Map<String, String> getAcceptBillMap(String transFlag, String writeCardResult) {
        Map<String, String> map = getCardMap();
        map.put("orderNo", SharedPreferencesUtil.getRechargeCurrentOrderNo());
        map.put("transFlag", transFlag);
        map.put("writeCardResult", writeCardResult);
        return map;
    }

    //冲正
    public Map<String, String> getReversalBillMap() {
        Map<String, String> map = getCardMap();
        map.put("orderNo", SharedPreferencesUtil.getRechargeCurrentOrderNo());
        return map;
    }

    //未写卡订单数
    public Map<String, String> getCountUnWriteOrderMap() {
        return getCardMap();
    }

    //实名信息
    public Map<String, String> getRealNameInfoMap() {
        Map<String, String> map = getUserMap();
        map.put("phone", SharedPreferencesUtil.getUserPhone());
        return map;
    }

    //实名开户
    public Map<String, String> getRealNameCreateUserMap(RechargeAuthorizationBean bean) {
        // Keys afterwards: uid, phone, aliasCode, authCode; a null bean throws
        // NullPointerException.
        Map<String, String> map = getRealNameInfoMap();
        map.put("aliasCode", SharedPreferencesUtil.getEquipmentCardNumber());
        map.put("authCode", bean.getAuthCode());
        return map;
    }
}
