package com.ixdevex.moreappslib.views;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the library's one Volley queue; the host app calls start once from its
 * Application.onCreate.
 */
public class IkvaAppController {
    private static RequestQueue sRequestQueue;

    private IkvaAppController() {
    }

    public static void start(Application application) {
        sRequestQueue = Volley.newRequestQueue(application);
    }

    /**
     * Tags the request so that cancelPendingRequests can drop it later, then queues it.
     */
    public static <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        sRequestQueue.add(request);
    }

    /**
     * Cancelled requests deliver no response or error afterwards.
     */
    public static void cancelPendingRequests(String tag) {
        sRequestQueue.cancelAll(tag);
    }
}
