package com.rennerix.ecommerce.konovalov.network;

import android.os.Handler;

import c.K;
import c.f;
import c.g;

import com.rennerix.ecommerce.konovalov.AppUtils;

import java.io.IOException;

/**
 * Хранит ссылку на вызывающий {@link HttpClient},
 * и обрабатывает получение ответа от сервера.
 */
class ResponseCallback implements g {
    final Handler handler;
    final HttpClient client;

    /**
     * Инициализирует поля объекта значениями параметров.
     *
     * @param client вызывающий {@link HttpClient}.
     */
    ResponseCallback(HttpClient client) {
        this.client = client;
        // Handler() binds to the looper of the constructing thread, so send() must be called from
        // a looper thread; both notifiers run there.
        this.handler = new Handler();
    }

    /**
     * Обрабатывает ошибку при получении ответа от сервера.
     *
     * @param call инициатор запроса сервера.
     * @param e    вызванное исключение.
     */
    @Override
    public void a(f call, IOException e) {
        // The text is built here so the notifier only carries a string; it is posted before the
        // error is logged.
        final String message = call.i().g() + ":\n" + e.toString();
        handler.post(new ErrorNotifier(this, message));
        AppUtils.logError(HttpClient.logTag, e.toString());
    }

    /**
     * Обрабатывает получение ответа от сервера.
     *
     * @param call     инициатор запроса сервера.
     * @param response ответ сервера.
     */
    @Override
    public void a(f call, K response) {
        // The body is read into a string before posting, so the listener never touches the
        // response object.
        final String result = response.i().l();
        handler.post(new SuccessNotifier(this, result));
    }
}
