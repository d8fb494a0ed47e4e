/*
 * Callbacks through which the home presenter updates the home screen view.
 */
package com.norrerix.travel.ui.home;

import com.garroto.customview.banner.view.BannerBean;

import java.util.List;

public class HomeInterface {

    public interface IHomeFragment {
        void setRefreshFinish();

        void setBannerData(List<BannerBean> bannerBeanList);

        void setHeadRedIsShow(boolean isRedShow);

        void rechargeAuthorizationResult();

        void setHeadView();
    }

}
