/*
 * Stores the app's persisted settings in one private SharedPreferences file: equipment details,
 * the user's account and profile, equipment switch settings, health readings and recharge values,
 * each under its own key. A static Context set by init is shared by every method and must be set
 * first; otherwise the first getSharedPreferences call throws a NullPointerException. Each save
 * method opens a one-key editor and commits it synchronously, and each getter reads one key and
 * falls back to a fixed default when the key is absent. Two reset methods clear the whole file and
 * then write back a chosen subset of values they read beforehand.
 */
package com.norrerix.business;

import android.content.Context;

public class SharedPreferencesUtil {
    /**
     * Name of the single preferences file. Every accessor and both reset methods open it with
     * MODE_PRIVATE, so renaming it leaves all values already stored under the old name
     * unreachable.
     */
    private static final String PREFERENCES_NAME = "EtuTravelModel";

    /*Equipment info*/
    private static final String EQUIPMENT_TYPE = "equipment_type";
    /**
     * Keys in this group are neither snapshotted nor restored by either reset method, so after a
     * reset their getters return defaults.
     */
    private static final String EQUIPMENT_CODE = "equipment_code";
    private static final String EQUIPMENT_MAKER = "equipment_maker";
    private static final String EQUIPMENT_MODEL = "equipment_model";
    private static final String EQUIPMENT_CARD_NUMBER = "equipment_card_number";
    private static final String EQUIPMENT_CARD_WITHIN_NUMBER = "equipment_card_within_number";
    /**
     * The balance is kept as a String, and nothing checks on save that it holds a number.
     */
    private static final String EQUIPMENT_BALANCE = "equipment_balance";
    /**
     * Power is the only int in this group. When absent it reads back 0, which cannot be told apart
     * from a stored 0.
     */
    private static final String EQUIPMENT_POWER = "equipment_power";

    /*User info*/
    private static final String USER_LOGIN_STATUS = "user_login_status";
    /**
     * clearEquipmentPreference snapshots and restores every key in this group except
     * USER_FIRST_INSTALL, and clearPreference keeps that one itself.
     */
    private static final String USER_UID = "user_uid";
    private static final String USER_ACCESS_TOKEN = "user_accessToken";
    private static final String USER_NICKNAME = "user_nickname";
    private static final String USER_AVATAR = "user_avatar";
    private static final String USER_PHONE = "user_phone";
    private static final String USER_SEX = "user_sex";
    private static final String USER_BIRTHDAY = "user_birthday";
    private static final String USER_PROVINCE_CODE = "user_province_code";
    private static final String USER_CITY_CODE = "user_city_code";
    private static final String USER_CITY_NAME = "user_city_name";
    private static final String USER_HEIGHT = "user_height";
    private static final String USER_WEIGHT = "user_weight";
    private static final String USER_STEP = "user_step";
    private static final String USER_RED_POINT = "user_red_point";
    /**
     * Besides USER_PHONE, this is the only key clearPreference keeps. Its getter defaults to true,
     * so a new file reports a first install until false is saved.
     */
    private static final String USER_FIRST_INSTALL = "user_first_install";

    /*Equipment Setting*/
    private static final String EQUIPMENT_FIRMWARE_VERSION = "equipment_firmware_version";
    /**
     * Equipment setting keys are dropped by both reset methods, so each setting returns to its
     * getter's default afterwards.
     */
    private static final String EQUIPMENT_NFC_PARAM = "equipment_nfc_param";
    private static final String EQUIPMENT_NFC_PARAM_NAME = "equipment_nfc_param_name";
    private static final String EQUIPMENT_REMIND_STATE = "equipment_remind_state";
    private static final String EQUIPMENT_CALL_SWITCH_STATE = "equipment_call_switch_state";
    private static final String EQUIPMENT_SMS_SWITCH_STATE = "equipment_sms_switch_state";
    private static final String EQUIPMENT_NOTIFY_SWITCH_STATE = "equipment_notify_switch_state";
    private static final String EQUIPMENT_DISCONNECT_SWITCH_STATE = "equipment_disconnect_switch_state";
    private static final String EQUIPMENT_RAISE_SWITCH_STATE = "equipment_raise_switch_state";
    private static final String EQUIPMENT_LOW_MONEY_SWITCH_STATE = "equipment_low_money_switch_state";
    private static final String EQUIPMENT_SPORT_SWITCH_STATE = "equipment_sport_switch_state";
    private static final String EQUIPMENT_SEDENTARY_SWITCH_STATE = "equipment_sedentary_switch_state";
    private static final String EQUIPMENT_ALARM_SIZE = "equipment_alarm_size";
    private static final String EQUIPMENT_ZONE = "equipment_zone";
    private static final String EQUIPMENT_BIND_ID = "equipment_bind_id";

    /**
     * Health keys have no group comment and, like the equipment keys, are not restored by either
     * reset method.
     */
    private static final String HEALTH_CURRENT_STEPS = "health_current_steps";
    private static final String HEALTH_CURRENT_SLEEP = "health_current_sleep";
    private static final String HEALTH_CURRENT_HEART_RATE = "health_current_heart_rate";
    private static final String HEALTH_SHARE_URL = "health_share_url";

    /*Recharge*/
    private static final String RECHARGE_ZHIHUI_ACCOUNT_NUMBER = "recharge_zhihui_account_number";
    /**
     * Recharge keys are cleared by both reset methods, so a stored order number does not survive a
     * reset.
     */
    private static final String RECHARGE_CURRENT_ORDER_NO = "recharge_current_order_no";


    /**
     * Shared by every method and null until init runs. Each accessor calls getSharedPreferences on
     * it afresh, so no preferences object is cached here.
     */
    private static Context context = null;

    /**
     * Must run before any other method. Calling it again replaces the Context for all later calls,
     * and passing null makes every later call throw a NullPointerException.
     */
    public static void init(Context ctx){
        context = ctx;
    }

    /**
     * Wipes every key in the file except the phone number and the first-install flag, which are
     * read out first and written back after the clear.
     */
    public static void clearPreference(){
        // Both values are read before the clear, because afterwards the getters would only return
        // their defaults, "" and true.
        String phone = getUserPhone();
        boolean isFirstInstall = getUserFirstInstall();
        // commit writes synchronously, so the emptied file is stored before the two restores below
        // open their own editors.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        // Example: if no phone was ever stored, getUserPhone returned "", so after this line the
        // key exists and holds "" instead of being absent.
        saveUserPhone(phone);
        // If the flag was never saved, the getter returned true, so true is now written
        // explicitly.
        saveUserFirstInstall(isFirstInstall);
    }

    /**
     * Drops equipment, setting, health and recharge values but keeps the account and profile. It
     * snapshots each user value, runs clearPreference, then writes every snapshot back.
     */
    public static void clearEquipmentPreference(){
        // Every value is captured before clearPreference runs, because after the clear each getter
        // would return its default and the profile would be lost.
        boolean loginState = getUserLoginStatus();
        String uid = getUserUid();
        String token = getUserAccessToken();
        String nickname = getUserNickname();
        String userAvater = getUserAvatar();
        String phone = getUserPhone();
        // getUserSex falls back to "1", so an unset sex is stored as "1" once this method
        // finishes.
        String sex = getUserSex();
        String birthday = getUserBirthday();
        String provinceCode = getUserProvinceCode();
        String cityCode = getUserCityCode();
        String cityName = getUserCityName();
        String height = getUserHeight();
        String weight = getUserWeight();
        String step = getUserStep();
        boolean redPoint = getUserRedPoint();
        //reset shared preference
        clearPreference();
        // Each restore is its own commit, so the profile is rewritten by fifteen separate writes
        // rather than one. A failure partway leaves only the keys written so far.
        saveUserUid(uid);
        saveUserAccessToken(token);
        saveUserNickname(nickname);
        saveUserAvatar(userAvater);
        saveUserPhone(phone);
        saveUserSex(sex);
        saveUserBirthday(birthday);
        saveUserProvinceCode(provinceCode);
        saveUserCityCode(cityCode);
        saveUserCityName(cityName);
        saveUserHeight(height);
        saveUserWeight(weight);
        saveUserStep(step);
        // Absent booleans were read as false, so after the reset false is stored explicitly for
        // both of them.
        saveUserLoginStatus(loginState);
        saveUserRedPoint(redPoint);
    }

    /**
     * On Android, putting a null String removes the key, so saving null here makes
     * getEquipmentCode return "" again.
     */
    public static void saveEquipmentCode(String equipCode){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_CODE, equipCode).commit();
    }

    public static String getEquipmentCode(){
        // Returns "" both when nothing was saved and when "" was stored.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_CODE, "");
    }

    public static void saveEquipmentMaker(String equipMaker){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_MAKER, equipMaker).commit();
    }

    public static String getEquipmentMaker(){
        // Unlike the code, the maker defaults to null, so callers get null when nothing was saved.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_MAKER, null);
    }

    public static void saveEquipmentModel(String equipModel){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_MODEL, equipModel).commit();
    }

    public static String getEquipmentModel(){
        // Defaults to null, the same as the maker.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_MODEL, null);
    }

    public static void saveUserLoginStatus(boolean status){
        // Stores a plain boolean flag. Only this method and clearEquipmentPreference write it.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(USER_LOGIN_STATUS, status).commit();
    }

    public static boolean getUserLoginStatus(){
        // Absent means false, so the status reads false on a new file and after clearPreference.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(USER_LOGIN_STATUS, false);
    }

    public static void saveEquipmentCardNumber(String cardNumber){
        // Stored as given, with no format check. Both reset methods drop it.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_CARD_NUMBER, cardNumber).commit();
    }

    public static String getEquipmentCardNumber(){
        // Returns "" when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_CARD_NUMBER, "");
    }

    public static void saveEquipmentCardWithinNumber(String cardWithinNumber){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_CARD_WITHIN_NUMBER, cardWithinNumber).commit();
    }

    public static String getEquipmentCardWithinNumber(){
        // Returns "" when unset, like the card number.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_CARD_WITHIN_NUMBER, "");
    }

    public static void saveEquipmentBalance(String balance){
        // Stored verbatim as text, the same as every other string setter here.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_BALANCE, balance).commit();
    }

    public static String getEquipmentBalance(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_BALANCE, "");
    }

    public static void saveEquipmentPower(int power){
        // putInt stores the value as given, with no range check.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(EQUIPMENT_POWER, power).commit();
    }

    public static int getEquipmentPower(){
        // Example: if nothing was saved, this returns 0, the same as a stored reading of 0.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(EQUIPMENT_POWER, 0);
    }

    public static void saveUserUid(String uid){
        // Restored by clearEquipmentPreference but dropped by clearPreference.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_UID, uid).commit();
    }

    public static String getUserUid(){
        // An empty result cannot distinguish "never saved" from a stored empty string.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_UID, "");
    }

    public static void saveUserAccessToken(String accesstoken){
        // The token is kept as a plain string value in the same file as every other key.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_ACCESS_TOKEN, accesstoken).commit();
    }

    public static String getUserAccessToken(){
        // Returns "" when unset. After clearPreference it reads "" again.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_ACCESS_TOKEN, "");
    }

    public static void saveUserNickname(String nickname){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_NICKNAME, nickname).commit();
    }

    public static String getUserNickname(){
        // Returns "" when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_NICKNAME, "");
    }

    public static void saveUserAvatar(String avatar){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_AVATAR, avatar).commit();
    }

    public static String getUserAvatar(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_AVATAR, "");
    }

    public static void saveUserPhone(String phone){
        // Written by clearPreference as well as by callers, so after any reset this key exists,
        // holding at least "".
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_PHONE, phone).commit();
    }

    public static String getUserPhone(){
        // Read by both reset methods before they clear the file.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_PHONE, "");
    }

    public static void saveUserSex(String sex){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_SEX, sex).commit();
    }

    public static String getUserSex(){
        // The only String getter here whose default is not empty or null: it returns "1" when
        // unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_SEX, "1");
    }

    public static void saveUserBirthday(String birthday){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_BIRTHDAY, birthday).commit();
    }

    public static String getUserBirthday(){
        // Returns "" when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_BIRTHDAY, "");
    }

    public static void saveUserProvinceCode(String code){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_PROVINCE_CODE, code).commit();
    }

    public static String getUserProvinceCode(){
        // Returns "" when unset, as do the city code and name below.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_PROVINCE_CODE, "");
    }

    public static void saveUserCityCode(String code){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_CITY_CODE, code).commit();
    }

    public static String getUserCityCode(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_CITY_CODE, "");
    }

    public static void saveUserCityName(String name){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_CITY_NAME, name).commit();
    }

    public static String getUserCityName(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_CITY_NAME, "");
    }

    public static void saveUserHeight(String height){
        // Height is stored as text, not as a number.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_HEIGHT, height).commit();
    }

    public static String getUserHeight(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_HEIGHT, "");
    }

    public static void saveUserWeight(String weight){
        // Weight is stored as text, like the height.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_WEIGHT, weight).commit();
    }

    public static String getUserWeight(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_WEIGHT, "");
    }

    public static void saveUserStep(String step){
        // Steps are stored as text. This is a separate key from HEALTH_CURRENT_STEPS, and only
        // this one survives clearEquipmentPreference.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(USER_STEP, step).commit();
    }

    public static String getUserStep(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(USER_STEP, "");
    }

    public static void saveUserRedPoint(boolean isHide){
        // The parameter is named isHide, and the value is stored exactly as passed.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(USER_RED_POINT, isHide).commit();
    }

    public static boolean getUserRedPoint(){
        // Absent means false.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(USER_RED_POINT, false);
    }

    public static void saveUserFirstInstall(boolean first){
        // Only this setter and clearPreference write the flag. clearEquipmentPreference keeps it
        // through its call to clearPreference.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(USER_FIRST_INSTALL, first).commit();
    }

    public static boolean getUserFirstInstall(){
        // Defaults to true, so the first read on a new file reports a first install.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(USER_FIRST_INSTALL, true);
    }

    public static void saveEquipmentFirmwareVersion(String version){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_FIRMWARE_VERSION, version).commit();
    }

    public static String getEquipmentFirmwareVersion(){
        // Defaults to null when no version was saved.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_FIRMWARE_VERSION, null);
    }

    public static void saveEquipmentNfcParam(String param){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_NFC_PARAM, param).commit();
    }

    public static String getEquipmentNfcParam(){
        // Defaults to null, like the firmware version.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_NFC_PARAM, null);
    }

    public static void saveEquipmentNfcParamName(String paramValue){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_NFC_PARAM_NAME, paramValue).commit();
    }

    public static String getEquipmentNfcParamName(){
        // Defaults to null. The parameter is named paramValue even though it is stored under the
        // NFC_PARAM_NAME key.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_NFC_PARAM_NAME, null);
    }

    public static void saveEquipmentRemindState(int repeatState){
        // An int stored as given. Its getter has its own default of -1.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(EQUIPMENT_REMIND_STATE, repeatState).commit();
    }

    public static int getEquipmentRemindState(){
        // Example: with nothing saved this returns -1 rather than 0, so a stored 0 can be told
        // apart from an unset state.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(EQUIPMENT_REMIND_STATE, -1);
    }

    /**
     * Each switch setter from here to the sedentary switch stores one boolean under its own key,
     * and each getter reads false when the key is absent.
     */
    public static void saveEquipmentCallSwitchState(boolean openState){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(EQUIPMENT_CALL_SWITCH_STATE, openState).commit();
    }

    public static boolean getEquipmentCallSwitchState(){
        // False when unset, and false again after either reset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EQUIPMENT_CALL_SWITCH_STATE, false);
    }

    public static void saveEquipmentSmsSwitchState(boolean openState){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(EQUIPMENT_SMS_SWITCH_STATE, openState).commit();
    }

    public static boolean getEquipmentSmsSwitchState(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EQUIPMENT_SMS_SWITCH_STATE, false);
    }

    public static void saveEquipmentNotifySwitchState(boolean openState){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(EQUIPMENT_NOTIFY_SWITCH_STATE, openState).commit();
    }

    public static boolean getEquipmentNotifySwitchState(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EQUIPMENT_NOTIFY_SWITCH_STATE, false);
    }

    public static void saveEquipmentDisconnectSwitchState(boolean openState){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(EQUIPMENT_DISCONNECT_SWITCH_STATE, openState).commit();
    }

    public static boolean getEquipmentDisconnectSwitchState(){
        // False when unset, like every switch getter here.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EQUIPMENT_DISCONNECT_SWITCH_STATE, false);
    }

    public static void saveEquipmentRaiseSwitchState(boolean openState){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(EQUIPMENT_RAISE_SWITCH_STATE, openState).commit();
    }

    public static boolean getEquipmentRaiseSwitchState(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EQUIPMENT_RAISE_SWITCH_STATE, false);
    }

    public static void saveEquipmentLowMoneySwitchState(boolean openState){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(EQUIPMENT_LOW_MONEY_SWITCH_STATE, openState).commit();
    }

    public static boolean getEquipmentLowMoneySwitchState(){
        // False when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EQUIPMENT_LOW_MONEY_SWITCH_STATE, false);
    }

    public static void saveEquipmentSportSwitchState(boolean openState){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(EQUIPMENT_SPORT_SWITCH_STATE, openState).commit();
    }

    public static boolean getEquipmentSportSwitchState(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EQUIPMENT_SPORT_SWITCH_STATE, false);
    }

    public static void saveEquipmentSedentarySwitchState(boolean openState){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(EQUIPMENT_SEDENTARY_SWITCH_STATE, openState).commit();
    }

    public static boolean getEquipmentSedentarySwitchState(){
        // False when unset. This is the last of the switch settings.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(EQUIPMENT_SEDENTARY_SWITCH_STATE, false);
    }

    public static void saveEquipmentAlarmSize(int alarmSize){
        // A count stored as an int, with no range check.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(EQUIPMENT_ALARM_SIZE, alarmSize).commit();
    }

    public static int getEquipmentAlarmSize(){
        // Returns 0 when absent, the same as a stored count of 0.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(EQUIPMENT_ALARM_SIZE, 0);
    }

    public static void saveEquipmentZone(String zone){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_ZONE, zone).commit();
    }

    public static String getEquipmentZone(){
        // Returns "" when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_ZONE, "");
    }

    public static void saveEquipmentBindId(String bindId){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(EQUIPMENT_BIND_ID, bindId).commit();
    }

    public static String getEquipmentBindId(){
        // Returns "" when unset. Both reset methods drop the stored id.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(EQUIPMENT_BIND_ID, "");
    }

    public static void saveHealthCurrentSteps(String currentSteps){
        // Kept as text. Both reset methods drop it, unlike USER_STEP.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(HEALTH_CURRENT_STEPS, currentSteps).commit();
    }

    public static String getHealthCurrentSteps(){
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(HEALTH_CURRENT_STEPS, "");
    }

    public static void saveHealthCurrentSleep(String currentSleep){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(HEALTH_CURRENT_SLEEP, currentSleep).commit();
    }

    public static String getHealthCurrentSleep(){
        // Returns "" when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(HEALTH_CURRENT_SLEEP, "");
    }

    public static void saveHealthCurrentHeartRate(String currentHeartRate){
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(HEALTH_CURRENT_HEART_RATE, currentHeartRate).commit();
    }

    public static String getHealthCurrentHeartRate(){
        // Returns "" when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(HEALTH_CURRENT_HEART_RATE, "");
    }

    public static void saveHealthShareUrl(String shareUrl){
        // Stored as given, with no format check on the string.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(HEALTH_SHARE_URL, shareUrl).commit();
    }

    public static String getHealthShareUrl(){
        // Returns "" when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(HEALTH_SHARE_URL, "");
    }

    public static void saveRechargeZhiHuiAccountNumber(String accountNumber){
        // Both reset methods drop this value.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(RECHARGE_ZHIHUI_ACCOUNT_NUMBER, accountNumber).commit();
    }

    public static String getRechargeZhiHuiAccountNumber(){
        // Returns "" when unset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(RECHARGE_ZHIHUI_ACCOUNT_NUMBER, "");
    }

    public static void saveRechargeCurrentOrderNo(String orderNo){
        // Each save overwrites the single stored order number, so only the latest one is kept.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(RECHARGE_CURRENT_ORDER_NO,  orderNo).commit();
    }

    public static String getRechargeCurrentOrderNo(){
        // Returns "" when no order number is stored, including after either reset.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(RECHARGE_CURRENT_ORDER_NO, "");
    }
}
