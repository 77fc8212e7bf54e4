/*
 * Plain holder of five camera Exif values as strings, each null until set, with toString printing
 * them for logging.
 */
package app.edit.exif;

/**
 * 相机参数 Exif 照片信息
 */
public class ExifInfoBean {

    public String focalLength;
    public String exposureTime = null;
    public String fNumber = null;
    public String iso = null;
    public String dateTime = null;

    @Override
    public String toString() {
        // Printed labels differ from the field names: focalLength prints as mm and iso as ISO.
        return "WatermarkExifInfoBean{" +
            "mm='" + focalLength + '\'' +
            ", exposureTime='" + exposureTime + '\'' +
            ", fNumber='" + fNumber + '\'' +
            ", ISO='" + iso + '\'' +
            ", datetime='" + dateTime + '\'' +
            '}';
    }

}
