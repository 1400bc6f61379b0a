package com.rennerix.ecommerce.konovalov;

/**
 * Holds a message and shows it as a toast on whatever thread runs it.
 */
final class LogTask implements Runnable {
    final String message;

    LogTask(String log) {
        message = log;
    }

    @Override
    public void run() {
        AppUtils.showToastMessage(message);
    }
}
