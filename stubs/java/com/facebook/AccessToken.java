// Stand-in for the Facebook SDK AccessToken: holds the token string (b() is the obfuscated getToken()).
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String b() {
        return token;
    }
}
