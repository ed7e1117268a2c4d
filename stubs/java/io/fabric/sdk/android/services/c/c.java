// Stand-in for the Fabric SDK preference store (obfuscated name): one SharedPreferences file of a kit;
// a() = the preferences.
package io.fabric.sdk.android.services.c;

import android.content.Context;
import android.content.SharedPreferences;

public class c {
    private final SharedPreferences preferences;

    public c(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences a() {
        return preferences;
    }
}
