/*
 * Builds one Volley request queue from the application context rather than the passed context, and
 * exposes that single queue under two fields, service and requestQueue.
 */
package app.di;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ServiceLocator {

    public Context context;
    public static ServiceLocator instance = null;
    public RequestQueue service;
    // The queue NotificationHelper sends through; the constructor points it at service.
    public RequestQueue requestQueue;

    public ServiceLocator(Context context){
        this.context = context;
        if (service== null)
            service=Volley.newRequestQueue(context.getApplicationContext());

        requestQueue = service;
    }

}
