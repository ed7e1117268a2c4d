// Stand-in for the Mobvista SDK factory (obfuscated name; a() = the SDK). No ad network is reachable
// here, so preloading does nothing.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

import java.util.Map;

public class d {
    private static final MobVistaSDK SDK = new MobVistaSDK() {
        @Override
        public void a(Map<String, Object> properties) {
        }
    };

    public static MobVistaSDK a() {
        return SDK;
    }
}
