/*
 * Holds one detected face's rectangle, read by Gson from the face_rectangle key, and carries it
 * across Parcels. writeToParcel writes a presence flag and then the four ints as top, left, width,
 * height; CREATOR reads them back in that same order, so both sides must change together.
 */
package com.evvemex.teller.face.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One detected face. Parcelable so it travels inside FaceResult.
 */
public class Face implements Parcelable {
    @SerializedName("face_rectangle")
    public FaceRect faceRect;

    public static final Creator<Face> CREATOR = new Creator<Face>() {
        public Face createFromParcel(Parcel source) {
            Face face = new Face();
            // A flag of 1 means four ints follow, while 0 leaves faceRect null, matching a face
            // written without a rectangle.
            if (source.readInt() == 1) {
                face.faceRect = new FaceRect();
                face.faceRect.top = source.readInt();
                face.faceRect.left = source.readInt();
                face.faceRect.width = source.readInt();
                face.faceRect.height = source.readInt();
            }
            return face;
        }

        public Face[] newArray(int size) {
            return new Face[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes first so the reader knows whether to read the rectangle, and a null
        // rectangle costs one int.
        dest.writeInt(faceRect == null ? 0 : 1);
        if (faceRect != null) {
            dest.writeInt(faceRect.top);
            dest.writeInt(faceRect.left);
            dest.writeInt(faceRect.width);
            dest.writeInt(faceRect.height);
        }
    }

    /**
     * Face position in pixels. toString gives "top,left,width,height", the form the crop
     * endpoint takes.
     */
    public static class FaceRect {
        public int top;
        public int left;
        public int width;
        public int height;

        @Override
        public String toString() {
            return top + "," + left + "," + width + "," + height;
        }
    }
}
