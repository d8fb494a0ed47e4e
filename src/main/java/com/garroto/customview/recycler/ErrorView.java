/*
 * Shows either a loading panel or an error panel with a tip text, as the empty-state page for a
 * list. showLoadingView switches between the two panels. showErrorView picks a default tip by
 * type, and a caller's tip replaces it when one is given. The child views are looked up once
 * during construction and reused by every later call.
 */
package com.garroto.customview.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.customview.R;

public class ErrorView extends LinearLayout {

    /**
     * 1：失败数据
     * 2：断网
     */
    ///////////////////////////
    //错误内容
    public static final String NO_DATA_TIPS = "暂无数据哦～";
    /**
     * The embedded line break splits this tip and the next two over two lines of tv_error_tips.
     */
    public static final String FAIL_DATA_TIPS = "请求出错咯，\n稍候再点击任意处刷新吧～";
    public static final String ERROR_DATA_TIPS = "服务器出错咯，\n稍候再点击任意处刷新吧～";
    public static final String ERROR_NET_TIPS = "WIFI和移动数据已断开，\n请连接网络后，点击任意处刷新吧～";
    //////////////////////////
    //显示toast内容
    public static final String FAIL_TOAST_DATA_TIPS = "请求出错咯，请稍候重试吧～";
    public static final String ERROR_TOAST_DATA_TIPS = "服务器出错咯，请稍候重试吧～";
    public static final String ERROR_TOAST_NET_TIPS = "网络连接断开咯，请稍候重试吧～";

    ///////////////////////////////
    public static final String NO_MORE_DATA_TIPS = "没有更多数据啦～";

    /**
     * Same object as this view: inflating with this as root attaches the layout's children here
     * and returns the root.
     */
    private View rootView;
    private LinearLayout ll_loading;
    private LinearLayout ll_error;
    private TextView tv_error_tips;

    //加载动画
    public final static int SHOW_ERROR_VIEW = 0;
    //加载错误数据提示文字
    public final static int SHOW_ERROR_TIPS = 1;

    //没有数据
    public final static int NO_DATA = 0;
    //请求失败
    public final static int FAIL_DATA = 1;
    //错误数据
    public final static int ERROR_DATA = 2;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views are always looked up before any public
     * method can use them.
     */
    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    //初始化视图
    private void initView(Context context) {
        rootView = inflate(context, R.layout.error_view_page, this);

        ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        ll_error = (LinearLayout) rootView.findViewById(R.id.ll_error);
        tv_error_tips = (TextView) rootView.findViewById(R.id.tv_error_tips);
    }

    /**
     * Writes into the existing layout params without calling setLayoutParams, so the view must
     * already have params from its parent, and the size applies the next time it is laid out.
     */
    public void setSize(int customRecyclerViewWidth, int customRecyclerViewHeight) {
        getLayoutParams().width = customRecyclerViewWidth;
        getLayoutParams().height = customRecyclerViewHeight;
    }

    /**
     * 显示加载中视图
     *
     * @param isShow
     */
    public void showLoadingView(boolean isShow) {
        // The panels are toggled as a pair, so after any call exactly one of them is visible.
        if (isShow) {//加载中
            ll_loading.setVisibility(View.VISIBLE);
            ll_error.setVisibility(View.GONE);
        } else {//加载错误
            ll_loading.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示错误视图
     *
     * @param type
     * @param error_tips
     */
    public void showErrorView(int type, String error_tips) {
        // NO_DATA, FAIL_DATA or ERROR_DATA picks the default tip, and any other type leaves the
        // text unchanged; panel visibility is not touched, so callers switch with
        // showLoadingView(false).
        switch (type) {
            case NO_DATA://没有数据
                setErrorContent(error_tips, NO_DATA_TIPS);
                break;
            case FAIL_DATA://请求出错
                setErrorContent(error_tips, FAIL_DATA_TIPS);
                break;
            case ERROR_DATA:
                setErrorContent(error_tips, ERROR_DATA_TIPS);
                break;
            default:
                break;
        }
    }

    /**
     * 设置错误内容
     *
     * @param errorTips
     * @param defaultTips
     */
    private void setErrorContent(String errorTips, String defaultTips) {
        tv_error_tips.setText(setErrorString(errorTips, defaultTips));
    }

    /**
     * 传入的提示为空时返回默认提示
     *
     * @param ErrorTips
     * @param error_content
     */
    private static String setErrorString(String ErrorTips, String error_content) {
        // TextUtils.isEmpty is true for null and for "", so showErrorView(FAIL_DATA, null) shows
        // FAIL_DATA_TIPS while showErrorView(NO_DATA, "timeout") shows "timeout".
        if (!TextUtils.isEmpty(ErrorTips)) {
            return ErrorTips;
        }
        return error_content;
    }

    /**
     * The listener is wrapped and set on ll_error only, so taps on the loading panel do nothing; a
     * null listener still installs the wrapper, which then ignores clicks.
     */
    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        ll_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

}
