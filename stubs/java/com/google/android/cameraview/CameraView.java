// Stand-in for the CameraView library's camera preview (a device, which can't be had here). Its
// preview is a TextureView whose bitmap is the current frame: the picture file named by the system
// property "camera.picture" when set, scaled to fill the preview, else a plain frame.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private final FrameView preview;
    private int facing = FACING_BACK;
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new FrameView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isCameraOpened() {
        return started;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public View getPreView() {
        return preview;
    }

    private class FrameView extends TextureView {
        FrameView(Context context) {
            super(context);
        }

        @Override
        public Bitmap getBitmap() {
            // Frames are the preview's size; before layout, the screen's.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            String path = System.getProperty("camera.picture");
            Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
            if (picture == null) {
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.eraseColor(facing == FACING_FRONT ? Color.rgb(200, 170, 150) : Color.rgb(120, 140, 160));
                return frame;
            }
            float scale = Math.max(width / (float) picture.getWidth(), height / (float) picture.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.max(width, Math.round(picture.getWidth() * scale)),
                    Math.max(height, Math.round(picture.getHeight() * scale)), true);
            return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2, (scaled.getHeight() - height) / 2, width, height);
        }
    }
}
