/*
 * Runnable that, when run, sets the given MainActivity's exitPending flag back to false.
 */
package com.rennerix.ecommerce.dalimo;

/**
 * Сбрасывает флаг ожидания выхода
 */
class ClearFlagRunnable implements Runnable {

    final MainActivity activity;

    ClearFlagRunnable(MainActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
