/*
 * Turns dates and second counts into display strings whose words, such as today, hour or month,
 * come from string resources. Every lookup goes through getString, which uses the context last
 * stored by formatRelativeDate and otherwise the MainTabActivity instance, so one call to
 * formatRelativeDate changes the context seen by every later method. Three public entry points
 * feed formatRelativeTime, which labels a moment as today, yesterday or the day before with its
 * time, and shows month and day for anything older.
 */
package com.tordavio.android.util;

import android.content.Context;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间格式化工具类
 * 
 */
public class DateUtil {

    /**
     * 一天的毫秒数
     */
    private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

    /**
     * Only formatRelativeDate sets this. After that, getString uses the stored context for every
     * later lookup. While it is null, getString uses the MainTabActivity instance.
     */
    private static Context context;

    /**
     * 不到1分显示 xx秒
     * 不到1时显示 xx分xx秒
     * 否则显示 xx时xx分xx秒
     */
    private static int SECONDS_PER_HOUR = 60 * 60;
    private static int SECONDS_PER_MINUTE = 60;

    private static String getString(final int resId) {

        String str = "";
        if (context != null) {
            str = context.getString(resId);
        } else {
            str = MainTabActivity.getInstance().getString(resId);
        }
        return str;

    }

    public static String formatRelativeDate(final Context context_1,
                                            final Date date) {
        // This context stays in effect for later getString calls made by other methods.
        context = context_1;
        String result = null;
        // The context is stored before this check, so even a null date changes the context used by
        // later lookups.
        if (date == null) {
            return null;
        }
        result = formatRelativeTime(date);
        return result;
    }

    /**
     * Hours are put into the pattern as literal digits taken from the full count, while minutes
     * and seconds come from formatting the epoch offset. For example, 3725 s gives 01 hours 02
     * minutes 05 seconds, and 90000 s gives 25 hours 00 minutes 00 seconds, so durations longer
     * than a day do not wrap.
     */
    public static String formatDuration(final Long seconds) {
        final Date date = new Date(seconds * 1000);
        SimpleDateFormat simpleDateFormat = null;
        if (seconds >= SECONDS_PER_HOUR) {
            simpleDateFormat = new SimpleDateFormat(
                    String.format("%02d", seconds / SECONDS_PER_HOUR)
                            + getString(R.string.date_util_hour) + "mm"
                            + getString(R.string.date_util_minute) + "ss"
                            + getString(R.string.date_util_second));
        } else if (seconds >= SECONDS_PER_MINUTE) {
            simpleDateFormat = new SimpleDateFormat(
                    "mm" + getString(R.string.date_util_minute) + "ss"
                            + getString(R.string.date_util_second));
        } else if (seconds >= 0) {
            simpleDateFormat = new SimpleDateFormat(
                    "ss" + getString(R.string.date_util_second));
        }
        // UTC keeps the device's offset out of mm and ss, which are read from a Date counted from
        // the epoch.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    /**
     * Parses dateString with the given pattern in the default time zone and then describes it like
     * formatRelative. A string that fails to parse leaves date null, so the result is null.
     */
    public static String reformatDateString(final String dateString,
                                            final String format) {
        String result = null;
        if (dateString == null) {
            return null;
        }
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (final ParseException e) {
            e.printStackTrace();

        }
        result = formatRelativeTime(date);
        return result;
    }

    /**
     * Unlike formatRelativeDate, this leaves the stored context unchanged.
     */
    public static String formatRelative(final Date date) {
        String result = null;
        if (date == null) {
            return null;
        }
        result = formatRelativeTime(date);
        return result;
    }

    /**
     * Format date based on format
     */
    public static String formatDate(final Date date, final String format) {
        // Stays empty for a null date, or when building or applying the pattern throws, for
        // example on an invalid pattern.
        String result = "";
        if (date != null) {
            try {
                final SimpleDateFormat sdf = new SimpleDateFormat(format);
                result = sdf.format(date);
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Date.getDay counts 0 for Sunday through 6 for Saturday, so the default branch handles
     * Sunday.
     */
    public static String getWeekdayName(@SuppressWarnings("deprecation") final Date d) {

        String result;

        switch (d.getDay()) {
            case 1:
                result = getString(R.string.date_util_week_monday);
                break;
            case 2:
                result = getString(R.string.date_util_week_tuesday);
                break;
            case 3:
                result = getString(R.string.date_util_week_wednesday);
                break;
            case 4:
                result = getString(R.string.date_util_week_thursday);
                break;
            case 5:
                result = getString(R.string.date_util_week_friday);
                break;
            case 6:
                result = getString(R.string.date_util_week_saturday);
                break;
            default:
                result = getString(R.string.date_util_week_sunday);
                break;
        } // end switch

        return result;

    }

    /**
     * Uses a fixed 24-hour pattern in the default time zone and needs no string resources.
     */
    public static String formatDateTime(final Date date) {
        final SimpleDateFormat sdf1 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return sdf1.format(date);
    }

    /**
     * diffDays is the number of whole 24-hour periods elapsed, truncated, and becomes 1 when under
     * a day has passed but the day of month differs. Now's day of month is then matched against
     * the moment's own day, the next day and the day after, taken from a Calendar so that month
     * ends roll over. Example: 23:30 on the 10th seen at 00:10 on the 11th gives 0 days, which is
     * raised to 1, and nextDay 11 matches, so it shows as yesterday.
     */
    private static String formatRelativeTime(final Date dateTime) {
        String result;

        if (dateTime == null) {
            return null;
        }

        final Date now = new Date();
        int diffDays = (int) ((now.getTime() - dateTime.getTime()) / MILLIS_PER_DAY);

        if (diffDays == 0) {
            // 仅考虑相隔天数的情况
            if (now.getDate() == dateTime.getDate()) {
                diffDays = 0;
            } else {
                diffDays = 1;
            }
        }
        int determineType = 3;
        final Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);
        cal.add(Calendar.DATE, 1);
        final int nextDay = cal.get(Calendar.DAY_OF_MONTH);
        cal.add(Calendar.DATE, 1);
        final int dayAfterNext = cal.get(Calendar.DAY_OF_MONTH);
        // The diffDays < 5 limit keeps a matching day of month in another month from counting. The
        // 10th of last month, seen on the 10th, has diffDays of about 30 and falls to the month
        // and day form.
        if (now.getDate() == dateTime.getDate() && diffDays < 5) {
            determineType = 0;
        } else if (now.getDate() == nextDay && diffDays < 5) {
            determineType = 1;
        } else if (now.getDate() == dayAfterNext && diffDays < 5) {
            determineType = 2;
        } else {
            determineType = 3;
        }

        final SimpleDateFormat simpleDateFormat;
        switch (determineType) {
            // 今天
            case 0:
                simpleDateFormat = new SimpleDateFormat(
                        getString(R.string.date_util_today) + " HH:mm");
                result = simpleDateFormat.format(dateTime);
                break;
            // 昨天
            case 1:
                simpleDateFormat = new SimpleDateFormat(
                        getString(R.string.date_util_yesterday) + " HH:mm");
                result = simpleDateFormat.format(dateTime);
                break;
            // 前天
            case 2:
                simpleDateFormat = new SimpleDateFormat(
                        getString(R.string.date_util_the_day_before_yesterday)
                                + " HH:mm");
                result = simpleDateFormat.format(dateTime);
                break;
            // 更早
            case 3:
                simpleDateFormat = new SimpleDateFormat(
                        "MM" + getString(R.string.date_util_month) + "dd"
                                + getString(R.string.date_util_day) + "HH:mm");
                result = simpleDateFormat.format(dateTime);
                break;
            default:
                result = null;
        }

        return result;
    }

}
