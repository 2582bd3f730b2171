/*
 * Shows the photos held in CaptureHolder in a layout chosen by the "main_type" extra, then moves
 * on to a result screen. In every mode except 3, onCreate posts a 2500 ms message whose handler
 * opens the palm or personality result, or just finishes for other modes. Mode 3 instead saves the
 * second photo to the cache and passes it to FaceDetector, and the callback opens
 * BabyResultActivity with the returned URL and FaceResult. The cancelled flag, set by the back
 * paths, stops both the delayed message and a late detection callback from navigating.
 */
package com.evvemex.teller.ui.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.face.FaceCallback;
import com.evvemex.teller.face.FaceDetector;
import com.evvemex.teller.face.model.FaceResult;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.baby.BabyResultActivity;
import com.evvemex.teller.ui.cam.CaptureHolder;
import com.evvemex.teller.ui.palm.PalmResultActivity;
import com.evvemex.teller.ui.personality.PersonalityResultActivity;
import com.evvemex.teller.util.BitmapUtils;
import com.evvemex.teller.util.FileUtils;

import java.io.File;

public class ScanActivity extends BaseActivity implements Handler.Callback{
    @BindView(R.id.scan_image_bg)
    ImageView mImageViewBg;
    @BindView(R.id.scan_image_content_single)
    ImageView mImageContentSingle;
    @BindView(R.id.scan_image_content_1)
    ImageView mImageContent1;
    @BindView(R.id.scan_image_content_2)
    ImageView mImageContent2;

    @BindView(R.id.scan_content_one)
    View viewContentOne;
    @BindView(R.id.scan_content_two)
    View viewContentTwo;

    /**
     * Read from the "main_type" extra with default 0 before any view work; it drives bindImages,
     * the choice between face detection and the timed delay, and openResultPage.
     */
    private int mainType;

    /**
     * Created only for modes other than 3; it carries the single delayed message with what = 200
     * that onClickBack removes.
     */
    private Handler delayHandler;

    /**
     * Set only by onClickBack; handleMessage and the face callback check it, so neither starts a
     * result screen after the user has left.
     */
    boolean cancelled;

    /**
     * Mode 1 opens the palm result and mode 2 the personality result; any other value starts
     * nothing. finish() runs in every case, so the scan screen never stays on the back stack.
     */
    private void openResultPage() {
        Intent intent;
        switch (mainType) {
            case 1:
                intent = new Intent(this, PalmResultActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, PersonalityResultActivity.class);
                startActivity(intent);
                break;
        }
        finish();
    }

    private void showNoFaceToast() {
        FileUtils.showToast(this, getString(R.string.baby_no_face));
    }

    /**
     * Returns null for a null bitmap or when BitmapUtils.saveBitmap reports failure, so callers
     * only need a null check. The file name carries the current millisecond time, which keeps it
     * apart from earlier uploads in the cache directory.
     */
    private File saveBitmapToCache(Bitmap bitmap) {
        if (bitmap == null) return null;
        int quality = BitmapUtils.findJpegQuality(bitmap, 90, 10, 100);
        String outName = String.format("tmp_upload_%d.jpg", System.currentTimeMillis());
        File outFile = new File(getCacheDir(), outName);
        if (BitmapUtils.saveBitmap(bitmap, outFile, quality)) {
            return outFile;
        }
        return null;
    }

    // Modes 0 and 2 show one captured photo, modes 1 and 3 show both.
    private void bindImages() {
        // Mode 0 keeps the layout's own background, and any value outside 0 to 3 leaves the views
        // as the layout defines them.
        switch (mainType) {
            case 0:
                viewContentOne.setVisibility(View.VISIBLE);
                viewContentTwo.setVisibility(View.INVISIBLE);
                mImageContentSingle.setImageBitmap(CaptureHolder.getInstance().firstBitmap);
                break;
            case 1:
                mImageViewBg.setImageResource(R.drawable.bg_access_ai);
                viewContentOne.setVisibility(View.INVISIBLE);
                viewContentTwo.setVisibility(View.VISIBLE);
                mImageContent1.setImageBitmap(CaptureHolder.getInstance().firstBitmap);
                mImageContent2.setImageBitmap(CaptureHolder.getInstance().secondBitmap);
                break;
            case 2:
                mImageViewBg.setImageResource(R.drawable.bg_access_personality);
                viewContentOne.setVisibility(View.VISIBLE);
                viewContentTwo.setVisibility(View.INVISIBLE);
                mImageContentSingle.setImageBitmap(CaptureHolder.getInstance().firstBitmap);
                break;
            case 3:
                mImageViewBg.setImageResource(R.drawable.bg_access_baby);
                viewContentOne.setVisibility(View.INVISIBLE);
                viewContentTwo.setVisibility(View.VISIBLE);
                mImageContent1.setImageBitmap(CaptureHolder.getInstance().firstBitmap);
                mImageContent2.setImageBitmap(CaptureHolder.getInstance().secondBitmap);
                break;
        }
    }

    /**
     * Only the second captured photo is sent. A save failure is reported with the same no-face
     * toast and closes the screen without calling the detector.
     */
    private void detectFace() {
        File file = saveBitmapToCache(CaptureHolder.getInstance().secondBitmap);
        if (file == null || !file.exists()) {
            showNoFaceToast();
            finish();
            return;
        }
        FaceDetector.getInstance().detect(file, new FaceCallback() {
            @Override
            public void onFaceResult(String url, FaceResult faceResult) {
                // The callback can arrive after the user has pressed back; the check keeps it from
                // toasting or starting an activity then.
                if (cancelled) return;
                // Either value missing is treated as no face found, because BabyResultActivity
                // needs both extras.
                if (url == null || faceResult == null) {
                    showNoFaceToast();
                } else {
                    Intent intent = new Intent(ScanActivity.this, BabyResultActivity.class);
                    intent.putExtra("image_url", url);
                    intent.putExtra("face_result", faceResult);
                    logger.log("image_url = "+url);
                    logger.log("face_result = "+faceResult);

                    startActivity(intent);
                }
                // The screen closes whether or not a face was found, so on failure the user
                // returns to the previous screen after the toast.
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The delayed message can still be delivered if onClickBack ran but removal did not reach
        // it; this check covers that case.
        if (!cancelled) {
            openResultPage();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    @OnClick(R.id.navigation_left_button)
    public void onClickBack() {
        cancelled = true;
        if (delayHandler != null) {
            // The 200 must match the what value posted in onCreate, or the pending message would
            // survive and still open a result.
            delayHandler.removeMessages(200);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mode has to be known before bindImages and the branch below read it.
        mainType = getIntent().getIntExtra("main_type", 0);
        setContentView(R.layout.activity_scan);
        ButterKnife.bind(this);
        bindImages();
        // Mode 3 waits on detection rather than a timer, so delayHandler stays null and
        // onClickBack's null check matters.
        if (mainType == 3) {
            detectFace();
        } else {
            delayHandler = new Handler(this);
            delayHandler.sendEmptyMessageDelayed(200, 2500);
        }
    }
}
