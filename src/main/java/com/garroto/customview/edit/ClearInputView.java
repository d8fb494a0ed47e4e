/*
 * Builds a text field that pairs an EditText with a clear icon, and the icon shows only while the
 * field holds text. The constructor inflates the clear_input_view layout into this LinearLayout,
 * looks up its three children, reads the ClearInputView styleable attributes into fields, applies
 * them to the children, and then installs listeners. Each of those steps relies on the ones before
 * it having run. The text watcher and the icon's click handler both go through setClearShowIcon,
 * which keeps the icon's visibility in step with the text. getContent, setContent and setInputType
 * let callers reach the inner EditText.
 */
package com.garroto.customview.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

public class ClearInputView extends LinearLayout {
    private Context context;


    /**
     * View
     */
    private View rootView;//加载布局的View

    private LinearLayout ll_clear_input;//输入框所在的布局


    private EditText et_content;//输入框内容
    private ImageView iv_clear_show_or_hide;//清除或者显示的图片

    /**
     * 从.xml中获取的属性
     */
    private int civ_ll_height;
    private int civ_ll_background;//用于设置输入框的背景
    private float civ_ll_weight;//用于设置输入框所在LinearLayout的权重
    /**
     * Fallback for civ_ll_weight; setContentViewData only writes the weight into the layout params
     * when it is non-zero.
     */
    private float defaultWeight = 1;//默认情况下为平均分布
    private int civ_padding_left;
    private int civ_padding_right;
    private int civ_padding_top;
    private int civ_padding_bottom;
    private int civ_et_max_lines;//输入框输入内容最大行数
    private int civ_et_text_color;//输入框输入内容的颜色
    private int civ_et_text_size;//输入框输入内容的字体大小
    private int civ_et_hint_text_color;//输入框提示内容的颜色
    private String civ_et_hint_text;//输入框提示的内容
    private int civ_iv_icon_padding_left;
    private int civ_iv_icon_padding_right;
    private int clearTextIcon;//清除的图标
    private int civ_et_input_Type;//可以输入的类型，例如数字，字符串等
    private int civ_et_gravity;

    public ClearInputView(Context context) {
        this(context, null);
    }

    public ClearInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating without a parent drops the layout root's own layout_ attributes, so addView on
        // the next line gives it this LinearLayout's default params instead.
        rootView = View.inflate(context, R.layout.clear_input_view, null);
        addView(rootView);
        // Must run before setContentViewData and initListener, which use et_content and
        // iv_clear_show_or_hide without null checks.
        initContentView();//初始化View


        getXmlInfo(attrs);//获取xml属性

        setContentViewData();//设置输入框的属性


        initListener(); //初始化监听
    }


    private void initContentView() {

        // getRootView() is View's method, not the rootView field; while this view has no parent it
        // returns this view itself, whose subtree holds the inflated layout, so these lookups work
        // during construction.
        ll_clear_input = (LinearLayout) getRootView().findViewById(R.id.ll_clear_input);
        et_content = (EditText) getRootView().findViewById(R.id.et_content);
        iv_clear_show_or_hide = (ImageView) getRootView().findViewById(R.id.iv_clear_show_or_hide);
    }


    /**
     * 用于获取自定义属性
     */
    private void getXmlInfo(AttributeSet attrs) {
        // Attributes not set in XML, including every one when attrs is null from the one-argument
        // constructor, read as the defaults passed below.
        TypedArray passwordArray = context.obtainStyledAttributes(attrs, R.styleable.ClearInputView);
         /*输入框布局**/
        civ_ll_height = passwordArray.getDimensionPixelSize(R.styleable.ClearInputView_civ_ll_height, (int) DisplayUtil.dpToPx(0));
        // -1 marks "no background given", so setContentViewData skips setBackgroundResource and
        // the layout's own background stays.
        civ_ll_background = passwordArray.getResourceId(R.styleable.ClearInputView_civ_ll_background, -1);
        civ_ll_weight = passwordArray.getFloat(R.styleable.ClearInputView_civ_ll_weight, defaultWeight);
        civ_padding_left = passwordArray.getDimensionPixelSize(R.styleable.ClearInputView_civ_padding_left, (int) DisplayUtil.dpToPx(0));
        civ_padding_right = passwordArray.getDimensionPixelSize(R.styleable.ClearInputView_civ_padding_right, (int) DisplayUtil.dpToPx(0));
        civ_padding_top = passwordArray.getDimensionPixelSize(R.styleable.ClearInputView_civ_padding_top, (int) DisplayUtil.dpToPx(0));
        civ_padding_bottom = passwordArray.getDimensionPixelSize(R.styleable.ClearInputView_civ_padding_bottom, (int) DisplayUtil.dpToPx(0));

        /*输入框**/
        civ_et_max_lines = passwordArray.getInteger(R.styleable.ClearInputView_civ_et_max_lines, 0);
        civ_et_text_color = passwordArray.getColor(R.styleable.ClearInputView_civ_et_text_color, ContextCompat.getColor(context, R.color.text_color_one));
        civ_et_hint_text_color = passwordArray.getColor(R.styleable.ClearInputView_civ_et_hint_text_color, ContextCompat.getColor(context, R.color.text_color_three));
        civ_et_hint_text = passwordArray.getString(R.styleable.ClearInputView_civ_et_hint_text);
        civ_iv_icon_padding_left = passwordArray.getDimensionPixelSize(R.styleable.ClearInputView_civ_iv_icon_padding_left, (int) DisplayUtil.dpToPx(0));
        civ_iv_icon_padding_right = passwordArray.getDimensionPixelSize(R.styleable.ClearInputView_civ_iv_icon_padding_right, (int) DisplayUtil.dpToPx(0));
        // -1 marks "no icon", so setClearTextIconShow leaves the ImageView's layout-defined image
        // in place.
        clearTextIcon = passwordArray.getResourceId(R.styleable.ClearInputView_civ_clear_text_icon, -1);
        // Already converted to pixels, which is why setContentViewData passes COMPLEX_UNIT_PX
        // rather than letting setTextSize treat it as sp.
        civ_et_text_size = passwordArray.getDimensionPixelSize(R.styleable.ClearInputView_civ_et_text_size, (int) DisplayUtil.dpToPx(5));
        // These integers are passed unchanged to setInputType and setGravity.
        civ_et_input_Type = passwordArray.getInteger(R.styleable.ClearInputView_civ_et_input_Type, 3);
        civ_et_gravity = passwordArray.getInteger(R.styleable.ClearInputView_civ_et_gravity, 3);
        // All reads must happen before this; the array must not be used afterwards.
        passwordArray.recycle();
    }

    private void setContentViewData() {

        if (ll_clear_input != null) {
            // The cast requires ll_clear_input's parent in the inflated layout to be a
            // LinearLayout; any other parent type makes this throw ClassCastException.
            LinearLayout.LayoutParams params = (LayoutParams) ll_clear_input.getLayoutParams();
            // Example: no civ_ll_height gives 0 and so WRAP_CONTENT, while a value of 48 px stays
            // 48.
            params.height = civ_ll_height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : civ_ll_height;
            if (0 != civ_ll_weight) {
                params.weight = civ_ll_weight;
            }
            // The civ_padding_* attributes end up as outer margins of the inner layout, not as its
            // padding.
            params.setMargins(civ_padding_left, civ_padding_top, civ_padding_right, civ_padding_bottom);
            ll_clear_input.setLayoutParams(params);

            if (civ_ll_background != -1) {
                ll_clear_input.setBackgroundResource(civ_ll_background);
            }
        }


        // A max-lines value of 0 means no attribute was given, so the layout's own setting stays.
        if (civ_et_max_lines > 0) {
            et_content.setMaxLines(civ_et_max_lines);
        }
        et_content.setTextColor(civ_et_text_color);
        et_content.setHintTextColor(civ_et_hint_text_color);
        et_content.setHint(civ_et_hint_text);
        et_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, civ_et_text_size);
        et_content.setInputType(civ_et_input_Type);
        et_content.setGravity(civ_et_gravity);

        iv_clear_show_or_hide.setPadding(civ_iv_icon_padding_left, 0, civ_iv_icon_padding_right, 0);

        // Order matters: setClearTextIconShow forces the icon VISIBLE, then setClearShowIcon hides
        // it again when the text is empty, so a field that starts empty shows no icon.
        setClearTextIconShow(clearTextIcon);
        setClearShowIcon(getContent());
    }

    /**
     * 事件监听
     */
    private void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("Magic", "s=" + s + ",start" + start + ",count" + count + ",after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("Magic", "s=" + s + ",start" + start + ",count" + count);
            }

            @Override
            public void afterTextChanged(Editable sequence) {
                // Runs after every edit; typing "a" into an empty field shows the icon, and
                // deleting back to "" sets it GONE, which also frees its layout space.
                setClearShowIcon(sequence.toString());

                Log.d("Magic", "visibility=" + iv_clear_show_or_hide.getVisibility());
            }
        });


        iv_clear_show_or_hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_content == null) {
                    return;
                }

                // setText fires afterTextChanged, which already hides the icon; the next call
                // repeats that directly.
                et_content.setText("");
                setClearShowIcon(getContent());
                et_content.postInvalidate();
                //清空后将EditText光标置于末尾
                CharSequence charSequence = et_content.getText();

                // After clearing, the length is 0, so the cursor lands at position 0.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    /**
     * 获取输入框的内容
     */
    public String getContent() {
        // Returns null only if the EditText was not found; setClearShowIcon treats null the same
        // as an empty string.
        if (et_content != null) {
            return et_content.getText().toString();
        }
        return null;
    }

    /**
     * 设置输入框内容
     */
    public void setContent(String content) {
        if (et_content != null) {
            et_content.setText(content);
        }

    }

    /**
     * 设置清除文本内容的图标
     */
    public void setClearTextIconShow(int drawable) {
        // -1 is the same "no icon" marker as the attribute default; any other id shows the icon at
        // once, whatever the current text, until the next text change or setClearShowIcon call.
        if (drawable != -1) {
            if (iv_clear_show_or_hide != null) {
                iv_clear_show_or_hide.setVisibility(VISIBLE);
                iv_clear_show_or_hide.setImageResource(drawable);
            }
        }
    }

    /**
     * 设置清除的图标是否隐藏
     */
    private void setClearShowIcon(String content) {
        // There is no null check on the ImageView, so this must not run before initContentView;
        // both null and "" content hide it.
        iv_clear_show_or_hide.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    /**
     * 设置输入框内容的类型
     */
    public void setInputType(int inputType){
        // Replaces the civ_et_input_Type value applied during construction.
        if (et_content!=null){
            et_content.setInputType(inputType);
        }
    }


}
