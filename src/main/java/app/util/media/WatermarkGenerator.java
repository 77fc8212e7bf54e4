/*
 * Builds watermark text and paints it into the bottom-right corner of a bitmap. drawWatermark
 * reads the master switch, puts the location line from getGpsText above the date-time line,
 * renders the text in the inflated layout from createStampView, and offsets it by getTextPadding.
 * Text size, shadow and padding all scale with the image's short side divided by 288.
 */
package app.util.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmero.opencamera.CameraApplication;

import app.core.DateFormatter;
import app.core.CoordinateFormatter;
import app.core.AppContext;
import app.camera.core.CameraSettings;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.oganapp.hdcamera.R;

public class WatermarkGenerator {

    /**
     * Only a non-empty value is served from this cache, so an empty lookup is retried on the next
     * call; nothing here clears it once set.
     */
    public static String lastLocationText = "";

    /**
     * Skips null, empty and the literal "null" in any case, appends the delimiter after each kept
     * part, then optionally cuts at the last delimiter. Example: ", " with "12", null, "Main St"
     * builds "12, Main St, " and trims to "12, Main St". With an empty delimiter lastIndexOf
     * returns the length, so nothing is cut.
     */
    public static String joinNonEmpty(String delimiter, boolean trimLastDelim, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && !part.equalsIgnoreCase("null")) {
                joined.append(part).append(delimiter);
            }
        }

        String result = joined.toString();

        if (trimLastDelim && !TextUtils.isEmpty(result)) {
            int idx = result.lastIndexOf(delimiter);
            if (idx > 0) {
                result = result.substring(0, idx);
            }
        }
        return result;
    }

    public static String joinTrimmed(String delimiter, String... parts) {
        return joinNonEmpty(delimiter, true, parts);
    }

    public static String joinLines(String... parts) {
        return joinNonEmpty("\n", true, parts);
    }

    public static Pair<Integer, Integer> getTextPadding(int imageWidth, int imageHeight) {
        float density_base = 288.0f;
        final int shortSide = Math.min(imageWidth, imageHeight);
        // Eight pixels per 288 pixels of short side, rounded: 4000x3000 gives 3000/288*8 = 83.3,
        // so 83 on both axes.
        int padding = (int) ((shortSide / density_base) * 8 + 0.5f);

        return new Pair<>(padding, padding);
    }

    /***
     * 获得地址/坐标文字
     */
    public static String getGpsText() {
        // Disabled GPS returns empty without touching the cache.
        if (AppUtils.isGpsDisabled()) {
            return "";
        } else if (!TextUtils.isEmpty(lastLocationText)) {
            return lastLocationText;
        }

        Location loc = AppContext.Holder.instance.getLocation();

        String locationText = "";
        if (loc != null) {

            try {
                final long begin = System.currentTimeMillis();

                // The address style reverse-geocodes and keeps the first match, a blocking call;
                // the DMS style formats latitude and longitude; any other style leaves the text
                // empty. An exception, such as an I/O failure from the geocoder, is printed and
                // also leaves it empty.
                if (TextUtils.equals(AppUtils.getGpsStyle(), "WM_TIME_GPS_ADDRESS")) {
                    Address addr = null;
                    if (Geocoder.isPresent()) {
                        Geocoder gcd = new Geocoder(CameraApplication.context, Locale.getDefault());
                        List<Address> list = gcd.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                        if (list != null && list.size() > 0) {
                            addr = list.get(0);
                        }
                    }

                    if (addr != null) {
                        locationText = formatAddress(addr);
                    }
                } else {
                    if (TextUtils.equals(AppUtils.getGpsStyle(), "preference_stamp_gpsformat_dms")) {
                        locationText = CoordinateFormatter.format(loc.getLatitude())
                                + ", "
                                + CoordinateFormatter.format(loc.getLongitude());
                    }
                }

                Log.d("WmGenerator", "水印-获取位置信息耗时: " + (System.currentTimeMillis() - begin) / 1000.0F + "秒");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        lastLocationText = locationText;
        return locationText;
    }

    public static String formatAddress(Address a) {
        if (a == null) {
            return "";
        }

        String admin = a.getAdminArea();
        String locality = a.getLocality();
        String subLoc = a.getSubLocality();
        String street = a.getThoroughfare();
        String house = a.getSubThoroughfare();

        StringBuilder sb = new StringBuilder();

        // Uses the address's own locale. Chinese addresses read from region down: admin area,
        // locality and sub-locality joined by spaces, then street and house number with no
        // separator appended straight after. Others read from house up, comma separated: "12",
        // "Main St", null, "Springfield", "IL" gives "12, Main St, Springfield, IL".
        if (a.getLocale().getLanguage().equals("zh")) {
            String left = joinTrimmed(" ", admin, locality, subLoc);
            String right = joinTrimmed("", street, house);
            sb.append(left).append(right);

        } else {
            sb.append(
                    joinTrimmed(", ",
                            house, street, subLoc, locality, admin));
        }
        return sb.toString();
    }

    public static String getDateTimeText() {
        final Date dateTaken = new Date();

        // Date and time use separate format settings; an empty part is dropped, so no stray space
        // remains.
        return joinNonEmpty(" ", true,
                DateFormatter.formatDate(
                        AppUtils.getDateFormat(),
                        dateTaken
                ),
                DateFormatter.formatTime(AppUtils.getWmTimeFormat(), dateTaken)
        );
    }

    public static View createStampView(String text, int imageWidth, int imageHeight) {
        final float density = Math.min(imageWidth, imageHeight) / 288.0f;
        // Scales the configured size by short side over 288: a 3000-pixel short side and size 12
        // give 12*10.417+0.5, so 125 px.
        final int textSize = (int) (AppUtils.getWmTextSize() * density + 0.5f);
        final int textColor = Color.parseColor(AppUtils.getWmTextColor());
        final float shadowRadius = density + 0.5f;

        View view = LayoutInflater.from(CameraApplication.context).inflate(R.layout.f0, null);
        LinearLayout linearLayout = view.findViewById(R.id.layout);
        TextView textView = view.findViewById(R.id.text_view);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.END);

        switch (AppUtils.getWmTextStyle()) {
            case "preference_stamp_style_shadowed":
                textView.setShadowLayer(Math.max(shadowRadius, 1.0f), 0, 0, Color.BLACK);
                break;
            case "preference_stamp_style_background":
                // 半透明灰色
                textView.setBackgroundColor(Color.argb(64 /* 透明度 */, 0, 0, 0));
                break;
        }

        textView.setMaxWidth(imageWidth);
        textView.setText(text);

        // Raw pixel counts carry zero mode bits, so both MeasureSpecs are UNSPECIFIED and the
        // views take their content size; drawWatermark later reads the text view's width and
        // height from this pass.
        linearLayout.measure(imageWidth, imageHeight);
        linearLayout.layout(0, 0, imageWidth, imageHeight);

        return linearLayout;
    }

    public static Bitmap drawWatermark(Bitmap rawBitmap) {
        String wmText;

        // 水印开关
        String watermarkAll = CameraSettings.getStringPref(
                "SP_KEY_WM_TOTAL",
                "preference_stamp_no");

        // 若总水印开关为off
        if (TextUtils.equals(watermarkAll, "preference_stamp_no")) {
            wmText = "";
        } else {
            String dateTimeText = getDateTimeText();
            wmText = joinLines(
                    getGpsText(),
                    dateTimeText
            );
        }

        // Text is empty when the switch is off or when both location and date-time are empty. The
        // canvas draws into rawBitmap itself, which must be mutable for Canvas, and that same
        // bitmap is returned.
        if (wmText.length() > 0) {
            // 画水印
            Canvas canvas = new Canvas(rawBitmap);
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();

            LinearLayout view = (LinearLayout) createStampView(wmText, canvasWidth, canvasHeight);
            TextView textView = view.findViewById(R.id.text_view);

            textView.setText(wmText);
            Pair<Integer, Integer> padding = getTextPadding(canvasWidth, canvasHeight);
            // Moves the origin so the text view's box ends padding pixels from the right and
            // bottom edges: a 4000x3000 canvas, padding 83 and text 900x250 give a translation of
            // (3017, 2667).
            canvas.translate(canvasWidth - padding.first - textView.getWidth(),
                    canvasHeight - padding.second - textView.getHeight());
            view.draw(canvas);
        }

        return rawBitmap;
    }
}
