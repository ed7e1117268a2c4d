// Stand-in for the Mobvista SDK frame of campaigns (obfuscated name).
package com.mobvista.msdk.out;

public class b {
}
