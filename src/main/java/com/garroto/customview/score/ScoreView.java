/*
 * Shows a score as a row of five images. The constructor inflates the score_view layout into this
 * LinearLayout, finds the five ImageViews, reads spacing and icon attributes from XML, then
 * applies the spacing as padding. Callers then pass a score to setScoreShow, which lights that
 * many images from the left and shows the default icon on the rest. The XML fallbacks call
 * DisplayUtil.dpToPx, so DisplayUtil.init must have run before any instance is built.
 */
package com.garroto.customview.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

/**
 * Description : 自定义分数显示的View，就是一个LinearLayout里面放了5个ImageView
 */

public class ScoreView extends LinearLayout {

    private Context context;
    /**
     * The inflated score_view layout, added as the only child of this LinearLayout; the five
     * ImageViews live inside it.
     */
    private View rootView;
    private ImageView iv_score_one;
    private ImageView iv_score_two;
    private ImageView iv_score_three;
    private ImageView iv_score_four;
    private ImageView iv_score_five;

    /**
     * Pixel spacing from XML, applied as padding on each image rather than as margins; each
     * defaults to 3dp converted to pixels.
     */
    private int sv_interval_padding_left;
    private int sv_interval_padding_top;
    private int sv_interval_padding_right;
    private int sv_interval_padding_bottom;
    private int sv_light_icon;
    private int sv_default_icon;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. The layout must be added before initContentView looks up the images, and
     * getXmlInfo must fill the padding fields before setContentViewData reads them. Otherwise the
     * padding would be zero or the image fields still null.
     */
    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, R.layout.score_view, null);
        addView(rootView);
        initContentView();
        getXmlInfo(attrs);
        setContentViewData();
        initListener();
    }

    private void initContentView() {
        iv_score_one = (ImageView) getRootView().findViewById(R.id.iv_score_one);
        iv_score_two = (ImageView) getRootView().findViewById(R.id.iv_score_two);
        iv_score_three = (ImageView) getRootView().findViewById(R.id.iv_score_three);
        iv_score_four = (ImageView) getRootView().findViewById(R.id.iv_score_four);
        iv_score_five = (ImageView) getRootView().findViewById(R.id.iv_score_five);
    }

    /**
     * Description : 获取xml属性数据
     */
    private void getXmlInfo(AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ScoreView);
        // Each fallback is 3dp: at density 2.0, dpToPx(3) returns 6.5 and the cast gives 6 pixels.
        // The fallback is computed even when the attribute is set, since Java evaluates the
        // argument first.
        sv_interval_padding_left = arr.getDimensionPixelSize(R.styleable.ScoreView_sv_interval_padding_left, (int) DisplayUtil.dpToPx(3));
        sv_interval_padding_top = arr.getDimensionPixelSize(R.styleable.ScoreView_sv_interval_padding_top, (int) DisplayUtil.dpToPx(3));
        sv_interval_padding_right = arr.getDimensionPixelSize(R.styleable.ScoreView_sv_interval_padding_right, (int) DisplayUtil.dpToPx(3));
        sv_interval_padding_bottom = arr.getDimensionPixelSize(R.styleable.ScoreView_sv_interval_padding_bottom, (int) DisplayUtil.dpToPx(3));
        sv_light_icon = arr.getResourceId(R.styleable.ScoreView_sv_light_icon, R.drawable.round_16_red);
        sv_default_icon = arr.getResourceId(R.styleable.ScoreView_sv_default_icon, R.drawable.round_16_red);
        arr.recycle();
    }

    private void setContentViewData() {
        // The first image gets no left padding and the last no right padding, so the spacing only
        // shows between images. With 3px left and right, neighbouring images sit 6px apart and the
        // row has no extra gap at either end.
        iv_score_one.setPadding(0, sv_interval_padding_top, sv_interval_padding_right, sv_interval_padding_bottom);
        iv_score_two.setPadding(sv_interval_padding_left, sv_interval_padding_top, sv_interval_padding_right, sv_interval_padding_bottom);
        iv_score_three.setPadding(sv_interval_padding_left, sv_interval_padding_top, sv_interval_padding_right, sv_interval_padding_bottom);
        iv_score_four.setPadding(sv_interval_padding_left, sv_interval_padding_top, sv_interval_padding_right, sv_interval_padding_bottom);
        iv_score_five.setPadding(sv_interval_padding_left, sv_interval_padding_top, 0, sv_interval_padding_bottom);
    }

    private void initListener() {
    }

    /**
     * Lights the first score images from the left and shows the default icon on the rest; for
     * example, 3 lights the first three and dims the last two. Any value outside 1 to 5, including
     * 0, matches no case and leaves every image as it was.
     */
    public void setScoreShow(int score) {
        switch (score) {
            case 1:
                iv_score_one.setImageResource(sv_light_icon);
                iv_score_two.setImageResource(sv_default_icon);
                iv_score_three.setImageResource(sv_default_icon);
                iv_score_four.setImageResource(sv_default_icon);
                iv_score_five.setImageResource(sv_default_icon);
                break;
            case 2:
                iv_score_one.setImageResource(sv_light_icon);
                iv_score_two.setImageResource(sv_light_icon);
                iv_score_three.setImageResource(sv_default_icon);
                iv_score_four.setImageResource(sv_default_icon);
                iv_score_five.setImageResource(sv_default_icon);
                break;
            case 3:
                iv_score_one.setImageResource(sv_light_icon);
                iv_score_two.setImageResource(sv_light_icon);
                iv_score_three.setImageResource(sv_light_icon);
                iv_score_four.setImageResource(sv_default_icon);
                iv_score_five.setImageResource(sv_default_icon);
                break;
            case 4:
                iv_score_one.setImageResource(sv_light_icon);
                iv_score_two.setImageResource(sv_light_icon);
                iv_score_three.setImageResource(sv_light_icon);
                iv_score_four.setImageResource(sv_light_icon);
                iv_score_five.setImageResource(sv_default_icon);
                break;
            case 5:
                iv_score_one.setImageResource(sv_light_icon);
                iv_score_two.setImageResource(sv_light_icon);
                iv_score_three.setImageResource(sv_light_icon);
                iv_score_four.setImageResource(sv_light_icon);
                iv_score_five.setImageResource(sv_light_icon);
                break;
        }
    }
}
