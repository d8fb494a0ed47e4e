/*
 * Groups the three view contracts of the registration flow, through which each presenter reports
 * back to its screen: registration, city selection and personal-info completion.
 */
package com.norrerix.travel.ui.register;

public class RegisterInterface {

    //注册界面接口
    public interface IRegisterActivity {

        void registerSuccess();

        void codeSendSuccess();
    }

    //选择城市界面
    public interface ISelectCityActivity {

        void showCity(String city);

        void onUpload();
    }

    //完善个人信息界面
    public interface IPerfectPersonalInfoActivity {

        void showGender(String name);

        void showBirthday(String birthday);

        void showHeight(String height);

        void showWeight(String weight);

        void showAvater(String avater);

        void showPerfectPersonalData();

        void updatePersonalSuccess();
    }

}
