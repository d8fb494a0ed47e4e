/*
 * Sends three authorized POST requests about the user's account and reports each outcome to a
 * listener as a success flag plus a message. checkIsOccupy posts the stored card number as a form
 * parameter. getRealNameInfo and getRealNameCreateUser build a parameter map with the inherited
 * helpers and send it through RequestFilterUtil, both as an encrypted string body and as a mac
 * header. Both account calls save the returned account code in SharedPreferencesUtil. The info
 * call clears that code when the server answers 1001. Occupy and info results go to IRealNameGet
 * and the create result to IRealNameCreate, so the matching setter must be called before the
 * request.
 */
package com.norrerix.business.wallet;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.basicframe.http.EncryptionResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.HttpParamUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.RequestFilterUtil;
import com.norrerix.business.http.response.AccountNumberBean;
import com.norrerix.business.http.response.AccountNumberCreateBean;
import com.norrerix.business.http.response.OccupyCardBean;
import com.norrerix.business.http.response.RechargeAuthorizationBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class RealNameModel extends HttpParamUtil {


    /**
     * Default failure texts, used when the response or its result is missing or the server sends
     * no msg.
     */
    private String checkIsOccupyInfoError = "独占卡号验证失败";
    private String realNameGetInfoError = "获取实名信息失败";
    private String realNameCreateInfoError = "获取实名信息失败";


    public void checkIsOccupy() {
        // The form parameter is the card number stored in SharedPreferencesUtil, read when the
        // request is built.
        OkGo.<BaseResp<OccupyCardBean>>post("https://203.0.113.10:22100/device/checkIsOccupy")
                .headers("Authorization", SharedPreferencesUtil
                        .getUserAccessToken())
                .params("aliasCode", SharedPreferencesUtil
                        .getEquipmentCardNumber())
                .execute(new JsonCallback<BaseResp<OccupyCardBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<OccupyCardBean>> response) {
                        BaseResp<OccupyCardBean> baseResp = response.body();

                        if (baseResp == null) {
                            iRealNameGet.setCheckIsOccupyResult(false, checkIsOccupyInfoError);
                            return;
                        }

                        // Any returnCode other than "0" is a failure, and the server msg is shown
                        // when it is not empty.
                        if (!"0".equals(baseResp.returnCode)) {
                            iRealNameGet.setCheckIsOccupyResult(false, TextUtils.isEmpty(baseResp
                                    .msg) ? checkIsOccupyInfoError : baseResp.msg);
                            return;
                        }

                        final OccupyCardBean occupyCardBean = baseResp.result;

                        if (occupyCardBean == null) {
                            iRealNameGet.setCheckIsOccupyResult(false, checkIsOccupyInfoError);
                            return;
                        }

                        // An isOccupyResult of 0 means the card is refused; any other value counts
                        // as verified.
                        if (occupyCardBean.isOccupyResult == 0) {
                            iRealNameGet.setCheckIsOccupyResult(false, "此卡非本平台发售，不可操作");
                            return;
                        }

                        iRealNameGet.setCheckIsOccupyResult(true, "独占卡号验证成功");


                    }

                    @Override
                    public void onError(Response<BaseResp<OccupyCardBean>> response) {
                        super.onError(response);
                        iRealNameGet.setCheckIsOccupyResult(false, checkIsOccupyInfoError);
                    }
                });
    }


    public void getRealNameInfo() {
        // getRealNameInfoMap is called separately for the mac header and for the encrypted body.
        OkGo.<EncryptionResp<AccountNumberBean>>post("https://203.0.113.10:22100/bleUser/getInfo")
                .headers("Authorization", SharedPreferencesUtil
                        .getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getRealNameInfoMap()))
                .upString(RequestFilterUtil.encryptBody(getRealNameInfoMap()))
                .execute(new JsonCallback<EncryptionResp<AccountNumberBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<AccountNumberBean>> response) {
                        EncryptionResp<AccountNumberBean> encryptionResp = response.body();

                        if (encryptionResp == null) {
                            iRealNameGet.setRealNameGetResult(false, realNameGetInfoError);
                            return;
                        }

                        if (!"0".equals(encryptionResp.returnCode)) {

                            // Code 1001 is reported as success with a registration-needed message
                            // and clears the stored account number. Callers must read the message,
                            // not only the flag, to tell it apart from a found account.
                            if ("1001".equals(encryptionResp.returnCode)) {
                                SharedPreferencesUtil.saveRechargeZhiHuiAccountNumber("");
                                iRealNameGet.setRealNameGetResult(true,"需要实名认证");
                                return;
                            }

                            // Other non-zero codes are plain failures and leave the stored account
                            // number unchanged.
                            iRealNameGet.setRealNameGetResult(false, TextUtils.isEmpty
                                    (encryptionResp.msg) ? realNameGetInfoError :
                                    encryptionResp.msg);
                            return;
                        }


                        AccountNumberBean accountNumberBean = encryptionResp.result;

                        if (accountNumberBean == null) {
                            iRealNameGet.setRealNameGetResult(false, realNameGetInfoError);
                            return;
                        }

                        // The account code sits in the nested ZhAccInfo object; a missing result
                        // or missing nested object is a failure and stores nothing.
                        AccountNumberBean.ZhAccInfoBean zhAccInfoBean = accountNumberBean
                                .getZhAccInfo();
                        if (zhAccInfoBean == null) {
                            iRealNameGet.setRealNameGetResult(false, realNameGetInfoError);
                            return;
                        }

                        // The number is saved before the listener runs, so the callback can
                        // already read it from SharedPreferencesUtil.
                        SharedPreferencesUtil.saveRechargeZhiHuiAccountNumber(zhAccInfoBean
                                .getAccCode());
                        iRealNameGet.setRealNameGetResult(true,
                                "获取实名信息成功");


                    }

                    @Override
                    public void onError(Response<EncryptionResp<AccountNumberBean>> response) {
                        super.onError(response);

                        iRealNameGet.setRealNameGetResult(false, realNameGetInfoError);

                    }
                });
    }


    public void getRealNameCreateUser(RechargeAuthorizationBean rechargeAuthorizationBean) {
        // The map is built from the given authorization bean, once for the mac header and once for
        // the body.
        OkGo.<EncryptionResp<AccountNumberCreateBean>>post("https://203.0.113.10:22100/bleUser/createUser")
                .headers("Authorization", SharedPreferencesUtil
                        .getUserAccessToken())
                .headers("mac", RequestFilterUtil.encryptHead(getRealNameCreateUserMap
                        (rechargeAuthorizationBean)))
                .upString(RequestFilterUtil.encryptBody(getRealNameCreateUserMap
                        (rechargeAuthorizationBean)))
                .execute(new JsonCallback<EncryptionResp<AccountNumberCreateBean>>() {
                    @Override
                    public void onSuccess(Response<EncryptionResp<AccountNumberCreateBean>>
                                                  response) {
                        EncryptionResp<AccountNumberCreateBean> encryptionResp = response.body();

                        if (encryptionResp == null) {
                            iRealNameCreate.setRealNameCreateResult(false, realNameCreateInfoError);
                            return;
                        }

                        // Unlike the info request, no return code gets special handling here;
                        // every non-zero code is a failure.
                        if (!"0".equals(encryptionResp.returnCode)) {
                            iRealNameCreate.setRealNameCreateResult(false, TextUtils.isEmpty
                                    (encryptionResp.msg) ? realNameGetInfoError :
                                    encryptionResp.msg);
                            return;
                        }


                        AccountNumberCreateBean accountNumberCreateBean = encryptionResp.result;

                        // A result without an account code counts as failure, so an empty code is
                        // never saved.
                        if (accountNumberCreateBean == null || TextUtils.isEmpty
                                (accountNumberCreateBean.getAccCode())) {
                            iRealNameCreate.setRealNameCreateResult(false, realNameCreateInfoError);
                            return;
                        }

                        SharedPreferencesUtil.saveRechargeZhiHuiAccountNumber(accountNumberCreateBean
                                .getAccCode());
                        iRealNameCreate.setRealNameCreateResult(true,
                                "创建实名信息成功");


                    }

                    @Override
                    public void onError(Response<EncryptionResp<AccountNumberCreateBean>>
                                                response) {
                        super.onError(response);

                        // Transport errors are reported the same way as a missing response.
                        iRealNameCreate.setRealNameCreateResult(false, realNameCreateInfoError);

                    }
                });
    }


    /**
     * The String argument carries the message on success as well as on failure.
     */
    public interface  IRealNameGet{

        void setCheckIsOccupyResult(boolean isOccupy,String error);

        void setRealNameGetResult(boolean isGetInfo,String error);

    }


    /**
     * Used without a null check, so it must be set before checkIsOccupy or getRealNameInfo is
     * called.
     */
    private IRealNameGet iRealNameGet;

    public void setiRealNameGet(IRealNameGet iRealNameGet) {
        this.iRealNameGet = iRealNameGet;
    }


    /**
     * As with IRealNameGet, the message is passed on success too.
     */
    public interface  IRealNameCreate{

        void setRealNameCreateResult(boolean isCreate,String error);

    }


    /**
     * Must be set before getRealNameCreateUser is called, for the same reason as iRealNameGet.
     */
    private IRealNameCreate iRealNameCreate;

    public void setiRealNameCreate(IRealNameCreate iRealNameCreate) {
        this.iRealNameCreate = iRealNameCreate;
    }



}
