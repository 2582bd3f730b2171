/*
 * Runs face detection on a local image in two asynchronous steps: S3Uploader uploads the file,
 * then the S3 key it returns is sent to ApiClient.detectFace as the image id. cropFace then asks
 * ApiClient.detectBabyFace for a Base64 image of one face region, decodes it to a Bitmap and also
 * keeps it in the shared bitmap field. Both methods turn every upload, network or server failure
 * into a null result instead of an exception, so callers check for null.
 */
package com.evvemex.teller.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.evvemex.teller.api.ApiCallback;
import com.evvemex.teller.api.ApiClient;
import com.evvemex.teller.face.model.Face;
import com.evvemex.teller.face.model.FaceResult;
import com.evvemex.teller.util.Callback;

import java.io.File;

public class FaceDetector {
    private static FaceDetector instance;
    /**
     * Latest Bitmap decoded by cropFace; only a non-empty response replaces it, and everyone using
     * the single instance sees the same value.
     */
    public Bitmap bitmap;

    private FaceDetector() {
    }

    /**
     * Creates the shared instance on first call; the lock is only taken while it is still unset.
     */
    public static FaceDetector getInstance() {
        if (instance == null) {
            synchronized (FaceDetector.class) {
                if (instance == null) {
                    instance = new FaceDetector();
                }
            }
        }
        return instance;
    }

    public void detect(final File file, final FaceCallback callback) {
        S3Uploader.getInstance().upload(file, new Callback() {
            @Override
            public void onResult(Object result) {
                // The local file is deleted once the upload reports back, whether it succeeded or
                // not, so callers cannot use it after detect.
                if (file.exists()) {
                    file.delete();
                }
                if (result == null) {
                    if (callback != null) {
                        callback.onFaceResult(null, null);
                    }
                } else {
                    // The upload result is the S3 key, e.g. "<pathPrefix><md5>.jpg", and it serves
                    // as the image id for detection and later cropping.
                    final String imageId = (String) result;
                    ApiClient.getInstance().detectFace(imageId, new ApiCallback<FaceResult>() {
                        @Override
                        public void onFailure() {
                            if (callback != null) {
                                callback.onFaceResult(null, null);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (callback != null) {
                                callback.onFaceResult(null, null);
                            }
                        }

                        @Override
                        public void onSuccess(FaceResult faceResult) {
                            if (callback != null) {
                                callback.onFaceResult(imageId, faceResult);
                            }
                        }
                    });
                }
            }
        });
    }


    public void cropFace(String imageId, Face face, final BitmapCallback callback) {
        // The face region is sent as the text of faceRect.toString(); an empty response, a failure
        // or an error all yield null.
        ApiClient.getInstance().detectBabyFace(imageId, face.faceRect.toString(), new ApiCallback<String>() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onBitmap(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onBitmap(null);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (callback != null) {
                        callback.onBitmap(null);
                    }
                } else {
                    byte[] bytes = Base64.decode(result, Base64.DEFAULT);
                    // decodeByteArray gives null when the bytes are not an image, so the field and
                    // callback can still receive null here.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    FaceDetector.this.bitmap = bitmap;
                    if (callback != null) {
                        callback.onBitmap(bitmap);
                    }
                }
            }
        });
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }
}
