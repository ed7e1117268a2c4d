// Stand-in for the Mobvista SDK interface (a(Map) = the obfuscated preload).
package com.mobvista.msdk;

import java.util.Map;

public interface MobVistaSDK {
    void a(Map<String, Object> properties);
}
