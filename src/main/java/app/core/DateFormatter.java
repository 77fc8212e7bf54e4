/*
 * Maps the stamp setting's format keys to SimpleDateFormat patterns. A "none" key gives empty
 * text, and any unknown key falls back to yyyy-MM-dd dates and 24-hour HH:mm:ss time. A new
 * formatter is made on each call.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The watermark's date and time texts by the stamp settings' format keys.
 */
public class DateFormatter {

    public static String formatDate(String format, Date date) {
        String pattern;
        // A switch on a null String throws NullPointerException, so format must not be null.
        switch (format) {
            case "preference_stamp_dateformat_none":
                return "";
            case "preference_stamp_dateformat_yyyymmdd":
                pattern = "yyyy/MM/dd";
                break;
            case "preference_stamp_dateformat_mmddyyyy":
                pattern = "MM/dd/yyyy";
                break;
            case "preference_stamp_dateformat_ddmmyyyy":
                pattern = "dd/MM/yyyy";
                break;
            default:
                pattern = "yyyy-MM-dd";
        }
        // Locale.getDefault makes the digits and names follow the device locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatTime(String format, Date date) {
        switch (format) {
            case "preference_stamp_timeformat_none":
                return "";
            case "preference_stamp_timeformat_12hour":
                // hh is a 12-hour clock with an AM/PM marker: 14:05:09 becomes "02:05:09 PM" in an
                // English locale.
                return new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(date);
            default:
                return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(date);
        }
    }
}
