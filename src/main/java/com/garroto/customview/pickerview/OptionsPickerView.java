/*
 * Shows one to three linked WheelViews, either in a Dialog at the bottom of the screen or inside a
 * supplied layout, configured through a Builder that the view keeps and reads from. setPicker
 * fills the wheels: the second wheel's list is options2Items at the first wheel's index, and the
 * third is options3Items at the first two indices. A selection on an upper wheel refreshes the
 * wheels below it. Results go to OnOptionsSelectListener as three indices, either when submit is
 * pressed or, with selectingShow, on show and after each wheel stops. The Dialog is created on the
 * first show and reused after that.
 */
package com.garroto.customview.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

import java.util.List;

/**
 * 条件选择器：一到三个联动的滚轮（第二级按第一级的选中项取数据，第三级按前两级）。
 * 默认在底部弹出，点“确定”时回调选中位置；setDecorView 时嵌在给定布局中；
 * setSelectingShow(true) 时不需确定：显示时及每次滚轮停下都回调当前选中位置。
 * 数据项显示其 toString()。
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentTextSize = 18;
        private int cancelColor;
        private int submitColor;
        private int titleBgColor;
        private ViewGroup decorView;
        private boolean outSideCancelable = true;
        private String label1;
        private String label2;
        private String label3;
        private int option1;
        private int option2;
        private int option3;
        private boolean selectingShow;

        /**
         * Reads the default cancel, submit and title-bar colours from the app's resources; the
         * matching setters replace them.
         */
        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
            cancelColor = ContextCompat.getColor(context, R.color.text_color_three);
            submitColor = ContextCompat.getColor(context, R.color.main_green);
            titleBgColor = ContextCompat.getColor(context, R.color.white);
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * @param contentTextSize 滚轮文字大小，sp
         */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        /**
         * 选择器显示在此布局中，而不是弹出
         */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * @param titleBgColor 标题栏背景：颜色值，或应用的 drawable 资源 id（0x7f 开头）
         */
        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /**
         * 各级选中项后显示的单位，null 为不显示
         */
        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            this.label3 = label3;
            return this;
        }

        /**
         * Any level not given here defaults to index 0.
         */
        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2) {
            return setSelectOptions(option1, option2, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        /**
         * true 时滚动即选中：显示时和每次滚轮停下都回调，不显示取消/确定
         */
        public Builder setSelectingShow(boolean selectingShow) {
            this.selectingShow = selectingShow;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private final View rootView;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private boolean keyBackCancelable = true;
    private Dialog dialog;
    private List<?> options1Items;
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        rootView = View.inflate(builder.context, R.layout.pickerview_options, null);
        View titleBar = rootView.findViewById(R.id.rl_picker_title);
        // A top byte of 0x7f is treated as an app resource id and anything else as a colour:
        // 0x7f020001 sets a background resource, while 0xFFFFFFFF sets white.
        if ((builder.titleBgColor >>> 24) == 0x7f) {
            titleBar.setBackgroundResource(builder.titleBgColor);
        } else {
            titleBar.setBackgroundColor(builder.titleBgColor);
        }
        ((TextView) rootView.findViewById(R.id.tv_picker_title)).setText(builder.titleText);
        TextView cancel = (TextView) rootView.findViewById(R.id.tv_picker_cancel);
        TextView submit = (TextView) rootView.findViewById(R.id.tv_picker_submit);
        cancel.setTextColor(builder.cancelColor);
        submit.setTextColor(builder.submitColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is reported before the dialog or view is dismissed.
                returnData(v);
                dismiss();
            }
        });
        if (builder.selectingShow) {
            // INVISIBLE rather than GONE keeps the space of the buttons in the title bar.
            cancel.setVisibility(View.INVISIBLE);
            submit.setVisibility(View.INVISIBLE);
        }

        wheel1 = initWheel(R.id.wv_picker_option1, builder.label1);
        wheel2 = initWheel(R.id.wv_picker_option2, builder.label2);
        wheel3 = initWheel(R.id.wv_picker_option3, builder.label3);
        // linkSecond runs before linkThird because linkThird reads wheel2's index, which refilling
        // wheel2 may have clamped.
        wheel1.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                linkSecond();
                linkThird();
                onSelecting();
            }
        });
        wheel2.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                linkThird();
                onSelecting();
            }
        });
        wheel3.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onSelecting();
            }
        });
    }

    private WheelView initWheel(int id, String label) {
        WheelView wheelView = (WheelView) rootView.findViewById(id);
        // The sp size becomes pixels, and WheelView derives its row height from that value.
        wheelView.setTextSize(DisplayUtil.spToPx(builder.contentTextSize));
        wheelView.setTextColorCenter(builder.textColorCenter);
        wheelView.setDividerColor(builder.dividerColor);
        wheelView.setLabel(label);
        return wheelView;
    }

    public void setKeyBackCancelable(boolean keyBackCancelable) {
        this.keyBackCancelable = keyBackCancelable;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /**
     * options2Items.get(i) 为第一级第 i 项下的第二级数据，options3Items.get(i).get(j) 同理
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        // A null level hides its wheel. That wheel stays empty, so setCurrentItem clamps it to 0,
        // and 0 is what gets reported for that level.
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        // The order matters: the first wheel is filled and set before the second is linked to it,
        // and likewise for the third. With option1 = 2, wheel2 receives options2Items.get(2), and
        // option2 is then clamped to that list's size.
        wheel1.setItems(options1Items);
        wheel1.setCurrentItem(builder.option1);
        linkSecond();
        wheel2.setCurrentItem(builder.option2);
        linkThird();
        wheel3.setCurrentItem(builder.option3);
    }

    private void linkSecond() {
        if (options2Items != null) {
            // options2Items must hold one list for every first-level item.
            wheel2.setItems(options2Items.get(wheel1.getCurrentItem()));
        }
    }

    private void linkThird() {
        if (options3Items != null) {
            // options3Items.get(i) must hold one list for every second-level item under
            // first-level item i.
            wheel3.setItems(options3Items.get(wheel1.getCurrentItem()).get(wheel2.getCurrentItem()));
        }
    }

    private void onSelecting() {
        if (builder.selectingShow) {
            returnData(rootView);
        }
    }

    private void returnData(View v) {
        // Nothing is reported before setPicker, or when the first level is empty.
        if (builder.listener != null && options1Items != null && !options1Items.isEmpty()) {
            builder.listener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem(), v);
        }
    }

    public void show() {
        if (builder.decorView != null) {
            // The view is added only while it has no parent, so calling show again does not add it
            // twice.
            if (rootView.getParent() == null) {
                builder.decorView.addView(rootView);
            }
        } else {
            if (dialog == null) {
                dialog = new Dialog(builder.context, R.style.LoadingDialog);
                dialog.setContentView(rootView);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // These two flags are applied on every show, so a setKeyBackCancelable call takes
            // effect on the next show.
            dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
            dialog.setCancelable(keyBackCancelable);
            dialog.show();
        }
        // With selectingShow, the initial selection is reported as soon as the picker appears.
        onSelecting();
    }

    public void dismiss() {
        // A picker that has built a Dialog always dismisses that Dialog; otherwise the embedded
        // view is removed from its parent.
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

}
