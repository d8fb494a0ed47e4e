/*
 * Base for app fragments that fixes the setup order and routes loading dialogs to the host
 * activity. onCreateView inflates the layout id from setContentView and keeps the arguments.
 * onActivityCreated then caches the activity and context, builds a BasePresenter around this
 * fragment, and calls initViews, initBasic and initListener in that order. setUserVisibleHint
 * turns visibility hints into onFragmentVisible and onFragmentUnVisible calls. Subclasses supply
 * the layout, the three init steps, onClick and the IBaseView loading methods.
 */
package com.norrerix.travel.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.util.LogUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.util.ImageUtil;
import com.norrerix.travel.util.StatusBarUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseInterface.IBaseView {
    /**
     * Instance constants, not static; fillStatusBar treats FILL_IMG as an image and any other
     * value as a color fill.
     */
    protected final int FILL_IMG = 0;// 用于表示填充图片
    protected final int FILL_COLOR = 1;// 用于表示填充纯色
    protected Context mContext;
    /**
     * Cached in onActivityCreated; while it is null, showLoading and dismissLoading do nothing
     * because the instanceof check fails.
     */
    private Activity activity;

    // 该fragment是否处于隐藏状态
    private boolean isFragmentShow;

    // 界面配置
    public static final String ARGUMENT = "argument";
    /**
     * Arguments as they were when the view was created; null if none were set, or before
     * onCreateView.
     */
    private Bundle argumentBundle;


    private BasePresenter basePresenter;
    /**
     * True only between a visible hint and the next hidden hint.
     */
    private boolean hasStarted = false;

    /*****************************************************************************************************
     * Fragment状态
     ******************************************************************************************************/

    public static final int FRAGMENT_PRE_ATTACHED = 0;//即将添加到 activity
    public static final int FRAGMENT_ATTACHED = 1;//已经添加到 activity
    public static final int FRAGMENT_CREATED = 2;//被创建
    public static final int FRAGMENT_ACTIVITY_CREATED = 3;//activity被创建
    public static final int FRAGMENT_VIEW_CREATED = 4;//view被创建
    public static final int FRAGMENT_STARTED = 5;//开始执行
    public static final int FRAGMENT_RESUMED = 6;//已经执行
    public static final int FRAGMENT_PAUSED = 7;//暂停
    public static final int FRAGMENT_STOPED = 8;//停止
    public static final int FRAGMENT_SAVE_INSTANCE_STATE = 9;//保存实例状态
    public static final int FRAGMENT_VIEW_DESTROYED = 10;//视图被销毁
    public static final int FRAGMENT_DESTROYED = 11;//已被销毁
    public static final int FRAGMENT_DETACHED = 12;//从activity中移除


    // 当前fragment的状态
    private int fragmentLifecycleState = -1;

    /**
     * Final so subclasses give their layout only through setContentView; it is inflated without a
     * parent and becomes getView() for the init steps.
     */
    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 接收参数
        argumentBundle = getArguments();
        View view = inflater.inflate(setContentView(), null);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d(this.getClass().getSimpleName() + " hidden: " + hidden);
        // Stores the hidden flag itself, so inHidden() is true while hidden; it starts false.
        isFragmentShow = hidden;
    }

    /**
     * 获取参数Bundle
     */
    public Bundle getArgumentBundle() {
        return argumentBundle;
    }

    /**
     * 设置fragment资源文件
     */
    protected abstract int setContentView();

    protected void onFragmentVisible() {
    }

    protected void onFragmentUnVisible() {
    }

    public abstract void initViews(View view);

    public abstract void initBasic(View view);

    public abstract void initListener(View view);

    /**
     * 状态发生变化
     */
    public void onFragmentLifecycleStateChanged(int newFragmentState) {
        // Only logs and records the code passed in; order and range are not checked, and the state
        // stays -1 until the first call.
        LogUtil.v(String.format(this.getClass().getSimpleName() + " change %d to %d", fragmentLifecycleState, newFragmentState));
        fragmentLifecycleState = newFragmentState;

    }

    public int getFragmentLifecycleState() {
        return fragmentLifecycleState;
    }

    /**
     * 判断fragment是否处于隐藏状态
     */
    public boolean inHidden() {
        return isFragmentShow;
    }

    /**
     * Runs after onCreateView, so getView() already holds the layout; final so mContext and the
     * presenter are ready before the three init calls, always in this order.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        mContext = getContext();
        basePresenter = new BasePresenter(getContext(), this);
        initViews(getView());
        initBasic(getView());
        initListener(getView());
    }

    protected void showLoading(String msg) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading(msg);
        }
    }

    public void dismissLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoading();
        }
    }

    /**
     * Returns a new adapter on each call, mapping the view interface onto showLoading and
     * dismissLoading.
     */
    public BaseInterface.IBaseView getIBaseView() {

        return new BaseInterface.IBaseView() {
            @Override
            public void showViewLoading(String msg) {
                showLoading(msg);
            }

            @Override
            public void dismissViewLoading() {
                dismissLoading();
            }
        };
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints false, true, true, false, false give no call, onFragmentVisible twice,
        // onFragmentUnVisible once, then no call, since a hidden hint counts only after a visible
        // one.
        if (isVisibleToUser) {
            hasStarted = true;
            onFragmentVisible();
        } else if (hasStarted) {
            hasStarted = false;
            onFragmentUnVisible();
        }
    }

    /**
     * 调用此方法用来替换自定义状态栏颜色。可以填充纯色，可以填充图片
     * StatusBarUtil.getStatusBarHeight()获取状态栏高度
     *
     * @param res      资源id
     * @param fillType 只有FILL_IMG与FILL_COLOR两种类型，用来选择填充类型
     */

    public void fillStatusBar(int res, int fillType) {
        // getView() must be non-null, so call this only while the view exists; a layout without
        // iv_status_fill is left alone.
        ImageView ivStatusFill = ((ImageView) getView().findViewById(R.id.iv_status_fill));
        if (ivStatusFill != null) {
            ivStatusFill.setVisibility(View.VISIBLE);
            if (fillType == FILL_IMG) {
                ivStatusFill.setImageResource(res);
                ImageUtil.resetViewImgSize(ivStatusFill, res);
            } else {
                ivStatusFill.setImageResource(res);
                ImageUtil.resetViewColorSize(ivStatusFill, StatusBarUtil.getStatusBarHeight());
            }
        }
    }

    /**
     * 设置普通标题
     * --------------------------------
     * 本方法会处理状态栏设置
     * 所以要求布局中文字层的id必须为:
     * tv_ordinary_title
     * --------------------------------
     * 标题必须放在LiearLayout容器中,id必须为:
     * ll_public_title
     * ---------------------------------
     * 也可以将以上必须的id作为建议，可以选择不按上面布局得方式,但是框架不再负责动态设置状态栏高度的部分
     * ---------------------------------
     *
     * @param textStyleColor  文字层颜色
     * @param backgroundColor 若为-1，则为默认透明的颜色
     */

    public void setOrdinaryTitle(String title, int textStyleColor, int backgroundColor) {//这里直接用背景颜色，图片就不用了
        // Container and title are looked up separately, so either may be missing while the other
        // is still set.
        LinearLayout llPublicTitle = ((LinearLayout) getView().findViewById(R.id.ll_public_title));
        if (llPublicTitle != null) {
            // Top padding equal to the status bar height keeps the title below the status bar.
            llPublicTitle.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
            // Both colors are color resource ids resolved by ContextCompat.getColor; -1 selects
            // R.color.transparent.
            if (backgroundColor != -1) {
                llPublicTitle.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
            } else {
                llPublicTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        }
        TextView tvOrdinaryTitle = ((TextView) getView().findViewById(R.id.tv_ordinary_title));
        if (tvOrdinaryTitle != null) {
            tvOrdinaryTitle.setTextColor(ContextCompat.getColor(getContext(), textStyleColor));
            tvOrdinaryTitle.setText(title);
        }

        if (tvOrdinaryTitle != null) {
            Log.d("Magic", tvOrdinaryTitle.getText().toString());
        }
    }

}
