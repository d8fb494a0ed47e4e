/*
 * Shows one page of the first-run guide. initViews reads the "index" argument set by
 * LoadingActivity, and initBasic picks the matching image. Only the last page (index 2) shows a
 * full-screen click area, which opens MainActivity and finishes the host activity.
 */
package com.norrerix.travel.ui.loading;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.main.MainActivity;

public class LoadingFragment extends BaseFragment{
    // 页数
    private int currentIndex;

    // 图片
    private ImageView iv_loading;
    // 整屏点击进入的Item
    private LinearLayout ll_loading_click;

    @Override
    protected int setContentView() {
        return R.layout.loading_fragment;
    }

    @Override
    public void initViews(View view) {
        // With no arguments or no "index" key, currentIndex stays 0 and the page shows the first
        // image.
        if(getArguments()!=null&&getArguments().containsKey("index")){
            currentIndex = getArguments().getInt("index",0);
        }

        iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
        ll_loading_click = (LinearLayout) view.findViewById(R.id.ll_loading_click);
    }

    @Override
    public void initBasic(View view) {
        // An index outside 0 to 2 matches no case, so the image and the click area stay as the
        // layout defines them.
        switch (currentIndex){
            case 0:
                iv_loading.setBackgroundResource(R.drawable.loading_one);
                ll_loading_click.setVisibility(View.GONE);
                break;
            case 1:
                iv_loading.setBackgroundResource(R.drawable.loading_two);
                ll_loading_click.setVisibility(View.GONE);
                break;
            case 2:
                iv_loading.setBackgroundResource(R.drawable.loading_three);
                ll_loading_click.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void initListener(View view) {
        ll_loading_click.setOnClickListener(this);
    }

    @Override
    public void showViewLoading(String msg) {

    }

    @Override
    public void dismissViewLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_loading_click:
                // Finishing the host activity removes the guide screen from the back stack.
                MainActivity.start(getActivity());
                getActivity().finish();
                break;
        }
    }
}
