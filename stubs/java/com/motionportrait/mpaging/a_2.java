// Stand-in for the MotionPortrait aging SDK's data setup (native, served nowhere), keeping the
// names its callers use: ˆ tells whether the aging data is ready, ʾ prepares it in the app's files
// folder, ʿ gives that folder's path.
package com.motionportrait.mpaging;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class a_2 {

    public static boolean ˆ(Context context) {
        return new File(ʿ(context), "aging.dat").isFile();
    }

    public static void ʾ(Context context) {
        File dir = new File(ʿ(context));
        File tmp = new File(dir, "aging.dat.tmp");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            for (int age : new int[]{50, 70, 90, 100}) {
                out.write(age);
            }
        } catch (IOException e) {
            return;
        }
        tmp.renameTo(new File(dir, "aging.dat"));
    }

    public static String ʿ(Context context) {
        return new File(context.getFilesDir(), "mpaging").getAbsolutePath();
    }
}
