package com.rennerix.ecommerce.konovalov.network;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.rennerix.ecommerce.konovalov.AppUtils;

import org.json.JSONObject;

/**
 * Обеспечивает отправку запросов серверу, получение и разбор ответа.
 * После любого вызова reset() необходимо предоставить данные запроса
 * и указать цель. Поля формы отправляются в формате multipart/form-data.
 */

public class HttpClient {
    public static final String logTag = "d";

    private Request.Builder requestBuilder;
    private RequestBody requestBody;
    ResultListener listener;
    private OkHttpClient okClient;
    private MultipartBody.Builder formBuilder;
    /**
     * Not applied to the connection; it is only handed back to the listener as its second
     * argument.
     */
    int requestCode;

    /**
     * Определяет методы обработки успешно полученного ответа
     * или неудачи. См {@link HttpClient}.
     */
    public interface ResultListener {
        /**
         * метод уведомления о том, что не удалось отправить запрос.
         *
         * @param info содержание ошибки.
         * @param requestCode значение, переданное в конструктор {@link HttpClient}.
         */
        void onFailure(String info, int requestCode);

        /**
         * метод уведомления о том, что отправка запроса завершена.
         *
         * @param info содержимое ответа.
         * @param requestCode значение, переданное в конструктор {@link HttpClient}.
         */
        void onSuccess(String info, int requestCode);
    }

    /**
     * Создаёт экземпляр класса и инициализирует поля объекта.
     *
     * @param listener обработчик результатов запроса.
     */
    public HttpClient(ResultListener listener) {
        // With this constructor the listener always receives 0 as its second argument.
        this(listener, 0);
    }

    /**
     * Создаёт экземпляр класса и устанавливает поля объекта.
     *
     * @param listener  обработчик результатов запроса.
     * @param requestCode значение, передаваемое обработчику вместе с результатом.
     */
    public HttpClient(ResultListener listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
        this.okClient = new OkHttpClient();
        this.requestBuilder = new Request.Builder();
    }

    /**
     * Очищает значение единых ресурсов объекта.
     */
    public void reset() {
        // The request becomes a DELETE and keeps its headers; form fields and the JSON body are
        // dropped, so the next send() carries only what is given after this call.
        this.requestBuilder.delete();
        this.formBuilder = null;
        this.requestBody = null;
    }

    /**
     * Отправляет сервера сервера запрос и запускает обработку в отдельном потоке.
     *
     * @param url целевой сервер.
     */
    public void send(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        try {
            if (this.formBuilder != null) {
                this.requestBuilder.post(this.formBuilder.build());
            }
            // When both a form and a JSON body are set, the JSON body is applied last.
            if (this.requestBody != null) {
                this.requestBuilder.addHeader("Content-Type", "application/json");
                this.requestBuilder.post(this.requestBody);
            }
            this.requestBuilder.url(url);
            Request request = this.requestBuilder.build();
            this.okClient.newCall(request).enqueue(new ResponseCallback(this));
        } catch (Exception e) {
            AppUtils.logError(logTag, e.toString());
            // The listener hears of it on this thread's looper, as of a request that failed.
            ResponseCallback callback = new ResponseCallback(this);
            callback.handler.post(new ErrorNotifier(callback, url + ":\n" + e.toString()));
        }
    }

    /**
     * Добавляет к запросу http header.
     *
     * @param name  название поля заголовка.
     * @param value значение поля заголовка.
     */
    public void addHeader(String name, String value) {
        requestBuilder.addHeader(name, value);
    }

    /**
     * Задаёт тело запроса в формате json.
     *
     * @param jsonObject json.
     */
    public void setJsonBody(JSONObject jsonObject) {
        // Replaces any earlier JSON body; a null jsonObject throws.
        requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * Добавляет в форму поле строки.
     *
     * @param name  название поля формы.
     * @param value значение поля формы.
     */
    public void addFormField(String name, String value) {
        // The form is created on the first field and keeps every later field until reset().
        if (formBuilder == null) {
            formBuilder = new MultipartBody.Builder();
            formBuilder.setType(MultipartBody.FORM);
        }
        formBuilder.addFormDataPart(name, value);
    }
}
