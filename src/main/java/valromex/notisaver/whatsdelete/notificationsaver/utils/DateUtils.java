/*
 * Static date and time helpers built on Calendar and SimpleDateFormat: UTC calendars for date
 * arithmetic, formatters in the device locale for display, and relative "time ago" text. The
 * calendar helpers default to UTC, while isSameDay works in the device time zone, so a caller must
 * pick the helper whose zone fits the comparison it needs. Each formatting call builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls.
 */
package valromex.notisaver.whatsdelete.notificationsaver.utils;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper class for Date and Time operations.
 */
public class DateUtils {


    private static final String TIME_FROMAT_24H = "HH:mm";
    private static final String TIME_FROMAT_12H = "hh:mm a";
    private static final String TRAINING_DATE_FORMAT = "d MMMM yyyy";
    private static final String GAME_INVITE_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String CHAT_DIALOG_DATE_TIME_FORMAT = "MMM d";

    private DateUtils() {
    }

    /**
     * Relative text measured from now; with MINUTE_IN_MILLIS as the minimum resolution,
     * differences under a minute are not reported in seconds.
     */
    public static String getTimeAgo(long time) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Whole years from first to last in UTC: the plain year difference drops by one when last's
     * month and day come before first's. Example: first on day 15 of month 6, last ten years on at
     * day 14 of month 6, gives 10, then 9.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar firstCalendar = getCalendar(first);
        Calendar lastCalendar = getCalendar(last);
        int diff = lastCalendar.get(Calendar.YEAR) - firstCalendar.get(Calendar.YEAR);
        if (firstCalendar.get(Calendar.MONTH) > lastCalendar.get(Calendar.MONTH)
                || (firstCalendar.get(Calendar.MONTH) == lastCalendar.get(Calendar.MONTH) && firstCalendar.get(Calendar.DATE) > lastCalendar.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    public static Calendar getCalendarCurrentTimezone() {
        return Calendar.getInstance();
    }

    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return calendar;
    }

    /**
     * A null zone falls back to UTC, the same zone the other getCalendar overloads use.
     */
    public static Calendar getCalendar(long timeInMillis, @Nullable TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(
                timeZone == null ? TimeZone.getTimeZone("UTC") : timeZone);

        calendar.setTimeInMillis(timeInMillis);

        return calendar;
    }

    /**
     * The UTC zone affects only field access, not the millisecond value, so this is the current
     * instant, not midnight.
     */
    public static Date getTodayDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Replaces hour, minute and second on the date's UTC day; the date's milliseconds stay as they
     * were.
     */
    public static long getMillis(Date date, int hour, int minute, int second) {
        Calendar calendar = getCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTimeInMillis();
    }

    /**
     * Follows the device's 12/24-hour setting, e.g. 14:05 versus 02:05 PM.
     */
    public static String getTrainingTime(Context context, @NonNull Date date) {
        if (DateFormat.is24HourFormat(context)) {
            return new SimpleDateFormat(TIME_FROMAT_24H, Locale.getDefault()).format(date);
        } else {
            return new SimpleDateFormat(TIME_FROMAT_12H, Locale.getDefault()).format(date);
        }
    }

    public static String getTrainingDate(@NonNull Date date) {
        return new SimpleDateFormat(TRAINING_DATE_FORMAT, Locale.getDefault()).format(date);
    }

    public static String getGameInviteDateTime(@NonNull Date date) {
        return new SimpleDateFormat(GAME_INVITE_DATE_TIME_FORMAT, Locale.getDefault()).format(date);
    }

    public static String getChatDialogDate(@NonNull Date date) {
        return new SimpleDateFormat(
                CHAT_DIALOG_DATE_TIME_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * Compares calendar days in the device's default zone, so two instants can count as the same
     * day here yet fall on different UTC days.
     */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = DateUtils.getCalendar(millis1, TimeZone.getDefault());
        Calendar c2 = DateUtils.getCalendar(millis2, TimeZone.getDefault());

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }



    /**
     * Twelve-hour time with AM/PM attached, then day, month and two-digit year.
     */
    public static String getFormatedDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mma - dd/MM/yy", Locale.getDefault());
        return formatter.format(date);
    }

    public static void getTimeDifference(Date pastDate) {
        Date currentDate = DateUtils.getTodayDate();
        long diff = currentDate.getTime() - pastDate.getTime();

        int d = (int) (diff / (1000 * 60 * 60 * 24));
        int hr = (int) ((diff - d * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
        int min = (int) (diff - d * (1000 * 60 * 60 * 24) - hr * (1000 * 60 * 60)) / (1000 * 60);
    }

}
