/*
 * Builds a WeChat webpage share request with a fixed description and a 150 by 150 thumbnail made
 * from a drawable. It checks first that WeChat is installed, then sends the request through the
 * WeChat open SDK.
 */
package com.norrerix.travel.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.util.ImageUtil;
import com.norrerix.travel.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWebViewPresenter extends BasePresenter {
    private Context context;

    public ShareWebViewPresenter(Context context, BaseInterface.IBaseView view) {
        super(context, view);
        this.context = context;
    }

    /**
     * Thumbnails are scaled to exactly this width and height, so a non-square icon is stretched.
     */
    private final int THUMB_SIZE = 150;

    public void share(int shareType, String url, int shareIcon, String description) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_ID);
        // Without WeChat installed the method only shows a toast and returns, sending nothing.
        if (!iwxapi.isWXAppInstalled()) {
            ToastUtil.showShortToast("您还没有安装微信");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = description;
        msg.description = "来加入畅联交通快人一步";
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), shareIcon);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The full-size decode is recycled right after scaling. bmpToByteArray then recycles the
        // thumbnail once it is encoded as PNG, so neither bitmap is usable afterward.
        bitmap.recycle();
        msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        /**
         * WXSceneSession是分享到好友会话
         * WXSceneTimeline是分享到朋友圈
         * WXSceneFavorite是分享到微信收藏
         */
        req.scene = shareType;
        iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current millisecond time to the type, so at time 12345 "webpage" gives
        // "webpage12345". An empty or null type yields just the digits.
        return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
