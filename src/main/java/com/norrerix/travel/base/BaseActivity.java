/*
 * Base for the app's screens. The final onCreate wires up fragment lifecycle tracking, the
 * business layer, a hidden action bar, a translucent status bar with dark icons and EventBus
 * registration, then calls initViews, initBasic and initListener in that order. Between onResume
 * and onPause, on Android N and later, a runtime connectivity receiver feeds a listener that posts
 * EventBus codes. MessageEvents delivered on the main thread start or stop EtuBleService, show
 * toasts or run logout cleanup. The remaining methods style a shared title bar and status-bar fill
 * found by fixed view ids, and manage one loading dialog.
 */
package com.norrerix.travel.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrerix.basicframe.event.EventBusUtil;
import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.basicframe.receiver.NetworkReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.jpush.JPushUtil;
import com.norrerix.travel.service.EtuBleService;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.util.ImageUtil;
import com.norrerix.travel.util.StatusBarUtil;
import com.garroto.customview.util.DialogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    /**
     * Created lazily by showLoading and set back to null by dismissLoading, so a show after a
     * dismiss builds a new dialog.
     */
    protected LoadingDialog mDialog;
    protected FragmentManager fragmentManager;
    /**
     * Kept so onDestroy can unregister the same callbacks instance that onCreate registered.
     */
    private FragmentManager.FragmentLifecycleCallbacks mFragmentLifecycleCallbacks;
    /**
     * Static, so it outlives this activity and holds the listener from the most recent onResume of
     * any subclass until that activity is destroyed.
     */
    public static NetworkReceiver.NetChangeListener listener;
    /**
     * This activity's own listener, compared with the static one in onDestroy to decide whether
     * clearing the shared field is allowed.
     */
    private NetworkReceiver.NetChangeListener mOwnListener;
    /**
     * Only assigned on Android N and later; each onResume replaces it with a new instance.
     */
    NetworkReceiver networkReceiver;

    /**
     * FILL_IMG and FILL_COLOR are the fillType values for fillStatusBar, and any value other than
     * FILL_IMG is handled as a color.
     */
    protected final int FILL_IMG = 0;
    protected final int FILL_COLOR = 1;

    /**
     * Final, so subclasses customize creation only through the three init hooks. These run after
     * EventBus registration, so events posted on the main thread during them already reach
     * onActivityEvent.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        mFragmentLifecycleCallbacks = new FragmentLifecycleCallbacksImpl();
        // The true argument also reports fragments hosted by child fragment managers, not only
        // top-level ones.
        getSupportFragmentManager()
                .registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, true);
        BusinessManager.init(this);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }
        // With a translucent status bar the content starts at the top of the screen, which is why
        // fillStatusBar and the setOrdinaryTitle overloads size or pad views by the status-bar
        // height.
        setTranslucentStatus(true);
        setDarkStatusIcon(true);
        EventBusUtil.register(this);
        initViews();
        initBasic();
        initListener();
    }

    /**
     * Runs on every onResume, so each resume creates a new listener and, on N and later, a new
     * receiver. Below N no receiver is registered here, but the static listener is still replaced.
     */
    private void initNetworkBroadcastReceiver() {
        listener = new NetworkReceiver.NetChangeListener() {
            @Override
            public void onChangeListener(int status) {
                // Posts 3 when the network is down and 2 when it is up. onActivityEvent shows a
                // toast for code 3 and has no case for 2.
                if(!NetworkReceiver.isNetConnect(status)) {
                    EventBusUtil.post(3);
                } else {
                    EventBusUtil.post(2);
                }
            }
        };
        // Remembered so onDestroy can tell whether the static listener still belongs to this
        // activity.
        mOwnListener = listener;
        // From Android N, CONNECTIVITY_ACTION reaches only receivers registered at runtime, which
        // is what this branch does.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            networkReceiver = new NetworkReceiver();
            registerReceiver(networkReceiver, filter);
            networkReceiver.setListener(listener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initNetworkBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered by the matching onResume. The field keeps its
        // reference afterwards and is replaced on the next resume.
        if(networkReceiver!=null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 获取一个IBaseView
     * @return IBaseView
     */
    public BaseInterface.IBaseView getIBaseView() {
        // Returns a new adapter on each call, and both of its methods forward to this activity's
        // showLoading and dismissLoading.
        return new BaseInterface.IBaseView() {
            @Override
            public void showViewLoading(String message) {
                BaseActivity.this.showLoading(message);
            }

            @Override
            public void dismissViewLoading() {
                BaseActivity.this.dismissLoading();
            }
        };
    }

    /**
     * EventBus delivers each MessageEvent to every registered subscriber. Each BaseActivity stays
     * registered from onCreate until onDestroy, so with several of them alive, each one runs this
     * switch for the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityEvent(MessageEvent event) {
        switch (event.getCode()) {
            case 0:
                // EtuBleService is started only when an equipment code has been saved.
                if(!TextUtils.isEmpty(SharedPreferencesUtil.getEquipmentCode())) {
                    EtuBleService.start(mContext);
                }
                break;
            case 1:
                ToastUtil.showShortToast("蓝牙已断开，请连接后重试");
                break;
            case 3:
                ToastUtil.showShortToast("网络已断开，请连接后重试");
                break;
            // Stops EtuBleService, then writes a logged-out status, deletes the push alias,
            // disconnects the equipment and clears preferences. The logout dialog is shown only
            // when MainActivity.isCurrent is false.
            case 1000:
                EtuBleService.stop(mContext);
                SharedPreferencesUtil.saveUserLoginStatus(false);
                JPushUtil.deleteAlias();
                BusinessManager.disconnectEquipment(BaseActivity.this);
                SharedPreferencesUtil.clearPreference();
                if(!MainActivity.isCurrent) {
                    DialogUtil.showLoginOutDialog(BaseActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK removes every activity of the
                            // current task and starts MainActivity as the root of a fresh one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
                break;
            // Runs the same cleanup as code 1000 except that EtuBleService is not stopped, and
            // shows the login-invalid dialog instead.
            case 1001:
                SharedPreferencesUtil.saveUserLoginStatus(false);
                JPushUtil.deleteAlias();
                BusinessManager.disconnectEquipment(BaseActivity.this);
                SharedPreferencesUtil.clearPreference();
                if(!MainActivity.isCurrent) {
                    DialogUtil.showLoginInvalidDialog(BaseActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
                break;
            default:
        }
    }

    public void showLoading(String message) {
        // Reuses an existing dialog and only updates its message and cancelable flag, so repeated
        // calls never stack several dialogs.
        if (mDialog == null) {
            mDialog = new LoadingDialog(this, R.style.loadingDialogStyle);
        }
        mDialog.setMessage(message);
        // With cancelable off, the back key cannot close the dialog, so it stays up until
        // dismissLoading runs.
        mDialog.setCancelable(false);
        // Skips showing while the activity is finishing, and any exception thrown by show is
        // swallowed, so a failed show leaves no visible dialog and no error.
        if (!isFinishing()) {
            try {
                mDialog.show();
            } catch (Exception e) {
                //no-op
            }
        }
    }

    public void dismissLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // The reference is dropped even if the dialog was not showing, so the next showLoading
        // creates a new one.
        mDialog = null;
    }

    /**
     * 弹出短时间Toast
     *
     * @param content 要显示的内容
     */
    public void showShortToast(String content) {
        ToastUtil.showShortToast(content);
    }

    /**
     * 弹出长时间Toast
     *
     * @param content 要显示的内容
     */
    public void showLongToast(String content) {
        ToastUtil.showLongToast(content);
    }

    /**
     * 根据类型填充状态栏
     *
     * @param data fillType=FILL_IMG data为资源文件Id fillType=FILL_COLOR data为颜色资源文件
     */
    public void fillStatusBar(int data, int fillType) {
        // Does nothing when the layout has no iv_status_fill. For FILL_IMG the view is resized
        // through ImageUtil to fit the drawable before it is set; otherwise it is sized to the
        // status-bar height and filled with the resolved color.
        ImageView ivFill = (ImageView) findViewById(R.id.iv_status_fill);
        if (ivFill != null) {
            ivFill.setVisibility(View.VISIBLE);
            if (fillType == FILL_IMG) {
                ImageUtil.resetViewImgSize(ivFill, data);
                ivFill.setImageResource(data);
            } else {
                ImageUtil.resetViewColorSize(ivFill, StatusBarUtil.getStatusBarHeight());
                ivFill.setBackgroundColor(ContextCompat.getColor(BaseActivity.this, data));
            }
        }
    }

    /**
     * 设置标题栏背景
     *
     * @param colorId 标题栏的背景颜色
     */
    public void setTitleBackground(int colorId) {
        RelativeLayout navigationTitle = (RelativeLayout) findViewById(R.id.rv_navigation_title);
        if (navigationTitle != null) {
            // colorId goes to setBackgroundResource, so it must be a resource id such as a color
            // or drawable resource, not a raw ARGB value.
            navigationTitle.setBackgroundResource(colorId);
        }
    }

    /**
     * 设置平凡的标题样式
     *
     * @param title 标题的名称
     */
    public void setOrdinaryTitle(String title) {
        RelativeLayout navigationTitle = (RelativeLayout) findViewById(R.id.rv_navigation_title);
        if (navigationTitle != null) {
            // Top padding equal to the status-bar height keeps the title below the translucent
            // status bar set up in onCreate. setPadding replaces the old padding, so repeated
            // calls do not stack.
            navigationTitle.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        }
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_ordinary_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置平凡的标题样式
     *
     * @param title 标题的名称
     * @param color 标题颜色
     */
    public void setOrdinaryTitle(String title, int color) {
        RelativeLayout navigationTitle = (RelativeLayout) findViewById(R.id.rv_navigation_title);
        if (navigationTitle != null) {
            navigationTitle.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        }
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_ordinary_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
            // color is a color resource id resolved through ContextCompat, and the title text is
            // still set when the navigation bar is missing.
            tvTitle.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * 设置普通的标题样式，字体加粗并添加下划线
     * @param title         标题内容
     * @param color         标题颜色，下划线颜色
     * @param txSize        标题字体大小
     */
    public void setOrdinaryTitle(String title, int color, int txSize) {
        RelativeLayout navigationTitle = (RelativeLayout) findViewById(R.id.rv_navigation_title);
        if (navigationTitle != null) {
            navigationTitle.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        }
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_ordinary_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setTextColor(ContextCompat.getColor(this, color));
            // setTextSize with a single number reads it as scaled pixels (sp), so txSize 18 means
            // 18sp.
            tvTitle.setTextSize(txSize);
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        TextView tvTitleLine = (TextView) this.findViewById(R.id.tv_ordinary_underline);
        if(tvTitleLine!=null) {
            tvTitleLine.setVisibility(View.VISIBLE);
            // The same color id is passed raw to setBackgroundResource here, so it must be a
            // resource id and cannot be an already resolved color value.
            tvTitleLine.setBackgroundResource(color);
        }
    }

    /**
     * 标题左侧返回键
     *
     * @param isShow 是否显示返回键
     */
    public void setOrdinaryBack(boolean isShow) {
        LinearLayout llBack = (LinearLayout) this.findViewById(R.id.ll_ordinary_back);
        if (llBack != null) {
            if (isShow) {
                // Clicking the back area finishes only this activity.
                llBack.setVisibility(View.VISIBLE);
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.finish();
                    }
                });
            } else {
                // INVISIBLE keeps the back area's space in the layout, so the title does not shift
                // when it is hidden.
                llBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 标题左侧返回键，并设置返回键图标
    public void setOrdinaryBack(boolean isShow, int id) {
        LinearLayout llBack = (LinearLayout) this.findViewById(R.id.ll_ordinary_back);
        if (llBack != null) {
            if (isShow) {
                llBack.setVisibility(View.VISIBLE);
                llBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity.this.finish();
                    }
                });
            } else {
                llBack.setVisibility(View.INVISIBLE);
            }
        }

        // The icon is applied whether or not the back area is shown, and it is placed as the top
        // drawable of tv_navigation_back.
        TextView tv = (TextView) this.findViewById(R.id.tv_navigation_back);
        if (tv != null) {
            Drawable drawable = ContextCompat.getDrawable(BaseActivity.this, id);
            // setCompoundDrawables draws a drawable using its current bounds, so they are first
            // set to its minimum width and height or nothing would appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
        }
    }

    // 标题栏右侧文字标题点击事件
    public void setRightTitle(String title, View.OnClickListener listener) {
        LinearLayout llRight = (LinearLayout) this.findViewById(R.id.ll_navigation_right);
        if (llRight != null) {
            // The click listener is attached to the whole right-hand LinearLayout, not only the
            // text, and no method in this class hides that area again.
            llRight.setVisibility(View.VISIBLE);
            llRight.setOnClickListener(listener);
        }

        TextView tv = (TextView) this.findViewById(R.id.tv_right_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    // 标题栏右侧文字标题点击事件
    public void setRightTitle(String title, int colorId, View.OnClickListener listener) {
        LinearLayout llRight = (LinearLayout) this.findViewById(R.id.ll_navigation_right);
        if (llRight != null) {
            llRight.setVisibility(View.VISIBLE);
            llRight.setOnClickListener(listener);
        }

        TextView tv = (TextView) this.findViewById(R.id.tv_right_title);
        if (tv != null) {
            tv.setText(title);
            // colorId is a color resource id, resolved here through the application context rather
            // than the activity.
            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), colorId));
        }
    }

    // 标题栏右侧标题图片点击事件
    public void setRightTitle(int id, View.OnClickListener listener) {
        LinearLayout llRight = (LinearLayout) this.findViewById(R.id.ll_navigation_right);
        if (llRight != null) {
            llRight.setVisibility(View.VISIBLE);
            llRight.setOnClickListener(listener);
        }

        TextView tv = (TextView) this.findViewById(R.id.tv_right_title);
        if (tv != null) {
            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The icon goes on the left side of tv_right_title, and the text already there is left
            // unchanged.
            tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 设置状态栏图标和字体为深色（如果是白色背景，这个方法当前页面调用）
     *
     * @param isDark 状态栏图标和字体是否为深色
     */
    public void setDarkStatusIcon(boolean isDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //android6.0以后可以对状态栏文字颜色和图标进行修改
            View decor = getWindow().getDecorView();
            if (decor != null) {
                // Reads the current flags and changes only LIGHT_STATUS_BAR, so any other system
                // UI flags already set on the decor view are kept.
                int ui = decor.getSystemUiVisibility();
                if (isDark) {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decor.setSystemUiVisibility(ui);
            }
        }
    }

    /**
     * 是否设置透明状态，如果设置，子布局从屏幕顶部开始布局，否则子布局从状态栏以下开始布局
     *
     * @param on true 设置透明状态 false 不设置透明状态
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Same read-modify-write approach: only the translucent-status bit changes, and
            // setAttributes applies the edited params back to the window.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Runs last of the three hooks, after initViews and initBasic.
     */
    public abstract void initListener();

    /**
     * Runs second, between initViews and initListener.
     */
    public abstract void initBasic();

    /**
     * Runs first of the three hooks. onCreate never calls setContentView itself, so helpers that
     * look up views by id find nothing until a layout has been set.
     */
    public abstract void initViews();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static listener only if it is still this activity's. This way,
        // destroying an older activity does not wipe the listener a newer one installed in its
        // onResume.
        if (listener == mOwnListener) {
            listener = null;
        }
        EventBusUtil.unRegister(this);
        // Removes the same callbacks object registered in onCreate, so fragments stop reporting to
        // this activity.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
    }

    /**
     * Starts at -1, and only onActivityLifecycleStateChanged changes it. This class never calls
     * that method itself.
     */
    private int activityLifecycleState = -1;

    public void onActivityLifecycleStateChanged(int state) {
        activityLifecycleState = state;
    }

    /**
     * 获得当前Activity声明周期状态
     *
     * @return 对应的值
     */
    public int getActivityLifecycleState() {
        return activityLifecycleState;
    }

    /**
     * Forwards each fragment lifecycle callback to BaseFragment instances as a number from 0
     * (pre-attached) to 12 (detached), in callback order, and ignores other fragment types.
     */
    class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(0);
            }
        }

        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(1);
            }
        }

        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(2);
            }
        }

        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(3);
            }
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(4);
            }
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(5);
            }
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(6);
            }
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(7);
            }
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(8);
            }
        }

        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            // 9 arrives only when the fragment manager saves state, so a fragment can go straight
            // from 8 to 10.
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(9);
            }
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(10);
            }
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(11);
            }
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).onFragmentLifecycleStateChanged(12);
            }
        }
    }
}
