/*
 * Central table of server endpoints. Most constants are absolute URLs made by appending a path to
 * BASE_URL, which is the release host plus the API port. The health-share page uses SHARE_BASE_URL
 * instead, and four constants are bare paths with no host at all. Detail-page constants end in a
 * hash route that the caller completes with an item id. The queryType codes sent with
 * URL_CREATE_ORDER for booked and suspended recharges are kept in EtuBandConstant.
 */
package com.norrerix.business.http;

/**
 * Interface fields are implicitly public static final, and every value here is a compile-time
 * constant built from literals, so the compiler copies the values into calling classes; after a
 * host or port is edited, the callers must be recompiled as well. URL_USER_APP_BEHAVIOR,
 * URL_UPDATE_TOKEN, URL_NEWS_GET_ITEMS and URL_RELOGIN carry no host, so whoever uses them has to
 * prefix a base URL itself.
 */
public interface HttpUrl {

    /**
     * 测试环境
     */
    String TEST_URL = "https://203.0.113.20";
    /**
     * The test pair mirrors RELEASE_URL and RELEASE_SHARE_URL, but no constant in this interface
     * is built on TEST_URL or TEST_SHARE_URL, so pointing the app at the test server means
     * rebasing BASE_URL, H5_BASE_URL and SHARE_BASE_URL by hand. SHARE_BASE_URL can name
     * RELEASE_SHARE_URL before its declaration only because the reference is qualified with the
     * interface name, and since both are constants the value is filled in correctly.
     */
    String TEST_SHARE_URL = "http://203.0.113.20:22107";
    /**
     * SHARE_BASE_URL follows RELEASE_SHARE_URL, not BASE_URL. URL_SHARE_HEALTH is built on it, so
     * switching BASE_URL alone does not move that link.
     */
    String SHARE_BASE_URL = HttpUrl.RELEASE_SHARE_URL;
    /**
     * 正式环境
     */
    String RELEASE_URL = "https://203.0.113.10";
    /**
     * RELEASE_SHARE_URL feeds SHARE_BASE_URL.
     */
    String RELEASE_SHARE_URL = "http://share.example";

    //api port
    String BASE_URL = RELEASE_URL + ":22100";
    /**
     * H5_BASE_URL holds the same host and port as BASE_URL. None of the page URLs below is built
     * on it: message, news and FAQ details, the agreements and URL_SHARE_HEALTH_H5 all start from
     * BASE_URL, so changing H5_BASE_URL alone moves none of them.
     */
    String H5_BASE_URL = RELEASE_URL + ":22100";
    /**
     * user/register
     * 用户注册
     */
    String URL_REGISTER = BASE_URL + "/user/register";
    /**
     * user/forget
     * 忘记密码
     */
    String URL_FORGET = BASE_URL + "/user/forget";

    /**
     * sms/send
     * 发送短信验证码
     */
    String URL_SEND = BASE_URL + "/sms/send";

    /**
     * URL_USER_APP_BEHAVIOR
     * 用户app行为提交
     */
    String URL_USER_APP_BEHAVIOR = "/api/userAppBehavior";

    /**
     * /updateToken
     * 更新设备推送
     */
    String URL_UPDATE_TOKEN = "/updateToken";

    /**
     * /news/getItems
     * 新闻资讯
     */
    String URL_NEWS_GET_ITEMS = "/news/getItems";


    /**
     * /user/relogin
     * 重新登录
     */
    String URL_RELOGIN = "/user/relogin";

    /**
     * /user/login
     * 用户登录
     */
    String URL_LOGIN = BASE_URL + "/user/login";

    /**
     * /oauth/userInfoShare
     * 分享健康数据
     */
    String URL_USER_INFO_SHARE = BASE_URL + "/oauth/userInfoShare";

    /**
     * /oauth/infoStr
     * 查询的分享数据
     */
    String URL_INFO_STR = BASE_URL + "/oauth/infoStr";

    /**
     * /device/getInfo
     * 读取设备信息
     */
    String URL_GET_INFO = BASE_URL + "/device/getInfo";

    /**
     * /device/upgradeFirmware
     * 固件升级
     */
    String URL_UPGRADE_FIRMWARE = BASE_URL + "/device/upgradeFirmware";

    /**
     * /device/bind
     * 设备绑定
     */
    String URL_BIND = BASE_URL + "/device/bind";

    /**
     * /device/unbind
     * 解除绑定
     */
    String URL_UNBIND = BASE_URL + "/device/unbind";

    /**
     * /device/checkIsBind
     * 绑定查询
     */
    String URL_CHECK_IS_BIND = BASE_URL + "/device/checkIsBind";

    /**
     * /device/checkIsOccupy
     * 查询设备是否被绑定
     */
    String URL_CHECK_IS_OCCUPY = BASE_URL + "/device/checkIsOccupy";

    /**
     * /device/updateInfo
     * 修改设备信息（名称、位置）
     */
    String URL_UPDATE_INFO = BASE_URL + "/device/updateInfo";

    /**
     * /device/getUserAllBind
     * 查询user绑定的所有设备
     */
    String URL_GET_USER_ALL_BIND = BASE_URL + "/device/getUserAllBind";

    /**
     * /user/message/type
     * 消息类型
     */
    String URL_MSG_TYPE = BASE_URL + "/user/message/type";

    /**
     * /user/message/getItems
     * 获取当前用户消息列表
     */
    String URL_MSG_GET_ITEMS = BASE_URL + "/user/message/getItems";

    /**
     * /page/message.html#/detail/(item)
     * 查询消息详情
     */
    String URL_MSG_GET_ITEMS_DETAIL = BASE_URL + "/page/message.html#/detail/";

    /**
     * /page/news.html#/detail/(item)
     * 资讯详情
     */
    String URL_NEWS_GET_ITEMS_DETAIL = BASE_URL + "/page/news.html#/detail/";

    /**
     * /news/getCommend
     * 资讯列表推荐
     */
    String URL_NEWS_GET_COMMEND = BASE_URL + "/news/getCommend";

    /**
     * /user/getUserInfo
     * 查询用户信息
     */
    String URL_GET_USER_INFO = BASE_URL + "/user/getUserInfo";

    /**
     * /user/updateUserInfo
     * 修改用户信息
     */
    String URL_UPDATE_USER_INFO = BASE_URL + "/user/updateUserInfo";

    /**
     * /user/getUserTargetSteps
     * 获取用户的目标步数
     */
    String URL_GET_USER_TARGET_STEPS = BASE_URL + "/user/getUserTargetSteps";

    /**
     * /user/getUserSetting
     * 获取用户设置
     */
    String URL_GET_USER_SETTINGS = BASE_URL + "/user/getUserSetting";

    /**
     * /user/updateUserTargetSteps
     * 更新用户的目标步数
     */
    String URL_UPDATE_USER_TARGET_STEPS = BASE_URL + "/user/updateUserTargetSteps";

    /**
     * /user/updateUserSetting
     * 更新用户设置
     */
    String URL_UPDATE_USER_SETTINGS = BASE_URL + "/user/updateUserSetting";

    /**
     * /health/getSportRecords
     * 查询运动记录
     */
    String URL_GET_SPORT_RECORDS = BASE_URL + "/health/getSportRecords";

    /**
     * /health/uploadSportData
     * 运动数据批量同步
     */
    String URL_UPLOAD_SPORT_DATA = BASE_URL + "/health/uploadSportData";

    /**
     * /health/getSleepRecords
     * 查询用户睡眠数据
     */
    String URL_GET_SLEEP_RECORDS = BASE_URL + "/health/getSleepRecords";

    /**
     * /health/uploadSleepData
     * 用户睡眠数据同步
     */
    String URL_UPLOAD_SLEEP_DATA = BASE_URL + "/health/uploadSleepData";

    /**
     * /health/uploadHeartRateData
     * 上传心率数据
     */
    String URL_UPLOAD_HEART_RATE_DATA = BASE_URL + "/health/uploadHeartRateData";

    /**
     * /api/getCities
     * 查询可用的城市列表
     */
    String URL_GET_CITIES = BASE_URL + "/api/getCities";

    /**
     * /api/getLinks获取热门推荐链接
     */
    String URL_GET_LINKS = BASE_URL + "/api/getLinks";

    /**
     * /api/travelGuide
     * 查询每日出行指南
     */
    String URL_TRAVEL_GUIDE = BASE_URL + "/api/travelGuide";

    /**
     * /api/upgradeApp
     * 查询app版本升级信息
     */
    String URL_UPGRADE_APP = BASE_URL + "/api/upgradeApp";

    /**
     * /user/feedback
     * 问题反馈
     */
    String URL_FEEDBACK = BASE_URL + "/user/feedback";

    /**
     * /faq/getItems
     * 获取问题列表
     */
    String URL_FAQ_GET_ITEMS = BASE_URL + "/faq/getItems";

    /**
     * /page/faq.html#/detail/(item)
     * 问题详情
     */
    String URL_FAQ_GET_ITEMS_DETAIL = BASE_URL + "/page/faq.html#/detail/";

    /**
     * /page/agreement.html
     * 服务协议
     */
    String URL_AGREEMENT = BASE_URL + "/page/agreement.html";

    /**
     * /page/zhagreement.html
     * 天翼账户认证协议 zhagreement
     */
    String URL_ZHAGREEMENT = BASE_URL + "/page/zhagreement.html";

    /**
     * /page/shareHealthData.html#/
     * 天翼账户分享健康数据跳转H5页面
     */
    String URL_SHARE_HEALTH = SHARE_BASE_URL + "/page/shareHealthData.html#/";
    /**
     * Same page path and hash route as URL_SHARE_HEALTH, but on the API host instead of the share
     * host; which of the two a caller picks decides which server serves the page.
     */
    String URL_SHARE_HEALTH_H5 = BASE_URL + "/page/shareHealthData.html#/";

    /**
     * /health/getHealthData
     * 重新获取天翼健康数据
     */
    String URL_GET_HEALTH_DATA = BASE_URL + "/health/getHealthData";

    /**
     * /health/getHeartRateRecords
     * 查询心率数据
     */
    String URL_GET_HEART_RATE_RECORDS = BASE_URL + "/health/getHeartRateRecords";

    /**
     * 天翼账户相关接口
     */

    /**
     * /recharge/order/unfinishedOrders
     * 支付中orderList
     */
    String URL_UNFINISHED_ORDERS = BASE_URL + "/recharge/order/unfinishedOrders";
    /**
     * /pay/query
     * 订单查询
     */
    String URL_QUERY = BASE_URL + "/pay/query";
    /**
     * /recharge/precheck
     * 实名制圈存异常预检
     */
    String URL_PRE_CHECK = BASE_URL + "/recharge/precheck";
    /**
     * /recharge/getCountUnWriteOrder
     * 查询用户卡上最近的未写卡订单
     */
    String URL_COUNT_UN_WRITE_ORDER = BASE_URL + "/recharge/getCountUnWriteOrder";
    /**
     * queryType：1 直接写卡充值，2 预约充值，3 挂起未写卡，4 冲正充值
     * 实名订单创建
     */
    String URL_CREATE_ORDER = BASE_URL + "/recharge/createOrder";
    /**
     * /recharge/getOrderList
     * 订单列表
     */
    String URL_ORDER_LIST = BASE_URL + "/recharge/getOrderList";

    /**
     * /recharge/getOrder
     * 订单详情
     */
    String URL_ORDER_DETAIL = BASE_URL + "/recharge/getOrder";
    /**
     * /recharge/acceptBill
     * 冲正接口
     */
    String URL_ACCEPT_BILL = BASE_URL + "/recharge/acceptBill";
    /**
     * /recharge/reversalBill
     * 冲正调用接口（退卡）
     */
    String URL_REVERSAL_BILL = BASE_URL + "/recharge/reversalBill";
    /**
     * /recharge/reserve/direct
     * 无预约ID直接圈存
     */
    String URL_RESERVE_DIRECT = BASE_URL + "/recharge/reserve/direct";

    /**
     * /recharge/getMac2
     * 获取Mac2
     */
    String URL_GET_MAC_2 = BASE_URL + "/recharge/getMac2";

    /**
     * 天线参数调试接口相关
     */

    /**
     * /device/getAntennaParameters
     * 查询某天线参数配置
     */
    String URL_GET_ANTENNA_PARAM = BASE_URL + "/device/getAntennaParameters";

    /**
     * /device/switchAntennaParameters
     * 切换天线参数组合
     */
    String URL_SWITCH_ANTENNA_PARAM = BASE_URL + "/device/switchAntennaParameters";


    /**
     * 实名相关
     */
    String URL_REAL_NAME_INFO = BASE_URL + "/bleUser/getInfo";
    /**
     * Sits beside URL_REAL_NAME_INFO under the bleUser path, on the same API host and port as the
     * recharge and device endpoints.
     */
    String URL_REAL_NAME_CREATE_USER = BASE_URL + "/bleUser/createUser";

    /**
     * Card lookup under the recharge path; though declared after the real-name group, it is built
     * on BASE_URL exactly like the other recharge URLs above.
     */
    String URL_CARD_INFO = BASE_URL + "/recharge/card/info";

}
