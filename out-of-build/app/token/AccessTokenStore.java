/*
 * Stores an access token as JSON in private shared preferences and lazily creates a single
 * TokenManager. The constructor opens the preferences and the cache helper. getTokenManager uses
 * double-checked locking on a volatile field, so concurrent callers all receive the same manager.
 * saveAccessToken serializes the token and writes it under one fixed key.
 */
package app.token;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenStore {
    public final SharedPreferences sharedPreferences;
    public final CacheHelper cache;
    public AccessTokenStore() {
        Context context = Sdk.getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "com.facebook.AccessTokenManager.SharedPreferences",
                Context.MODE_PRIVATE
        );
        CacheHelper cache = new CacheHelper();
        this.sharedPreferences = sharedPreferences;
        this.cache = cache;
    }
    /**
     * Volatile is needed so that double-checked locking hands other threads a fully built manager.
     */
    public volatile TokenManager tokenManager;
    public static class CacheHelper {
    }
    public final TokenManager getTokenManager() {
        if (tokenManager == null) {
            synchronized (this) {
                // This second check, made inside the lock, stops two threads that both passed the
                // first check from each creating a manager.
                if (tokenManager == null) {
                    CacheHelper cache = this.cache;
                    if (cache == null) {
                        throw null;
                    }
                    tokenManager = new TokenManager(Sdk.getApplicationContext());
                }
            }
        }

        return tokenManager;
    }
    public void saveAccessToken(AccessToken accessToken) {
        com.facebook.internal.v.d(
                accessToken, "accessToken");

        try {
            JSONObject jsonObject = accessToken.toJson();
            // apply updates memory at once and writes to disk in the background, so the call does
            // not block. Each save replaces the previous token.
            sharedPreferences.edit()
                    .putString("com.facebook.AccessTokenManager.CachedAccessToken", jsonObject.toString())
                    .apply();
        } catch (JSONException e) {
            // A token that can't be serialized is not cached
        }
    }
}
