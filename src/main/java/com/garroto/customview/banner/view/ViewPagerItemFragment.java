/*
 * Builds one banner page as a full-size ImageView; its image is loaded, and its clicks reported,
 * through a BannerView.OnItemClickListener. The banner item and the scale type travel in the
 * argument Bundle, so the FragmentManager can recreate the page. The listener is a plain field,
 * set by instantiateWithArgs and, for recreated pages, by setListener.
 */
package com.garroto.customview.banner.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 轮播中的一页：一张图片，由 OnItemClickListener.onLoadImage 加载，点击回调 onItemClick
 */
public class ViewPagerItemFragment extends Fragment {
    private static final String KEY_BANNER = "banner";
    private static final String KEY_SCALE_TYPE = "scaleType";

    /*图片缩放方式，顺序与 attrs 中 BannerView 的 scaleType 一致*/
    public enum scaleType {
        centerCrop(ImageView.ScaleType.CENTER_CROP),
        fitXY(ImageView.ScaleType.FIT_XY);

        private final ImageView.ScaleType imageScaleType;

        scaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    private BannerView.OnItemClickListener listener;

    public static ViewPagerItemFragment instantiateWithArgs(Context context, BannerBean bannerBean, BannerView.OnItemClickListener listener, scaleType scaleType) {
        ViewPagerItemFragment fragment = new ViewPagerItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BANNER, bannerBean);
        // A null scale type falls back to centerCrop, so onCreateView always finds a value to
        // unwrap.
        args.putSerializable(KEY_SCALE_TYPE, scaleType == null ? ViewPagerItemFragment.scaleType.centerCrop : scaleType);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    /**
     * A page that the FragmentManager restores after the activity is rebuilt comes back without its
     * listener, which the arguments can't hold; the adapter hands it on, and its image loads then.
     */
    void setListener(BannerView.OnItemClickListener listener) {
        // The image is loaded here only when the view already exists and no listener was present,
        // which is the case where onCreateView skipped loading; a page that already had a listener
        // is not loaded a second time.
        if (this.listener == null && listener != null && getView() != null) {
            listener.onLoadImage((ImageView) getView(), ((BannerBean) getArguments().getSerializable(KEY_BANNER)).getThumb());
        }
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final BannerBean bannerBean = (BannerBean) getArguments().getSerializable(KEY_BANNER);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(((scaleType) getArguments().getSerializable(KEY_SCALE_TYPE)).imageScaleType);
        if (listener != null) {
            listener.onLoadImage(imageView, bannerBean.getThumb());
        }
        // The listener field is read at click time, so a listener supplied later through
        // setListener still receives clicks.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bannerBean);
                }
            }
        });
        return imageView;
    }
}
