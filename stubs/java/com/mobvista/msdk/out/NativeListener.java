// Stand-in for the Mobvista SDK native listener types: the ad template and the ad listener.
package com.mobvista.msdk.out;

import java.util.List;

public class NativeListener {
    public static class Template {
        final int type;
        final int num;

        public Template(int type, int num) {
            this.type = type;
            this.num = num;
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int templateType);

        void onAdLoadError(String error);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);
    }
}
