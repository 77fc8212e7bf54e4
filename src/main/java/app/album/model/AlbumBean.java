/*
 * Parcelable album record: a media folder with its cover, its item list and its counts. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so any new field
 * must go to the same position in both.
 */
package app.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AlbumBean implements Parcelable {

    public int id;
    public String path;
    public String name;
    public String coverPath;
    public String coverUri;
    public List<ImageBean> images = new ArrayList<>();
    public int videoCount = 0;
    public int photoCount = 0;

    public int totalCount;

    public AlbumBean() {}

    /**
     * Replaces a null list with an empty one; createTypedArrayList yields null when a null list
     * was written.
     */
    public List<ImageBean> getImages() {
        if (images == null) {
            images = new ArrayList<>(1);
        }
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AlbumBean(Parcel p) {
        id = p.readInt();
        name = p.readString();
        path = p.readString();
        totalCount = p.readInt();
        coverPath = p.readString();
        coverUri = p.readString();
        // Items are rebuilt through ImageBean.CREATOR, so each one follows ImageBean's own field
        // order.
        images = p.createTypedArrayList(ImageBean.CREATOR);
        videoCount = p.readInt();
        photoCount = p.readInt();
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeInt(id);
        p.writeString(name);
        p.writeString(path);
        p.writeInt(totalCount);
        p.writeString(coverPath);
        p.writeString(coverUri);
        p.writeTypedList(images);
        p.writeInt(videoCount);
        p.writeInt(photoCount);
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {

        @Override
        public AlbumBean createFromParcel(Parcel p) {
            return new AlbumBean(p);
        }

        @Override
        public AlbumBean[] newArray(int i) {
            return new AlbumBean[i];
        }
    };
}
