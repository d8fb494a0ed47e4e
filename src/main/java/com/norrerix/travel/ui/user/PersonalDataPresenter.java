/*
 * Lets the user view and edit their profile by loading it through PersonalDataModel and sending
 * back one changed field at a time. The avatar and nickname are sent directly. Gender, birthday,
 * weight, height and city each open a wheel picker whose lists and preselected indices come from a
 * util seeded with the value now stored in SharedPreferencesUtil. Each update shows a loading
 * indicator and calls updatePersonalInfo with the stored uid plus the changed field. The answer
 * arrives in setUpdateSuccess, which on success copies the pending values into
 * SharedPreferencesUtil before asking the activity to refresh.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.util.BirthdayUtil;
import com.norrerix.business.data.util.CityUtil;
import com.norrerix.business.data.util.GenderUtil;
import com.norrerix.business.data.util.HeightUtil;
import com.norrerix.business.data.util.WeightUtil;
import com.norrerix.business.http.response.CityListBean;
import com.norrerix.business.http.response.GenderListBean;
import com.norrerix.business.model.PersonalDataModel;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.util.ImageUtil;
import com.garroto.customview.pickerview.OptionsPickerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalDataPresenter extends BasePresenter implements PersonalDataModel.IPersonalData {
    /**
     * View callback, null until setiPersonalDataActivity is called; both result callbacks
     * dereference it without a check, so it must be set before any model result arrives.
     */
    private UserInterface.IPersonalDataActivity iPersonalDataActivity;
    private PersonalDataModel personalDataModel;
    /**
     * Used to build every picker and to resolve its colors.
     */
    private Context context;

    /**
     * Pending values for SharedPreferences. They are reset only when an update fails, so each successful update saves
     * again every one of them that is non-empty, not only the field just sent.
     */
    private String nickName;
    private String userSex;
    private String birthday;
    private String weight;
    private String height;
    private String provinceCode;
    private String cityCode;
    private String cityName;

    public PersonalDataPresenter(Context context, BaseInterface.IBaseView baseView) {
        super(context, baseView);
        this.context = context;
        personalDataModel = new PersonalDataModel();
        // Registers this presenter as the model's IPersonalData listener, the interface whose two
        // methods are overridden at the end of this class.
        personalDataModel.setiPersonalData(this);
    }

    public void setiPersonalDataActivity(UserInterface.IPersonalDataActivity iPersonalDataActivity) {
        this.iPersonalDataActivity = iPersonalDataActivity;
    }

    /**
     * 请求个人信息
     */
    public void requestPersonalData() {
        // The result comes back through setPersonalDataSuccess; unlike updates, no loading
        // indicator is shown for this request.
        personalDataModel.getUserInfo();
    }

    /**
     * 设置头像
     *
     * @param bitmap
     */
    public void setAvater(Bitmap bitmap) {
        Map<String, String> params = new HashMap<>();
        // The uid is read from SharedPreferencesUtil on every request, so each update targets the
        // uid stored at that moment.
        params.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
        params.put("avater", ImageUtil.bitmapByBase64(bitmap));
        showPresenterLoading("正在上传，请稍后");
        // No pending field is set for the avatar, so a successful upload here re-saves only values
        // left pending by earlier updates.
        personalDataModel.updatePersonalInfo(params);
    }

    /**
     * 设置昵称
     *
     * @param nickname
     */
    public void setNickName(String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
        params.put("nickname", nickname);
        // Kept so setUpdateSuccess can write it to preferences once the update succeeds.
        this.nickName = nickname;
        showPresenterLoading("正在上传，请稍后");
        personalDataModel.updatePersonalInfo(params);
    }

    /**
     * 设置性别
     */
    public void requestGender() {
        // The stored sex is passed in so the util can work out genderOption, the index the picker
        // opens on.
        GenderUtil.getGenderData(SharedPreferencesUtil.getUserSex(), new GenderUtil.IGenderData() {
            @Override
            public void setGenderList(final List<GenderListBean.GenderBean> genderBeanList, int genderOption) {
                OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
                        // options1 indexes genderBeanList; the bean's code is both sent and kept
                        // for preferences.
                        params.put("sex", genderBeanList.get(options1).getCode());
                        userSex = genderBeanList.get(options1).getCode();
                        showPresenterLoading("正在上传，请稍后");
                        personalDataModel.updatePersonalInfo(params);
                        Log.d("requestGender", "gender=" + genderBeanList.get(options1).getCode());
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green))
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setSelectOptions(genderOption)
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .build();
                optionsPickerView.setPicker(genderBeanList);
                optionsPickerView.show();
            }
        });
    }

    /**
     * 生日
     */
    public void requestBirthday() {
        BirthdayUtil.getBirthdayData(SharedPreferencesUtil.getUserBirthday(), new BirthdayUtil.IBirthdayData() {
            @Override
            public void setBirthdayList(final List<String> yearList, final List<List<String>> monthList
                    , final List<List<List<String>>> dayList, Map<String, Integer> map) {
                // These map values are Integer and are unboxed here, so a missing key would throw
                // NullPointerException; the util must supply all three.
                int yearOption = map.get("yearOption");
                int monthOption = map.get("monthOption");
                int dayOption = map.get("dayOption");
                OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int year, int month, int day, View v) {
                        StringBuilder tx = new StringBuilder();
                        // Joins the three wheels with "-", e.g. year "1990", month "05", day "12"
                        // give "1990-05-12"; the 年/月/日 labels are display only and not part of the
                        // value.
                        tx.append(yearList.get(year))
                                .append("-")
                                .append(monthList.get(year).get(month))
                                .append("-")
                                .append(dayList.get(year).get(month).get(day));
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
                        params.put("birthday", tx.toString());
                        birthday = tx.toString();
                        showPresenterLoading("正在上传，请稍后");
                        personalDataModel.updatePersonalInfo(params);
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green))
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .setSelectOptions(yearOption, monthOption, dayOption)
                        .setLabels("年", "月", "日")
                        .build();
                // Linked lists: monthList is indexed by year and dayList by year then month,
                // matching the lookups in onOptionsSelect.
                optionsPickerView.setPicker(yearList, monthList, dayList);
                optionsPickerView.show();
            }
        });
    }

    /**
     * 体重
     */
    public void requestWeight() {
        WeightUtil.getWeight(SharedPreferencesUtil.getUserWeight(), new WeightUtil.IWeightData() {
            @Override
            public void setWeightList(final List<String> weightList, final List<List<String>> weightDecimalList, Map<String, Integer> map) {
                // Both indices are unboxed from the map, so both keys must be present.
                int integerOption = map.get("integerOption");
                int decimalOption = map.get("decimalOption");
                OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        StringBuilder tx = new StringBuilder();
                        // Integer and decimal entries are appended as they are with no separator
                        // added, e.g. "65" and ".5" give "65.5"; the "kg" label is not sent.
                        tx.append(weightList.get(option1))
                                .append(weightDecimalList.get(option1).get(option2));
                        Map<String, String> params = new HashMap<>();
                        params.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
                        params.put("weight", tx.toString());
                        weight = tx.toString();
                        showPresenterLoading("正在上传，请稍后");
                        personalDataModel.updatePersonalInfo(params);
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green))
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .setSelectOptions(integerOption, decimalOption)
                        .setLabels(null, "kg", null)
                        .build();
                // Two-level picker: the decimal options shown depend on the chosen integer row,
                // hence weightDecimalList.get(option1).
                optionsPickerView.setPicker(weightList, weightDecimalList);
                optionsPickerView.show();
            }
        });
    }

    /**
     * 身高
     */
    public void requestHeight() {
        HeightUtil.getHeight(SharedPreferencesUtil.getUserHeight(), new HeightUtil.IHeightData() {
            @Override
            public void setHeightList(final List<String> heightList, Map<String, Integer> map) {
                // Unboxed like the other option indices; the key must exist.
                int heightOption = map.get("heightOption");
                // 条件选择器初始化
                OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
                        // The list entry is sent and stored as is; the "cm" label only decorates
                        // the wheel.
                        params.put("height", heightList.get(option1));
                        height = heightList.get(option1);
                        showPresenterLoading("正在上传，请稍后");
                        personalDataModel.updatePersonalInfo(params);
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green))
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .setSelectOptions(heightOption)
                        .setLabels("cm", null, null)
                        .build();
                optionsPickerView.setPicker(heightList);
                optionsPickerView.show();
            }
        });
    }

    /**
     * 城市
     */
    public void requestCity() {
        CityUtil.getCityData(SharedPreferencesUtil.getUserCityCode(), new CityUtil.ICityCode() {
            @Override
            public void setCityMap(Map<String, Object> cityMap) {
                // Unchecked casts: the util's map must hold these lists under "firstCity",
                // "secondCity" and "thirdCity", or a ClassCastException follows.
                final List<CityListBean.FirstCity> options1Items = (List<CityListBean.FirstCity>) cityMap.get("firstCity");
                final List<List<CityListBean.FirstCity.SecondCity>> options2Items = (List<List<CityListBean.FirstCity.SecondCity>>) cityMap.get("secondCity");
                final List<List<List<CityListBean.FirstCity.SecondCity.ThirdCity>>> options3Items = (List<List<List<CityListBean.FirstCity.SecondCity.ThirdCity>>>) cityMap.get("thirdCity");

                // Casting Object to int unboxes an Integer, so these three entries must be Integer
                // values.
                int firstOption = (int) cityMap.get("firstOption");
                int secondOption = (int) cityMap.get("secondOption");
                int thirdOption = (int) cityMap.get("thirdOption");
                OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
                        // Province, city and county codes are all sent, but only the province
                        // code, city code and city name are kept for preferences.
                        params.put("provinceId", options1Items.get(options1).getCode());
                        params.put("cityId", options2Items.get(options1).get(options2).getCode());
                        params.put("countyId", options3Items.get(options1).get(options2).get(options3).getCode());
                        provinceCode = String.valueOf(options1Items.get(options1).getCode());
                        cityCode = String.valueOf(options2Items.get(options1).get(options2).getCode());
                        cityName = String.valueOf(options2Items.get(options1).get(options2).getName());
                        showPresenterLoading("正在上传，请稍后");
                        personalDataModel.updatePersonalInfo(params);
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green))
                        .setContentTextSize(16)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setSelectOptions(firstOption, secondOption, thirdOption)
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .build();
                optionsPickerView.setPicker(options1Items, options2Items, options3Items);
                optionsPickerView.show();
            }
        });
    }

    @Override
    public void setPersonalDataSuccess(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            // A load result does not touch the pending fields or the loading indicator; it only
            // refreshes the view or toasts errorMsg.
            iPersonalDataActivity.showPersonalData();
        } else {
            ToastUtil.showShortToast(errorMsg);
        }
    }

    @Override
    public void setUpdateSuccess(boolean isSuccess, String errorMsg) {
        // Dismissed before branching so the indicator closes on both success and failure.
        dismissPresenterLoading();
        if (isSuccess) {
            // Each pending value is written only when non-empty, so fields never set, or cleared
            // by a failed update, leave their stored value unchanged.
            if (!TextUtils.isEmpty(nickName)) {
                SharedPreferencesUtil.saveUserNickname(nickName);
            }
            if (!TextUtils.isEmpty(userSex)) {
                SharedPreferencesUtil.saveUserSex(userSex);
            }
            if (!TextUtils.isEmpty(birthday)) {
                SharedPreferencesUtil.saveUserBirthday(birthday);
            }
            if (!TextUtils.isEmpty(weight)) {
                SharedPreferencesUtil.saveUserWeight(weight);
            }
            if (!TextUtils.isEmpty(height)) {
                SharedPreferencesUtil.saveUserHeight(height);
            }
            if (!TextUtils.isEmpty(provinceCode)) {
                SharedPreferencesUtil.saveUserProvinceCode(provinceCode);
            }
            if (!TextUtils.isEmpty(cityCode)) {
                SharedPreferencesUtil.saveUserCityCode(cityCode);
            }
            if (!TextUtils.isEmpty(cityName)) {
                SharedPreferencesUtil.saveUserCityName(cityName);
            }
            // Called after all preferences are written, so the refresh follows the saves.
            iPersonalDataActivity.showPersonalData();
        } else {
            // On failure nothing is saved, and the pending fields are cleared.
            nickName = userSex = birthday = weight = height = provinceCode = cityCode = cityName = null;
            // errorMsg is shown as given, with no fallback text if it is empty.
            ToastUtil.showShortToast(errorMsg);
        }
    }
}
