/*
 * Parcelable record for one photo or video found in MediaStore, holding its path, content uri,
 * size, orientation, id and UI flags. isVideo decides the kind from the mime type prefix, and the
 * full constructor stores mediaType as 1 for video and 0 otherwise. writeToParcel and the parcel
 * constructor list the fields in the same order, with booleans sent as single bytes.
 */
package app.album.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {

    public String path;
    public String uri;
    public long duration;
    public String mimeType;
    /**
     * Stays -1 when the bean is built through the empty constructor and no id is assigned.
     */
    public int id = -1;
    public boolean checked;
    public String title;
    public int width;
    public int height;
    public int orientation;
    public int mediaType;
    public boolean selected = false;
    public String extension;
    public long dateModified;

    
    public boolean isVideo() {
        // e.g. "video/mp4" is true, while "image/jpeg" or a null type is false.
        return mimeType != null && mimeType.startsWith("video/");
    }
    
    public ImageBean() {}

    /**
     * dateModified, checked and selected are not parameters; MediaStoreReader sets dateModified
     * after construction.
     */
    public ImageBean(String path, String uri, long duration, String mimeType, int width, int height,
                     int orientation, int id, String extension, String title) {
        this.path = path;
        this.uri = uri;
        this.duration = duration;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.id = id;
        this.extension = extension;
        this.title = title;
        // isVideo reads mimeType, so mimeType must be assigned before this line.
        this.mediaType = isVideo() ? 1 : 0; // 根据 isVideo() 设置 mediaType
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ImageBean(Parcel p) {
        path = p.readString();
        uri = p.readString();
        duration = p.readLong();
        mimeType = p.readString();
        width = p.readInt();
        height = p.readInt();
        mediaType = p.readInt();
        orientation = p.readInt();
        // A nonzero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        checked = p.readByte() != 0;
        id = p.readInt();
        selected = p.readByte() != 0;
        extension = p.readString();
        title = p.readString();
        dateModified = p.readLong();
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeString(path);
        p.writeString(uri);
        p.writeLong(duration);
        p.writeString(mimeType);
        p.writeInt(width);
        p.writeInt(height);
        p.writeInt(mediaType);
        p.writeInt(orientation);
        p.writeByte((byte) (checked ? 1 : 0));
        p.writeInt(id);
        p.writeByte((byte) (selected ? 1 : 0));
        p.writeString(extension);
        p.writeString(title);
        p.writeLong(dateModified);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {

        @Override
        public ImageBean createFromParcel(Parcel p) {
            return new ImageBean(p);
        }

        @Override
        public ImageBean[] newArray(int i) {
            return new ImageBean[i];
        }
    };
}
