package com.rennerix.ecommerce.konovalov.network;

import android.os.Handler;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import com.rennerix.ecommerce.konovalov.AppUtils;

import java.io.IOException;

/**
 * Хранит ссылку на вызывающий {@link HttpClient},
 * и обрабатывает получение ответа от сервера.
 */
class ResponseCallback implements Callback {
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
    public void onFailure(Call call, IOException e) {
        // The text is built here so the notifier only carries a string; it is posted before the
        // error is logged.
        final String message = call.request().url() + ":\n" + e.toString();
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
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read into a string before posting, so the listener never touches the
        // response object.
        final String result = response.body().string();
        handler.post(new SuccessNotifier(this, result));
    }
}
