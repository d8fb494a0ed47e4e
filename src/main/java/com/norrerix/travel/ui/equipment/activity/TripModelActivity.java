/*
 * Shows the trip mode screen: a tip text with the word 南京 highlighted in the main green color, and
 * a pull-refresh list filled by TripModelPresenter. The activity passes itself to the presenter as
 * the list callback. Each data change shows the list content and then recomputes the list size
 * from the item count. initBasic relies on initViews having already found both views.
 */
package com.norrerix.travel.ui.equipment.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseActivity;
import com.norrerix.travel.ui.equipment.presenter.TripModelPresenter;
import com.norrerix.travel.util.TypefaceUtil;
import com.garroto.customview.recycler.ErrorView;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;
import com.garroto.customview.recycler.RecyclerBaseInterface;

public class TripModelActivity extends BaseActivity implements RecyclerBaseInterface.ISetRecyclerView {

    private Context                     context;
    private TextView                    tv_trip_mode_use_tips;

    private PullAllRefreshRecyclerView  parrv_trip_mode;
    private ErrorView                   ev_trip_mode;

    private TripModelPresenter          tripModelPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.trip_mode_activity);
        setOrdinaryTitle("出行模式", R.color.text_color_one);
        setOrdinaryBack(true, R.drawable.navigation_black_back);

        parrv_trip_mode = (PullAllRefreshRecyclerView)findViewById(R.id.parrv_trip_mode);
        tv_trip_mode_use_tips = (TextView)findViewById(R.id.tv_trip_mode_use_tips);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initBasic() {
        context = this;

        String tipText = getString(R.string.trip_mode_tips);
        // TypefaceUtil.textHighlighting gets the full tip string, the word to mark and a resolved
        // color int; ContextCompat.getColor turns the color resource id into that int.
        tv_trip_mode_use_tips.setText(TypefaceUtil.textHighlighting(tipText, "南京", ContextCompat.getColor(this, R.color.main_green)));

        parrv_trip_mode.setRefreshMode(0);//根据实际需求设定模式
        // The list starts with showLoading(true); notifyDataSetChanged later switches it over with
        // showContent(true).
        parrv_trip_mode.showLoading(true);

        // Besides the list callback given to init, this presenter also receives the base view from
        // getIBaseView.
        tripModelPresenter = new TripModelPresenter(context, getIBaseView());
        tripModelPresenter.init(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        parrv_trip_mode.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged(int itemSize) {
        parrv_trip_mode.showContent(true);
        parrv_trip_mode.notifyDataSetChanged();

        // Runs after every data change so the list is resized for the new content. Width is
        // MATCH_PARENT and height comes from one trip_mode_item row per item.
        setRecyclerSize(itemSize, R.layout.trip_mode_item, R.id.ll_trip_mode_item);
    }

    /**
     * spanCount carries the item count passed from notifyDataSetChanged. With 4 items,
     * setCustomRecyclerViewHeight receives 4 along with the row layout and its child view id,
     * while the width is set to fill the parent.
     */
    public void setRecyclerSize(int spanCount, int layoutId, int childViewId) {
        parrv_trip_mode.setCustomRecyclerViewWidth(RecyclerView.LayoutParams.MATCH_PARENT);
        parrv_trip_mode.setCustomRecyclerViewHeight(spanCount, layoutId, childViewId);
    }
}
