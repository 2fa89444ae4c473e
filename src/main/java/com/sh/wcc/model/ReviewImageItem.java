/*
 * An image attached to a post review, tagged by type as an add slot, a local file or a path
 * string, and passed between Android components as a Parcelable.
 */
package com.sh.wcc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 帖子评论图片对象
 */

public class ReviewImageItem implements Parcelable {
    public final static int ADD_IMAGE_TYPE = 0;
    public final static int FILE_IMAGE_TYPE = 1;
    public final static int URL_IMAGE_TYPE = 2;
    public int id;
    public int type;
    public File file;
    public String file_path;
    public String thumb_url;// 预览观察图片路径

    public ReviewImageItem(int type) {
        this.type = type;
    }

    public ReviewImageItem(File file) {
        this.type = FILE_IMAGE_TYPE;
        this.file = file;
    }

    public ReviewImageItem(String file_path) {
        this.type = URL_IMAGE_TYPE;
        this.file_path = file_path;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift the values into the wrong fields.
     */
    protected ReviewImageItem(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        file_path = in.readString();
        thumb_url = in.readString();
    }

    public static final Creator<ReviewImageItem> CREATOR = new Creator<ReviewImageItem>() {
        @Override
        public ReviewImageItem createFromParcel(Parcel in) {
            return new ReviewImageItem(in);
        }

        @Override
        public ReviewImageItem[] newArray(int size) {
            return new ReviewImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The file field is not written, so an item rebuilt from a Parcel keeps its type but has
        // file set to null.
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(file_path);
        dest.writeString(thumb_url);
    }
}
