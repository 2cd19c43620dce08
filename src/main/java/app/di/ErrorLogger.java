/*
 * A shared Volley error listener for push sends: every failed request writes the same fixed info
 * line, whatever the error was.
 */
package app.di;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorLogger implements Response.ErrorListener {

    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.i("NOTIFICATION TAG", "onErrorResponse: Didn't work");
    }
}
