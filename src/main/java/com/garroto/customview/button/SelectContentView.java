/*
 * Shows a clickable row with a text value, an optional right-hand icon and a placeholder icon that
 * takes the text's place while the text is empty. The constructor stores the context, inflates the
 * layout, looks up the child views, reads the XML attributes and then applies them, in that order,
 * because reading the attributes uses the stored context and applying them needs the child views.
 * setContentVisible keeps the text and the placeholder in step, and setText calls it on every
 * change. Clicks on the inner layout are forwarded to an OnSelectContentListener once one is set.
 */
package com.garroto.customview.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.util.DisplayUtil;

public class SelectContentView extends LinearLayout {


    private Drawable scv_text_icon;//无数据时 icon
    private Drawable ll_background;
    private int scv_padding_top;
    private int scv_padding_right;
    private int scv_padding_left;
    private int scv_padding_bottom;
    private int scv_ll_height;
    /**
     * Defaults to defaultWeight (1); a value of 0 leaves the layout's own weight unchanged.
     */
    private float scv_ll_weight;
    private int scv_max_lines;//最大行数
    private String scv_text;//文字
    private int scv_text_color;//颜色
    private int scv_text_size;//大小

    private Drawable scv_content_icon;//右侧的 icon

    private TextView tv_select_content_text;//展示内容
    private ImageView iv_select_content_icon;//右侧的 icon

    private ImageView iv_select_content_no_data;
    private int scv_content_padding_top;
    private RelativeLayout rl_select_content;

    private View rootView;

    private LinearLayout ll_select_content_view;

    private float defaultWeight = 1f;//默认权重
    private OnSelectContentListener onSelectContentListener;
    private int scv_content_padding_bottom;

    public SelectContentView(Context context) {
        this(context,null);
    }

    public SelectContentView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public SelectContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must be assigned before getXmlInfo, which reads the attributes through this field.
        this.context = context;

        // Inflated without a parent and added as a child, so the lookups in initPasswordView
        // search rootView.
        rootView = View.inflate(context, R.layout.select_content_view, null);
        addView(rootView);

        initPasswordView();//初始化 视图
        getXmlInfo(attrs);//获取 xml 自定义属性值
        setPasswordViewData();//根据初始化数据 为视图 设值

    }

    /**
     * 初始化 视图
     */
    private void initPasswordView() {
        ll_select_content_view = (LinearLayout) rootView.findViewById(R.id.ll_select_content_view);//点击范围，整个布局
        //右侧的 icon
        iv_select_content_icon = (ImageView) rootView.findViewById(R.id.iv_select_content_icon);

        rl_select_content = (RelativeLayout) rootView.findViewById(R.id.rl_select_content);
        iv_select_content_no_data = (ImageView) rootView.findViewById(R.id.iv_select_content_no_data);
        tv_select_content_text = (TextView) rootView.findViewById(R.id.tv_select_content_text);
    }

    /**
     * 获取 xml 属性
     * @param attrs
     */
    private void getXmlInfo(AttributeSet attrs) {

        //初始化 xml中属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SelectContentView);
        scv_ll_height = typedArray.getDimensionPixelSize(R.styleable.SelectContentView_scv_ll_height , (int)(DisplayUtil.dpToPx(0f)));
        ll_background = typedArray.getDrawable(R.styleable.SelectContentView_scv_ll_background);
        scv_ll_weight = typedArray.getFloat(R.styleable.SelectContentView_scv_ll_weight,defaultWeight);

        scv_padding_left = typedArray.getDimensionPixelSize(R.styleable.SelectContentView_scv_padding_left,(int)(DisplayUtil.dpToPx(0f)));
        scv_padding_right = typedArray.getDimensionPixelSize(R.styleable.SelectContentView_scv_padding_right,(int)(DisplayUtil.dpToPx(0f)));
        scv_padding_top = typedArray.getDimensionPixelSize(R.styleable.SelectContentView_scv_padding_top,(int)(DisplayUtil.dpToPx(0f)));
        scv_padding_bottom = typedArray.getDimensionPixelSize(R.styleable.SelectContentView_scv_padding_bottom,(int)(DisplayUtil.dpToPx(0f)));
        // 0 means no limit; setPasswordViewData calls setMaxLines only for positive values.
        scv_max_lines = typedArray.getInteger(R.styleable.SelectContentView_scv_max_lines,0);//属性值是整数类型
        // The default is the text_color_one resource, turned into a color value at read time.
        scv_text_color = typedArray.getColor(R.styleable.SelectContentView_scv_text_color, ContextCompat.getColor(context,R.color.text_color_one));
        scv_content_padding_top = typedArray.getDimensionPixelSize(R.styleable.SelectContentView_scv_content_padding_top,(int)(DisplayUtil.dpToPx(0f)));
        scv_content_padding_bottom = typedArray.getDimensionPixelSize(R.styleable.SelectContentView_scv_content_padding_bottom,(int)(DisplayUtil.dpToPx(0f)));
        scv_text_icon = typedArray.getDrawable(R.styleable.SelectContentView_scv_text_icon);
        // Null when the attribute is absent, which leads to the placeholder being shown instead of
        // the text.
        scv_text = typedArray.getString(R.styleable.SelectContentView_scv_text);
        scv_content_icon = typedArray.getDrawable(R.styleable.SelectContentView_scv_content_icon);
        // Read as a plain integer and passed to TextView.setTextSize, which treats it as sp, so
        // the default gives 16 sp.
        scv_text_size = typedArray.getInteger(R.styleable.SelectContentView_scv_text_size, 16);//默认是整数
        typedArray.recycle();
    }




    /**
     * 利用 初始化数据 和 xml属性 为 view 设值
     */
    private void setPasswordViewData() {

        //改变最外层LinearLayout的属性
        if (ll_select_content_view !=null){
            LinearLayout.LayoutParams layoutParams = (LayoutParams) ll_select_content_view.getLayoutParams();
            // 0 means no height attribute, so the height becomes WRAP_CONTENT; the scv_padding
            // values go into margins.
            layoutParams.height = scv_ll_height ==0?ViewGroup.LayoutParams.WRAP_CONTENT:scv_ll_height;
            if (scv_ll_weight !=0){
                layoutParams.weight = scv_ll_weight;
            }
            layoutParams.setMargins(scv_padding_left,scv_padding_top,scv_padding_right,scv_padding_bottom);
            // These params are set on this view, so the height, weight and margins act on this
            // view inside its parent.
            setLayoutParams(layoutParams);
            //设置背景图
            ll_select_content_view.setBackgroundDrawable(ll_background);
        }

        //改变展示文字图片相关属性
        if (scv_max_lines > 0){
            tv_select_content_text.setMaxLines(scv_max_lines);
        }
        tv_select_content_text.setTextColor(scv_text_color);
        tv_select_content_text.setTextSize(scv_text_size);
        // Only the top and bottom content padding are applied; the other sides are set to 0.
        rl_select_content.setPadding(0,scv_content_padding_top,0,scv_content_padding_bottom);
        //添加文字

        setContentIconShow(scv_content_icon);
        // setText already sets visibility, but setNoDataIconShow below makes the placeholder
        // visible whenever an icon is given. With text "A" and an icon, the icon is shown by
        // setNoDataIconShow and hidden again by the last call.
        setText(scv_text);
        setNoDataIconShow(scv_text_icon);
        // Reapplies visibility from the text actually shown, which undoes the placeholder being
        // forced visible when text is present.
        setContentVisible(getText());

    }

    /**
     * Returns null only if the text view was not found; after setText(null) the TextView holds
     * empty text.
     */
    private String getText(){
        if(tv_select_content_text!=null){
            return tv_select_content_text.getText().toString();
        }
        return null;
    }

    /**
     * Null or empty text hides the text view and shows the placeholder; any other text does the
     * opposite.
     */
    public void setText(String text){
        if(tv_select_content_text!=null){
            tv_select_content_text.setText(text);
            setContentVisible(text);
        }
    }

    /**
     * 设置 右侧按钮的 图标
     * @param scv_content_icon
     */
    public void setContentIconShow(Drawable scv_content_icon) {

        // A null drawable leaves the icon view's visibility and image as they are, so this call
        // cannot hide an icon that is already shown.
        if(scv_content_icon!=null&&iv_select_content_icon!=null){
            iv_select_content_icon.setVisibility(View.VISIBLE);
            iv_select_content_icon.setImageDrawable(scv_content_icon);
        }

    }


    /**
     * 设置无数据时的 图标
     * @param scv_text_icon
     */
    public void setNoDataIconShow(Drawable scv_text_icon) {

        // Sets the placeholder visible whatever the current text is; setPasswordViewData follows
        // it with setContentVisible to settle the final state.
        if(scv_text_icon!=null&&iv_select_content_no_data!=null){
            iv_select_content_no_data.setVisibility(View.VISIBLE);
            iv_select_content_no_data.setImageDrawable(scv_text_icon);
        }

    }

    /**
     * 判断 没有数据的 图片 和 文字是否展示 并显示那个
     * @param text
     */
    private void setContentVisible(String text){

        // Empty means null or length 0, per TextUtils.isEmpty; exactly one of the two views ends
        // up visible, and the placeholder shows even when it has no drawable.
        iv_select_content_no_data.setVisibility(TextUtils.isEmpty(text)?View.VISIBLE:View.GONE);

        tv_select_content_text.setVisibility(TextUtils.isEmpty(text)?View.GONE:View.VISIBLE);
    }

    //传入的上下文对象
    private Context context;

    /**
     * Replaces any earlier click listener on the inner layout; the callback receives the clicked
     * view.
     */
    public void setOnSelectContentListener(final OnSelectContentListener onSelectContentListener){
        Log.d("Magic","设置了");

        ll_select_content_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectContentListener.onSelectContentClick(v);
                Log.d("Magic","点击了");
            }
        });



    }


    /**
     * Callback for clicks anywhere on the row's inner layout.
     */
    public interface OnSelectContentListener{
        void onSelectContentClick(View view);
    }


}
