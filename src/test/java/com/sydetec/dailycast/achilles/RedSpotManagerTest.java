/*
 * Checks that notifySpot calls the listener before it returns, with a count of 0 for a key that
 * has no stored count; the -1 start value exposes a missed call.
 */
package com.sydetec.dailycast.achilles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RedSpotManagerTest {

    @Test
    public void keyWithoutStoredCountIsDeliveredAsZero() {
        final int[] delivered = {-1};
        RedSpotManager.SpotListener listener = new RedSpotManager.SpotListener() {
            @Override
            public void onSpot(RedSpotManager.SpotKey key, int count) {
                delivered[0] = count;
            }
        };

        RedSpotManager.notifySpot(RedSpotManager.SpotKey.TOPIC, listener);

        assertEquals(0, delivered[0]);
    }
}
