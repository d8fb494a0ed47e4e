/*
 * Drives the city picker on the registration screen. Setting the activity starts a location lookup
 * through the model. Its setLocation callback turns the located name, via CityUtil, into a map of
 * three-level option lists with default indexes, fills the province, city and county codes, and
 * shows the name. requestCity builds a three-level picker from the cached map, and picking an
 * entry replaces the codes. uploadCity sends those codes, and setUpdateSuccess saves the login
 * status and city once the server accepts them.
 */
package com.norrerix.travel.ui.register;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.util.CityUtil;
import com.norrerix.business.http.response.CityListBean;
import com.norrerix.business.model.SelectCityModel;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.garroto.customview.pickerview.OptionsPickerView;

import java.util.List;
import java.util.Map;

public class SelectCityPresenter extends BasePresenter implements SelectCityModel.ISelectCity {

    /**
     * Created in the constructor with this presenter registered as its listener, so the
     * ISelectCity callbacks land here.
     */
    public SelectCityModel selectCityModel;
    private Context context;
    /**
     * Map built by CityUtil, holding the option lists under "firstCity", "secondCity" and
     * "thirdCity", the default indexes under "firstOption", "secondOption" and "thirdOption", and
     * "cityCode"; it stays null until the first lookup fills it and is reused after that.
     */
    private Map<String, Object> selectCityMap;
    private String cityCode;
    /**
     * These three codes are what uploadCity sends; they come either from the default indexes after
     * locating or from the picker selection.
     */
    private String provinceId;
    private String cityId;
    private String countyId;

    private RegisterInterface.ISelectCityActivity iSelectCityActivity;

    private String cityName = "";

    public SelectCityPresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
        cityCode = "";
        selectCityModel = new SelectCityModel();
        selectCityModel.setiSelectCity(this);
    }

    /**
     * The activity must be set here before any location result arrives, because setLocation and
     * showCity call it; the loading message shown here is dismissed in setLocation.
     */
    public void setiSelectCityActivity(RegisterInterface.ISelectCityActivity iSelectCityActivity) {
        this.iSelectCityActivity = iSelectCityActivity;
        showPresenterLoading("正在定位位置，请稍后");
        selectCityModel.getLocation(context);
    }

    /**
     * On the first call with no cached map this looks up the current cityName, caches the result,
     * saves its city code and then opens the picker; later calls open the picker straight from the
     * cache without another lookup.
     */
    public void requestCity() {
        if (selectCityMap == null) {
            CityUtil.getCityDataByName(cityName, new CityUtil.ICityCode() {
                @Override
                public void setCityMap(Map<String, Object> cityList) {
                    selectCityMap = cityList;
                    cityCode = (String) selectCityMap.get("cityCode");
                    SharedPreferencesUtil.saveUserCityCode(cityCode);
                    selectCity();
                }
            });
        } else {
            selectCity();
        }
    }

    private void selectCity() {

        // The three lists run in parallel: options2Items.get(i) holds the second level under
        // first-level entry i, and options3Items.get(i).get(j) holds the third level under that.
        // The unchecked casts depend on CityUtil using these keys and shapes.
        List<CityListBean.FirstCity> options1Items = (List<CityListBean.FirstCity>) selectCityMap.get("firstCity");
        List<List<CityListBean.FirstCity.SecondCity>> options2Items = (List<List<CityListBean.FirstCity.SecondCity>>) selectCityMap.get("secondCity");
        List<List<List<CityListBean.FirstCity.SecondCity.ThirdCity>>> options3Items = (List<List<List<CityListBean.FirstCity.SecondCity.ThirdCity>>>) selectCityMap.get("thirdCity");
        // Unboxing a missing index key here would throw a NullPointerException.
        int firstOption = (int) selectCityMap.get("firstOption");
        int secondOption = (int) selectCityMap.get("secondOption");
        int thirdOption = (int) selectCityMap.get("thirdOption");
        //条件选择器
        OptionsPickerView pvOptions;
        //条件选择器初始化
        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // For a pick of (2, 0, 1), the province code comes from options1Items[2], the city
                // from options2Items[2][0] and the county from options3Items[2][0][1]. cityCode
                // and cityName both follow the second level, so the county choice does not change
                // the name shown.
                provinceId = options1Items.get(options1).getCode();
                cityId = options2Items.get(options1).get(options2).getCode();
                countyId = options3Items.get(options1).get(options2).get(options3).getCode();
                cityCode = options2Items.get(options1).get(options2).getCode();
                cityName = options2Items.get(options1).get(options2).getName();
                showCity();
            }
        })

                .setTitleText("")
                .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))
                .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green)) //设置选中项文字颜色
                .setContentTextSize(16)
                .setCancelColor(ContextCompat.getColor(context, R.color.white))
                .setSubmitColor(ContextCompat.getColor(context, R.color.white))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.main_green))
                .setSelectOptions(firstOption, secondOption, thirdOption)
                .build();
        //三级选择器
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    @Override
    public void setUpdateSuccess(boolean success, String msg) {
        dismissPresenterLoading();
        if (success) {
            iSelectCityActivity.onUpload();
            SharedPreferencesUtil.saveUserLoginStatus(true);
            SharedPreferencesUtil.saveUserCityCode(cityCode);
            SharedPreferencesUtil.saveUserCityName(cityName);
        } else {
            ToastUtil.showShortToast(msg);
        }
    }

    /**
     * Sends whichever codes were last set, from location or from the picker; the loading message
     * stays until setUpdateSuccess dismisses it.
     */
    public void uploadCity() {
        showPresenterLoading("正在上传城市信息，请稍后");
        selectCityModel.updateCitys(provinceId, cityId, countyId);
    }

    @Override
    public void setLocation(boolean success, String msg, String cityName) {
        dismissPresenterLoading();
        ToastUtil.showShortToast(msg);
        this.cityName = cityName;
        if (success) {
            CityUtil.getCityDataByName(this.cityName, new CityUtil.ICityCode() {
                @Override
                public void setCityMap(Map<String, Object> cityList) {
                    selectCityMap = cityList;
                    cityCode = (String) selectCityMap.get("cityCode");
                    List<CityListBean.FirstCity> options1Items = (List<CityListBean.FirstCity>) selectCityMap.get("firstCity");
                    List<List<CityListBean.FirstCity.SecondCity>> options2Items = (List<List<CityListBean.FirstCity.SecondCity>>) selectCityMap.get("secondCity");
                    List<List<List<CityListBean.FirstCity.SecondCity.ThirdCity>>> options3Items = (List<List<List<CityListBean.FirstCity.SecondCity.ThirdCity>>>) selectCityMap.get("thirdCity");
                    int firstOption = (int) selectCityMap.get("firstOption");
                    int secondOption = (int) selectCityMap.get("secondOption");
                    int thirdOption = (int) selectCityMap.get("thirdOption");
                    provinceId = options1Items.get(firstOption).getCode();
                    cityId = options2Items.get(firstOption).get(secondOption).getCode();
                    countyId = options3Items.get(firstOption).get(secondOption).get(thirdOption).getCode();
                    showCity();
                }
            });
        }
    }

    /**
     * Both the location path and the picker path end here, so the activity always shows the
     * current cityName.
     */
    private void showCity() {
        iSelectCityActivity.showCity(cityName);
    }
}
