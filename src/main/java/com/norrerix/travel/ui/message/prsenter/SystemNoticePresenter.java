/*
 * Loads system-notice records into a recycler view in pages of 10. init sets the adapter and loads
 * the first page. The model reports through setSystemNoticeList, which appends records and
 * advances page on success and shows the info text as a toast on failure; in both cases it
 * refreshes the view with the current list size.
 */
package com.norrerix.travel.ui.message.prsenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.http.response.SystemNoticeBean;
import com.norrerix.business.model.SystemNoticeModel;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.message.adapter.SystemNoticeAdapter;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class SystemNoticePresenter extends BasePresenter implements SystemNoticeModel.ISystemNotice {

    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;

    private List<SystemNoticeBean.RecordsBean> arrayList = new ArrayList<>();
    private SystemNoticeAdapter systemNoticeAdapter;
    private SystemNoticeModel systemNoticeModel;
    /**
     * Index of the next page to request: a refresh resets it to 0, and each successful response
     * raises it by one.
     */
    private int page = 0;

    public SystemNoticePresenter(Context context) {
        super(context);
        systemNoticeAdapter = new SystemNoticeAdapter(context);
        systemNoticeModel = new SystemNoticeModel();
        systemNoticeModel.setiSystemNotice(this);
    }

    public void init(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView){
        this.iSetRecyclerView = iSetRecyclerView;
        iSetRecyclerView.setAdapter(systemNoticeAdapter);
        requestSystemNotice(true);
    }

    public void requestSystemNotice(boolean isRefersh){
        if (isRefersh){
            arrayList.clear();
            page = 0;
        }
        // The page size of 10 is fixed here, so after three good loads page is 3 and the list
        // holds up to 30 notices.
        systemNoticeModel.getSystemNoticeList(page,10);
    }

    @Override
    public void setSystemNoticeList(boolean success, List<SystemNoticeBean.RecordsBean> recordsBeans, String info) {
        if (success){
            page++;
            arrayList.addAll(recordsBeans);
        }else {
            // A failure keeps page as it was, so the next call retries the same index.
            ToastUtil.showShortToast(info);
        }
        systemNoticeAdapter.setArrayList(arrayList);
        iSetRecyclerView.notifyDataSetChanged(arrayList.size());
    }
}
