package com.rennerix.ecommerce.konovalov.auth;

/**
 * Данные интерфейса могут использоваться с {@link AuthManager}.
 */
public interface AuthListener {
    /**
     * Called on registration with the current data and after each save; data is null after logout.
     */
    void onAuthChanged(AuthData data);
}
