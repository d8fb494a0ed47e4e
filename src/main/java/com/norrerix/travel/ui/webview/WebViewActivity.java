/*
 * Opens a URL in a bridge-capable web view under a titled green bar and exposes a JsApi object to
 * the page's JavaScript. The web view client records each page that starts loading into that
 * JsApi. The JsApi gives the stored uid and access token to the page only while the recorded URL
 * passes OkGoUtil.isServerUrl; otherwise the page receives an empty JSON object. A progress bar
 * tracks loading and hides at 100, and certificate errors cancel the load.
 */
package com.norrerix.travel.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.norrerix.basicframe.http.OkGoUtil;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;

import wendu.dsbridge.DWebView;

public class WebViewActivity extends BaseActivity {
    private DWebView web_view;
    private String url;
    private ProgressBar pb_web_view_loading;
    private String icon;
    private String name;
    private String title;
    /**
     * One instance lives as long as the activity. Its pageUrl is written on the UI thread by
     * onPageStarted and read on the bridge thread when a page calls getUserInfo, and that field is
     * volatile so the bridge thread sees the latest write.
     */
    private final JsApi jsApi = new JsApi();

    @Override
    public void initViews() {
        setContentView(R.layout.web_view_activity);
        setOrdinaryBack(true);
        setDarkStatusIcon(false);
        fillStatusBar(R.color.main_green, 1);

        web_view = findViewById(R.id.web_view);
        pb_web_view_loading = findViewById(R.id.pb_web_view_loading);

        url = getIntent().getStringExtra("url");
        icon = getIntent().getStringExtra("icon");
        name = getIntent().getStringExtra("name");
        title = getIntent().getStringExtra("title");
        setOrdinaryTitle(title);
        setTitleBackground(R.color.main_green);
        pb_web_view_loading.setMax(100);
    }

    @Override
    public void initBasic() {

        WebSettings webSettings = web_view.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        web_view.setWebChromeClient(new MyWebChromeClient());
        web_view.setWebViewClient(new MyWebViewClient());

        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);

        Log.d("webview", "uid=" + SharedPreferencesUtil.getUserUid());

        // 设置JS获取用户信息接口
        web_view.setJavascriptInterface(jsApi);
        // The interface is registered before loadUrl so the first page can reach it; until
        // onPageStarted fires, pageUrl is still null.
        web_view.loadUrl(OkGoUtil.localUrl(url));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs for each page start, including links the user follows, so the server check in
            // JsApi looks at the latest page rather than the first URL loaded.
            jsApi.pageUrl = url;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load without a message.
            handler.cancel();// 证书校验失败时取消加载
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pb_web_view_loading.setProgress(newProgress);
            if (newProgress >= 100) {
                pb_web_view_loading.setVisibility(View.GONE);

            }
        }
    }

    /**
     * All four values travel as string extras, and a null url reaches OkGoUtil.localUrl unchanged.
     */
    public static void start(Context context, String url, String name, String icon, String title) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("name", name);
        starter.putExtra("icon", icon);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

}
