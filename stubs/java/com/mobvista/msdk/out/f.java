// Stand-in for the Mobvista SDK native ad handler (obfuscated name). No ad network is reachable here, so
// b() (load) answers "no fill" through the listener's error method on the main thread.
// Obfuscated names: a(String) = native properties of a unit, a(List) = native info text of templates,
// a(c) = add template, a(a) = set listener, a(View, Campaign) = register view, b() = load, c() = release;
// c = template, a = listener (a(List, int) loaded, a(String) error, a(Campaign) clicked, a(List) frames).
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f {
    private a listener;

    public f(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> a(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public static String a(List<c> templates) {
        StringBuilder info = new StringBuilder("[");
        for (c template : templates) {
            if (info.length() > 1) {
                info.append(',');
            }
            info.append("{\"id\":").append(template.type).append(",\"ad_num\":").append(template.num).append('}');
        }
        return info.append(']').toString();
    }

    public void a(c template) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void a(View view, Campaign campaign) {
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a("No fill");
                }
            }
        });
    }

    public void c() {
        listener = null;
    }

    public static class c {
        final int type;
        final int num;

        public c(int type, int num) {
            this.type = type;
            this.num = num;
        }
    }

    public interface a {
        void a(List<Campaign> campaigns, int templateType);

        void a(String error);

        void a(Campaign campaign);

        void a(List<b> frames);
    }
}
