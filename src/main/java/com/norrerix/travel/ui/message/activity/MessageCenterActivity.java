package com.norrerix.travel.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.http.response.MessageTypeBean;
import com.norrerix.business.http.response.MessageUnreadBean;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.message.interfaces.MessageBaseInterface;
import com.norrerix.travel.ui.message.prsenter.MessageCenterPresenter;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity implements MessageBaseInterface.IMessageCenterActivity{

    private MessageCenterPresenter messageCenterPresenter;
    private Context context;

    private LinearLayout ll_message_system_notice;//系统公告
    private LinearLayout ll_message_official_activities;//官方活动

    private ImageView iv_message_system_red_point;//系统公告标题旁红点
    private ImageView iv_message_official_activities_red_point;//官方活动标题旁红点

    private TextView tv_message_system_notice_title;//系统公告内容
    private TextView tv_message_system_notice_date;//系统公告日期
    private TextView tv_message_official_activities_title;//官方活动内容
    private TextView tv_message_official_activities_date;//官方活动日期

    @Override
    public void initViews() {

        setContentView(R.layout.message_center_activity);
        setOrdinaryTitle("消息中心");//标题
        setOrdinaryBack(true);//返回按钮

        setDarkStatusIcon(false);// 文字为白色
        setRightTitle("一键阅读", this);
        fillStatusBar(R.drawable.wallet_head_bg, 0);

        ll_message_system_notice = (LinearLayout) findViewById(R.id.ll_message_system_notice);
        ll_message_official_activities = (LinearLayout) findViewById(R.id.ll_message_official_activities);
        iv_message_system_red_point = (ImageView) findViewById(R.id.iv_message_system_red_point);
        iv_message_official_activities_red_point = (ImageView) findViewById(R.id.iv_message_official_activities_red_point);
        tv_message_system_notice_title = (TextView) findViewById(R.id.tv_message_system_notice_title);
        tv_message_system_notice_date = (TextView) findViewById(R.id.tv_message_system_notice_date);
        tv_message_official_activities_title = (TextView) findViewById(R.id.tv_message_official_activities_title);
        tv_message_official_activities_date = (TextView) findViewById(R.id.tv_message_official_activities_date);

    }

    @Override
    public void initBasic() {

        context = this;

        messageCenterPresenter = new MessageCenterPresenter(context, getIBaseView());
        messageCenterPresenter.setiMessageCenterActivity(this);

    }

    @Override
    public void initListener() {
        ll_message_system_notice.setOnClickListener(this);
        ll_message_official_activities.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.ll_navigation_right://一键阅读
                messageCenterPresenter.requestMark();
                break;

            case R.id.ll_message_system_notice://系统消息
                SystemNoticeActivity.start(context);
                break;

            case R.id.ll_message_official_activities://官方活动
                OfficialActivitiesActivity.start(context);
                break;
        }

    }

    public static void start(Context context){
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setListIsUnread(MessageUnreadBean.CategoryUnReadCountBean categoryUnReadCountBean) {

    }

    @Override
    public void setMsgType(List<MessageTypeBean.RecordsBean> records) {
        for (int i = 0;i<records.size();i++){
            MessageTypeBean.RecordsBean recordsBean = records.get(i);
            if (recordsBean != null){

                MessageTypeBean.RecordsBean.MessageBean messageBean = recordsBean.getMessage();
                if (messageBean != null){
                    if (recordsBean.getId() == 1){
                        iv_message_system_red_point.setVisibility(recordsBean.getUnReadCount() == 0 ? View.GONE : View.VISIBLE);
                        tv_message_system_notice_title.setText(messageBean.getTitle());
                        tv_message_system_notice_date.setText(DateUtil.getDateToDate(messageBean.getCreateTime(),
                                DateUtil.TIME_DATE_HAVE_CONNECTOR, DateUtil.JUST_MONTH_DAY_HAVE_CONNECTOR));
                    }

                    if (recordsBean.getId() == 2){
                        iv_message_official_activities_red_point.setVisibility(recordsBean.getUnReadCount() == 0 ? View.GONE : View.VISIBLE);
                        tv_message_official_activities_title.setText(messageBean.getTitle());
                        tv_message_official_activities_date.setText(DateUtil.getDateToDate(messageBean.getCreateTime(),
                                DateUtil.TIME_DATE_HAVE_CONNECTOR, DateUtil.JUST_MONTH_DAY_HAVE_CONNECTOR));
                    }
                }
            }
        }
    }

    @Override
    public void setMarkResult() {
        iv_message_system_red_point.setVisibility(View.GONE);
        iv_message_official_activities_red_point.setVisibility(View.GONE);
    }
}
