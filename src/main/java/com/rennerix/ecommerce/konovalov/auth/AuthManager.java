package com.rennerix.ecommerce.konovalov.auth;

import android.content.Context;

import com.rennerix.ecommerce.konovalov.App;
import com.rennerix.ecommerce.konovalov.AppUtils;
import com.rennerix.ecommerce.konovalov.BasketManager;
import com.rennerix.ecommerce.konovalov.database.DatabaseManager;
import com.rennerix.ecommerce.konovalov.database.MallDatabaseHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Поставщик информации о пользователе.
 * Для использования необходимо инициализировать
 * М. {@link AuthManager#init(Context) initialize(Context)}.
 * Обеспечивает хранение информации в телефоне при использовании
 * {@link AuthStorage}.
 */
public class AuthManager {

    /**
     * Set once by init(). A second init() throws, and getInstance() before init() throws.
     */
    private static AuthManager instance;
    private final AuthStorage storage;
    private AuthData authData;
    /**
     * Guarded by lock. The set ignores a repeated equal listener and notifies in no fixed order.
     */
    private final Set<AuthListener> listeners = new HashSet<>();
    private final Object lock = new Object();

    /**
     * Создает менеджер и загружает данные из хранилища
     * {@link AuthStorage}.
     *
     * @param context контекст.
     */
    private AuthManager(Context context) {
        storage = new AuthStorage(context, "mall-auth-data-storage");
        // load() never returns null, so authData is non-null until logout().
        authData = storage.load();
    }

    /**
     * Инициализирует экземпляр класса.
     *
     * @param context контекст.
     * @see AuthManager
     */
    public static void init(Context context) {
        if (instance != null) {
            throw new IllegalStateException("AuthManager already initialized.");
        }
        instance = new AuthManager(context);
    }

    private void notifyListeners(AuthData authData) {
        for (AuthListener listener : listeners) {
            listener.onAuthChanged(authData);
        }
    }

    /**
     * Предоставляет доступ к синглтон
     * М. {@link AuthManager}.
     *
     * @return экземпляр класса {@link AuthManager}.
     */
    public static AuthManager getInstance() {
        if (AuthManager.instance == null) {
            throw new IllegalStateException("AuthManager doesn't initialized.");
        }
        return AuthManager.instance;
    }

    /**
     * Сохраняет информацию о пользователе вместе
     * с предоставленным токеном.
     * Создает {@link AuthData} с предоставленными данными
     * и оповещает об обновлении экземпляры {@link AuthListener}.
     *
     * @param login           логин пользователя.
     * @param hash            строка хеша.
     * @param token           строка токена.
     * @param tokenUpdateTime время, когда токен был обновлен.
     * @return возвращает сгенерированный экземпляр{@link AuthData}
     */
    public AuthData saveAuthData(String login, String hash, String token, long tokenUpdateTime) {
        // Listeners run while lock is held. A listener calling getAuthData() on the same thread
        // still works because the lock is reentrant.
        synchronized (lock) {
            authData = new AuthData(login, hash, token, tokenUpdateTime);
            storage.save(authData);
            notifyListeners(authData);
            return authData;
        }
    }

    /**
     * Обновляет токен из существующего экземпляра {@link AuthData}
     * и сохраняет данные в хранилищах.
     */
    public void refreshToken() {
        // After logout() there is no token to refresh, so nothing is sent. The whole response
        // becomes the new token, and an empty response keeps the old one. Listeners are not
        // notified.
        AuthData sent = getAuthData();
        if (sent == null) return;
        String authJSON = AppUtils.sendRequest("https://api.shop.example/api/v1/auth/refresh",
                "POST", null, sent.getToken());
        String newToken = "";
        if (authJSON.length() > 0) {
            newToken = authJSON;
        }
        if (newToken.length() > 0) {
            synchronized (lock) {
                // A logout or a new sign-in during the request keeps its own data.
                if (authData != sent) return;
                authData.setToken(newToken);
                persist();
            }
        }
    }

    /**
     * Добавляет экземпляр {@link AuthListener} к списку слушателей.
     *
     * @param listener экземпляр {@link AuthListener}.
     */
    public void addListener(AuthListener listener) {
        if (listener != null) {
            synchronized (lock) {
                listeners.add(listener);
                // The new listener gets the current data at once, which is null after logout().
                listener.onAuthChanged(getAuthData());
            }
        }
    }

    /**
     * Удаляет экземпляр {@link AuthListener} из списка слушателей.
     */
    public void removeListener(AuthListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /**
     * Показывает {@link AuthData} или null, если данные еще не были сохранены.
     */
    public AuthData getAuthData() {
        synchronized (lock) {
            return authData;
        }
    }

    /**
     * Показывает авторизован или нет пользователь.
     */
    public boolean isAuthorized() {
        synchronized (lock) {
            return authData != null && authData.isTokenValid();
        }
    }

    /**
     * удаляет данные пользователя и из хранилища БД (все товары из БД).
     */
    public void logout() {
        synchronized (lock) {
            // Order: memory and stored auth are cleared, the basket is emptied before the database
            // file is deleted, a fresh copy is put in place, and only then do listeners get null.
            authData = null;
            storage.clear();
            BasketManager.clearBasket();
            DatabaseManager.getInstance().close();
            boolean result = MallDatabaseHelper.deleteMallDatabase(App.getContext());
            AppUtils.logError("!->AuthManager",(result)?"БД успешно удалена":"Не удалось удалить БД");

            AppUtils.copyDatabase(App.getContext());
            notifyListeners(authData);
        }
    }

    /**
     * сохраняет данные о пользователе в хранилище.
     */
    public void persist() {
        // After logout() authData is null, and this removes the stored keys.
        storage.save(authData);
    }
}
