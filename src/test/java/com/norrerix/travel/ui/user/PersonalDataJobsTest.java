/*
 * Tests the personal-data screen against the driver's local server. Each test checks that every
 * edit reaches the server's profile for PHONE and is shown back on screen. Every test starts
 * logged in, and most open the screen through open(), which waits for the fetched profile before
 * anything is touched. held() reads the server's copy and text() reads the screen. Where an answer
 * arrives later, the test waits with idleUntil instead of asserting at once.
 */
package com.norrerix.travel.ui.user;

import static com.norrerix.host.BackendServer.idleUntil;
import static com.norrerix.travel.AppDriver.PHONE;
import static com.norrerix.travel.AppDriver.allAnswered;
import static com.norrerix.travel.AppDriver.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrerix.business.SharedPreferencesUtil;
import com.norrerix.travel.AppDriver;
import com.norrerix.travel.R;
import com.norrerix.travel.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Editing the personal data: each field goes to the server on its own. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataJobsTest {
    private AppDriver driver;
    /**
     * Set by open() or by the expired-login test; text() reads views from it, so it must be set
     * first.
     */
    private PersonalDataActivity screen;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.loggedIn();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** As the drawer's "edit" row opens it (JumpActivityUtil), once the profile is fetched. */
    private void open() {
        screen = (PersonalDataActivity) driver.start(new Intent(driver.app, PersonalDataActivity.class));
        // Waiting for the fetched city means the checks that follow start from the profile's
        // values, not from the layout's defaults.
        idleUntil(() -> "南京市".equals(text(R.id.tv_personal_city)));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The server-side profile map; its values keep the types the server stores, so a String and an
     * Integer must be compared as such.
     */
    private Map<String, Object> held() {
        return driver.server.profile(PHONE);
    }

    @Test
    public void eachPickerSendsItsFieldAndTheScreenShowsIt() {
        open();
        // Starting values come from the server profile: sex shows as 男, and height 170 shows as
        // "170cm".
        assertEquals("男", text(R.id.tv_personal_gender));
        assertEquals("170cm", text(R.id.tv_personal_height));

        screen.findViewById(R.id.ll_personal_gender).performClick();
        // Index 1 of the gender picker must be stored as sex "2" and shown as 女.
        pick(1);
        idleUntil(() -> "2".equals(held().get("sex")));
        idleUntil(() -> "女".equals(text(R.id.tv_personal_gender)));

        screen.findViewById(R.id.ll_personal_birthday).performClick();
        pick(1, 2, 3);
        // The picked date is not asserted directly. The test waits until it differs from the
        // starting 1990-01-01, then requires the screen to show exactly the string the server
        // holds.
        idleUntil(() -> !"1990-01-01".equals(held().get("birthday")));
        idleUntil(() -> held().get("birthday").equals(text(R.id.tv_personal_birthday)));

        screen.findViewById(R.id.ll_personal_height).performClick();
        pick(5);
        // Index 5 of the height picker gives 175, so the list must step by 1 from 170 at index 0.
        idleUntil(() -> "175".equals(held().get("height")));
        idleUntil(() -> "175cm".equals(text(R.id.tv_personal_height)));

        screen.findViewById(R.id.ll_personal_weight).performClick();
        pick(2, 1);
        idleUntil(() -> !"60".equals(held().get("weight")));
        // The screen appends "kg" to the stored weight, so the starting 60 would read "60kg".
        idleUntil(() -> (held().get("weight") + "kg").equals(text(R.id.tv_personal_weight)));

        screen.findViewById(R.id.ll_personal_city).performClick();
        pick(1, 1, 1);
        idleUntil(() -> "440300".equals(held().get("cityId")));
        // assertEquals(Object, Object) boxes 440000 to an Integer, so provinceId must be held as
        // an Integer, while cityId and countyId are held as Strings.
        assertEquals(440000, held().get("provinceId"));
        assertEquals("440305", held().get("countyId"));
        idleUntil(() -> "深圳市".equals(text(R.id.tv_personal_city)));
        // Five pickers were used, so five requests prove each field went up on its own and none
        // was sent twice.
        assertEquals(5, driver.server.requests("/user/updateUserInfo"));
    }

    @Test
    public void oneEnterOnTheNicknameSendsItOnce() {
        open();
        EditText nickname = screen.findViewById(R.id.et_personal_nickname);
        nickname.requestFocus();
        nickname.setText("小周");
        // Both the key press and the release are sent, so a handler that reacts to each of them
        // would show up as a second request.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        allAnswered();

        assertEquals("小周", SharedPreferencesUtil.getUserNickname());
        assertEquals("小周", held().get("nickname"));
        // Exactly one update for one press of Enter, even though two key events were dispatched.
        assertEquals(1, driver.server.requests("/user/updateUserInfo"));
    }

    @Test
    public void anAvatarFromTheAlbumIsCroppedAndSaved() {
        open();
        screen.findViewById(R.id.iv_personal_data_user_head).performClick();
        PopupWindow popup = shadowOf(driver.app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pick_photo).performClick();
        // Choosing a photo must start the album for a result with request code 1; the result below
        // is fed back against this same intent.
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, album.requestCode);

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returning a content URI must lead straight to the system crop action on that same URI,
        // and the popup must be closed by then.
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        assertFalse(popup.isShowing());

        // A 200x200 bitmap under the "data" extra is the shape of the crop result the screen
        // reads.
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Saved means the server's "avater" value equals the avatar kept in the preferences; the
        // null check keeps equals() from failing before the upload lands.
        idleUntil(() -> held().get("avater") != null && held().get("avater").equals(SharedPreferencesUtil.getUserAvatar()));
    }

    @Test
    public void anUnreachableServerKeepsTheOldValue() {
        open();
        // With the server stopped, the height change below cannot be sent, so the old 170 must
        // stay both in the preferences and on screen.
        driver.server.stop();
        screen.findViewById(R.id.ll_personal_height).performClick();
        pick(5);
        idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("170", SharedPreferencesUtil.getUserHeight());
        assertEquals("170cm", text(R.id.tv_personal_height));
    }

    @Test
    public void aRequestAnsweredAsExpiredLoginEndsInTheDialogAndMain() {
        // setup() takes the home screen through create, start and resume, so its drawer row can be
        // clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // the server no longer knows this login (e.g. it logged in on another phone)
        SharedPreferencesUtil.saveUserAccessToken("expired");
        main.get().findViewById(R.id.ll_home_user_info_edit).performClick();
        // Android pauses the home screen before the new one is created
        main.pause();
        // Takes the personal-data screen that the click started, so its profile request runs with
        // the expired token.
        screen = driver.next(PersonalDataActivity.class);
        idleUntil(() -> expiredDialog() != null);
        // The expired answer must also clear the saved login status, not only show the dialog.
        assertFalse(SharedPreferencesUtil.getUserLoginStatus());

        expiredDialog().findViewById(R.id.tv_dialog_sure).performClick();
        Intent restart = shadowOf(driver.app).peekNextStartedActivity();
        // The whole flag int is compared, so any flag beyond CLEAR_TASK and NEW_TASK fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        driver.next(MainActivity.class);
    }

    /**
     * Returns the first dialog that is still showing and whose content reads 您的账号已失效！, or null if
     * there is none. Shown dialogs can include ones already dismissed, and some have no content
     * view, which is why both checks come first.
     */
    private static Dialog expiredDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = dialog.findViewById(R.id.tv_dialog_content);
            if (dialog.isShowing() && content != null && "您的账号已失效！".equals(content.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }
}
