/*
 * Static helpers for the current time, the start of the local day, and parsing a date string into
 * epoch milliseconds.
 */
package lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {

    public static long getCurrentMS() {
        return System.currentTimeMillis();
    }

    /** Milliseconds of the start of today. */
    public static long getCurrentDayMS() {
        // Uses the default time zone, so the start of today depends on the device's zone.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Milliseconds of the date written in the pattern; 0 where it does not parse. */
    public static long formatDate(String date, String pattern) {
        try {
            // Locale.US keeps month and day names parsing the same whatever the device language; a
            // null date or pattern throws rather than returning 0.
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
