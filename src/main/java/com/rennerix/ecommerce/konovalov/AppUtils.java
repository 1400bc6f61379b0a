/*
 * Static helpers shared across the app: lenient number parsing that falls back to zero or a
 * default, toasts through the application context, an image dialog fragment, logging gated by one
 * flag, a network check, copying the bundled mall.db asset into the database path, a button
 * factory, and a blocking HTTPS JSON request. Methods that do I/O catch every exception and log it
 * with logTag instead of throwing, so callers get a fallback value (zero, false, an empty string)
 * rather than an error. On the main thread Android rejects the network call in sendRequest, which
 * here also ends as an empty result.
 */
package com.rennerix.ecommerce.konovalov;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.rennerix.ecommerce.dalimo.R;
import com.rennerix.ecommerce.konovalov.ui.ImageDialogFragment;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class AppUtils {

    /**
     * Gates both logInfo and logError; when false, nothing from either reaches Log.
     */
    private static boolean loggingEnabled = true;

    /**
     * Tag for this class's own log calls (onLoggedIn, copyDatabase, sendRequest,
     * unregisterReceiver).
     */
    private static String logTag = "!->GlobalProc";

    /**
     * Returns 0 when the text is null or not a float, e.g. "abc" gives 0f and "2.5" gives 2.5f.
     */
    public static float parseFloat(String number) {
        return parseFloatOr(number, 0);
    }

    public static float parseFloatOr(String number, float i_number) {
        try {
            // The parameter doubles as the result and is overwritten only when parsing succeeds,
            // so parseFloatOr("x", 1f) returns 1f.
            i_number = Float.parseFloat(number);
        } catch (Exception ignored) {
        }
        return i_number;
    }

    /**
     * Any parse failure gives 0, including null or out-of-range text such as "3000000000".
     */
    public static int parseInt(String number) {
        int i_number = 0;
        try {
            i_number = Integer.parseInt(number);
        } catch (Exception ignored) {
        }
        return i_number;
    }

    /**
     * The byte range is -128..127, so "200" fails to parse and gives 0.
     */
    public static byte parseByte(String number) {
        byte i_number = 0;
        try {
            i_number = Byte.parseByte(number);
        } catch (Exception ignored) {
        }
        return i_number;
    }

    /**
     * Uses the application context, so it works without an Activity; the toast uses the long
     * duration.
     */
    public static void showToastMessage(String message) {
        showToast(App.getContext(), message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showResToast(int res) {
        // Resolves the resource id first; an unknown id throws from getString and no toast is
        // shown.
        String message = App.getContext().getString(res);
        showToast(App.getContext(), message);
    }

    /**
     * Показываем диалог изображения.
     *
     * @param fragmentManager менеджер фрагментов
     * @param caption         String
     * @param isAdd           показать как диалог, иначе добавить в android.R.id.content
     */
    public static void showFragment(FragmentManager fragmentManager,
                                    String caption, boolean isAdd) {
        DialogFragment fragment = ImageDialogFragment.newInstance(caption);

        if (isAdd) {
            // isAdd true shows the fragment as a floating dialog managed by the fragment manager.
            fragment.show(fragmentManager, "");
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(android.R.id.content, fragment);
            // The back-stack entry lets Back remove the fragment added over android.R.id.content
            // instead of leaving the screen.
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    public static void logInfo(String tag, String msg) {
        if (loggingEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * Вызывается после сохранения данных входа, до запроса данных пользователя.
     */
    public static void onLoggedIn(Context context) {
        // Only writes a log line naming the caller's class; nothing else happens here.
        logInfo(logTag, "onLoggedIn: " + context.getClass().getSimpleName());
    }

    public static void logError(String tag, String msg) {
        if (loggingEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Checks Wi-Fi, then mobile, then the network the system reports as active; the first
     * connected one returns true, and it returns false only when all three are missing or
     * disconnected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //проверяем WiFi соединение
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null) {
            if (wifiNetwork.isConnected()) {
                return true;
            }
        }

        //мобильный интернет
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null) {
            if (mobileNetwork.isConnected()) {
                return true;
            }
        }

        //пытаемся найти любую активную сеть в системе
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Replaces mall.db in the app's database directory with the bundled asset on every call. The
     * target is opened, and so truncated, before the asset, so a failure after that point leaves
     * an empty or partial file; failures are logged, not thrown.
     */
    public static void copyDatabase(Context context) {
        // Внешние файлы базы данных по умолчанию находятся в assets folder
        InputStream externalDbStream = null;
        // Открываем пустую внутреннюю БД как выходной поток
        FileOutputStream localDbStream = null;

        try {

            File dbFile = context.getDatabasePath("mall.db");
            // Creates the databases directory, which may not exist yet if no database has been
            // opened.
            dbFile.getParentFile().mkdirs();
            localDbStream = new FileOutputStream(dbFile);

            //открываем БД из assets как входящий поток
            externalDbStream = context.getAssets().open("mall.db");

            //Переносим байты из входящего потока в исходящий
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop; each chunk is at most 8192
            // bytes.
            while ((length = externalDbStream.read(buffer)) > 0) {
                localDbStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            logError(logTag, e.toString());
        } finally {
            //закрываем потоки
            try {
                if (localDbStream != null) {
                    localDbStream.flush();
                    localDbStream.close();
                }
                if (externalDbStream != null) {
                    externalDbStream.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static Button createButton(LayoutInflater inflater, String caption, View.OnClickListener l) {
        // Inflated with a null parent, so layout params from the XML root are not applied; that is
        // why explicit params are set below.
        Button button = (Button) inflater.inflate(R.layout.button_white, null);
        button.setText(caption);
        button.setOnClickListener(l);

        // The height of 50 and the left margin of 8 are raw pixels, not dp, so their size on
        // screen depends on density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50);
        lp.setMargins(8, 0, 0, 0);

        button.setLayoutParams(lp);

        return button;
    }

    public static void postToMainThread(String message) {
        // A Handler on the main looper lets this be called from any thread. ToastTask runs later on
        // the UI thread.
        new Handler(Looper.getMainLooper()).post(new ToastTask(message));
    }

    /**
     * Sends JSON with a Bearer token and returns the body with line breaks dropped. It returns ""
     * on any failure, such as a non-HTTPS URL where the cast fails or an error status where
     * getInputStream throws.
     */
    public static String sendRequest(String urlStr, String method, JSONObject body, String token) {
        HttpsURLConnection urlConnection = null;
        StringBuffer response = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestMethod(method);
            urlConnection.setRequestProperty("Authorization", "Bearer " + token);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Output is enabled only when there is a body, so bodiless calls pass null.
            urlConnection.setDoOutput(body != null);

            urlConnection.connect();
            if (body != null) {
                DataOutputStream dStream = new DataOutputStream(urlConnection.getOutputStream());
                dStream.write(body.toString().getBytes("UTF-8"));
                dStream.close();
            }

            InputStream input = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));

            // Created only after the input stream opens, so an earlier failure returns ""; a
            // failure while reading returns the lines already read.
            response = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            input.close();
        } catch (Exception ex) {
            logError(logTag, ex.toString());
        } finally {
            if (urlConnection != null) {
                // Disconnect runs after success and after failure.
                urlConnection.disconnect();
            }
        }

        return (response == null) ? "" : response.toString();
    }

    public static void unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        try {
            // Null receivers are skipped. Unregistering a receiver that is not registered throws
            // IllegalArgumentException, which is logged here rather than rethrown.
            if (receiver != null) activity.unregisterReceiver(receiver);
        } catch (Exception ex) {
            AppUtils.logError(logTag, ex.toString());
        }
    }

    /**
     * Same zero fallback as parseInt, over the long range.
     */
    public static long parseLong(String number) {
        long i_number = 0;
        try {
            i_number = Long.parseLong(number);
        } catch (Exception ignored) {
        }
        return i_number;
    }
}
