/*
 * Shows the result of the baby flow. It takes an image path and a face-detection result from the
 * launching intent, and a backdrop bitmap from CaptureHolder. The backdrop is blurred into the
 * result view, and the first detected face is then cropped into that same view. Members get the
 * crop at once. Others see a button to the membership page, and a later "be_membership" local
 * broadcast runs the same load. The crop is cached so that repeat loads reuse it, and a failed
 * crop offers a try-again button.
 */
package com.evvemex.teller.ui.baby;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.face.FaceDetector;
import com.evvemex.teller.face.model.FaceResult;
import com.evvemex.teller.manager.BabyCounter;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.cam.CaptureHolder;
import com.evvemex.teller.util.FileUtils;
import jp.wasabeef.blurry.Blurry;
import com.evvemex.teller.view.LoadingView;

public class BabyResultActivity extends BaseActivity {

    @BindView(R.id.baby_result_image_content)
    ImageView mImageViewResult;

    @BindView(R.id.baby_result_show_result)
    Button mButtonShowResult;

    @BindView(R.id.baby_result_try_again)
    Button mButtonShowTryAgain;

    @BindView(R.id.baby_result_loading_view)
    LoadingView mLoadingView;

    /**
     * Passed to FaceDetector.cropFace; if it is missing, the screen closes in onCreate.
     */
    private String imageUrl;
    private FaceResult faceResult;
    /**
     * The second CaptureHolder bitmap, used only as the blurred backdrop.
     */
    private Bitmap backgroundBitmap;
    /**
     * The cached crop; once it is set, later loads just show it again and are not counted again.
     */
    private Bitmap resultBitmap;
    /**
     * Stays null when onCreate returns early, which is why onDestroy checks it before
     * unregistering.
     */
    private MembershipReceiver membershipReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageUrl = getIntent().getStringExtra("image_url");
        faceResult = getIntent().getParcelableExtra("face_result");
        backgroundBitmap = CaptureHolder.getInstance().secondBitmap;

        logger.log("image_url = " + imageUrl);
        logger.log("face_result = " + faceResult);

        // Any missing input, including a face result with zero faces, ends the screen before the
        // layout is set. In that case no view is bound and no receiver is registered.
        if (imageUrl == null || faceResult == null || faceResult.faces == null || faceResult.faces.length == 0 || backgroundBitmap == null) {
            FileUtils.showToast(this, getString(R.string.baby_no_face));
            finish();
            return;
        }

        setContentView(R.layout.activity_baby_result);
        ButterKnife.bind(this);

        setupViews();

        // 监听购买事件,以处理展示结果
        membershipReceiver = new MembershipReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("be_membership");
        LocalBroadcastManager.getInstance(this).registerReceiver(membershipReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (membershipReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(membershipReceiver);
        }

        super.onDestroy();
    }

    private void setupViews() {
        // Runs in the background, filling the result view with a blurred, semi-transparent
        // white-tinted backdrop.
        Blurry.with(this)
                .radius(20)
                .sampling(8)
                .color(Color.argb(150, 255, 255, 255))
                .async()
                .from(backgroundBitmap)
                .into(mImageViewResult);

        // Members skip both buttons and load at once; everyone else gets only the show-result
        // button, which leads to the membership page.
        if (UserManager.getInstance().isVip()) {
            mButtonShowResult.setVisibility(View.INVISIBLE);
            mButtonShowTryAgain.setVisibility(View.INVISIBLE);
            loadResultImage();
        } else {
            mButtonShowResult.setVisibility(View.VISIBLE);
            mButtonShowTryAgain.setVisibility(View.INVISIBLE);
        }
    }

    private void loadResultImage() {
        // Button clicks and the broadcast receiver both land here, so the method returns if the
        // bound views are null.
        if (mImageViewResult == null || mButtonShowResult == null) {
            return;
        }

        if (resultBitmap != null) {
            mImageViewResult.setImageBitmap(resultBitmap);
            return;
        }

        // Hides try-again during a retry so it cannot be pressed while a crop is pending.
        mButtonShowTryAgain.setVisibility(View.INVISIBLE);
        showLoading();
        // Only the first detected face is cropped; the callback ends the loading state whether the
        // crop fails or succeeds.
        FaceDetector.getInstance().cropFace(imageUrl, faceResult.faces[0], new FaceDetector.BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                hideLoading();
                if (bitmap == null) {
                    showAnalyzeError();
                } else {
                    // Counted only for a crop that was not cached, because later loads return at
                    // the cache check above.
                    BabyCounter.getInstance().increment();
                    resultBitmap = bitmap;
                    mImageViewResult.setImageBitmap(resultBitmap);
                    mButtonShowResult.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void showLoading() {
        mLoadingView.show();
    }

    private void hideLoading() {
        mLoadingView.hide();
    }

    /**
     * Leaves try-again as the only button, and its click calls loadResultImage again.
     */
    private void showAnalyzeError() {
        FileUtils.showToast(this, getString(R.string.baby_face_analyze_failed));
        mButtonShowResult.setVisibility(View.INVISIBLE);
        mButtonShowTryAgain.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.navigation_left_button)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.baby_result_show_result)
    public void onClickShowResult() {
        // The result is shown only once the membership broadcast reaches MembershipReceiver.
        UserManager.openMembershipPage(this, 4);
    }

    @OnClick(R.id.baby_result_try_again)
    public void onClickTryAgain() {
        loadResultImage();
    }

    private class MembershipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Loads on any "be_membership" broadcast, without checking membership again.
            loadResultImage();
        }
    }
}
