// Stand-in for the Fabric SDK PreferenceStore: one SharedPreferences file of a kit. The real SDK splits
// it into the PreferenceStore interface and its PreferenceStoreImpl; this stand-in is one class.
package io.fabric.sdk.android.services.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences get() {
        return preferences;
    }
}
