package com.sylatia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Format a date string, omitting the year when it is the current year.
     *
     * @param dateStr Date str
     * @return        Formatted str
     */
    public static String formatShortDate(String dateStr){
        // Input must match yyyy-MM-dd HH:mm:ss, and any parse failure gives an empty string.
        // Seconds are always dropped.
        SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat nowFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat thisYearFormat = new SimpleDateFormat("MM-dd HH:mm");
        String text = "";
        try{
            Calendar now = Calendar.getInstance();
            int currentYear = now.get(Calendar.YEAR);
            Date date = fmt1.parse(dateStr);
            // The current year is read before now is reused to hold the parsed date.
            now.setTime(date);
            if (now.get(Calendar.YEAR) == currentYear) {
                text = thisYearFormat.format(date);
            } else {
                text = nowFormat.format(date);
            }
        }
        catch(Exception e){
        }
        return text;
    }

    /**
     * Relative time for a date string.
     *
     * @param dateStr Date str
     * @return        Relative time
     */
    public static String formatRelativeDate(String dateStr){
        SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat nowFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat lastDayFormat = new SimpleDateFormat("MM-dd");
        String text = "";
        try{
            // The reference point is local midnight today, not the current moment.
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);
            long nowDate = now.getTimeInMillis();

            Date date = fmt1.parse(dateStr);
            now.setTime(date);
            long targetDate = now.getTimeInMillis();
            // Anything from midnight today on shows as HH:mm.
            if (nowDate <= targetDate) {
                text = nowFormat.format(date);
            }
            else {
                long interval = nowDate - targetDate;
                // Intervals count back from midnight. Under one day is the previous day; 30 hours
                // gives 30/24 + 1 = 2 days; 400 days gives 400/365 = 1 year.
                if (interval < 3600L * 1000 * 24) {
                    text = "昨天";
                } else if (interval < 3600L * 1000 * 24 * 3) {
                    text = (interval / (3600L * 1000 * 24) + 1) + "天前";
                } else if (interval < 3600L * 1000 * 24 * 365) {
                    text = lastDayFormat.format(date);
                } else {
                    text = (interval / (3600L * 1000 * 24 * 365)) + "年前";
                }
            }
        }
        catch(Exception e){
        }
        return text;
    }

    /**
     * Convert date format and return converted result string.
     *
     * @param newFormat String, New pattern
     * @param orgFormat String, Original pattern
     * @param strdate   Date in string
     * @return          Converted
     */
    public static String convertDate(String newFormat, String orgFormat,String strdate){
        // English affects only month and day names in the output; the input is parsed with the
        // default locale.
        return convertDateWithLocale(newFormat, orgFormat, strdate, Locale.ENGLISH);
    }

    /**
     * Convert date format and return converted result string.
     *
     * @param newFormat String, New pattern
     * @param orgFormat String, Original pattern
     * @param strdate   Date in string
     * @param locale    Locale setting
     * @return          Converted
     */
    public static String convertDateWithLocale(String newFormat, String orgFormat,String strdate, Locale locale){
        // An invalid pattern throws from these constructors; only a ParseException from parsing
        // becomes an empty string.
        SimpleDateFormat fmt1 = new SimpleDateFormat(orgFormat);
        SimpleDateFormat fmt2 = new SimpleDateFormat(newFormat, locale);
        String text = "";
        try{
            Date date = fmt1.parse(strdate);
            text = fmt2.format(date);
        }
        catch(ParseException e){
        }
        return text;
    }

    /**
     * Format Calendar to str.
     *
     * @param pattern  The pattern indicates which format to apply.
     * @param calendar Calendar object
     * @return         Result str
     */
    public static String formatCalendar(String pattern,Calendar calendar){
        // Formats with the default locale and time zone, whatever zone the calendar carries.
        SimpleDateFormat formatter=new SimpleDateFormat(pattern);
        return formatter.format(calendar.getTime());
    }
}
