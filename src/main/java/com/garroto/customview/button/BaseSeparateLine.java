/*
 * Draws one coloured separator line, horizontal or vertical, inside an inflated container whose
 * margins and size come from XML attributes or from setSeparateLineData. The constructors inflate
 * the layout first and read the attributes second, because initXml ends by calling
 * setSeparateLine, and that method only styles the views once both child references have been
 * found. setSeparateLine is the one place where the stored fields become layout params and a
 * background colour, so every path that changes a field ends by calling it.
 */
package com.garroto.customview.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

public class BaseSeparateLine extends LinearLayout {

    private int bsl_margin_top;
    private int bsl_margin_bottom;
    private int bsl_margin_right;
    private int bsl_margin_left;
    /**
     * Thickness in pixels, kept as a float but cast to int wherever it is used in layout params.
     */
    private float bsl_line_size = 1f;
    /**
     * Only "vertical" and "horizontal" have an effect in setSeparateLine; any other value,
     * including null, leaves the current layout untouched.
     */
    private String bsl_gravity="horizontal";

    private LinearLayout ll_base_separate_line;
    private TextView tv_base_separate_line;
    /**
     * Holds a color resource id, not a color value; it is resolved with ContextCompat.getColor
     * when the line is styled.
     */
    private int bsl_color;
    /**
     * Length of the line along its direction in pixels; 0 makes the line fill its container
     * (MATCH_PARENT).
     */
    private int bsl_size;

    public BaseSeparateLine(Context context) {
        this(context,null);
    }

    public BaseSeparateLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseSeparateLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initXml(context, attrs);
    }

    public void initView(Context context){
        // Inflated without a parent and then added, so the layout becomes a child of this view and
        // the findViewById calls below find its children.
        View rootView = View.inflate(context, R.layout.base_separate_line, null);
        addView(rootView);
        ll_base_separate_line = (LinearLayout) findViewById(R.id.ll_base_separate_line);
        tv_base_separate_line = (TextView) findViewById(R.id.tv_base_separate_line);

    }

    private void initXml(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.BaseSeparateLine);
        // The default thickness is 1 dp converted to pixels and truncated to int.
        bsl_line_size = typedArray.getDimensionPixelSize(R.styleable.BaseSeparateLine_bsl_line_size, (int)(DisplayUtil.dpToPx(1f)));//线的粗细
        bsl_margin_left = typedArray.getDimensionPixelSize(R.styleable.BaseSeparateLine_bsl_margin_left, (int)(DisplayUtil.dpToPx(0f)));//ll_base_separate_line 的左外边距
        bsl_margin_right = typedArray.getDimensionPixelSize(R.styleable.BaseSeparateLine_bsl_margin_right, (int)(DisplayUtil.dpToPx(0f)));//ll_base_separate_line 的右外边距
        bsl_margin_top = typedArray.getDimensionPixelSize(R.styleable.BaseSeparateLine_bsl_margin_top, (int)(DisplayUtil.dpToPx(0f)));//ll_base_separate_line 的上外边距
        bsl_margin_bottom = typedArray.getDimensionPixelSize(R.styleable.BaseSeparateLine_bsl_margin_bottom, (int)(DisplayUtil.dpToPx(0f)));//ll_base_separate_line 的下外边距
        // When the attribute is absent the "horizontal" initial value stays.
        if (typedArray.hasValue(R.styleable.BaseSeparateLine_bsl_gravity)) {
            bsl_gravity = typedArray.getString(R.styleable.BaseSeparateLine_bsl_gravity);//横向 和 纵向
        }
        // getResourceId reads a resource reference, so the attribute has to point at a color
        // resource, otherwise the default resource is used.
        bsl_color = typedArray.getResourceId(R.styleable.BaseSeparateLine_bsl_color,R.color.text_color_one);
        bsl_size = typedArray.getDimensionPixelSize(R.styleable.BaseSeparateLine_bsl_size, (int)(DisplayUtil.dpToPx(0f)));//横线横向 和 纵向宽度
        typedArray.recycle();
        setSeparateLine();
    }

    /**
     * Margins and line thickness are used as pixels exactly as passed, bsl_color must be a color
     * resource id, and bsl_size is given in dp; every field is replaced before the single restyle
     * at the end.
     */
    public void setSeparateLineData(int bsl_margin_left, int bsl_margin_top ,int bsl_margin_right , int bsl_margin_bottom, int bsl_color, int bsl_line_size, String bsl_gravity, int bsl_size){
        this.bsl_margin_left = bsl_margin_left;
        this.bsl_margin_top = bsl_margin_top;
        this.bsl_margin_right = bsl_margin_right;
        this.bsl_margin_bottom = bsl_margin_bottom;
        this.bsl_line_size = bsl_line_size;
        this.bsl_color = bsl_color;
        this.bsl_gravity = bsl_gravity;
        // Only this argument is converted from dp to pixels; the other sizes are stored as given.
        this.bsl_size = (int)DisplayUtil.dpToPx(bsl_size);
        setSeparateLine();
    }

    /**
     * Builds fresh layout params for both the container and the line on each call, so it can run
     * any number of times. Example: horizontal, bsl_size 0, thickness 2 px gives the container
     * MATCH_PARENT by WRAP_CONTENT and the line MATCH_PARENT wide by 2 px tall; vertical swaps
     * both axes.
     */
    private void setSeparateLine(){
        //视图 不为空
        if(ll_base_separate_line!=null&&tv_base_separate_line!=null){

            if("vertical".equals(bsl_gravity)){//为什么用equals   因为 bsl_gravity==“horizontal” 是错的
                //将  ll_base_separate_line 设置为竖直
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                // The margins go on the inner container, not on this view.
                layoutParams.setMargins(bsl_margin_left,bsl_margin_top,bsl_margin_right,bsl_margin_bottom);
                ll_base_separate_line.setLayoutParams(layoutParams);


                //竖直
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) bsl_line_size,bsl_size==0? ViewGroup.LayoutParams.MATCH_PARENT:bsl_size);
                tv_base_separate_line.setLayoutParams(layoutParams2);
                tv_base_separate_line.setBackgroundColor(ContextCompat.getColor(getContext(),bsl_color));
            }else if("horizontal".equals(bsl_gravity)){

                //将  ll_base_separate_line 设置为水平
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(bsl_margin_left,bsl_margin_top,bsl_margin_right,bsl_margin_bottom);
                ll_base_separate_line.setLayoutParams(layoutParams);

                //水平
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(bsl_size==0? ViewGroup.LayoutParams.MATCH_PARENT:bsl_size,(int)bsl_line_size);
                tv_base_separate_line.setLayoutParams(layoutParams2);
                tv_base_separate_line.setBackgroundColor(ContextCompat.getColor(getContext(),bsl_color));
            }
        }
    }

}
