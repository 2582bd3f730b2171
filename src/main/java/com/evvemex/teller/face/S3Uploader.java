/*
 * Uploads a local file to S3 and reports the object key through a Callback. upload first calls
 * requestCredential, which fetches temporary session credentials from ApiClient, then uploadToS3
 * builds a fresh S3 client and TransferUtility with them for that one transfer. The callback
 * receives the key once the transfer completes, or null when credentials cannot be fetched, the
 * file is null or the transfer errors. The singleton holds only the logger and the context passed
 * to every TransferUtility.
 */
package com.evvemex.teller.face;

import android.content.Context;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.evvemex.teller.api.ApiCallback;
import com.evvemex.teller.api.ApiClient;
import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.face.model.AWSCredential;
import com.evvemex.teller.util.Callback;
import com.evvemex.teller.util.Logger;
import com.evvemex.teller.util.Md5Util;

import java.io.File;

public class S3Uploader {
    private Logger logger = Logger.forClass(getClass());
    private Context context;
    private static S3Uploader instance;

    private S3Uploader() {
        context = FaceMysteryApplication.getInstance();
    }

    public static S3Uploader getInstance() {
        if (instance == null) {
            synchronized (S3Uploader.class) {
                if (instance == null) {
                    instance = new S3Uploader();
                }
            }
        }
        return instance;
    }

    /**
     * Collapses both network failure and server error into a null result, so callers only test for
     * null.
     */
    private void requestCredential(final Callback callback) {
        ApiClient.getInstance().fetchCredential(new ApiCallback<AWSCredential>() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(AWSCredential result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    private void uploadToS3(AWSCredential credential, File file, final Callback callback) {
        logger.log("upload S3 start");
        // Logger.log does nothing, and the secret and token are masked in these lines as well.
        logger.log("credential key=" + credential.key);
        logger.log("credential secret=***");
        logger.log("credential token=***");
        logger.log("credential pathPrefix=" + credential.pathPrefix);
        BasicSessionCredentials basicSessionCredentials = new BasicSessionCredentials(credential.key, credential.secret, credential.token);
        AmazonS3Client s3Client = new AmazonS3Client(basicSessionCredentials);
        // When the system property s3.endpoint is set, the client is pointed at that endpoint
        // instead of the default S3 one.
        if (System.getProperty("s3.endpoint") != null) {
            s3Client.setEndpoint(System.getProperty("s3.endpoint"));
        }
        TransferUtility transferUtility = TransferUtility.builder().context(context).s3Client(s3Client).defaultBucket("example-image-bucket").build();
        // The key is pathPrefix plus the file's 32-character MD5 hex plus .jpg, e.g. prefix "u/"
        // gives "u/<md5>.jpg", so identical contents under one prefix map to the same object.
        String fileMd5 = Md5Util.fileMd5(file);
        final String s3Key = String.format("%s%s.jpg", credential.pathPrefix, fileMd5);
        logger.log("upload S3, key = " + s3Key);
        TransferObserver observer = transferUtility.upload(s3Key, file);
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                logger.log("upload S3 onStateChanged: ");
                // Only COMPLETED reports a result; other states are logged and ignored, and errors
                // arrive through onError instead.
                if (TransferState.COMPLETED == state) {
                    logger.log("upload S3 onStateChanged: COMPLETED");
                    if (callback != null) {
                        callback.onResult(s3Key);
                    }
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Float division keeps the fraction: 512 of 2048 bytes gives 0.25 × 100 = 25,
                // where integer division would give 0.
                int percentage = (int) (bytesCurrent / (float) bytesTotal * 100);
                logger.log(String.format("upload S3 onProgressChanged: %d%%", percentage));
            }

            @Override
            public void onError(int id, Exception ex) {
                logger.log("upload S3 onError");
                ex.printStackTrace();
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });

    }

    public void upload(final File file, final Callback callback) {
        requestCredential(new Callback() {
            @Override
            public void onResult(Object result) {
                // The file is checked only after the credential request returns; either one being
                // missing reports null.
                if (result == null || file == null) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }

                AWSCredential credential = (AWSCredential) result;
                uploadToS3(credential, file, callback);
            }
        });
    }
}
