package com.evvemex.teller.face;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.evvemex.teller.billing.BillingTestHelper;
import com.evvemex.teller.ui.baby.BabyResultActivityTest;
import com.evvemex.teller.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class S3UploaderTest {

    @Test
    public void uploadReachesCompletedAndReportsTheKey() throws Exception {
        File file = BabyResultActivityTest.picture(Color.GREEN);
        Object[] key = new Object[1];
        // The credential comes from the backend stand-in, the PUT goes to its S3 endpoint; only
        // COMPLETED reports the key.
        S3Uploader.getInstance().upload(file, result -> key[0] = result);
        BillingTestHelper.until(() -> key[0] != null);
        assertEquals("faces/" + Md5Util.fileMd5(file) + ".jpg", key[0]);
    }
}
