/*
 * Holds the output of one parse: the albums, every kept item, and the same items split into videos
 * and photos. All lists start empty, so a failed query still yields a usable, empty result.
 */
package app.album.model;

import java.util.ArrayList;
import java.util.List;

public class QueryResult {
    public  List<AlbumBean> albums;
    public  List<ImageBean> allImages;
    public  List<ImageBean> videos;
    public  List<ImageBean> photos;

    public QueryResult() {
        albums = new ArrayList<>();
        allImages = new ArrayList<>();
        videos = new ArrayList<>();
        photos = new ArrayList<>();
    }
}
