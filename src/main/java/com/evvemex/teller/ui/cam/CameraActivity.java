/*
 * Camera screen for four flows, chosen by the "main_type" extra. Each press of the shutter grabs
 * the preview frame and cuts a square out of it just below the header. One-shot flows use that
 * photo at once, while two-shot flows keep the first photo in firstPhoto, change the guide texts,
 * and wait for a second shot. The photos are handed over through CaptureHolder. The aging flow
 * then returns to its caller, and the others go on to ScanActivity.
 */
package com.evvemex.teller.ui.cam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.scan.ScanActivity;
import com.evvemex.teller.util.FileUtils;
import com.google.android.cameraview.CameraView;

public class CameraActivity extends BaseActivity {

    @BindView(R.id.navigation_title)
    TextView mTextViewTitle;

    @BindView(R.id.cam_camera)
    CameraView mCameraView;

    @BindView(R.id.navigation_left_button)
    Button mButtonBack;

    @BindView(R.id.navigation_right_button)
    Button mButtonSwitch;

    @BindView(R.id.cam_cover)
    ImageView mImageViewCover;

    @BindView(R.id.relative_layout_1)
    View mViewHead;

    @BindView(R.id.linear_layout_1)
    View mViewBottom;

    @BindView(R.id.cam_suggestion)
    TextView mTextViewSuggestion;

    /**
     * Read from the "main_type" extra, defaulting to 0. Values 0 to 3 pick the flows named in
     * onClickShot. Any other value leaves the default guide, and a shot then does nothing after
     * the capture.
     */
    private int mainType;

    /**
     * Holds the first shot of a two-shot flow; when it is non-null, the next shot completes the
     * pair.
     */
    private Bitmap firstPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainType = getIntent().getIntExtra("main_type", 0);

        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        updateGuide();

        // palm photos start on the other camera
        if (mainType == 1) {
            onClickSwitch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera runs only while the activity is resumed; onPause stops it before calling
        // super.
        if (mCameraView != null) {
            mCameraView.start();
        }
    }

    @Override
    protected void onPause() {
        if (mCameraView != null) {
            mCameraView.stop();
        }
        super.onPause();
    }

    @OnClick(R.id.navigation_left_button)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.navigation_right_button)
    public void onClickSwitch() {
        // Toggles the lens: front becomes back, and any other facing becomes front.
        if (mCameraView.getFacing() == CameraView.FACING_FRONT) {
            mCameraView.setFacing(CameraView.FACING_BACK);
        } else {
            mCameraView.setFacing(CameraView.FACING_FRONT);
        }
    }

    @OnClick(R.id.cam_shot)
    public void onClickShot() {


        // The capture happens before the flow check, so even an unknown main_type grabs and crops
        // a frame.
        Bitmap croppedBitmap = captureCroppedBitmap();

        switch (mainType) {
            // Aging returns to the caller with RESULT_OK instead of opening ScanActivity. It
            // clears secondBitmap so that no earlier second photo is read.
            case 0: // aging
                CaptureHolder.getInstance().firstBitmap = croppedBitmap;
                CaptureHolder.getInstance().secondBitmap = null;
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 1: // palm: left hand first, then right hand
                // The first shot only switches the overlay and texts to the right hand; the second
                // shot goes to scanning with left, then right.
                if (firstPhoto == null) {
                    firstPhoto = croppedBitmap;
                    mImageViewCover.setImageResource(R.drawable.cam_palm_right);
                    mTextViewTitle.setText(R.string.cam_palm_right_title);
                    mTextViewSuggestion.setText(R.string.cam_palm_right_suggestion);
                } else {
                    goToScan(firstPhoto, croppedBitmap);
                }
                break;
            case 2: // personality
                goToScan(croppedBitmap, null);
                break;
            case 3: // baby: father first, then mother
                // Only the title changes between the father shot and the mother shot; the overlay
                // and suggestion stay the same.
                if (firstPhoto == null) {
                    firstPhoto = croppedBitmap;
                    mTextViewTitle.setText(R.string.cam_mother_title);
                } else {
                    goToScan(firstPhoto, croppedBitmap);
                }
                break;
        }
    }

    private Bitmap captureCroppedBitmap() {

        // Reads the current preview frame from the TextureView inside CameraView.
        TextureView textureView = (TextureView) mCameraView.getPreView();
        Bitmap bitmap = textureView.getBitmap();
        int headHeight = mViewHead.getHeight();
        int photoBottom = mViewBottom.getHeight();
        // Measured heights are 0 before layout, so fixed heights of 69 dp and 200 dp are used for
        // the header and bottom bar.
        if (headHeight == 0) {
            headHeight = FileUtils.dpToPx(this, 69.0F);
        }
        if (photoBottom == 0) {
            photoBottom = FileUtils.dpToPx(this, 200.0F);
        }
        int screenWidth = FileUtils.getScreenWidth(this);
        // The free height between the header and the bottom bar.
        int verticalSpace = FileUtils.getScreenHeight(this) - headHeight - photoBottom;
        int startY = headHeight;

        // For example, with a 1080×1920 screen, a 200 px header and a 600 px bar, the space is
        // 1120 and startY is 200 + 20 = 220. The square is centred only when the space is taller
        // than it is wide.
        if (verticalSpace > screenWidth) {
            startY += (verticalSpace - screenWidth) / 2;
        }

        // A square as wide as the screen, taken from x 0.
        return Bitmap.createBitmap(bitmap, 0, startY, screenWidth, screenWidth);
    }

    /**
     * Passes main_type on and finishes, so going back from scanning skips the camera.
     */
    private void goToScan(Bitmap first, Bitmap second) {
        CaptureHolder.getInstance().firstBitmap = first;
        CaptureHolder.getInstance().secondBitmap = second;

        Intent intent = new Intent(CameraActivity.this, ScanActivity.class);
        intent.putExtra("main_type", mainType);
        startActivity(intent);
        finish();
    }

    /**
     * Sets the overlay, title and suggestion for the first shot of each flow; onClickShot sets the
     * texts for the second shot.
     */
    public void updateGuide() {
        switch (mainType) {
            case 0:
                mImageViewCover.setImageResource(R.drawable.cam_face);
                mTextViewTitle.setText(R.string.cam_aging_title);
                mTextViewSuggestion.setText(R.string.cam_suggestion_content);
                break;
            case 1:
                mImageViewCover.setImageResource(R.drawable.cam_palm_left);
                mTextViewTitle.setText(R.string.cam_palm_left_title);
                mTextViewSuggestion.setText(R.string.cam_palm_left_suggestion);
                break;
            case 2:
                mImageViewCover.setImageResource(R.drawable.cam_face);
                mTextViewTitle.setText(R.string.cam_personality_title);
                mTextViewSuggestion.setText(R.string.cam_suggestion_content);
                break;
            case 3:
                mImageViewCover.setImageResource(R.drawable.cam_face);
                mTextViewTitle.setText(R.string.cam_father_title);
                mTextViewSuggestion.setText(R.string.cam_suggestion_content);
                break;
            default:
                break;
        }
    }
}
