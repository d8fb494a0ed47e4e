/*
 * Shows a six-character payment password as six dots over a PassGuardEdit, a field driven by the
 * PassGuard secure keyboard. Construction inflates the layout, finds the field and the dots,
 * configures the keyboard and attaches a TextWatcher. Tapping the row opens the keyboard. Each
 * text change then updates how many dots are visible and notifies the listener, passing the plain
 * text while the input is shorter than six characters and the AES ciphertext once it reaches six.
 */
package com.garroto.customview.password;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.passguard.PassGuardEdit;

import com.garroto.customview.R;

/**
 * 项目名称：CustomView
 * 类描述：
 * 1.此控件并无法自定义样式有待修改
 */

public class PayPasswordView extends RelativeLayout {
    private View rootView;

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;
    private ImageView image6;
    private LinearLayout ll_pwd_edit;
    /**
     * Holds the typed characters; getStringPwd, getEncryptPwd and getEdit all read this same
     * field.
     */
    private PassGuardEdit passGuardEdit;
    /**
     * May be null, so the watcher checks it before every callback.
     */
    private OnPasswordChangedListener listener;


    public PayPasswordView(Context context) {
        this(context, null);
    }

    /**
     * attrs is passed only to the superclass, and no custom attributes are read.
     */
    public PayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.rootView = View.inflate(context, R.layout.pay_password_view, null);
        addView(rootView);
        initView();
    }

    /**
     * 初始化控件及安全键盘
     */
    private void initView() {
        passGuardEdit = (PassGuardEdit) rootView.findViewById(R.id.pass_guard_edit);
        ll_pwd_edit = (LinearLayout) rootView.findViewById(R.id.ll_pwd_edit);
        image1 = (ImageView) rootView.findViewById(R.id.image1);
        image2 = (ImageView) rootView.findViewById(R.id.image2);
        image3 = (ImageView) rootView.findViewById(R.id.image3);
        image4 = (ImageView) rootView.findViewById(R.id.image4);
        image5 = (ImageView) rootView.findViewById(R.id.image5);
        image6 = (ImageView) rootView.findViewById(R.id.image6);


        // The license and the AES key are set on the field before initPassGuardKeyBoard builds the
        // keyboard.
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");// set license
        passGuardEdit.setCipherKey("YOUR_AES_CIPHER_KEY"); // set aes key
        passGuardEdit.useNumberPad(true); // use number keyboard or xy keyboard
        // Six matches the six dots and the length check in the watcher, so the text never grows
        // past the last case in ShowImage.
        passGuardEdit.setMaxLength(6); // set max input length
        passGuardEdit.setButtonPress(true);
        passGuardEdit.setEncrypt(true);
        passGuardEdit.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        passGuardEdit.initPassGuardKeyBoard(); // initialize keyboard
        // Registered after the keyboard is initialised, so every later text change drives the dots
        // and the listener.
        passGuardEdit.addTextChangedListener(textWatcher);

        // A tap anywhere on the dot row opens the secure keyboard.
        ll_pwd_edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passGuardEdit.StartPassGuardKeyBoard();
            }
        });
    }

    /**
     * 设置密码输入变化监听
     *
     * @param listener 输入中回调明文密码，输入满6位回调加密密码
     */
    public void setOnPasswordChangedListener(OnPasswordChangedListener
                                                     listener) {
        // Can be set at any time; changes made before it is set are not replayed.
        this.listener = listener;
    }

    /**
     * 获取明文密码
     */
    public String getStringPwd() {
        // Returns the field's current text; the watcher passes this to onChanging while fewer than
        // six characters have been entered.
        return passGuardEdit.getText().toString();
    }

    /**
     * 获取加密密码
     */
    public String getEncryptPwd() {
        // The watcher passes this to onMaxLength once six characters have been entered.
        return passGuardEdit.getAESCiphertext();
    }


    /**
     * 关闭键盘
     */
    public void CloseKeyboard() {
        // Only stops the keyboard; the typed text and the dots stay as they are.
        if (passGuardEdit != null) {
            passGuardEdit.StopPassGuardKeyBoard();
        }
    }


    /**
     * 清除密码
     */
    public void ClearEdit() {
        // Setting empty text fires the watcher with length 0, which hides every dot and calls
        // onChanging.
        getEdit().setText("");
    }

    /**
     * 获取EditText
     */
    public EditText getEdit() {
        // Exposes the field itself, so any text set through it also passes through the watcher.
        return passGuardEdit;
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            if (s == null) {
                return;
            }
            // The length decides both how many dots are shown and which callback runs.
            int length = s.toString().length();
            ShowImage(length);
            // Example: the sixth character gives length 6, so onMaxLength receives the ciphertext;
            // deleting one character gives 5, and onChanging receives the five plain characters.
            if (length == 6) {
                if (listener != null) {
                    listener.onMaxLength(getEncryptPwd());
                }
            } else {
                if (listener != null) {
                    listener.onChanging(getStringPwd());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    //设置小圆点显示
    private void ShowImage(int position) {
        // Shows the first position dots and hides the rest; INVISIBLE keeps each dot's space, so
        // the row does not shift. A value outside 0 to 6 matches no case and leaves the dots
        // unchanged.
        switch (position) {
            case 0:
                image1.setVisibility(INVISIBLE);
                image2.setVisibility(INVISIBLE);
                image3.setVisibility(INVISIBLE);
                image4.setVisibility(INVISIBLE);
                image5.setVisibility(INVISIBLE);
                image6.setVisibility(INVISIBLE);
                break;
            case 1:
                image1.setVisibility(VISIBLE);
                image2.setVisibility(INVISIBLE);
                image3.setVisibility(INVISIBLE);
                image4.setVisibility(INVISIBLE);
                image5.setVisibility(INVISIBLE);
                image6.setVisibility(INVISIBLE);
                break;
            case 2:
                image1.setVisibility(VISIBLE);
                image2.setVisibility(VISIBLE);
                image3.setVisibility(INVISIBLE);
                image4.setVisibility(INVISIBLE);
                image5.setVisibility(INVISIBLE);
                image6.setVisibility(INVISIBLE);
                break;
            case 3:
                image1.setVisibility(VISIBLE);
                image2.setVisibility(VISIBLE);
                image3.setVisibility(VISIBLE);
                image4.setVisibility(INVISIBLE);
                image5.setVisibility(INVISIBLE);
                image6.setVisibility(INVISIBLE);
                break;
            case 4:
                image1.setVisibility(VISIBLE);
                image2.setVisibility(VISIBLE);
                image3.setVisibility(VISIBLE);
                image4.setVisibility(VISIBLE);
                image5.setVisibility(INVISIBLE);
                image6.setVisibility(INVISIBLE);
                break;
            case 5:
                image1.setVisibility(VISIBLE);
                image2.setVisibility(VISIBLE);
                image3.setVisibility(VISIBLE);
                image4.setVisibility(VISIBLE);
                image5.setVisibility(VISIBLE);
                image6.setVisibility(INVISIBLE);
                break;
            case 6:
                image1.setVisibility(VISIBLE);
                image2.setVisibility(VISIBLE);
                image3.setVisibility(VISIBLE);
                image4.setVisibility(VISIBLE);
                image5.setVisibility(VISIBLE);
                image6.setVisibility(VISIBLE);
                break;
        }
    }


    public interface OnPasswordChangedListener {
        /**
         * Receives the plain text after each change that leaves fewer than six characters.
         */
        void onChanging(String pwd);

        /**
         * Receives the AES ciphertext when the sixth character is entered.
         */
        void onMaxLength(String pwd);
    }


}
