/*
 * Holds one user's login, hash and token, and derives the token's expiry from the time the token
 * was last set, so that isTokenValid can check for a non-empty token before that expiry.
 */
package com.rennerix.ecommerce.konovalov.auth;

import android.text.TextUtils;

import java.util.Calendar;

public class AuthData {

    private final String login;
    private final String hash;
    private String token;
    private Calendar expiry;
    private long tokenUpdateTime;

    AuthData(String login, String hash, String token, long updateTime) {
        this.login = login;
        this.hash = hash;
        this.token = token;
        this.tokenUpdateTime = updateTime;

        expiry = Calendar.getInstance();
        expiry.setTimeInMillis(updateTime);
        // 180 * 24 hours is 4320 hours, so a token set at time T expires 180 days later; setToken
        // repeats this from the current time.
        expiry.add(Calendar.HOUR, 180 * 24);
    }

    public String getHash() {
        return hash;
    }

    public void setToken(String token) {
        this.token = token;
        tokenUpdateTime = System.currentTimeMillis();

        expiry = Calendar.getInstance();
        expiry.setTimeInMillis(tokenUpdateTime);
        expiry.add(Calendar.HOUR, 180 * 24);
    }

    public String getLogin() {
        return login;
    }

    public String getToken() {
        return token;
    }

    public Calendar getExpiry() {
        return expiry;
    }

    public long getTokenUpdateTime() {
        return tokenUpdateTime;
    }

    public boolean isAnonymous() {
        return !TextUtils.isEmpty(login) && login.equalsIgnoreCase("anonymous");
    }

    public boolean isTokenValid() {
        if (TextUtils.isEmpty(this.token)) {
            return false;
        }

        // A token expiring exactly now counts as invalid, because before() is strict.
        return Calendar.getInstance().before(getExpiry());
    }
}
