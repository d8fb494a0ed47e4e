/*
 * Relays loading show and hide requests to an optional IBaseView; with the one-argument
 * constructor both calls do nothing until the public iBaseView field is assigned.
 */
package com.norrerix.travel.base;

import android.content.Context;

public class BasePresenter implements BaseInterface.IBasePresenter {
    protected Context mContext;
    public BaseInterface.IBaseView iBaseView;

    public BasePresenter(Context context) {
        this.mContext = context;
    }


    public BasePresenter(Context context, BaseInterface.IBaseView iBaseView) {
        this.mContext = context;
        this.iBaseView = iBaseView;
    }

    @Override
    public void showPresenterLoading(String msg) {
        if (iBaseView != null) {
            iBaseView.showViewLoading(msg);
        }
    }

    @Override
    public void dismissPresenterLoading() {
        if (iBaseView != null) {
            iBaseView.dismissViewLoading();
        }
    }

}
