/*
 * Dialog that shows the select_dialog layout; the one-argument constructor passes theme 0 to
 * Dialog.
 */
package com.garroto.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.garroto.customview.R;

public class SelectDialog extends Dialog {
    public SelectDialog(@NonNull Context context) {
        this(context, 0);
    }


    public SelectDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.select_dialog);
    }
}
