/*
 * Customer service screen. A pull-refresh list of FAQ groups is filled by
 * CustomerServicePresenter, which hands over its adapter through setAdapter and signals new data
 * through notifyDataSetChanged. The feedback icon opens FeedbackActivity. The right title button
 * opens a hotline dialog whose confirm action opens the dialer.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.util.JumpActivityUtil;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;
import com.garroto.customview.util.DialogUtil;

public class CustomerServiceActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView {
    private ImageView tv_need_feedback;
    private PullAllRefreshRecyclerView prrv_customer_service_question;

    private CustomerServicePresenter customerServicePresenter;
    private Context context;

    @Override
    public void initViews() {
        setContentView(R.layout.customer_service_activity);
        setOrdinaryTitle("我的客服");
        setOrdinaryBack(true);
        setDarkStatusIcon(false);
        fillStatusBar(R.drawable.wallet_head_bg, 0);
        // Registers this activity for the right title button; its clicks arrive in onClick with
        // the id ll_navigation_right.
        setRightTitle(R.drawable.customer_service, this);
        tv_need_feedback = (ImageView) findViewById(R.id.tv_need_feedback);
        prrv_customer_service_question = (PullAllRefreshRecyclerView) findViewById(R.id.prrv_customer_service_question);
    }

    @Override
    public void initBasic() {
        // context is set before the presenter is built, because the presenter creates the adapter
        // from it, and setiSetRecyclerView immediately calls setAdapter and requests the data.
        context = this;
        customerServicePresenter = new CustomerServicePresenter(context, getIBaseView());
        customerServicePresenter.setiSetRecyclerView(this);
        prrv_customer_service_question.setRefreshMode(0);
        // The list stays in this state until notifyDataSetChanged switches it to content.
        prrv_customer_service_question.showLoading(false);
    }

    @Override
    public void initListener() {
        tv_need_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_need_feedback:
                JumpActivityUtil.jumpActivity(context, FeedbackActivity.class);
                break;
            case R.id.ll_navigation_right:
                DialogUtil.showCustomerServiceDialog(context, "400-123-4567",new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // is placed without the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:4001234567");
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        prrv_customer_service_question.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged(int size) {
        prrv_customer_service_question.stopPullDownRefresh();
        prrv_customer_service_question.showContent(true);
        prrv_customer_service_question.stopPullUpRefresh();
        prrv_customer_service_question.notifyDataSetChanged();
    }
}
