/*
 * Opens DialogUtil's unbind and sign-out dialogs on a Robolectric activity and checks their texts
 * and which buttons are shown. Both cancel and sure dismiss the dialog, and only sure runs the
 * action, which is counted in acted.
 */
package com.garroto.customview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garroto.customview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** DialogUtil's dialogs open with their texts and buttons; a button closes the dialog and only "sure" runs the action. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity and a zero
     * count.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int acted;

    @Test
    public void unbindDialogAsksAndRunsTheActionOnSure() {
        Dialog dialog = DialogUtil.showUnbindDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acted++;
            }
        });
        assertTrue(dialog.isShowing());
        assertEquals("解绑手环", text(dialog, R.id.tv_dialog_title));
        assertEquals("取消", text(dialog, R.id.tv_dialog_cancel));

        // Cancel must close the dialog without running the action.
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertEquals(0, acted);
        assertFalse(dialog.isShowing());

        // A second dialog is opened because the first one is already closed.
        Dialog again = DialogUtil.showUnbindDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acted++;
            }
        });
        again.findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(1, acted);
        assertFalse(again.isShowing());
    }

    @Test
    public void loginOutDialogHasOnlyTheAcknowledgeButton() {
        // A null action is passed, since only the layout is checked.
        Dialog dialog = DialogUtil.showLoginOutDialog(activity, null);
        assertEquals("我知道了", text(dialog, R.id.tv_dialog_sure));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_dialog_vertical).getVisibility());
    }

    /**
     * Reads the text of a TextView inside the dialog by its id.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
