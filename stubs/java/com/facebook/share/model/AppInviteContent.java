// Stand-in for the Facebook Share SDK AppInviteContent.
package com.facebook.share.model;

/**
 * Keeps only the app link URL; the SDK's version also takes a preview image.
 */
public final class AppInviteContent {
    private final String applinkUrl;

    private AppInviteContent(String applinkUrl) {
        this.applinkUrl = applinkUrl;
    }

    public static class Builder {
        private String applinkUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            this.applinkUrl = applinkUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(applinkUrl);
        }
    }
}
