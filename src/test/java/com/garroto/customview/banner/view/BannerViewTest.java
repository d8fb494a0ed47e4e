/*
 * This Robolectric test puts a BannerView on a FragmentActivity and feeds it three beans. It
 * checks that the listener is asked to load each image, that the banner advances itself every
 * three seconds of main-looper time, and that a tap reports the bean of the shown page. The two
 * lists collect the listener's callbacks so the assertions can run after the looper does.
 */
package com.garroto.customview.banner.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.garroto.customview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The home banner pages through its BannerBeans on its own, round and round, and a tap opens the page's item. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    private final List<String> loaded = new ArrayList<>();
    private final List<String> opened = new ArrayList<>();

    @Test
    public void bannerCyclesThroughItsBeansAndReportsTheTappedOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        List<BannerBean> beans = Arrays.asList(
                new BannerBean(1, "一", "http://127.0.0.1/1.png", "http://127.0.0.1/news/1"),
                new BannerBean(2, "二", "http://127.0.0.1/2.png", "http://127.0.0.1/news/2"),
                new BannerBean(3, "三", "http://127.0.0.1/3.png", "http://127.0.0.1/news/3"));
        banner.setItems(beans, activity.getSupportFragmentManager(), new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(BannerBean bannerBean) {
                opened.add(bannerBean.getJumpUrl());
            }

            @Override
            public void onLoadImage(ImageView imageView, String url) {
                loaded.add(url);
            }
        });
        // Idling runs the pending main-thread work that creates the pages and requests their
        // images. Only the first three loads are compared, since later pages may request images
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("http://127.0.0.1/1.png", "http://127.0.0.1/2.png", "http://127.0.0.1/3.png"), loaded.subList(0, 3));

        ViewPager pager = (ViewPager) banner.findViewById(R.id.viewPager);
        // Four steps of three seconds each move the pager from item 0 to item 4.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        }
        // The item index keeps growing past the bean count instead of wrapping to 0.
        assertEquals(4, pager.getCurrentItem());
        // instantiateItem returns the fragment for the current position, so its view can be
        // clicked.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        page.getView().performClick();

        // the fifth page is the second bean again
        assertEquals(Arrays.asList("http://127.0.0.1/news/2"), opened);
    }
}
