// Stand-in for the Twitter SDK safe-map Gson adapter factory (obfuscated name): maps read as null
// become empty maps.
package com.twitter.sdk.android.core.models;

import java.util.Collections;
import java.util.Map;

public class d extends c {
    public d() {
        super(Map.class, Collections.EMPTY_MAP);
    }
}
