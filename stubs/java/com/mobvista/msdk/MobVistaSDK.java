// Stand-in for the Mobvista SDK interface.
package com.mobvista.msdk;

import java.util.Map;

public interface MobVistaSDK {
    void preload(Map<String, Object> properties);
}
