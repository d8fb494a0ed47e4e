/*
 * Validates the feedback form and packs it into a JSON request with the stored user id, an
 * app-version channel tag and the encoded pictures, then sends it through FeedbackModel. The model
 * reports back through setFeedbackSuccess, which ends the loading dialog and, on success, tells
 * the activity to clear its form.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.norrerix.basicframe.util.MobileUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.http.request.FeedbackReqBean;
import com.norrerix.business.model.FeedbackModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter extends BasePresenter implements FeedbackModel.IFeedbackModel {

    private FeedbackModel feedbackModel;
    private Context context;
    private UserInterface.IFeedbackActivity iFeedbackActivity;

    public FeedbackPresenter(Context mContext, BaseInterface.IBaseView iBaseView) {
        super(mContext, iBaseView);
        context = mContext;
        feedbackModel = new FeedbackModel();
        // Registers this presenter as the model's callback, so setFeedbackSuccess receives the
        // upload outcome.
        feedbackModel.setiFeedbackModel(this);
    }

    public void init(UserInterface.IFeedbackActivity iFeedbackActivity) {
        this.iFeedbackActivity = iFeedbackActivity;
    }

    public void requestFeedback(String phone, String bracelet_model, String content, List<Uri> pictureList) {
        // Checks run in this order and stop at the first failure with a toast: empty phone, fewer
        // than 11 characters, empty model, empty content. Only a lower length bound applies, so
        // "1380013" (7 characters) is rejected, while any string of 11 or more characters passes.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast("请填写您的联系方式");
            return;
        }
        if (phone.length() < 11) {
            ToastUtil.showShortToast("请填写11位手机号");
            return;
        }
        if (TextUtils.isEmpty(bracelet_model)) {
            ToastUtil.showShortToast("请填写您的手环型号");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast("请填写您遇到的具体问题");
            return;
        }

        FeedbackReqBean feedbackReqBean = new FeedbackReqBean();
        feedbackReqBean.setUid(SharedPreferencesUtil.getUserUid());
        // The version name is appended directly after "Android" with no separator.
        feedbackReqBean.setChannel("Android" + MobileUtil.getVersionName());
        feedbackReqBean.setPhone(phone);
        feedbackReqBean.setModel(bracelet_model);
        feedbackReqBean.setContent(content);

        List imageList = new ArrayList<>();
        // Each Uri is passed to ImageUtil with 200 by 200 arguments, then base64-encoded, and the
        // results are added in list order; an empty picture list sends an empty image list.
        for (int i = 0; i < pictureList.size(); i++) {
            imageList.add(ImageUtil.bitmapByBase64(ImageUtil.getDecodeUri(context, pictureList.get(i), 200, 200)));// 图片处理
        }
        feedbackReqBean.setImages(imageList);

        String feedbackJson = feedbackReqBean.toJson(FeedbackReqBean.class);

        // The loading dialog opened here is closed only in setFeedbackSuccess.
        showPresenterLoading("正在提交反馈信息，请稍后...");
        feedbackModel.getFeedback(feedbackJson);
    }


    @Override
    public void setFeedbackSuccess(boolean result, String errMsg) {
        dismissPresenterLoading();
        ToastUtil.showShortToast(errMsg);
        // errMsg is shown for both outcomes, but the form is cleared only on success, which needs
        // init to have set iFeedbackActivity.
        if (result) {
            iFeedbackActivity.clearFeedbackData();
        }
    }
}
