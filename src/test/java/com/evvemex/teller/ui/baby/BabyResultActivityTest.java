/*
 * Tests the baby-face result screen through the whole flow and on its own. The first test walks
 * from the home list's baby card through the access screen, the permissions, two camera shots of
 * different colours and the scan screen. It then passes the resulting intent through a Parcel and
 * checks the blurred second photo and the membership link. The second test opens the result screen
 * directly with one face rectangle and buys VIP through the app's billing. It expects the crop to
 * fail until the photo is uploaded, then checks that the retry counts one use. Purchases are
 * undone after each test, and picture is also used by AgingActivityTest.
 */
package com.evvemex.teller.ui.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.vending.billing.BillingService;
import com.evvemex.teller.R;
import com.evvemex.teller.billing.BillingHelper;
import com.evvemex.teller.billing.BillingTestHelper;
import com.evvemex.teller.face.FaceDetector;
import com.evvemex.teller.face.S3Uploader;
import com.evvemex.teller.face.model.FaceResult;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.ui.cam.CaptureHolder;
import com.evvemex.teller.ui.main.MainActivity;
import com.evvemex.teller.ui.membership.MemberShipSingleActivity;
import com.evvemex.teller.util.Md5Util;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BabyResultActivityTest {

    /** A picture file of one colour (legacy graphics: eraseColor fills pixels, Canvas doesn't). */
    public static File picture(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Each call writes a new temp file, so two colours give two separate paths with different
        // contents.
        File file = File.createTempFile("frame", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The next screen the activity starts, letting the main looper and network run meanwhile. */
    private static Intent next(Activity from, long timeoutMs) throws Exception {
        // Loops on wall-clock time, settling 100 ms per round, and returns the first queued
        // intent, or null once timeoutMs has passed; getNextStartedActivity removes the intent it
        // returns, so each intent is seen once.
        for (long end = System.currentTimeMillis() + timeoutMs; System.currentTimeMillis() < end; ) {
            AppLauncher.settle(100);
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void babyCardLeadsToBlurredSecondPhotoAndMembership() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Frames are paused on the host, so the list is laid out by hand to show the baby card.
        list.scrollToPosition(4);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 4 is the baby card; its view holder exists only because of the manual layout
        // above.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Activity access = AppLauncher.open(next(main, 1000));
        access.findViewById(R.id.access_button).performClick();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The access screen asks for permissions by starting the platform's request action, which
        // next catches like any other started intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(access, 1000).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Request code 100 and two results of 0, which is PERMISSION_GRANTED, are fed back by
        // hand; the screen has to be waiting on that code.
        access.onRequestPermissionsResult(100, perms, new int[]{0, 0});
        Activity camera = AppLauncher.open(next(access, 1000));
        // A tap is taken once the screen has drawn a frame (ButterKnife's debouncing).
        AppLauncher.settle(100);
        // Blue is set before the first shot and red before the second, so the two photos differ;
        // the property is read at each shot.
        System.setProperty("camera.picture", picture(Color.BLUE).getPath());
        camera.findViewById(R.id.cam_shot).performClick();
        AppLauncher.settle(100);
        System.setProperty("camera.picture", picture(Color.RED).getPath());
        camera.findViewById(R.id.cam_shot).performClick();
        Activity scan = AppLauncher.open(next(camera, 1000));
        // The scan screen gets up to 20 seconds, far longer than the other steps, to start the
        // result screen.
        Intent sent = next(scan, 20000);
        assertTrue(scan.isFinishing());
        // Once the scan has finished, its cache folder holds no files.
        assertEquals(0, scan.getCacheDir().list().length);
        // Through a parcel, as the system passes extras: the Face inside FaceResult comes back.
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Comparing the face rectangle's text before and after the parcel shows that the nested
        // face survives writeToParcel and createFromParcel.
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        assertEquals(((FaceResult) sent.getParcelableExtra("face_result")).faces[0].faceRect.toString(),
                ((FaceResult) received.getParcelableExtra("face_result")).faces[0].faceRect.toString());

        // The controller is kept so the screen can be destroyed at the end of the test.
        ActivityController<BabyResultActivity> controller = Robolectric.buildActivity(BabyResultActivity.class, received).setup();
        Activity screen = controller.get();
        AppLauncher.settle(10);
        // Blurry's copy of the mother's photo (the layout sets no image; legacy graphics blur
        // nothing, so pixels aren't compared).
        Bitmap second = CaptureHolder.getInstance().secondBitmap;
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.baby_result_image_content)).getDrawable()).getBitmap();
        // A different bitmap of the same width shows the image on screen is a copy of the held
        // second photo, not the same object.
        assertNotSame(second, shown);
        assertEquals(second.getWidth(), shown.getWidth());
        View show = screen.findViewById(R.id.baby_result_show_result);
        assertEquals(View.VISIBLE, show.getVisibility());
        show.performClick();
        Intent membership = next(screen, 1000);
        assertEquals(MemberShipSingleActivity.class.getName(), membership.getComponent().getClassName());
        // The membership screen gets source 4 from here, against 3 from the aging screen and 1
        // from settings.
        assertEquals(4, membership.getIntExtra("source", 0));
        // Closed, so its membership receiver does not crop in later tests.
        controller.destroy();
    }

    @Test
    public void cropAfterPurchaseFailsThenTryAgainShowsItCountedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = picture(Color.GREEN);
        // The backend has no such photo yet, so the first crop fails.
        String key = "faces/" + Md5Util.fileMd5(photo) + ".jpg";
        // One face at left 100, top 50, 200 by 200; the crop width of 200 asserted later comes
        // from this rectangle.
        FaceResult faces = new Gson().fromJson("{\"faces\":[{\"face_rectangle\":{\"top\":50,\"left\":100,\"width\":200,\"height\":200}}]}", FaceResult.class);
        CaptureHolder.getInstance().secondBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Activity screen = AppLauncher.open(new Intent(app, BabyResultActivity.class).putExtra("image_url", key).putExtra("face_result", faces));
        ImageView image = screen.findViewById(R.id.baby_result_image_content);
        View tryAgain = screen.findViewById(R.id.baby_result_try_again);
        // The starting count is read first so the test checks the change rather than an absolute
        // value.
        int count = PreferenceStore.getInstance(app).get("baby_count", 0);

        // Bought through the app's billing: the user turns VIP and "be_membership" starts the crop.
        BillingService.setPaying(true);
        // No callback is passed; the test waits on the screen's own reaction to the purchase
        // instead.
        new BillingHelper(screen).purchase(4, ParamManager.getInstance().getConfigParams().getIapVipWeekPid(app), null);
        BillingTestHelper.until(() -> tryAgain.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.baby_face_analyze_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.baby_result_show_result).getVisibility());
        // A failed crop leaves the stored count unchanged.
        assertEquals(count, PreferenceStore.getInstance(app).get("baby_count", 0));

        boolean[] uploaded = new boolean[1];
        // The upload only counts if its result equals the key computed above, so the retry finds
        // that very object on the backend.
        S3Uploader.getInstance().upload(photo, result -> uploaded[0] = key.equals(result));
        BillingTestHelper.until(() -> uploaded[0]);
        AppLauncher.settle(100);
        tryAgain.performClick();
        // The retry must raise the count by exactly one, to count + 1.
        BillingTestHelper.until(() -> PreferenceStore.getInstance(app).get("baby_count", 0) == count + 1);
        // The backend's cut of the face rectangle.
        Bitmap crop = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The bitmap shown is the very object FaceDetector holds, not a copy.
        assertSame(FaceDetector.getInstance().bitmap, crop);
        assertEquals(200, crop.getWidth());

        // A later membership broadcast shows the same crop and counts nothing more.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("be_membership"));
        AppLauncher.settle(100);
        // After a successful crop, a membership broadcast keeps the same bitmap and count, so a
        // repeated event neither crops again nor counts twice.
        assertSame(crop, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(count + 1, PreferenceStore.getInstance(app).get("baby_count", 0));
    }

    @After
    public void undoPurchase() throws Exception {
        BillingTestHelper.undoPurchases();
    }

    @Test
    public void missingExtrasCloseWithTheNoFaceToast() throws Exception {
        // With no extras at all, the screen finishes during setup and toasts the no-face string.
        Activity screen = Robolectric.buildActivity(BabyResultActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.baby_no_face), ShadowToast.getTextOfLatestToast());
    }
}
