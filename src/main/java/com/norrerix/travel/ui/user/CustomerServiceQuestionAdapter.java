/*
 * Inner list of one group's FAQ questions. Each row shows a question title, and tapping it opens
 * WebViewActivity on a detail page with the question id appended. Unlike the outer adapter,
 * setArrayList notifies by itself.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.business.http.response.CustomerServiceBean;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceQuestionAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty; a null set later gives a count of 0.
     */
    private List<CustomerServiceBean.RecordsBean.FaqListBean> recordsBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public CustomerServiceQuestionAdapter(Context context) {
        this.context = context;
        inflater  = LayoutInflater.from(context);
    }

    public List<CustomerServiceBean.RecordsBean.FaqListBean> getArrayList() {
        return recordsBeanList;
    }

    public void setArrayList(List<CustomerServiceBean.RecordsBean.FaqListBean> arrayList) {
        this.recordsBeanList = arrayList;
        // The outer adapter attaches this adapter before setting its list, so the notify here is
        // what makes the questions appear.
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_service_question, parent, false);
        return new CustomerServiceQuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CustomerServiceBean.RecordsBean.FaqListBean faqListBean = recordsBeanList.get(position);
        if (holder instanceof CustomerServiceQuestionHolder) {
            CustomerServiceQuestionHolder customerServiceQuestionHolder = (CustomerServiceQuestionHolder) holder;
            customerServiceQuestionHolder.tv_customer_service_question_title.setText(faqListBean.getQuestion());
            // The listener is set again on every bind and captures this position's bean, so a
            // recycled row opens the right question.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://203.0.113.10:22100/page/faq.html#/detail/";
                    // The question id is appended to the base page, so an item with id 15 opens
                    // that page followed by "15". The two middle arguments are null.
                    WebViewActivity.start(context, url + faqListBean.getId(), null, null, "问题详情");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return getArrayList() == null ? 0 : getArrayList().size();
    }

    class CustomerServiceQuestionHolder extends RecyclerView.ViewHolder {
        TextView tv_customer_service_question_title;
        public CustomerServiceQuestionHolder(View itemView) {
            super(itemView);
            tv_customer_service_question_title = (TextView) itemView.findViewById(R.id.tv_customer_service_question_title);
        }
    }
}
