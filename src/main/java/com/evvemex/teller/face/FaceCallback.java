/*
 * Receives FaceDetector.detect's outcome; on any failure both arguments are null.
 */
package com.evvemex.teller.face;

import com.evvemex.teller.face.model.FaceResult;

public interface FaceCallback {
    void onFaceResult(String imageId, FaceResult result);
}
