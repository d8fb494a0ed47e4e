/*
 * Fetches the signed-in user's profile and submits profile edits over HTTP POST, and reports each
 * outcome to a single IPersonalData listener. Both requests send the stored access token as the
 * Authorization header. getUserInfo copies the returned profile into SharedPreferencesUtil and
 * looks up the city name from CityUtil data before it signals success. updatePersonalInfo only
 * refreshes the stored avatar. The listener must be set with setiPersonalData before either call,
 * because every callback dereferences it.
 */
package com.norrerix.business.model;

import android.text.TextUtils;
import android.util.Log;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.util.CityUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.AvaterReturnBean;
import com.norrerix.business.http.response.CityListBean;
import com.norrerix.business.http.response.UserInfoBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;
import java.util.Map;

public class PersonalDataModel {
    /**
     * Receives every result from both requests; success and failure both arrive here, never as
     * return values or exceptions.
     */
    private IPersonalData iPersonalData;

    public void setiPersonalData(IPersonalData iPersonalData) {
        this.iPersonalData = iPersonalData;
    }

    /**
     * Fallback texts used when the body or result is missing, the transport fails, or the server
     * sends an empty msg; a non-empty server msg replaces them.
     */
    private String personalDataError = "获取用户信息失败";
    private String updateError = "上传失败";

    /**
     * Requests the profile for the stored uid and, on success, overwrites the locally stored
     * profile fields. Four cases report success false: no body, a returnCode other than "0", a
     * null result, or onError.
     */
    public void getUserInfo() {
        PostRequest<BaseResp<UserInfoBean>> request = (PostRequest<BaseResp<UserInfoBean>>) OkGo.<BaseResp<UserInfoBean>>post("https://203.0.113.10:22100/user/getUserInfo")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params("uid", SharedPreferencesUtil.getUserUid());
        request.execute(new JsonCallback<BaseResp<UserInfoBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<UserInfoBean>> response) {
                BaseResp<UserInfoBean> baseResp = response.body();
                if (baseResp == null) {
                    iPersonalData.setPersonalDataSuccess(false, personalDataError);
                    return;
                }
                // Only the exact string "0" counts as success; a null returnCode also fails here
                // without an exception, because the literal is on the left.
                if (!"0".equals(baseResp.returnCode)) {
                    iPersonalData.setPersonalDataSuccess(false, TextUtils.isEmpty(baseResp.msg)?personalDataError:baseResp.msg);
                    return;
                }
                UserInfoBean userInfoBean = baseResp.result;
                if (userInfoBean==null) {
                    iPersonalData.setPersonalDataSuccess( false, personalDataError);
                    return;
                }
                SharedPreferencesUtil.saveUserUid(userInfoBean.uid);
                SharedPreferencesUtil.saveUserPhone(userInfoBean.phone);
                SharedPreferencesUtil.saveUserNickname(userInfoBean.nickname);
                SharedPreferencesUtil.saveUserAvatar(userInfoBean.avater);
                // Numeric fields are stored as text through String.valueOf, so a sex of 1 is saved
                // as "1".
                SharedPreferencesUtil.saveUserSex(String.valueOf(userInfoBean.sex));
                SharedPreferencesUtil.saveUserBirthday(userInfoBean.birthday);
                SharedPreferencesUtil.saveUserProvinceCode(String.valueOf(userInfoBean.provinceId));
                SharedPreferencesUtil.saveUserCityCode(String.valueOf(userInfoBean.cityId));
                SharedPreferencesUtil.saveUserHeight(String.valueOf(userInfoBean.height));
                SharedPreferencesUtil.saveUserWeight(String.valueOf(userInfoBean.weight));
                SharedPreferencesUtil.saveUserStep(String.valueOf(userInfoBean.step));
                // Success is reported from inside the city lookup, not here. It is reported once,
                // after the second-level cities have been searched for the saved city code.
                CityUtil.getCityData(null, new CityUtil.ICityCode() {
                    @Override
                    public void setCityMap(Map<String, Object> resultMap) {
                        // The entry holds one list of second-level cities per first-level entry,
                        // and every entry is scanned for the code just saved by saveUserCityCode.
                        List<List<CityListBean.FirstCity.SecondCity>> items = (List<List<CityListBean.FirstCity.SecondCity>>) resultMap.get("secondCity");
                        for (int i=0; i<items.size(); i++) {
                            for (int j=0; j<items.get(i).size(); j++) {
                                // Codes are compared as strings, so a code of 110100 matches a
                                // stored "110100". With no match the previously stored city name
                                // is kept; with several matches the last one wins.
                                if (String.valueOf(items.get(i).get(j).getCode()).equals(SharedPreferencesUtil.getUserCityCode())) {
                                    SharedPreferencesUtil.saveUserCityName(items.get(i).get(j).getName());
                                }
                            }
                        }
                        iPersonalData.setPersonalDataSuccess( true, "获取用户信息成功");
                    }
                });

                Log.d("LoginPresenter", "baseResp=" + baseResp.msg);
            }

            @Override
            public void onError(Response<BaseResp<UserInfoBean>> response) {
                super.onError(response);
                iPersonalData.setPersonalDataSuccess(false, personalDataError);
            }
        });
    }

    /**
     * Sends the caller's map unchanged as form parameters, so the caller decides which profile
     * fields are updated.
     */
    public void updatePersonalInfo(Map<String, String> map) {
        PostRequest<BaseResp<AvaterReturnBean>> request = (PostRequest<BaseResp<AvaterReturnBean>>) OkGo.<BaseResp<AvaterReturnBean>>post("https://203.0.113.10:22100/user/updateUserInfo")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .params(map);
        request.execute(new JsonCallback<BaseResp<AvaterReturnBean>>() {
            @Override
            public void onSuccess(Response<BaseResp<AvaterReturnBean>> response) {
                BaseResp<AvaterReturnBean> baseResp = response.body();
                if (baseResp == null) {
                    iPersonalData.setUpdateSuccess(false, updateError);
                    return;
                }
                if (!"0".equals(baseResp.returnCode)) {
                    iPersonalData.setUpdateSuccess(false, TextUtils.isEmpty(baseResp.msg)?updateError:baseResp.msg);
                    return;
                }
                AvaterReturnBean arb = baseResp.result;
                if (arb==null) {
                    iPersonalData.setUpdateSuccess( false, updateError);
                    return;
                }
                // An empty avatar in the result leaves the stored one alone, so an update that
                // changes only the nickname does not clear the cached avatar.
                if (!TextUtils.isEmpty(arb.getAvater())) {
                    SharedPreferencesUtil.saveUserAvatar(arb.getAvater());
                }
                iPersonalData.setUpdateSuccess(true, "上传成功");
            }

            @Override
            public void onError(Response<BaseResp<AvaterReturnBean>> response) {
                super.onError(response);
                iPersonalData.setUpdateSuccess( false, updateError);
            }
        });
    }

    /**
     * Implemented by the caller. On failure msg is the server message or a fallback text; on
     * success it is a fixed success text.
     */
    public interface IPersonalData {
        void setPersonalDataSuccess(boolean success, String msg);
        void setUpdateSuccess(boolean success, String msg);
    }
}
