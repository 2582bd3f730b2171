/*
 * Entry screen for one of three features, chosen by the integer "main_type" extra: onCreate picks
 * the artwork and texts for that type, and the scan button opens CameraActivity with the same type
 * passed on. Before launching, the click checks that camera and storage permissions are held and,
 * for type 3, asks BabyCounter whether quota remains. When permissions are missing it requests
 * them through EasyPermissions, whose grant callback re-enters the click. The mainType field is
 * read once in onCreate and shared by setup and the scan click.
 */
package com.evvemex.teller.ui.access;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvemex.teller.R;
import com.evvemex.teller.manager.BabyCounter;
import com.evvemex.teller.ui.BaseActivity;
import com.evvemex.teller.ui.cam.CameraActivity;
import com.evvemex.teller.util.FileUtils;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AccessActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.access_bg)
    ImageView imageViewBg;
    @BindView(R.id.access_logo)
    ImageView imageViewLogo;
    @BindView(R.id.access_logo_title)
    TextView tvLogoTitle;
    @BindView(R.id.access_title)
    TextView tvAccessTitle;
    @BindView(R.id.access_desc)
    TextView tvAccessDesc;
    @BindView(R.id.access_button)
    Button buttonScan;

    private int mainType;

    /**
     * Starts this screen with mainType carried in the "main_type" extra that onCreate reads back.
     */
    public static void launch(Context context, int mainType) {
        Intent intent = new Intent(context, AccessActivity.class);
        intent.putExtra("main_type", mainType);
        context.startActivity(intent);
    }

    @OnClick(R.id.navigation_left_button)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.access_button)
    public void onClickScan() {
        // Three outcomes, checked in order: missing permissions trigger request code 100 and
        // nothing else, an exhausted quota on type 3 shows a toast, and otherwise the camera opens
        // with mainType forwarded.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "We want to access your camera/camera roll to take photo and start the analysis",
                    100, permissions);
        } else if (mainType == 3 && !BabyCounter.getInstance().canMerge()) {
            // main type 3 is the baby feature, which has a daily quota
            FileUtils.showToast(this, "Sorry, you have run out of today's quota, please try tomorrow");
        } else {
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("main_type", mainType);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent, which matches no case below, so the layout's own
        // images and texts stay in place.
        mainType = getIntent().getIntExtra("main_type", 0);
        setContentView(R.layout.activity_access);
        // Must follow setContentView, since binding looks up the views in the layout just set.
        ButterKnife.bind(this);
        // 1: AI, 2: personality, 3: baby
        switch (mainType) {
            case 1:
                imageViewBg.setImageResource(R.drawable.bg_access_ai);
                imageViewLogo.setImageResource(R.drawable.ic_access_ai);
                tvLogoTitle.setText(R.string.home_ai_title);
                tvAccessTitle.setText(R.string.access_ai_title);
                tvAccessDesc.setText(R.string.access_ai_desc);
                buttonScan.setText(R.string.access_scan);
                break;
            case 3:
                imageViewBg.setImageResource(R.drawable.bg_access_baby);
                imageViewLogo.setImageResource(R.drawable.ic_access_baby);
                tvLogoTitle.setText(R.string.home_baby_title);
                tvAccessTitle.setText(R.string.access_baby_title);
                tvAccessDesc.setText(R.string.access_baby_desc);
                buttonScan.setText(R.string.access_baby_go);
                break;
            case 2:
                imageViewBg.setImageResource(R.drawable.bg_access_personality);
                imageViewLogo.setImageResource(R.drawable.ic_access_personality);
                tvLogoTitle.setText(R.string.home_personality_title);
                tvAccessTitle.setText(R.string.access_personality_title);
                tvAccessDesc.setText(R.string.access_personality_desc);
                buttonScan.setText(R.string.access_scan);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs the click again so the quota check and camera launch happen once all access is
        // given; a partial grant waits for the next tap.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            onClickScan();
        }
    }

    /**
     * Denial needs no handling: the screen stays as it is, and the next tap goes through the
     * permission check again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Camera and storage write access are both required; a grant of only one of them still fails
     * the hasPermissions check.
     */
    private static final String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
