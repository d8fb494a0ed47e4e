/*
 * Fetches the FAQ categories with the stored access token and reports either the category list or
 * an error text to the ICustomerService listener. Unlike AboutUsModel, setting the listener does
 * not start the request; getCustomerService must be called after setiCustomerService, or the
 * callback has no listener to report to.
 */
package com.norrerix.business.model;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.CustomerServiceBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 客服Model：常见问题列表
 */
public class CustomerServiceModel {
    private ICustomerService iCustomerService;
    private String customerServiceError = "获取问题列表失败";

    public void setiCustomerService(ICustomerService iCustomerService) {
        this.iCustomerService = iCustomerService;
    }

    public void getCustomerService() {
        // The token is read when the request is built, so a token saved after login is used by the
        // next call.
        OkGo.<BaseResp<CustomerServiceBean>>post("https://203.0.113.10:22100/faq/getItems")
                .headers("Authorization", SharedPreferencesUtil.getUserAccessToken())
                .execute(new JsonCallback<BaseResp<CustomerServiceBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<CustomerServiceBean>> response) {
                        BaseResp<CustomerServiceBean> baseResp = response.body();
                        // A null body, a returnCode other than "0", a null result and a null
                        // records list each end as an error; an empty list still counts as
                        // success.
                        if (baseResp == null) {
                            iCustomerService.setCustomerServiceError(customerServiceError);
                            return;
                        }
                        if (!"0".equals(baseResp.returnCode)) {
                            // The server's message is used when non-empty, otherwise the fallback
                            // text.
                            iCustomerService.setCustomerServiceError(TextUtils.isEmpty(baseResp.msg) ? customerServiceError : baseResp.msg);
                            return;
                        }
                        CustomerServiceBean customerServiceBean = baseResp.result;
                        // A missing result is folded into the records null check so one branch
                        // covers both cases.
                        List<CustomerServiceBean.RecordsBean> records = customerServiceBean == null ? null : customerServiceBean.getRecords();
                        if (records == null) {
                            iCustomerService.setCustomerServiceError(customerServiceError);
                            return;
                        }
                        iCustomerService.setCustomerServiceList(records);
                    }

                    @Override
                    public void onError(Response<BaseResp<CustomerServiceBean>> response) {
                        super.onError(response);
                        // Any failure reported through onError gets only the fixed text, never a
                        // server message.
                        iCustomerService.setCustomerServiceError(customerServiceError);
                    }
                });
    }

    public interface ICustomerService {
        void setCustomerServiceError(String msg);

        void setCustomerServiceList(List<CustomerServiceBean.RecordsBean> recordsBeanList);
    }
}
