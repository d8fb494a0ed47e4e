/*
 * Drives the trip-mode list: it loads the available modes from TripModel and switches the active
 * mode on request. The constructor registers this presenter as the model's listener and hands it
 * to the adapter as its callback, so the adapter's setTripModelParam and notifyDataSetChanged
 * calls arrive here. A switch opens a loading dialog that only updateTripModel closes. A
 * successful list result replaces the adapter data and refreshes the recycler through the view
 * stored by init.
 */
package com.norrerix.travel.ui.equipment.presenter;

import android.content.Context;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.http.response.TripModelBean;
import com.norrerix.business.model.TripModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.norrerix.travel.ui.equipment.adapter.TripModelAdapter;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.List;

public class TripModelPresenter extends BasePresenter implements TripModel.ITravelModel, EquipmentBaseInterface.ITripModelPresenter {

    private TripModelAdapter tripModelAdapter;
    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;
    private TripModel tripModel;
    private Context context;

    //初始化Model
    public TripModelPresenter(Context context, BaseInterface.IBaseView baseView) {
        super(context, baseView);
        this.context = context;
        tripModelAdapter = new TripModelAdapter(context, this);
        tripModel = new TripModel(mContext);
        tripModel.setiTravelModel(this);
    }

    //初始化View
    public void init(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView) {
        // Stored before the parameters are requested, because setTripModelResult and
        // notifyDataSetChanged both refresh through it.
        this.iSetRecyclerView = iSetRecyclerView;
        iSetRecyclerView.setAdapter(tripModelAdapter);
        //获取参数
        tripModel.getAntennaParam();
    }

    /**
     * 设置出行模式参数
     *
     * @param code
     */
    @Override
    public void setTripModelParam(String code) {
        showPresenterLoading("正在切换出行模式，请稍后");
        tripModel.setTripModel(code);
    }

    /**
     * 出行模式参数结果
     *
     * @param success
     * @param model
     * @param list
     */
    @Override
    public void setTripModelResult(boolean success, String model, List<TripModelBean.RecordsBean> list) {
        if (success) {
            tripModelAdapter.setArrayList(list);
            //刷新RecyclerView
            iSetRecyclerView.notifyDataSetChanged(list.size());
        } else {
            // On failure the model string becomes the toast text, and the adapter keeps its
            // previous list.
            ToastUtil.showShortToast(model);
        }
    }

    /**
     * 设置结果
     *
     * @param success
     * @param model
     */
    @Override
    public void updateTripModel(boolean success, String model) {
        dismissPresenterLoading();
        // The toast appears whether or not the switch succeeded; only a success refreshes the
        // adapter's mode display.
        ToastUtil.showShortToast(model);
        //更新UI
        if (success) {
            tripModelAdapter.refreshTripModelUi();
        }
    }

    @Override
    public void notifyDataSetChanged(int size) {
        iSetRecyclerView.notifyDataSetChanged(size);
    }
}
