/*
 * Runnable posted through a handler that passes the response body and the client's requestCode to
 * its listener; without a listener it does nothing.
 */
package com.rennerix.ecommerce.konovalov.network;

class SuccessNotifier implements Runnable {
    final ResponseCallback owner;
    final String result;

    SuccessNotifier(ResponseCallback owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.client.listener != null) {
            owner.client.listener.onSuccess(result, owner.client.requestCode);
        }
    }
}
