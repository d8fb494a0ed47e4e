/*
 * Shows the notice page for users without the heart-rate wristband: an explanatory image resized
 * when the view is created, and a button that only shows a toast. It has no presenter, and its
 * loading hooks do nothing.
 */
package com.norrerix.travel.ui.health.fragment;

import android.view.View;
import android.widget.ImageView;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.travel.R;
import com.norrerix.travel.base.BaseFragment;
import com.norrerix.travel.util.ImageUtil;
import com.garroto.customview.util.DisplayUtil;

public class HeartRateNoFragment extends BaseFragment {

    private ImageView iv_understand_second_content;
    private ImageView iv_understand_second_button;
    @Override
    protected int setContentView() {
        return R.layout.heart_rate_no_fragment;
    }

    @Override
    public void showViewLoading(String msg) {

    }

    @Override
    public void dismissViewLoading() {

    }
    @Override
    public void initViews(View view) {
        iv_understand_second_content = view.findViewById(R.id.iv_understand_second_content);
        iv_understand_second_button = view.findViewById(R.id.iv_understand_second_button);

        // Twice 12 dp in pixels, the same size HeartRateFragment uses for this image, so both
        // notice layouts match; for example 72 px when dpToPx(12) returns 36.
        int size=(int) (DisplayUtil.dpToPx(12)*2F);
        ImageUtil.resetViewImgSize(
                iv_understand_second_content,
                R.drawable.health_understand_second_content,
                size);

    }

    @Override
    public void initBasic(View view) {

    }

    @Override
    public void initListener(View view) {
        // The click goes to onClick below, which matches on the button's id.
        iv_understand_second_button.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_understand_second_button:
                ToastUtil.showShortToast("显示二代手环信息");
                break;
        }
    }
}
