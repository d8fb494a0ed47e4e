/*
 * Builds a multi-column picker inside an inflated layout. The constructor fills it with generated
 * sample data, and setSelectViewMap turns each list in the map into a SelectContentView column
 * followed by a label, then adds two separator lines. The views it adds are kept in
 * generatedViews, so a later setSelectViewMap call removes them before building new ones. The row
 * count is random on each call, and all columns share one SelectContentParam.
 */
package com.garroto.customview.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garroto.customview.R;
import com.garroto.customview.button.BaseSeparateLine;
import com.garroto.customview.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SelectLayoutView extends RelativeLayout {
    private View rootView;
    /**
     * Keys must run from 0 to size - 1, because setSelectViewMap reads columns by index and a
     * missing key yields a null list.
     */
    private Map<Integer, List<SelectContentBean>> selectViewMap = new ArrayMap<>();
    private LinearLayout ll_select_content;
    private int SeparateLineColor = R.color.text_color_four;
    private float SeparateLinearSize = DisplayUtil.dpToPx(0.5f);
    private String SeparateLineGravity = "horizontal";
    private int SeparateLineSize;
    private RelativeLayout rl_select_root;
    private int rowHeight;
    private float firstLineMarginTop;
    private float secondLineMarginTop;
    private int halfHeight;
    private int halfSize;
    /**
     * Columns, labels and lines added by setSelectViewMap, kept so the next call can remove them
     * from their containers.
     */
    private final List<View> generatedViews = new ArrayList<>();

    public SelectLayoutView(Context context) {
        this(context, null);
    }

    public SelectLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = View.inflate(context, R.layout.select_layout_view, null);
        addView(rootView);
        rl_select_root = (RelativeLayout) findViewById(R.id.rl_select_root);
        ll_select_content = (LinearLayout) findViewById(R.id.ll_select_content);
        // Builds the sample columns right away, so the view has content without any caller data.
        setSelectData();
    }

    public void setSelectViewMap(Map<Integer, List<SelectContentBean>> selectViewMap) {
        this.selectViewMap = selectViewMap;
        // nextInt(8) + 2 gives 2 to 9 visible rows.
        int rows = new Random().nextInt(8) + 2;
        SelectContentParam selectContentParam = new SelectContentParam();
        selectContentParam.setSelectHighlightColor(R.color.main_green);
        selectContentParam.setTextEffect(false);
        selectContentParam.setSelectTextColor(R.color.text_color_four);
        selectContentParam.setSelectTextSize(DisplayUtil.spToPx(20));
        selectContentParam.setSelectRows(rows);
        selectContentParam.setSelectPaddingTop(DisplayUtil.dpToPx(5));
        selectContentParam.setSelectPaddingBottom(DisplayUtil.dpToPx(5));
        selectContentParam.setSelectPaddingLeft(DisplayUtil.dpToPx(10));
        selectContentParam.setSelectPaddingRight(DisplayUtil.dpToPx(10));
        // The same sum as SelectContentView's rowHeight, cut to an int: paddings 5 and text 20
        // give 30.
        rowHeight = (int) (selectContentParam.getSelectPaddingTop() + selectContentParam.getSelectTextSize() + selectContentParam.getSelectPaddingBottom());
        halfSize = selectContentParam.getSelectRows() / 2;
        halfHeight = rowHeight * halfSize;
        Log.d("Magic", "rowHeight=" + rowHeight);
        // With rowHeight 30: 4 rows give halfHeight 60, lines at 60 and 60 + 30 + 5 = 95; 5 rows
        // also give halfHeight 60, since halfSize rounds down, with lines at 55 and 90.
        if (selectContentParam.getSelectRows() % 2 == 0) {
            firstLineMarginTop = halfHeight;
            secondLineMarginTop = halfHeight + rowHeight + selectContentParam.getSelectPaddingBottom();
        } else {
            firstLineMarginTop = halfHeight - selectContentParam.getSelectPaddingBottom();
            secondLineMarginTop = halfHeight + rowHeight;
        }
        // Each view is removed from both containers, because columns and labels live in
        // ll_select_content and lines in rl_select_root.
        for (View view : generatedViews) {
            ll_select_content.removeView(view);
            rl_select_root.removeView(view);
        }
        generatedViews.clear();
        for (int i = 0; i < this.selectViewMap.size(); i++) {
            SelectContentView selectContentView = new SelectContentView(getContext());
            selectContentView.setSelectContentParam(selectContentParam);
            // Keeps the text width of the last column built; both separator lines use it.
            SeparateLineSize = (int) selectContentView.setSelectContentBeanList(selectViewMap.get(i));
            selectContentView.setOnValueResultListener(new SelectContentView.OnValueResultListener() {
                @Override
                public void onValueResult(String s) {
                    Log.d("SelectContentView", "result=" + s);
                }
            });

            ll_select_content.addView(selectContentView);
            generatedViews.add(selectContentView);

            TextView textView = new TextView(getContext());
            textView.setText("单位");
            textView.setTextSize(20);
            // Pushes the label down by the second line's offset less one row, 95 - 30 = 65 in the
            // 4-row example.
            textView.setPadding(0, (int) (secondLineMarginTop - rowHeight), 0, 0);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_green));
            ll_select_content.addView(textView);
            generatedViews.add(textView);
        }
        // Adds the pair of separator lines for the current columns.
        setSeparationLine();
    }

    public void setSelectData() {
        // nextInt(30) + 2 gives each sample column 2 to 31 items.
        int rows = new Random().nextInt(30) + 2;
        Map<Integer, List<SelectContentBean>> selectViewMap = new ArrayMap<>();
        // Two columns keyed 0 and 1, matching the index lookup in setSelectViewMap.
        for (int i = 0; i < 2; i++) {
            List<SelectContentBean> list = new ArrayList<>();
            for (int j = 0; j < rows; j++) {
                SelectContentBean contentBean = new SelectContentBean();
                contentBean.setSelectValue(i + "哈哈哈" + j);
                list.add(contentBean);
            }
            selectViewMap.put(i, list);
        }
        setSelectViewMap(selectViewMap);
    }

    public void setSeparationLine() {
        // Each line gets one of the two offsets computed in setSelectViewMap, plus the shared
        // color, thickness, orientation and SeparateLineSize, and is recorded so the next rebuild
        // removes it.
        BaseSeparateLine SeparateLineFirst = new BaseSeparateLine(getContext());
        SeparateLineFirst.setSeparateLineData(0, (int) firstLineMarginTop, 0, 0, SeparateLineColor, (int) SeparateLinearSize, SeparateLineGravity, SeparateLineSize);
        rl_select_root.addView(SeparateLineFirst);
        generatedViews.add(SeparateLineFirst);

        BaseSeparateLine SeparateLineSecond = new BaseSeparateLine(getContext());
        SeparateLineSecond.setSeparateLineData(0, (int) secondLineMarginTop, 0, 0, SeparateLineColor, (int) SeparateLinearSize, SeparateLineGravity, SeparateLineSize);
        rl_select_root.addView(SeparateLineSecond);
        generatedViews.add(SeparateLineSecond);
    }
}
