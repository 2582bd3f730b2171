/*
 * Robolectric tests of the home screen on a 360x800 dp screen: the list's header video and three
 * cards, the settings button, and a full palm reading that runs from the first card through
 * access, permissions, camera, scan and result. The public static helpers find views by id and
 * read their text, drawable resource or bitmap, or take the next started intent. Started intents
 * sit in one queue on the application shadow, and next() and opened() each remove one, so the
 * checks must follow launch order. home() builds the activity and stores it in main, so a test
 * that taps on main must call home() first.
 */
package com.evvemex.teller.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvemex.teller.R;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.ui.access.AccessActivity;
import com.evvemex.teller.ui.baby.BabyResultActivityTest;
import com.evvemex.teller.ui.cam.CameraActivity;
import com.evvemex.teller.ui.cam.CaptureHolder;
import com.evvemex.teller.ui.config.ConfigActivity;
import com.evvemex.teller.ui.palm.PalmResultActivity;
import com.evvemex.teller.ui.scan.ScanActivity;
import com.evvemex.teller.util.FileUtils;
import com.evvemex.teller.view.VideoPlayer;
import com.google.android.cameraview.CameraView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainActivityTest {
    /**
     * One Application for the whole test instance; next() reads its started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the view, then calls AppLauncher.settle(100), as these flows do after each action,
     * before the caller checks the outcome.
     */
    public static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppLauncher.settle(100);
    }

    /** The text of the view found by the ids, each inside the one before. */
    public static String text(Activity activity, int... ids) {
        // The search starts from the decor view so the first id can sit anywhere in the window.
        // Each later id is searched only inside the previous match, so text(result, items[i],
        // R.id.palm_result_index) reads the label of one result item even though all five items
        // share that inner id. An id that is not found gives null, and the next lookup or the cast
        // then throws.
        View view = activity.getWindow().getDecorView();
        for (int id : ids) {
            view = view.findViewById(id);
        }
        return ((TextView) view).getText().toString();
    }

    public static int imageRes(Activity activity, int id) {
        // Robolectric's drawable shadow reports the resource id the drawable was created from, so
        // tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static Bitmap shown(Activity activity, int id) {
        // Throws ClassCastException if the view shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private Intent next() {
        // Removes the next started intent, or gives null when nothing was started; tests use the
        // null to check that no screen opened.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen the app started last, checked to be the given one. */
    public static Intent opened(Class<?> screen) {
        // This consumes the intent. If nothing was started, intent is null and getComponent throws
        // NullPointerException rather than failing the assertion.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private MainActivity main;

    private RecyclerView home() throws Exception {
        // setup() drives the activity through create, start and resume until it is visible.
        // Keeping it in main lets settingsButtonOpensConfig tap on it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppLauncher.settle(100);
        return main.findViewById(R.id.recycler_view);
    }

    @Test
    public void homeListShowsHeaderTextRowAndThreeCards() throws Exception {
        RecyclerView list = home();
        // A RecyclerView lays out only the rows that fit, so the count of 5 depends on the
        // w360dp-h800dp qualifier: video header, text row and three cards.
        assertEquals(5, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof VideoPlayer);
        assertEquals("Choose a reading", ((TextView) list.getChildAt(1)).getText().toString());
        int[][] cards = {
                {R.drawable.ic_home_ai, R.string.home_ai_title, R.string.home_ai_desc},
                {R.drawable.ic_home_personality, R.string.home_personality_title, R.string.home_personality_desc},
                {R.drawable.ic_home_baby, R.string.home_baby_title, R.string.home_baby_desc}};
        // The cards start at child 2, after the video (0) and the text row (1).
        for (int i = 0; i < 3; i++) {
            View card = list.getChildAt(i + 2);
            assertEquals(cards[i][0], shadowOf(((ImageView) card.findViewById(R.id.home_item_icon)).getDrawable()).getCreatedFromResId());
            assertEquals(app.getText(cards[i][1]), ((TextView) card.findViewById(R.id.home_item_title)).getText());
            assertEquals(app.getText(cards[i][2]), ((TextView) card.findViewById(R.id.home_item_desc)).getText());
        }
    }

    @Test
    public void headerVideoPlaysRawClipByItsNumericUri() throws Exception {
        ShadowVideoView player = shadowOf((VideoPlayer) home().getChildAt(0));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The URI string is not compared with a fixed value. It is opened through the content
        // resolver, and its bytes must equal the raw home_header resource, so any URI form that
        // resolves to that clip passes.
        try (InputStream played = app.getContentResolver().openInputStream(Uri.parse(player.getVideoURIString()));
             InputStream raw = app.getResources().openRawResource(R.raw.home_header)) {
            assertEquals(FileUtils.readStream(raw), FileUtils.readStream(played));
        }
    }

    @Test
    public void settingsButtonOpensConfig() throws Exception {
        home();
        tap(main, R.id.home_config);
        opened(ConfigActivity.class);
    }

    /** A new user: palm card, access, permission, two shots of a picture, scan, reading. */
    @Test
    public void palmCardLeadsThroughTwoShotsToPalmReading() throws Exception {
        // The file made by BabyResultActivityTest.picture is set as the camera.picture system
        // property before the camera screen opens, so the path is in place before either shot.
        File picture = BabyResultActivityTest.picture(Color.rgb(230, 190, 160));
        System.setProperty("camera.picture", picture.getPath());

        // Child 2 is the first card; it must open access with main_type 1.
        home().getChildAt(2).performClick();
        AppLauncher.settle(100);
        Intent intent = opened(AccessActivity.class);
        assertEquals(1, intent.getIntExtra("main_type", 0));
        Activity access = AppLauncher.open(intent);
        // With main_type 1, the access screen shows the AI background, logo and title.
        assertEquals(R.drawable.bg_access_ai, imageRes(access, R.id.access_bg));
        assertEquals(R.drawable.ic_access_ai, imageRes(access, R.id.access_logo));
        assertEquals("AI Palm Reading", text(access, R.id.access_title));

        tap(access, R.id.access_button);
        ShadowActivity.PermissionsRequest asked = shadowOf(access).getLastRequestedPermission();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(perms, asked.requestedPermissions);
        // Robolectric also records the permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS. next() removes it here, so the later null checks and
        // opened() calls do not see it.
        Intent request = next();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(app).grantPermissions(perms[0]); // storage refused: no camera, and no new request
        // The result array is {GRANTED (0), DENIED}; the code must answer a partial grant without
        // launching anything.
        shadowOf(access).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, perms)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, PackageManager.PERMISSION_DENIED}));
        // The null shows that the partial grant opened no camera and started no second permission
        // request.
        assertNull(next());
        shadowOf(app).grantPermissions(perms);
        // The callback is fed the request code Robolectric recorded, now with both permissions
        // granted, which must open the camera.
        access.onRequestPermissionsResult(asked.requestCode, perms, new int[]{0, 0});
        intent = opened(CameraActivity.class);
        assertEquals(1, intent.getIntExtra("main_type", 0));

        Activity camera = AppLauncher.open(intent);
        AppLauncher.settle(100);
        // Palm shots use the front camera. The cover and title then switch from left palm to right
        // palm after the first shot.
        assertEquals(CameraView.FACING_FRONT, ((CameraView) camera.findViewById(R.id.cam_camera)).getFacing());
        assertEquals(R.drawable.cam_palm_left, imageRes(camera, R.id.cam_cover));
        assertEquals("Left Palm", text(camera, R.id.navigation_title));
        tap(camera, R.id.cam_shot);
        assertEquals(R.drawable.cam_palm_right, imageRes(camera, R.id.cam_cover));
        assertEquals("Right Palm", text(camera, R.id.navigation_title));
        // One shot is not enough: nothing is launched until the second shot.
        assertNull(next());
        tap(camera, R.id.cam_shot);

        Activity scan = AppLauncher.open(opened(ScanActivity.class));
        // Both captures are shown: the second panel is visible, and each image holds the same
        // Bitmap object that CaptureHolder keeps.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.scan_content_two).getVisibility());
        assertEquals(CaptureHolder.getInstance().firstBitmap, shown(scan, R.id.scan_image_content_1));
        assertEquals(CaptureHolder.getInstance().secondBitmap, shown(scan, R.id.scan_image_content_2));
        // Nothing has started after 2000 of settle time, but the result screen has opened after a
        // further 500. This bounds the scan delay between the two figures.
        AppLauncher.settle(2000);
        assertNull(next());
        AppLauncher.settle(500);
        Activity result = AppLauncher.open(opened(PalmResultActivity.class));
        // palm.json is a JSON array of strings, and the shown reading must be one of them.
        String[] readings = new Gson().fromJson(FileUtils.readAssetText(app, "palm.json"), String[].class);
        assertTrue(Arrays.asList(readings).contains(text(result, R.id.palm_result_reading)));
        int[] items = {R.id.palm_result_item_luck, R.id.palm_result_item_love, R.id.palm_result_item_travel,
                R.id.palm_result_item_health, R.id.palm_result_item_career};
        String[] labels = {"Luck", "Love", "Travel", "Health", "Career"};
        // For each of the five items, the label matches its position, the percent is between 60
        // and 99, and the bar is red from 90 and yellow below it. For example, 90 gives red and 89
        // gives yellow.
        for (int i = 0; i < 5; i++) {
            assertEquals(labels[i], text(result, items[i], R.id.palm_result_index));
            int score = Integer.parseInt(text(result, items[i], R.id.palm_result_percent).replace("%", ""));
            // The score is the failure message, so a failed run shows the value.
            assertTrue(score + "", score >= 60 && score <= 99);
            assertEquals(score >= 90 ? R.drawable.shape_palm_result_progress_red : R.drawable.shape_palm_result_progress_yellow,
                    shadowOf(result.findViewById(items[i]).findViewById(R.id.palm_result_progress).getBackground()).getCreatedFromResId());
        }
    }
}
