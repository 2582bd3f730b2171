/*
 * Drives AgingActivity under Robolectric: the age chooser dialog, the camera photo that becomes
 * the avatar, the cover that sends a non-member to the membership screen, and how a completed
 * purchase uncovers the result. Before each test it calls a_2.ʾ whenever a_2.ˆ is false, then
 * opens a fresh activity. After each test it undoes purchases, so no VIP state carries over. The
 * click and chooseAge helpers idle the main looper 50 ms, since frames arrive only at vsync here.
 * The await helper polls a condition up to 50 times with 10 ms settles.
 */
package com.evvemex.teller.ui.aging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.evvemex.teller.R;
import com.evvemex.teller.billing.BillingHelper;
import com.evvemex.teller.billing.BillingTestHelper;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.ui.baby.BabyResultActivityTest;
import com.evvemex.teller.ui.cam.CaptureHolder;
import com.motionportrait.mpaging.AgingUtil;
import com.motionportrait.mpaging.a_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AgingActivityTest {
    private AgingActivity aging;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!a_2.ˆ(app)) {
            a_2.ʾ(app); // AgingManager prepares it at start into the first test's files folder only
        }
        aging = Robolectric.buildActivity(AgingActivity.class).setup().get();
        AppLauncher.settle(100); // a frame attaches the views
    }

    @After
    public void notVip() throws Exception {
        // Without this, a purchase made in one test would leave the next test starting as a
        // member.
        BillingTestHelper.undoPurchases();
    }

    /** A new user's photo becomes the avatar; after the free choice the result is covered. */
    @Test
    public void photoMakesAvatarThenCoverLeadsToMembership() throws Exception {
        File picture = BabyResultActivityTest.picture(Color.rgb(210, 160, 120));
        // The camera screen takes its shot from this system property, so the photo is this
        // one-colour file.
        System.setProperty("camera.picture", picture.getPath());
        // Index 1 maps to age 70, as the ages table in ageIndexSetsAgeAndTitle shows.
        chooseAge(1); // free the first time
        assertEquals("70", text(R.id.aging_choose_title));

        click(R.id.aging_button);
        ShadowActivity shadow = shadowOf(aging);
        // The activity requested the permissions itself. Granting them on the shadow and feeding
        // the result back is what lets it go on to start the camera for a result.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        shadowOf(aging.getApplication()).grantPermissions(asked.requestedPermissions);
        aging.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult shot = shadow.getNextStartedActivityForResult();
        Activity camera = AppLauncher.open(shot.intent);
        camera.findViewById(R.id.cam_shot).performClick();
        assertTrue(camera.isFinishing());
        // Passing the camera's result code and intent back through receiveResult delivers
        // onActivityResult as the system would, which shows the loading view checked next.
        shadow.receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals(View.VISIBLE, aging.findViewById(R.id.aging_loading_view).getVisibility());
        await(() -> aging.findViewById(R.id.aging_loading_view).getVisibility() == View.GONE);

        // After the photo the title reads 50, not the 70 chosen before it.
        assertEquals("50", text(R.id.aging_choose_title));
        assertEquals(View.INVISIBLE, aging.findViewById(R.id.aging_demo).getVisibility());
        assertEquals(View.VISIBLE, aging.findViewById(R.id.aging_avatar_cover).getVisibility());
        assertEquals(View.INVISIBLE, aging.findViewById(R.id.aging_button).getVisibility());
        // Once the free choice is used, the chooser and the result button both lead to the
        // membership screen with source 3.
        for (int id : new int[]{R.id.aging_choose_view, R.id.aging_show_result}) {
            click(id); // a second choice, or the result: the membership page
            Intent next = shadow.getNextStartedActivity();
            assertTrue(next.getComponent().getClassName().contains("MemberShip"));
            assertEquals(3, next.getIntExtra("source", 0));
        }
    }

    @Test
    public void ageIndexSetsAgeAndTitle() throws Exception {
        int[] ages = {50, 70, 90, 100};
        // Reflection reads the static age field of AgingUtil so the value handed on can be checked
        // next to the title shown.
        Field age = AgingUtil.class.getDeclaredField("age"); // the age the SDK was given
        age.setAccessible(true);
        for (int i = 0; i < ages.length; i++) {
            chooseAge(i);
            assertEquals(String.valueOf(ages[i]), text(R.id.aging_choose_title));
            // getInt takes null because the field is static.
            assertEquals(ages[i], age.getInt(null));
        }
    }

    /** Becoming a member uncovers the result and lets the user choose ages freely. */
    @Test
    public void membershipBroadcastUncoversAndFreesChoice() throws Exception {
        // A bitmap and a successful result for request 101 go straight to the activity, skipping
        // the camera screen.
        CaptureHolder.getInstance().firstBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        aging.onActivityResult(101, Activity.RESULT_OK, null);
        await(() -> aging.findViewById(R.id.aging_avatar_cover).getVisibility() == View.VISIBLE);

        // With paying on, the billing service completes the purchase, and the callback's result is
        // stored in paid[0] for the await.
        BillingService.setPaying(true);
        boolean[] paid = new boolean[1];
        new BillingHelper(aging).purchase(3, "aging.vip", ok -> paid[0] = ok);
        await(() -> paid[0]);
        assertEquals(View.INVISIBLE, aging.findViewById(R.id.aging_avatar_cover).getVisibility());
        assertEquals(View.INVISIBLE, aging.findViewById(R.id.aging_show_result).getVisibility());
        assertEquals(View.VISIBLE, aging.findViewById(R.id.aging_button).getVisibility());
        chooseAge(3);
        assertEquals("100", text(R.id.aging_choose_title));
    }

    private void chooseAge(int which) {
        click(R.id.aging_choose_view);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        shadowOf(chooser).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // frames come at vsync
    }

    private void click(int id) {
        aging.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private String text(int id) {
        return ((TextView) aging.findViewById(id)).getText().toString();
    }

    /**
     * Gives up after 50 rounds of 10 ms settling, then asserts once more so a timeout fails with
     * the condition's final value.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppLauncher.settle(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
