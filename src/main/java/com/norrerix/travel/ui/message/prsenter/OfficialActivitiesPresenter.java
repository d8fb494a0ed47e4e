/*
 * Loads official-activity records page by page into a recycler view. init attaches the adapter and
 * starts a refresh, and later calls with false fetch the next page. The model answers through
 * setOfficialActivitiesList, which appends the results, advances page, and pushes the whole list
 * and its size to the view.
 */
package com.norrerix.travel.ui.message.prsenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.OfficialActivitiesBean;
import com.norrerix.business.model.OfficialActivitiesModel;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.message.adapter.OfficialActivitiesAdapter;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class OfficialActivitiesPresenter extends BasePresenter implements OfficialActivitiesModel.IOfficialActivities {

    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;

    private List<OfficialActivitiesBean.RecordsBean> arrayList = new ArrayList<>();
    private OfficialActivitiesAdapter officialActivitiesAdapter;
    private OfficialActivitiesModel officialActivitiesModel;
    /**
     * Zero-based index of the next page to ask for; it moves forward only after a successful load.
     */
    private int page = 0;
    private int rows = 10;

    public OfficialActivitiesPresenter(Context context) {
        super(context);
        officialActivitiesAdapter = new OfficialActivitiesAdapter(context);
        officialActivitiesModel = new OfficialActivitiesModel();
        officialActivitiesModel.setiOfficialActivities(this);
    }

    public void init(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView){
        this.iSetRecyclerView = iSetRecyclerView;
        iSetRecyclerView.setAdapter(officialActivitiesAdapter);
        requestOfficialActivities(true);
    }

    public void requestOfficialActivities(boolean isRefersh){
        if (isRefersh){
            // A refresh drops the old rows and restarts at page 0 before the request goes out.
            arrayList.clear();
            page = 0;
        }
        officialActivitiesModel.getSystemNoticeList(page,rows);
    }

    @Override
    public void setOfficialActivitiesList(boolean success, List<OfficialActivitiesBean.RecordsBean> recordsBeans, String info) {
        if (success){
            // With rows at 10, two good loads leave page at 2 and the list at 20 records, so the
            // next request asks for page 2.
            page++;
            arrayList.addAll(recordsBeans);
        }else {
            // A failed load leaves page unchanged, so the next request asks for the same page
            // again; the view is still refreshed below with the current size.
            ToastUtil.showShortToast(info);
        }
        // The whole list is handed to the adapter each time.
        officialActivitiesAdapter.setArrayList(arrayList);
        iSetRecyclerView.notifyDataSetChanged(arrayList.size());
    }

}
