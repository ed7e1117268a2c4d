// Stand-in for the Google AdWords conversion tracking SDK: a no-op, nothing is reported.
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean repeatable) {
    }
}
