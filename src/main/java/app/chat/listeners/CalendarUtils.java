/*
 * Helpers for date-only calendars, plus a null check that throws with a custom message.
 */
package app.chat.listeners;

import java.util.Calendar;

public final class CalendarUtils {
    /**
     * Both arguments may be the same calendar, because year, month and day are read before the
     * target is cleared.
     */
    public static void copyDate(Calendar $this$copyDate, Calendar c2) {
        int year = $this$copyDate.get(Calendar.YEAR);
        int month = $this$copyDate.get(Calendar.MONTH);
        int day = $this$copyDate.get(Calendar.DAY_OF_MONTH);
        // clear() resets the time fields, so the target ends at midnight of the copied date.
        c2.clear();
        c2.set(year, month, day);
    }

    public static void checkNotNull(String errorMessage, Object value) {
        if (value == null) {
            // Example: checkNotNull("user", null) throws with the message "user should not be
            // null".
            throw new NullPointerException(errorMessage + " should not be null");
        }
    }

    public static Calendar getToday() {
        Calendar today = Calendar.getInstance();
        // With the same calendar as source and target, the result is today's date at 00:00 in the
        // default time zone.
        copyDate(today, today);
        return today;
    }
}
