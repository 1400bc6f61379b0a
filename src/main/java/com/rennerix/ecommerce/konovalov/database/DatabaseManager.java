package com.rennerix.ecommerce.konovalov.database;

import android.content.Context;

import com.rennerix.ecommerce.konovalov.App;

/**
 * Программный интерфейс для доступа к {@code SQLiteDatabase}
 */
public class DatabaseManager {

    /**
     * Created eagerly when the class loads, and all shared state lives in this single instance.
     */
    private final static DatabaseManager INSTANCE = new DatabaseManager();
    private final Object lock = new Object();
    private MallDatabaseHelper helper;
    private volatile int openCount = 0;

    private DatabaseManager() {
    }

    /**
     * Получить экземпляр объекта
     *
     * @return экземпляр объекта
     */
    public static MallDatabaseHelper getInstance() {
        return getInstance(App.getContext());
    }

    /**
     * Получить экземпляр объекта
     *
     * @param context контекст приложения
     * @return экземпляр объекта помощника
     */
    public static MallDatabaseHelper getInstance(Context context) {
        return INSTANCE.acquire(context);
    }

    /**
     * Reference counted under lock. The call that finds the count at zero or below creates the
     * helper with its context, and later calls share that helper and ignore their own context.
     */
    private MallDatabaseHelper acquire(Context context) {
        synchronized (lock) {
            if (openCount++ <= 0) {
                helper = new MallDatabaseHelper(context);
            }
            return helper;
        }
    }

    /**
     * Закрыть соединение с базой данных
     */
    public static void releaseDatabase() {
        INSTANCE.release();
    }

    /**
     * Each getInstance call needs exactly one matching releaseDatabase call. The release that
     * brings the count to zero closes and clears the helper, so the next getInstance builds a new
     * one.
     */
    private void release() {
        synchronized (lock) {
            if (--openCount <= 0 && helper != null) {
                helper.close();
                helper = null;
            }
        }
    }

}
