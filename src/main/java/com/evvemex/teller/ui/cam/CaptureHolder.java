/*
 * A lazily created, process-wide singleton holding the one or two captured bitmaps. CameraActivity
 * writes them, and later screens such as BabyResultActivity read them.
 */
package com.evvemex.teller.ui.cam;

import android.graphics.Bitmap;

public class CaptureHolder {

    public Bitmap firstBitmap;

    public Bitmap secondBitmap;

    private CaptureHolder() {
    }

    private static CaptureHolder instance;

    public static CaptureHolder getInstance() {
        if (instance == null) {
            synchronized (CaptureHolder.class) {
                if (instance == null) {
                    instance = new CaptureHolder();
                }
            }
        }
        return instance;
    }
}
