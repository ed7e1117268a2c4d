// Stand-in for the Mobvista SDK factory. No ad network is reachable here, so preloading does nothing.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

import java.util.Map;

public class MobVistaSDKFactory {
    private static final MobVistaSDK SDK = new MobVistaSDK() {
        @Override
        public void preload(Map<String, Object> properties) {
        }
    };

    public static MobVistaSDK getMobVistaSDK() {
        return SDK;
    }
}
