/*
 * Runs the band-search screen. It shows a loading panel, hands itself to SearchEquipmentPresenter,
 * and lets the presenter fill the list and counters through the ISetRecyclerView and
 * ISearchEquipmentActivity methods. When results arrive, the loading panel is swapped for the
 * result panel. From there the user can search again if Bluetooth is on, or leave. A finished
 * connection starts EtuBleService, sets BaseConstant.isFromSearchEquipment and closes the screen.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.receiver.BluetoothReceiver;
import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.base.BaseConstant;
import com.norrerix.travel.service.EtuBleService;
import com.norrerix.travel.ui.equipment.interfaces.EquipmentBaseInterface;
import com.norrerix.travel.ui.equipment.presenter.SearchEquipmentPresenter;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;

/**
 * 搜索手环
 */
public class SearchEquipmentActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView,
        EquipmentBaseInterface.ISearchEquipmentActivity {

    private PullAllRefreshRecyclerView parrv_tran_detail;
    private LinearLayout ll_search_loading, ll_search_result;
    private TextView tv_search_result_tips, tv_searching_result_size, tv_search_equipment_again, tv_search_equipment_out;

    private SearchEquipmentPresenter searchEquipmentPresenter;
    /**
     * Holds this activity. It is assigned in initBasic before the presenter is built with it.
     */
    private Context context;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initViews() {
        setContentView(R.layout.search_equipment_activity);
        setOrdinaryTitle("搜索设备", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        parrv_tran_detail = (PullAllRefreshRecyclerView) findViewById(R.id.parrv_tran_detail);
        ll_search_loading = (LinearLayout) findViewById(R.id.ll_search_loading);
        ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
        tv_search_result_tips = (TextView) findViewById(R.id.tv_search_result_tips);
        tv_searching_result_size = (TextView) findViewById(R.id.tv_searching_result_size);
        tv_search_equipment_out = (TextView) findViewById(R.id.tv_search_equipment_out);
        tv_search_equipment_again = (TextView) findViewById(R.id.tv_search_equipment_again);
    }

    @Override
    public void initBasic() {
        context = this;

        // Configures the list before the presenter can supply an adapter. The list's own loading
        // view is turned off and its content shown, leaving progress to ll_search_loading.
        parrv_tran_detail.setRefreshMode(0);
        parrv_tran_detail.showLoading(false);
        parrv_tran_detail.showContent(true);

        // The screen starts on the loading panel and stays there until notifyDataSetChanged
        // reports results.
        setSearchLoadingShow(true);

        searchEquipmentPresenter = new SearchEquipmentPresenter(context, getIBaseView());
        // Passes this activity for both arguments of init.
        searchEquipmentPresenter.init(this, this);
    }

    @Override
    public void initListener() {
        tv_search_equipment_out.setOnClickListener(this);
        tv_search_equipment_again.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search_equipment_out:
                finish();
                break;
            case R.id.tv_search_equipment_again:
                // A new search runs only with Bluetooth on. Otherwise a short toast says it is
                // off, and the result panel stays as it was.
                if (BluetoothReceiver.isBlueToothOpen()) {
                    setSearchLoadingShow(true);
                    // The loading panel is shown before the new search starts, so the next result
                    // call can swap it back.
                    searchEquipmentPresenter.reSearchEquipment();
                } else
                    ToastUtil.showShortToast("蓝牙未开启");
                break;
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        parrv_tran_detail.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged(int size) {
        // Any result call ends the loading state, even with zero results; a size of 3 shows
        // "已为您匹配到周围3个手环".
        setSearchLoadingShow(false);

        tv_search_result_tips.setText("已为您匹配到周围" + size + "个手环");
        parrv_tran_detail.notifyDataSetChanged();
    }

    /**
     * 加载动画 - 搜索结果
     */
    private void setSearchLoadingShow(boolean isShowLoading) {
        // Exactly one of the two panels is visible after each call.
        ll_search_loading.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
        ll_search_result.setVisibility(isShowLoading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setEquipmentCount(int equipmentCount) {
        // Shows the running count as plain digits.
        tv_searching_result_size.setText(String.valueOf(equipmentCount));
    }

    @Override
    public void setConnectEnd() {
        // Starts the service with mContext and records in the static flag that the connection came
        // from this screen, before the activity closes.
        EtuBleService.start(mContext);
        BaseConstant.isFromSearchEquipment = true;
        finish();
    }

    /**
     * Entry point for other screens; it needs no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchEquipmentActivity.class));
    }
}
