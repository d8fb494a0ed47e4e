/*
 * Shows a URL from the launching intent in a bridge-capable web view with a loading bar, and
 * offers two buttons that share a stored share URL through the presenter. initViews binds the
 * views and reads the "url" extra. initBasic builds the presenter, configures the web view and
 * loads the page, so it needs initViews to have run first. The share outcome arrives later as an
 * activity event with code 4000 and is turned into a toast.
 */
package com.norrerix.travel.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.basicframe.http.OkGoUtil;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import wendu.dsbridge.DWebView;

public class ShareWebViewActivity extends BaseActivity {
    private TextView tv_navigation_back;
    private ImageView iv_share_circle_of_friends;
    private ImageView iv_share_we_chart;
    private DWebView web_view;
    private String url;
    private ProgressBar pb_web_view_loading;
    private ShareWebViewPresenter shareWebViewPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.share_web_view_activity);
        setDarkStatusIcon(false);
        fillStatusBar(R.color.transparent, 1);
        web_view = findViewById(R.id.web_view);
        pb_web_view_loading = findViewById(R.id.pb_web_view_loading);

        tv_navigation_back = findViewById(R.id.tv_navigation_back);
        iv_share_circle_of_friends = findViewById(R.id.iv_share_circle_of_friends);
        iv_share_we_chart = findViewById(R.id.iv_share_we_chart);

        // When the extra is absent, url is null and is passed as null to OkGoUtil.localUrl in
        // initBasic.
        url = getIntent().getStringExtra("url");
        // With the maximum at 100, the WebView's progress values (0 to 100) map onto the bar one
        // to one.
        pb_web_view_loading.setMax(100);
    }

    @Override
    public void initBasic() {
        shareWebViewPresenter = new ShareWebViewPresenter(this, getIBaseView());

        WebSettings webSettings = web_view.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        web_view.setWebChromeClient(new MyWebChromeClient());
        web_view.setWebViewClient(new MyWebViewClient());

        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        // JavaScript and DOM storage are enabled before the load, so the page's scripts and web
        // storage work from the first page.
        web_view.loadUrl(OkGoUtil.localUrl(url));
    }

    @Override
    public void initListener() {

        tv_navigation_back.setOnClickListener(this);
        iv_share_circle_of_friends.setOnClickListener(this);
        iv_share_we_chart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_navigation_back:
                finish();
                break;
            case R.id.iv_share_circle_of_friends:
                // Both share buttons send the same stored share URL, icon and title. Only the
                // first argument differs, and the presenter copies it into the request's scene.
                shareWebViewPresenter.share(1, SharedPreferencesUtil.getHealthShareUrl(), R.drawable.wallet_recharge_loading, "快捷交通");
                break;
            case R.id.iv_share_we_chart:
                shareWebViewPresenter.share(0, SharedPreferencesUtil.getHealthShareUrl(), R.drawable.wallet_recharge_loading, "快捷交通");
                break;
            default:
                break;
        }

    }

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, ShareWebViewActivity.class);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding, so the page just stops
            // and no message is shown.
            handler.cancel();// 证书校验失败时取消加载
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb_web_view_loading.setProgress(newProgress);
            // Once loading reaches 100 the bar is hidden, and nothing in this class makes it
            // visible again for later navigations.
            if (newProgress >= 100) {
                pb_web_view_loading.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onActivityEvent(MessageEvent event) {
        super.onActivityEvent(event);
        int code = event.getCode();
        // Only events with code 4000 are handled here; events with any other code get just the
        // base handling.
        if (code == 4000) {
            Bundle bundle = event.getBundle();
            // A missing bundle is ignored silently, so no toast appears.
            if (bundle == null) {
                return;
            }
            // getInt returns 0 when "shareResult" is absent, which equals BaseResp.ErrCode.ERR_OK,
            // so a bundle without the key is reported as a success.
            int shareResult = bundle.getInt("shareResult");
            String result;
            // Any code other than success, user cancel or auth denied falls to the generic "share
            // returned" message.
            switch (shareResult) {
                case BaseResp.ErrCode.ERR_OK:
                    result = "分享成功了";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "分享取消了";
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "分享被拒绝了";
                    break;
                default:
                    result = "分享返回";
                    break;
            }
            ToastUtil.showShortToast(result);
        }
    }
}
