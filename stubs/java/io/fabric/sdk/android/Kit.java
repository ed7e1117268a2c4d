// Stand-in for the Fabric SDK Kit: a component started by Fabric.with, which gives it the app context.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    private Context context;

    void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
