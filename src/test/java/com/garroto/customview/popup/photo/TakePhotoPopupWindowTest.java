/*
 * Shows the photo popup with number 2, then taps the camera entry and the album entry. It checks
 * the activities started for result. The camera start uses the image-capture action, request code
 * 0, and an output URI from the file provider named feedback2.jpg. The album start uses request
 * code 1.
 */
package com.garroto.customview.popup.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.garroto.customview.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The feedback photo popup starts the camera and the album with the request codes and file the screen reads back. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoPopupWindowTest {

    @Before
    public void setUp() {
        // FileProvider keeps the roots of the test that first asked, whose files dirs are gone.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void cameraWritesTheNumberedFeedbackPhotoAndAlbumUsesCodeOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakePhotoPopupWindow popup = new TakePhotoPopupWindow(activity, null);
        // The number passed here shows up in the photo file name checked below.
        popup.showAtBottom(activity, 2);
        assertTrue(popup.isShowing());

        popup.getContentView().findViewById(R.id.tv_take_photo).performClick();
        // Each call takes the next recorded start, so the later call sees the album request.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(0, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.norrerix.travel.fileprovider", output.getAuthority());
        assertEquals("feedback2.jpg", output.getLastPathSegment());

        popup.getContentView().findViewById(R.id.tv_pick_photo).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
