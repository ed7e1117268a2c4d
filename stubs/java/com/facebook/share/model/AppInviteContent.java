// Stand-in for the Facebook Share SDK AppInviteContent (a(String) = setApplinkUrl, a() = build).
package com.facebook.share.model;

public final class AppInviteContent {
    private final String applinkUrl;

    private AppInviteContent(String applinkUrl) {
        this.applinkUrl = applinkUrl;
    }

    public static class Builder {
        private String applinkUrl;

        public Builder a(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public AppInviteContent a() {
            return new AppInviteContent(applinkUrl);
        }
    }
}
