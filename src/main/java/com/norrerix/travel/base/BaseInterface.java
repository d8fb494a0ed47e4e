package com.norrerix.travel.base;

/**
 * Module接口,用于Module与View,Presenter之间的交互
 */

public class BaseInterface {



    /**
     * Presenter接口
     * 此接口用于Presenter与View直接进行交互
     */
    public interface IBasePresenter {
        /**
         * P显示dialog
         */
        void showPresenterLoading(String msg);

        /**
         * P隐藏dialog
         */
        void dismissPresenterLoading();

    }

    /**
     * View接口,用于View与Presenter直接进行交互
     */
    public interface IBaseView {

        /**
         * V显示dialog
         */
        void showViewLoading(String msg);

        /**
         * V隐藏dialog
         */
        void dismissViewLoading();
    }
}
