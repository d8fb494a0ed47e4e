/*
 * Shows the device-model selection screen. It sets up a pull-refresh list and hands itself to
 * SelectEquipmentPresenter as the list callback. It closes itself when a MessageEvent with code
 * 3000 arrives. Adapter and data changes reach the list through setAdapter and
 * notifyDataSetChanged. initBasic uses the list view found in initViews, so initViews has to run
 * before the presenter is created.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrerix.basicframe.event.MessageEvent;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.equipment.presenter.SelectEquipmentPresenter;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;

/**
 * description: 选择设备型号页面
 */
public class SelectEquipmentActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView {

    private Context                     context;
    private PullAllRefreshRecyclerView  parrv_select_equipment;
    private SelectEquipmentPresenter    selectEquipmentPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.select_equipment_activity);
        setOrdinaryTitle("选择设备型号", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        parrv_select_equipment = (PullAllRefreshRecyclerView)findViewById(R.id.parrv_select_equipment);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initBasic() {
        context = this;

        // The list's refresh mode and loading display are set before the presenter exists, so they
        // are in place before any adapter or data change arrives.
        parrv_select_equipment.setRefreshMode(0);//根据实际需求设定模式
        parrv_select_equipment.showLoading(false);

        selectEquipmentPresenter = new SelectEquipmentPresenter(context);
        selectEquipmentPresenter.init(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityEvent(MessageEvent event) {
        super.onActivityEvent(event);
        // The super call runs first, so base handling still happens for every event; only code
        // 3000 ends this screen.
        if(event.getCode() == 3000) {
            finish();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        parrv_select_equipment.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged(int itemSize) {
        // itemSize is not used here. The list switches to its content view and redraws without
        // being resized, unlike the trip mode screen.
        parrv_select_equipment.showContent(true);
        parrv_select_equipment.notifyDataSetChanged();
    }

    /**
     * 跳转到选择设备型号页面
     */
    public static void start(Context context) {
        // Takes no extras, so the screen depends only on what its presenter loads.
        context.startActivity(new Intent(context, SelectEquipmentActivity.class));
    }
}
