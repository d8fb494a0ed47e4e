/*
 * Shows a full-screen popup over a translucent dark backdrop and lists recharge order track steps
 * through RechargeOrderTrackAdapter. The constructor inflates the layout, creates the adapter and
 * registers the click listener. Callers then pass the steps to setOrderTrackList and display the
 * popup with showAtBottom. Tapping the close text or the backdrop image dismisses it.
 */
package com.garroto.customview.popup.recharge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.recycler.PullAllRefreshRecyclerView;

import java.util.List;

public class RechargeOrderTrackPopupWindow extends PopupWindow implements View.OnClickListener, View.OnKeyListener{
    private Context context;
    private View rootView;
    private TextView tv_order_detail_close;
    private ImageView iv_order_track_bg;
    //充值详情列表
    private PullAllRefreshRecyclerView rv_order_detail;
    private RechargeOrderTrackAdapter rechargeOrderTrackAdapter;

    public RechargeOrderTrackPopupWindow(Context context) {
        super();
        this.context = context;
        initView();
        initListener();
    }
    private void initView() {
        rootView = View.inflate(context, R.layout.recharge_order_detail_popwindow, null);
        setContentView(rootView);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#70000000")));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popup_window);
        // Being focusable and outside-touchable lets the popup receive key events and be dismissed
        // by touches outside its content.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        rv_order_detail= (PullAllRefreshRecyclerView) rootView.findViewById(R.id.rv_order_detail);
        iv_order_track_bg=(ImageView)rootView.findViewById(R.id.iv_order_track_bg);
        tv_order_detail_close=(TextView) rootView.findViewById(R.id.tv_order_detail_close);

        rv_order_detail.setRefreshMode(0);

        rechargeOrderTrackAdapter = new RechargeOrderTrackAdapter(context);
        rv_order_detail.setAdapter(rechargeOrderTrackAdapter);
    }

    private void initListener() {
        tv_order_detail_close.setOnClickListener(this);
        iv_order_track_bg.setOnClickListener(this);
    }

    /**
     * Anchors the popup to the activity's content view at the bottom with no offset. Because width
     * and height are MATCH_PARENT, the popup covers the whole window.
     */
    public void showAtBottom(Activity activity){
        showAtLocation((View) activity.getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close text and the backdrop image both lead here. Clicks from any other view with
        // this listener are ignored.
        if (id == R.id.tv_order_detail_close || id == R.id.iv_order_track_bg) {
            closePopup();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes the back key only while the popup is showing. Otherwise it returns false so the
        // event keeps propagating.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            closePopup();
            return true;
        }
        return false;
    }

    public void closePopup() {
        dismiss();
    }

    /**
     * The list must not be null, because its size is read to set the list view's height. After
     * handing the list to the adapter, this refreshes the list view, makes its width fill the
     * parent, sizes its height from the item count and the item layout, and then shows the
     * content.
     */
    public void setOrderTrackList(List<RechargeOrderTrackBean> orderTrackBeanList){
        rechargeOrderTrackAdapter.setOrderTrackList(orderTrackBeanList);
        rv_order_detail.notifyDataSetChanged();
        rv_order_detail.setCustomRecyclerViewWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rv_order_detail.setCustomRecyclerViewHeight(orderTrackBeanList.size(),R.layout.recharge_order_track_item,R.id.ll_order_track);
        rv_order_detail.showContent(true);
    }
}
