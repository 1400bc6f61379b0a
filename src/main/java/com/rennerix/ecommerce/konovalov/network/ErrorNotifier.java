/*
 * Runnable posted through a handler that passes a failure message and the client's requestCode to
 * its listener, if one is set.
 */
package com.rennerix.ecommerce.konovalov.network;

class ErrorNotifier implements Runnable {
    final ResponseCallback owner;
    final String info;

    ErrorNotifier(ResponseCallback owner, String info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        if (owner.client.listener != null) {
            owner.client.listener.onFailure(info, owner.client.requestCode);
        }
    }
}
