/*
 * Date and time helpers. Per-thread SimpleDateFormat instances, held in DateFormatHolder, serve
 * formatDateTime and formatDay. formatRelativeTime picks a plural resource for the largest fitting
 * unit and falls back to the platform for a year or more. formatMonthDay uses splitDate and
 * monthName to turn a yyyyMMdd string into an abbreviated month and day. The remaining methods
 * compute midnights, offsets and hour values from Calendar in the default time zone.
 */
package com.sydetec.dailycast.achilles.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.jiandaola.dailycast.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static ThreadLocal<DateFormat> dayFormat = new DateFormatHolder("yyyyMMdd");
    private static ThreadLocal<DateFormat> dateTimeFormat = new DateFormatHolder("yyyy-MM-dd HH:mm:ss");

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily builds its own instance in
     * initialValue with Locale.US; subclasses can override createFormat to change the instance
     * built.
     */
    public static class DateFormatHolder extends ThreadLocal<DateFormat> {

        private String pattern;

        public DateFormatHolder(String pattern) {
            this.pattern = pattern;
        }

        @Override protected DateFormat initialValue() {
            return createFormat();
        }

        protected DateFormat createFormat() {
            return new SimpleDateFormat(pattern, Locale.US);
        }
    }

    /**
     * Uses the current time with minute resolution, so spans under a minute skip the seconds
     * branch.
     */
    public static CharSequence formatRelativeTime(final Context context, final long when){
        return formatRelativeTime(context, when, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
    
    /**
     * Describes the time elapsed since or remaining until 'when', relative to 'now', using the
     * app's plural resources. Spans of a year or more fall back to
     * {@link DateUtils#getRelativeTimeSpanString(long, long, long)}.
     * 
     * @param context the application's environment.
     * @param when The time to describe, in milliseconds
     * @param now The current time in milliseconds
     * @param minResolution The smallest unit to use; units shorter than this are skipped.
     */
    public static CharSequence formatRelativeTime(final Context context, final long when, final long now,
                    final long minResolution) {

        final Resources res = context.getResources();

        // when equal to now counts as past.
        final boolean past = now >= when;
        final long duration = Math.abs(now - when);

        int resId;
        long count;
        // A unit is used only when the span is below the next unit and minResolution is finer than
        // it. With minute resolution, 90 minutes skips seconds and minutes, lands in hours, and
        // yields count 1 with num_hours_ago.
        if (duration < DateUtils.MINUTE_IN_MILLIS && minResolution < DateUtils.MINUTE_IN_MILLIS) {
            count = duration / DateUtils.SECOND_IN_MILLIS;
            if (past) {
                resId = R.plurals.num_seconds_ago;
            } else {
                resId = R.plurals.in_num_seconds;
            }
        } else if (duration < DateUtils.HOUR_IN_MILLIS && minResolution < DateUtils.HOUR_IN_MILLIS) {
            count = duration / DateUtils.MINUTE_IN_MILLIS;
            if (past) {
                if (count > 0) {
                    resId = R.plurals.num_minutes_ago;
                } else {
                    // With minute resolution, 45 seconds ago gives count 0 and the just_now
                    // plural. A future span of 45 seconds instead uses in_num_minutes with count
                    // 0.
                    resId = R.plurals.just_now;
                }
            } else {
                resId = R.plurals.in_num_minutes;
            }
        } else if (duration < DateUtils.DAY_IN_MILLIS && minResolution < DateUtils.DAY_IN_MILLIS) {
            count = duration / DateUtils.HOUR_IN_MILLIS;
            if (past) {
                resId = R.plurals.num_hours_ago;
            } else {
                resId = R.plurals.in_num_hours;
            }
        } else if (duration < DateUtils.WEEK_IN_MILLIS && minResolution < DateUtils.WEEK_IN_MILLIS) {
            count = duration / DateUtils.DAY_IN_MILLIS;
            if (past) {
                resId = R.plurals.num_days_ago;
            } else {
                resId = R.plurals.in_num_days;
            }
        } else if (duration < 30 * DateUtils.DAY_IN_MILLIS && minResolution < 30 * DateUtils.DAY_IN_MILLIS) {
            count = duration / DateUtils.WEEK_IN_MILLIS;
            if (past) {
                resId = R.plurals.num_weeks_ago;
            } else {
                resId = R.plurals.in_num_weeks;
            }
        } else if (duration < DateUtils.YEAR_IN_MILLIS && minResolution < DateUtils.YEAR_IN_MILLIS) {
            // Months are fixed at 30 days, so 65 days yields 2 months.
            count = duration / (30 * DateUtils.DAY_IN_MILLIS);
            if (past) {
                resId = R.plurals.num_months_ago;
            } else {
                resId = R.plurals.in_num_months;
            }
        } else {
            // Reached for spans of a year or more, or when minResolution is a year or coarser.
            return DateUtils.getRelativeTimeSpanString(when, now, minResolution);
        }

        // The plural form is chosen from count, and the same count fills the format's placeholder.
        String format = res.getQuantityString(resId, (int) count);
        return String.format(format, count);
    }
    
    /**
     * Null or empty input returns null. A string that is not exactly 8 characters comes back
     * unchanged. A yyyyMMdd value with month 03 and day 07 becomes "Mar 07", and the day keeps its
     * leading zero.
     */
    public static CharSequence formatMonthDay(String chatMonthDay){
        
        if(TextUtils.isEmpty(chatMonthDay))return null;
        
        String result = null;
        
        String[] parsed = splitDate(chatMonthDay);
        
        if(parsed != null && parsed.length > 2){
            String month = parsed[1];
            String day = parsed[2];
            if(!TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)){
                result = "";
                result += monthName(month, true);
                result += day;
                chatMonthDay = result;
            }
        }
        
        return chatMonthDay;
    }
    
    
    /**
     * @param date 8 length, starts with year
     * @return array contains: year, month and day
     */
    private static String[] splitDate(String date){
        String[] parsed = null;

        // Only an 8-character string is split, into 4 year, 2 month and 2 day characters; anything
        // else returns null.
        if(!TextUtils.isEmpty(date) && date.length() == 8){
            parsed = new String[3];
            String year = null;
            String month = null;
            String day = null;

            try{
                year = date.substring(0, 4);
                month = date.substring(4, 6);
                day = date.substring(6);
            }catch(Exception e){e.printStackTrace();}

            parsed[0] = year;
            parsed[1] = month;
            parsed[2] = day;
        }

        return parsed;
    }
    
    /**
     * 
     * @param m 01, 02, ..., 12
     * @param abbr abbreviation
     */
    private static String monthName(String m, boolean abbr){

        String result = null;

        if(!TextUtils.isEmpty(m)){
            // Abbreviations end with a space so formatMonthDay can append the day directly;
            // September is abbreviated as four letters.
            if("01".equals(m)) result = abbr ? "Jan " : "January";
            else if("02".equals(m)) result = abbr ? "Feb " : "February";
            else if("03".equals(m)) result = abbr ? "Mar " : "March";
            else if("04".equals(m)) result = abbr ? "Apr " : "April";
            else if("05".equals(m)) result = abbr ? "May " : "May";
            else if("06".equals(m)) result = abbr ? "Jun " : "June";
            else if("07".equals(m)) result = abbr ? "Jul " : "July";
            else if("08".equals(m)) result = abbr ? "Aug " : "August";
            else if("09".equals(m)) result = abbr ? "Sept " : "September";
            else if("10".equals(m)) result = abbr ? "Oct " : "October";
            else if("11".equals(m)) result = abbr ? "Nov " : "November";
            else if("12".equals(m)) result = abbr ? "Dec " : "December";
        }

        return result;
    }

	/**
	 * Counts the span as within the last day only when it is strictly in the past and at most 24
	 * hours old, so timestamps equal to now or in the future give false.
	 */
	public static boolean isWithinLastDay(long timestamp){
		long now = System.currentTimeMillis();
		long diff = now - timestamp;
		return diff <= DateUtils.DAY_IN_MILLIS && diff > 0;
	}

	/**
	 * Uses the calling thread's own format instance, in the default time zone.
	 */
	public static String formatDateTime(long timestamp){
		return dateTimeFormat.get().format(new Date(timestamp));
	}

	public static String formatDay(long timestamp){
		return dayFormat.get().format(new Date(timestamp));
	}

	/**
	 * Midnight at the start of today in the default time zone, as epoch milliseconds.
	 */
	public static long todayStartMillis(){
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		return c.getTimeInMillis();
	}

	public static int currentHour(){
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY);
	}


	/**
	 * Midnight of today shifted by offset days: 0 gives today, -1 gives yesterday.
	 */
	public static Date getDayOffset(int offset){
		return offsetDate(null, offset);
	}

	/**
	 * A null date means now. Time fields are zeroed before the shift, so the result is always a
	 * midnight. Calendar.add carries across month and year ends.
	 */
	public static Date offsetDate(Date date, int offset){
		Calendar c = Calendar.getInstance();
		if(date != null){
			c.setTime(date);
		}
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		c.add(Calendar.DATE, offset);

		return c.getTime();
	}
}
