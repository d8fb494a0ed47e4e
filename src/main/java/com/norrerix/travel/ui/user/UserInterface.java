/*
 * Callback interfaces through which presenters in this package report back to their activities,
 * e.g. SettingPresenter calling ISettingActivity.setPush.
 */
package com.norrerix.travel.ui.user;

public class UserInterface {
    /**
     * 个人资料页面的接口
     */
    public interface IPersonalDataActivity {
        /**
         * PersonalDataPresenter calls this after a successful load or update.
         */
        void showPersonalData();
    }

    /**
     * 更改运动目标
     */
    public interface IMovingTargetActivity {
        void setMovingTarget(String target);
    }

    /**
     * 关于我们-相关回调
     */
    public interface IAboutUsActivity {
        void setAppVersionTips(String versionCode);
    }

    /**
     * 设置-相关回调
     */
    public interface ISettingActivity {
        void setPush(boolean isAllow);
    }

    /**
     * 意见反馈-相关回调
     */
    public interface IFeedbackActivity {
        void clearFeedbackData();
    }

}
