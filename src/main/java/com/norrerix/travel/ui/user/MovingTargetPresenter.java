/*
 * Builds the step-goal picker and applies the chosen goal. requestMovingTarget asks
 * MovingTargetUtil for the option list and starting index based on the stored step value, then
 * shows an OptionsPickerView inside the given layout and forwards each selection to the activity.
 * updateUserTargetSteps checks the bracelet connection and calls the model, whose answer arrives
 * in updateTargetSuccess, where the loading dialog closes. setiMovingTargetActivity must be called
 * before either request, because it creates the model.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.BusinessManager;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.business.data.util.MovingTargetUtil;
import com.norrerix.business.model.MovingTargetModel;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.garroto.customview.pickerview.OptionsPickerView;

import java.util.List;

public class MovingTargetPresenter extends BasePresenter implements MovingTargetModel.ITarget {

    private MovingTargetModel movingTargetModel;
    private Context context;
    private UserInterface.IMovingTargetActivity iMovingTargetActivity;

    public MovingTargetPresenter(Context mContext, BaseInterface.IBaseView iBaseView) {
        super(mContext, iBaseView);
        context = mContext;
    }

    public void setiMovingTargetActivity(UserInterface.IMovingTargetActivity iMovingTargetActivity) {
        this.iMovingTargetActivity = iMovingTargetActivity;

        // The model is created here rather than in the constructor, so updateUserTargetSteps needs
        // this setter to have run first.
        movingTargetModel = new MovingTargetModel(mContext);
        movingTargetModel.setiTarget(this);
    }

    //------------------------展示运动目标信息-------------------

    public void requestMovingTarget(final FrameLayout frameLayout) {
        // The stored step value decides which option is preselected through selectIndex.
        MovingTargetUtil.getMovingTarget(SharedPreferencesUtil.getUserStep(), new MovingTargetUtil.IMovingTargetData() {
            @Override
            public void setMovingTargetList(final List<String> movingTargetList, int selectIndex) {
                // The picker has a single column of goals, so only options1 is used to index
                // movingTargetList.
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        iMovingTargetActivity.setMovingTarget(movingTargetList.get(options1).toString());
                        Log.d("setMovingTarget", "movingTarget=" + movingTargetList.get(options1).toString());
                    }
                }).setTitleText("")            // 设置选择器标题
                    .setDividerColor(ContextCompat.getColor(context, R.color.base_line_color))      // 设置分隔线的颜色
                    .setTextColorCenter(ContextCompat.getColor(context, R.color.main_green))        // 设置选中项文字颜色
                    .setContentTextSize(20)         // 滚轮文字区域大小
                    .setCancelColor(ContextCompat.getColor(context, R.color.transparent))        // 取消的颜色
                    .setSubmitColor(ContextCompat.getColor(context, R.color.transparent))        // 确定的颜色
                    .setDecorView(frameLayout)      // 选择器显示所在的布局
                    .setTitleBgColor(Color.WHITE)   // 标题区域的背景色
                    .setSelectOptions(selectIndex)  // 第一次展示的位置
                    .setOutSideCancelable(false)
                    .setLabels("步", "", "")     // 选中之后单位
                    .setSelectingShow(true)
                    .build();
                // With outside taps also unable to cancel it and the cancel and submit labels
                // drawn transparent, the picker acts as a fixed part of the screen rather than a
                // dismissible dialog.
                pvOptions.setKeyBackCancelable(false);          // 返回键不可取消选择器

                // The options are set after build; the starting row comes from
                // setSelectOptions(selectIndex) given to the builder.
                pvOptions.setPicker(movingTargetList);
                pvOptions.show();
            }
        });
    }

    public void updateUserTargetSteps(String movingTarget) {
        // Without a connected bracelet nothing is shown as loading and nothing is saved.
        if (!BusinessManager.isEquipmentConnect(mContext)) {
            ToastUtil.showShortToast("您还未连接手环，请连接后重试");
            return;
        }
        showPresenterLoading("正在设置运动目标");

        // setUserTargetSteps answers synchronously, and on false the loading dialog is closed
        // right here. On true the goal is written to SharedPreferences before the model's update
        // call, so the stored value has already changed whichever outcome updateTargetSuccess
        // later reports.
        if (movingTargetModel.setUserTargetSteps(movingTarget)) {
            SharedPreferencesUtil.saveUserStep(movingTarget);
            movingTargetModel.updateUserTargetSteps(movingTarget);
        } else {
            dismissPresenterLoading();
            ToastUtil.showShortToast("设置运动目标失败");
        }
    }

    @Override
    public void updateTargetSuccess(boolean success, String errMsg) {
        // Closes the dialog opened in updateUserTargetSteps; errMsg is not shown, only a fixed
        // success or failure toast.
        dismissPresenterLoading();
        if (success) {
            ToastUtil.showShortToast("设置运动目标成功");
        } else {
            ToastUtil.showShortToast("设置运动目标失败");
        }
    }
}
