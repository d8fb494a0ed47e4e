package com.norrerix.travel.ui.wallet.interfaces;

import com.norrerix.business.http.response.RechargeOrderDetailBean;
import com.norrerix.travel.ui.wallet.adapter.TranDetailAdapter;

/**
 * 功能:钱包回调接口
 */
public class WalletBaseInterface {

    /**
     * 功能：钱包界面接口
     */
    public interface IWalletActivity {

        /**
         * 功能：未写卡订单状态
         *
         * @param status 未写卡状态
         * @param agentCode 代理商号
         */
        void countUnWriteOrder(int status, String agentCode);

        /**
         * 功能：设置刷新Se卡数据
         */
        void setRefreshSeData();

        /**
         * 功能：充值授权结果
         */
        void rechargeAuthorizationGetResult();

        /**
         * 功能：充值订单结果
         */
        void rechargeOrderResult();
    }

    /**
     * 功能：充值详情显示接口
     */
    public interface IRechargeOrderDetailActivity {

        /**
         * 功能：订单详情显示
         *
         * @param showTrackAndCreateTime 展示路径和创建时间
         * @param orderDetailBean 订单详情信息
         */
        void setOrderDetailShow(boolean showTrackAndCreateTime, RechargeOrderDetailBean orderDetailBean);
    }

    /**
     * 功能：充值结果接口
     */
    public interface IRechargeResultActivity {

        /**
         * 功能：设置充值成功
         */
        void setRechargeSuccess();

        /**
         * 功能：设置充值异常
         *
         * @param needReverse 需要冲正
         */
        void setRechargeError(boolean needReverse);

        /**
         * 功能：设置充值存疑
         */
        void setRechargeDoubtful();

        /**
         * 功能：设置充值中
         */
        void setRechargeLoading();
    }

    /**
     * 功能：充值授权界面接口
     */
    public interface IRechargeAuthorizationActivity {

        /**
         * 功能：充值授权账户创建结果
         */
        void rechargeAuthorizationCreateResult();
    }

    /**
     * 功能：历史明细界面接口
     */
    public interface ITranDetailActivity {

        /**
         * 功能：设置适配器
         *
         * @param tranDetailAdapter 历史明细列表适配器
         */
        void setAdapter(TranDetailAdapter tranDetailAdapter);

        /**
         * 功能：通知列表数据刷新
         */
        void notifyDataSetChanged();

        /**
         * 功能：历史明细加载错误，刷新
         */
        void tranDetailError();
    }
}
