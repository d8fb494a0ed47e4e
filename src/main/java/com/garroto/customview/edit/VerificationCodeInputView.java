/*
 * Builds a verification-code input row by inflating a layout that holds a bordered box with an
 * EditText and a TextView button, then styling them from XML attributes. The constructor works in
 * a fixed order: it finds the child views, reads the styled attributes into fields, and then
 * applies those fields, so each step depends on the one before it. A click on the button only
 * reaches the registered listener. The caller starts the countdown with setCodeCountDown, which
 * disables the button and lets a Handler runnable count down once per second until it restores the
 * button text. The attach and detach callbacks pause and resume that countdown.
 */
package com.garroto.customview.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

/**
 * 项目名称：CustomView
 * 类描述： * 带有验证码获取布局的输入框
 * 1.带边框样式
 * 2.边框高度
 * 3.边框weight
 * 4.边框背景颜色
 * 5.边框内边距(左、右、上、下)
 * 6.边框内文字样式(字体颜色、提示文字内容、提示文字颜色、内容最大行数)
 * 7.输入框右侧获取验证码布局样式
 * 8.右侧布局宽度
 * 9.右侧布局高度
 * 10.右侧布局样式(可设置背景颜色和文字内容)
 * 11.必须要有监听才可使用*
 */

public class VerificationCodeInputView extends LinearLayout {
    private EditText et_verification_code;//输入框
    private LinearLayout ll_verification_code;//边框布局
    private View rootView;//整体布局
    private Drawable vciv_text_background;
    /**
     * Starts as WRAP_CONTENT, but getXmlInfo always overwrites it; a value of 0 is turned back
     * into WRAP_CONTENT when it is applied.
     */
    private int vciv_ll_height = ViewGroup.LayoutParams.WRAP_CONTENT;//边框高度
    /**
     * Holds a resource id, where -1 means no background attribute was given.
     */
    private int vciv_ll_background;//边框背景
    private float vciv_ll_weight;//边框占比
    private int vciv_padding_left;//左边距
    private int vciv_padding_right;//右边距
    private int vciv_padding_top;//上边距
    private int vciv_padding_bottom;//下边距
    private int vciv_et_text_color;//内容文字颜色
    private int vciv_et_hint_text_color;//提示文字颜色
    private String vciv_et_hint_text;//提示语内容
    /**
     * A value of 0 means no limit is applied; only positive values reach setMaxLines.
     */
    private int vciv_et_max_lines;//内容最大显示行数
    private int vciv_icon_height;//右侧布局高度
    private int vciv_icon_width;//右侧布局宽度
    private String vciv_icon_text;//右侧文字
    private int vciv_icon_text_color;//右侧文字颜色
    /**
     * Holds a size in pixels, which is applied with COMPLEX_UNIT_PX so that it is not scaled a
     * second time.
     */
    private int vciv_et_text_size;//文字大小;

    private TextView tv_verification_code_button;//验证码获取按钮
    private Context context;
    private OnVerificationCodeListener onVerificationCodeListener;//获取验证码监听

    /**
     * Created on the constructing thread, so the countdown runnable runs on that thread's looper,
     * normally the UI thread, where it can touch the button.
     */
    private Handler mHandler = new Handler();
    private boolean isHidden = true;//设置倒计时控件是否开启默认开启
    /**
     * Gives the seconds shown first; a change made through setCountdownTime takes effect on the
     * next setCodeCountDown.
     */
    private int countdownTime = 59;//设置倒计时时间默认59
    /**
     * Holds the remaining seconds of the running countdown, which runnable reads and decrements;
     * field initializers run in order, so it starts at 59.
     */
    private int tempTime = this.countdownTime;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: initPasswordView must find the children before setPasswordViewData
     * styles them, and getXmlInfo must fill the fields that setPasswordViewData reads.
     */
    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with a null parent, so any layout_* attributes on the inflated root are
        // ignored.
        this.rootView = View.inflate(context, R.layout.verification_code_input_view, null);
        addView(rootView);
        initPasswordView();
        getXmlInfo(attrs);
        setPasswordViewData();
    }

    /**
     * 初始化控件
     */
    private void initPasswordView() {
        //边框布局
        ll_verification_code = (LinearLayout) rootView.findViewById(R.id.ll_verification_code);
        //验证码输入框
        et_verification_code = (EditText) rootView.findViewById(R.id.et_verification_code);
        //验证码获取按钮
        tv_verification_code_button = (TextView) rootView.findViewById(R.id.tv_verification_code_button);
    }


    /**
     * 获取自定义样式
     */
    private void getXmlInfo(AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used, and every read below then falls
        // back to its default.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInputView);
        // A missing attribute yields the int value of dpToPx(0f); a result of 0 is treated as
        // WRAP_CONTENT by setPasswordViewData.
        vciv_ll_height = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInputView_vciv_ll_height, (int) DisplayUtil.dpToPx(0f));
        vciv_ll_background = typedArray.getResourceId(R.styleable.VerificationCodeInputView_vciv_ll_background, -1);
        vciv_ll_weight = typedArray.getFloat(R.styleable.VerificationCodeInputView_vciv_ll_weight, 0f);
        vciv_padding_left = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInputView_vciv_padding_left, (int) DisplayUtil.dpToPx(0f));
        vciv_padding_right = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInputView_vciv_padding_right, (int) DisplayUtil.dpToPx(0f));
        vciv_padding_top = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInputView_vciv_padding_top, (int) DisplayUtil.dpToPx(0f));
        vciv_padding_bottom = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInputView_vciv_padding_bottom, (int) DisplayUtil.dpToPx(0f));
        // Defaults to 0 when absent, which leaves the EditText's own max lines untouched.
        vciv_et_max_lines = typedArray.getInteger(R.styleable.VerificationCodeInputView_vciv_et_max_lines, 0);
        vciv_et_text_color = typedArray.getColor(R.styleable.VerificationCodeInputView_vciv_et_text_color, ContextCompat.getColor(this.context, R.color.text_color_one));
        vciv_et_hint_text_color = typedArray.getColor(R.styleable.VerificationCodeInputView_vciv_et_hint_text_color, ContextCompat.getColor(this.context, R.color.text_color_three));
        // getString returns null when the attribute is absent, so the hint and the button text may
        // both be null.
        vciv_et_hint_text = typedArray.getString(R.styleable.VerificationCodeInputView_vciv_et_hint_text);
        vciv_icon_height = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInputView_vciv_icon_height, (int) DisplayUtil.dpToPx(0f));
        vciv_icon_width = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInputView_vciv_icon_width, (int) DisplayUtil.dpToPx(0f));
        vciv_icon_text = typedArray.getString(R.styleable.VerificationCodeInputView_vciv_icon_text);
        // Is null when absent, and setBackground(null) then removes the button's layout
        // background.
        vciv_text_background = typedArray.getDrawable(R.styleable.VerificationCodeInputView_vciv_text_background);
        // Defaults to 16dp converted to pixels.
        vciv_et_text_size = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInputView_vciv_et_text_size, (int) DisplayUtil.dpToPx(16f));
        vciv_icon_text_color = typedArray.getColor(R.styleable.VerificationCodeInputView_vciv_icon_text_color, ContextCompat.getColor(this.context, R.color.text_color_one));
        // The TypedArray must not be used after recycle; every value needed has already been
        // copied into a field.
        typedArray.recycle();
    }

    /**
     * 设置参数
     */
    private void setPasswordViewData() {
        // The cast of the box's layout params to LinearLayout.LayoutParams assumes that its parent
        // in the inflated layout is a LinearLayout.
        if (ll_verification_code != null) {
            //关于边框样式的设置
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_verification_code.getLayoutParams();
            // A height of 0, whether from a missing attribute or an explicit 0, becomes
            // WRAP_CONTENT, so a zero-height box cannot be set.
            layoutParams.height = vciv_ll_height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : vciv_ll_height;
            // The weight is written only when it is set, so a value of 0 keeps whatever weight the
            // layout file gave.
            if (vciv_ll_weight != 0) {
                layoutParams.weight = vciv_ll_weight;
            }
            // The padding attributes are applied as margins around the box, not as inner padding,
            // and all four default to 0.
            layoutParams.setMargins(vciv_padding_left, vciv_padding_top, vciv_padding_right, vciv_padding_bottom);
            // Calling setLayoutParams makes the changed params take effect in a new layout pass.
            ll_verification_code.setLayoutParams(layoutParams);
            if (vciv_ll_background != -1) {
                ll_verification_code.setBackgroundResource(vciv_ll_background);
            }
        }
        //设置输入框的样式
        if (vciv_et_max_lines > 0) {
            et_verification_code.setMaxLines(vciv_et_max_lines);
        }
        et_verification_code.setTextColor(vciv_et_text_color);
        et_verification_code.setHintTextColor(vciv_et_hint_text_color);
        et_verification_code.setHint(vciv_et_hint_text);
        // Uses PX because the stored size is already in pixels; the default unit would treat it as
        // sp and scale it again.
        et_verification_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, vciv_et_text_size);
        //设置获取验证码控件
        tv_verification_code_button.setText(vciv_icon_text);
        tv_verification_code_button.setTextColor(vciv_icon_text_color);
        tv_verification_code_button.setBackground(vciv_text_background);
    }

    /**
     * 获取输入框内容
     */
    public String getContent() {
        // Returns null only if the EditText was not found in the layout; otherwise it returns the
        // current text, which may be empty.
        if (et_verification_code != null) {
            return et_verification_code.getText().toString();
        }
        return null;
    }


    /**
     * 设置输入框
     */
    public void setContent(String content) {
        if (et_verification_code != null) {
            et_verification_code.setText(content);
        }
    }

    /**
     * 设置倒计时
     */
    public void setCountdownTime(int countdownTime) {
        // Only stores the value; a countdown that is already running keeps its own tempTime.
        this.countdownTime = countdownTime;
    }

    /**
     * 点击验证码监听
     */
    public void setOnVerificationCodeListener(final OnVerificationCodeListener onVerificationCodeListener) {
        // Replaces any earlier click listener on the button, and a null listener leaves clicks
        // doing nothing. The countdown is not started here, so the listener must call
        // setCodeCountDown when a code request should lock the button.
        tv_verification_code_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_verification_code != null && onVerificationCodeListener != null) {
                    onVerificationCodeListener.onVerificationCodeClick(v);
                }
            }
        });
    }

    /**
     * 设置显示倒计时
     */
    public void setCodeCountDown() {
        // Resets the remaining seconds and disables the button, so taps are ignored until the
        // runnable enables it again. Example with the default of 59: the button shows 59, each
        // tick one second apart shows 58 down to 0, and the tick after 0 restores the text, about
        // 60 seconds in all.
        tempTime = countdownTime;
        tv_verification_code_button.setEnabled(false);
        tv_verification_code_button.setText(String.valueOf(tempTime));
        mHandler.postDelayed(runnable, 1000);
        et_verification_code.postInvalidate();
        // Moves the cursor to the end of the current input, which only works when the text is a
        // Spannable, as an EditText's Editable is.
        CharSequence content = et_verification_code.getText();
        if (content instanceof Spannable) {
            Spannable spanText = (Spannable) content;
            Selection.setSelection(spanText, content.length());
        }
    }


    Runnable runnable = new Runnable() {
        public void run() {
            // Each tick reposts itself before it updates the text; when tempTime is already 0 it
            // does not repost, and that ends the loop.
            if (tempTime > 0) {
                tempTime--;
                mHandler.postDelayed(this, 1000);
                tv_verification_code_button.setText(String.valueOf(tempTime));
            } else {
                isHidden = !isHidden;
                tv_verification_code_button.setEnabled(true);
                // Restores the text read from XML, which may be null if the attribute was absent.
                tv_verification_code_button.setText(vciv_icon_text);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown that was running when the view was detached continues from tempTime.
        if (!tv_verification_code_button.isEnabled()) {
            // Removing the runnable first leaves a single pending callback, so reattaching cannot
            // make the countdown tick twice per second.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks while the view is detached so that no pending callback touches its
        // views; tempTime keeps its value for the resume in onAttachedToWindow.
        mHandler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * 获取验证码返回接口 *
     */
    public interface OnVerificationCodeListener {
        /**
         * Called with the button view each time the button is tapped while a listener is set.
         */
        void onVerificationCodeClick(View v);
    }
}
