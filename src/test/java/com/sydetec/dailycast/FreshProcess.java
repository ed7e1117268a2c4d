package com.sydetec.dailycast;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test support: Robolectric keeps one class loader for all tests of the same configuration, so the
 * app's process-wide state would pass from one test's application to the next, while each test gets
 * a new application and new app data. Before each test's application is created this lets the jobs
 * the last test left on TaskExecutor finish, then resets the state a new process starts without:
 * the once-per-process init flag, the in-memory mirrors of the app data (preferences, database,
 * account, device id) and the request queue (a request whose delivery was left on the last test's
 * main looper would hold back every later one to its URL).
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    private static final String[][] FIELDS = {
            {"com.sydetec.dailycast.AppInitializer", "initialized"},
            {"com.sydetec.dailycast.achilles.cache.AppPrefs", "prefs"},
            {"com.sydetec.dailycast.achilles.cache.OnlineConfig", "prefs"},
            {"com.sydetec.dailycast.achilles.store.DatabaseHelper", "instance"},
            {"com.sydetec.dailycast.account.AccountManager", "currentUser"},
            {"com.sydetec.dailycast.achilles.util.UDIDUtils", "udid"},
    };
    private static final Set<ClassLoader> sandboxes = Collections.newSetFromMap(new WeakHashMap<ClassLoader, Boolean>());

    @Override
    public void onSetupApplicationState() {
        // the sandbox's copies of the app classes
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        if (sandboxes.add(sandbox)) {
            return; // the sandbox's first test: nothing has run yet
        }
        try {
            drainTaskExecutor(sandbox);
            Field queue = Class.forName("com.sydetec.dailycast.DailyCastApplication", false, sandbox)
                    .getDeclaredField("requestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                queue.getType().getMethod("stop").invoke(queue.get(null));
                queue.set(null, null);
            }
            for (String[] field : FIELDS) {
                Field f = Class.forName(field[0], false, sandbox).getDeclaredField(field[1]);
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? (Object) false : null);
            }
            // ButterKnife turns its clicks off until a re-enable posted to the main looper runs;
            // one left on the last test's looper would turn every later click off
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener", false, sandbox)
                    .getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the jobs the last test left on TaskExecutor finish (5 s at most) so none runs into this test. */
    private static void drainTaskExecutor(ClassLoader sandbox) throws ReflectiveOperationException, InterruptedException {
        Class<?> type = Class.forName("com.sydetec.dailycast.achilles.lifecycle.TaskExecutor", false, sandbox);
        Field instance = type.getDeclaredField("instance");
        Field executor = type.getDeclaredField("executor");
        Field started = type.getDeclaredField("started");
        instance.setAccessible(true);
        executor.setAccessible(true);
        started.setAccessible(true);
        Object taskExecutor = instance.get(null);
        if (taskExecutor == null || !started.getBoolean(taskExecutor)) {
            return;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(taskExecutor);
        long deadline = System.currentTimeMillis() + 5000;
        while ((!pool.getQueue().isEmpty() || pool.getActiveCount() > 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
    }
}
