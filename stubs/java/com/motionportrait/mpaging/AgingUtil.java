// Stand-in for the MotionPortrait aging SDK's native calls (served nowhere): the avatar is the
// given photo, and the age is applied when AvatarView draws it.
package com.motionportrait.mpaging;

import android.graphics.Bitmap;

import java.io.File;

public class AgingUtil {
    static volatile Bitmap avatar;
    static volatile int age;
    private static String resourcePath;

    public static void nativeSetResourcePath(String path) {
        resourcePath = path;
    }

    public static void nativeSetAge(int value) {
        age = value;
        AvatarView.refreshAll();
    }

    /** 0 when the avatar was made; 1 without a usable photo, 2 without prepared data. */
    public static int nativeCreateAvatar(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return 1;
        }
        if (resourcePath == null || !new File(resourcePath, "aging.dat").isFile()) {
            return 2;
        }
        avatar = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        age = 0;
        AvatarView.refreshAll();
        return 0;
    }
}
