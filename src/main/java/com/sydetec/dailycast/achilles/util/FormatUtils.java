/*
 * Turns raw numbers into short display text. formatDuration renders milliseconds as whole minutes
 * plus zero-padded seconds. The two view-count formatters group the count with English thousands
 * separators, count the groups, and scale the count to plain, K, M or B with one decimal. They
 * differ only in the " views" suffix.
 */
package com.sydetec.dailycast.achilles.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FormatUtils {
	
	
	/**
	 * Fractional seconds are truncated and minutes are never rolled into hours: 3725000 ms gives
	 * 3725 s, so 62 minutes and 5 seconds, shown as "62:05". A negative input yields a negative
	 * remainder, so only the minutes and colon are appended.
	 */
	public static String formatDuration(final long millis){
		
		final long secondsWhole = millis / 1000L;
		
		final int durationMinutes = (int) (secondsWhole / 60L);
		final int durationSeconds = (int) (secondsWhole % 60L);

		final StringBuilder durationStringBuilder = new StringBuilder();

        durationStringBuilder.append(durationMinutes).append(":");
        
        if (durationSeconds >= 0) {
            if (durationSeconds < 10) {
            	durationStringBuilder.append("0");
            }
            durationStringBuilder.append(durationSeconds);
        }
        
		return durationStringBuilder.toString();
	}
	
	
	/**
	 * The number of comma groups picks the unit: 1234567 formats as "1,234,567", which has 3
	 * groups, so the result is "1.2M views". The decimal uses the default locale and is rounded,
	 * so 999999 has 2 groups and gives "1000.0K views".
	 */
	public static String formatViewCountLong(final long viewCount){
		
        final DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        format.applyPattern("###,###");
        
		String display = format.format(viewCount);
		
		
		String[] ttt = display.split(",");
		
		if(ttt.length == 1)display = String.format("%1$s views", viewCount);
		else if(ttt.length == 2) display = String.format("%1$sK views", String.format("%.1f", viewCount / 1000D));
		else if(ttt.length == 3) display = String.format("%1$sM views", String.format("%.1f", viewCount / 1000000D));
		else if(ttt.length >= 4) display = String.format("%1$sB views", String.format("%.1f", viewCount / 1000000000D));
		
		return display;
	}

	
	/**
	 * Same grouping rule as formatViewCountLong, but with no suffix: 4500 gives "4.5K".
	 */
	public static String formatViewCount(final long viewCount){
		
        final DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        format.applyPattern("###,###");
        
		String display = format.format(viewCount);
		
		
		String[] ttt = display.split(",");
		
		if(ttt.length == 1)display = String.format("%1$s", viewCount);
		else if(ttt.length == 2) display = String.format("%1$sK", String.format("%.1f", viewCount / 1000D));
		else if(ttt.length == 3) display = String.format("%1$sM", String.format("%.1f", viewCount / 1000000D));
		else if(ttt.length >= 4) display = String.format("%1$sB", String.format("%.1f", viewCount / 1000000000D));
		
		return display;
	}
}
