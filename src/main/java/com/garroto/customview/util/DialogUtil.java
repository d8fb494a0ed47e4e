/*
 * Builds and shows modal dialogs. basicDialog inflates dialog_base and hides each title, content
 * and button view whose text is empty. It shows the divider only when both buttons are visible and
 * a spacer image only when there is a title but no content. Each button dismisses the dialog
 * before calling the caller's listener. Most public methods are fixed-text wrappers around it.
 * updateDialog repeats the same setup with a flag that controls the cancel button and dismissal,
 * and showInputPassword builds a separate password dialog. Every method shows the dialog before
 * returning it.
 */
package com.garroto.customview.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.password.PayPasswordView;

import java.util.Map;

/**
 * Description : 封装一些dialog
 */

public class DialogUtil {

    /**
     * Description : 显示一个包含不同颜色按钮的dialog，是下面多数dialog方法的公共部分
     *
     * @param title         标题
     * @param content       主要内容
     * @param cancel        取消
     * @param sure          确定
     * @param textColors    每个字段的颜色数据
     * @param cancelClick   取消
     * @param doClick       做
     */
    public static Dialog basicDialog(final Context context, String title, String content, String cancel, String sure,
                                     Map<String, Integer> textColors, final View.OnClickListener cancelClick,
                                     final View.OnClickListener doClick) {
        // The dialog cannot be cancelled by the back key or an outside touch, so only the buttons
        // close it. If both button labels are empty, neither button shows and the dialog stays up
        // until the caller dismisses the returned object.
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_base);//加载布局
        dialog.setCancelable(false);//设置是否能取消dialog
        dialog.setCanceledOnTouchOutside(false);//设置点击dialog以外是否能隐藏dialog
        //设置dialog显示的位置
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        // attr.y is a pixel offset applied relative to the window's gravity position; updateDialog
        // uses the same -50.
        attr.y = -50;
        dialog.getWindow().setAttributes(attr);
        //获取dialog中的控件
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tvDialogContent = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        TextView tvDialogCancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
        LinearLayout llDialogVertical = (LinearLayout) dialog.findViewById(R.id.ll_dialog_vertical);
        ImageView ivDialogMargin = (ImageView) dialog.findViewById(R.id.iv_dialog_margin);
        //设置控件的显隐性
        tvDialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvDialogContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvDialogCancel.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        tvDialogSure.setVisibility(TextUtils.isEmpty(sure) ? View.GONE : View.VISIBLE);
        //设置两个按钮（确定和取消）之间的那根竖线的显隐性
        llDialogVertical.setVisibility(tvDialogCancel.getVisibility() == View.VISIBLE
                && tvDialogSure.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        //设置显示文字
        if (tvDialogTitle.getVisibility() == View.VISIBLE) {
            tvDialogTitle.setText(title);
        }
        if (tvDialogContent.getVisibility() == View.VISIBLE) {
            tvDialogContent.setText(content);
        }
        if (tvDialogCancel.getVisibility() == View.VISIBLE) {
            tvDialogCancel.setText(cancel);
            // Colours are applied only when a map is given; otherwise the layout's colours stay.
            // With a map, each visible button's key must be present, because get returns null and
            // unboxing it into setTextColor's int parameter throws NullPointerException.
            if (textColors != null) {
                setTextColor(tvDialogCancel, textColors.get("cancel"), ContextCompat.getColor(context, R.color.text_color_one));
            }
        }
        if (tvDialogSure.getVisibility() == View.VISIBLE) {
            tvDialogSure.setText(sure);
            if (textColors != null) {
                setTextColor(tvDialogSure, textColors.get("sure"), ContextCompat.getColor(context, R.color.main_green));
            }
        }
        //只有标题没有内容时显示间距
        if (tvDialogTitle.getVisibility() == View.VISIBLE
                && tvDialogContent.getVisibility() == View.GONE) {
            ivDialogMargin.setVisibility(View.VISIBLE);
        } else {
            ivDialogMargin.setVisibility(View.GONE);
        }
        //设置监听
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (doClick != null) {
                    doClick.onClick(v);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Uses the same layout and window setup as basicDialog, with fixed button labels. When update
     * is true, the cancel button is hidden and the confirm button does not dismiss, so the
     * non-cancelable dialog stays up after each confirm click until the caller closes it. When
     * update is false, both buttons dismiss as in basicDialog.
     */
    public static Dialog updateDialog(final Context context, String title, String content, final boolean update,
                                      final View.OnClickListener cancelClick, final View.OnClickListener doClick) {
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_base);//加载布局
        dialog.setCancelable(false);//设置是否能取消dialog
        dialog.setCanceledOnTouchOutside(false);//设置点击dialog以外是否能隐藏dialog
        //设置dialog显示的位置
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.y = -50;
        dialog.getWindow().setAttributes(attr);
        //获取dialog中的控件
        TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tvDialogContent = (TextView) dialog.findViewById(R.id.tv_dialog_content);
        TextView tvDialogCancel = (TextView) dialog.findViewById(R.id.tv_dialog_cancel);
        TextView tvDialogSure = (TextView) dialog.findViewById(R.id.tv_dialog_sure);
        LinearLayout llDialogVertical = (LinearLayout) dialog.findViewById(R.id.ll_dialog_vertical);
        ImageView ivDialogMargin = (ImageView) dialog.findViewById(R.id.iv_dialog_margin);
        //设置控件的显隐性
        tvDialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvDialogContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // Only the cancel visibility is set here; the confirm button keeps the visibility
        // dialog_base gives it, and the divider check below reads that.
        tvDialogCancel.setVisibility(update ? View.GONE : View.VISIBLE);
        //设置两个按钮（确定和取消）之间的那根竖线的显隐性
        llDialogVertical.setVisibility(tvDialogCancel.getVisibility() == View.VISIBLE
                && tvDialogSure.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        //设置显示文字
        if (tvDialogTitle.getVisibility() == View.VISIBLE) {
            tvDialogTitle.setText(title);
        }
        if (tvDialogContent.getVisibility() == View.VISIBLE) {
            tvDialogContent.setText(content);
        }
        // Both labels are set even on a hidden button, and no text colours are applied in this
        // method.
        tvDialogCancel.setText("取消");
        tvDialogSure.setText("立即更新");
        //只有标题没有内容时显示间距
        if (tvDialogTitle.getVisibility() == View.VISIBLE
                && tvDialogContent.getVisibility() == View.GONE) {
            ivDialogMargin.setVisibility(View.VISIBLE);
        } else {
            ivDialogMargin.setVisibility(View.GONE);
        }
        //设置监听
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
            }
        });
        dialog.findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is left open when update is true, so doClick can run on every click.
                if (!update) {
                    dialog.dismiss();
                }
                if (doClick != null) {
                    doClick.onClick(v);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Description : 设置dialog中Text的颜色
     *
     * @param textView     textView
     * @param color        textColor的值，为0或等于默认值时使用默认值
     * @param defaultColor textColor的默认值
     */
    private static void setTextColor(TextView textView, int color, int defaultColor) {
        // With default colour D, passing 0 or D gives D, and any other int is used as given.
        // Because 0 means fall back, the fully transparent value 0x00000000 cannot be chosen.
        textView.setTextColor(color == defaultColor || color == 0 ? defaultColor : color);
    }

    public static Dialog showLoginOutDialog(Context context, final View.OnClickListener doClick) {
        // The empty cancel label hides the cancel button and the divider, leaving one button; the
        // null map keeps the layout's colours.
        return basicDialog(context, "提示", "您的账号已在别处登录！", "", "我知道了", null, null, doClick);
    }

    public static Dialog showLoginInvalidDialog(Context context, final View.OnClickListener doClick) {
        return basicDialog(context, "提示", "您的账号已失效！", "", "我知道了", null, null, doClick);
    }

    public static Dialog showSwitchDialog(final Context context, String title, String content, final View.OnClickListener doClick) {
        return basicDialog(context, title, content, "取消", "确定", null, null, doClick);
    }

    public static Dialog showCustomerServiceDialog(final Context context, String title, final View.OnClickListener doClick) {
        // Content is null, so with a title present the spacer image is shown where the content
        // would be.
        return basicDialog(context, title, null, "取消", "呼叫", null, null, doClick);
    }

    public static Dialog showBraceletUnsupportedDialog(final Context context, final View.OnClickListener doClick) {
        return basicDialog(context, "当前手环版本不支持此功能", null, "取消", "了解PAPA手环二代", null, null, doClick);
    }

    public static Dialog showUnbindDialog(Context context, final View.OnClickListener doClick) {
        return basicDialog(context, "解绑手环", "解除绑定后，手环和手机将断开连接，会造成数据清空", "取消", "解绑", null, null, doClick);
    }

    public static Dialog showOrderErrorDialog(Context context, final View.OnClickListener doClick) {
        return basicDialog(context, "提示", "充值状态异常，请稍后再试", "", "我知道了", null, null, doClick);
    }

    public static Dialog showHaveOrderDialog(Context context, String baName, String bmMoney, final View.OnClickListener cancelClick, final View.OnClickListener doClick) {
        // baName and bmMoney are joined into the message by string concatenation, so a null value
        // shows as the text null. This wrapper also forwards cancelClick.
        return basicDialog(context, "提示", "您的手环（" + baName + "）有" + bmMoney + "元的预约充值订单，请尽快完成充值", "取消", "充值", null, cancelClick, doClick);
    }

    /**
     * Description : 输入支付密码的dialog
     *
     * @param context                      context
     * @param amount                       amount
     * @param onPasswordChangedListener    onPasswordChangedListener
     */
    public static Dialog showInputPassword(final Context context, String amount, final PayPasswordView.OnPasswordChangedListener onPasswordChangedListener) {
        // Unlike basicDialog, this dialog can be cancelled with the back key, though still not by
        // an outside touch, and it uses a y offset of -200 pixels.
        final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_input_pay_password);//加载布局
        dialog.setCancelable(true);//设置是否能取消dialog
        dialog.setCanceledOnTouchOutside(false);//设置点击dialog以外是否能隐藏dialog
        //设置dialog显示的位置
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.y = -200;
        dialog.getWindow().setAttributes(attr);
        TextView tvPayMoneyValue = (TextView) dialog.findViewById(R.id.pay_money_value);
        // amount is displayed exactly as given, without formatting.
        tvPayMoneyValue.setText(amount);
        PayPasswordView payPasswordView = (PayPasswordView) dialog.findViewById(R.id.pay_password_view);
        payPasswordView.setOnPasswordChangedListener(new PayPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanging(String content) {
                if (onPasswordChangedListener != null) {
                    onPasswordChangedListener.onChanging(content);
                }
            }

            @Override
            public void onMaxLength(String content) {
                if (onPasswordChangedListener != null) {
                    onPasswordChangedListener.onMaxLength(content);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog showReserveDirectDialog(Context context, final View.OnClickListener cancelClick, final View.OnClickListener doClick) {
        // These confirm wrappers pass both listeners, so cancel clicks reach the caller as well.
        return basicDialog(context, "提示", "是否创建预约订单", "取消", "创建", null, cancelClick, doClick);
    }

    public static Dialog showGetMac2Dialog(Context context, final View.OnClickListener cancelClick, final View.OnClickListener doClick) {
        return basicDialog(context, "提示", "是否获取Mac2", "取消", "获取", null, cancelClick, doClick);
    }

    public static Dialog showWriteCardDialog(Context context, final View.OnClickListener cancelClick, final View.OnClickListener doClick) {
        return basicDialog(context, "提示", "是否写卡", "取消", "写卡", null, cancelClick, doClick);
    }

    public static Dialog showAcceptBillDialog(Context context, final View.OnClickListener cancelClick, final View.OnClickListener doClick) {
        return basicDialog(context, "提示", "是否勾兑", "取消", "勾兑", null, cancelClick, doClick);
    }

    public static Dialog showReversalBillDialog(Context context, final View.OnClickListener cancelClick, final View.OnClickListener doClick) {
        return basicDialog(context, "提示", "是否冲正", "取消", "冲正", null, cancelClick, doClick);
    }
}
