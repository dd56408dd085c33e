/*
 * Base of every server call in the SDK. A subclass names the path and supplies body(); Request()
 * runs the HTTP exchange on a new thread and sends the parsed reply back to the subclass's
 * onSuccess or onError on the main thread. Subclasses only build JSON and read replies; all
 * networking and thread handling stays here.
 */
package com.IxmeRex.sdk_android.apis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.IxmeRex.sdk_android.R;
import com.IxmeRex.sdk_android.helpers.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs body() as JSON to APP_api_url + path on a background thread, with the stored access token
 * as bearer token, and hands the reply to onSuccess (HTTP 200) or onError on the main thread.
 */
public abstract class BaseAPI {

    private final Context _context;
    private final String _path;

    protected BaseAPI(Context context, String path) {
        _context = context;
        _path = path;
    }

    protected abstract JSONObject body() throws JSONException;

    protected abstract void onSuccess(JSONObject response) throws JSONException;

    protected abstract void onError(String message);

    public void Request() {
        String url = _context.getString(R.string.APP_api_url) + _path;
        // Read on the calling thread before the worker starts, so a token stored later does not
        // reach this request.
        String token = DatabaseHelper.getInstance().getAccessToken();
        // Every callback is posted through this handler, so onSuccess and onError run on the main
        // thread and may touch views.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty("Authorization", "Bearer " + token);
                try (OutputStream out = connection.getOutputStream()) {
                    // body() is called here, on the worker thread; a JSONException from it skips
                    // the send and reaches onError below.
                    out.write(body().toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                JSONObject reply;
                // Status 400 and above is read from the error stream; the text must be JSON either
                // way, or parsing throws and onError gets the parser's message.
                try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                    reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                handler.post(() -> {
                    // Only exactly 200 counts as success: a 201 or a 404 both end in onError with
                    // the reply's message field, or an empty string when it has none.
                    if (code != 200) {
                        onError(reply.optString("message"));
                        return;
                    }
                    try {
                        onSuccess(reply);
                    } catch (JSONException e) {
                        // A 200 reply that lacks a field the subclass reads is reported through
                        // onError instead of being thrown on the main thread.
                        onError(e.getMessage());
                    }
                });
            } catch (IOException | JSONException e) {
                // Network failures and unparsable replies also reach onError, posted to the main
                // thread.
                handler.post(() -> onError(e.getMessage()));
            }
        }).start();
    }
}
