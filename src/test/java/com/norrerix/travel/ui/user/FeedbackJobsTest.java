/*
 * Exercises the feedback form, reached from home through customer service. Photos are served
 * through the shadow content resolver, so photo registers PNG bytes under a Uri before the result
 * that names that Uri reaches the app. addPicture taps the grid's last cell, which is the add
 * cell, then the popup choice, and returns the intent the app started for a result. One test fills
 * every field, adds a gallery photo and a camera photo, and checks the JSON the server received.
 * The other submits an unfinished form step by step and checks that the refusals come in order
 * with no request sent.
 */
package com.norrerix.travel.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norrerix.host.BackendServer;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** 我要反馈: contact, band model, the problem and photos go to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Drawer → 我的客服 → the feedback button. */
    private FeedbackActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_home_customer_service).performClick();
        driver.next(CustomerServiceActivity.class).findViewById(R.id.tv_need_feedback).performClick();
        return driver.next(FeedbackActivity.class);
    }

    /** A photo the gallery or camera holds under a content Uri. */
    private static void photo(FeedbackActivity feedback, Uri uri) {
        // The 64 by 48 PNG is encoded once. The supplier builds a new stream for each read, so the
        // photo can be opened more than once.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(feedback.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
    }

    private static GridView grid(FeedbackActivity feedback) {
        return feedback.findViewById(R.id.pl_feedback_picture).findViewById(R.id.gridView);
    }

    /** Taps the add cell where it stands, then the popup's choice; answers the request code the app gets back. */
    private static Intent addPicture(FeedbackActivity feedback, int choice) {
        GridView grid = grid(feedback);
        shadowOf(Looper.getMainLooper()).idle(); // the grid lays out its new cells
        // The add cell is the adapter's last item, so it moves along as photos are added.
        AppDriver.tap(grid.getChildAt(grid.getAdapter().getCount() - 1));
        AppDriver.tap(shadowOf(feedback.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice));
        // The test answers this intent later with receiveResult.
        return shadowOf(feedback).getNextStartedActivityForResult().intent;
    }

    @Test
    public void feedbackWithPhotosReachesTheServer() {
        driver.loggedIn();
        FeedbackActivity feedback = open();
        ((EditText) feedback.findViewById(R.id.et_contact_info)).setText("13800138000");
        ((EditText) feedback.findViewById(R.id.et_bracelet_model)).setText("PAPA-BS");
        ((EditText) feedback.findViewById(R.id.et_concrete_problems)).setText("刷卡时手环没有反应");

        // The album photo is registered before the pick result points the app at it.
        Uri album = Uri.parse("content://media/external/images/media/7");
        photo(feedback, album);
        Intent pick = addPicture(feedback, R.id.tv_pick_photo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(album));

        Intent camera = addPicture(feedback, R.id.tv_take_photo);
        // The camera writes to a Uri that the app chooses; for this first shot its name ends in
        // feedback1.jpg.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(shot.toString().endsWith("feedback1.jpg"));
        photo(feedback, shot);
        // The camera result carries no data, so the photo is read from the Uri the app gave.
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, null);
        // both thumbnails show
        shadowOf(Looper.getMainLooper()).idle();
        // Taps each of the two thumbnails: the album photo at 0 and the camera shot at 1.
        for (int i = 0; i < 2; i++) {
            AppDriver.tap(grid(feedback).getChildAt(i).findViewById(R.id.i_timeline_imagelist_imageView));
        }

        feedback.findViewById(R.id.iv_feedback_submit).performClick();
        BackendServer.idleUntil(() -> "提交反馈信息成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first feedback the server received.
        JsonObject received = driver.server.feedback().get(0);
        assertEquals("PAPA-BS", received.get("model").getAsString());
        assertEquals("刷卡时手环没有反应", received.get("content").getAsString());
        assertEquals("13800138000", received.get("phone").getAsString());
        JsonArray images = received.getAsJsonArray("images");
        assertEquals(2, images.size());
        // The camera shot, second in the list, is sent as a base64 data URL.
        assertTrue(images.get(1).getAsString().startsWith("data:image/jpg;base64,"));
        // A successful submit empties the problem field.
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_concrete_problems)).getText().toString());
    }

    @Test
    public void anIncompleteFormIsRefusedBeforeAnyRequest() {
        driver.loggedIn();
        FeedbackActivity feedback = open();
        // Each submit stops at the first field that fails, so the toasts come in form order:
        // contact, its length, model, then problem.
        feedback.findViewById(R.id.iv_feedback_submit).performClick();
        assertEquals("请填写您的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_contact_info)).setText("1380013");
        feedback.findViewById(R.id.iv_feedback_submit).performClick();
        assertEquals("请填写11位手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_contact_info)).setText("13800138000");
        feedback.findViewById(R.id.iv_feedback_submit).performClick();
        assertEquals("请填写您的手环型号", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_bracelet_model)).setText("PAPA-BS");
        feedback.findViewById(R.id.iv_feedback_submit).performClick();
        assertEquals("请填写您遇到的具体问题", ShadowToast.getTextOfLatestToast());
        // Lets the app run for a second so any late request would have been counted before
        // asserting there were none.
        driver.idleFor(1000);
        assertEquals(0, driver.server.requests("/user/feedback"));
    }
}
