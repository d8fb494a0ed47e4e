/*
 * Hosts the health screen: a tab strip over a swipeable pager of motion, sleep and heart-rate
 * pages, a header showing today's date and weekday, and a share button. initViews finds the views
 * and builds the three page fragments, initBasic attaches the tab adapter and styles each tab, and
 * initListener links swipes and tab taps in both directions. A selected tab turns bold with a
 * white underline, and the status bar takes that page's background. When the screen becomes
 * visible, it opens the page requested through MainActivity.jumpSecondModel and asks that page to
 * start its first load.
 */
package com.norrerix.travel.ui.health.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrerix.basicframe.util.DateUtil;
import com.norrerix.business.BusinessConstant;
import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.ui.health.popup.ShareHealthPopupWindow;
import com.norrerix.travel.ui.main.CustomFragmentAdapter;
import com.norrerix.travel.ui.main.MainActivity;
import com.norrerix.travel.util.StatusBarUtil;
import com.norrerix.travel.view.CustomViewPager;
import com.norrerix.travel.view.TabLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

public class HealthFragment extends BaseFragment{

    private static final String TAG="Magic";

    private TabLayout tl_health_title;
    private CustomViewPager cvp_health_content;
    private LinearLayout ll_health_base_info;
    private TextView tv_health_time;
    private ImageView iv_health_share;

    /**
     * Shared by customFragmentAdapter and tabLayoutAdapter. Its order fixes the page index that
     * onTabSelected and onFragmentVisible rely on: 0 motion, 1 sleep, 2 heart rate.
     */
    private List<BaseFragment> fragments=new ArrayList<>();
    private TabLayoutAdapter tabLayoutAdapter;

    private Context context;

    private ShareHealthPopupWindow shareHealthPopupWindow;

    private CustomFragmentAdapter customFragmentAdapter;


    @Override
    public void initViews(View view) {

        // Starts with the motion background because page 0 is shown first.
        fillStatusBar(R.drawable.health_motion_head_bg,0);

        tl_health_title=view.findViewById(R.id.tl_health_title);
        cvp_health_content=view.findViewById(R.id.cvp_health_content);
        ll_health_base_info=view.findViewById(R.id.ll_health_base_info);
        tv_health_time=view.findViewById(R.id.tv_health_time);
        iv_health_share=view.findViewById(R.id.iv_health_share);

       cvp_health_content.setNoScroll(false);

        // Top padding equal to the status bar height pushes the header contents down by that
        // height.
        ll_health_base_info.setPadding(0, StatusBarUtil.getStatusBarHeight(),0,0);

        initFragments();

    }

    @Override
    public void initBasic(View view) {

        context=getContext();

        tabLayoutAdapter=new TabLayoutAdapter(getChildFragmentManager(),context);
        tabLayoutAdapter.setFragmentList(fragments);
        cvp_health_content.setAdapter(tabLayoutAdapter);
        tl_health_title.setupWithViewPager(cvp_health_content);

        shareHealthPopupWindow=new ShareHealthPopupWindow(getActivity());

        Log.d(TAG, "currentTime="+System.currentTimeMillis());
        // The date call takes seconds, so the millisecond clock is divided by 1000 first (5,000 ms
        // becomes 5 s); getCurrentWeek receives the raw milliseconds and the weekday prefix.
        tv_health_time.setText(DateUtil.getTimeStampToDate(System.currentTimeMillis()/1000, DateUtil.JUST_MONTH_DAY)+" "+DateUtil.getCurrentWeek(System.currentTimeMillis(),"周"));

        // The tab count comes from the pager adapter linked by setupWithViewPager, so this loop
        // must run after that call; each tab gets its custom view from the same index.
        for (int i=0;i<tl_health_title.getTabCount();i++){

            TabLayout.Tab tab=tl_health_title.getTabAt(i);
            tab.setCustomView(tabLayoutAdapter.getTabView(i));

            // Tab 0 is styled by hand so the starting tab matches the bold, white-underline look
            // that onTabSelected gives later selections.
            if (i==0){
                TextView titleTv=tab.getCustomView().findViewById(R.id.tv_custom_health_title);
                ImageView indexIv=tab.getCustomView().findViewById(R.id.iv_custom_health_underline);
                titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                indexIv.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }

        }

        // With only three pages, a limit of 3 keeps every page alive while the user swipes.
        cvp_health_content.setOffscreenPageLimit(3);

    }

    @Override
    public void initListener(View view) {

        // Swipes move the tab indicator here, and the tab listener below moves the pager, so the
        // two stay in step.
        cvp_health_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_health_title));

        iv_health_share.setOnClickListener(this);

        tl_health_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                cvp_health_content.setCurrentItem(tab.getPosition());

                // Indices past 2 leave the status bar unchanged.
                if (tab.getPosition()==0){
                    fillStatusBar(R.drawable.health_motion_head_bg,0);
                }else if (tab.getPosition()==1){
                    fillStatusBar(R.drawable.health_sleep_head_bg,0);
                }else if (tab.getPosition() == 2) {
                    fillStatusBar(R.drawable.health_heart_rate_head_bg,0);
                }

                TextView titleTv= tab.getCustomView().findViewById(R.id.tv_custom_health_title);
                ImageView indexIv=tab.getCustomView().findViewById(R.id.iv_custom_health_underline);

               titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                indexIv.setBackgroundColor(ContextCompat.getColor(context,R.color.white));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Undoes the styling from onTabSelected, so only one tab looks selected at a time.
                TextView titleTv= tab.getCustomView().findViewById(R.id.tv_custom_health_title);
                ImageView indexIv=tab.getCustomView().findViewById(R.id.iv_custom_health_underline);

                titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                indexIv.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onClick(View view) {

        if (view.getId()==R.id.iv_health_share){

            shareHealthPopupWindow.showAtBottom(getActivity());

        }
    }

    private void initFragments() {
        MotionFragment motionFragment=new MotionFragment();
       fragments.add(motionFragment);
        SleepFragment sleepFragment=new SleepFragment();
        fragments.add(sleepFragment);
        HeartRateFragment heartRateFragment = new HeartRateFragment();
        fragments.add(heartRateFragment);
        customFragmentAdapter=new CustomFragmentAdapter(getChildFragmentManager(),fragments);
        cvp_health_content.setAdapter(customFragmentAdapter);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // jumpSecondModel names the page to open. It is reset to 0 at the end, so a request
        // applies only once; for example, 2 with a PAPA_BS device opens heart rate and starts its
        // load, and the next visit opens motion.
        cvp_health_content.setCurrentItem(MainActivity.jumpSecondModel);
        if (0 == cvp_health_content.getCurrentItem()) {
            //运动数据
            MotionFragment motionFragment = (MotionFragment) customFragmentAdapter.getItem(0);
            motionFragment.setFirstLoad();
        } else if (1 == cvp_health_content.getCurrentItem()) {
            //睡眠数据
            SleepFragment sleepFragment = (SleepFragment) customFragmentAdapter.getItem(1);
            sleepFragment.setFirstLoad();
        } else if (2 == cvp_health_content.getCurrentItem()) {
            //心率数据
            if (BusinessConstant.PAPA_BS.equals(SharedPreferencesUtil.getEquipmentModel())) {
                HeartRateFragment heartRateFragment = (HeartRateFragment) customFragmentAdapter.getItem(2);
                heartRateFragment.setFirstLoad();
            }
        }
        MainActivity.jumpSecondModel = 0;
    }

    @Override
    public void showViewLoading(String msg) {

    }

    @Override
    public void dismissViewLoading() {

    }
    @Override
    protected int setContentView() {
        return R.layout.health_fragment;
    }

}
