/*
 * Outer list of FAQ groups. Each row shows a group's type name and a nested RecyclerView filled by
 * a fresh CustomerServiceQuestionAdapter with that group's questions. The presenter supplies the
 * data through setArrayList, which does not notify. The redraw comes from the activity's
 * notifyDataSetChanged.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrerix.business.http.response.CustomerServiceBean;
import com.norrerix.travel.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so the count is 0 before data arrives; a null set later is also counted as 0
     * by getItemCount.
     */
    private List<CustomerServiceBean.RecordsBean> recordsBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public CustomerServiceAdapter(Context context) {
        this.context = context;
        inflater  = LayoutInflater.from(context);
    }

    public List<CustomerServiceBean.RecordsBean> getArrayList() {
        return recordsBeanList;
    }

    /**
     * Stores the reference only and does not refresh, so the caller has to trigger
     * notifyDataSetChanged.
     */
    public void setArrayList(List<CustomerServiceBean.RecordsBean> arrayList) {
        this.recordsBeanList = arrayList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.customer_service_item, parent, false);
        return new CustomerServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CustomerServiceBean.RecordsBean recordsBean = recordsBeanList.get(position);
        // A new inner adapter on every bind means a recycled row never keeps the previous group's
        // questions. It is attached before its list is set, and its setArrayList notifies by
        // itself.
        CustomerServiceQuestionAdapter customerServiceQuestionAdapter = new CustomerServiceQuestionAdapter(context);
        if (holder instanceof CustomerServiceHolder) {
            CustomerServiceHolder customerServiceHolder = (CustomerServiceHolder) holder;
            customerServiceHolder.tv_customer_service_item_title.setText(recordsBean.getTypeName());
            customerServiceHolder.rv_customer_service_question_list.setAdapter(customerServiceQuestionAdapter);
            customerServiceQuestionAdapter.setArrayList(recordsBean.getFaqList());
        }
    }

    @Override
    public int getItemCount() {
        return getArrayList() == null ? 0 : getArrayList().size();
    }

    class CustomerServiceHolder extends RecyclerView.ViewHolder {
        TextView tv_customer_service_item_title;
        RecyclerView rv_customer_service_question_list;
        public CustomerServiceHolder(View itemView) {
            super(itemView);
            tv_customer_service_item_title = (TextView) itemView.findViewById(R.id.tv_customer_service_item_title);
            rv_customer_service_question_list = (RecyclerView) itemView.findViewById(R.id.rv_customer_service_question_list);
            // The layout manager is set once per holder, because a nested RecyclerView lays out
            // nothing without one.
            rv_customer_service_question_list.setLayoutManager(new LinearLayoutManager(context));
        }
    }
}
