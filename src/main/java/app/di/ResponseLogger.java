/*
 * A shared Volley success listener for push sends. It casts each response to JSONObject and logs
 * it at info level.
 */
package app.di;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

public final class ResponseLogger<T> implements Response.Listener {
    public static final ResponseLogger INSTANCE = new ResponseLogger<>();

    @Override
    public void onResponse(Object response) {
        Log.i("NOTIFICATION TAG", "onResponse: " + (JSONObject) response);
    }
}
