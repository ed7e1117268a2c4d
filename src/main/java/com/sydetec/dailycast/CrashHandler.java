/*
 * Acts as a process-wide uncaught-exception handler that appends a crash report to crash0.txt in
 * the app data directory. Each report holds device, version and memory details and the stack
 * trace. When the innermost cause is an OutOfMemoryError, it also writes a heap dump. install
 * replaces the thread default handler only while the static enabled flag is true. The handler it
 * replaces is kept and called after the report, so the normal crash behaviour still follows.
 * Failures while writing are caught so they cannot stop that delegation.
 */
package com.sydetec.dailycast;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;

import com.sydetec.base.util.SystemUtils;
import com.sydetec.dailycast.achilles.cache.StoragePaths;
import com.sydetec.dailycast.achilles.util.TimeUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * May be null when no default handler was set; in that case the report is written and the
     * crash goes no further here.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;// Standard default handler
    private Context context;
    /**
     * install reads this flag; while it is false, install does nothing and the existing default
     * handler stays in place.
     */
    private static boolean enabled = false;
    private static final String crashLogDir= StoragePaths.appDataDir;

    private CrashHandler(Context context) {
        // Keeps the application context instead of the caller's, since the handler stays
        // registered for the life of the process.
        this.context = context.getApplicationContext();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); //capture the default system handler
    }

    public static void install(Context context) {
        if (enabled) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable skips both the report and the delegation to the previous handler.
        if (ex != null) {
            try {
                writeCrashReport(ex);
            } catch (Throwable firstAttemptTh) {
                firstAttemptTh.printStackTrace();
            }
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    private void writeCrashReport(Throwable ex) {
        boolean b = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Without mounted external storage, neither the text report nor the heap dump is written.
        if (!b)
            return;
        File dir = new File(crashLogDir);
        // Continues when the path is missing (it is created next) or is already a directory; a
        // plain file at that path skips all writing.
        if (!dir.exists() || dir.isDirectory()) {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is fixed and opened in append mode, so each crash adds one START/END
            // block to the same file.
            File file = new File(dir, "crash0.txt");
            try {
                PrintWriter writer = new PrintWriter(new BufferedWriter(
                        new FileWriter(file, true)));
                writer.println("************************* START ***************************");
                writeDeviceInfo(writer);
                writer.println();
                ex.printStackTrace(writer);
                writer.println("************************* END ***************************");
                writer.close();
            } catch (Exception e) {
                // ignore
            }

            // For example, a RuntimeException whose cause is an OutOfMemoryError yields the
            // OutOfMemoryError, which triggers the heap dump below.
            Throwable rootCause = findRootCause(ex);
            if (rootCause != null) {
                if (rootCause instanceof OutOfMemoryError) {
                    // The heap dump uses a fixed name beside the text log, so each dump targets
                    // the same path.
                    File hprofFile = new File(dir, "crash0.hprof");
                    try {
                        android.os.Debug.dumpHprofData(hprofFile.getAbsolutePath());
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Follows getCause links to the innermost throwable and returns e itself when it has no cause,
     * so a non-null e never yields null.
     */
    private Throwable findRootCause(Throwable e) {
        Throwable rootCause = e;
        while (true) {
            Throwable cause = rootCause.getCause();
            if (cause == null) {
                break;
            }
            rootCause = cause;
        }
        return rootCause;
    }

    /**
     * Writes one block of plain lines: timestamp, app version, OS version, vendor, model, ABI,
     * then native heap and per-category memory figures.
     */
    private void writeDeviceInfo(PrintWriter writer) {
        long now = System.currentTimeMillis();
        writer.println(TimeUtils.formatDateTime(now));

        // Application App Version
        writer.print("App Version: ");
        writer.print(SystemUtils.getVersionName(context));
        writer.print('_');
        // Version name and code are joined by an underscore, for example name 1.2 and code 12
        // print as 1.2_12.
        writer.println(SystemUtils.getVersionCode(context));

        // OS Version
        writer.print("OS Version: ");
        writer.print(SystemUtils.getOsVersionName());
        writer.print("_");
        writer.println(SystemUtils.getSdkInt());

        // Vendor
        writer.print("Vendor: ");
        writer.println(android.os.Build.MANUFACTURER);

        // Device
        writer.print("Model: ");
        writer.println(android.os.Build.MODEL);

        // Device Architecture
        writer.print("CPU ABI: ");
        writer.println(android.os.Build.CPU_ABI);

        // numbers available on app's heap
        writer.print("Debug.NativeHeapAllocated: ");
        // These native heap figures are in bytes.
        writer.println(Debug.getNativeHeapAllocatedSize());
        writer.print("Debug.NativeHeapFree: ");
        writer.println(Debug.getNativeHeapFreeSize());
        writer.print("Debug.NativeHeapSize: ");
        writer.println(Debug.getNativeHeapSize());

        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        // Fills the MemoryInfo in place; its Pss and Dirty fields below are kilobyte counts.
        Debug.getMemoryInfo(memoryInfo);
        writer.print("Debug.MemInfo.dalvikPss: ");
        writer.println(memoryInfo.dalvikPss);
        writer.print("Debug.MemInfo.dalvikPrivateDirty: ");
        writer.println(memoryInfo.dalvikPrivateDirty);
        writer.print("Debug.MemInfo.dalvikSharedDirty: ");
        writer.println(memoryInfo.dalvikSharedDirty);
        writer.print("Debug.MemInfo.nativePss: ");
        writer.println(memoryInfo.nativePss);
        writer.print("Debug.MemInfo.nativePrivateDirty: ");
        writer.println(memoryInfo.nativePrivateDirty);
        writer.print("Debug.MemInfo.nativeSharedDirty: ");
        writer.println(memoryInfo.nativeSharedDirty);
        writer.print("Debug.MemInfo.otherPss: ");
        writer.println(memoryInfo.otherPss);
        writer.print("Debug.MemInfo.otherPrivateDirty: ");
        writer.println(memoryInfo.otherPrivateDirty);
        writer.print("Debug.MemInfo.otherSharedDirty: ");
        writer.println(memoryInfo.otherSharedDirty);
        writer.print("Debug.MemInfo.totalPss: ");
        writer.println(memoryInfo.getTotalPss());
        writer.print("Debug.MemInfo.totalPrivateDirty: ");
        writer.println(memoryInfo.getTotalPrivateDirty());
        writer.print("Debug.MemInfo.totalSharedDirty: ");
        writer.println(memoryInfo.getTotalSharedDirty());
    }
}
