/*
 * Holds one step of a recharge order's track: its title, time and status.
 */
package com.garroto.customview.popup.recharge;

/**
 * 充值订单跟踪中的一步：标题、时间和详情状态（RechargeConstant.DETAIL_*）
 */
public class RechargeOrderTrackBean {
    private String time;
    private String title;
    private int detailStatus;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDetailStatus() {
        // No setter exists here, so this returns 0 unless the field is filled by other means.
        return detailStatus;
    }
}
