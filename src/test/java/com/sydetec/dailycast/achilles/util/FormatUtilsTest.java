/*
 * Checks three FormatUtils formatters; 3725000 ms is 3725 s, or 62 min 5 s, so the minutes go past
 * 59 with no hour field.
 */
package com.sydetec.dailycast.achilles.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void countsAndDurationsAreFormattedWithTheirUnits() {
        assertEquals("62:05", FormatUtils.formatDuration(3725000L));
        assertEquals("999 views", FormatUtils.formatViewCountLong(999));
        assertEquals("2.5M", FormatUtils.formatViewCount(2500000));
    }
}
