/*
 * Keeps the four fields of an AuthData in a private SharedPreferences file under fixed keys and
 * rebuilds an AuthData from them. Calling save with null removes the keys, which is all clear
 * does. load and save share one lock, so a load never runs while an edit is being assembled.
 */
package com.rennerix.ecommerce.konovalov.auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * хранилище для AuthData.
 */
class AuthStorage {

    private static final String KEY_LOGIN = "auth-data-login";
    private static final String KEY_HASH = "auth-data-hash";
    private static final String KEY_TOKEN = "auth-data-token";
    private static final String KEY_TOKEN_UPDATE_TIME = "auth-data-token-update-time";

    private final SharedPreferences prefs;

    private final Object lock = new Object();

    /**
     * Создает хранилище для {@link AuthData}.
     *
     * @param context     контекст.
     * @param storageName имя хранилища, будет использоваться в конструкторе
     *                    класса {@link SharedPreferences}.
     */
    AuthStorage(Context context, String storageName) {
        prefs = context.getSharedPreferences(storageName, Context.MODE_PRIVATE);
    }

    /**
     * Полностью удаляет данные из хранилища.
     */
    void clear() {
        save(null);
    }

    /**
     * Сохраняет данные в хранилище.
     */
    void save(AuthData authData) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            if (authData == null) {
                editor.remove(KEY_LOGIN);
                editor.remove(KEY_HASH);
                editor.remove(KEY_TOKEN);
                editor.remove(KEY_TOKEN_UPDATE_TIME);
            } else {
                editor.putString(KEY_LOGIN, authData.getLogin());
                editor.putString(KEY_HASH, authData.getHash());
                editor.putString(KEY_TOKEN, authData.getToken());
                editor.putLong(KEY_TOKEN_UPDATE_TIME, authData.getTokenUpdateTime());

            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a load right after this sees the new values.
            editor.apply();
        }
    }

    /**
     * Загружает данные из хранилища.
     */
    AuthData load() {
        synchronized (lock) {
            String login = prefs.getString(KEY_LOGIN, null);
            String hash = prefs.getString(KEY_HASH, null);
            String token = prefs.getString(KEY_TOKEN, null);
            long updateTime = prefs.getLong(KEY_TOKEN_UPDATE_TIME, 0);
            // Never returns null: with nothing stored, login, hash and token are null and the
            // update time is 0, so isTokenValid on the result is false.
            return new AuthData(login, hash, token, updateTime);

        }
    }
}
