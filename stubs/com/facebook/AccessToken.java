/*
 * Stand-in for Facebook's SDK (a sign-in service, not rebuilt): the access token that the stand-in
 * login screen's result gives, with the name and email that came with it.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    final String name;
    final String email;
    /**
     * Expiry in milliseconds since the epoch; 0 never expires.
     */
    private final long expires;

    AccessToken(String token, String userId, String name, String email, long expires) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept only in memory here; the real SDK also saves the token.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return expires != 0 && System.currentTimeMillis() >= expires;
    }
}
