/*
 * Shows an avatar that AgingUtil builds from a captured photo and applies a selectable age to it.
 * The photo path runs from the upload button through the permission check to CameraActivity, which
 * is started for result 101, then through onActivityResult, createAvatar and CreateAvatarTask,
 * whose success calls refreshViews. VIP users can always change the age. Before the first avatar
 * is built, everyone can change it through the mFirstTime flag, which refreshViews clears; other
 * taps open the membership page. A local "be_membership" broadcast also runs refreshViews so the
 * VIP-dependent visibility is applied again.
 */
package com.evvemex.teller.ui.aging;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.manager.ExecutorHolder;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.cam.CameraActivity;
import com.evvemex.teller.ui.cam.CaptureHolder;
import com.evvemex.teller.util.FileUtils;
import com.evvemex.teller.view.LoadingView;
import com.motionportrait.mpaging.AgingUtil;
import com.motionportrait.mpaging.AvatarView;
import com.motionportrait.mpaging.a_2;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AgingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.aging_view)
    AvatarView mAvatarView;
    @BindView(R.id.aging_button)
    Button mButtonTakePhoto;
    @BindView(R.id.aging_show_result)
    Button mButtonShowResult;
    @BindView(R.id.aging_choose_title)
    TextView mTextAgeTitle;
    @BindView(R.id.aging_demo)
    TextView mTextDemo;
    @BindView(R.id.aging_avatar_cover)
    TextView mViewCover;
    @BindView(R.id.aging_choose_view)
    View mChooseView;
    @BindView(R.id.aging_loading_view)
    LoadingView mLoadingView;

    /**
     * True from onCreate until the first avatar is built, letting non-VIP users open the age
     * picker until then.
     */
    boolean mFirstTime;

    MembershipReceiver mMembershipReceiver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from camera request 101 builds an avatar; the photo is read
        // from CaptureHolder, not from data.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            createAvatar();
        }
    }

    @OnClick(R.id.navigation_left_button)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.aging_choose_view)
    public void onClickChooseAge() {
        if (UserManager.getInstance().isVip() || mFirstTime) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(R.array.age_items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog index goes straight to setAge, so the order of the age_items
                    // array must match setAge's 0, 1, 2 mapping.
                    setAge(which);
                }
            });
            builder.setNegativeButton(R.string.aging_age_cancel, null);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            UserManager.openMembershipPage(this, 3);
        }
    }

    @OnClick(R.id.aging_show_result)
    public void onClickShowResult() {
        UserManager.openMembershipPage(this, 3);
    }

    @OnClick(R.id.aging_button)
    public void onClickUpload() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "We want to access your camera/camera roll to take photo and start the analysis",
                    100, permissions);
        } else {
            Intent intent = new Intent(this, CameraActivity.class);
            // main_type 0 is none of the three feature types AccessActivity handles, and the
            // result comes back to onActivityResult under request code 101.
            intent.putExtra("main_type", 0);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, ahead of the AvatarView inflation and every later AgingUtil
        // call on this screen.
        AgingUtil.nativeSetResourcePath(a_2.ʿ(this));
        setContentView(R.layout.activity_aging);
        ButterKnife.bind(this);
        mFirstTime = true;
        // Sets only the first age title; the native age is set later, when setAge runs.
        showAge(0);
        mMembershipReceiver = new MembershipReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("be_membership");
        // Registered with LocalBroadcastManager, so only broadcasts sent within this app's process
        // reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMembershipReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (mMembershipReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMembershipReceiver);
        }
        super.onDestroy();
    }

    private void refreshViews() {
        // Returns early when the bound views are null, as they are after unbinding, so a late
        // broadcast or task result changes nothing.
        if (mAvatarView == null || mViewCover == null || mTextDemo == null) {
            return;
        }
        mTextDemo.setVisibility(View.INVISIBLE);
        // Clearing the flag here closes the free age picker to non-VIP users; setAge(0) then
        // resets both the native age and the title to the first entry.
        mFirstTime = false;
        setAge(0);
        // VIP users get the photo button and an uncovered avatar; others see the cover and a
        // button leading to the membership page.
        if (UserManager.getInstance().isVip()) {
            mViewCover.setVisibility(View.INVISIBLE);
            mButtonShowResult.setVisibility(View.INVISIBLE);
            mButtonTakePhoto.setVisibility(View.VISIBLE);
        } else {
            mViewCover.setVisibility(View.VISIBLE);
            mButtonShowResult.setVisibility(View.VISIBLE);
            mButtonTakePhoto.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is forwarded, so the EasyPermissions callbacks fire just for this
        // screen's own permission request.
        if (requestCode == 100) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Calls onClickUpload again only when both permissions are now held; if only one was
        // granted, the user has to tap again.
        if (requestCode == 100 && EasyPermissions.hasPermissions(this, permissions)) {
            onClickUpload();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Maps the picker index to the native age: 0 gives 50, 1 gives 70, 2 gives 90, and any other
     * index gives 100. For example, which = 2 sets 90 and shows the third title.
     */
    private void setAge(int which) {
        int value;
        if (which == 0) {
            value = 50;
        } else if (which == 1) {
            value = 70;
        } else if (which == 2) {
            value = 90;
        } else {
            value = 100;
        }
        AgingUtil.nativeSetAge(value);
        showAge(which);
    }

    private void showAge(int which) {
        String[] ages = getResources().getStringArray(R.array.age_items);
        // which must be within the bounds of the age_items array, or this throws
        // ArrayIndexOutOfBoundsException.
        mTextAgeTitle.setText(ages[which]);
    }

    private void createAvatar() {
        CaptureHolder holder = CaptureHolder.getInstance();
        // Without a captured bitmap, no task starts and the screen stays unchanged.
        if (holder.firstBitmap == null) {
            return;
        }
        // Runs on ExecutorHolder.executor rather than on AsyncTask's default serial executor.
        new CreateAvatarTask(holder.firstBitmap).executeOnExecutor(ExecutorHolder.executor);
    }

    private void showLoading() {
        mLoadingView.show();
    }

    private void hideLoading() {
        mLoadingView.hide();
    }

    private static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private class CreateAvatarTask extends AsyncTask<Void, Void, Integer> {
        Bitmap bitmap;

        public CreateAvatarTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before the background work, so the loading view
            // appears before the native call starts.
            showLoading();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The native call runs off the main thread; onPostExecute treats 0 as success and any
            // other code as a failure that shows the no-face message.
            return AgingUtil.nativeCreateAvatar(bitmap);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideLoading();
            if (result == 0) {
                refreshViews();
            } else {
                FileUtils.showToast(AgingActivity.this, getString(R.string.baby_no_face));
            }
        }
    }

    class MembershipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshViews();
        }
    }
}
