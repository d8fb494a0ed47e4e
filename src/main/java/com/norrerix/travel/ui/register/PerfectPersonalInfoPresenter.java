/*
 * Holds the profile choices a user makes while completing personal info and sends them to the
 * model in one update. Each request method builds a picker from data that a util class supplies,
 * preselected from the stored preference value. On confirm, the picker writes the choice into a
 * field and echoes it to the screen. updatePersonalInfo sends only the fields that are non-empty,
 * and setUpdateSuccess copies those same fields into shared preferences once the server confirms.
 * The screen interface must be set before any picker is confirmed or any model callback arrives,
 * since all of them call it.
 */
package com.norrerix.travel.ui.register;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.util.BirthdayUtil;
import com.norrerix.business.data.util.GenderUtil;
import com.norrerix.business.data.util.HeightUtil;
import com.norrerix.business.data.util.WeightUtil;
import com.norrerix.business.http.response.AvaterReturnBean;
import com.norrerix.business.http.response.GenderListBean;
import com.norrerix.business.model.PerfectPersonalInfoModel;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.util.ImageUtil;
import com.garroto.customview.pickerview.OptionsPickerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerfectPersonalInfoPresenter extends BasePresenter implements PerfectPersonalInfoModel.IPerfectPersonalInfo {

    private RegisterInterface.IPerfectPersonalInfoActivity iPerfectPersonalInfoActivity;
    private PerfectPersonalInfoModel perfectPersonalInfoModel;
    private Context context;

    /**
     * Sex code of the chosen gender entry, sent as "sex"; it stays null until the gender picker is
     * confirmed.
     */
    private String genderCode;

    /**
     * Base64 text of the picked avatar, set by setAvater; while it is null or empty no avatar is
     * sent.
     */
    private String avater;
    /**
     * The nickname comes from the argument of updatePersonalInfo; the fields below hold picker
     * results, and all of them are sent and later saved only when non-empty.
     */
    private String nickname;
    private String birthday;
    private String height;
    private String weight;


    /**
     * Creates its own model and registers itself as the model's callback, so update and fetch
     * results come back to setUpdateSuccess and setPersonalSuccess.
     */
    public PerfectPersonalInfoPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        perfectPersonalInfoModel = new PerfectPersonalInfoModel();
        perfectPersonalInfoModel.setiPerfectPersonalInfo(this);
    }

    //接口设置
    public void setiPerfectPersonalInfoActivity(RegisterInterface.IPerfectPersonalInfoActivity iPerfectPersonalInfoActivity) {
        // The view is stored first because the fetch started below answers through
        // setPersonalSuccess, which calls this view.
        this.iPerfectPersonalInfoActivity = iPerfectPersonalInfoActivity;

        // Loading is shown and the profile fetch starts as soon as the screen attaches;
        // setPersonalSuccess dismisses it.
        showPresenterLoading("正在获取用户信息，请稍后");
        perfectPersonalInfoModel.getPersonalInfo();//获取用户个人信息
    }

    //请求性别
    public void requestGender(){
        // The stored sex is passed so the util can find the default entry; the picker is built and
        // shown inside the callback, once the list is ready.
        GenderUtil.getGenderData(SharedPreferencesUtil.getUserSex(), new GenderUtil.IGenderData() {
            @Override
            public void setGenderList(final List<GenderListBean.GenderBean> genderBeanList, int defaultSelect) {
                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        genderCode = genderBeanList.get(options1).getCode();
                        iPerfectPersonalInfoActivity.showGender(genderBeanList.get(options1).getName());

                        Log.d("Magic", "gender=" + genderCode);
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green)) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .build();

                //一级选择器
                pvOptions.setPicker(genderBeanList);
                pvOptions.show();
            }
        });
    }

    //请求生日
    public void requestBirthday(){
        BirthdayUtil.getBirthdayData(SharedPreferencesUtil.getUserBirthday(), new BirthdayUtil.IBirthdayData() {
            @Override
            public void setBirthdayList(final List<String> yearBirthdayList, final List<List<String>> monthBirthdayList, final List<List<List<String>>> dayBirthdayList, final Map<String, Integer> defaultSelected) {
                //条件选择器
                int yearOption = defaultSelected.get("yearOption");
                int monthOption = defaultSelected.get("monthOption");
                int dayOption = defaultSelected.get("dayOption");
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String year = yearBirthdayList.get(options1);
                        // The month list is chosen by the year index and the day list by both
                        // indices, so the days shown belong to the selected year and month.
                        String month =monthBirthdayList.get(options1).get(option2);
                        String day = dayBirthdayList.get(options1).get(option2).get(options3);

                        // Joined with dashes and no padding added here, so picked entries "1990",
                        // "05" and "12" give "1990-05-12".
                        birthday = year + "-" + month + "-" + day;
                        iPerfectPersonalInfoActivity.showBirthday(birthday);

                        Log.d("Magic","birthday=" + birthday);
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green)) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setSelectOptions(yearOption, monthOption, dayOption)
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .setLabels("年","月","日")
                        .build();

                //三级选择器
                pvOptions.setPicker(yearBirthdayList, monthBirthdayList, dayBirthdayList);
                pvOptions.show();
            }
        });
    }

    //请求体重
    public void requestWeight(){
        // Two-level picker: the first column lists integer parts, and the second shows the list
        // that belongs to the chosen integer.
        WeightUtil.getWeight(SharedPreferencesUtil.getUserWeight(), new WeightUtil.IWeightData() {
            @Override
            public void setWeightList(final List<String> weightList, final List<List<String>> weightValueList, final Map<String, Integer> defaultSelectMap) {
                //条件选择器
                int integerOption = defaultSelectMap.get("integerOption");
                int decimalOption = defaultSelectMap.get("decimalOption");
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String weightInteger = weightList.get(options1);
                        String weightDecimal = weightValueList.get(options1).get(option2);

                        // The two parts are concatenated with no separator, so any decimal point
                        // must already be in one of the entries; entries "60" and ".5" would give
                        // "60.5".
                        weight = weightInteger + weightDecimal ;
                        iPerfectPersonalInfoActivity.showWeight(weight);

                        Log.d("Magic","weight=" + weight);
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green)) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .setSelectOptions(integerOption, decimalOption)
                        .setLabels(null, "kg", null)
                        .build();

                //二级选择器
                pvOptions.setPicker(weightList, weightValueList);
                pvOptions.show();
            }
        });
    }

    //请求身高
    public void requestHeight(){
        HeightUtil.getHeight(SharedPreferencesUtil.getUserHeight(), new HeightUtil.IHeightData() {
            @Override
            public void setHeightList(final List<String> heightList, final Map<String, Integer> defaultSelectMap) {
                //条件选择器
                int selectOption = defaultSelectMap.get("heightOption");
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        height = heightList.get(options1);
                        iPerfectPersonalInfoActivity.showHeight(height);

                        Log.d("Magic","weight=" + height);
                    }
                }).setTitleText("")
                        .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                        .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green)) //设置选中项文字颜色
                        .setContentTextSize(20)
                        .setCancelColor(ContextCompat.getColor(context, R.color.white))
                        .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                        .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                        .setSelectOptions(selectOption)
                        .setLabels("cm", null, null)
                        .build();

                //一级选择器
                pvOptions.setPicker(heightList);
                pvOptions.show();
            }
        });
    }

    //存储头像
    public void setAvater(Bitmap avatarBitmap) {
        // The bitmap is turned into Base64 text at once, and only that string is kept and later
        // sent as "avater".
        this.avater = ImageUtil.bitmapByBase64(avatarBitmap);
    }

    //更新用户个人信息
    public void updatePersonalInfo(String nickName) {
        // The nickname is kept in a field so setUpdateSuccess can save it after the server
        // confirms.
        this.nickname = nickName;

        Map<String, String> params = new HashMap<>();
        // uid is always sent; every other key is added only when its value is non-empty, so a
        // value the user never picked is left out of the request.
        params.put("uid", String.valueOf(SharedPreferencesUtil.getUserUid()));
        if (!TextUtils.isEmpty(this.nickname)){
            params.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(this.avater)){
            params.put("avater", avater);
        }
        if (!TextUtils.isEmpty(this.genderCode)){
            params.put("sex", genderCode);
        }
        if (!TextUtils.isEmpty(this.weight)){
            params.put("weight", weight);
        }
        if (!TextUtils.isEmpty(this.height)){
            params.put("height", height);
        }
        if (!TextUtils.isEmpty(this.birthday)){
            params.put("birthday", birthday);
        }

        // Loading stays visible until setUpdateSuccess dismisses it.
        showPresenterLoading("正在上传用户信息，请稍后");
        perfectPersonalInfoModel.updatePersonalInfo(params);
    }

    /**
     * 更新用户信息回调
     *
     * @param isSuccess true：更新成功 false：更新失败
     * @param bean      更新成功回调
     * @param msg       更新失败信息
     */
    @Override
    public void setUpdateSuccess(boolean isSuccess, AvaterReturnBean bean, String msg) {
        dismissPresenterLoading();
        // Preferences are written only on success, from the same fields that were sent, so a
        // failed update leaves the stored values unchanged.
        if (isSuccess) {

            if (!TextUtils.isEmpty(this.nickname)){
                SharedPreferencesUtil.saveUserNickname(nickname);
            }
            // The avatar saved is the value returned in the response bean, not the Base64 text
            // that was uploaded; bean is only read in this success branch.
            if (!TextUtils.isEmpty(bean.getAvater())) {
                SharedPreferencesUtil.saveUserAvatar(bean.getAvater());
            }
            if (!TextUtils.isEmpty(this.genderCode)){
                SharedPreferencesUtil.saveUserSex(genderCode);
            }
            if (!TextUtils.isEmpty(this.birthday)){
                SharedPreferencesUtil.saveUserBirthday(birthday);
            }
            if (!TextUtils.isEmpty(this.height)){
                SharedPreferencesUtil.saveUserHeight(height);
            }
            if (!TextUtils.isEmpty(this.weight)){
                SharedPreferencesUtil.saveUserWeight(weight);
            }

            // The screen is told only after every non-empty value has been saved.
            iPerfectPersonalInfoActivity.updatePersonalSuccess();
        }
        // The message is toasted for both outcomes.
        ToastUtil.showShortToast(msg);
    }

    //获取信息
    @Override
    public void setPersonalSuccess(boolean isSuccess, String msg) {
        // Dismisses the loading shown by setiPerfectPersonalInfoActivity and asks the screen to
        // show its data whatever isSuccess holds; the message is toasted either way.
        dismissPresenterLoading();
        iPerfectPersonalInfoActivity.showPerfectPersonalData();

        ToastUtil.showShortToast(msg);
    }
}
