/*
 * The message is fixed at construction, so the text shown does not depend on when or where run is
 * called.
 */
package com.rennerix.ecommerce.konovalov;

/**
 * Holds a message and shows it as a toast on whatever thread runs it.
 */
final class ToastTask implements Runnable {
    final String message;

    ToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        AppUtils.showToastMessage(message);
    }
}
