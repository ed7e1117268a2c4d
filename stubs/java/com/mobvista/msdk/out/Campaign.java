// Stand-in for the Mobvista SDK Campaign: one advertised app.
package com.mobvista.msdk.out;

public class Campaign {
    private String appName;
    private String appDesc;
    private String iconUrl;
    private String adCall;

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdCall() {
        return adCall;
    }
}
