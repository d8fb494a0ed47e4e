/*
 * Builds a password field that pairs an EditText with an icon, and clicking the icon switches
 * between masked and plain display. The constructor inflates password_input_view, finds its
 * children, reads the PasswordInputView styleable attributes, applies them, and installs
 * listeners. getXmlInfo already uses the icon view, so the child lookups must come first. The
 * isHidden flag records the current mode: each icon click switches the EditText's transformation
 * method, swaps the icon drawable and flips the flag. A text watcher keeps the icon hidden while
 * the field is empty.
 */
package com.garroto.customview.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

public class PasswordInputView extends LinearLayout {

    private Context context;
    private LinearLayout ll_password_input;

    private View rootView;


    private EditText et_pwd;
    private ImageView iv_password_show_or_hide;
    /**
     * Default for pwd_ll_height; the constructor sets it before getXmlInfo reads it.
     */
    private int height;
    private Drawable ll_background;
    private float ll_weight;
    private int padding_left;
    private int padding_right;
    private int padding_top;
    private int padding_bottom;
    private int et_max_lines;
    private int et_text_color;
    private int et_text_size;
    private int et_hint_text_color;
    private String et_hint_text;
    private int iv_icon_padding_left;
    private int iv_icon_padding_right;
    private Drawable cipherTextIcon;
    private Drawable expressIcon;
    private float defaultWeight = 1;//默认情况下为平均分布
    private int ll_height;

    /**
     * Starts true, so the first click always switches to plain text, whatever transformation
     * method the field starts with.
     */
    private boolean isHidden = true;//EditText内容是否以密文显示

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must be set before getXmlInfo, which uses it as the height fallback (18 dp converted to
        // pixels).
        height = (int) DisplayUtil.dpToPx(18f);
        this.context = context;
        rootView = View.inflate(context, R.layout.password_input_view, null);
        addView(rootView);
        // Must run before getXmlInfo, whose calls to setCipherTextIconShow and setPasswordShowIcon
        // use the icon view.
        initPasswordView();//初始化View


        getXmlInfo(attrs);//获取xml属性

        setPasswordViewData();//设置输入框的属性


        initListener(); //初始化监听
    }

    /**
     * 用于获取自定义属性
     */
    private void getXmlInfo(AttributeSet attrs) {
        TypedArray passwordArray = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView);
         /*输入框布局**/
        ll_height = passwordArray.getDimensionPixelSize(R.styleable.PasswordInputView_pwd_ll_height, height);
        // Null when the attribute is absent; setPasswordViewData still passes it on to
        // setBackgroundDrawable.
        ll_background = passwordArray.getDrawable(R.styleable.PasswordInputView_pwd_ll_background);
        ll_weight = passwordArray.getFloat(R.styleable.PasswordInputView_pwd_ll_weight, defaultWeight);
        padding_left = passwordArray.getDimensionPixelSize(R.styleable.PasswordInputView_pwd_padding_left, (int) DisplayUtil.dpToPx(0));
        padding_right = passwordArray.getDimensionPixelSize(R.styleable.PasswordInputView_pwd_padding_right, (int) DisplayUtil.dpToPx(0));
        padding_top = passwordArray.getDimensionPixelSize(R.styleable.PasswordInputView_pwd_padding_top, (int) DisplayUtil.dpToPx(0));
        padding_bottom = passwordArray.getDimensionPixelSize(R.styleable.PasswordInputView_pwd_padding_bottom, (int) DisplayUtil.dpToPx(0));

        /*输入框**/
        et_max_lines = passwordArray.getInteger(R.styleable.PasswordInputView_pwd_et_max_lines, 0);
        et_text_color = passwordArray.getColor(R.styleable.PasswordInputView_pwd_et_text_color, ContextCompat.getColor(context, R.color.text_color_one));
        et_hint_text_color = passwordArray.getColor(R.styleable.PasswordInputView_pwd_et_hint_text_color, ContextCompat.getColor(context, R.color.text_color_three));
        et_hint_text = passwordArray.getString(R.styleable.PasswordInputView_pwd_et_hint_text);
        iv_icon_padding_left = passwordArray.getDimensionPixelSize(R.styleable.PasswordInputView_pwd_iv_icon_padding_left, (int) DisplayUtil.dpToPx(0));
        iv_icon_padding_right = passwordArray.getDimensionPixelSize(R.styleable.PasswordInputView_pwd_iv_icon_padding_right, (int) DisplayUtil.dpToPx(0));
        // Either drawable may be null; the icon setters then leave the current image unchanged, so
        // a missing express icon keeps the cipher image after a click.
        cipherTextIcon = passwordArray.getDrawable(R.styleable.PasswordInputView_pwd_cipher_text_icon);
        expressIcon = passwordArray.getDrawable(R.styleable.PasswordInputView_pwd_express_icon);

        // Read in pixels, hence COMPLEX_UNIT_PX in setPasswordViewData.
        et_text_size = passwordArray.getDimensionPixelSize(R.styleable.PasswordInputView_pwd_et_text_size, (int) DisplayUtil.dpToPx(16f));


        // Shows the cipher icon first, then setPasswordShowIcon hides it if the initial text is
        // empty; reversing these two calls would leave the icon visible over an empty field.
        setCipherTextIconShow(cipherTextIcon);
        setPasswordShowIcon(getPassword());
        // Recycled only after both icon calls above, which use drawables already read from the
        // array.
        passwordArray.recycle();
    }


    private void setPasswordViewData() {
        if (ll_password_input != null) {
            // The cast requires ll_password_input's parent in the inflated layout to be a
            // LinearLayout.
            LinearLayout.LayoutParams params = (LayoutParams) ll_password_input.getLayoutParams();
            // Applied as is: a pwd_ll_height of 0 gives a zero height rather than WRAP_CONTENT,
            // and the weight is written even when it is 0.
            params.height = ll_height;
            params.weight = ll_weight;
            params.setMargins(padding_left, padding_top, padding_right, padding_bottom);
            ll_password_input.setLayoutParams(params);
            // With no pwd_ll_background this passes null, which replaces any background the layout
            // gave the row with none.
            ll_password_input.setBackgroundDrawable(ll_background);
        }


        // 0 marks "not set"; only positive values reach setMaxLines.
        if (et_max_lines > 0) {
            et_pwd.setMaxLines(et_max_lines);
        }
        et_pwd.setTextColor(et_text_color);
        et_pwd.setHintTextColor(et_hint_text_color);
        et_pwd.setHint(et_hint_text);
        et_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, et_text_size);

        iv_password_show_or_hide.setPadding(iv_icon_padding_left, 0, iv_icon_padding_right, 0);


    }


    private void initPasswordView() {

        ll_password_input = (LinearLayout) rootView.findViewById(R.id.ll_password_input);
        et_pwd = (EditText) rootView.findViewById(R.id.et_verification_code);
        iv_password_show_or_hide = (ImageView) rootView.findViewById(R.id.tv_verification_code_button);
    }

    /**
     * 事件监听
     */
    private void initListener() {
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("Magic", "start" + start + ",count" + count + ",after" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("Magic", "start" + start + ",count" + count);
            }

            @Override
            public void afterTextChanged(Editable sequence) {
                // Only visibility changes here; the mask mode and the icon image stay as the last
                // click left them.
                setPasswordShowIcon(sequence.toString());

                Log.d("Magic", "visibility=" + iv_password_show_or_hide.getVisibility());
            }
        });


        iv_password_show_or_hide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_pwd == null) {
                    return;
                }


                // Example: with isHidden true, the click shows plain text and the express icon,
                // and the flag becomes false; the next click masks the text, shows the cipher icon
                // and sets the flag back to true.
                if (isHidden) {

                    //因为原本EditText里面是***格式，点击之后显示内容，所以设置HideReturnsTransformationMethod.getInstance()
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //切换图片为表示显示的图片
                    setExpressIconShow(expressIcon);

                } else { //隐藏密码
                    //原本EditText里面是内容，点击之后显示****格式，所以设置PasswordTransformationMethod.getInstance()
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //切换图片为表示隐藏的图片
                    setCipherTextIconShow(cipherTextIcon);
                }

                // Flipped after the switch so that isHidden describes the mode now on screen.
                isHidden = !isHidden;

                et_pwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = et_pwd.getText();

                // Puts the caret after the last character in either mode, e.g. at position 6 for a
                // six-character password.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    public String getPassword() {
        // Returns null only when the EditText was not found; setPasswordShowIcon treats null as
        // empty.
        if (et_pwd != null) {
            return et_pwd.getText().toString();
        }
        return null;
    }

    /**
     * Goes through the text watcher, so the icon's visibility follows the new value.
     */
    public void setPassword(String password) {
        if (et_pwd != null) {
            et_pwd.setText(password);
        }

    }

    /**
     * 设置表示出來时的图标
     */
    public void setExpressIconShow(Drawable drawable) {
        // Same body as setCipherTextIconShow: null leaves the icon untouched, and a non-null
        // drawable forces the icon VISIBLE even over empty text until the next edit.
        if (drawable != null) {
            if (iv_password_show_or_hide != null) {
                iv_password_show_or_hide.setVisibility(VISIBLE);
                iv_password_show_or_hide.setImageDrawable(drawable);
            }

        }
    }

    /**
     * 设置表示隐藏时的图标
     */
    public void setCipherTextIconShow(Drawable drawable) {
        if (drawable != null) {
            if (iv_password_show_or_hide != null) {
                iv_password_show_or_hide.setVisibility(VISIBLE);
                iv_password_show_or_hide.setImageDrawable(drawable);
            }

        }
    }


    /**
     * 设置表示出來/隐藏的图标是否隐藏
     */
    private void setPasswordShowIcon(String content) {
        // There is no null check on the ImageView, so this can only be called after
        // initPasswordView; both null and "" content hide it.
        iv_password_show_or_hide.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

}
