// Stand-in for the Fabric SDK Fabric: starts the given kits with the application context and offers the
// executor kits run their background work on.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fabric {
    private static Fabric singleton;

    private final ExecutorService executorService = Executors.newCachedThreadPool();

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            kit.init(context.getApplicationContext());
        }
        return singleton;
    }

    public static Fabric getInstance() {
        return singleton;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
