/*
 * Date and time helpers built on java.util Calendar and SimpleDateFormat and on Joda-Time. Day
 * counting truncates both dates to midnight in UTC and compares them, so "same day" means the same
 * UTC day, not the device's local day. Age calculation and both string formatters use the default
 * time zone. The ISO-8601 formatter and parser pair up for writing and reading timestamps.
 */
package com.jalriria.playlinksdk.system.utilities;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtilities {
    public static final int MILLISECONDS_IN_DAY = 86400000;
    public static final TimeZone UTC_TIMEZONE = TimeZone.getTimeZone("UTC");

    public static int CalculateAgeFromDate(Date date) {

        // A null date gives an age of 0 instead of failing.
        if(date == null)
        {
            return 0;
        }

        // Year, month and day are read in the default time zone and rebuilt as a Joda LocalDate,
        // so the age counts whole years up to today. If this year's birthday is still one day
        // away, the result is one less than the difference of the years.
        String year = new SimpleDateFormat("yyyy").format(date);
        String month = new SimpleDateFormat("MM").format(date);
        String day = new SimpleDateFormat("dd").format(date);

        int yearInt = Integer.parseInt(year);
        int monthInt = Integer.parseInt(month);
        int dayInt = Integer.parseInt(day);

        LocalDate dateLocal = new LocalDate(yearInt,monthInt,dayInt);
        Years y = Years.yearsBetween(dateLocal,new LocalDate());
        return y.getYears();

    }

    public static String convertToBiTimeStamp(Date date) {
        DateTime dateTime = null;
        if (date == null) {
            // A null date formats the current time instead.
            dateTime = new DateTime(new Date());
        } else {
            dateTime = new DateTime(date);
        }

        // Printed in the default time zone as year, month, day and 24-hour time separated by a
        // space, with no zone suffix.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss");
        return dtf.print(dateTime);
    }

    public static int countCalendarDaysBetweenDates(Date earlierDate, Date laterDate)
    {
        Calendar earlierCalendarDay = extractCalendarDay(earlierDate);
        Calendar laterCalendarDay = extractCalendarDay(laterDate);

        long differenceInMilliseconds = laterCalendarDay.getTimeInMillis() - earlierCalendarDay.getTimeInMillis();
        // Both values are UTC midnights and UTC has no daylight-saving shifts, so the difference
        // is an exact multiple of a day and the division loses nothing. For example, 23:00 UTC on
        // one day and 01:00 UTC on the next give 1, even though they are two hours apart.
        long differenceInDays = differenceInMilliseconds / MILLISECONDS_IN_DAY;

        // abs makes the order of the arguments irrelevant. Neither argument may be null, because
        // Calendar.setTime would throw.
        return (int)Math.abs(differenceInDays);
    }

    private static Calendar extractCalendarDay(Date date)
    {
        // A fresh UTC calendar on each call, so the truncation below zeroes the UTC time of day.
        Calendar calendar = getCurrentDateUTC();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar getCurrentDateUTC()
    {
        return Calendar.getInstance(UTC_TIMEZONE);
    }

    public static String getISO8601StringFromTimestamp(Date date) {
        DateTime dateTime = null;
        if (date == null) {
            dateTime = new DateTime(new Date());
        } else {
            dateTime = new DateTime(date);
        }

        // Includes milliseconds and a colon-separated zone offset such as "+02:00", in the default
        // time zone.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
        return dtf.print(dateTime);
    }

    public static Date getTimestampFromISO8601String(String timestamp)
    {
        if (null == timestamp) {
            throw new NullPointerException("Timestamp argument can't be null!");
        }

        try {
            // Joda parses ISO-8601 text here; any parse failure is logged and turned into a null
            // return, while null input is rejected above.
            return new DateTime(timestamp).toDate();
        } catch (Exception e) {
            Log.d("PlaylinkSDK", "getTimestampFromISO8601String error " + e.getMessage());
            return null;
        }
    }

    public static boolean isSameCalendarDay(Date date1, Date date2) {
        return countCalendarDaysBetweenDates(date1, date2) == 0;
    }
}
