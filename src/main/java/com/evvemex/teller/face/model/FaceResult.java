/*
 * Detection response holding the image id (JSON key image_id) and the detected faces; it can
 * travel in a Parcel and prints itself as JSON through Gson.
 */
package com.evvemex.teller.face.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class FaceResult implements Parcelable {
    @SerializedName("image_id")
    public String imageId;

    public Face[] faces;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static final Creator<FaceResult> CREATOR = new Creator<FaceResult>() {
        public FaceResult createFromParcel(Parcel source) {
            FaceResult object = new FaceResult();
            object.imageId = source.readString();
            // readParcelableArray returns a plain Parcelable array, so each element is cast into a
            // new Face array; a null array stays null.
            Object[] objs = source.readParcelableArray(Face.class.getClassLoader());
            if (objs == null) {
                object.faces = null;
            } else {
                object.faces = new Face[objs.length];
                for (int i = 0; i < objs.length; i++) {
                    object.faces[i] = (Face) objs[i];
                }
            }
            return object;
        }

        public FaceResult[] newArray(int size) {
            return new FaceResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the same order createFromParcel reads them, imageId first, so both
     * must change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeParcelableArray(faces, 0);
    }
}
