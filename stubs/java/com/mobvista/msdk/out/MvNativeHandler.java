// Stand-in for the Mobvista SDK native ad handler. No ad network is reachable here, so load() answers
// "no fill" through the listener's onAdLoadError on the main thread.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
    private NativeListener.NativeAdListener listener;

    /**
     * The properties and context are ignored in this stub.
     */
    public MvNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public static String getTemplateString(List<NativeListener.Template> templates) {
        StringBuilder info = new StringBuilder("[");
        for (NativeListener.Template template : templates) {
            if (info.length() > 1) {
                info.append(',');
            }
            info.append("{\"id\":").append(template.type).append(",\"ad_num\":").append(template.num).append('}');
        }
        return info.append(']').toString();
    }

    /**
     * Does nothing in this stub; the SDK adds the template to its ad request.
     */
    public void addTemplate(NativeListener.Template template) {
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing in this stub; the SDK makes the view open the campaign when clicked.
     */
    public void registerView(View view, Campaign campaign) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadError("No fill");
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
