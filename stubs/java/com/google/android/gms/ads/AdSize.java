// Stand-in for the Google Mobile Ads SDK AdSize: width and height in dp (FULL_WIDTH = the parent's width).
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
