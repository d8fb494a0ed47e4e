/*
 * Finds the user's current city from a cached device location and reverse geocoding, and uploads a
 * chosen province, city and district to the user profile. Both outcomes go to one ISelectCity
 * listener set through setiSelectCity. getLocation runs entirely on the caller's thread and only
 * reads last-known locations, so it fails when no provider has a cached fix.
 */
package com.norrerix.business.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.NoReturnBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SelectCityModel {

    /**
     * Fallback text used when the profile update fails and the server sends no message.
     */
    private String updateError = "更新失败";

    private ISelectCity iSelectCity;

    /**
     * Reports success with a city name, or failure with null, through setLocation.
     */
    public void getLocation(Context context) {
        Criteria criteria = new Criteria();
        //设置定位精准度，Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        //设置是否需要方位信息
        criteria.setBearingRequired(false);
        //设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // The criteria are used only to pick a provider name; no location updates are requested
        // with them.
        criteria.setBearingAccuracy(Criteria.ACCURACY_MEDIUM);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Passing true limits the choice to enabled providers; the result can be empty, which the
        // code below checks.
        String result = locationManager.getBestProvider(criteria, true);
        // Fails unless at least one of the fine or coarse location permissions has been granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            iSelectCity.setLocation(false, "定位失败", null);
            return;
        }
        Location location = !TextUtils.isEmpty(result) ? locationManager.getLastKnownLocation(result) : null;
        if (location == null) {
            // Falls back in the order GPS, network, passive, and tries only the first enabled one.
            // For example, if GPS is enabled but has no cached fix, the network provider is not
            // consulted.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } else if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }
        if (location == null) {
            iSelectCity.setLocation(false, "定位失败", null);
            return;
        }
        // A Chinese locale is requested for the address, which affects the language of the
        // returned locality.
        Geocoder geocoder = new Geocoder(context, Locale.CHINESE);
        List<Address> addressList;
        try {
            // Asks for at most one address for the coordinates.
            addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException is treated like an empty result, so both cases report the same
            // address failure.
            addressList = null;
        }

        if (addressList == null || addressList.size() == 0) {
            iSelectCity.setLocation(false, "获取地址失败!", null);
            return;
        }
        // Only the first address's locality is used; it is passed on as the city with a success
        // flag.
        String city = addressList.get(0).getLocality();
        iSelectCity.setLocation(true, "定位成功", city);
    }

    /**
     * 更新所选城市
     * @param province 省
     * @param city 市
     * @param district 区
     */
    public void updateCitys(String province, String city, String district) {
        OkGo.<BaseResp<NoReturnBean>>post("https://203.0.113.10:22100/user/updateUserInfo")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid())
                .params("provinceId", province)
                .params("cityId", city)
                .params("countyId", district)
                .execute(new JsonCallback<BaseResp<NoReturnBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<NoReturnBean>> response) {
                        BaseResp<NoReturnBean> baseResp = response.body();
                        if (baseResp == null) {
                            iSelectCity.setUpdateSuccess(false, updateError);
                            return;
                        }
                        if (!"0".equals(baseResp.returnCode)) {
                            // Prefers the server's message, falling back to the fixed update
                            // failure text.
                            iSelectCity.setUpdateSuccess(false, TextUtils.isEmpty(baseResp.msg) ? updateError : baseResp.msg);
                            return;
                        }
                        iSelectCity.setUpdateSuccess(true, "选择的城市上传成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<NoReturnBean>> response) {
                        super.onError(response);
                        iSelectCity.setUpdateSuccess(false, updateError);
                    }
                });
    }

    public void setiSelectCity(ISelectCity iSelectCity) {
        this.iSelectCity = iSelectCity;
    }

    public interface ISelectCity {
        void setLocation(boolean result, String error, String city);

        void setUpdateSuccess(boolean result, String error);
    }
}
