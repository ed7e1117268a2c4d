package com.sydetec.dailycast.achilles.receiver;

import android.content.Context;
import android.os.Parcel;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: android-processes reads /proc, which under Robolectric lists no app. This answers
 * with the packages a test puts in front.
 */
@Implements(value = AndroidProcesses.class, isInAndroidSdk = false)
public class ShadowAndroidProcesses {
    private static final List<String> foreground = new ArrayList<>();

    public static void setForeground(String packageName) {
        foreground.clear();
        foreground.add(packageName);
    }

    @Resetter
    public static void reset() {
        foreground.clear();
    }

    @Implementation
    protected static List<AndroidAppProcess> getRunningForegroundApps(Context context) {
        List<AndroidAppProcess> processes = new ArrayList<>();
        for (String name : foreground) {
            // the library's own parcel form: name, pid, foreground, uid
            Parcel parcel = Parcel.obtain();
            parcel.writeString(name);
            parcel.writeInt(1000 + processes.size());
            parcel.writeByte((byte) 1);
            parcel.writeInt(10000);
            parcel.setDataPosition(0);
            processes.add(AndroidAppProcess.CREATOR.createFromParcel(parcel));
            parcel.recycle();
        }
        return processes;
    }
}
