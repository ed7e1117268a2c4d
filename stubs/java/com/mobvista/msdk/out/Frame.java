// Stand-in for the Mobvista SDK frame of campaigns.
package com.mobvista.msdk.out;

public class Frame {
}
