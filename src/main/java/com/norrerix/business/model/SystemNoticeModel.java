/*
 * Fetches one page of system messages for the stored uid, with scene fixed at 1. Every outcome
 * goes to ISystemNotice as a success flag, a record list and a message. On failure the list is
 * null and the message is an error text; on success the message is a fixed confirmation. Call
 * setiSystemNotice before any response can arrive, because each callback path calls the listener
 * directly.
 */
package com.norrerix.business.model;

import android.text.TextUtils;

import com.norrerix.basicframe.http.BaseResp;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.JsonCallback;
import com.norrerix.business.http.response.SystemNoticeBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class SystemNoticeModel {
    public SystemNoticeModel() {

    }

    /**
     * Fallback error text used for a missing body, a missing result, a failing code with an empty
     * msg, or a transport error.
     */
    private String systemNoticeError = "获取系统消息失败";

    private ISystemNotice iSystemNotice;

    /**
     * 获取系统消息列表数据
     */
    public void getSystemNoticeList(int page, int rows) {
        // page and rows are sent exactly as given. The call returns at once, and the listener is
        // invoked later from the callback.
        OkGo
                .<BaseResp<SystemNoticeBean>>post("https://203.0.113.10:22100/user/message/getItems")
                .params("uid", SharedPreferencesUtil.getUserUid())
                .params("scene", 1)
                .params("page", page)
                .params("rows", rows)
                .execute(new JsonCallback<BaseResp<SystemNoticeBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResp<SystemNoticeBean>> response) {
                        BaseResp<SystemNoticeBean> resp = response.body();
                        if (null == resp) {
                            iSystemNotice.setSystemNoticeList(false, null, systemNoticeError);
                            return;
                        }
                        // Any returnCode other than "0", including null, is a failure. The
                        // server's msg is used when present.
                        if (!"0".equals(resp.returnCode)) {
                            iSystemNotice.setSystemNoticeList(false, null, TextUtils.isEmpty(resp.msg) ? systemNoticeError : resp.msg);
                            return;
                        }
                        SystemNoticeBean systemNoticeBean = resp.result;
                        if (null == systemNoticeBean) {
                            iSystemNotice.setSystemNoticeList(false, null, systemNoticeError);
                            return;
                        }
                        // The records are passed on without a null check, so a listener can
                        // receive isSuccess true with a null or empty list.
                        iSystemNotice.setSystemNoticeList(true, systemNoticeBean.getRecords(), "获取系统通知成功");
                    }

                    @Override
                    public void onError(Response<BaseResp<SystemNoticeBean>> response) {
                        super.onError(response);
                        iSystemNotice.setSystemNoticeList(false, null, systemNoticeError);
                    }
                });
    }

    public interface ISystemNotice {
        void setSystemNoticeList(boolean isSuccess, List<SystemNoticeBean.RecordsBean> records, String msg);
    }

    /**
     * Replaces the listener; responses that arrive after this go to the new one.
     */
    public void setiSystemNotice(ISystemNotice iSystemNotice) {
        this.iSystemNotice = iSystemNotice;
    }
}
