// Stand-in for the Twitter SDK SafeMapAdapter, a Gson adapter factory: maps read as null become empty
// maps.
package com.twitter.sdk.android.core.models;

import java.util.Collections;
import java.util.Map;

public class SafeMapAdapter extends SafeListAdapter {
    public SafeMapAdapter() {
        super(Map.class, Collections.EMPTY_MAP);
    }
}
